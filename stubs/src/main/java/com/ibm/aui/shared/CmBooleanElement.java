/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmBooleanElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML BOOLEAN (type 29): a value "TRUE" or "FALSE", shown as a check box.
 */
public class CmBooleanElement extends CmDataItemElement {

    /**
     * Creates a BOOLEAN element, with no name, parent or children.
     *
     * @param iType the type number, 29
     */
    public CmBooleanElement(int iType) {
        super(iType);
    }

    /**
     * Answers whether the value is "TRUE".
     *
     * @return true when the value is TRUE
     */
    public boolean isSelected() {
        return CmDataTags.isAttributeTrue(getValue(), false);
    }

    /**
     * Sets the value to "TRUE" or "FALSE".
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        setValue(CmDataTags.getStringValue(bSelected));
    }
}
