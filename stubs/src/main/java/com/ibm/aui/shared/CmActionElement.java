/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmActionElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML ACTION (type 23): a command of an action group (menu item, tool
 * bar button, push button) or of a data group.
 * <p>
 * Action types (TYPE attribute), as the callers treat them: 0 COMPLETE
 * (store the values and finish the data group), 1 CANCEL (finish without
 * storing), 2 and 3 custom actions the application handles (the page
 * stays), 4 an action a page shows as a link (left out inside a portal).
 */
public class CmActionElement extends CmAliasableDataElement implements CmShowable, CmEnablable {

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
        throw new UnsupportedOperationException("CmActionElement.getActionType");
    }

    /**
     * Answers the action's BINDING attribute, passed to the application in
     * the action event.
     *
     * @return the binding, null when none is set
     */
    public String getBinding() {
        throw new UnsupportedOperationException("CmActionElement.getBinding");
    }

    /**
     * Answers whether this is the default action of its data group (the one
     * the Enter key triggers).
     *
     * @return true for the default action
     */
    public boolean isDefaultAction() {
        throw new UnsupportedOperationException("CmActionElement.isDefaultAction");
    }

    /**
     * Answers whether the action is enabled.
     *
     * @return true when enabled
     */
    public boolean isEnabled() {
        throw new UnsupportedOperationException("CmActionElement.isEnabled");
    }

    /**
     * Enables or disables the action.
     *
     * @param bEnabled true to enable
     */
    public void setEnabled(boolean bEnabled) {
        throw new UnsupportedOperationException("CmActionElement.setEnabled");
    }

    /**
     * Answers whether the action is shown.
     *
     * @return true when shown
     */
    public boolean isShown() {
        throw new UnsupportedOperationException("CmActionElement.isShown");
    }

    /**
     * Shows or hides the action.
     *
     * @param bShown true to show
     */
    public void setShown(boolean bShown) {
        throw new UnsupportedOperationException("CmActionElement.setShown");
    }

    /**
     * Answers whether the action is selected (checked), for an action of an
     * action group whose selection policy allows selection (toggle menu items).
     *
     * @return true when selected
     */
    public boolean isSelected() {
        throw new UnsupportedOperationException("CmActionElement.isSelected");
    }

    /**
     * Selects (checks) or deselects the action.
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        throw new UnsupportedOperationException("CmActionElement.setSelected");
    }
}
