/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.ITableFilter (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

/**
 * A filter of a table column: a value to compare the column's cells with, and
 * whether the filter is applied.
 */
public interface ITableFilter {

    /** Returns the value cells are compared with, may be null. */
    Object getObjectValue();

    /** Sets the value cells are compared with. */
    void setObjectValue(Object value);

    /** Answers whether the filter is applied to the table. */
    boolean isActive();

    /** Applies the filter to the table or not. */
    void setActive(boolean bFlag);

    /** Answers whether a cell value passes the filter. */
    boolean matches(Object value);
}
