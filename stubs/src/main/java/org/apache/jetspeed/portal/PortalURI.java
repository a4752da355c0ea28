/* Part of the plain portal stand-in (see PortalServlet): the portal's PortletURI. */
package org.apache.jetspeed.portal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.DefaultPortletAction;
import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletURI;

/**
 * A URI to the portal servlet; an action is carried by its name in the parameter
 * PortalServlet.ACTION.
 */
class PortalURI implements PortletURI
{
    /** The URI so far. */
    private StringBuffer sbURI;

    /** The response that encodes the URI (session id when there are no cookies). */
    private HttpServletResponse response;

    /**
     * Creates a URI to the portal servlet.
     * @param sPath the path of the portal servlet
     * @param response the response that encodes the URI
     */
    PortalURI(String sPath, HttpServletResponse response)
    {
        sbURI = new StringBuffer(sPath);
        this.response = response;
    }

    /**
     * Adds a request parameter to the URI.
     * @param sName the parameter's name
     * @param sValue the parameter's value
     */
    public void addParameter(String sName, String sValue)
    {
        try {
            sbURI.append(sbURI.toString().indexOf('?') < 0 ? '?' : '&')
                 .append(URLEncoder.encode(sName, "UTF-8")).append('=')
                 .append(URLEncoder.encode(sValue, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Adds an action; the portal fires it at the portlet when the URI is followed.
     * @param action the action
     */
    public void addAction(PortletAction action)
    {
        addParameter(PortalServlet.ACTION, ((DefaultPortletAction) action).getName());
    }

    /**
     * Returns the URI.
     * @return the URI as text
     */
    public String toString()
    {
        return response.encodeURL(sbURI.toString());
    }
}
