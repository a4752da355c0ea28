/* Part of the plain portal stand-in (see PortalServlet): the portal's PortletResponse. */
package org.apache.jetspeed.portal;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletURI;

/**
 * A portlet response over the HTTP response: what the portlet writes is kept for the
 * portal to place in its page; its URIs lead back to the portal servlet.
 */
class PortalResponse extends HttpServletResponseWrapper implements PortletResponse
{
    /** The path of the portal servlet. */
    private String sPortalPath;

    /** What the portlet wrote. */
    private StringWriter output = new StringWriter();

    /** The writer the portlet writes to. */
    private PrintWriter writer = new PrintWriter(output);

    /**
     * Creates the portlet response.
     * @param response the HTTP response
     * @param sPath the path of the portal servlet
     */
    PortalResponse(HttpServletResponse response, String sPath)
    {
        super(response);
        sPortalPath = sPath;
    }

    /**
     * Returns the writer the portlet writes its markup to.
     * @return the writer
     */
    public PrintWriter getWriter()
    {
        return writer;
    }

    /**
     * Creates a URI that leads back to the portal servlet.
     * @return the URI
     */
    public PortletURI createURI()
    {
        return new PortalURI(sPortalPath, this);
    }

    /**
     * Returns what the portlet wrote.
     * @return the markup
     */
    String getOutput()
    {
        writer.flush();
        return output.toString();
    }
}
