/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.WBoxLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;

/**
 * A layout that places its children in one row ("horizontal") or one column ("vertical").
 */
public class WBoxLayout extends AWSimpleLayout {

    /** Type number of WBoxLayout. */
    public static final int WBOXLAYOUT_TYPE = 201;

    /** Orientation value: children side by side. */
    public static final String HORIZONTAL = "horizontal";
    /** Orientation value: children one below the other. */
    public static final String VERTICAL = "vertical";

    /** The orientation, HORIZONTAL or VERTICAL. */
    private String sOrientation = HORIZONTAL;

    /** Creates a horizontal box layout. */
    public WBoxLayout() {
    }

    /** Creates a box layout with the given orientation ("horizontal" or "vertical"). */
    public WBoxLayout(String sNewOrientation) {
        setOrientation(sNewOrientation);
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WBOXLAYOUT_TYPE || super.isOfType(iType);
    }

    /** Sets the orientation: "horizontal" or "vertical" (case is ignored). */
    public void setOrientation(String sNewOrientation) {
        if (HORIZONTAL.equalsIgnoreCase(sNewOrientation)) {
            sOrientation = HORIZONTAL;
        } else if (VERTICAL.equalsIgnoreCase(sNewOrientation)) {
            sOrientation = VERTICAL;
        } else {
            throw new IllegalArgumentException("WBoxLayout.setOrientation: " + sNewOrientation);
        }
    }

    /** Returns the orientation, "horizontal" or "vertical". */
    public String getOrientation() {
        return sOrientation;
    }

    /** Places the children side by side. */
    public void setHorizontal() {
        sOrientation = HORIZONTAL;
    }

    /** Places the children one below the other. */
    public void setVertical() {
        sOrientation = VERTICAL;
    }

    /** Writes the visible children in one table row (horizontal) or one row each (vertical). */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        writeTableStart(sbOut);
        boolean bHorizontal = HORIZONTAL.equals(sOrientation);
        if (bHorizontal) {
            sbOut.append("<tr>");
        }
        for (int i = 0; i < getChildComponentCount(); i++) {
            WComponent child = getChildComponent(i);
            if (!child.isVisible()) {
                continue;
            }
            if (!bHorizontal) {
                sbOut.append("<tr>");
            }
            writeCell(sbOut, child, null, context);
            if (!bHorizontal) {
                sbOut.append("</tr>\n");
            }
        }
        if (bHorizontal) {
            sbOut.append("</tr>");
        }
        sbOut.append("</table>\n");
    }
}
