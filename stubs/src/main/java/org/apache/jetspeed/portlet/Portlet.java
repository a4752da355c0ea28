/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.Portlet (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServlet;

/**
 * The base of every portlet. A portlet is a servlet that the portal calls through
 * its portlet methods: init/destroy for the portlet, initConcrete/destroyConcrete for
 * each concrete portlet (a portlet with its own settings), and the PortletAdapter
 * methods for each request.
 */
public abstract class Portlet extends HttpServlet
{
    /** The portlet's configuration, given to init. */
    private PortletConfig portletConfig = null;

    /**
     * Creates a portlet; the portal calls init next.
     */
    public Portlet()
    {
    }

    /**
     * Called by the portal when it puts the portlet in service; keeps the configuration.
     * @param config the portlet's configuration
     * @exception UnavailableException when the portlet can not serve
     */
    public void init(PortletConfig config) throws UnavailableException
    {
        this.portletConfig = config;
    }

    /**
     * Called by the portal when it takes the portlet out of service. Does nothing here.
     * @param config the portlet's configuration
     */
    public void destroy(PortletConfig config)
    {
    }

    /**
     * Called by the portal when a concrete portlet of this portlet is put in service.
     * @param settings the concrete portlet's settings
     * @exception UnavailableException when the concrete portlet can not serve
     */
    public abstract void initConcrete(PortletSettings settings) throws UnavailableException;

    /**
     * Called by the portal when a concrete portlet of this portlet is taken out of service.
     * @param settings the concrete portlet's settings
     */
    public abstract void destroyConcrete(PortletSettings settings);

    /**
     * Returns the configuration given to init.
     * @return the portlet's configuration
     */
    public PortletConfig getPortletConfig()
    {
        return portletConfig;
    }
}
