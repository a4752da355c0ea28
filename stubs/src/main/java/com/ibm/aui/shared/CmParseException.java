/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmParseException (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Vector;

/**
 * Thrown when an AUIML document can't be parsed or doesn't conform to AUIML.
 * Besides its message it carries the list of every error the parser found,
 * one message per error (typically "line N, column M: text"), which
 * {@link #reportErrors()} prints.
 */
public class CmParseException extends CmException {

    /** The error messages found while parsing, in order (String). */
    private Vector vErrors;

    /**
     * Creates the exception with a message and no individual errors.
     *
     * @param sMessage the message
     */
    public CmParseException(String sMessage) {
        this(sMessage, null);
    }

    /**
     * Creates the exception with a message and the parser's error messages.
     *
     * @param sMessage the message
     * @param vErrorMessages the error messages (String), may be null
     */
    public CmParseException(String sMessage, Vector vErrorMessages) {
        super(sMessage);
        vErrors = new Vector();
        if (vErrorMessages != null) {
            for (int i = 0; i < vErrorMessages.size(); i++) {
                vErrors.addElement(String.valueOf(vErrorMessages.elementAt(i)));
            }
        }
    }

    /**
     * Prints the message and then each parse error, one a line, to
     * System.err.
     */
    public void reportErrors() {
        System.err.println("AUIML parse errors: " + getMessage());
        for (int i = 0; i < vErrors.size(); i++) {
            System.err.println("  " + vErrors.elementAt(i));
        }
    }
}
