/* Stand-in for the AUIML runtime's com.ibm.aui.RendererTableDataEvent (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A data event for a large table whose rows the application supplies a
 * window at a time: besides the binding and value it says which rows are
 * needed (the first row and the number of rows) and whether all the
 * children of the table element are to be filled.
 */
public class RendererTableDataEvent extends RendererDataEvent {

    /** True when all the children of the table element are to be filled. */
    protected boolean bAllChildren;

    /** The index of the first row needed. */
    protected int iStartRow;

    /** The number of rows needed. */
    protected int iRowCount;

    /**
     * Creates a table data event.
     *
     * @param renderer the renderer that fires the event
     * @param dataElement the table element
     * @param sBinding the table's binding, null for none
     * @param value the value, null for none
     * @param bAllChildren true when all the children of the table element are to be filled
     * @param iStartRow the index of the first row needed
     * @param iRowCount the number of rows needed
     */
    public RendererTableDataEvent(Renderer renderer, DataElement dataElement, String sBinding, Object value,
            boolean bAllChildren, int iStartRow, int iRowCount) {
        super(renderer, dataElement, sBinding, value);
        this.bAllChildren = bAllChildren;
        this.iStartRow = iStartRow;
        this.iRowCount = iRowCount;
    }
}
