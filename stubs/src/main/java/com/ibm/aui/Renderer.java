/* Stand-in for the AUIML runtime's com.ibm.aui.Renderer (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.Locale;
import java.util.Properties;

/**
 * A renderer shows the panels of one {@link DataDefinition} (the element
 * tree of an AUIML data group) to the user in some technology, and reports
 * what the user does to the application's listeners. A
 * {@link RendererFactory} creates renderers.
 * <p>
 * The data definition may be changed by the application only while it holds
 * the update lock ({@link #requestDataDefinitionUpdate()} /
 * {@link #releaseDataDefinitionUpdate()}).
 */
public interface Renderer {

    /**
     * Sets the data listener (a renderer has one).
     *
     * @param listener the listener
     */
    public void addRendererDataListener(RendererDataListener listener);

    /**
     * Removes the data listener.
     *
     * @param listener the listener
     */
    public void removeRendererDataListener(RendererDataListener listener);

    /**
     * Adds an action listener.
     *
     * @param listener the listener
     */
    public void addRendererActionListener(RendererActionListener listener);

    /**
     * Removes an action listener.
     *
     * @param listener the listener
     */
    public void removeRendererActionListener(RendererActionListener listener);

    /**
     * Adds a change listener.
     *
     * @param listener the listener
     */
    public void addRendererChangeListener(RendererChangeListener listener);

    /**
     * Removes a change listener.
     *
     * @param listener the listener
     */
    public void removeRendererChangeListener(RendererChangeListener listener);

    /**
     * Adds a help listener.
     *
     * @param listener the listener
     */
    public void addRendererHelpListener(RendererHelpListener listener);

    /**
     * Removes a help listener.
     *
     * @param listener the listener
     */
    public void removeRendererHelpListener(RendererHelpListener listener);

    /**
     * Answers the data definition the renderer shows.
     *
     * @return the data definition
     */
    public DataDefinition getDataDefinition();

    /**
     * Answers the name of the data group the renderer shows.
     *
     * @return the data group name
     */
    public String getDataGroupName();

    /**
     * Answers the locale the renderer shows its panels in.
     *
     * @return the locale
     */
    public Locale getLocale();

    /**
     * Answers the URI of the AUIML document the renderer was created from.
     *
     * @return the URI, null when created from a reader or a data definition
     */
    public String getURI();

    /**
     * Shows the renderer's panel to the user.
     *
     * @exception RendererException when the panel cannot be shown
     */
    public void invoke() throws RendererException;

    /**
     * Stops showing the renderer's panel.
     */
    public void deactivate();

    /**
     * Sets whether the renderer is shown and still active.
     *
     * @param bActive true when active
     */
    public void setActive(boolean bActive);

    /**
     * Answers whether the renderer is shown and still active.
     *
     * @return true when active
     */
    public boolean isActive();

    /**
     * Shows a panel (a group) of the data definition.
     *
     * @param sPanel the path (name) of the panel to show
     * @exception RendererException when the panel cannot be shown
     */
    public void display(String sPanel) throws RendererException;

    /**
     * Removes the renderer and frees what it holds.
     */
    public void dispose();

    /**
     * Asks for the lock to update the data definition, without waiting.
     *
     * @return true when the lock has been acquired
     */
    public boolean requestDataDefinitionUpdate();

    /**
     * Asks for the lock to update the data definition and waits for it.
     *
     * @exception InterruptedException when the wait is interrupted
     */
    public void requestDataDefinitionUpdateAndWait() throws InterruptedException;

    /**
     * Releases the lock to update the data definition.
     */
    public void releaseDataDefinitionUpdate();

    /**
     * Answers whether the data definition may now be updated.
     *
     * @return true when updates are allowed
     */
    public boolean isDataDefinitionUpdatable();

    /**
     * Stores the value the user entered for an element (and its children)
     * by firing valueChanged events.
     *
     * @param dataElement the element
     * @exception DataException when the application rejects a value
     */
    public void storeValue(DataElement dataElement) throws DataException;

    /**
     * Stores every value the user changed.
     *
     * @exception DataException for the first value the application rejects
     */
    public void storeAllValues() throws DataException;

    /**
     * Gets a new value for an element from the application.
     *
     * @param dataElement the element
     * @exception DataException when the value cannot be had
     */
    public void refreshValue(DataElement dataElement) throws DataException;

    /**
     * Gets new values for all elements from the application.
     *
     * @exception DataException when a value cannot be had
     */
    public void refreshAllValues() throws DataException;

    /**
     * Answers the container the renderer shows its panels in.
     *
     * @return the container
     */
    public RendererContainer getRendererContainer();

    /**
     * Sets the renderer's properties (the data group's .properties settings).
     *
     * @param properties the properties
     */
    public void setProperties(Properties properties);

    /**
     * Answers the renderer's properties.
     *
     * @return the properties
     */
    public Properties getProperties();

    /**
     * Answers one of the renderer's properties.
     *
     * @param sName the property name
     * @return the value, null when not set
     */
    public String getProperty(String sName);
}
