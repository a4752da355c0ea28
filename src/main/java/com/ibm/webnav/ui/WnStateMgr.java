package com.ibm.webnav.ui;

import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.webnav.html32.WnMetaCustomElement;

import java.util.Hashtable;

/**
 * The state manager of a <code>WnWebRenderer</code> (the HTML 3.2 renderer):
 * it keeps the web state tree (the page built from the renderer's data
 * definition), applies the requests of the browser to it and to the data
 * model, rebuilds what changed, locks the data definition against the
 * application's listeners while it works, and tells the renderer's consumer
 * when a page is ready.
 * <p>
 * Its counterpart for the HTML 4.0 renderer is <code>com.ibm.mdr.DrStateMgr</code>,
 * which does the same for a <code>DrRenderer</code> with WCL components.
 * </p>
 */
public class WnStateMgr implements WnDefines
{
    /** The renderer whose panel this state manager keeps. */
    protected WnWebRenderer renderer = null;

    /** The data definition (the AUIML element tree) of the panel. */
    protected CmDataDefinition dataDef = null;

    /** The root element of the panel. */
    protected CmDataElement rootElement = null;

    /** Name of the group to show first; null for the root. */
    protected String sCurrent = null;

    /** True while a user event is being processed. */
    protected boolean bIsProcessingEvent = false;

    /** True when the web state tree has to be rebuilt before the next page. */
    protected boolean bTreeNeedsRebuilt = false;

    /**
     * Creates the state manager of a renderer.
     *
     * @param r        the renderer
     * @param def      the renderer's data definition
     * @param current  name of the group to show first, or null for the root
     *                 element of the data definition
     */
    public WnStateMgr(WnWebRenderer r, CmDataDefinition def, String current)
    {
        renderer = r;
        dataDef = def;
        sCurrent = current;
        if (def != null)
        {
            rootElement = (CmDataElement) def.getRootElement();
        }
    }

    /**
     * Returns the data definition this state manager works on.
     *
     * @return the data definition
     */
    public CmDataDefinition getDataDef()
    {
        return dataDef;
    }

    /**
     * Returns the root element of the panel.
     *
     * @return the root data element
     */
    public CmDataElement getRootElement()
    {
        return rootElement;
    }

    /**
     * Sets the root element of the panel.
     *
     * @param root the root data element
     */
    public void setRootElement(CmDataElement root)
    {
        rootElement = root;
    }

    /**
     * Tells whether a user event is being processed (the renderer is busy).
     *
     * @return true while <code>eventFromUser</code> works
     */
    public boolean isProcessingEvent()
    {
        return bIsProcessingEvent;
    }

    /**
     * Marks whether the web state tree has to be rebuilt before the next page
     * is sent (set by the beans when a change alters the page's structure).
     *
     * @param bNeedsRebuilt true if the tree must be rebuilt
     */
    public void setBTreeNeedsRebuilt(boolean bNeedsRebuilt)
    {
        bTreeNeedsRebuilt = bNeedsRebuilt;
    }

    /**
     * Tells whether the web state tree has to be rebuilt before the next page.
     *
     * @return true if the tree must be rebuilt
     */
    public boolean doesTreeNeedRebuilt()
    {
        return bTreeNeedsRebuilt;
    }

    /**
     * Shows the panel: called by <code>WnRendererManager.invoke</code> when the
     * renderer is invoked. Must, under the state manager's lock of the data
     * definition: prepare the data tree (user on every element, tables through
     * <code>preprocessTable</code>, valueNeeded events through
     * <code>renderer.fireValueNeededEvent</code> for bound elements), build the
     * web state tree (<code>WnElementMatcher.createStateTree(dataDef, userId)</code>
     * or <code>WnTagMediator.buildWebTree</code>, for the output type
     * <code>renderer.getOutputType()</code>), assign the element ids
     * (<code>getIdMgr().assignIds()</code>), show the group named in the
     * constructor, run <code>renderer.notifyDataSynchHandlers()</code>, and
     * finally call <code>renderer.getConsumer().panelReady(renderer)</code>, as
     * <code>DrStateMgr.invoke()</code> does for the HTML 4.0 renderer.
     *
     * @throws Exception (a <code>RendererException</code> or other) if the page
     *                   cannot be built
     */
    public void invoke() throws Exception
    {
        throw new UnsupportedOperationException("WnStateMgr.invoke");
    }

    /**
     * Applies a request of the browser to the panel: called by
     * <code>WnWebRenderer.eventFromWeb</code> with the request's key values.
     * Must set <code>isProcessingEvent()</code> while it works; find the element
     * of every key with <code>getIdMgr().findElementForID(key)</code> and update
     * it with <code>updateState(renderer, value, 10)</code> (stores and checks the
     * value), then fire the events of the pressed control and of the changed
     * items with <code>updateState(renderer, value, 20)</code>; run the data
     * synchronisation handlers; rebuild the elements in
     * <code>renderer.getRebuildList()</code> (or the whole tree when
     * <code>doesTreeNeedRebuilt()</code>); and then hand the new page to the
     * consumer with <code>panelReady(renderer)</code> unless the renderer was
     * disposed.
     *
     * @param keyValues the key values of the request (see
     *                  <code>com.ibm.mdr.DrHttpRequestDecoder</code>)
     */
    public void eventFromUser(Hashtable keyValues)
    {
        throw new UnsupportedOperationException("WnStateMgr.eventFromUser");
    }

