/* Stand-in for the AUIML runtime's com.ibm.aui.RendererHelpListener (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.EventListener;

/**
 * The application's help listener: a renderer asks it to show help for an
 * element.
 */
public interface RendererHelpListener extends EventListener {

    /**
     * Called when the user asks for help.
     *
     * @param event the help event
     */
    public void helpRequested(RendererHelpEvent event);
}
