/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.event.ActionEvent (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletAction;

/**
 * Sent to a portlet's ActionListener when a URI carrying a portlet action is followed.
 */
public interface ActionEvent extends Event
{
    /**
     * Returns the action the followed URI carried.
     * @return the action
     */
    public PortletAction getAction();
}
