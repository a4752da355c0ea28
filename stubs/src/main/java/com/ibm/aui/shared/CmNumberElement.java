/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmNumberElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML NUMBER (type 26): a numeric value with optional bounds, step and
 * precision.
 */
public class CmNumberElement extends CmDataItemElement {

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
        throw new UnsupportedOperationException("CmNumberElement.getMin");
    }

    /**
     * Sets the smallest value allowed.
     *
     * @param dMin the minimum
     */
    public void setMin(double dMin) {
        throw new UnsupportedOperationException("CmNumberElement.setMin");
    }

    /**
     * Answers the largest value allowed (MAX).
     *
     * @return the maximum, Double.POSITIVE_INFINITY for none
     */
    public double getMax() {
        throw new UnsupportedOperationException("CmNumberElement.getMax");
    }

    /**
     * Sets the largest value allowed.
     *
     * @param dMax the maximum
     */
    public void setMax(double dMax) {
        throw new UnsupportedOperationException("CmNumberElement.setMax");
    }

    /**
     * Answers the step between allowed values (INCREMENT).
     *
     * @return the increment, -1 when none is set
     */
    public double getIncrement() {
        throw new UnsupportedOperationException("CmNumberElement.getIncrement");
    }

    /**
     * Answers the PRECISION attribute: a DecimalFormat pattern for the value
     * (such as "0.00").
     *
     * @return the precision pattern, null when none is set
     */
    public String getPrecision() {
        throw new UnsupportedOperationException("CmNumberElement.getPrecision");
    }
}
