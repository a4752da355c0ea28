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

    /**
     * Returns the user's full name.
     * @return the full name
     */
    public String getFullName();

    /**
     * Returns the user's family name.
     * @return the family name
     */
    public String getFamilyName();

    /**
     * Returns the user's given name.
     * @return the given name
     */
    public String getGivenName();

    /**
     * Returns the user's nick name.
     * @return the nick name
     */
    public String getNickName();

    /**
     * Returns when the user last logged in.
     * @return milliseconds since 1970
     */
    public long getLastLoginTime();
}
