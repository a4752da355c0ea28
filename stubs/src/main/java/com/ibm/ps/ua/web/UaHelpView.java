/* Stand-in for the user assistance library's com.ibm.ps.ua.web.UaHelpView (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.ua.web;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.frame.AWFrame;
import com.ibm.ps.wcl.core.trigger.FrameReloadManager;

/**
 * The WCL view of a help session: a frame of a WCL frameset that shows the
 * help session's current page; registered with the frame reload manager so that
 * its frame is reloaded when the user moves to another help page.
 */
public class UaHelpView extends AWFrame
{
    /** The help session shown. */
    private UaHelp uaHelp;

    /** The manager that reloads the view's frame. */
    private FrameReloadManager frameReloadManager;

    /**
     * Creates the view of a help session.
     * @param uaHelp the help session
     * @param frameReloadManager the manager that reloads the view's frame
     */
    public UaHelpView(UaHelp uaHelp, FrameReloadManager frameReloadManager)
    {
        this.uaHelp = uaHelp;
        this.frameReloadManager = frameReloadManager;
    }

    /**
     * Returns the URL the view's frame shows: the help session's current page.
     * @param context the rendering context
     * @return the page's URL, or null if the help set names no home page
     */
    protected String getFrameURL(RenderingContext context)
    {
        return (null == uaHelp.getCurrentHelpUrl()) ? null : uaHelp.getCurrentHelpUrl().toString();
    }
}
