/* Stand-in for the AUIML toolkit's com.ibm.ui.util.custom.UtCustomLoader (IBM; not to be had). Written from this project's callers. */
package com.ibm.ui.util.custom;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.ibm.aui.ElementRenderer;

/**
 * Loads the custom element renderers that are registered for a custom
 * element and a rendering technology. The registry is the class-path
 * resource "customelements.properties": a key "&lt;element name&gt;.&lt;technology&gt;"
 * (such as "MyChart.html32") names the ElementRenderer class.
 */
public class UtCustomLoader {

    /** The class-path resource of the registry. */
    private static final String REGISTRY = "customelements.properties";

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
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = UtCustomLoader.class.getClassLoader();
        InputStream in = loader.getResourceAsStream(REGISTRY);
        if (in == null)
            return null;
        Properties registry = new Properties();
        try {
            registry.load(in);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
        String sClass = registry.getProperty(sElementName + "." + sTechnology);
        if (sClass == null)
            return null;
        return (ElementRenderer) Class.forName(sClass.trim(), true, loader).newInstance();
    }
}
