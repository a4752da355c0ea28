/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmNodeElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML NODE (type 21) of a TREE: it may hold nodes, and is expanded or
 * collapsed.
 */
public class CmNodeElement extends CmDataElement implements CmSelectable {

    /** The values of the STATE attribute, indexed by state number (0 when not set). */
    static final String[] NODE_STATES = { "COLLAPSED", "EXPANDED", "LEAF" };

    /**
     * Creates a NODE element, with no name, parent or children.
     *
     * @param iType the type number, 21
     */
    public CmNodeElement(int iType) {
        super(iType);
    }

    /**
     * Answers the node's BINDING attribute, sent to the application with the
     * node's events (selection, expansion).
     *
     * @return the binding, null when none is set
     */
    public String getBinding() {
        return getOwnAttribute("BINDING");
    }

    /**
     * Answers the node's expansion state number, from its STATE attribute:
     * COLLAPSED 0 (the default), EXPANDED 1, LEAF 2.
     *
     * @return the state number
     */
    public int getState() {
        String sState = getOwnAttribute("STATE");
        for (int i = 0; i < NODE_STATES.length; i++) {
            if (NODE_STATES[i].equalsIgnoreCase(sState))
                return i;
        }
        return 0;
    }

    /**
     * Sets the node's expansion state number.
     *
     * @param iState the state number
     */
    public void setState(int iState) {
        if (iState >= 0 && iState < NODE_STATES.length)
            putAttribute("STATE", NODE_STATES[iState]);
    }

    /**
     * Answers whether the node is selected.
     *
     * @return true when selected
     */
    public boolean isSelected() {
        return isStateTrue("SELECTED", false);
    }

    /**
     * Selects or deselects the node.
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        setSelectedState(bSelected);
    }
}
