/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletSession (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpSession;

/**
 * A user's session with a portlet; an HTTP session, so that attributes get the usual
 * binding events.
 */
public interface PortletSession extends HttpSession
{
}
