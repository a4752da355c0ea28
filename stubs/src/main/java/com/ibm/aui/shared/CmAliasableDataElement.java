/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmAliasableDataElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * The base of the named AUIML elements that other elements and the
 * application refer to by name, and that may start on an initial binding:
 * data groups, groups and lists, action groups and actions.
 */
public class CmAliasableDataElement extends CmDataElement {

    /**
     * Creates an element of a type, with no name, parent or children.
     *
     * @param iType the type number (see {@link CmElement})
     */
    public CmAliasableDataElement(int iType) {
        super(iType);
    }

    /**
     * Answers the element's INITIAL-BINDING attribute: the binding the
     * application is notified with when the element (a data group, or a page
     * of a group) is first shown.
     *
     * @return the initial binding, null when none is set
     */
    public String getInitialBinding() {
        return getOwnAttribute("INITIAL-BINDING");
    }
}
