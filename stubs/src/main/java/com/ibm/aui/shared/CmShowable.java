/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmShowable (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML element that can be shown or hidden (SHOWN attribute, and WHEN
 * conditions of other elements).
 */
public interface CmShowable {

    /**
     * Answers whether the element is shown.
     *
     * @return true when the element is shown
     */
    boolean isShown();

    /**
     * Shows or hides the element.
     *
     * @param bShown true to show the element
     */
    void setShown(boolean bShown);
}
