/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletSettings (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.util.Enumeration;
import java.util.Locale;

/**
 * The settings of a concrete portlet: its named attributes and its titles.
 */
public interface PortletSettings
{
    /**
     * Returns an attribute's value.
     * @param sName the attribute's name
     * @return the value, or null if there is none
     */
    public String getAttribute(String sName);

    /**
     * Returns the names of all attributes.
     * @return an enumeration of String
     */
    public Enumeration getAttributeNames();

    /**
     * Returns the concrete portlet's title for a locale and client.
     * @param locale the locale
     * @param client the client
     * @return the title
     */
    public String getTitle(Locale locale, Client client);

}
