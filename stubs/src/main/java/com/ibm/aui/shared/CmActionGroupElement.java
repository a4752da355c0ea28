/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmActionGroupElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML ACTION-GROUP (type 22): a menu, tool bar or row of buttons holding
 * ACTION children.
 */
public class CmActionGroupElement extends CmAliasableDataElement implements CmShowable {

    /**
     * Creates an ACTION-GROUP element, with no name, parent or children.
     *
     * @param iType the type number, 22
     */
    public CmActionGroupElement(int iType) {
        super(iType);
    }

    /**
     * Answers the selection policy of the group's actions (an index into
     * {@link CmListElement#selectionPolicyStrings}: 0 single, 2 multiple,
     * 3 none).
     *
     * @return the selection policy
     */
    public int getSelectionPolicy() {
        return CmListElement.getSelectionPolicy(getAttribute("SELECTION-POLICY"));
    }

    /**
     * Answers the group's presentation style number, from its STYLE
     * attribute: DEFAULT 0 (buttons), MENU 4, TOOLBAR 5.
     *
     * @return the style number
     */
    public int getStyle() {
        return getStyleNumber();
    }

    /**
     * Answers whether the group (shown as a collapsible menu) is open
     * (OPEN attribute, default FALSE).
     *
     * @return true when open
     */
    public boolean isOpen() {
        return isStateTrue("OPEN", false);
    }

    /**
     * Answers whether the group is shown.
     *
     * @return true when shown
     */
    public boolean isShown() {
        return isStateTrue("SHOWN", true);
    }

    /**
     * Shows or hides the group.
     *
     * @param bShown true to show
     */
    public void setShown(boolean bShown) {
        putAttribute("SHOWN", CmDataTags.getStringValue(bShown));
    }
}
