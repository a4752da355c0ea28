/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.event.Event (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * The base of the events the portal sends to portlets.
 */
public interface Event
{
    /**
     * Returns the request that caused the event.
     * @return the portlet request
     */
    public PortletRequest getRequest();
}
