/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WSelectionBox (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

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

    /** Writes the list box (option values are the indices). */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        registerValueTrigger(context);
        sbOut.append("<select");
        writeFieldAttributes(sbOut, context, null);
        MarkupOutput.attribute(sbOut, "onchange", sOnChange);
        MarkupOutput.attribute(sbOut, "size", String.valueOf(iSize > 0 ? iSize : 4));
        if (bMultiple) {
            sbOut.append(" multiple");
        }
        sbOut.append('>');
        int iCount = (model == null) ? 0 : model.getSize();
        for (int i = 0; i < iCount; i++) {
            sbOut.append("<option value=\"").append(i).append('"');
            if (selectionModel.isSelectedIndex(i)) {
                sbOut.append(" selected");
            }
            sbOut.append('>').append(MarkupOutput.escape(WComboBox.displayText(model.getElementAt(i)))).append("</option>");
        }
        sbOut.append("</select>");
    }

    /**
     * Takes the posted selection (the indices; {"-1"} when nothing is selected) when the
     * validators accept it; a changed selection fires valueChanged.
     */
    protected void takePostedValue(TriggerContext triggerContext) {
        String[] aPosted = triggerContext.getParameterValues(getFieldName(triggerContext));
        if (aPosted == null || aPosted.length == 0) {
            aPosted = new String[] { "-1" };
        }
        DefaultListSelectionModel wanted = new DefaultListSelectionModel();
        wanted.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        int iFirst = Integer.MAX_VALUE;
        int iLast = -1;
        for (int i = 0; i < aPosted.length; i++) {
            int iIndex;
            try {
                iIndex = Integer.parseInt(aPosted[i]);
            } catch (NumberFormatException e) {
                return;
            }
            if (iIndex >= 0) {
                wanted.addSelectionInterval(iIndex, iIndex);
            }
        }
        int iCount = (model == null) ? 0 : model.getSize();
        for (int i = 0; i < iCount; i++) {
            if (wanted.isSelectedIndex(i) != selectionModel.isSelectedIndex(i)) {
                iFirst = Math.min(iFirst, i);
                iLast = i;
            }
        }
        if (!validate(triggerContext, aPosted) || iLast < 0) {
            return;
        }
        selectionModel.setValueIsAdjusting(true);
        selectionModel.clearSelection();
        for (int i = 0; i < iCount; i++) {
            if (wanted.isSelectedIndex(i)) {
                selectionModel.addSelectionInterval(i, i);
            }
        }
        selectionModel.setValueIsAdjusting(false);
        fireValueChanged(iFirst, iLast);
    }
}
