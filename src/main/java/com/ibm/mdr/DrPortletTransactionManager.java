package com.ibm.mdr;

import com.ibm.aui.Renderer;
import com.ibm.ui.util.UtTrace;

/**
 *    This is a Portlet Specific Transaction Manager - it allows us to go
 *    through just enough Transaction Manager to get to the Servlet.
 *    <p>
 *    A client request is handed to the state manager on a separate thread and
 *    the calling thread waits until the new panel reports that it is ready.
 *    <p>
 **/
public class DrPortletTransactionManager implements 
     IDrTransactionManager,
     IDrDefines
{
    //********************************************************
    // Constructors
    //********************************************************
      
    protected DrPortletUser user = null;
    private static final String className = "DrPortletTransactionManager";
    
    /**
     *    Constructor for this class
     *    @param user The portlet user owning this transaction manager
     **/
    public DrPortletTransactionManager (DrPortletUser user)
    {
        this.user = user;
    } // DrPortletTransactionManager

    //***********************************************************
    // Destroy
    //***********************************************************
    public void destroy()
    {
        // Wakes one request still waiting in processClientRequest so that it returns instead of
        // blocking on a destroyed manager. The user is cleared only after that.
        synchronized (SYNC_OBJECT) {
            SYNC_OBJECT.notify();
        }
        user = null;
    } // destroy
    
    /** 
     *  Monitor on which a client request waits until the new panel is ready.
     **/
    private Integer SYNC_OBJECT = new Integer(1);
    /**
     * The dispatch thread most recently started by processClientRequest. Its finally block wakes
     * the waiter only while it is still this thread.
     */
    private Thread dispatching = null;
    
    /**
     * Marks the new panel of the renderer as ready and wakes up the waiting request.
     * @param webRenderer the web renderer whose panel is ready
     */
    public void panelReady (IDrWebRenderer webRenderer)
    {
        try 
        {
            if (UtTrace.isDiagnosticTraceEnabled())
            {
                DrLog.log(2, null, className
                    + ".panelReady(IDrWebRenderer) for DataGroupName= "
                    + ((Renderer)webRenderer).getDataGroupName());
            }
            ((DrRenderer)webRenderer).setNewPanelReady(true);
        }
        catch (Throwable t)
        {
            DrLog.log(8, null, className+".panelReady()", t);
        }
            
        // Wakes the thread waiting in processClientRequest. This runs even when marking the panel
        // ready threw above.
        synchronized (SYNC_OBJECT) {
            SYNC_OBJECT.notify();
        }

    } // panelReady()

    /**
     *   Notification that IRendererContainer.dispose() was called
     */  
    public void disposeCalled (IDrWebRenderer webRenderer) {
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            DrLog.log(2, null, 
                className + ".disposeCalled: "
                + ((Renderer)webRenderer).getDataGroupName());
        }

    }

    /**
     *   Notification that the renderer container window was closed
     *   by the user.
     */  
    public void closeRendererContainerWindow (IDrWebRendererContainer webRendererContainer)
    {
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            DrLog.log(2, null, 
                className + ".closeRendererContainerWindow: "
                + webRendererContainer);
        }

    }
    
    //*************************************************************
    // processClientRequest - Sends the Event to the state manager of the shown renderer
    //*************************************************************
    public void processClientRequest(final IDrWebEvent event) {
        // getShownRendererContainer logs its own failures and returns null, so a missing container
        // and a missing renderer both end here without dispatching.
        DrRendererContainer rendererContainer = user.getShownRendererContainer();
        DrRenderer renderer = null;
        if (rendererContainer != null) {
            renderer = (DrRenderer)rendererContainer.getCurrentRenderer();
        }
        if (renderer == null) {
            DrLog.log(8, user, 
                className+".actionPerformed(): " +
                        "Could not send event to StateMgr, Renderer is null");
            return;
        }
        final DrStateMgr stateMgr = renderer.getStateManager();
        // The event is handled on its own thread. The caller is released when the new panel
        // reports ready through panelReady or when the handler finishes, whichever happens first.
        Thread dispatchThread = new Thread() {
            public void run() {
                try {
                    stateMgr.eventFromUser(event);
                } finally {
                    // A thread replaced by a later request ends without notifying, so it cannot
                    // release that later request's waiter.
                    synchronized (SYNC_OBJECT) { if (dispatching == this) SYNC_OBJECT.notify(); }
                }
            }
        };
        // The thread is started while this monitor is held, so its finishing notify cannot run
        // before wait() releases the monitor. Otherwise the wake-up could be lost.
        synchronized (SYNC_OBJECT) {
            dispatching = dispatchThread;
            dispatchThread.start();
            try {
                // Only one wait is made. An interrupt is logged and the request returns without
                // waiting for the handler.
                SYNC_OBJECT.wait();
            } catch (InterruptedException e) {
                DrLog.log(8, user, className+".processClientRequest()", e);
            }
        }
        
    } // processClientRequest

    /**
     * Portlets keep no logout id or queue data, so these accessors store nothing and return null.
     */
    public void setLogoutRCID(String name) {
    }
    
    public String getLogoutRCID() {
        return null;
    }

    public String getQueueData() {
        return null;
    }

} // DrPortletTransactionManager
