/* Stand-in for the AUIML runtime's com.ibm.aui.DataException (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * Thrown when a data operation fails: a value is rejected by the application
 * (validation), an element cannot be read or changed, or a renderer error
 * happens while data is stored or refreshed.
 */
public class DataException extends Exception {

    /**
     * Creates an exception that wraps the exception that caused it; the
     * message is that exception's message.
     *
     * @param exception the cause
     */
    public DataException(Exception exception) {
        super(exception == null ? null : exception.getMessage(), exception);
    }
}
