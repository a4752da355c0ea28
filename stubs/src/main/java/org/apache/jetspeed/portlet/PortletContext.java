/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletContext (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import javax.servlet.ServletContext;

/**
 * The context of a portlet application; a servlet context, with the portal's additions.
 */
public interface PortletContext extends ServletContext
{
}
