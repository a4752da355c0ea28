/* Stand-in for the AUIML runtime's com.ibm.aui.ColumnSortDescriptor (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * The sort criterion of one table column: the column's name and the
 * direction. A table's sort criteria are an array of these, most significant
 * first (see {@link DataDefinition#setSortCriteria(DataElement, ColumnSortDescriptor[])}).
 */
public class ColumnSortDescriptor {

    /** The name of the sorted column. */
    protected String sColumnName;

    /** True to sort ascending, false to sort descending. */
    protected boolean bAscending;

    /**
     * Creates a sort criterion.
     *
     * @param sColumnName the name of the column
     * @param bAscending true to sort ascending, false to sort descending
     */
    public ColumnSortDescriptor(String sColumnName, boolean bAscending) {
        this.sColumnName = sColumnName;
        this.bAscending = bAscending;
    }

    /**
     * Answers the name of the sorted column.
     *
     * @return the column name
     */
    public String getColumnName() {
        return sColumnName;
    }

    /**
     * Answers the direction of the sort.
     *
     * @return true when ascending, false when descending
     */
    public boolean isAscending() {
        return bAscending;
    }

    /**
     * Describes the criterion, for traces.
     *
     * @return the column name and the direction
     */
    public String toString() {
        return "ColumnSortDescriptor[" + sColumnName + (bAscending ? " ascending]" : " descending]");
    }
}
