/* Part of the plain portal stand-in (see PortalServlet): the portal's Client, read from the User-Agent header. */
package org.apache.jetspeed.portal;

import org.apache.jetspeed.portlet.Capability;
import org.apache.jetspeed.portlet.Client;

/**
 * The browser a request comes from, as its User-Agent header names it: "MSIE v" is
 * Microsoft Internet Explorer, "Konqueror/v" KDE Konqueror, "Mozilla/v" below 5 (not
 * "compatible") Netscape Navigator; otherwise the first product token's name and version
 * with the last product token's name as the model.
 */
class PortalClient implements Client
{
    /** The maker, null when not known. */
    private String sManufacturer = null;

    /** The model, null when not known. */
    private String sModel = null;

    /** The version, null when not known. */
    private String sVersion = null;

    /** Whether a User-Agent was sent at all. */
    private boolean bBrowser;

    /**
     * Reads the client from a User-Agent header.
     * @param sUserAgent the header, may be null
     */
    PortalClient(String sUserAgent)
    {
        bBrowser = sUserAgent != null && sUserAgent.trim().length() > 0;
        if (!bBrowser) {
            return;
        }
        int iIE = sUserAgent.indexOf("MSIE ");
        int iKonqueror = sUserAgent.indexOf("Konqueror/");
        if (iIE >= 0) {
            sManufacturer = "Microsoft";
            sModel = "Internet Explorer";
            sVersion = versionAt(sUserAgent, iIE + 5);
        } else if (iKonqueror >= 0) {
            sManufacturer = "KDE";
            sModel = "Konqueror";
            sVersion = versionAt(sUserAgent, iKonqueror + 10);
        } else {
            String sFirst = sUserAgent.trim().split(" ")[0];
            int iSlash = sFirst.indexOf('/');
            sManufacturer = iSlash < 0 ? sFirst : sFirst.substring(0, iSlash);
            sVersion = iSlash < 0 ? null : versionAt(sFirst, iSlash + 1);
            String[] tokens = sUserAgent.trim().split(" ");
            String sLast = tokens[tokens.length - 1];
            sModel = sLast.indexOf('/') < 0 ? sLast : sLast.substring(0, sLast.indexOf('/'));
            if ("Mozilla".equals(sManufacturer) && major() < 5 && sUserAgent.indexOf("compatible") < 0) {
                sManufacturer = "Netscape";
                sModel = "Navigator";
            }
        }
    }

    /**
     * Returns the version number that starts at an index: digits and dots.
     * @param s the text
     * @param iStart the index
     * @return the version, null when there is none
     */
    private static String versionAt(String s, int iStart)
    {
        int i = iStart;
        while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
            i++;
        }
        return i > iStart ? s.substring(iStart, i) : null;
    }

    /**
     * Returns the major version, 0 when there is none.
     * @return the major version
     */
    private int major()
    {
        if (sVersion == null) {
            return 0;
        }
        int iDot = sVersion.indexOf('.');
        try {
            return Integer.parseInt(iDot < 0 ? sVersion : sVersion.substring(0, iDot));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the markup the client takes: HTML.
     * @return "html"
     */
    public String getMarkupName()
    {
        // This stub always answers "html", whatever the User-Agent says; a portal that serves
        // several markups reports the one the device takes, such as "wml".
        return "html";
    }

    /**
     * Returns the maker of the client.
     * @return the manufacturer, null when not known
     */
    public String getManufacturer()
    {
        return sManufacturer;
    }

    /**
     * Returns the client's model.
     * @return the model, null when not known
     */
    public String getModel()
    {
        return sModel;
    }

    /**
     * Returns the client's version.
     * @return the version, null when not known
     */
    public String getVersion()
    {
        return sVersion;
    }

    /**
     * Tells whether the client has a capability: a named browser runs JavaScript and nests
     * tables; HTML 4.0 takes Internet Explorer or Navigator 4 or later, or any other browser.
     * @param capability the capability
     * @return true if it has
     */
    public boolean isCapableOf(Capability capability)
    {
        if (capability == Capability.HTML_4_0) {
            boolean bOld = ("Microsoft".equals(sManufacturer) || "Netscape".equals(sManufacturer)) && major() < 4;
            return bBrowser && !bOld;
        }
        return bBrowser;
    }
}
