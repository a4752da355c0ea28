/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.TriggerException (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

/**
 * Thrown when handling a request fails; wraps the exception that caused it.
 */
public class TriggerException extends Exception {

    /** The exception that caused this one, may be null. */
    private Throwable nestedException;

    /** Creates the exception with a message. */
    public TriggerException(String sMessage) {
        super(sMessage);
    }

    /** Creates the exception with a message and the exception that caused it. */
    public TriggerException(String sMessage, Throwable nested) {
        super(sMessage);
        nestedException = nested;
    }

    /** Returns the exception that caused this one, may be null. */
    public Throwable getNestedException() {
        return nestedException;
    }

    /** Returns the exception that caused this one, may be null. */
    public Throwable getCause() {
        return nestedException;
    }
}
