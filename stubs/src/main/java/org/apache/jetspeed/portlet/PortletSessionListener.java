/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletSessionListener (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.util.EventListener;

/**
 * Told by the portal when a user logs in to and out of the portal.
 */
public interface PortletSessionListener extends EventListener
{
    /**
     * A user has logged in; the portlet may set up its session.
     * @param request the request of the login
     * @exception PortletException when the portlet fails
     */
    public void login(PortletRequest request) throws PortletException;

    /**
     * A user is logging out; the portlet may clean up its session.
     * @param session the user's portlet session
     * @exception PortletException when the portlet fails
     */
    public void logout(PortletSession session) throws PortletException;
}
