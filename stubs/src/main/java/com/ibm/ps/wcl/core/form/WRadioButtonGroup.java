/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WRadioButtonGroup (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import javax.swing.ListModel;
import javax.swing.SingleSelectionModel;

/**
 * A group of radio buttons sharing one form field name: one button per Option of the list model,
 * the checked one given by the single selection model.
 */
public class WRadioButtonGroup extends AWInputComponent {

    /** Type number of WRadioButtonGroup. */
    public static final int WRADIOBUTTON_GROUP_TYPE = 116;

    /** The options, one per radio button. */
    private ListModel model;
    /** The checked button. */
    private SingleSelectionModel selectionModel;

    /** Creates a radio button group with the given form field name, options and selection model. */
    public WRadioButtonGroup(String sName, ListModel newModel, SingleSelectionModel newSelectionModel) {
        setName(sName);
        model = newModel;
        selectionModel = newSelectionModel;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WRADIOBUTTON_GROUP_TYPE || super.isOfType(iType);
    }

    /** Returns the list model of options. */
    public ListModel getModel() {
        return model;
    }

    /** Returns the selection model. */
    public SingleSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** Returns the index of the checked button, -1 for none. */
    public int getSelectedIndex() {
        return selectionModel.getSelectedIndex();
    }

    /** Checks the button at the index (-1: none). */
    public void setSelectedIndex(int iIndex) {
        selectionModel.setSelectedIndex(iIndex);
    }

    /** Returns the option of the checked button, null when none is checked. */
    public Object getSelectedObject() {
        int iIndex = getSelectedIndex();
        if (model != null && iIndex >= 0 && iIndex < model.getSize()) {
            return model.getElementAt(iIndex);
        }
        return null;
    }
}
