/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmActionElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML ACTION (type 23): a command of an action group (menu item, tool
 * bar button, push button) or of a data group.
 * <p>
 * Action types (TYPE attribute), as the callers treat them: 0 COMPLETE
 * (store the values and finish the data group), 1 CANCEL (finish without
 * storing), 2 LAUNCH and 3 CUSTOM (any other TYPE text, or none), actions
 * the application handles (the page stays; a LAUNCH without JavaScript
 * opens a new window), 4 HELP (shown as a help link, left out inside a
 * portal).
 */
public class CmActionElement extends CmAliasableDataElement implements CmSelectable, CmShowable, CmEnablable {

    /** The values of the TYPE attribute, indexed by action type number; any other value is a custom action (3). */
    static final String[] ACTION_TYPES = { "COMPLETE", "CANCEL", "LAUNCH", "CUSTOM", "HELP" };

    /**
     * Creates an ACTION element, with no name, parent or children.
     *
     * @param iType the type number, 23
     */
    public CmActionElement(int iType) {
        super(iType);
    }

    /**
     * Answers the action's type number (see the class comment).
     *
     * @return the action type
     */
    public int getActionType() {
        String sActionType = getOwnAttribute("TYPE");
        for (int i = 0; i < ACTION_TYPES.length; i++) {
            if (ACTION_TYPES[i].equalsIgnoreCase(sActionType))
                return i;
        }
        return 3;
    }

    /**
     * Answers the action's BINDING attribute, passed to the application in
     * the action event.
     *
     * @return the binding, null when none is set
     */
    public String getBinding() {
        return getOwnAttribute("BINDING");
    }

    /**
     * Answers whether this is the default action of its data group (the one
     * the Enter key triggers).
     *
     * @return true for the default action
     */
    public boolean isDefaultAction() {
        return isStateTrue("DEFAULT", false);
    }

    /**
     * Answers whether the action is enabled.
     *
     * @return true when enabled
     */
    public boolean isEnabled() {
        return isStateTrue("ENABLED", true);
    }

    /**
     * Enables or disables the action.
     *
     * @param bEnabled true to enable
     */
    public void setEnabled(boolean bEnabled) {
        putAttribute("ENABLED", CmDataTags.getStringValue(bEnabled));
    }

    /**
     * Answers whether the action is shown.
     *
     * @return true when shown
     */
    public boolean isShown() {
        return isStateTrue("SHOWN", true);
    }

    /**
     * Shows or hides the action.
     *
     * @param bShown true to show
     */
    public void setShown(boolean bShown) {
        putAttribute("SHOWN", CmDataTags.getStringValue(bShown));
    }

    /**
     * Answers whether the action is selected (checked), for an action of an
     * action group whose selection policy allows selection (toggle menu items).
     *
     * @return true when selected
     */
    public boolean isSelected() {
        return isStateTrue("SELECTED", false);
    }

    /**
     * Selects (checks) or deselects the action.
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        setSelectedState(bSelected);
    }
}
