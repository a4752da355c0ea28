/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmNumberElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML NUMBER (type 26): a numeric value with optional bounds, step and
 * precision.
 */
public class CmNumberElement extends CmEnumerationElement {

    /**
     * Creates a NUMBER element, with no name, parent or children.
     *
     * @param iType the type number, 26
     */
    public CmNumberElement(int iType) {
        super(iType);
    }

    /**
     * Answers the smallest value allowed (MIN).
     *
     * @return the minimum, Double.NEGATIVE_INFINITY for none
     */
    public double getMin() {
        return getDoubleAttribute("MIN", Double.NEGATIVE_INFINITY);
    }

    /**
     * Sets the smallest value allowed.
     *
     * @param dMin the minimum
     */
    public void setMin(double dMin) {
        putAttribute("MIN", toNumberString(dMin));
    }

    /**
     * Answers the largest value allowed (MAX).
     *
     * @return the maximum, Double.POSITIVE_INFINITY for none
     */
    public double getMax() {
        return getDoubleAttribute("MAX", Double.POSITIVE_INFINITY);
    }

    /**
     * Sets the largest value allowed.
     *
     * @param dMax the maximum
     */
    public void setMax(double dMax) {
        putAttribute("MAX", toNumberString(dMax));
    }

    /**
     * Answers the step between allowed values (INCREMENT).
     *
     * @return the increment, -1 when none is set
     */
    public double getIncrement() {
        return getDoubleAttribute("INCREMENT", -1);
    }

    /**
     * Answers the PRECISION attribute: the number of decimal places the
     * value may have, as written (such as "2"; the renderers take a value
     * with a '.' as malformed).
     *
     * @return the precision, null when none is set
     */
    public String getPrecision() {
        return getOwnAttribute("PRECISION");
    }
}
