package com.ibm.webnav.servlet;

import com.ibm.mdr.DrLog;
import com.ibm.mdr.IDrWebEvent;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.mdr.IDrWebRendererContainer;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;

import javax.servlet.http.HttpServletResponse;

/**
 * One browser request on its way through the <code>WnTransactionManager</code>.
 * <p>
 * The servlet thread that received the request waits on the transaction
 * (<code>pauseServletThread</code>) while a pool thread or the renderer works on
 * it; whoever completes it stores the answer (a callback: send a page,
 * redirect, or send an error) and wakes the servlet thread
 * (<code>resumeServletThread</code>), which writes the answer to the response.
 * The transaction's name goes to the browser with the page (hidden input
 * <code>WnTransaction</code>) and is checked on the next request.
 * </p>
 */
public class WnTransaction implements WnDefines
{
    private static final String CLAS = "WnTransaction"; //$NON-NLS-1$

    /** Callback type: send a page. */
    protected static final int CALLBACK_PAGE = 1;

    /** Callback type: redirect the browser. */
    protected static final int CALLBACK_REDIRECT = 3;

    /** Callback type: send an error by its WnServletMRI key. */
    protected static final int CALLBACK_ERROR = 4;

    /** Counter for the unique transaction names. */
    private static long lNameCounter = 0;

    /** The request event: key values, request and response. */
    protected IDrWebEvent event = null;

    /** The transaction manager that handles this transaction. */
    protected WnTransactionManager manager = null;

    /** The unique name of the transaction. */
    protected String sName = null;

    /** The renderer whose page answers this transaction. */
    protected IDrWebRenderer renderer = null;

    /** True once the transaction's answer is ready. */
    protected boolean bTransactionComplete = false;

    /** True if the transaction is destroyed after its callback ran. */
    protected boolean bDestroy = false;

    /** True once the transaction was destroyed. */
    protected boolean bDestroyed = false;

    /** True once the callback was run (it runs at most once). */
    protected boolean bCallbackDone = false;

    /** The stored callback type (0 = none). */
    protected int iCallbackType = 0;

    /** The page of callback type 1. */
    protected StringBuffer sbPage = null;

    /** The renderer container of callback type 1. */
    protected IDrWebRendererContainer rendererContainer = null;

    /** The location (type 3) or message key (type 4). */
    protected String sCallbackString = null;

    /** The servlet thread that received the request and created the transaction. */
    protected Thread servletThread = null;

    /**
     * Creates the transaction of a request.
     *
     * @param webEvent the request event (key values, request, response)
     * @param manager  the transaction manager of the user
     */
    public WnTransaction(IDrWebEvent webEvent, WnTransactionManager manager)
    {
        this.event = webEvent;
        this.manager = manager;
        // resumeServletThread compares the calling thread with this one. The transaction must
        // therefore be created on the servlet thread that serves the request.
        this.servletThread = Thread.currentThread();
        // Servlet threads create transactions concurrently, so the counter is guarded by the class
        // lock. The time part keeps names from repeating after a restart, for example "WnTrans7_"
        // followed by the milliseconds.
        synchronized (WnTransaction.class)
        {
            lNameCounter++;
            this.sName = "WnTrans" + lNameCounter + "_" + System.currentTimeMillis();
        }
    }

    /**
     * Returns the request event of this transaction.
     *
     * @return the event with the request's key values, request and response
     */
    public IDrWebEvent getEvent()
    {
        return event;
    }

    /**
     * Returns the unique name of this transaction; it is sent to the browser
     * and used as key of the transaction manager's spawning transactions.
     *
     * @return the name
     */
    public String getName()
    {
        return sName;
    }

    /**
     * Sets the renderer whose page answers this transaction.
     *
     * @param webRenderer the renderer
     */
    public void setRenderer(IDrWebRenderer webRenderer)
    {
        renderer = webRenderer;
    }

    /**
     * Returns the renderer whose page answers this transaction.
     *
     * @return the renderer, or null if none was set
     */
    public IDrWebRenderer getRenderer()
    {
        return renderer;
    }

    /**
     * Marks whether the transaction's answer is ready.
     *
     * @param bComplete true when the answer is ready
     */
    public synchronized void setTransactoinComplete(boolean bComplete)
    {
        bTransactionComplete = bComplete;
    }

    /**
     * Marks whether the transaction is destroyed after its callback ran
     * (false keeps it as the spawning transaction of the page just sent).
     *
     * @param bDestroyAfterCallback true to destroy it
     */
    public synchronized void setDestroy(boolean bDestroyAfterCallback)
    {
        bDestroy = bDestroyAfterCallback;
    }

    /**
     * Stores the answer "send this page": type 1 makes
     * the servlet thread call
     * <code>manager.sendWebPage(page, this, rendererContainer)</code> when it
     * resumes.
     *
     * @param iType             the callback type (1)
     * @param sbPage            the page to send
     * @param rendererContainer the renderer container the page belongs to
     */
    public synchronized void setCallbackMethod(int iType, StringBuffer sbPage,
                                  IDrWebRendererContainer rendererContainer)
    {
        this.iCallbackType = iType;
        this.sbPage = sbPage;
        this.rendererContainer = rendererContainer;
        this.sCallbackString = null;
        // Storing a new answer rearms the callback, so it runs once more even if an earlier
        // callback already ran.
        this.bCallbackDone = false;
    }

