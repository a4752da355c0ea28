/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.RequestNotHandledException (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

/**
 * Thrown when a request names no trigger (or resource) the launcher knows.
 */
public class RequestNotHandledException extends Exception {

    /** Creates the exception with a message. */
    public RequestNotHandledException(String sMessage) {
        super(sMessage);
    }
}
