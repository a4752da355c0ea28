/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.WGridLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import java.awt.GridBagConstraints;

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
}
