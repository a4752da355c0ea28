/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmEnablable (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML element that can be enabled or disabled (ENABLED attribute, and
 * WHEN conditions of other elements).
 */
public interface CmEnablable {

    /**
     * Answers whether the element is enabled.
     *
     * @return true when the element is enabled
     */
    boolean isEnabled();

    /**
     * Enables or disables the element.
     *
     * @param bEnabled true to enable the element
     */
    void setEnabled(boolean bEnabled);
}
