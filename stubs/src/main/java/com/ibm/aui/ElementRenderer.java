/* Stand-in for the AUIML runtime's com.ibm.aui.ElementRenderer (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A custom element renderer: application code that renders a custom GROUP
 * element itself. A renderer finds it in its properties under
 * "&lt;element name&gt;.ELEMENTRENDERER" or loads it with
 * com.ibm.ui.util.custom.UtCustomLoader, asks it for the element's content
 * and hands it the values the user posts.
 */
public interface ElementRenderer {

    /**
     * Renders the custom element.
     *
     * @param sElementName the name of the custom element
     * @param renderer the renderer that shows the element
     * @return the rendered content; web renderers expect a java.io.Reader of markup
     * @exception RendererException when the element cannot be rendered
     */
    public Object render(String sElementName, Renderer renderer) throws RendererException;

    /**
     * Stores the value the user posted for the custom element.
     *
     * @param sValue the posted value
     * @exception RendererException when the value cannot be stored
     */
    public void storeValue(String sValue) throws RendererException;

    /**
     * Loads the element's value from the application.
     *
     * @param sElementName the name of the custom element
     * @exception RendererException when the value cannot be loaded
     */
    public void loadValue(String sElementName) throws RendererException;
}
