/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmTreeElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML TREE (type 20): NODE children, each node possibly holding nodes.
 */
public class CmTreeElement extends CmListElement {

    /**
     * Creates a TREE (or TABLE) element, with no name, parent or children.
     *
     * @param iType the type number, 20 (17 for a table)
     */
    public CmTreeElement(int iType) {
        super(iType);
    }

    /**
     * Answers the ROW-STRUCTURE child that describes the columns (a tree may
     * have one for its node details; a table always has one).
     *
     * @return the row structure, null when there is none
     */
    public CmRowStructureElement getRowStructure() {
        return (CmRowStructureElement) getFirstChild(18);
    }
}
