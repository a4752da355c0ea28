/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletPageListener (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.util.EventListener;

/**
 * Told by the portal when a page that shows the portlet starts and ends.
 */
public interface PortletPageListener extends EventListener
{
    /**
     * A page is starting; output goes at the start of the page.
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public void beginPage(PortletRequest request, PortletResponse response)
        throws PortletException, IOException;

    /**
     * A page is ending.
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public void endPage(PortletRequest request, PortletResponse response)
        throws PortletException, IOException;
}
