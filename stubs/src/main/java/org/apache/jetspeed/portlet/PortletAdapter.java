/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletAdapter (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.IOException;

/**
 * A portlet with empty hooks for the portal's calls, to be extended by a real portlet,
 * which overrides doView (and doHelp, ...) for the modes it supports.
 */
public abstract class PortletAdapter extends Portlet implements PortletSessionListener
{
    /** The settings of the concrete portlet, given to initConcrete. */
    private PortletSettings portletSettings = null;

    /**
     * Creates the portlet.
     */
    public PortletAdapter()
    {
    }

    /**
     * Called when a concrete portlet is put in service; keeps its settings.
     * @param settings the concrete portlet's settings
     * @exception UnavailableException when the concrete portlet can not serve
     */
    public void initConcrete(PortletSettings settings) throws UnavailableException
    {
        portletSettings = settings;
    }

    /**
     * Called when a concrete portlet is taken out of service; drops its settings.
     * @param settings the concrete portlet's settings
     */
    public void destroyConcrete(PortletSettings settings)
    {
        portletSettings = null;
    }

    /**
     * Called when a user logs in. Does nothing here.
     * @param request the request of the login
     * @exception PortletException when the portlet fails
     */
    public void login(PortletRequest request) throws PortletException
    {
    }

    /**
     * Called when a user logs out. Does nothing here.
     * @param session the user's portlet session
     * @exception PortletException when the portlet fails
     */
    public void logout(PortletSession session) throws PortletException
    {
    }

    /**
     * Writes the portlet's normal view; nothing here.
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public void doView(PortletRequest request, PortletResponse response)
        throws PortletException, IOException
    {
    }

    /**
     * Writes the portlet's help; nothing here (a portlet without help).
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public void doHelp(PortletRequest request, PortletResponse response)
        throws PortletException, IOException
    {
    }

    /**
     * Returns the settings of the concrete portlet given to initConcrete.
     * @return the settings, null before initConcrete
     */
    public PortletSettings getPortletSettings()
    {
        return portletSettings;
    }
}
