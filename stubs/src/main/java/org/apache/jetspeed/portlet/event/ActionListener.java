/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.event.ActionListener (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletException;

/**
 * Implemented by a portlet that handles the actions of its URIs.
 */
public interface ActionListener extends EventListener
{
    /**
     * An action was performed; the portal calls this before the page is written.
     * @param event the action event
     * @exception PortletException when the portlet fails
     */
    public void actionPerformed(ActionEvent event) throws PortletException;
}
