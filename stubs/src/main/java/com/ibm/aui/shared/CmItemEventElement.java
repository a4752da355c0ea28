/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmItemEventElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * A child of a WHEN element: a CHANGE-ITEM (type 11), REFRESH-ITEM (12) or
 * DISPLAY-ITEM (13) names another element (ITEM-NAME) and says what happens
 * to it when the WHEN's condition holds. A CHANGE-ITEM's SHOW, ENABLE and
 * SELECT attributes give actions, numbered ENABLE 0, DISABLE 1, SELECT 2,
 * DESELECT 3, SHOW 4, HIDE 5, and 6 when the attribute is not set: show
 * action 5 hides, any other but 6 shows; enable action 0 enables, any other
 * but 6 disables; select action 2 selects, any other but 6 deselects; 6
 * leaves the property unchanged.
 */
public class CmItemEventElement extends CmDataElement {

    /** The action values of the SHOW, ENABLE and SELECT attributes, indexed by action number; 6 when not set. */
    static final String[] ITEM_ACTIONS = { "ENABLE", "DISABLE", "SELECT", "DESELECT", "SHOW", "HIDE" };

    /**
     * Creates a CHANGE-ITEM element, with no parent or children.
     *
     * @param iType the type number, 11
     */
    public CmItemEventElement(int iType) {
        super(iType);
    }

    /**
     * Answers the name of the element the item changes (ITEM-NAME).
     *
     * @return the element's name
     */
    public String getItemName() {
        return getOwnAttribute("ITEM-NAME");
    }

    /**
     * Answers the show action number (see the class comment).
     *
     * @return the show action
     */
    public int getShowAction() {
        return getItemAction("SHOW");
    }

    /**
     * Answers the enable action number (see the class comment).
     *
     * @return the enable action
     */
    public int getEnableAction() {
        return getItemAction("ENABLE");
    }

    /**
     * Answers the select action number (see the class comment).
     *
     * @return the select action
     */
    public int getSelectAction() {
        return getItemAction("SELECT");
    }

    /**
     * Answers the action number of a SHOW, ENABLE or SELECT attribute.
     *
     * @param sAttribute the attribute name
     * @return the index of its value in ITEM_ACTIONS, 6 (no change) when not set or unknown
     */
    private int getItemAction(String sAttribute) {
        String sAction = getOwnAttribute(sAttribute);
        for (int i = 0; i < ITEM_ACTIONS.length; i++) {
            if (ITEM_ACTIONS[i].equalsIgnoreCase(sAction))
                return i;
        }
        return 6;
    }
}
