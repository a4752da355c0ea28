/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.Option (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

/**
 * One entry of a selection list: the text shown and the value posted.
 */
public class Option {

    /** The text shown to the user. */
    private String sDisplayText;
    /** The value posted when the option is selected. */
    private String sValue;

    /** Creates an option from its value and its display text. */
    public Option(String sNewValue, String sNewDisplayText) {
        sValue = sNewValue;
        sDisplayText = sNewDisplayText;
    }

    /** Returns the text shown to the user. */
    public String getDisplayText() {
        return sDisplayText;
    }

    /** Returns the value posted when the option is selected. */
    public String getValue() {
        return sValue;
    }

    /** Returns the display text. */
    public String toString() {
        return sDisplayText;
    }
}
