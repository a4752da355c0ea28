/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletContext (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletContext;

/**
 * The context of a portlet application; a servlet context, with the portal's additions.
 */
public interface PortletContext extends ServletContext
{
    /**
     * Returns a localized text from a resource bundle.
     * @param sBundleName the bundle's base name
     * @param sKey the text's key
     * @param locale the locale
     * @return the text
     */
    public String getText(String sBundleName, String sKey, Locale locale);

    /**
     * Includes the output of a resource (a JSP, for instance) in the portlet's output.
     * @param sPath the resource's path in the application
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the resource fails
     * @exception IOException when the output fails
     */
    public void include(String sPath, PortletRequest request, PortletResponse response)
        throws PortletException, IOException;

    /**
     * Returns the portal's log.
     * @return the log
     */
    public PortletLog getLog();

    /**
     * Returns the name and version of the portlet container.
     * @return the container's description
     */
    public String getContainerInfo();
}
