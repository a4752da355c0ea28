/* Stand-in for the Integrated Solutions Console's com.ibm.isc.api.help.ISCHelp (IBM; not to be had). Written from this project's callers. */
package com.ibm.isc.api.help;

import java.io.IOException;

import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 * The console's help service for portlets.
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
     * Writes the console's help page for a help file to a portlet's response.
     * @param request the portlet request (help mode)
     * @param response the portlet response the help page is written to
     * @param sHelpFile the help file: help plug-in name, file separator, path of the HTML file
     * @exception PortletException when the help can not be shown
     * @exception IOException when the output fails
     */
    public static void ConsolePortlethelp(PortletRequest request, PortletResponse response,
                                          String sHelpFile)
        throws PortletException, IOException
    {
        throw new UnsupportedOperationException("ISCHelp.ConsolePortlethelp");
    }
}
