/* Stand-in for the AUIML runtime's com.ibm.aui.ColumnBooleanFilterDescriptor (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A check-box filter on a table column of boolean cells: the rows whose cell
 * is checked, or the rows whose cell is not.
 */
public class ColumnBooleanFilterDescriptor extends ColumnFilterDescriptor {

    /** True to keep the checked rows, false to keep the unchecked ones. */
    protected boolean bChecked;

    /**
     * Creates a boolean filter.
     *
     * @param sColumnName the name of the column
     * @param bChecked true to keep the checked rows, false to keep the unchecked ones
     */
    public ColumnBooleanFilterDescriptor(String sColumnName, boolean bChecked) {
        super(sColumnName);
        this.bChecked = bChecked;
    }

    /**
     * Answers which rows the filter keeps.
     *
     * @return true for the checked rows, false for the unchecked ones
     */
    public boolean isChecked() {
        return bChecked;
    }
}
