package com.ibm.mdr;

import com.ibm.aui.Renderer;

/**
 * A renderer that writes web pages and takes events from the browser.
 */
public interface IDrWebRenderer extends Renderer
{
    /** Returns the unique id of the renderer. */
    public String getID();

    /** Builds the page for the event and returns it. */
    public StringBuffer getWebPage(IDrWebEvent driverEvent);

    /** Returns the page last built. */
    public StringBuffer getCachedWebPage();

    /** Keeps a built page. */
    public void setCachedWebPage(StringBuffer page);

    /** Tells whether the renderer is processing an event. */
    public boolean isProcessingEvent();

    /** Processes an event from the browser. */
    public void eventFromWeb(IDrWebEvent driverEvent);

    /** Tells whether the browser must be refreshed. */
    public boolean getRefreshBrowser();

    /** Sets whether the browser must be refreshed. */
    public void setRefreshBrowser(boolean value);
}
