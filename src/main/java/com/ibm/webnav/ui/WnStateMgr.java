package com.ibm.webnav.ui;

import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.aui.shared.CmValidatable;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.html32.WnHtml32Helper;
import com.ibm.webnav.html32.WnMetaCustomElement;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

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
    private static final String CLAS = "WnStateMgr"; //$NON-NLS-1$

    /** Owner of the data definition lock: nobody. */
    protected static final Integer NO_LOCK = new Integer(0);

    /** Owner of the data definition lock: the state manager. */
    protected static final Integer STATE_MGR_LOCK = new Integer(1);

    /** Owner of the data definition lock: an application listener. */
    protected static final Integer LISTENER_LOCK = new Integer(2);

    /** Status of a waiting listener thread: woken normally. */
    protected static final char SYNC_OK = 'a';

    /** Status of a waiting listener thread: the renderer was destroyed. */
    protected static final char SYNC_INTERRUPT = 'b';

    /** Key of the values given to custom components without a name prefix. */
    protected static final String ANONYMOUS = "WnAnonymous"; //$NON-NLS-1$

    /** Separator of the key values handed to a custom component. */
    public static final String DELIMITER = "&"; //$NON-NLS-1$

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

    /** The web state tree (the page root, a WnWebStateTree). */
    protected WnWebElement webStateTree = null;

    /** Current owner of the data definition lock. */
    protected Integer iLock = NO_LOCK;

    /** Number of outstanding listener locks. */
    protected int iListenerLockCount = 0;

    /** Listener threads waiting for the data definition lock (StringBuffer status objects). */
    protected WnQueue queueSyncPoints = null;

    /** Elements given to refreshValue() while the data definition was locked. */
    protected Vector refreshElements = null;

    /** True until the first page was shown, and after refreshAllValues(). */
    protected boolean bRefreshAll = true;

    /** Elements whose valueNeeded event was fired already. */
    protected Hashtable htBindingFired = null;

    /** True once the renderer was destroyed. */
    protected boolean bDestroyed = false;

    /** The custom components of the page, by element name. */
    protected Hashtable customComponents = null;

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
        // Without a data definition the root stays null until setRootElement is called.
        if (def != null)
        {
            rootElement = (CmDataElement) def.getRootElement();
        }
        // The queue, refresh list and fired-binding table exist from the start; destroy() drops
        // the queue, so later code checks it for null.
        queueSyncPoints = new WnQueue();
        refreshElements = new Vector(2, 5);
        htBindingFired = new Hashtable();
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
        // A new root invalidates the whole page, so the tree is marked for rebuilding.
        bTreeNeedsRebuilt = true;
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
     * Tells whether the web state tree has to be rebuilt before the next page:
     * the tree was marked, or web elements wait in the renderer's rebuild list.
     *
     * @return true if the tree must be rebuilt
     */
    public boolean doesTreeNeedRebuilt()
    {
        // Either marker is enough; the rebuild list is emptied only by buildStateTree.
        if (bTreeNeedsRebuilt)
            return true;
        if (renderer != null && renderer.getRebuildList() != null
                && !renderer.getRebuildList().isEmpty())
            return true;
        return false;
    }

    /**
     * Shows the panel: called by <code>WnRendererManager.invoke</code> when the
     * renderer is invoked. Prepares the data tree (user and renderer on every
     * element, tables through <code>preprocessTable</code>, the first page of
     * wizards and tabbed panes, valueNeeded events for bound elements, the
     * WHEN conditions), fires the activation events of newly shown groups,
     * builds the web state tree, assigns the element ids, and hands the page
     * to the consumer (<code>panelReady</code>), as
     * <code>DrStateMgr.invoke()</code> does for the HTML 4.0 renderer. The call
     * is ignored while an event is processed or the data definition is locked.
     *
     * @throws Exception if the page cannot be built
     */
    public void invoke() throws Exception
    {
        // After destroy() the renderer is null, so every entry point returns here first.
        if (bDestroyed)
            return;
        // eventFromUser shows the page itself when it ends, so an invoke made during its event
        // handling is dropped.
        if (bIsProcessingEvent)
        {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2, getUser(), CLAS + ".invoke() ignored: an event is being processed"); //$NON-NLS-1$
            return;
        }
        synchronized (this)
        {
            // Lock owners are compared by identity: iLock only ever holds one of the three
            // constants, and a new Integer(0) would not be NO_LOCK.
            if (iLock != NO_LOCK)
            {
                if (UtTrace.isDiagnosticTraceEnabled())
                    WnDebug.wnLog(2, getUser(), CLAS + ".invoke() ignored: data definition lock " + iLock //$NON-NLS-1$
                            + " count=" + iListenerLockCount); //$NON-NLS-1$
                return;
            }
        }

        // values the application refreshed meanwhile
        dequeueAndProcessRefreshRequests();

        // The group named at construction is shown only once; display() throws if no element has
        // that name, and the name is then cleared so later invokes keep the current selection.
        if (sCurrent != null)
        {
            display(sCurrent);
            sCurrent = null;
        }

        // setGroupState refills fireGroups during the walk, and the events fire only after the
        // whole tree was walked.
        renderer.fireGroups.clear();
        preProcessDataTree(rootElement, true, true);
        // Only the first walk, or the first one after refreshAllValues(), fires valueNeeded again
        // for elements already in htBindingFired.
        bRefreshAll = false;
        fireActivateEventsGroups();

        // The tree is built before displayStateTree takes the lock and calls panelReady, so the
        // consumer gets the new page.
        buildStateTree();
        displayStateTree();
    }

    /**
     * Applies a request of the browser to the panel: called by
     * <code>WnWebRenderer.eventFromWeb</code> with the request's key values.
     * Every key is looked up with <code>getIdMgr().findElementForID(key)</code>;
     * the fields are updated first (<code>updateState(renderer, value, 10)</code>:
     * stores and checks the value), then the pressed control (an element whose
     * id is of an action: <code>sub_</code>, <code>can_</code>, <code>nav_</code>,
     * <code>opn_</code>, or the page's default action when the form was sent
     * without one). Then the data synchronisation handlers run, the events of
     * the changed fields and then of the control are fired
     * (<code>updateState(renderer, value, 20)</code>), values refreshed by the
     * listeners meanwhile are taken, and the rebuilt page goes to the consumer
     * with <code>panelReady(renderer)</code> unless the renderer was disposed.
     *
     * @param keyValues the key values of the request (see
     *                  <code>com.ibm.mdr.DrHttpRequestDecoder</code>)
     */
    public void eventFromUser(Hashtable keyValues)
    {
        // A null request is ignored.
        if (bDestroyed || keyValues == null)
            return;
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, getUser(), CLAS + ".eventFromUser " + keyValues); //$NON-NLS-1$

        try
        {
            // Set before the lock, so invoke() returns early and releaseDataDefinitionUpdate
            // leaves waking threads to this method.
            bIsProcessingEvent = true;
            synchronized (this)
            {
                // While the state manager holds the lock, requestDataDefinitionUpdate refuses
                // listeners and refreshValue only queues elements, so the request's values are
                // stored without concurrent changes.
                iLock = STATE_MGR_LOCK;
            }

            // A request that arrives before any page was built still needs the ids to find its
            // elements.
            if (webStateTree == null)
                buildStateTree();
            WnIdMgr idMgr = ((WnWebStateTree) webStateTree).getIdMgr();

            Vector vFields = new Vector(10, 10);
            Vector vFieldValues = new Vector(10, 10);
            Vector vTriggers = new Vector(2, 2);
            Vector vTriggerValues = new Vector(2, 2);
            Hashtable htCustomValues = null;

            Enumeration keys = keyValues.keys();
            while (keys.hasMoreElements())
            {
                String sKey = (String) keys.nextElement();
                Object oValue = keyValues.get(sKey);
                // A null value is handed on as the empty string.
                String sValue = (oValue != null) ? oValue.toString() : ""; //$NON-NLS-1$
                WnWebElement element = idMgr.findElementForID(sKey);
                if (element == null)
                {
                    // Unknown keys go to the custom components, except keys starting with Wn or
                    // wcl; they are dropped when no component is registered.
                    if (customComponents != null && !customComponents.isEmpty()
                            && !sKey.startsWith("Wn") && !sKey.startsWith("wcl")) //$NON-NLS-1$ //$NON-NLS-2$
                        htCustomValues = marshallValue(htCustomValues, sKey, sValue);
                    continue;
                }
                // An element reached by two keys (for instance "name" and "name.x") is updated
                // once, with the value of whichever key the Hashtable enumerates first.
                if (vFields.contains(element) || vTriggers.contains(element))
                    continue;
                // The key's prefix, not the element, decides whether it is a pressed control.
                if (isTriggerID(sKey))
                {
                    vTriggers.addElement(element);
                    vTriggerValues.addElement(sValue);
                }
                else
                {
                    vFields.addElement(element);
                    vFieldValues.addElement(sValue);
                }
            }

            // a form sent without a control (the enter key) acts by the default action
            if (vTriggers.isEmpty() && !vFields.isEmpty()
                    && !"true".equals(keyValues.get("WnCliRefresh"))) //$NON-NLS-1$ //$NON-NLS-2$
            {
                // This applies only when fields were sent without any control and WnCliRefresh is
                // not "true"; the default action gets an empty value.
                WnWebElement defaultAction = idMgr.getDefaultAction();
                if (defaultAction != null)
                {
                    vTriggers.addElement(defaultAction);
                    vTriggerValues.addElement(""); //$NON-NLS-1$
                }
            }

            // store and check the values, then note the pressed control
            updateElements(vFields, vFieldValues, 10);
            // Depth 10 stores and checks the values: all fields before any control.
            updateElements(vTriggers, vTriggerValues, 10);
            // Custom components get their collected values in the same depth-10 pass; nothing
            // happens when no unknown keys were collected.
            syncCustomComponents(htCustomValues);

            // listeners may lock the data definition while the events are fired
            synchronized (this)
            {
                // The lock must be released before handlers and events run, because listeners that
                // call requestDataDefinitionUpdate are refused while the state manager holds it.
                iLock = NO_LOCK;
            }
            // The data synchronisation handlers run after all values are stored and before any
            // event is fired.
            renderer.notifyDataSynchHandlers();

            // Depth 20 fires the events, fields before controls; a listener may destroy the
            // renderer, so bDestroyed is checked between the steps.
            updateElements(vFields, vFieldValues, 20);
            if (!bDestroyed)
                updateElements(vTriggers, vTriggerValues, 20);
            if (bDestroyed)
                return;

            // Values that listeners refreshed while the lock was held are taken first; then the
            // waiting listener threads run one at a time.
            dequeueAndProcessRefreshRequests();
            if (bDestroyed)
                return;
            dequeueAndProcessWaitingThreads();
        }
        catch (Throwable t)
        {
            // Any failure forces a full rebuild, and the page is still sent below.
            WnDebug.wnLog(8, getUser(), CLAS + ".eventFromUser", t); //$NON-NLS-1$
            bTreeNeedsRebuilt = true;
        }
        finally
        {
            // Cleared in finally so that a failed event does not leave invoke() returning early
            // for good.
            bIsProcessingEvent = false;
        }

        // A listener may have disposed the renderer during the events; no page is sent then.
        if (bDestroyed || renderer == null || renderer.isDisposed())
            return;

        // show the page again
        try
        {
            synchronized (this)
            {
                // Only the state manager's own lock is dropped; a listener lock stays and makes
                // displayStateTree skip the page.
                if (iLock == STATE_MGR_LOCK)
                    iLock = NO_LOCK;
            }
            // These are the same steps as in invoke(), now after the events.
            renderer.fireGroups.clear();
            preProcessDataTree(rootElement, true, true);
            bRefreshAll = false;
            fireActivateEventsGroups();
            if (bDestroyed || renderer == null || renderer.isDisposed())
                return;
            buildStateTree();
            displayStateTree();
        }
        catch (Throwable t)
        {
            WnDebug.wnLog(8, getUser(), CLAS + ".eventFromUser redisplay", t); //$NON-NLS-1$
        }
    }

    /**
     * Returns the root of the web state tree, the page element that
     * <code>WnWebRenderer.getWebPage</code> filters and writes out; it is a
     * <code>WnWebStateTree</code> (<code>WnHtmlDoctypeElement</code>). Builds
     * the tree first if it was not built yet.
     *
     * @return the root web element of the page
     */
    public WnWebElement getWebStateTree()
    {
        // A failed build is logged and null is returned, so callers must accept null.
        if (webStateTree == null && !bDestroyed)
        {
            try
            {
                buildStateTree();
            }
            catch (Exception e)
            {
                WnDebug.wnLog(8, getUser(), CLAS + ".getWebStateTree", e); //$NON-NLS-1$
            }
        }
        return webStateTree;
    }

    /**
     * Tells the state manager whether its renderer is the active one of its
     * container. Activating fires the activation events of the shown groups
     * when no rebuild is pending; deactivating releases a lock the state
     * manager still holds on the data definition.
     *
     * @param bActive true when the renderer becomes active
     */
    public void setActive(boolean bActive)
    {
        if (bDestroyed)
            return;
        // Activation events fire here only for an up-to-date tree; with a rebuild pending, the
        // next invoke or event fires them.
        if (bActive && !doesTreeNeedRebuilt())
            fireActivateEventsGroups();
        else if (!bActive)
        {
            synchronized (this)
            {
                // Deactivating releases only the state manager's lock, so listeners of an inactive
                // renderer can update the data definition.
                if (iLock == STATE_MGR_LOCK)
                    iLock = NO_LOCK;
            }
        }
    }

    /**
     * Releases the web state tree, the id manager and the data definition,
     * interrupts threads waiting for the data definition lock, and drops the
     * reference to the renderer. Called when the renderer is disposed.
     */
    public void destroy()
    {
        if (bDestroyed)
            return;
        // Set first, so that the loops of an event in progress (updateElements,
        // dequeueAndProcessWaitingThreads) stop.
        bDestroyed = true;
        synchronized (this)
        {
            // From now on requestDataDefinitionUpdate refuses and refreshValue returns early.
            iLock = STATE_MGR_LOCK;
        }
        if (queueSyncPoints != null)
        {
            // Waiting listener threads see SYNC_INTERRUPT and throw InterruptedException instead
            // of waiting.
            interruptSyncPoints();
            queueSyncPoints = null;
        }
        if (webStateTree != null)
        {
            WnIdMgr idMgr = ((WnWebStateTree) webStateTree).getIdMgr();
            if (idMgr != null)
                idMgr.destroy();
            webStateTree = null;
        }
        if (customComponents != null)
        {
            customComponents.clear();
            customComponents = null;
        }
        if (refreshElements != null)
        {
            // Emptied under the list's own monitor, the same one refreshValue uses when it queues
            // elements.
            synchronized (refreshElements)
            {
                refreshElements.removeAllElements();
            }
        }
        if (htBindingFired != null)
            htBindingFired.clear();
        // The references are dropped last; code still running afterwards sees bDestroyed or a null
        // renderer.
        renderer = null;
        rootElement = null;
        dataDef = null;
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
        // Without a data definition every name fails like an unknown one.
        CmDataElement element = (dataDef != null) ? (CmDataElement) dataDef.getElement(sElement) : null;
        if (element == null)
            throw new Exception(CLAS + ".display(): no data element named " + sElement); //$NON-NLS-1$
        display(element);
    }

    /**
     * Shows the given element and all its parents: sets it shown, makes a
     * group the selected page of a tabbed or wizard parent
     * (<code>WnUtilities.setGroup</code>), and marks the tree for rebuilding;
     * used by the beans to show the first invalid field after a submit.
     *
     * @param element the element to show
     * @throws Exception if the element is null
     */
    public void display(CmDataElement element) throws Exception
    {
        if (element == null)
            throw new Exception(CLAS + ".display() invoked with null element"); //$NON-NLS-1$

        if (element instanceof CmShowable)
            ((CmShowable) element).setShown(true);

        // The tree is marked even for the root; the recursion stops at the element without a
        // parent.
        CmDataElement parent = (CmDataElement) ((CmElement) element).getParentElement();
        bTreeNeedsRebuilt = true;
        if (parent == null)
            return;

        // Only a type 15 element directly inside a wizard or tabbed group becomes its selected
        // page; webStateTree is still null when this runs from the first invoke().
        if (((CmElement) element).isOfType(15) && isStyled(parent))
            WnUtilities.setGroup(element, parent, (WnWebStateTree) webStateTree);

        // Walking up shows every enclosing group, so a field on an unselected tab inside an
        // unselected wizard page is brought into view.
        display(parent);
    }

    /**
     * Rebuilds the part of the web state tree that shows the given element,
     * so that values cached in its web elements are built afresh (the whole
     * page is built again before it is next sent).
     *
     * @param element the data element whose web elements are rebuilt
     */
    public void rebuildStateTree(CmDataElement element)
    {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, getUser(), CLAS + ".rebuildStateTree " + element); //$NON-NLS-1$
        // Only the flag is set; the element is used only for tracing, and the next build redoes
        // the whole page.
        bTreeNeedsRebuilt = true;
    }

    /**
     * Lets an application listener lock the data definition for changes.
     *
     * @return true if the listener holds the lock now; false if the state
     *         manager holds it
     */
    public synchronized boolean requestDataDefinitionUpdate()
    {
        // Listener locks nest: each success increments the count and needs its own
        // releaseDataDefinitionUpdate; both NO_LOCK and LISTENER_LOCK grant the lock.
        if (iLock == STATE_MGR_LOCK)
        {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2, getUser(), CLAS + ".requestDataDefinitionUpdate(): locked by the state manager"); //$NON-NLS-1$
            return false;
        }
        iLock = LISTENER_LOCK;
        iListenerLockCount++;
        return true;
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
        // If the state manager does not hold the lock, there is no wait.
        if (requestDataDefinitionUpdate())
            return;
        // After destroy() the queue and renderer are null, so the caller gets InterruptedException
        // instead of waiting.
        if (renderer == null || queueSyncPoints == null)
            throw new InterruptedException("Renderer instance was destroyed."); //$NON-NLS-1$

        // the browser has to ask for the page: the next request wakes this thread
        renderer.setRefreshBrowser(true);

        // The buffer is both the monitor and the status: it holds SYNC_OK until
        // interruptSyncPoints sets SYNC_INTERRUPT at index 0.
        StringBuffer sbThreadStatus = new StringBuffer();
        sbThreadStatus.append(SYNC_OK);
        // The buffer is queued and waited on under the same monitor, so a waker, which needs that
        // monitor to notify, cannot notify in between.
        synchronized (sbThreadStatus)
        {
            queueSyncPoints.enQueue(sbThreadStatus);
            sbThreadStatus.wait();
        }
        if (sbThreadStatus.charAt(0) == SYNC_INTERRUPT)
            throw new InterruptedException("Renderer instance was destroyed."); //$NON-NLS-1$
        // Being woken does not mean the lock is free: if the state manager took it meanwhile, the
        // caller gets InterruptedException.
        if (!requestDataDefinitionUpdate())
            throw new InterruptedException("Unable to lock data definition."); //$NON-NLS-1$
    }

    /**
     * Releases a listener's lock of the data definition and wakes the next
     * thread waiting for it.
     */
    public void releaseDataDefinitionUpdate()
    {
        synchronized (this)
        {
            // A release without a listener lock is ignored, so unbalanced calls cannot free the
            // state manager's lock.
            if (iLock != LISTENER_LOCK)
            {
                if (UtTrace.isDiagnosticTraceEnabled())
                    WnDebug.wnLog(2, getUser(), CLAS + ".releaseDataDefinitionUpdate(): not locked by a listener: " + iLock); //$NON-NLS-1$
                return;
            }
            // The count never goes below zero, and the lock is freed only when the last nested
            // listener lock is released.
            iListenerLockCount--;
            if (iListenerLockCount <= 0)
            {
                iListenerLockCount = 0;
                iLock = NO_LOCK;
            }
        }
        // the event processing wakes waiting threads itself
        if (!bIsProcessingEvent && iLock == NO_LOCK)
            wakeNextSyncPoint();
    }

    /**
     * Tells whether a listener holds the lock of the data definition.
     *
     * @return true if the data definition may be changed now
     */
    public synchronized boolean isDataDefinitionUpdatable()
    {
        return iLock == LISTENER_LOCK;
    }

    /**
     * Takes a value the application changed in the data model into the page:
     * fires the valueNeeded events of the element and its children and marks
     * the tree for rebuilding, or, while the data definition is locked by the
     * state manager, remembers the element and sets
     * <code>renderer.setRefreshBrowser(true)</code> so that the browser fetches
     * the new page.
     *
     * @param element the changed data element
     * @throws DataException if the value cannot be taken
     */
    public void refreshValue(DataElement element) throws DataException
    {
        // Other DataElement kinds and calls after destroy() are ignored.
        if (!(element instanceof CmDataElement) || bDestroyed)
            return;
        CmDataElement cmDataElement = (CmDataElement) element;
        boolean bLocked = false;
        synchronized (this)
        {
            // Outside the state manager's lock, the refresh runs now under a temporary listener
            // lock, nested with any lock a listener already holds.
            if (iLock != STATE_MGR_LOCK)
            {
                bLocked = (iLock == LISTENER_LOCK);
                iLock = LISTENER_LOCK;
                iListenerLockCount++;
            }
            else
            {
                // While the state manager holds the lock, the element is queued once;
                // dequeueAndProcessRefreshRequests refreshes it before the next page.
                synchronized (refreshElements)
                {
                    if (!refreshElements.contains(element))
                        refreshElements.addElement(element);
                }
                if (renderer != null)
                    renderer.setRefreshBrowser(true);
                return;
            }
        }
        try
        {
            refreshDataElement(cmDataElement);
            bTreeNeedsRebuilt = true;
            // The browser is asked to fetch the page only for a refresh made outside an event and
            // outside an existing listener lock.
            if (!bIsProcessingEvent && !bLocked && renderer != null)
                renderer.setRefreshBrowser(true);
        }
        finally
        {
            // The temporary lock is released even when a valueNeeded listener throws.
            synchronized (this)
            {
                iListenerLockCount--;
                if (iListenerLockCount <= 0)
                {
                    iListenerLockCount = 0;
                    iLock = NO_LOCK;
                }
            }
        }
    }

    /**
     * Takes all values of the data model into the page (refreshes the root
     * element and rebuilds the whole tree).
     *
     * @throws DataException if the values cannot be taken
     */
    public void refreshAllValues() throws DataException
    {
        // Set before refreshValue so that the next page walk fires valueNeeded for every bound
        // element again; a null root is ignored by refreshValue.
        bRefreshAll = true;
        refreshValue(getRootElement());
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
        // Null names or components are ignored; a second component with the same name replaces the
        // first.
        if (sName == null || component == null)
            return;
        if (customComponents == null)
            customComponents = new Hashtable(11);
        customComponents.put(sName, component);
    }

    /**
     * Prepares a TABLE element before its page is built (used by both
     * renderers, see <code>DrStateMgr.preProcessDataTree</code>): gives rows
     * the application added the table's user and renderer, and under single
     * selection (policy 0) keeps only the first selected row selected.
     *
     * @param table the table element
     */
    public static void preprocessTable(CmTableElement table)
    {
        if (table == null)
            return;
        CmUser user = ((CmElement) table).getUser();
        boolean bSingle = (table.getSelectionPolicy() == 0);
        boolean bSelectedSeen = false;
        Vector rows = ((CmDataElement) table).getLogicalChildren();
        if (rows == null)
            return;
        int size = rows.size();
        for (int i = 0; i < size; i++)
        {
            CmDataElement row = (CmDataElement) rows.elementAt(i);
            // Every row gets the table's user and renderer, whatever the selection policy.
            setUserAndRenderer(row, user, ((CmDataElement) table).getRenderer());
            // Only selectable type 19 rows count, and the first selected one in row order is kept.
            // Example: rows 2 and 5 selected leaves only row 2 selected.
            if (bSingle && ((CmElement) row).isOfType(19) && row instanceof CmSelectable
                    && ((CmSelectable) row).isSelected())
            {
                if (bSelectedSeen)
                    ((CmSelectable) row).setSelected(false);
                bSelectedSeen = true;
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // helpers
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Gives an element and its children the user and renderer where they
     * have none yet.
     */
    private static void setUserAndRenderer(CmDataElement element, CmUser user,
                                           com.ibm.aui.Renderer r)
    {
        if (element == null)
            return;
        // Existing values are kept; only missing ones are filled, down the whole subtree.
        if (((CmElement) element).getUser() == null && user != null)
            ((CmElement) element).setUser(user);
        if (element.getRenderer() == null && r != null)
            element.setRenderer(r);
        Vector children = element.getLogicalChildren();
        if (children == null)
            return;
        for (int i = 0; i < children.size(); i++)
            setUserAndRenderer((CmDataElement) children.elementAt(i), user, r);
    }

    /** Returns the renderer's user, or the static default user. */
    private CmUser getUser()
    {
        CmUser user = (renderer != null) ? renderer.getUser() : null;
        // After destroy() the renderer is null, so logging falls back to the static user.
        if (user == null)
            user = com.ibm.mdr.IDrDefines.wnStaticUser;
        return user;
    }

    /** Tells whether an id names an action control (the pressed one of a request). */
    private static boolean isTriggerID(String sKey)
    {
        // The prefixes are case-sensitive and are checked on the raw request key.
        return sKey.startsWith("sub_") || sKey.startsWith("can_") //$NON-NLS-1$ //$NON-NLS-2$
                || sKey.startsWith("nav_") || sKey.startsWith("opn_"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Tells whether an element is a wizard (style 2) or tabbed (style 3) group. */
    private static boolean isStyled(CmDataElement element)
    {
        int iStyle = 0;
        // Types 14 and 15 read their style through different interfaces; any other type counts as
        // style 0, not styled.
        if (((CmElement) element).isOfType(14))
            iStyle = ((CmDataGroupElement) element).getStyle();
        else if (((CmElement) element).isOfType(15))
            iStyle = ((CmGroupElement) element).getStyle();
        return iStyle == 2 || iStyle == 3;
    }

    /**
     * Calls <code>updateState(renderer, value, iDepth)</code> on each element;
     * a failing element is logged and the others go on.
     */
    private void updateElements(Vector vElements, Vector vValues, int iDepth)
    {
        int size = vElements.size();
        // bDestroyed is checked before each element because updateState may fire listeners that
        // destroy the renderer; vValues must be at least as long as vElements.
        for (int i = 0; i < size && !bDestroyed; i++)
        {
            WnWebElement element = (WnWebElement) vElements.elementAt(i);
            String sValue = (String) vValues.elementAt(i);
            try
            {
                element.updateState(renderer, sValue, iDepth);
            }
            catch (Exception e)
            {
                // A failed element forces a full rebuild before the next page.
                bTreeNeedsRebuilt = true;
                if (UtTrace.isWarningTraceEnabled())
                    WnDebug.wnLog(4, getUser(), CLAS + ".updateElements(" + iDepth + ") " + element.getName(), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * Adds a key value to the values of the custom component named by the
     * key's prefix (<code>name/rest</code>), or to the anonymous values.
     */
    private Hashtable marshallValue(Hashtable htValues, String sKey, String sValue)
    {
        if (htValues == null)
            htValues = new Hashtable(11);
        Object whose = ANONYMOUS;
        int iSlash = sKey.indexOf('/');
        // Only a prefix before a '/' at index 1 or later can name a component; a key without '/',
        // a key starting with '/', or a prefix that names no component goes to the anonymous
        // values.
        if (iSlash > 0)
        {
            Object component = customComponents.get(sKey.substring(0, iSlash));
            if (component != null)
                whose = component;
        }
        // The map is keyed by the component object or the ANONYMOUS string, and the full key is
        // kept. Example: cal/d=3 and cal/m=7 for component "cal" give "cal/d=3&cal/m=7", in the
        // order the request is enumerated.
        StringBuffer sb = (StringBuffer) htValues.get(whose);
        if (sb == null)
            htValues.put(whose, new StringBuffer(sKey + '=' + sValue));
        else
            sb.append(DELIMITER + sKey + '=' + sValue);
        return htValues;
    }

    /**
     * Gives each custom component the values sent for it (or, without any,
     * the anonymous values).
     */
    private void syncCustomComponents(Hashtable htValues)
    {
        if (htValues == null || customComponents == null)
            return;
        Object anonymous = htValues.get(ANONYMOUS);
        Enumeration e = customComponents.elements();
        while (e.hasMoreElements())
        {
            WnMetaCustomElement component = (WnMetaCustomElement) e.nextElement();
            // A component with its own values also gets the anonymous ones appended in place; one
            // without gets only the anonymous ones. Example: "cal/d=3" plus anonymous "x=1" gives
            // "cal/d=3&x=1".
            Object value = htValues.get(component);
            if (value == null)
                value = anonymous;
            else if (anonymous != null)
                ((StringBuffer) value).append(DELIMITER).append(anonymous.toString());
            // Components with nothing to receive are not called.
            if (value == null)
                continue;
            try
            {
                component.updateState(renderer, value.toString(), 10);
            }
            catch (CmException ce)
            {
                // A failing component is logged, and the others still get their values.
                WnDebug.wnLog(4, getUser(), CLAS + ".syncCustomComponents", ce); //$NON-NLS-1$
            }
        }
    }

    /**
     * Prepares an element and its children for the page: user and renderer,
     * the choice item it belongs to, WHEN parents, tables, the selected page of styled groups, valueNeeded
     * events of bound shown elements, and the group activation states.
     *
     * @param element  the element
     * @param bShown   true if the element lies on the shown part of the page
     * @param bChecked true while the enclosing groups are eligible to fire activation events
     */
    protected void preProcessDataTree(CmDataElement element, boolean bShown, boolean bChecked)
    {
        if (element == null)
            return;
        CmElement cmElement = (CmElement) element;
        // The renderer is used without a null check, so this must not run after destroy().
        if (cmElement.getUser() == null)
            cmElement.setUser(renderer.getUser());
        if (element.getRenderer() == null)
            element.setRenderer(renderer);
        // items of a choice are only active (validated) while their choice item is selected
        WnDataElementContext.getDataElementContext(element).determineDescOfChoice(element);

        // Type 10 elements are only registered with the renderer, each parent and each element
        // once, and their children are not walked.
        if (cmElement.isOfType(10))
        {
            CmDataElement parent = (CmDataElement) cmElement.getParentElement();
            if (parent != null)
            {
                if (!renderer.whenArrayContainers.contains(parent))
                {
                    renderer.whenArrayContainers.add(parent);
                    // the conditions are applied once when the panel is first shown
                    WnHtml32Helper.whenSelected(parent);
                }
                if (!renderer.whenArray.contains(element))
                    renderer.whenArray.add(element);
            }
            return;
        }

        // An element counts as shown only if its ancestors are and, when showable, it is shown
        // itself; only such elements fire valueNeeded.
        boolean bElementShown = bShown
                && (!(element instanceof CmShowable) || ((CmShowable) element).isShown());
        if (bElementShown)
            checkBinding(element);

        if (cmElement.isOfType(17))
            preprocessTable((CmTableElement) element);

        boolean bStyled = isStyled(element);
        if (bStyled)
        {
            Vector pages = WnUtilities.getPages(element);
            CmGroupElement selected = null;
            for (int i = 0; i < pages.size(); i++)
            {
                if (((CmGroupElement) pages.elementAt(i)).isSelected())
                {
                    selected = (CmGroupElement) pages.elementAt(i);
                    break;
                }
            }
            // When no page is selected, the first page is selected, and its selection event fires
            // only if the page asks for notification; an empty styled group is left as it is.
            if (selected == null && pages.size() > 0)
            {
                selected = (CmGroupElement) pages.firstElement();
                WnUtilities.setGroup(selected, element, null);
                if (selected.isNotifySelection())
                    renderer.fireSelectionChangedEvent(new RendererSelectionEvent(renderer, selected, null));
            }
        }

        Vector children = element.getLogicalChildren();
        if (children == null)
            return;
        for (int i = 0; i < children.size(); i++)
        {
            CmDataElement child = (CmDataElement) children.elementAt(i);
            boolean bChildShown = bElementShown;
            boolean bChildChecked = bChecked;
            // Only type 15 children change the flags: an unselected page of a styled group is
            // hidden, and below an ineligible group no activation events are queued.
            if (((CmElement) child).isOfType(15))
            {
                if (bStyled && !((CmGroupElement) child).isSelected())
                    bChildShown = false;
                // setGroupState runs only while the enclosing groups are eligible, so groups under
                // an ineligible one keep their recorded state.
                if (bChildChecked)
                    bChildChecked = setGroupState((CmGroupElement) child, bStyled);
                else
                    bChildChecked = false;
            }
            preProcessDataTree(child, bChildShown, bChildChecked);
        }
        // WHEN children of non-logical kind (e.g. of data items)
        CmElement[] all = cmElement.getChildElements();
        // Type 10 elements among all child elements that are not logical children are registered
        // too, with this element's flags.
        if (all != null)
        {
            for (int i = 0; i < all.length; i++)
            {
                if (all[i].isOfType(10) && !children.contains(all[i]))
                    preProcessDataTree((CmDataElement) all[i], bElementShown, bChecked);
            }
        }
    }

    /**
     * Records whether a group is eligible to be shown (shown, and the selected
     * page of a styled parent) and queues its activation event when it
     * becomes eligible.
     */
    protected boolean setGroupState(CmGroupElement group, boolean bStyledParent)
    {
        // Example: switching from tab A to tab B records A as false, removing it from fireGroups,
        // and B as true, so only B's activation event fires.
        boolean bEligible = group.isShown() && (!bStyledParent || group.isSelected());
        Boolean bPrevious = (Boolean) renderer.groupStates.get(group);
        renderer.groupStates.put(group, new Boolean(bEligible));
        if (bEligible)
        {
            // An event is queued only on the change from not eligible, or never seen, to eligible,
            // so a group that stays on screen fires once.
            if ((bPrevious == null || !bPrevious.booleanValue()) && !renderer.fireGroups.contains(group))
                renderer.fireGroups.add(group);
        }
        else
        {
            renderer.fireGroups.remove(group);
        }
        return bEligible;
    }

    /**
     * Fires the ACTIVATED action events of the groups that became eligible,
     * for those with an initial binding.
     */
    protected void fireActivateEventsGroups()
    {
        if (renderer == null)
            return;
        // The list is copied and cleared before firing, so groups queued during the events wait
        // for the next call.
        Object[] groups = renderer.fireGroups.toArray();
        renderer.fireGroups.clear();
        for (int i = 0; i < groups.length; i++)
        {
            CmGroupElement group = (CmGroupElement) groups[i];
            String sBinding = ((CmAliasableDataElement) group).getInitialBinding();
            // Groups without an initial binding are dropped without an event.
            if (sBinding != null)
                renderer.fireActionPerformedEvent(
                        new RendererActionEvent(renderer, group, sBinding, "ACTIVATED", null)); //$NON-NLS-1$
        }
    }

    /**
     * Fires the valueNeeded event of a bound element once (on every showing
     * after <code>refreshAllValues()</code>).
     */
    private void checkBinding(CmDataElement element)
    {
        String sBinding = element.getAttribute(13);
        // Blank bindings and type 23 elements never fire.
        if (sBinding == null || sBinding.trim().length() == 0)
            return;
        if (((CmElement) element).isOfType(23))
            return;
        // Each element fires once; after that, only a walk with bRefreshAll set fires it again.
        if (!bRefreshAll && htBindingFired.containsKey(element))
            return;
        // Recorded before firing, so a walk triggered by a listener does not fire it again, and a
        // failed event is not retried.
        htBindingFired.put(element, sBinding);
        try
        {
            renderer.fireValueNeededEvent(new RendererDataEvent(renderer, element, sBinding, null));
        }
        catch (DataException e)
        {
            WnDebug.wnLog(4, getUser(), CLAS + ".checkBinding " + ((CmElement) element).getName(), e); //$NON-NLS-1$
        }
    }

    /**
     * Fires the valueNeeded events of an element and its children (the
     * application's refreshValue) and marks them valid.
     */
    private void refreshDataElement(CmDataElement element) throws DataException
    {
        if (element == null)
            return;
        String sBinding = element.getAttribute(13);
        // Every element of the subtree is marked valid, bound or not.
        if (element instanceof CmValidatable)
            ((CmValidatable) element).setValid(true);
        if (sBinding != null && sBinding.trim().length() > 0 && !((CmElement) element).isOfType(23))
        {
            htBindingFired.put(element, sBinding);
            // Unlike checkBinding, the event carries the element's current value, and its
            // exception reaches the caller.
            renderer.fireValueNeededEvent(new RendererDataEvent(renderer, element, sBinding, element.getValue()));
        }
        // A type 200 element is refreshed itself, but its children are not.
        if (((CmElement) element).isOfType(200))
            return;
        Vector children = element.getLogicalChildren();
        if (children == null)
            return;
        for (int i = 0; i < children.size(); i++)
            refreshDataElement((CmDataElement) children.elementAt(i));
    }

    /** Refreshes the elements queued while the state manager held the lock. */
    private void dequeueAndProcessRefreshRequests()
    {
        if (refreshElements == null)
            return;
        Object[] elements;
        synchronized (refreshElements)
        {
            if (refreshElements.isEmpty())
                return;
            // The list is copied and emptied under its monitor and refreshed outside it; elements
            // queued meanwhile wait for the next call.
            elements = refreshElements.toArray();
            refreshElements.removeAllElements();
        }
        for (int i = 0; i < elements.length; i++)
        {
            try
            {
                // A failing element is logged, and the rest are still refreshed.
                refreshDataElement((CmDataElement) elements[i]);
            }
            catch (Exception e)
            {
                WnDebug.wnLog(8, getUser(), CLAS + ".dequeueAndProcessRefreshRequests", e); //$NON-NLS-1$
            }
        }
        bTreeNeedsRebuilt = true;
    }

    /**
     * Lets the listener threads waiting for the data definition lock run, one
     * after the other, before the page is built.
     */
    private void dequeueAndProcessWaitingThreads()
    {
        while (queueSyncPoints != null && !queueSyncPoints.isEmpty() && !bDestroyed)
        {
            synchronized (this)
            {
                // Stops while anyone holds the lock; the remaining threads wait for a later
                // request.
                if (iLock != NO_LOCK)
                    return;
            }
            if (!wakeNextSyncPoint())
                return;
            // give the woken thread the time to take and release the lock
            long lEnd = System.currentTimeMillis() + 2000;
            // Waits until the woken thread has taken the lock and then, below, until it released
            // it, both within one 2000 ms budget. Example: a thread that never takes the lock
            // costs 2 seconds before the next one is woken.
            synchronized (this)
            {
                while (iLock == NO_LOCK && System.currentTimeMillis() < lEnd)
                {
                    try
                    {
                        // Polls, because no method of this class notifies this monitor when a
                        // listener takes the lock.
                        wait(20);
                    }
                    catch (InterruptedException ie)
                    {
                        // If this thread is interrupted, the hand-over ends and the remaining
                        // threads stay queued.
                        return;
                    }
                }
            }
            // isDataDefinitionUpdatable takes the monitor, so this loop sleeps outside it.
            while (isDataDefinitionUpdatable() && System.currentTimeMillis() < lEnd)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException ie)
                {
                    return;
                }
            }
        }
    }

    /** Wakes the next listener thread waiting for the lock; false if none waits. */
    private boolean wakeNextSyncPoint()
    {
        if (queueSyncPoints == null || queueSyncPoints.isEmpty())
            return false;
        // The woken thread's status stays SYNC_OK, so it goes on to take the lock.
        StringBuffer waiting = (StringBuffer) queueSyncPoints.deQueue();
        if (waiting == null)
            return false;
        synchronized (waiting)
        {
            // notifyAll on the thread's own buffer wakes only that thread.
            waiting.notifyAll();
        }
        return true;
    }

    /** Wakes all listener threads waiting for the lock with the interrupt status. */
    private void interruptSyncPoints()
    {
        // The queue must not be null here; destroy() checks it before calling and drops the queue
        // afterwards.
        while (!queueSyncPoints.isEmpty())
        {
            StringBuffer waiting = (StringBuffer) queueSyncPoints.deQueue();
            if (waiting == null)
                break;
            synchronized (waiting)
            {
                waiting.setCharAt(0, SYNC_INTERRUPT);
                waiting.notifyAll();
            }
        }
    }

    /**
     * Builds the web state tree from the data tree (through the tag mediators
     * and the html32 beans), assigns the ids of its elements and empties the
     * renderer's rebuild list.
     */
    protected void buildStateTree() throws CmException
    {
        // The renderer must not be null; its output type also decides below whether the tree is
        // filtered.
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, getUser(), CLAS + ".buildStateTree output type " + renderer.getOutputType()); //$NON-NLS-1$

        WnWebStateTree tree = WnTagMediator.buildWebTree(rootElement, null);
        if (tree == null)
            throw new CmException(CLAS + ".buildStateTree: no page could be built for " + rootElement); //$NON-NLS-1$
        // Ids are assigned before the new tree replaces the old one, so a failure here leaves the
        // old tree and its ids in place.
        tree.getIdMgr().assignIds();

        WnWebElement oldTree = webStateTree;
        webStateTree = (WnWebElement) tree;
        // The old id table is released only after the new tree is in place, and not when
        // buildWebTree returned the same tree object.
        if (oldTree != null && oldTree != webStateTree)
        {
            WnIdMgr oldIdMgr = ((WnWebStateTree) oldTree).getIdMgr();
            if (oldIdMgr != null)
                oldIdMgr.destroy();
        }
        if (renderer.getOutputType() != WnWebRendererFactory.HTML_STATE_TREE) // desktop preview: local images, no posts
            tree.createFilter(renderer.getOutputType()).filter();
        // Both rebuild markers are cleared only after a successful build, so a failed build is
        // redone for the next page.
        bTreeNeedsRebuilt = false;
        if (renderer.getRebuildList() != null)
            renderer.getRebuildList().clear();
    }

    /**
     * Hands the page to the renderer's consumer unless a listener holds the
     * data definition; the state manager holds the lock until the next
     * request of the browser.
     */
    protected void displayStateTree()
    {
        synchronized (this)
        {
            // No page is sent while a listener holds the lock, and the state-manager lock is not
            // taken either.
            if (iLock == LISTENER_LOCK)
            {
                WnDebug.wnLog(4, getUser(), CLAS + ".displayStateTree(): not shown because of a listener lock"); //$NON-NLS-1$
                return;
            }
            // Until the next request the state manager owns the lock: listeners are refused or
            // must wait in requestDataDefinitionUpdateAndWait, and refreshed values are queued.
            iLock = STATE_MGR_LOCK;
        }
        com.ibm.mdr.IDrWebConsumer consumer = renderer.getConsumer();
        // Without a consumer the lock is still taken, and no page is sent.
        if (consumer != null)
            consumer.panelReady(renderer);
    }
}
