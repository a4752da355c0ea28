/* Stand-in for the AUIML runtime's com.ibm.aui.ColumnStringFilterDescriptor (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A text filter on a table column: the rows whose cell text matches a text at
 * a match location (the project uses 0, 1 and 2, mapped one to one from the
 * WCL string filter's conditions), with or without regard to case.
 */
public class ColumnStringFilterDescriptor extends ColumnFilterDescriptor {

    /** The text to match. */
    protected String sText;

    /** Where the text must match (0, 1 or 2). */
    protected int iMatchLocation;

    /** True when the match regards case. */
    protected boolean bMatchCase;

    /**
     * Creates a text filter.
     *
     * @param sColumnName the name of the column
     * @param sText the text to match
     * @param iMatchLocation where the text must match (0, 1 or 2)
     * @param bMatchCase true when the match regards case
     */
    public ColumnStringFilterDescriptor(String sColumnName, String sText, int iMatchLocation, boolean bMatchCase) {
        super(sColumnName);
        this.sText = sText;
        this.iMatchLocation = iMatchLocation;
        this.bMatchCase = bMatchCase;
    }

    /**
     * Answers the text to match.
     *
     * @return the text
     */
    public String getText() {
        return sText;
    }

    /**
     * Answers where the text must match.
     *
     * @return the match location (0, 1 or 2)
     */
    public int getMatchLocation() {
        return iMatchLocation;
    }

    /**
     * Answers whether the match regards case.
     *
     * @return true when the match regards case
     */
    public boolean isMatchCase() {
        return bMatchCase;
    }
}
