/* A plain stand-in for a WebSphere Portal 4 style portal (IBM's portal can't be had): one servlet that hosts one portlet and calls it the way a portal does. */
package org.apache.jetspeed.portal;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.jetspeed.portlet.DefaultPortletAction;
import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletPageListener;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.PortletTitleListener;
import org.apache.jetspeed.portlet.event.ActionListener;

/**
 * The portal: creates the portlet named by the init parameter <code>PortletClass</code> and
 * calls init and initConcrete once; the servlet's init parameters are the portlet's
 * configuration and its settings (<code>PortletTitle</code> is the settings' title).
 * Per request: login on a user's first request (user id from the request parameter
 * <code>PortalUserID</code>, else "guest"); actionPerformed when the request carries a portlet
 * action (<code>PortalAction</code>, put there by the portlet's URIs); then beginPage, doTitle,
 * doView (doHelp when <code>PortalMode=help</code>) and endPage, written into a minimal
 * portal page; <code>PortalLogout</code> logs out and ends the session.
 */
public class PortalServlet extends HttpServlet
{
    /** Request parameter: the user id at login. */
    public static final String USER_ID = "PortalUserID";

    /** Request parameter: the name of the portlet action the request fires. */
    public static final String ACTION = "PortalAction";

    /** Request parameter: the portlet mode, "help" for the help mode. */
    public static final String MODE = "PortalMode";

    /** Request parameter: log out. */
    public static final String LOGOUT = "PortalLogout";

    /** Session attribute: the logged-in portal user. */
    static final String USER = "org.apache.jetspeed.portal.User";

    /** The portlet this portal hosts. */
    private PortletAdapter portlet = null;

    /** The portlet's configuration. */
    private PortletConfig portletConfig = null;

    /** The settings of the concrete portlet. */
    private PortletSettings portletSettings = null;

    /**
     * Creates the portlet and puts it and its concrete portlet in service.
     * @exception ServletException when the portlet can not be created or can not serve
     */
    public void init() throws ServletException
    {
        portletConfig = new PortalConfig(getServletConfig());
        portletSettings = new PortalSettings(getServletConfig());
        try {
            portlet = (PortletAdapter) Class.forName(getInitParameter("PortletClass")).newInstance();
        } catch (Exception e) {
            throw new ServletException("PortalServlet: can not create the portlet "
                                       + getInitParameter("PortletClass"), e);
        }
        portlet.init(portletConfig);
        portlet.initConcrete(portletSettings);
    }

    /**
     * Takes the concrete portlet and the portlet out of service.
     */
    public void destroy()
    {
        portlet.destroyConcrete(portletSettings);
        portlet.destroy(portletConfig);
    }

    /**
     * Serves a GET or POST: login, logout, action and the portal page.
     * @param request the HTTP request
     * @param response the HTTP response
     * @exception ServletException when the portlet fails in login, logout or an action
     * @exception IOException when the output fails
     */
    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        String sPath = request.getContextPath() + request.getServletPath();
        PortalRequest portletRequest = new PortalRequest(request, portletSettings);
        HttpSession session = request.getSession(true);
        response.setContentType("text/html; charset=UTF-8");
        synchronized (session) {
            if (request.getParameter(LOGOUT) != null) {
                if (session.getAttribute(USER) != null) {
                    portlet.logout(portletRequest.getPortletSession());
                }
                session.invalidate();
                writePage(response, "Portal", null, "Logged out. <a href=\""
                          + response.encodeURL(sPath) + "\">Log in</a>", null);
                return;
            }
            if (session.getAttribute(USER) == null) {
                String sUserID = request.getParameter(USER_ID);
                session.setAttribute(USER, new PortalUser(sUserID == null ? "guest" : sUserID));
                portlet.login(portletRequest);
            } else if (request.getParameter(ACTION) != null && portlet instanceof ActionListener) {
                ((ActionListener) portlet).actionPerformed(new PortalActionEvent(portletRequest,
                    new DefaultPortletAction(request.getParameter(ACTION))));
            }
            String sBegin = null;
            String sEnd = null;
            String sTitle;
            if (portlet instanceof PortletPageListener) {
                PortalResponse portletResponse = new PortalResponse(response, sPath);
                ((PortletPageListener) portlet).beginPage(portletRequest, portletResponse);
                sBegin = portletResponse.getOutput();
            }
            if (portlet instanceof PortletTitleListener) {
                PortalResponse portletResponse = new PortalResponse(response, sPath);
                ((PortletTitleListener) portlet).doTitle(portletRequest, portletResponse);
                sTitle = portletResponse.getOutput().trim();
            } else {
                sTitle = portletSettings.getTitle(request.getLocale(), portletRequest.getClient());
            }
            PortalResponse portletResponse = new PortalResponse(response, sPath);
            String sFragment;
            try {
                if ("help".equals(request.getParameter(MODE))) {
                    portlet.doHelp(portletRequest, portletResponse);
                } else {
                    portlet.doView(portletRequest, portletResponse);
                }
                sFragment = portletResponse.getOutput();
            } catch (PortletException e) {
                log("PortalServlet: the portlet failed", e);
                sFragment = "The portlet is not available: " + e.getMessage();
            }
            if (portlet instanceof PortletPageListener) {
                PortalResponse endResponse = new PortalResponse(response, sPath);
                ((PortletPageListener) portlet).endPage(portletRequest, endResponse);
                sEnd = endResponse.getOutput();
            }
            String sBar = "<a href=\"" + response.encodeURL(sPath) + "\">View</a> | <a href=\""
                + response.encodeURL(sPath + "?" + MODE + "=help") + "\">Help</a> | <a href=\""
                + response.encodeURL(sPath + "?" + LOGOUT + "=true") + "\">Log out</a>";
            writePage(response, sTitle, sBegin, "<table border=\"1\" cellpadding=\"4\" width=\"100%\">\n"
                      + "<tr><th align=\"left\">" + sTitle + "</th><td align=\"right\">" + sBar
                      + "</td></tr>\n<tr><td colspan=\"2\">\n" + sFragment + "\n</td></tr>\n</table>", sEnd);
        }
    }

    /**
     * Writes the portal page.
     * @param response the HTTP response
     * @param sTitle the page title
     * @param sBegin the portlet's beginPage output, may be null
     * @param sBody the page body
     * @param sEnd the portlet's endPage output, may be null
     * @exception IOException when the output fails
     */
    private void writePage(HttpServletResponse response, String sTitle, String sBegin, String sBody,
                           String sEnd) throws IOException
    {
        PrintWriter out = response.getWriter();
        out.println("<html><head><title>" + sTitle + "</title></head><body>");
        if (sBegin != null) {
            out.println(sBegin);
        }
        out.println(sBody);
        if (sEnd != null) {
            out.println(sEnd);
        }
        out.println("</body></html>");
    }

    /**
     * Returns an object of the given interface that hands every call to the target; the
     * portlet API's session and context are the servlet API's with no members added.
     * @param type the interface
     * @param target the object that does the work
     * @return the object
     */
    static Object delegate(Class type, final Object target)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        });
    }
}
