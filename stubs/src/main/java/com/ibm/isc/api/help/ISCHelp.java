/* Stand-in for the Integrated Solutions Console's com.ibm.isc.api.help.ISCHelp (IBM; not to be had). Written from this project's callers. */
package com.ibm.isc.api.help;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.File;

import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 * The console's help service for portlets. Help plug-ins are folders on the class path
 * named after the plug-in; the help file's body is written into the portlet's response.
 */
public class ISCHelp
{
    /**
     * Creates the help service; its members are static.
     */
    private ISCHelp()
    {
    }

    /**
     * Writes the console's help page for a help file to a portlet's response: the body of
     * the HTML file, read from the class path.
     * @param request the portlet request (help mode)
     * @param response the portlet response the help page is written to
     * @param sHelpFile the help file: help plug-in name, file separator, path of the HTML file
     * @exception PortletException when there is no such help file
     * @exception IOException when the output fails
     */
    public static void ConsolePortlethelp(PortletRequest request, PortletResponse response,
                                          String sHelpFile)
        throws PortletException, IOException
    {
        String sPath = sHelpFile.replace(File.separatorChar, '/');
        InputStream in = ISCHelp.class.getClassLoader().getResourceAsStream(sPath);
        if (in == null) {
            throw new PortletException("ISCHelp: no help file " + sPath);
        }
        StringBuffer sbPage = new StringBuffer();
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            char[] buffer = new char[4096];
            int iCount = reader.read(buffer);
            while (iCount > 0) {
                sbPage.append(buffer, 0, iCount);
                iCount = reader.read(buffer);
            }
        } finally {
            reader.close();
        }
        String sPage = sbPage.toString();
        String sLower = sPage.toLowerCase();
        int iBody = sLower.indexOf("<body");
        int iEnd = sLower.lastIndexOf("</body");
        if (iBody >= 0 && iEnd > iBody) {
            sPage = sPage.substring(sPage.indexOf('>', iBody) + 1, iEnd);
        }
        response.getWriter().print(sPage);
    }
}
