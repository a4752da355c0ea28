/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.UnavailableException (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

/**
 * Thrown by a portlet that can not serve.
 */
public class UnavailableException extends PortletException
{
    /**
     * Creates the exception.
     * @param sMessage the message
     */
    public UnavailableException(String sMessage)
    {
        super(sMessage);
    }
}
