/* Stand-in for the AUIML runtime's com.ibm.aui.RendererHelpEvent (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.EventObject;

/**
 * A help event: the user asked for help on a data element of a group. The
 * renderer hands it to its help listeners in turn while it is not consumed
 * (no listener in this project consumes one, so each listener gets it).
 * <p>
 * The event's source ({@link #getSource()}) is the data element, or the
 * renderer when the event is about no element.
 */
public class RendererHelpEvent extends EventObject {

    /** The renderer that fired the event. */
    protected Renderer renderer;

    /** The group the element belongs to, null for none. */
    protected DataElement group;

    /** The element help was asked for, null for none. */
    protected DataElement dataElement;

    /** The kind of help asked for. */
    protected int iType;

    /** True once a listener has handled the event. */
    protected boolean bConsumed = false;

    /**
     * Creates a help event.
     *
     * @param renderer the renderer that fires the event
     * @param group the group the element belongs to, null for none
     * @param dataElement the element help is asked for, null for none
     * @param iType the kind of help asked for
     */
    public RendererHelpEvent(Renderer renderer, DataElement group, DataElement dataElement, int iType) {
        super(dataElement != null ? (Object) dataElement : (Object) renderer);
        this.renderer = renderer;
        this.group = group;
        this.dataElement = dataElement;
        this.iType = iType;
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
     * Answers the group the element belongs to.
     *
     * @return the group, null for none
     */
    public DataElement getGroup() {
        return group;
    }

    /**
     * Answers the element help was asked for.
     *
     * @return the element, null for none
     */
    public DataElement getDataElement() {
        return dataElement;
    }

    /**
     * Answers the kind of help asked for.
     *
     * @return the help type
     */
    public int getType() {
        return iType;
    }

    /**
     * Answers whether a listener has handled the event.
     *
     * @return true once consumed
     */
    public boolean isConsumed() {
        return bConsumed;
    }
}
