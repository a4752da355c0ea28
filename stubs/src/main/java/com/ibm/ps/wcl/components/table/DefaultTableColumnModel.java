/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.DefaultTableColumnModel (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

import java.util.Vector;

/**
 * The ordered columns (WTableColumn) a WTable shows.
 */
public class DefaultTableColumnModel {

    /** The columns, in display order. */
    private Vector columns = new Vector();

    /** Creates a model without columns. */
    public DefaultTableColumnModel() {
    }

    /** Appends a column. */
    public void addColumn(WTableColumn column) {
        if (column == null) {
            throw new IllegalArgumentException("DefaultTableColumnModel.addColumn: null column");
        }
        columns.addElement(column);
    }

    /** Returns the column at the given display position. */
    public WTableColumn getColumn(int iIndex) {
        return (WTableColumn) columns.elementAt(iIndex);
    }

    /** Returns the number of columns. */
    public int getColumnCount() {
        return columns.size();
    }

    /** Returns the display position of a column, -1 when it is not in the model. */
    public int getColumnIndex(WTableColumn column) {
        return columns.indexOf(column);
    }

    /** Inserts a column at the given display position; used by WTable for its selection column. */
    void insertColumn(WTableColumn column, int iIndex) {
        columns.insertElementAt(column, iIndex);
    }

    /** Removes a column; used by WTable for its selection column. */
    void removeColumn(WTableColumn column) {
        columns.removeElement(column);
    }
}
