/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmTableElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataException;

/**
 * An AUIML TABLE (type 17): a ROW-STRUCTURE and ROW children. A large table
 * holds only a window of its rows; the application supplies the others on
 * request (table data events), and sorting and filtering are done by the
 * application from the criteria kept here.
 */
public class CmTableElement extends CmTreeElement {

    /**
     * Creates a TABLE element, with no name, parent or children.
     *
     * @param iType the type number, 17
     */
    public CmTableElement(int iType) {
        super(iType);
    }

    /**
     * Answers whether the table is a large table (its rows are supplied by
     * the application a window at a time).
     *
     * @return true for a large table
     */
    public boolean isLargeTable() {
        throw new UnsupportedOperationException("CmTableElement.isLargeTable");
    }

    /**
     * Answers the total number of rows of the table (for a large table, as
     * the application reported it).
     *
     * @return the number of rows
     */
    public int getTotalRows() {
        throw new UnsupportedOperationException("CmTableElement.getTotalRows");
    }

    /**
     * Answers the index of the first row held in a large table's window.
     *
     * @return the start row, 0 based
     * @throws DataException when the table is not a large table
     */
    public int getLargeTableStartRow() throws DataException {
        throw new UnsupportedOperationException("CmTableElement.getLargeTableStartRow");
    }

    /**
     * Answers the number of rows of a large table that pass the current
     * filter criteria.
     *
     * @return the number of filtered rows, or -1 when not known
     * @throws DataException when the table is not a large table
     */
    public int getLargeTableTotalFilteredRows() throws DataException {
        throw new UnsupportedOperationException("CmTableElement.getLargeTableTotalFilteredRows");
    }

    /**
     * Selects or deselects a row of a large table by its index in the whole
     * table (the row may be outside the current window).
     *
     * @param iRow the row index, 0 based
     * @param bSelected the new state
     */
    public void setLargeTableRowSelected(int iRow, boolean bSelected) {
        throw new UnsupportedOperationException("CmTableElement.setLargeTableRowSelected");
    }

    /**
     * Answers whether the user may sort the table by its columns.
     *
     * @return true when sorting is allowed
     */
    public boolean isAllowSorting() {
        throw new UnsupportedOperationException("CmTableElement.isAllowSorting");
    }

    /**
     * Answers whether the user may filter the table's rows.
     *
     * @return true when filtering is allowed
     */
    public boolean isAllowFiltering() {
        throw new UnsupportedOperationException("CmTableElement.isAllowFiltering");
    }

    /**
     * Answers the current sort criteria, first criterion first.
     *
     * @return the sort criteria, null or empty when unsorted
     * @throws DataException when the criteria can't be read
     */
    public ColumnSortDescriptor[] getSortCriteria() throws DataException {
        throw new UnsupportedOperationException("CmTableElement.getSortCriteria");
    }

    /**
     * Answers the current filter criteria.
     *
     * @return the filter criteria, null or empty when unfiltered
     * @throws DataException when the criteria can't be read
     */
    public ColumnFilterDescriptor[] getFilterCriteria() throws DataException {
        throw new UnsupportedOperationException("CmTableElement.getFilterCriteria");
    }
}
