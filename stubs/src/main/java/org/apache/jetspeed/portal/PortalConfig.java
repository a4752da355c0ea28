/* Part of the plain portal stand-in (see PortalServlet): the portal's PortletConfig. */
package org.apache.jetspeed.portal;

import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;

/**
 * The portlet's configuration: the portal servlet's configuration, whose context is the
 * portlet context.
 */
class PortalConfig implements PortletConfig
{
    /** The portal servlet's configuration. */
    private ServletConfig servletConfig;

    /** The portlet context: the servlet context. */
    private PortletContext portletContext;

    /**
     * Creates the portlet's configuration.
     * @param config the portal servlet's configuration
     */
    PortalConfig(ServletConfig config)
    {
        servletConfig = config;
        portletContext = (PortletContext) PortalServlet.delegate(PortletContext.class,
                                                                 config.getServletContext());
    }

    /**
     * Returns the portlet context.
     * @return the context
     */
    public PortletContext getContext()
    {
        return portletContext;
    }

    /**
     * Returns the portlet context.
     * @return the context
     */
    public ServletContext getServletContext()
    {
        return portletContext;
    }

    /**
     * Returns the portal servlet's name.
     * @return the name
     */
    public String getServletName()
    {
        return servletConfig.getServletName();
    }

    /**
     * Returns an init parameter of the portal servlet.
     * @param sName the parameter's name
     * @return the value, or null
     */
    public String getInitParameter(String sName)
    {
        return servletConfig.getInitParameter(sName);
    }

    /**
     * Returns the names of the portal servlet's init parameters.
     * @return an enumeration of String
     */
    public Enumeration getInitParameterNames()
    {
        return servletConfig.getInitParameterNames();
    }
}
