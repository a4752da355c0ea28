/* Stand-in for the AUIML toolkit's com.ibm.ui.util.UtTrace (IBM; not to be had). Written from this project's callers. */
package com.ibm.ui.util;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The toolkit's trace: a master switch, one switch per level (error,
 * warning, information, diagnostic) and a log method per level. Callers
 * test a level's switch before they build a trace message, then log it.
 * Errors and warnings go to System.err, information and diagnostics to
 * System.out, one line each with the time, the thread and the level.
 * <p>
 * Every level is off by default. The system properties
 * "com.ibm.ui.util.UtTrace.error", ".warning", ".information" and
 * ".diagnostic" set to "true" turn a level on at start (for example
 * -Dcom.ibm.ui.util.UtTrace.warning=true); the trace is on when any
 * level is.
 */
public class UtTrace {

    /** Prefix of the system properties that set the switches' defaults. */
    private static final String PROPERTY_PREFIX = "com.ibm.ui.util.UtTrace.";

    /** The error switch. */
    private static boolean bErrorTrace = getSwitch("error");

    /** The warning switch. */
    private static boolean bWarningTrace = getSwitch("warning");

    /** The information switch. */
    private static boolean bInformationTrace = getSwitch("information");

    /** The diagnostic switch. */
    private static boolean bDiagnosticTrace = getSwitch("diagnostic");

    /** The format of the time at the start of each line. */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Not to be created: all members are static.
     */
    private UtTrace() {
    }

    /**
     * Reads a switch's default from its system property.
     *
     * @param sName the switch name (the end of the property name)
     * @return true when the property is "true"
     */
    private static boolean getSwitch(String sName) {
        String sValue = null;
        try {
            sValue = System.getProperty(PROPERTY_PREFIX + sName);
        } catch (SecurityException e) {
            sValue = null;
        }
        return sValue != null && "true".equalsIgnoreCase(sValue.trim());
    }

    /**
     * Answers whether the trace is on at all.
     *
     * @return true when any level is enabled
     */
    public static boolean isTraceOn() {
        return bErrorTrace || bWarningTrace || bInformationTrace || bDiagnosticTrace;
    }

    /**
     * Answers whether errors are traced.
     *
     * @return true when errors are enabled
     */
    public static boolean isErrorTraceEnabled() {
        return bErrorTrace;
    }

    /**
     * Answers whether warnings are traced.
     *
     * @return true when warnings are enabled
     */
    public static boolean isWarningTraceEnabled() {
        return bWarningTrace;
    }

    /**
     * Answers whether information is traced.
     *
     * @return true when information is enabled
     */
    public static boolean isInformationTraceEnabled() {
        return bInformationTrace;
    }

    /**
     * Answers whether diagnostics are traced.
     *
     * @return true when diagnostics are enabled
     */
    public static boolean isDiagnosticTraceEnabled() {
        return bDiagnosticTrace;
    }

    /**
     * Enables or disables the diagnostic trace.
     *
     * @param bEnabled true to enable it
     */
    public static void setDiagnosticTraceEnabled(boolean bEnabled) {
        bDiagnosticTrace = bEnabled;
    }

    /**
     * Logs an error, when errors are traced.
     *
     * @param sMessage the message
     */
    public static void logError(String sMessage) {
        if (isErrorTraceEnabled())
            write(System.err, "ERROR", sMessage, null);
    }

    /**
     * Logs an error with the exception that caused it, when errors are traced.
     *
     * @param sMessage the message
     * @param t the exception, null for none
     */
    public static void logError(String sMessage, Throwable t) {
        if (isErrorTraceEnabled())
            write(System.err, "ERROR", sMessage, t);
    }

    /**
     * Logs a warning, when warnings are traced.
     *
     * @param sMessage the message
     */
    public static void logWarning(String sMessage) {
        if (isWarningTraceEnabled())
            write(System.err, "WARNING", sMessage, null);
    }

    /**
     * Logs a warning with the exception that caused it, when warnings are traced.
     *
     * @param sMessage the message
     * @param t the exception, null for none
     */
    public static void logWarning(String sMessage, Throwable t) {
        if (isWarningTraceEnabled())
            write(System.err, "WARNING", sMessage, t);
    }

    /**
     * Logs information, when information is traced.
     *
     * @param sMessage the message
     */
    public static void logInformation(String sMessage) {
        if (isInformationTraceEnabled())
            write(System.out, "INFO", sMessage, null);
    }

    /**
     * Logs a diagnostic, when diagnostics are traced.
     *
     * @param sMessage the message
     */
    public static void logDiagnostic(String sMessage) {
        if (isDiagnosticTraceEnabled())
            write(System.out, "DIAG", sMessage, null);
    }

    /**
     * Writes one trace line, and the exception's stack trace if there is one.
     *
     * @param out the stream to write to
     * @param sLevel the level's name
     * @param sMessage the message
     * @param t the exception, null for none
     */
    private static synchronized void write(PrintStream out, String sLevel, String sMessage, Throwable t) {
        out.println(TIME_FORMAT.format(new Date()) + " [" + Thread.currentThread().getName() + "] "
                + sLevel + " " + sMessage);
        if (t != null)
            t.printStackTrace(out);
        out.flush();
    }
}
