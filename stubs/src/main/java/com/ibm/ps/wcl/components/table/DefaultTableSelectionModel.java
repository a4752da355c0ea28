/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.DefaultTableSelectionModel (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

import javax.swing.DefaultListSelectionModel;

/**
 * The selected rows of a WTable: a Swing list selection model (intervals,
 * selection mode, ListSelectionListeners) that can also list the selected rows.
 */
public class DefaultTableSelectionModel extends DefaultListSelectionModel {

    /** Creates an empty selection model. */
    public DefaultTableSelectionModel() {
    }

    /** Returns the indexes of the selected rows in ascending order (empty when none). */
    public int[] getSelectedRows() {
        if (isSelectionEmpty()) {
            return new int[0];
        }
        int iMin = getMinSelectionIndex();
        int iMax = getMaxSelectionIndex();
        int iCount = 0;
        for (int i = iMin; i <= iMax; i++) {
            if (isSelectedIndex(i)) {
                iCount++;
            }
        }
        int[] aRows = new int[iCount];
        int iNext = 0;
        for (int i = iMin; i <= iMax; i++) {
            if (isSelectedIndex(i)) {
                aRows[iNext++] = i;
            }
        }
        return aRows;
    }
}
