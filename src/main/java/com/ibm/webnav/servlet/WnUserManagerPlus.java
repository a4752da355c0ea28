package com.ibm.webnav.servlet;

import com.ibm.webnav.ui.WnUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A user manager that checks the users of further requests with the help of
 * the HTTP request. <code>WnServlet</code> calls
 * <code>verifyUser(user, id, request, response)</code> instead of
 * <code>verifyUser(user, id)</code> when its user manager is one of these.
 */
public class WnUserManagerPlus extends WnUserManager
{
    /**
     * Creates the user manager (by <code>Class.newInstance()</code>).
     */
    public WnUserManagerPlus()
    {
        super();
    }

    /**
     * Checks that a request of an existing session comes from the session's
     * user: the id must be the user's (<code>verifyUser(user, id)</code>), and
     * if the container authenticated the request, its remote user must be
     * that id too.
     *
     * @param user    the user kept in the session
     * @param sUserID the user id of the request
     * @param req     the HTTP request
     * @param res     the HTTP response (a subclass may answer the request itself)
     * @return true if the request may go on
     */
    public boolean verifyUser(WnUser user, String sUserID,
                              HttpServletRequest req, HttpServletResponse res)
    {
        // The plain id check runs first and the request check can only narrow it, so any request
        // accepted here is also accepted by verifyUser(user, id).
        if (!verifyUser(user, sUserID))
        {
            return false;
        }
        // A null request is treated like one the container did not authenticate.
        String sRemoteUser = (req != null) ? req.getRemoteUser() : null;
        // Without a container login the id check alone decides; with one, the names must match
        // exactly, case included.
        return sRemoteUser == null || sRemoteUser.equals(sUserID);
    }
}
