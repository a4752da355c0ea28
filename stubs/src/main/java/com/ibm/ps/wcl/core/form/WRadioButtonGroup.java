/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WRadioButtonGroup (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import javax.swing.ListModel;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeListener;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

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

    /** The change listeners listen to the selection model (the events' source is the model). */
    public void addChangeListener(ChangeListener listener) {
        selectionModel.addChangeListener(listener);
    }

    /** Removes a change listener from the selection model. */
    public void removeChangeListener(ChangeListener listener) {
        selectionModel.removeChangeListener(listener);
    }

    /** Returns the value posted for an entry: the Option's value, else the entry's index. */
    private String valueAt(int iIndex) {
        Object entry = model.getElementAt(iIndex);
        return (entry instanceof Option) ? ((Option) entry).getValue() : String.valueOf(iIndex);
    }

    /** Writes one radio button per entry, all with the group's name, the selected one checked. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        registerValueTrigger(context);
        int iSize = (model == null) ? 0 : model.getSize();
        for (int i = 0; i < iSize; i++) {
            Object entry = model.getElementAt(i);
            String sText = (entry instanceof Option) ? ((Option) entry).getDisplayText() : String.valueOf(entry);
            sbOut.append("<input type=\"radio\"");
            writeFieldAttributes(sbOut, context, null);
            MarkupOutput.attribute(sbOut, "value", valueAt(i));
            if (i == getSelectedIndex()) {
                sbOut.append(" checked");
            }
            sbOut.append('>');
            if (sText != null && sText.trim().length() > 0) {
                sbOut.append(MarkupOutput.escape(sText));
            }
        }
    }

    /**
     * Takes the posted value of the group's name: the entry with that value is selected (none
     * when the value is another group's); the selection model tells its change listeners.
     */
    protected void takePostedValue(TriggerContext triggerContext) {
        String sPosted = triggerContext.getParameter(getFieldName(triggerContext));
        if (sPosted == null || model == null) {
            return;
        }
        int iNew = -1;
        for (int i = 0; i < model.getSize(); i++) {
            if (sPosted.equals(valueAt(i))) {
                iNew = i;
            }
        }
        if (validate(triggerContext, sPosted) && iNew != getSelectedIndex()) {
            selectionModel.setSelectedIndex(iNew);
        }
    }
}
