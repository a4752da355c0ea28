/* Stand-in for the AUIML runtime's com.ibm.aui.RendererActionEvent (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * An action event: the user pressed an action (a button, a menu item, a
 * wizard's NEXT, PREVIOUS, CANCEL or COMPLETE), or a panel was activated.
 * It carries the action's binding, the action type (the AUIML action
 * attribute, such as "CANCEL", "COMPLETE", "NEXT", "PREVIOUS" or
 * "ACTIVATED") and the data element that was current when the action
 * happened (for example the shown wizard page or the action group).
 */
public class RendererActionEvent extends RendererEvent {

    /** The action's binding, null for none. */
    protected String sBinding;

    /** The action type, null for none. */
    protected String sActionType;

    /** The element current when the action happened, null for none. */
    protected DataElement currentDataElement;

    /**
     * Creates an action event.
     *
     * @param renderer the renderer that fires the event
     * @param dataElement the action element (or the panel's root element)
     * @param sBinding the action's binding, null for none
     * @param sActionType the action type
     * @param currentDataElement the element current when the action happened, null for none
     */
    public RendererActionEvent(Renderer renderer, DataElement dataElement, String sBinding, String sActionType,
            DataElement currentDataElement) {
        super(renderer, dataElement);
        this.sBinding = sBinding;
        this.sActionType = sActionType;
        this.currentDataElement = currentDataElement;
    }

    /**
     * Answers the action's binding.
     *
     * @return the binding, null for none
     */
    public String getBinding() {
        return sBinding;
    }

    /**
     * Answers the action type.
     *
     * @return the action type, such as "CANCEL" or "NEXT"
     */
    public String getActionType() {
        return sActionType;
    }

    /**
     * Answers the element that was current when the action happened.
     *
     * @return the element, null for none
     */
    public DataElement getCurrentDataElement() {
        return currentDataElement;
    }
}
