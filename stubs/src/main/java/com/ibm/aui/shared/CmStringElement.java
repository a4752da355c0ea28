/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmStringElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML STRING (type 25): a text value.
 */
public class CmStringElement extends CmEnumerationElement {

    /**
     * Creates a STRING element, with no name, parent or children.
     *
     * @param iType the type number, 25
     */
    public CmStringElement(int iType) {
        super(iType);
    }

    /**
     * Answers the longest value allowed (MAX-LENGTH).
     *
     * @return the maximum length, or -1 for no limit
     */
    public int getMaxLength() {
        return getIntAttribute("MAX-LENGTH", -1);
    }

    /**
     * Answers the shortest value allowed (MIN-LENGTH).
     *
     * @return the minimum length, 0 for no limit
     */
    public int getMinLength() {
        return getIntAttribute("MIN-LENGTH", 0);
    }

    /**
     * Answers the length of the entry field in characters (OPTIMUM-LENGTH).
     *
     * @return the optimum length, or -1 when not set
     */
    public int getOptimumLength() {
        return getIntAttribute("OPTIMUM-LENGTH", -1);
    }

    /**
     * Answers the number of lines of the entry field (OPTIMUM-SIZE); more
     * than one makes a text area.
     *
     * @return the optimum size, or -1 when not set
     */
    public int getOptimumSize() {
        return getIntAttribute("OPTIMUM-SIZE", -1);
    }

    /**
     * Answers whether the value is hidden while typed (a password).
     *
     * @return true when obscured
     */
    public boolean isObscured() {
        return isStateTrue("OBSCURED", false);
    }
}
