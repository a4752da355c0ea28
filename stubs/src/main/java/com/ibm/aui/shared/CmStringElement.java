/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmStringElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML STRING (type 25): a text value.
 */
public class CmStringElement extends CmDataItemElement {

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
        throw new UnsupportedOperationException("CmStringElement.getMaxLength");
    }

    /**
     * Answers the shortest value allowed (MIN-LENGTH).
     *
     * @return the minimum length, 0 for no limit
     */
    public int getMinLength() {
        throw new UnsupportedOperationException("CmStringElement.getMinLength");
    }

    /**
     * Answers the length of the entry field in characters (OPTIMUM-LENGTH).
     *
     * @return the optimum length, or -1 when not set
     */
    public int getOptimumLength() {
        throw new UnsupportedOperationException("CmStringElement.getOptimumLength");
    }

    /**
     * Answers the number of lines of the entry field (OPTIMUM-SIZE); more
     * than one makes a text area.
     *
     * @return the optimum size, or -1 when not set
     */
    public int getOptimumSize() {
        throw new UnsupportedOperationException("CmStringElement.getOptimumSize");
    }

    /**
     * Answers whether the value is hidden while typed (a password).
     *
     * @return true when obscured
     */
    public boolean isObscured() {
        throw new UnsupportedOperationException("CmStringElement.isObscured");
    }
}
