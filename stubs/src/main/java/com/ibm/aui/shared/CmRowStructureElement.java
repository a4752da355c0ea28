/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmRowStructureElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML ROW-STRUCTURE of a TABLE (or TREE): one element per column,
 * whose caption is the column heading and whose type is the cells' type.
 */
public class CmRowStructureElement extends CmDataElement {

    /**
     * Creates a ROW-STRUCTURE element, with no parent or children.
     *
     * @param iType the type number of a row structure
     */
    public CmRowStructureElement(int iType) {
        super(iType);
    }
}
