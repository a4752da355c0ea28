/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmEnumerationElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Vector;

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
     * OPEN 0 (the value may be another than the valid values), CLOSED 1.
     *
     * @return the enumeration kind number, -1 when the item is no enumeration
     */
    public int getEnumeration() {
        String sKind = getOwnAttribute("ENUMERATION");
        if ("OPEN".equalsIgnoreCase(sKind))
            return 0;
        if ("CLOSED".equalsIgnoreCase(sKind))
            return 1;
        return -1;
    }

    /**
     * Answers the VALID-VALUE children in document order.
     *
     * @return the valid values, empty when there is none
     */
    public CmValidValueElement[] getValidValues() {
        Vector vValues = new Vector();
        for (int i = 0; i < vChildren.size(); i++) {
            if (vChildren.elementAt(i) instanceof CmValidValueElement)
                vValues.addElement(vChildren.elementAt(i));
        }
        CmValidValueElement[] values = new CmValidValueElement[vValues.size()];
        vValues.copyInto(values);
        return values;
    }
}
