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

}
