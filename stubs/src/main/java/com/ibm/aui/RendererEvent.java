/* Stand-in for the AUIML runtime's com.ibm.aui.RendererEvent (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.EventObject;

/**
 * An event a {@link Renderer} sends to the application's listeners: it names
 * the renderer and the data element the event is about.
 * <p>
 * The event's source ({@link #getSource()}) is the data element, or the
 * renderer when the event is about no element (for example a CANCEL action
 * fired on behalf of the whole panel).
 */
public class RendererEvent extends EventObject {

    /** The renderer that fired the event. */
    protected Renderer renderer;

    /** The data element the event is about, null for none. */
    protected DataElement dataElement;

    /**
     * Creates an event.
     *
     * @param renderer the renderer that fires the event
     * @param dataElement the data element the event is about, null for none
     */
    public RendererEvent(Renderer renderer, DataElement dataElement) {
        super(dataElement != null ? (Object) dataElement : (Object) renderer);
        this.renderer = renderer;
        this.dataElement = dataElement;
    }

    /**
     * Answers the renderer that fired the event.
     *
     * @return the renderer
     */
    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * Answers the data element the event is about.
     *
     * @return the element, null for none
     */
    public DataElement getDataElement() {
        return dataElement;
    }

    /**
     * Answers the data definition of the renderer that fired the event, in
     * which the data element lives.
     *
     * @return the renderer's data definition
     */
    public DataDefinition getDataDefinition() {
        return renderer.getDataDefinition();
    }
}
