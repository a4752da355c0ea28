/* Stand-in for the WCL widget library's fly-over help (FDA) content callback of com.ibm.ps.wcl.core.markup (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.markup;

import java.util.Collection;

import com.ibm.ps.wcl.core.RenderingContext;

/**
 * Supplies the fly-over help (FDA) content of a component, to be added to the
 * cell or page that shows it (AWCell.addAllFDAContent).
 */
public interface IFDAContentCallback {

    /** Returns the FDA content items for the rendering context (empty when there is none). */
    Collection getFDAContents(RenderingContext context);
}
