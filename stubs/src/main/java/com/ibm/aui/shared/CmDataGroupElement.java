/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDataGroupElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Vector;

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
     * Answers the data group's presentation style number, from its STYLE
     * attribute: DEFAULT 0, SPLIT 1, WIZARD 2, TABBED 3 (notebook).
     *
     * @return the style number
     */
    public int getStyle() {
        return getStyleNumber();
    }

    /**
     * Answers the data group's ACTION-GROUP children.
     *
     * @return the action groups, empty when there is none
     */
    public CmActionGroupElement[] getActionGroups() {
        Vector vGroups = new Vector();
        for (int i = 0; i < vChildren.size(); i++) {
            if (vChildren.elementAt(i) instanceof CmActionGroupElement)
                vGroups.addElement(vChildren.elementAt(i));
        }
        CmActionGroupElement[] groups = new CmActionGroupElement[vGroups.size()];
        vGroups.copyInto(groups);
        return groups;
    }

    /**
     * Answers whether the application wants an event when the data group is
     * completed (NOTIFY-COMPLETE attribute).
     *
     * @return true when completion is notified
     */
    public boolean isNotifyComplete() {
        return isStateTrue("NOTIFY-COMPLETE", false);
    }
}
