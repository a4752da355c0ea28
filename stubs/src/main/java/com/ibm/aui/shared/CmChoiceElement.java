/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmChoiceElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML CHOICE (type 16): a list of selectable items (shown as radio
 * buttons, check boxes or a list box).
 */
public class CmChoiceElement extends CmListElement {

    /**
     * Creates a CHOICE element, with no name, parent or children.
     *
     * @param iType the type number, 16
     */
    public CmChoiceElement(int iType) {
        super(iType);
    }

    /**
     * Answers whether a CHOICE may hold a child of a type (the selectable
     * item types: data items, images, and presentation children).
     *
     * @param iChildType the child's type number
     * @return true when such a child is allowed in a CHOICE
     */
    public static boolean canContainType(int iChildType) {
        return iChildType == 15 || (iChildType >= 25 && iChildType <= 31) || iChildType < 14;
    }
}
