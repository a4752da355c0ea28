/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmSelectable (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML element that can be selected by the user (an item of a choice,
 * a row, a node, a page of a group, an action of a toggle menu ...).
 */
public interface CmSelectable {

    /**
     * Answers whether the element is currently selected.
     *
     * @return true when selected
     */
    boolean isSelected();

    /**
     * Selects or deselects the element. Selecting an element whose parent has
     * the single selection policy deselects its selected siblings; the
     * element's WHEN children are evaluated again.
     *
     * @param bSelected the new selection state
     */
    void setSelected(boolean bSelected);
}
