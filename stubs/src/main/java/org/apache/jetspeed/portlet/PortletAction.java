/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletAction (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.Serializable;

/**
 * An action a portlet URI carries; the portal hands it back to the portlet's
 * ActionListener when the URI is followed.
 */
public interface PortletAction extends Serializable
{
}
