/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmListElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * The base of the AUIML elements whose children can be selected: CHOICE,
 * TREE and TABLE (category number 201), and GROUP (whose pages are).
 */
public class CmListElement extends CmAliasableDataElement implements CmShowable, CmEnablable {

    /**
     * The AUIML values of the SELECTION-POLICY attribute, indexed by the
     * number {@link #getSelectionPolicy()} answers: 0 single selection,
     * 1 single selection or none, 2 multiple selection, 3 no selection.
     */
    public static final String[] selectionPolicyStrings = { "SINGLE", "SINGLE-OR-NONE", "MULTIPLE", "NONE" };

    /**
     * Creates a list element of a type, with no name, parent or children.
     *
     * @param iType the type number (16 CHOICE, 15 GROUP, 20 TREE, 17 TABLE)
     */
    public CmListElement(int iType) {
        super(iType);
    }

    /**
     * Answers the list's BINDING attribute, sent to the application with the
     * list's selection and data events.
     *
     * @return the binding, null when none is set
     */
    public String getBinding() {
        return getOwnAttribute("BINDING");
    }

    /**
     * Answers the list's selection policy: an index into
     * {@link #selectionPolicyStrings} (0 single, 1 single or none,
     * 2 multiple, 3 none).
     *
     * @return the selection policy
     */
    public int getSelectionPolicy() {
        return getSelectionPolicy(getAttribute("SELECTION-POLICY"));
    }

    /**
     * Answers the number of entries (rows, lines) to show at once
     * (OPTIMUM-SIZE).
     *
     * @return the optimum size, or -1 when not set
     */
    public int getOptimumSize() {
        return getIntAttribute("OPTIMUM-SIZE", -1);
    }

    /**
     * Answers whether the application wants an event for every selection
     * change (NOTIFY-SELECTION attribute).
     *
     * @return true when selection changes are notified
     */
    public boolean isNotifySelection() {
        return isStateTrue("NOTIFY-SELECTION", false);
    }

    /**
     * Answers whether the list is enabled.
     *
     * @return true when enabled
     */
    public boolean isEnabled() {
        return isStateTrue("ENABLED", true);
    }

    /**
     * Enables or disables the list.
     *
     * @param bEnabled true to enable
     */
    public void setEnabled(boolean bEnabled) {
        putAttribute("ENABLED", CmDataTags.getStringValue(bEnabled));
    }

    /**
     * Answers whether the list is shown.
     *
     * @return true when shown
     */
    public boolean isShown() {
        return isStateTrue("SHOWN", true);
    }

    /**
     * Shows or hides the list.
     *
     * @param bShown true to show
     */
    public void setShown(boolean bShown) {
        putAttribute("SHOWN", CmDataTags.getStringValue(bShown));
    }

    /**
     * Answers the number of a SELECTION-POLICY value.
     *
     * @param sPolicy the value, such as "MULTIPLE"
     * @return its index in {@link #selectionPolicyStrings}, 0 (single) when unknown
     */
    static int getSelectionPolicy(String sPolicy) {
        for (int i = 0; i < selectionPolicyStrings.length; i++) {
            if (selectionPolicyStrings[i].equalsIgnoreCase(sPolicy))
                return i;
        }
        return 0;
    }
}
