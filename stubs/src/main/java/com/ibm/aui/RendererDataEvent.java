/* Stand-in for the AUIML runtime's com.ibm.aui.RendererDataEvent (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A data event: a renderer needs the value of an element bound to the
 * application (valueNeeded), the user changed a value (valueChanged), or a
 * panel has finished loading its data (dataCompleted). It carries the
 * element's binding (the application's name for the data) and the value.
 */
public class RendererDataEvent extends RendererEvent {

    /** The element's binding, null for none. */
    protected String sBinding;

    /** The value (the new value of a changed element), null for none. */
    protected Object value;

    /**
     * Creates a data event.
     *
     * @param renderer the renderer that fires the event
     * @param dataElement the data element the event is about
     * @param sBinding the element's binding, null for none
     * @param value the value, null for none
     */
    public RendererDataEvent(Renderer renderer, DataElement dataElement, String sBinding, Object value) {
        super(renderer, dataElement);
        this.sBinding = sBinding;
        this.value = value;
    }

    /**
     * Answers the element's binding.
     *
     * @return the binding, null for none
     */
    public String getBinding() {
        return sBinding;
    }

    /**
     * Answers the value the event carries.
     *
     * @return the value, null for none
     */
    public Object getValue() {
        return value;
    }
}
