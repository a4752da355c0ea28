/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.DefaultTableBooleanFilter (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

/**
 * A column filter for true/false cells: a cell passes when it equals the
 * filter's Boolean value.
 */
public class DefaultTableBooleanFilter implements ITableFilter {

    /** The filter value, a Boolean or null (null passes every cell). */
    private Object objectValue;
    /** Whether the filter is applied. */
    private boolean bActive = false;

    /** Creates an inactive filter without a value. */
    public DefaultTableBooleanFilter() {
    }

    /** Returns the filter value (a Boolean), may be null. */
    public Object getObjectValue() {
        return objectValue;
    }

    /** Sets the filter value, a Boolean or null. */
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

    /** Answers whether a cell value passes: without a filter value every value does, otherwise an equal Boolean. */
    public boolean matches(Object value) {
        if (objectValue == null) {
            return true;
        }
        return objectValue.equals(value);
    }
}
