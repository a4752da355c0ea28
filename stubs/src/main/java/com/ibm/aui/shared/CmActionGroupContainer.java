/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmActionGroupContainer (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML element that may own an ACTION-GROUP (its menu or tool bar of
 * actions), such as a data group, a group, a tree or a table.
 */
public interface CmActionGroupContainer {

    /**
     * Answers the ACTION-GROUP element attached to this element.
     *
     * @return the action group, or null when the element has none
     */
    CmActionGroupElement getActionGroup();
}
