/* Stand-in for the user assistance library's com.ibm.ps.ua.web.UaHelp (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.ua.web;

import java.net.MalformedURLException;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.Map;

/**
 * A user's help session on a JavaHelp help set: the help set and the help page
 * shown now, which starts as the help set's home page. Kept in the HTTP session.
 */
public class UaHelp
{
    /** The help set. */
    private HelpSet helpSet;

    /** The help page shown now, or null if the help set names no home page. */
    private URL currentHelpUrl = null;

    /**
     * Starts a help session on a help set, at its home page.
     * @param helpSet the help set
     */
    public UaHelp(HelpSet helpSet)
    {
        this.helpSet = helpSet;
        Map.ID homeId = helpSet.getHomeID();
        if (null != homeId) {
            try {
                currentHelpUrl = homeId.getURL();
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("UaHelp: the home page of help set "
                                                   + helpSet.getHelpSetURL() + " has a bad URL: " + e);
            }
        }
    }

    /**
     * Returns the help page shown now.
     * @return its URL, or null if the help set names no home page
     */
    public URL getCurrentHelpUrl()
    {
        return currentHelpUrl;
    }
}
