/* Stand-in for the AUIML runtime's com.ibm.aui.RendererSelectionEvent (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A selection event: the user changed the selection of a list element
 * (choice, table, tree) or the shown page of a group.
 */
public class RendererSelectionEvent extends RendererEvent {

    /** The element's binding, null for none. */
    protected String sBinding;

    /**
     * Creates a selection event.
     *
     * @param renderer the renderer that fires the event
     * @param dataElement the element whose selection changed
     * @param sBinding the element's binding, null for none
     */
    public RendererSelectionEvent(Renderer renderer, DataElement dataElement, String sBinding) {
        super(renderer, dataElement);
        this.sBinding = sBinding;
    }

    /**
     * Answers the element's binding.
     *
     * @return the binding, null for none
     */
    public String getBinding() {
        return sBinding;
    }
}
