/* Stand-in for the AUIML runtime's com.ibm.aui.RendererFactory (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

/**
 * Creates the renderers of one renderer technology for one user, and the
 * containers they show their panels in. A renderer is created from an AUIML
 * document (named, or read from a reader) and the name of its data group, or
 * from a data definition.
 */
public interface RendererFactory {

    /**
     * Creates a renderer container.
     *
     * @return the new container, null when the factory has been destroyed
     */
    public RendererContainer createRendererContainer();

    /**
     * Disposes of a renderer container.
     *
     * @param container the container
     */
    public void destroyRendererContainer(RendererContainer container);

    /**
     * Creates a renderer for a data group of a named AUIML document, in the
     * default container.
     *
     * @param sDocument the name of the AUIML document
     * @param sDataGroup the name of the data group
     * @param locale the locale
     * @return the renderer
     * @exception RendererException when the renderer cannot be created
     */
    public Renderer createRenderer(String sDocument, String sDataGroup, Locale locale) throws RendererException;

    /**
     * Creates a renderer for a data group of a named AUIML document.
     *
     * @param sDocument the name of the AUIML document
     * @param sDataGroup the name of the data group
     * @param locale the locale
     * @param container the container, null for the default one
     * @return the renderer
     * @exception RendererException when the renderer cannot be created
     */
    public Renderer createRenderer(String sDocument, String sDataGroup, Locale locale, RendererContainer container)
            throws RendererException;

    /**
     * Creates a renderer for a data group of a named AUIML document.
     *
     * @param sDocument the name of the AUIML document
     * @param sDataGroup the name of the data group
     * @param locale the locale
     * @param container the container, null for the default one
     * @param properties the renderer's properties, null for none
     * @return the renderer
     * @exception RendererException when the renderer cannot be created
     */
    public Renderer createRenderer(String sDocument, String sDataGroup, Locale locale, RendererContainer container,
            Properties properties) throws RendererException;

    /**
     * Creates a renderer for a data group of an AUIML document read from a
     * reader, in the default container.
     *
     * @param document the AUIML document
     * @param config a second reader (configuration or style), null for none
     * @param sDataGroup the name of the data group
     * @param locale the locale
     * @return the renderer
     * @exception RendererException when the renderer cannot be created
     */
    public Renderer createRenderer(Reader document, Reader config, String sDataGroup, Locale locale)
            throws RendererException;

    /**
     * Creates a renderer for a data group of an AUIML document read from a
     * reader.
     *
     * @param document the AUIML document
     * @param config a second reader (configuration or style), null for none
     * @param sDataGroup the name of the data group
     * @param locale the locale
     * @param container the container, null for the default one
     * @return the renderer
     * @exception RendererException when the renderer cannot be created
     */
    public Renderer createRenderer(Reader document, Reader config, String sDataGroup, Locale locale,
            RendererContainer container) throws RendererException;

    /**
     * Creates a renderer for a data group of an AUIML document read from a
     * reader.
     *
     * @param document the AUIML document
     * @param config a second reader (configuration or style), null for none
     * @param sDataGroup the name of the data group
     * @param locale the locale
     * @param container the container, null for the default one
     * @param properties the renderer's properties, null for none
     * @return the renderer
     * @exception RendererException when the renderer cannot be created
     */
    public Renderer createRenderer(Reader document, Reader config, String sDataGroup, Locale locale,
            RendererContainer container, Properties properties) throws RendererException;

    /**
     * Creates a renderer for a data definition.
     *
     * @param dataDefinition the data definition
     * @param locale the locale
     * @param container the container, null for the default one
     * @param properties the renderer's properties, null for none
     * @return the renderer
     * @exception RendererException when the renderer cannot be created
     */
    public Renderer createRenderer(DataDefinition dataDefinition, Locale locale, RendererContainer container,
            Properties properties) throws RendererException;

    /**
     * Sets the user the factory works for.
     *
     * @param user the user context
     */
    public void setUserContext(UserContext user);

    /**
     * Answers the user the factory works for.
     *
     * @return the user context
     */
    public UserContext getUserContext();
}
