/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmException (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * The general exception of the AUIML runtime and of the code built on it
 * (renderers, HTML elements, preview consumers).
 */
public class CmException extends Exception {

    /**
     * Creates the exception with a message.
     *
     * @param sMessage the message
     */
    public CmException(String sMessage) {
        super(sMessage);
    }

    /**
     * Creates the exception that wraps another one; its message is that of
     * the wrapped exception.
     *
     * @param cause the exception that caused this one
     */
    public CmException(Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
