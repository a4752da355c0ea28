/* Part of the plain portal stand-in (see PortalServlet): the portal's User. */
package org.apache.jetspeed.portal;

import java.io.Serializable;

import org.apache.jetspeed.portlet.User;

/**
 * A user logged in to the portal.
 */
class PortalUser implements User, Serializable
{
    /** The user id. */
    private String sUserID;

    /**
     * Creates the user.
     * @param sID the user id
     */
    PortalUser(String sID)
    {
        sUserID = sID;
    }

    /**
     * Returns the user id.
     * @return the user id
     */
    public String getUserID()
    {
        return sUserID;
    }
}
