/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmValidatable (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML element whose value is checked by the renderer and that remembers
 * whether the last check passed.
 */
public interface CmValidatable {

    /**
     * Answers whether the element's value passed its last validation.
     *
     * @return true when valid
     */
    boolean isValid();

    /**
     * Records whether the element's value is valid.
     *
     * @param bValid true when the value is valid
     */
    void setValid(boolean bValid);
}