    /**
     * Stores an answer given by a string: type 3 redirects
     * the browser to the location <code>s</code> (for instance
     * <code>html/redirect.jsp?WnPage=Logout.html&amp;WnLang=en&amp;WnCountry=us</code>
     * or the configured logout page); type 4 sends the error
     * of the WnServletMRI key <code>s</code> (for instance "072") through
     * <code>WnServlet.sendError</code>.
     *
     * @param iType the callback type (3 or 4)
     * @param s     the location or the message key
     */
    public synchronized void setCallbackMethod(int iType, String s)
    {
        this.iCallbackType = iType;
        this.sCallbackString = s;
        this.sbPage = null;
        this.rendererContainer = null;
        this.bCallbackDone = false;
    }

    /**
     * Makes the calling servlet thread wait until the transaction is complete,
     * then runs the stored callback on the servlet's response (the response can
     * only be written while the servlet thread is inside its service method).
     * Must return at once if the transaction is already complete.
     */
    public void pauseServletThread()
    {
        synchronized (this)
        {
            // The loop also guards against spurious wakeups. The thread leaves only when the
            // transaction is complete or destroyed. If it was destroyed, runCallback sends
            // nothing.
            while (!bTransactionComplete && !bDestroyed)
            {
                try
                {
                    // wait releases the monitor, so setTransactoinComplete, resumeServletThread
                    // and destroy can enter.
                    wait();
                }
                catch (InterruptedException e)
                {
                    if (UtTrace.isErrorTraceEnabled())
                        WnDebug.wnLog(8, null, CLAS + ".pauseServletThread interrupted " + this, e); //$NON-NLS-1$
                    // After an interrupt the callback is not run, and this transaction writes
                    // nothing to the response.
                    return;
                }
            }
        }
        // The callback runs outside the lock, so sending the page does not block other threads on
        // this monitor.
        runCallback();
    }

    /**
     * Wakes the servlet thread waiting in <code>pauseServletThread</code>. When no
     * thread waits (the request was processed on the servlet thread itself, as
     * for requests without <code>WnUGE</code>), the stored callback must be run
     * here so that the response is written; afterwards the transaction is
     * destroyed if <code>setDestroy(true)</code> was given.
     */
    public void resumeServletThread()
    {
        // Waiting here would block forever, because no other thread would wake this one.
        if (Thread.currentThread() == servletThread)
        {
            // the request was processed on the servlet thread: nobody waits, write now
            runCallback();
            return;
        }
        synchronized (this)
        {
            // The waiter goes on only if bTransactionComplete is already true.
            // setTransactoinComplete(true) must therefore come before this call, or the waiter
            // goes back to waiting.
            notifyAll();
        }
    }

    /**
     * Releases the transaction: wakes a servlet thread still waiting on it
     * and drops the references to the event, the renderer and the manager.
     * Called for the old spawning transaction when the next request of its
     * page arrives.
     */
    public void destroy()
    {
        synchronized (this)
        {
            // A second destroy does nothing.
            if (bDestroyed)
                return;
            bDestroyed = true;
            // A waiting servlet thread wakes, sees bDestroyed and leaves without sending anything.
            notifyAll();
        }
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, null, CLAS + ".destroy " + this); //$NON-NLS-1$
        // These are cleared only after bDestroyed is set. Once that flag is set, runCallback stops
        // before reading them, and copies taken earlier are kept as locals.
        sbPage = null;
        rendererContainer = null;
        renderer = null;
    }

    /**
     * Runs the stored callback once on the servlet's response: sends the page
     * through the manager, redirects, or sends the error; then destroys the
     * transaction if that was asked for.
     */
    protected void runCallback()
    {
        int iType;
        StringBuffer sbAnswer;
        IDrWebRendererContainer rc;
        String s;
        boolean bDestroyNow;
        synchronized (this)
        {
            // Without an event there is no response to write to.
            if (bCallbackDone || bDestroyed || event == null)
                return;
            // The flag is set before the lock is released, so concurrent calls run the callback
            // only once.
            bCallbackDone = true;
            // The answer is copied under the lock, so a concurrent setCallbackMethod or destroy
            // cannot change it halfway through sending.
            iType = iCallbackType;
            sbAnswer = sbPage;
            rc = rendererContainer;
            s = sCallbackString;
            bDestroyNow = bDestroy;
        }
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, null, CLAS + ".runCallback type=" + iType + " " + this); //$NON-NLS-1$ //$NON-NLS-2$

        HttpServletResponse response = (HttpServletResponse) event.getResponse();
        try
        {
            switch (iType)
            {
                case CALLBACK_PAGE:
                    if (sbAnswer != null && manager != null)
                        manager.sendWebPage(sbAnswer, this, rc);
                    break;
                case CALLBACK_REDIRECT:
                    if (s != null && response != null)
                        response.sendRedirect(s);
                    break;
                case CALLBACK_ERROR:
                    if (s != null && response != null)
                        WnServlet.sendError(response, s);
                    break;
                default:
                    // nothing to send
                    break;
            }
        }
        catch (Exception e)
        {
            // The exception is only logged, so the destroy below still happens after a failed
            // send.
            DrLog.log(8, null, CLAS + ".runCallback", e); //$NON-NLS-1$
        }
        // With setDestroy(false) the transaction stays alive as the spawning transaction of the
        // page just sent.
        if (bDestroyNow)
            destroy();
    }

    /**
     * Returns the transaction's name, for traces.
     *
     * @return a text naming the transaction
     */
    public String toString()
    {
        return "WnTransaction(" + sName + ")";
    }
}
