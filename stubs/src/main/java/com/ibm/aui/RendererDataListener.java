/* Stand-in for the AUIML runtime's com.ibm.aui.RendererDataListener (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.EventListener;

/**
 * The application's data listener: a renderer asks it for the values of
 * bound elements and tells it of changed values. A renderer has one data
 * listener at a time.
 */
public interface RendererDataListener extends EventListener {

    /**
     * Called when a renderer needs the value of a bound element to show it;
     * the listener sets the value in the data definition.
     *
     * @param event the event naming the element and its binding
     * @exception DataException when the value cannot be supplied
     */
    public void valueNeeded(RendererDataEvent event) throws DataException;

    /**
     * Called when the user changed the value of a bound element.
     *
     * @param event the event naming the element, its binding and the new value
     * @exception DataException when the listener rejects the value (validation failure)
     */
    public void valueChanged(RendererDataEvent event) throws DataException;
}
