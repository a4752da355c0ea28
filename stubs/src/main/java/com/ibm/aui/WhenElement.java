/* Stand-in for the AUIML runtime's com.ibm.aui.WhenElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A WHEN element of a {@link DataDefinition}: a condition attached to a data
 * element (for example "when this choice item is selected") with the
 * changes to make when it holds. The runtime's element class for WHEN
 * (com.ibm.aui.shared.CmWhenElement, a data element) implements it; callers
 * get the WHEN elements of an element with
 * {@link DataDefinition#getWhenElements(DataElement)}.
 */
public interface WhenElement {
}
