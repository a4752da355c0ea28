/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.WTableColumn (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

import java.util.Comparator;

import javax.swing.table.TableColumn;

/**
 * A column of a WTable: a Swing TableColumn (model index, header value) that
 * can also be sortable (with a comparator for its cells) and filterable (with
 * an ITableFilter).
 */
public class WTableColumn extends TableColumn {

    /** Whether the user may sort the table by this column. */
    private boolean bSortable = false;
    /** Whether the user may filter the table by this column. */
    private boolean bFilterable = false;
    /** Compares the column's cells when sorting, may be null. */
    private Comparator comparator;
    /** The column's filter, may be null. */
    private ITableFilter filter;
    /** Sort direction while the column is one of the table's sorted columns. */
    private boolean bSortedAscending = true;

    /** Creates a column showing the table model's column with the given index. */
    public WTableColumn(int iModelIndex) {
        super(iModelIndex);
    }

    /** Answers whether the user may sort by this column. */
    public boolean isSortable() {
        return bSortable;
    }

    /** Sets whether the user may sort by this column. */
    public void setSortable(boolean bFlag) {
        bSortable = bFlag;
    }

    /** Answers whether the user may filter by this column. */
    public boolean isFilterable() {
        return bFilterable;
    }

    /** Sets whether the user may filter by this column. */
    public void setFilterable(boolean bFlag) {
        bFilterable = bFlag;
    }

    /** Returns the comparator of the column's cells, may be null. */
    public Comparator getComparator() {
        return comparator;
    }

    /** Sets the comparator of the column's cells. */
    public void setComparator(Comparator newComparator) {
        comparator = newComparator;
    }

    /** Returns the column's filter, may be null. */
    public ITableFilter getFilter() {
        return filter;
    }

    /** Sets the column's filter. */
    public void setFilter(ITableFilter newFilter) {
        filter = newFilter;
    }

    /** Answers whether the column sorts ascending (meaningful while the table is sorted by it). */
    public boolean isSortedAscending() {
        return bSortedAscending;
    }

    /** Sets the sort direction; called by WTable when it sorts by this column. */
    void setSortedAscending(boolean bFlag) {
        bSortedAscending = bFlag;
    }
}
