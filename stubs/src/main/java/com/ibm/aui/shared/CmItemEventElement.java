/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmItemEventElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * A child of a WHEN element (a CHANGE-ITEM, type 11): names another element
 * and says what happens to it when the WHEN's condition holds. Each action
 * is a number: show action 5 hides, any other but 6 shows; enable action
 * 0 enables, any other but 6 disables; select action 2 selects, any other
 * but 6 deselects; 6 leaves the property unchanged.
 */
public class CmItemEventElement extends CmDataElement {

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
        throw new UnsupportedOperationException("CmItemEventElement.getItemName");
    }

    /**
     * Answers the show action number (see the class comment).
     *
     * @return the show action
     */
    public int getShowAction() {
        throw new UnsupportedOperationException("CmItemEventElement.getShowAction");
    }

    /**
     * Answers the enable action number (see the class comment).
     *
     * @return the enable action
     */
    public int getEnableAction() {
        throw new UnsupportedOperationException("CmItemEventElement.getEnableAction");
    }

    /**
     * Answers the select action number (see the class comment).
     *
     * @return the select action
     */
    public int getSelectAction() {
        throw new UnsupportedOperationException("CmItemEventElement.getSelectAction");
    }
}
