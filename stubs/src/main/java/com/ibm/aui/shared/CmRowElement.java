/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmRowElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML ROW of a TABLE: one cell element per column of the table's
 * ROW-STRUCTURE.
 */
public class CmRowElement extends CmDataElement implements CmSelectable {

    /**
     * Creates a ROW element, with no name, parent or children.
     *
     * @param iType the type number of a row
     */
    public CmRowElement(int iType) {
        super(iType);
    }

    /**
     * Answers whether a ROW may hold a cell of a type (data items, images,
     * audio, and presentation children).
     *
     * @param iChildType the child's type number
     * @return true when such a child is allowed in a ROW
     */
    public static boolean canContainType(int iChildType) {
        return (iChildType >= 25 && iChildType <= 31) || iChildType < 14;
    }

    /**
     * Answers whether the row is selected.
     *
     * @return true when selected
     */
    public boolean isSelected() {
        return isStateTrue("SELECTED", false);
    }

    /**
     * Selects or deselects the row.
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        setSelectedState(bSelected);
    }
}
