/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletLog (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

/**
 * The portal's log, as handed to portlets.
 */
public interface PortletLog
{
    /**
     * Tells whether debug messages are logged.
     * @return true if they are
     */
    public boolean isDebugEnabled();

    /**
     * Tells whether information messages are logged.
     * @return true if they are
     */
    public boolean isInfoEnabled();

    /**
     * Tells whether warnings are logged.
     * @return true if they are
     */
    public boolean isWarnEnabled();

    /**
     * Tells whether errors are logged.
     * @return true if they are
     */
    public boolean isErrorEnabled();

    /**
     * Logs a debug message.
     * @param sText the message
     */
    public void debug(String sText);

    /**
     * Logs an information message.
     * @param sText the message
     */
    public void info(String sText);

    /**
     * Logs a warning.
     * @param sText the message
     */
    public void warn(String sText);

    /**
     * Logs an error.
     * @param sText the message
     */
    public void error(String sText);

    /**
     * Logs an error with the exception that caused it.
     * @param sText the message
     * @param cause the exception
     */
    public void error(String sText, Throwable cause);
}
