/* Stand-in for the AUIML runtime's com.ibm.aui.DataElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * An element of a {@link DataDefinition}: one node of the element tree built
 * from an AUIML document. The runtime's own element classes
 * (com.ibm.aui.shared.CmElement and its subclasses) extend it; applications
 * and renderers pass elements back to the DataDefinition to read or change
 * them.
 */
public abstract class DataElement {

    /**
     * Answers the element's NAME attribute.
     *
     * @return the name, or null when the element has none
     */
    public abstract String getName();

    /**
     * Answers the AUIML tag the element was built from (such as "GROUP" or
     * "STRING").
     *
     * @return the tag name
     */
    public abstract String getTagName();
}
