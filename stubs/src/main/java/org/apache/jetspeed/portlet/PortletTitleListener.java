/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletTitleListener (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.util.EventListener;

/**
 * Lets a portlet write its own title bar text.
 */
public interface PortletTitleListener extends EventListener
{
    /**
     * Writes the portlet's title to the response.
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public void doTitle(PortletRequest request, PortletResponse response)
        throws PortletException, IOException;
}
