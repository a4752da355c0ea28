/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WSelectionBox (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list box (HTML select with a size), single or multiple selection.
 */
public class WSelectionBox extends AWInputComponent {

    /** Type number of WSelectionBox. */
    public static final int WSELECTIONBOX_TYPE = 115;

    /** The entries. */
    private ListModel model;
    /** The selected entries. */
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();
    /** Whether several entries may be selected. */
    private boolean bMultiple;
    /** Number of visible rows. */
    private int iSize;
    /** JavaScript run when the selection changes, may be null. */
    private String sOnChange;
    /** The list selection listeners (ListSelectionListener). */
    private Vector listSelectionListeners = new Vector();

    /** Creates an empty selection box. */
    public WSelectionBox() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WSELECTIONBOX_TYPE || super.isOfType(iType);
    }

    /** Returns the list model. */
    public ListModel getModel() {
        return model;
    }

    /** Sets the list model. */
    public void setModel(ListModel newModel) {
        model = newModel;
    }

    /** Returns the selection model. */
    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** Sets the selection model. */
    public void setSelectionModel(ListSelectionModel newSelectionModel) {
        selectionModel = newSelectionModel;
    }

    /** Answers whether several entries may be selected. */
    public boolean isMultiple() {
        return bMultiple;
    }

    /** Sets whether several entries may be selected. */
    public void setMultiple(boolean bFlag) {
        bMultiple = bFlag;
    }

    /** Returns the number of visible rows. */
    public int getSize() {
        return iSize;
    }

    /** Sets the number of visible rows. */
    public void setSize(int iNewSize) {
        iSize = iNewSize;
    }

    /** Selects only the entry at the index (-1: clears the selection). */
    public void setSelectedIndex(int iIndex) {
        if (iIndex < 0) {
            selectionModel.clearSelection();
        } else {
            selectionModel.setSelectionInterval(iIndex, iIndex);
        }
    }

    /** Returns the lowest selected index, -1 for none. */
    public int getSelectedIndex() {
        return selectionModel.getMinSelectionIndex();
    }

    /** Answers whether nothing is selected. */
    public boolean isSelectionEmpty() {
        return selectionModel.isSelectionEmpty();
    }

    /** Returns the first selected entry, null when none is selected. */
    public Object getSelectedObject() {
        int iIndex = getSelectedIndex();
        if (model != null && iIndex >= 0 && iIndex < model.getSize()) {
            return model.getElementAt(iIndex);
        }
        return null;
    }

    /** Returns the onchange script. */
    public String getOnChange() {
        return sOnChange;
    }

    /** Sets the onchange script. */
    public void setOnChange(String sNewOnChange) {
        sOnChange = sNewOnChange;
    }

    /** Registers a list selection listener. */
    public void addListSelectionListener(ListSelectionListener listener) {
        if (listener != null && !listSelectionListeners.contains(listener)) {
            listSelectionListeners.addElement(listener);
        }
    }

    /** Removes a list selection listener. */
    public void removeListSelectionListener(ListSelectionListener listener) {
        listSelectionListeners.removeElement(listener);
    }

    /** Sends a ListSelectionEvent for the changed index range to every list selection listener. */
    protected void fireValueChanged(int iFirstIndex, int iLastIndex) {
        ListSelectionEvent event = new ListSelectionEvent(this, iFirstIndex, iLastIndex, false);
        Object[] listeners = listSelectionListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ListSelectionListener) listeners[i]).valueChanged(event);
        }
    }

    /** Releases the selection box and its listeners. */
    public void destroy() {
        listSelectionListeners.removeAllElements();
        super.destroy();
    }
}
