/* Stand-in for the AUIML runtime's com.ibm.aui.RendererException (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * Thrown when a renderer or a renderer factory fails: a renderer cannot be
 * created, invoked or displayed, or a custom element renderer fails.
 */
public class RendererException extends Exception {

    /**
     * Creates an exception with a message.
     *
     * @param sMessage the message
     */
    public RendererException(String sMessage) {
        super(sMessage);
    }

    /**
     * Creates an exception that wraps the exception that caused it.
     *
     * @param exception the cause
     * @param sMessage the message
     */
    public RendererException(Exception exception, String sMessage) {
        super(sMessage, exception);
    }
}
