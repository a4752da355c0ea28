/* Part of the plain portal stand-in (see PortalServlet): the portal's PortletSettings. */
package org.apache.jetspeed.portal;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletConfig;

import org.apache.jetspeed.portlet.Client;
import org.apache.jetspeed.portlet.PortletSettings;

/**
 * The settings of the concrete portlet: the portal servlet's init parameters; the title is
 * the parameter PortletTitle.
 */
class PortalSettings implements PortletSettings
{
    /** The attributes, name to value. */
    private Hashtable attributes = new Hashtable();

    /**
     * Takes the settings from the portal servlet's init parameters.
     * @param config the portal servlet's configuration
     */
    PortalSettings(ServletConfig config)
    {
        Enumeration names = config.getInitParameterNames();
        while (names.hasMoreElements()) {
            String sName = (String) names.nextElement();
            attributes.put(sName, config.getInitParameter(sName));
        }
    }

    /**
     * Returns an attribute's value.
     * @param sName the attribute's name
     * @return the value, or null if there is none
     */
    public String getAttribute(String sName)
    {
        return (String) attributes.get(sName);
    }

    /**
     * Returns the names of all attributes.
     * @return an enumeration of String
     */
    public Enumeration getAttributeNames()
    {
        return attributes.keys();
    }

    /**
     * Returns the concrete portlet's title, the same for every locale and client.
     * @param locale the locale
     * @param client the client
     * @return the title, or null if none is set
     */
    public String getTitle(Locale locale, Client client)
    {
        return getAttribute("PortletTitle");
    }
}
