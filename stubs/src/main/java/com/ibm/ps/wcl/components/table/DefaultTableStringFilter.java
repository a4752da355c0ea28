/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.DefaultTableStringFilter (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

/**
 * A column filter that compares the text of a cell with a string: the cell
 * contains it, starts with it or ends with it, with or without regard to case.
 */
public class DefaultTableStringFilter implements ITableFilter {

    /** Condition: the cell text contains the filter text. */
    public static final int CONTAINS = 0;
    /** Condition: the cell text starts with the filter text. */
    public static final int STARTS_WITH = 1;
    /** Condition: the cell text ends with the filter text. */
    public static final int ENDS_WITH = 2;

    /** The filter value (its string form is the filter text). */
    private Object objectValue;
    /** Whether the filter is applied. */
    private boolean bActive = false;
    /** One of CONTAINS, STARTS_WITH, ENDS_WITH. */
    private int iCondition = CONTAINS;
    /** Whether case counts when comparing. */
    private boolean bMatchCase = false;

    /** Creates an inactive filter with no text, condition CONTAINS, ignoring case. */
    public DefaultTableStringFilter() {
    }

    /** Returns the filter value. */
    public Object getObjectValue() {
        return objectValue;
    }

    /** Sets the filter value; its string form is the filter text. */
    public void setObjectValue(Object value) {
        objectValue = value;
    }

    /** Answers whether the filter is applied. */
    public boolean isActive() {
        return bActive;
    }

    /** Applies the filter or not. */
    public void setActive(boolean bFlag) {
        bActive = bFlag;
    }

    /** Returns the condition: CONTAINS, STARTS_WITH or ENDS_WITH. */
    public int getCondition() {
        return iCondition;
    }

    /** Sets the condition: CONTAINS, STARTS_WITH or ENDS_WITH. */
    public void setCondition(int iNewCondition) {
        if (iNewCondition != CONTAINS && iNewCondition != STARTS_WITH && iNewCondition != ENDS_WITH) {
            throw new IllegalArgumentException("DefaultTableStringFilter.setCondition: " + iNewCondition);
        }
        iCondition = iNewCondition;
    }

    /** Answers whether case counts when comparing. */
    public boolean getMatchCase() {
        return bMatchCase;
    }

    /** Sets whether case counts when comparing. */
    public void setMatchCase(boolean bFlag) {
        bMatchCase = bFlag;
    }

    /** Returns the filter text: the string form of the filter value, or null. */
    public String getStringRepresentation() {
        return objectValue == null ? null : objectValue.toString();
    }

    /**
     * Answers whether a cell value passes: an empty filter text passes every
     * value; otherwise a null value fails and the value's string form is
     * compared by the condition.
     */
    public boolean matches(Object value) {
        String sFilter = getStringRepresentation();
        if (sFilter == null || sFilter.length() == 0) {
            return true;
        }
        if (value == null) {
            return false;
        }
        String sValue = value.toString();
        if (!bMatchCase) {
            sFilter = sFilter.toLowerCase();
            sValue = sValue.toLowerCase();
        }
        switch (iCondition) {
            case STARTS_WITH:
                return sValue.startsWith(sFilter);
            case ENDS_WITH:
                return sValue.endsWith(sFilter);
            default:
                return sValue.indexOf(sFilter) >= 0;
        }
    }
}
