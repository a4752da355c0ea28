/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletAdapter (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.IOException;

/**
 * A portlet with empty hooks for the portal's calls, to be extended by a real portlet,
 * which overrides doView (and doHelp, ...) for the modes it supports.
 */
public abstract class PortletAdapter extends Portlet implements PortletSessionListener
{
    /**
     * Creates the portlet.
     */
    public PortletAdapter()
    {
    }

    /**
     * Called when a concrete portlet is put in service. Does nothing here.
     * @param settings the concrete portlet's settings
     * @exception UnavailableException when the concrete portlet can not serve
     */
    public void initConcrete(PortletSettings settings) throws UnavailableException
    {
    }

    /**
     * Called when a concrete portlet is taken out of service. Does nothing here.
     * @param settings the concrete portlet's settings
     */
    public void destroyConcrete(PortletSettings settings)
    {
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
     * Serves a request by calling the method for the request's mode.
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public void service(PortletRequest request, PortletResponse response)
        throws PortletException, IOException
    {
        throw new UnsupportedOperationException("PortletAdapter.service");
    }

    /**
     * Writes the portlet's normal view.
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public void doView(PortletRequest request, PortletResponse response)
        throws PortletException, IOException
    {
        throw new UnsupportedOperationException("PortletAdapter.doView");
    }

    /**
     * Writes the portlet's help.
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public void doHelp(PortletRequest request, PortletResponse response)
        throws PortletException, IOException
    {
        throw new UnsupportedOperationException("PortletAdapter.doHelp");
    }

    /**
     * Returns the settings of the concrete portlet being served.
     * @return the settings
     */
    public PortletSettings getPortletSettings()
    {
        throw new UnsupportedOperationException("PortletAdapter.getPortletSettings");
    }
}
