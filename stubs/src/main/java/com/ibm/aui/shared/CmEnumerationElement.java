/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmEnumerationElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * A data item whose value is one of a list of VALID-VALUE children (an
 * enumeration: closed, or open to other values).
 */
public class CmEnumerationElement extends CmDataItemElement {

    /**
     * Creates an enumerated data item, with no name, parent or children.
     *
     * @param iType the type number of the item
     */
    public CmEnumerationElement(int iType) {
        super(iType);
    }

    /**
     * Answers the kind of enumeration (ENUMERATION attribute) as a number:
     * whether the value must be one of the valid values or may be another.
     *
     * @return the enumeration kind number
     */
    public int getEnumeration() {
        throw new UnsupportedOperationException("CmEnumerationElement.getEnumeration");
    }

    /**
     * Answers the VALID-VALUE children in document order.
     *
     * @return the valid values, empty when there is none
     */
    public CmValidValueElement[] getValidValues() {
        throw new UnsupportedOperationException("CmEnumerationElement.getValidValues");
    }
}
