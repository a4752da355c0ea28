/* Stand-in for the AUIML runtime's com.ibm.aui.ColumnFilterDescriptor (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * The filter criterion of one table column. This base kind names the column
 * only (a filter with no condition); {@link ColumnStringFilterDescriptor} and
 * {@link ColumnBooleanFilterDescriptor} add the condition. A table's filter
 * criteria are an array of these (see
 * {@link DataDefinition#setFilterCriteria(DataElement, ColumnFilterDescriptor[])}).
 */
public class ColumnFilterDescriptor {

    /** The name of the filtered column. */
    protected String sColumnName;

    /**
     * Creates a filter criterion for a column.
     *
     * @param sColumnName the name of the column
     */
    public ColumnFilterDescriptor(String sColumnName) {
        this.sColumnName = sColumnName;
    }

    /**
     * Answers the name of the filtered column.
     *
     * @return the column name
     */
    public String getColumnName() {
        return sColumnName;
    }

    /**
     * Describes the criterion, for traces.
     *
     * @return the class and the column name
     */
    public String toString() {
        return getClass().getName() + "[" + sColumnName + "]";
    }
}
