/* Stand-in for the AUIML runtime's com.ibm.aui.RendererActionListener (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.EventListener;

/**
 * The application's action listener: a renderer tells it of the actions the
 * user performs (buttons, menu items, wizard navigation, panel activation).
 */
public interface RendererActionListener extends EventListener {

    /**
     * Called when an action has been performed.
     *
     * @param event the action event
     */
    public void actionPerformed(RendererActionEvent event);
}