    /**
     * Returns the root of the web state tree, the page element that
     * <code>WnWebRenderer.getWebPage</code> filters and writes out; it is a
     * <code>WnWebStateTree</code> (<code>WnHtmlDoctypeElement</code>). Must
     * build the tree first if it was not built yet.
     *
     * @return the root web element of the page
     */
    public WnWebElement getWebStateTree()
    {
        throw new UnsupportedOperationException("WnStateMgr.getWebStateTree");
    }

    /**
     * Tells the state manager whether its renderer is the active one of its
     * container. Activating must fire the activation events of the shown
     * groups when no rebuild is pending; deactivating must release a lock the
     * state manager still holds on the data definition
     * (see <code>DrStateMgr.setActive</code>).
     *
     * @param bActive true when the renderer becomes active
     */
    public void setActive(boolean bActive)
    {
        throw new UnsupportedOperationException("WnStateMgr.setActive");
    }

    /**
     * Releases the web state tree, the id manager and the data definition,
     * interrupts threads waiting for the data definition lock, and drops the
     * reference to the renderer. Called when the renderer is disposed.
     */
    public void destroy()
    {
        throw new UnsupportedOperationException("WnStateMgr.destroy");
    }

    /**
     * Shows the element with the given name and all its parents (selects the
     * tab or wizard page it lies on) and marks them for rebuilding.
     *
     * @param sElement the name of a data element of the data definition
     * @throws Exception if there is no element with that name
     */
    public void display(String sElement) throws Exception
    {
        throw new UnsupportedOperationException("WnStateMgr.display");
    }

    /**
     * Shows the given element and all its parents: sets it shown, makes a
     * group the selected page of a tabbed or wizard parent
     * (<code>WnUtilities.setGroup</code>), and marks the parents for rebuilding;
     * used by the beans to show the first invalid field after a submit.
     *
     * @param element the element to show
     * @throws Exception if the element is null
     */
    public void display(CmDataElement element) throws Exception
    {
        throw new UnsupportedOperationException("WnStateMgr.display");
    }

    /**
     * Rebuilds the part of the web state tree that shows the given element,
     * so that values cached in its web elements are built afresh
     * (<code>WnWebStateTree.rebuildElement</code>).
     *
     * @param element the data element whose web elements are rebuilt
     */
    public void rebuildStateTree(CmDataElement element)
    {
        throw new UnsupportedOperationException("WnStateMgr.rebuildStateTree");
    }

    /**
     * Lets an application listener lock the data definition for changes.
     *
     * @return true if the listener holds the lock now; false if the state
     *         manager holds it
     */
    public boolean requestDataDefinitionUpdate()
    {
        throw new UnsupportedOperationException("WnStateMgr.requestDataDefinitionUpdate");
    }

    /**
     * Locks the data definition for a listener, waiting until the state
     * manager releases it; sets the renderer's refresh flag so that the
     * browser asks for the changed page.
     *
     * @throws InterruptedException if the renderer was destroyed while waiting
     */
    public void requestDataDefinitionUpdateAndWait() throws InterruptedException
    {
        throw new UnsupportedOperationException("WnStateMgr.requestDataDefinitionUpdateAndWait");
    }

    /**
     * Releases a listener's lock of the data definition and wakes the next
     * thread waiting for it.
     */
    public void releaseDataDefinitionUpdate()
    {
        throw new UnsupportedOperationException("WnStateMgr.releaseDataDefinitionUpdate");
    }

    /**
     * Tells whether a listener holds the lock of the data definition.
     *
     * @return true if the data definition may be changed now
     */
    public boolean isDataDefinitionUpdatable()
    {
        throw new UnsupportedOperationException("WnStateMgr.isDataDefinitionUpdatable");
    }

    /**
     * Takes a value the application changed in the data model into the page:
     * rebuilds the element's web elements, or, while the data definition is
     * locked, remembers the element and sets
     * <code>renderer.setRefreshBrowser(true)</code> so that the browser fetches
     * the new page.
     *
     * @param element the changed data element
     * @throws DataException if the value cannot be taken
     */
    public void refreshValue(DataElement element) throws DataException
    {
        throw new UnsupportedOperationException("WnStateMgr.refreshValue");
    }

    /**
     * Takes all values of the data model into the page (refreshes the root
     * element and rebuilds the whole tree).
     *
     * @throws DataException if the values cannot be taken
     */
    public void refreshAllValues() throws DataException
    {
        throw new UnsupportedOperationException("WnStateMgr.refreshAllValues");
    }

    /**
     * Registers a custom component (an element built by an application's
     * <code>ElementRenderer</code>) under its element name, so that its value is
     * taken from the request and given to it on submit.
     *
     * @param sName     the name of the custom element
     * @param component the element that shows it
     */
    public void registerCustomComponent(String sName, WnMetaCustomElement component)
    {
        throw new UnsupportedOperationException("WnStateMgr.registerCustomComponent");
    }

    /**
     * Prepares a TABLE element before its page is built (used by both
     * renderers, see <code>DrStateMgr.preProcessDataTree</code>): brings its rows
     * into the form the table beans expect (row structure, columns and
     * selection of the rows).
     *
     * @param table the table element
     */
    public static void preprocessTable(CmTableElement table)
    {
        throw new UnsupportedOperationException("WnStateMgr.preprocessTable");
    }
}
