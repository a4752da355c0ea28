/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmGroupElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML GROUP (type 15): a set of elements laid out together; a group of
 * groups may show its members as pages (notebook, wizard), each member group
 * being selectable as the current page.
 */
public class CmGroupElement extends CmListElement implements CmSelectable {

    /**
     * Creates a GROUP element, with no name, parent or children.
     *
     * @param iType the type number, 15
     */
    public CmGroupElement(int iType) {
        super(iType);
    }

    /**
     * Answers the group's presentation style number, from its STYLE
     * attribute: DEFAULT 0, SPLIT 1 (split pane), WIZARD 2, TABBED 3
     * (notebook); the number itself is taken as well.
     *
     * @return the style number
     */
    public int getStyle() {
        return getStyleNumber();
    }

    /**
     * Answers the layout orientation of the group's members: ORIENTATION
     * VERTICAL 0 (the default) or HORIZONTAL 1.
     *
     * @return the orientation number
     */
    public int getOrientation() {
        return "HORIZONTAL".equalsIgnoreCase(getOwnAttribute("ORIENTATION")) ? 1 : 0;
    }

    /**
     * Answers whether the application wants an event when the group, shown
     * as a page, is completed (NOTIFY-COMPLETE attribute).
     *
     * @return true when completion is notified
     */
    public boolean isNotifyComplete() {
        return isStateTrue("NOTIFY-COMPLETE", false);
    }

    /**
     * Answers whether the group is the selected (current) page of its parent.
     *
     * @return true when selected
     */
    public boolean isSelected() {
        return isStateTrue("SELECTED", false);
    }

    /**
     * Makes the group the current page of its parent (deselecting the other
     * pages), or deselects it.
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        setSelectedState(bSelected);
    }
}
