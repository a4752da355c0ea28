/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletResponse (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletResponse;

/**
 * A portlet's response; an HTTP servlet response with the portal's additions.
 * The portlet writes its markup fragment to getWriter().
 */
public interface PortletResponse extends HttpServletResponse
{
    /**
     * Creates a URI that leads back to this portlet's view.
     * @return the URI
     */
    public PortletURI createURI();

}
