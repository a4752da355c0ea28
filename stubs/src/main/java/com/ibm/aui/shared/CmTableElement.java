/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmTableElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Vector;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataException;

/**
 * An AUIML TABLE (type 17): a ROW-STRUCTURE and ROW children. A large table
 * holds only a window of its rows; the application supplies the others on
 * request (table data events), and sorting and filtering are done by the
 * application from the criteria kept here. Attributes: LARGE-TABLE,
 * TOTAL-ROWS, START-ROW (the index of the first ROW held),
 * TOTAL-FILTERED-ROWS, ALLOW-SORTING, ALLOW-FILTERING.
 */
public class CmTableElement extends CmTreeElement {

    /** The current sort criteria, null when unsorted. */
    protected ColumnSortDescriptor[] sortCriteria;

    /** The current filter criteria, null when unfiltered. */
    protected ColumnFilterDescriptor[] filterCriteria;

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
        return isStateTrue("LARGE-TABLE", false);
    }

    /**
     * Answers the total number of rows of the table (for a large table, as
     * the application reported it).
     *
     * @return the number of rows
     */
    public int getTotalRows() {
        int iRows = getIntAttribute("TOTAL-ROWS", -1);
        return iRows >= 0 ? iRows : getRows().size();
    }

    /**
     * Answers the index of the first row held in a large table's window.
     *
     * @return the start row, 0 based
     * @throws DataException when the table is not a large table
     */
    public int getLargeTableStartRow() throws DataException {
        checkLarge();
        return getIntAttribute("START-ROW", 0);
    }

    /**
     * Answers the number of rows of a large table that pass the current
     * filter criteria.
     *
     * @return the number of filtered rows, or -1 when not known
     * @throws DataException when the table is not a large table
     */
    public int getLargeTableTotalFilteredRows() throws DataException {
        checkLarge();
        return getIntAttribute("TOTAL-FILTERED-ROWS", -1);
    }

    /**
     * Selects or deselects a row of a large table by its index in the whole
     * table (the row may be outside the current window).
     *
     * @param iRow the row index, 0 based
     * @param bSelected the new state
     */
    public void setLargeTableRowSelected(int iRow, boolean bSelected) {
        int iWindowIndex = iRow - getIntAttribute("START-ROW", 0);
        Vector vRows = getRows();
        if (iWindowIndex >= 0 && iWindowIndex < vRows.size())
            ((CmRowElement) vRows.elementAt(iWindowIndex)).setSelected(bSelected);
    }

    /**
     * Answers whether the user may sort the table by its columns.
     *
     * @return true when sorting is allowed
     */
    public boolean isAllowSorting() {
        return isStateTrue("ALLOW-SORTING", false);
    }

    /**
     * Answers whether the user may filter the table's rows.
     *
     * @return true when filtering is allowed
     */
    public boolean isAllowFiltering() {
        return isStateTrue("ALLOW-FILTERING", false);
    }

    /**
     * Answers the current sort criteria, first criterion first.
     *
     * @return the sort criteria, null or empty when unsorted
     * @throws DataException when the criteria can't be read
     */
    public ColumnSortDescriptor[] getSortCriteria() throws DataException {
        return sortCriteria;
    }

    /**
     * Answers the current filter criteria.
     *
     * @return the filter criteria, null or empty when unfiltered
     * @throws DataException when the criteria can't be read
     */
    public ColumnFilterDescriptor[] getFilterCriteria() throws DataException {
        return filterCriteria;
    }

    /**
     * Replaces the sort criteria.
     *
     * @param criteria the criteria, first criterion first; null for none
     */
    public void setSortCriteria(ColumnSortDescriptor[] criteria) {
        sortCriteria = criteria;
    }

    /**
     * Replaces the filter criteria.
     *
     * @param criteria the criteria, null for none
     */
    public void setFilterCriteria(ColumnFilterDescriptor[] criteria) {
        filterCriteria = criteria;
    }

    /**
     * Answers the ROW children held.
     *
     * @return the rows (CmRowElement)
     */
    private Vector getRows() {
        Vector vRows = new Vector();
        for (int i = 0; i < vChildren.size(); i++) {
            if (vChildren.elementAt(i) instanceof CmRowElement)
                vRows.addElement(vChildren.elementAt(i));
        }
        return vRows;
    }

    /**
     * Checks that the table is a large table.
     *
     * @throws DataException when it is not
     */
    private void checkLarge() throws DataException {
        if (!isLargeTable())
            throw new DataException(new IllegalStateException("TABLE " + getName() + " is not a large table"));
    }
}
