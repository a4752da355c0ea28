/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmValueContainer (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML element that holds a value (a data item, a valid value, a node ...).
 */
public interface CmValueContainer {

    /**
     * Answers the element's current value, in the AUIML canonical (locale
     * independent) form: a boolean is "TRUE"/"FALSE", a number uses '.' and
     * no grouping, a date is ISO 8601 "yyyy-MM-dd", a time "HH:mm:ss".
     *
     * @return the value, or null when the element has none
     */
    String getValue();
}
