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
        throw new UnsupportedOperationException("CmActionGroupElement.getSelectionPolicy");
    }

    /**
     * Answers the group's presentation style number (menu bar, tool bar,
     * buttons ...), from its STYLE attribute.
     *
     * @return the style number
     */
    public int getStyle() {
        throw new UnsupportedOperationException("CmActionGroupElement.getStyle");
    }

    /**
     * Answers whether the group (shown as a collapsible menu) is open.
     *
     * @return true when open
     */
    public boolean isOpen() {
        throw new UnsupportedOperationException("CmActionGroupElement.isOpen");
    }

    /**
     * Answers whether the group is shown.
     *
     * @return true when shown
     */
    public boolean isShown() {
        throw new UnsupportedOperationException("CmActionGroupElement.isShown");
    }

    /**
     * Shows or hides the group.
     *
     * @param bShown true to show
     */
    public void setShown(boolean bShown) {
        throw new UnsupportedOperationException("CmActionGroupElement.setShown");
    }
}
