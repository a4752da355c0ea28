/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WComboBox (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import java.util.Vector;

/**
 * A drop down list that, when editable, has an entry field after the last list entry
 * (selected index == list size) where the user can type a new value.
 */
public class WComboBox extends AWSingleSelect {

    /** Type number of WComboBox. */
    public static final int WCOMBOBOX_TYPE = 114;

    /** Whether the user can type a new value. */
    private boolean bEditable;
    /** The caption of the entry that stands for "type a new value". */
    private String sAddOptionText;
    /** The text the entry field shows first. */
    private String sInitialEntryFieldText;
    /** The text currently in the entry field. */
    private String sCurrentTextEntryValue;
    /** Maximum length of the entry field, -1 for none. */
    private int iTextEntryMaxLength = -1;
    /** The edit listeners (IEditListener). */
    private Vector editListeners = new Vector();

    /** Creates an empty, not editable combo box. */
    public WComboBox() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WCOMBOBOX_TYPE || super.isOfType(iType);
    }

    /** Answers whether the user can type a new value. */
    public boolean isEditable() {
        return bEditable;
    }

    /** Sets whether the user can type a new value. */
    public void setEditable(boolean bFlag) {
        bEditable = bFlag;
    }

    /** Returns the caption of the "type a new value" entry. */
    public String getAddOptionText() {
        return sAddOptionText;
    }

    /** Sets the caption of the "type a new value" entry. */
    public void setAddOptionText(String sText) {
        sAddOptionText = sText;
    }

    /** Returns the text the entry field shows first. */
    public String getInitialEntryFieldText() {
        return sInitialEntryFieldText;
    }

    /** Sets the text the entry field shows first; it is also the current entry text. */
    public void setInitialEntryFieldText(String sText) {
        sInitialEntryFieldText = sText;
        sCurrentTextEntryValue = sText;
    }

    /** Returns the text currently in the entry field. */
    public Object getCurrentTextEntryValue() {
        return sCurrentTextEntryValue;
    }

    /** Returns the maximum length of the entry field, -1 for none. */
    public int getTextEntryMaxLength() {
        return iTextEntryMaxLength;
    }

    /** Sets the maximum length of the entry field. */
    public void setTextEntryMaxLength(int iLength) {
        iTextEntryMaxLength = iLength;
    }

    /** Returns the selected entry; when the entry field is selected, the text in it. */
    public Object getSelectedObject() {
        if (bEditable && getModel() != null && getSelectedIndex() == getModel().getSize()) {
            return sCurrentTextEntryValue;
        }
        return super.getSelectedObject();
    }

    /** Registers an edit listener. */
    public void addEditListener(IEditListener listener) {
        if (listener != null && !editListeners.contains(listener)) {
            editListeners.addElement(listener);
        }
    }

    /** Removes an edit listener. */
    public void removeEditListener(IEditListener listener) {
        editListeners.removeElement(listener);
    }

    /** Sends itemAdded with the entered text to every edit listener. */
    protected void fireItemAdded(String sItem) {
        EditEvent event = new EditEvent(this, sItem);
        Object[] listeners = editListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((IEditListener) listeners[i]).itemAdded(event);
        }
    }

    /** Releases the combo box and its edit listeners. */
    public void destroy() {
        editListeners.removeAllElements();
        super.destroy();
    }
}
