/* Stand-in for the AUIML runtime's com.ibm.aui.RendererChangeListener (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.EventListener;

/**
 * The application's change listener: a renderer tells it when a panel's data
 * is complete and when a selection changes.
 */
public interface RendererChangeListener extends EventListener {

    /**
     * Called when a panel has finished rendering its data.
     *
     * @param event the data event naming the panel's group and its binding
     */
    public void dataCompleted(RendererDataEvent event);

    /**
     * Called when the selection of a list element or the shown page of a
     * group changes.
     *
     * @param event the selection event
     */
    public void selectionChanged(RendererSelectionEvent event);
}
