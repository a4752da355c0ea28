/* Part of the plain portal stand-in (see PortalServlet): the portal's PortletRequest. */
package org.apache.jetspeed.portal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.apache.jetspeed.portlet.Client;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.User;

/**
 * A portlet request over the HTTP request: its session is the portlet session, its
 * User-Agent the client, and the portal's user and settings are added.
 */
class PortalRequest extends HttpServletRequestWrapper implements PortletRequest
{
    /** The settings of the concrete portlet. */
    private PortletSettings portletSettings;

    /**
     * Creates the portlet request.
     * @param request the HTTP request
     * @param settings the settings of the concrete portlet
     */
    PortalRequest(HttpServletRequest request, PortletSettings settings)
    {
        super(request);
        portletSettings = settings;
    }

    /**
     * Returns the portlet session, creating it if there is none.
     * @return the session
     */
    public PortletSession getPortletSession()
    {
        return getPortletSession(true);
    }

    /**
     * Returns the portlet session: the HTTP session.
     * @param bCreate whether to create the session if there is none
     * @return the session, or null if there is none and bCreate is false
     */
    public PortletSession getPortletSession(boolean bCreate)
    {
        HttpSession session = getSession(bCreate);
        return session == null ? null
            : (PortletSession) PortalServlet.delegate(PortletSession.class, session);
    }

    /**
     * Returns the portal user logged in on the session.
     * @return the user, or null if nobody is logged in
     */
    public User getUser()
    {
        HttpSession session = getSession(false);
        return session == null ? null : (User) session.getAttribute(PortalServlet.USER);
    }

    /**
     * Returns the client, as the User-Agent header tells.
     * @return the client
     */
    public Client getClient()
    {
        return new PortalClient(getHeader("User-Agent"));
    }

    /**
     * Returns the settings of the concrete portlet.
     * @return the settings
     */
    public PortletSettings getPortletSettings()
    {
        return portletSettings;
    }
}
