/* Part of the plain portal stand-in (see PortalServlet): the portal's ActionEvent. */
package org.apache.jetspeed.portal;

import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.event.ActionEvent;

/**
 * The event of a followed URI that carried a portlet action.
 */
class PortalActionEvent implements ActionEvent
{
    /** The request that followed the URI. */
    private PortletRequest request;

    /** The action the URI carried. */
    private PortletAction action;

    /**
     * Creates the event.
     * @param request the request
     * @param action the action
     */
    PortalActionEvent(PortletRequest request, PortletAction action)
    {
        this.request = request;
        this.action = action;
    }

    /**
     * Returns the action the URI carried.
     * @return the action
     */
    public PortletAction getAction()
    {
        return action;
    }

    /**
     * Returns the request that followed the URI.
     * @return the request
     */
    public PortletRequest getRequest()
    {
        return request;
    }
}
