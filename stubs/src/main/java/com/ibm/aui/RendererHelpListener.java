/* Stand-in for the AUIML runtime's com.ibm.aui.RendererHelpListener (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.EventListener;

/**
 * The application's help listener: a renderer asks it to show help for an
 * element. A listener that handles the request consumes the event.
 */
public interface RendererHelpListener extends EventListener {

    /**
     * Called when the user asks for help.
     *
     * @param event the help event; consume it to stop further listeners
     */
    public void helpRequested(RendererHelpEvent event);
}
