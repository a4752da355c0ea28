/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletRequest (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletRequest;

/**
 * A request to a portlet; an HTTP servlet request with the portal's additions.
 */
public interface PortletRequest extends HttpServletRequest
{

    /**
     * Returns the portlet session, creating it if there is none.
     * @return the session
     */
    public PortletSession getPortletSession();

    /**
     * Returns the portlet session.
     * @param bCreate whether to create the session if there is none
     * @return the session, or null if there is none and bCreate is false
     */
    public PortletSession getPortletSession(boolean bCreate);

    /**
     * Returns the user the request comes from.
     * @return the user, or null if nobody is logged in
     */
    public User getUser();

    /**
     * Returns the client device the request comes from.
     * @return the client
     */
    public Client getClient();

    /**
     * Returns the settings of the concrete portlet the request is for.
     * @return the settings
     */
    public PortletSettings getPortletSettings();
}
