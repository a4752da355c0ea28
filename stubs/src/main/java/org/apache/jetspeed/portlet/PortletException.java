/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletException (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import javax.servlet.ServletException;

/**
 * The general exception a portlet throws when it has trouble; a servlet exception,
 * since portlets are servlets.
 */
public class PortletException extends ServletException
{
    /**
     * Creates the exception with a message.
     * @param sMessage the message
     */
    public PortletException(String sMessage)
    {
        super(sMessage);
    }

    /**
     * Creates the exception for the exception that caused it.
     * @param cause the exception that caused this one
     */
    public PortletException(Throwable cause)
    {
        super(cause);
    }
}
