/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.UnavailableException (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

/**
 * Thrown by a portlet that can not serve, for good or for a while.
 */
public class UnavailableException extends PortletException
{
    /** Seconds the portlet expects to be unavailable; 0 or less means for good. */
    private int iSeconds;

    /**
     * Creates the exception for a portlet that is unavailable for good.
     * @param sMessage the message
     */
    public UnavailableException(String sMessage)
    {
        this(sMessage, 0);
    }

    /**
     * Creates the exception for a portlet that is unavailable for a while.
     * @param sMessage the message
     * @param iSeconds seconds the portlet expects to be unavailable; 0 or less means for good
     */
    public UnavailableException(String sMessage, int iSeconds)
    {
        super(sMessage);
        this.iSeconds = iSeconds;
    }

    /**
     * Tells whether the portlet is unavailable for good.
     * @return true if it is
     */
    public boolean isPermanent()
    {
        return iSeconds <= 0;
    }

    /**
     * Returns the seconds the portlet expects to be unavailable.
     * @return the seconds, or -1 when it is unavailable for good
     */
    public int getUnavailableSeconds()
    {
        return (iSeconds <= 0) ? -1 : iSeconds;
    }
}
