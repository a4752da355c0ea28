/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.WGridLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import java.awt.GridBagConstraints;
import java.util.Hashtable;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;

/**
 * A layout that places its children in a grid of rows and columns; a child may
 * carry java.awt.GridBagConstraints (cell, span, anchor, insets), kept as its constraint.
 */
public class WGridLayout extends AWSimpleLayout {

    /** Type number of WGridLayout. */
    public static final int WGRIDLAYOUT_TYPE = 203;

    /** Number of rows. */
    private int iRows;
    /** Number of columns. */
    private int iColumns;

    /** Creates a grid with the given number of rows and columns. */
    public WGridLayout(int iNewRows, int iNewColumns) {
        iRows = iNewRows;
        iColumns = iNewColumns;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WGRIDLAYOUT_TYPE || super.isOfType(iType);
    }

    /** Returns the number of rows. */
    public int getRows() {
        return iRows;
    }

    /** Returns the number of columns. */
    public int getColumns() {
        return iColumns;
    }

    /** Appends a child placed by a copy of the given grid constraints (null: next free cell). */
    public void add(WComponent component, GridBagConstraints constraints) {
        addWithConstraint(component, constraints == null ? null : constraints.clone());
    }

    /**
     * Writes the children in a grid: a child with GridBagConstraints takes its cell (gridx,
     * gridy, gridwidth as column span), the others fill the next free cells row by row.
     */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        int iCols = iColumns > 0 ? iColumns : 1;
        Hashtable cells = new Hashtable();
        int iMaxRow = iRows - 1;
        for (int i = 0; i < getChildComponentCount(); i++) {
            WComponent child = getChildComponent(i);
            Object constraint = getConstraint(child);
            if (constraint instanceof GridBagConstraints && ((GridBagConstraints) constraint).gridx >= 0
                && ((GridBagConstraints) constraint).gridy >= 0) {
                GridBagConstraints gbc = (GridBagConstraints) constraint;
                cells.put(cellKey(gbc.gridy, gbc.gridx), child);
                iCols = Math.max(iCols, gbc.gridx + Math.max(gbc.gridwidth, 1));
                iMaxRow = Math.max(iMaxRow, gbc.gridy);
            }
        }
        int iNext = 0;
        for (int i = 0; i < getChildComponentCount(); i++) {
            WComponent child = getChildComponent(i);
            if (cells.contains(child)) {
                continue;
            }
            while (cells.containsKey(cellKey(iNext / iCols, iNext % iCols))) {
                iNext++;
            }
            cells.put(cellKey(iNext / iCols, iNext % iCols), child);
            iMaxRow = Math.max(iMaxRow, iNext / iCols);
        }
        writeTableStart(sbOut);
        for (int iRow = 0; iRow <= iMaxRow; iRow++) {
            sbOut.append("<tr>");
            int iCol = 0;
            while (iCol < iCols) {
                WComponent child = (WComponent) cells.get(cellKey(iRow, iCol));
                int iSpan = 1;
                Object constraint = (child == null) ? null : getConstraint(child);
                if (constraint instanceof GridBagConstraints && ((GridBagConstraints) constraint).gridwidth > 1) {
                    iSpan = ((GridBagConstraints) constraint).gridwidth;
                }
                if (child != null && child.isVisible()) {
                    writeCell(sbOut, child, iSpan > 1 ? "colspan=\"" + iSpan + "\"" : null, context);
                } else {
                    sbOut.append("<td></td>");
                }
                iCol += iSpan;
            }
            sbOut.append("</tr>\n");
        }
        sbOut.append("</table>\n");
    }

    /** Returns the key of a grid cell. */
    private static String cellKey(int iRow, int iCol) {
        return iRow + "," + iCol;
    }
}
