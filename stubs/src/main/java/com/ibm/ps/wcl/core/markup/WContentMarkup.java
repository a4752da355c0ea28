/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.markup.WContentMarkup (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.markup;

import com.ibm.ps.wcl.core.RenderingContext;

/**
 * Raw markup written where the component stands in the page body.
 */
public class WContentMarkup extends AWMarkup {

    /** Type number of WContentMarkup. */
    public static final int WCONTENTMARKUP_TYPE = 212;

    /** Creates a content markup without markup. */
    public WContentMarkup() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WCONTENTMARKUP_TYPE || super.isOfType(iType);
    }

    /** Writes the markup where the component stands. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        String sMarkup = findMarkup(context.getRendererInfo());
        if (sMarkup != null) {
            sbOut.append(sMarkup);
        }
    }
}
