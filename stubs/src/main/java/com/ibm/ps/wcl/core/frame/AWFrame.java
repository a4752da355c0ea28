/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.frame.AWFrame (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.frame;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

/**
 * Base class of a frame in a frameset: whether its border shows.
 */
public abstract class AWFrame extends WComponent {

    /** Type number of AWFrame. */
    public static final int AWFRAME_TYPE = 130;

    /** Whether the frame border shows. */
    private boolean bBorderShown = true;

    /** Creates a frame. */
    protected AWFrame() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == AWFRAME_TYPE || super.isOfType(iType);
    }

    /** Sets whether the frame border shows. */
    public void setBorderShown(boolean bFlag) {
        bBorderShown = bFlag;
    }

    /** Returns the URL the frame shows; a frame showing nothing gives null. */
    protected String getFrameURL(RenderingContext context) {
        return null;
    }

    /** Writes the frame element of a frameset. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        String sURL = getFrameURL(context);
        sbOut.append("<frame");
        MarkupOutput.attribute(sbOut, "src", sURL == null ? "about:blank" : sURL);
        MarkupOutput.attribute(sbOut, "name", getID());
        MarkupOutput.attribute(sbOut, "id", getID());
        MarkupOutput.attribute(sbOut, "frameborder", bBorderShown ? "1" : "0");
        sbOut.append(">\n");
    }
}
