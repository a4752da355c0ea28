/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.User (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

/**
 * The portal user a portlet request comes from.
 */
public interface User
{
    /**
     * Returns the user's id (login name).
     * @return the user id
     */
    public String getUserID();

}
