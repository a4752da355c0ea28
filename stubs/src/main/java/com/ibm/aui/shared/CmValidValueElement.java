/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmValidValueElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML VALID-VALUE (type 35): one allowed value of an enumerated data
 * item; the selected valid value is the item's value.
 */
public class CmValidValueElement extends CmDataElement implements CmSelectable {

    /**
     * Creates a VALID-VALUE element, with no parent or children.
     *
     * @param iType the type number, 35
     */
    public CmValidValueElement(int iType) {
        super(iType);
    }

    /**
     * Answers whether this value is the selected one (the item's value).
     *
     * @return true when selected
     */
    public boolean isSelected() {
        CmElement parent = getParentElement();
        if (!(parent instanceof CmDataItemElement))
            return isStateTrue("SELECTED", false);
        String sItemValue = ((CmDataItemElement) parent).getValue();
        return sItemValue != null && sItemValue.equals(sValue);
    }

    /**
     * Selects this value (making it the item's value, deselecting the others
     * of a closed enumeration) or deselects it.
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        CmElement parent = getParentElement();
        if (!(parent instanceof CmDataItemElement)) {
            putAttribute("SELECTED", CmDataTags.getStringValue(bSelected));
            return;
        }
        CmDataItemElement item = (CmDataItemElement) parent;
        if (bSelected)
            item.putValue(sValue);
        else if (isSelected())
            item.putValue(null);
    }
}
