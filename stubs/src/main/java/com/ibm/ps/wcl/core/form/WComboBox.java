/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WComboBox (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import java.util.Vector;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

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

    /** Sets the caption of the "type a new value" entry. */
    public void setAddOptionText(String sText) {
        sAddOptionText = sText;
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

    /** The suffix of the name of the entry field of an editable combo box. */
    private static final String ENTRY_SUFFIX = "_entry";
    /** The posted value of the editable entry. */
    private static final String EDITABLE = "editable";

    /** Returns the text shown for a list entry (an Option's display text). */
    static String displayText(Object entry) {
        return (entry instanceof Option) ? ((Option) entry).getDisplayText() : String.valueOf(entry);
    }

    /**
     * Writes the drop down list (option values are the indices); an editable box adds the entry
     * EDITABLE and a text field for it.
     */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        registerValueTrigger(context);
        sbOut.append("<select");
        writeFieldAttributes(sbOut, context, null);
        MarkupOutput.attribute(sbOut, "onchange", getOnChange());
        sbOut.append('>');
        int iSize = (getModel() == null) ? 0 : getModel().getSize();
        for (int i = 0; i < iSize; i++) {
            sbOut.append("<option value=\"").append(i).append('"');
            if (i == getSelectedIndex()) {
                sbOut.append(" selected");
            }
            sbOut.append('>').append(MarkupOutput.escape(displayText(getModel().getElementAt(i)))).append("</option>");
        }
        if (bEditable) {
            sbOut.append("<option value=\"").append(EDITABLE).append('"');
            if (getSelectedIndex() == iSize) {
                sbOut.append(" selected");
            }
            sbOut.append('>').append(MarkupOutput.escape(sAddOptionText == null ? "..." : sAddOptionText)).append("</option>");
        }
        sbOut.append("</select>");
        if (bEditable) {
            sbOut.append(" <input type=\"text\"");
            MarkupOutput.attribute(sbOut, "name", getFieldName(context) + ENTRY_SUFFIX);
            MarkupOutput.attribute(sbOut, "value", sCurrentTextEntryValue == null ? "" : sCurrentTextEntryValue);
            if (iTextEntryMaxLength > 0) {
                MarkupOutput.attribute(sbOut, "maxlength", String.valueOf(iTextEntryMaxLength));
            }
            if (!isEnabled()) {
                sbOut.append(" disabled");
            }
            sbOut.append('>');
        }
    }

    /**
     * Takes the posted selection (an index, or EDITABLE with the typed text) when the validators
     * accept it; a new selection fires stateChanged, a typed entry itemAdded.
     */
    protected void takePostedValue(TriggerContext triggerContext) {
        String sPosted = triggerContext.getParameter(getFieldName(triggerContext));
        if (sPosted == null || getModel() == null) {
            return;
        }
        String sOldText = sCurrentTextEntryValue;
        boolean bTyped = bEditable && EDITABLE.equals(sPosted);
        if (bTyped) {
            String sEntry = triggerContext.getParameter(getFieldName(triggerContext) + ENTRY_SUFFIX);
            sCurrentTextEntryValue = (sEntry == null) ? "" : sEntry;
        }
        int iNew;
        try {
            iNew = bTyped ? getModel().getSize() : Integer.parseInt(sPosted);
        } catch (NumberFormatException e) {
            return;
        }
        boolean bChanged = iNew != getSelectedIndex()
            || (bTyped && !sCurrentTextEntryValue.equals(sOldText));
        if (!validate(triggerContext, sPosted) || !bChanged) {
            sCurrentTextEntryValue = sOldText;
            return;
        }
        setSelectedIndex(iNew);
        if (bTyped) {
            fireItemAdded(sCurrentTextEntryValue);
        } else {
            fireStateChanged();
        }
    }
}
