/* Stand-in for the AUIML runtime's com.ibm.aui.BaseDataDefinition (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A base for {@link DataDefinition} implementations: it keeps what every
 * definition has apart from its element tree, the name of the resource (the
 * AUIML document) it was read from. Subclasses implement the element
 * operations.
 */
public abstract class BaseDataDefinition implements DataDefinition {

    /** The name of the resource the definition was read from, null when not known. */
    protected String sResourceName = null;

    /**
     * Answers the name of the resource (the AUIML document) the definition
     * was read from.
     *
     * @return the resource name, null when not known
     */
    public String getResourceName() {
        return sResourceName;
    }
}
