/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.markup.WHeadMarkup (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.markup;

import com.ibm.ps.wcl.core.RenderingContext;

/**
 * Raw markup (scripts, styles) written into the page's head, wherever the
 * component stands in the page.
 */
public class WHeadMarkup extends AWMarkup {

    /** Type number of WHeadMarkup. */
    public static final int WHEADMARKUP_TYPE = 213;

    /** Creates a head markup without markup. */
    public WHeadMarkup() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WHEADMARKUP_TYPE || super.isOfType(iType);
    }

    /** Writes the markup into the head of the page. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        context.addHeadMarkup(findMarkup(context.getRendererInfo()));
    }
}
