/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDataGroupElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML DATA-GROUP (type 14): the top of a panel, a wizard or a property
 * sheet; what one renderer shows. Its actions (OK, Cancel, custom) are in its
 * ACTION-GROUP children.
 */
public class CmDataGroupElement extends CmAliasableDataElement {

    /**
     * Creates a DATA-GROUP element, with no name, parent or children.
     *
     * @param iType the type number, 14
     */
    public CmDataGroupElement(int iType) {
        super(iType);
    }

    /**
     * Answers the data group's presentation style number (from its STYLE
     * attribute: panel, property sheet, wizard ...; the callers treat 3 as
     * a wizard).
     *
     * @return the style number
     */
    public int getStyle() {
        throw new UnsupportedOperationException("CmDataGroupElement.getStyle");
    }

    /**
     * Answers the data group's ACTION-GROUP children.
     *
     * @return the action groups, empty when there is none
     */
    public CmActionGroupElement[] getActionGroups() {
        throw new UnsupportedOperationException("CmDataGroupElement.getActionGroups");
    }

    /**
     * Answers whether the application wants an event when the data group is
     * completed (NOTIFY-COMPLETE attribute).
     *
     * @return true when completion is notified
     */
    public boolean isNotifyComplete() {
        throw new UnsupportedOperationException("CmDataGroupElement.isNotifyComplete");
    }
}
