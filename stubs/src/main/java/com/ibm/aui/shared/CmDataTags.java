/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDataTags (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * The AUIML tag and attribute vocabulary, with helpers for the attribute
 * values AUIML uses (booleans are written "TRUE" and "FALSE").
 */
public class CmDataTags {

    /** The AUIML spelling of true. */
    public static final String TRUE = "TRUE";

    /** The AUIML spelling of false. */
    public static final String FALSE = "FALSE";

    /**
     * Answers the AUIML value of a boolean.
     *
     * @param bValue the boolean
     * @return "TRUE" or "FALSE"
     */
    public static String getStringValue(boolean bValue) {
        return bValue ? TRUE : FALSE;
    }

    /**
     * Answers whether an AUIML boolean attribute value means true.
     *
     * @param sValue the attribute value ("TRUE"/"FALSE", any case), may be null
     * @param bDefault the answer when the value is null or empty
     * @return true when the value is "TRUE" in any case, false for any other
     *         non empty value, bDefault for none
     */
    public static boolean isAttributeTrue(String sValue, boolean bDefault) {
        if (sValue == null || sValue.trim().length() == 0)
            return bDefault;
        return TRUE.equalsIgnoreCase(sValue.trim());
    }
}
