/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.frame.AWFrame (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.frame;

import com.ibm.ps.wcl.core.WComponent;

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

    /** Answers whether the frame border shows. */
    public boolean isBorderShown() {
        return bBorderShown;
    }

    /** Sets whether the frame border shows. */
    public void setBorderShown(boolean bFlag) {
        bBorderShown = bFlag;
    }
}
