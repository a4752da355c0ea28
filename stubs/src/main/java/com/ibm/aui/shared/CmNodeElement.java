/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmNodeElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML NODE (type 21) of a TREE: it may hold nodes, and is expanded or
 * collapsed.
 */
public class CmNodeElement extends CmDataElement implements CmSelectable {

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
        throw new UnsupportedOperationException("CmNodeElement.getBinding");
    }

    /**
     * Answers the node's expansion state number (STATE attribute: expanded,
     * collapsed, or a leaf; from the callers' tests).
     *
     * @return the state number
     */
    public int getState() {
        throw new UnsupportedOperationException("CmNodeElement.getState");
    }

    /**
     * Sets the node's expansion state number.
     *
     * @param iState the state number
     */
    public void setState(int iState) {
        throw new UnsupportedOperationException("CmNodeElement.setState");
    }

    /**
     * Answers whether the node is selected.
     *
     * @return true when selected
     */
    public boolean isSelected() {
        throw new UnsupportedOperationException("CmNodeElement.isSelected");
    }

    /**
     * Selects or deselects the node.
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        throw new UnsupportedOperationException("CmNodeElement.setSelected");
    }
}
