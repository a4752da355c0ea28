/* Stand-in for the AUIML toolkit's com.ibm.ui.util.custom.UtCustomLoader (IBM; not to be had). Written from this project's callers. */
package com.ibm.ui.util.custom;

import com.ibm.aui.ElementRenderer;

/**
 * Loads the custom element renderers that are registered for a custom
 * element and a rendering technology.
 */
public class UtCustomLoader {

    /**
     * Loads and creates the custom element renderer registered for a custom
     * element and a technology.
     *
     * @param sElementName the name of the custom element
     * @param sTechnology the rendering technology (such as "html32")
     * @return a new renderer, null when none is registered
     * @exception ClassNotFoundException when the registered class cannot be found
     * @exception InstantiationException when the registered class cannot be created
     * @exception IllegalAccessException when the registered class cannot be accessed
     */
    public static ElementRenderer loadElementRenderer(String sElementName, String sTechnology)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("UtCustomLoader.loadElementRenderer");
    }
}
