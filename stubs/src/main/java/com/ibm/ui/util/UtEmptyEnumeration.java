/* Stand-in for the AUIML toolkit's com.ibm.ui.util.UtEmptyEnumeration (IBM; not to be had). Written from this project's callers. */
package com.ibm.ui.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration of nothing, for elements that have no children.
 */
public class UtEmptyEnumeration implements Enumeration {

    /**
     * Creates an empty enumeration.
     */
    public UtEmptyEnumeration() {
    }

    /**
     * Answers whether there are more elements: never.
     *
     * @return false
     */
    public boolean hasMoreElements() {
        return false;
    }

    /**
     * Answers the next element: there is none.
     *
     * @return never returns
     * @exception NoSuchElementException always
     */
    public Object nextElement() {
        throw new NoSuchElementException("UtEmptyEnumeration");
    }
}
