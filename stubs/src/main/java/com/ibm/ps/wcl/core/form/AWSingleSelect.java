/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.AWSingleSelect (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.ListModel;
import javax.swing.SingleSelectionModel;

/**
 * Base class of the single-selection lists (drop down): a list model, a single selection model
 * and an onchange script.
 */
public abstract class AWSingleSelect extends AWInputComponent {

    /** Type number of AWSingleSelect. */
    public static final int AWSINGLESELECT_TYPE = 113;

    /** The entries. */
    private ListModel model;
    /** The selected entry. */
    private SingleSelectionModel selectionModel = new DefaultSingleSelectionModel();
    /** JavaScript run when the selection changes, may be null. */
    private String sOnChange;

    /** Creates an empty single-selection list. */
    protected AWSingleSelect() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == AWSINGLESELECT_TYPE || super.isOfType(iType);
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
    public SingleSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** Sets the selection model. */
    public void setSelectionModel(SingleSelectionModel newSelectionModel) {
        selectionModel = newSelectionModel;
    }

    /** Returns the selected index, -1 for none. */
    public int getSelectedIndex() {
        return selectionModel.getSelectedIndex();
    }

    /** Selects the entry at the index (-1: none). */
    public void setSelectedIndex(int iIndex) {
        selectionModel.setSelectedIndex(iIndex);
    }

    /** Returns the selected entry of the list model, null when none is selected. */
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
}
