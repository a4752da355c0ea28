/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.ITableModelExtensions (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

/**
 * Implemented by a WTable's TableModel that holds only part of the rows (a
 * large table): it maps view rows to model rows, tells the number of rows in
 * the view, and is told when the user sorts, filters or pages the table.
 */
public interface ITableModelExtensions {

    /** State id passed to tableStateChanged: the sorted columns changed. */
    int SORT_STATE_CHANGED = 1;
    /** State id passed to tableStateChanged: the column filters changed. */
    int FILTER_STATE_CHANGED = 2;
    /** State id passed to tableStateChanged: the current page changed. */
    int PAGE_STATE_CHANGED = 3;

    /** Returns the number of rows the table shows (after filtering), over all pages. */
    int getViewRowCount();

    /** Returns the model row index of a view row. */
    int getModelRowIndex(int iViewRowIndex);

    /** Returns the view row index of a model row. */
    int getViewRowIndex(int iModelRowIndex);

    /** Tells the model that the table's sort, filter or page state changed (one of the *_STATE_CHANGED ids). */
    void tableStateChanged(int iStateID, WTable sourceTable);
}
