/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.WBorderLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;

/**
 * A layout with five regions: "north", "south", "east", "west" and "center",
 * named by the constraint a child is added with.
 */
public class WBorderLayout extends AWSimpleLayout {

    /** Type number of WBorderLayout. */
    public static final int WBORDERLAYOUT_TYPE = 202;

    /** Region above the others. */
    public static final String NORTH = "north";
    /** Region below the others. */
    public static final String SOUTH = "south";
    /** Region on the right (left-to-right pages). */
    public static final String EAST = "east";
    /** Region on the left (left-to-right pages). */
    public static final String WEST = "west";
    /** Middle region. */
    public static final String CENTER = "center";

    /** Creates an empty border layout. */
    public WBorderLayout() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WBORDERLAYOUT_TYPE || super.isOfType(iType);
    }

    /** Returns the child in the "east" region, or null. */
    public WComponent getEast() {
        return getRegion(EAST);
    }

    /** Returns the child in the "west" region, or null. */
    public WComponent getWest() {
        return getRegion(WEST);
    }

    /** Returns the child last added to the named region (case is ignored), or null. */
    public WComponent getRegion(String sRegion) {
        for (int i = getChildComponentCount() - 1; i >= 0; i--) {
            WComponent child = getChildComponent(i);
            Object constraint = getConstraint(child);
            if (constraint instanceof String && ((String) constraint).equalsIgnoreCase(sRegion)) {
                return child;
            }
        }
        return null;
    }

    /** Writes the regions: north, then west, center and east in a row, then south. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        WComponent north = visible(getRegion(NORTH));
        WComponent south = visible(getRegion(SOUTH));
        WComponent[] aMiddle = new WComponent[] {
            visible(getRegion(WEST)), visible(getRegion(CENTER)), visible(getRegion(EAST)) };
        int iColumns = 0;
        for (int i = 0; i < aMiddle.length; i++) {
            if (aMiddle[i] != null) {
                iColumns++;
            }
        }
        String sSpan = iColumns > 1 ? "colspan=\"" + iColumns + "\"" : null;
        writeTableStart(sbOut);
        if (north != null) {
            sbOut.append("<tr>");
            writeCell(sbOut, north, sSpan, context);
            sbOut.append("</tr>");
        }
        if (iColumns > 0) {
            sbOut.append("<tr>");
            for (int i = 0; i < aMiddle.length; i++) {
                if (aMiddle[i] != null) {
                    writeCell(sbOut, aMiddle[i], null, context);
                }
            }
            sbOut.append("</tr>");
        }
        if (south != null) {
            sbOut.append("<tr>");
            writeCell(sbOut, south, sSpan, context);
            sbOut.append("</tr>");
        }
        sbOut.append("</table>\n");
    }

    /** Returns the component when it is visible, else null. */
    private static WComponent visible(WComponent component) {
        return (component != null && component.isVisible()) ? component : null;
    }
}
