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
}
