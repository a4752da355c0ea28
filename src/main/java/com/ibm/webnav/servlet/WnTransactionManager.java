package com.ibm.webnav.servlet;

import com.ibm.aui.Renderer;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRendererContainer;
import com.ibm.mdr.DrWebEvent;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.IDrTransactionManager;
import com.ibm.mdr.IDrWebEvent;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.mdr.IDrWebRendererContainer;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnLocaleToCharset;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * A transaction manager implementation
 * <p>
 */
public class WnTransactionManager implements IDrTransactionManager,
        WnDefines, WnMriKeys {

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////// C O N S T A N T S    &     F I E L D S //////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

    private static final String CLAS = "WnTransactionManager"; //$NON-NLS-1$
    
    private static final boolean DEBUG = false;
    
    
    // The user
    private WnUser wnUser = null;

	// Whether or not the app driver has been inited yet.
    private boolean bDriverInited = false;

	/**
	 * Hashtable referencing a key from and to the active WnTransaction objects.
     * 
     *   Key:  (DrRendererContainer ID)   Value:  (WnTransaction)
	 */
	protected Hashtable hashRCtoTrans = null;

	/**
	 * Vector of anonymous transactions.
	 */
	protected Vector vAnonymousTrans = null;

	/**
	 * Hashtable containing 'spawning wait' transactions.
     * 
     *   Key:  (String: unique transaction name)   Value:  (WnTransaction)
	 */
	protected Hashtable hashSpawningTrans = null;

    /**
     * Hash containing active Renderers
     * 
     *   Key:  (Renderer ID)   Value:  (Renderer)
     */
    protected Hashtable hashRenderers = null;
    
    /**
     * Hash containing active RenderContainers
     * 
     *   Key:  (RendererContainer ID)   Value:  (RendererContainer)
     */
    protected Hashtable hashRendererContainers = null;
    
    /**
     * Transaction thread pool shared by all transaction managers
     */
    protected static WnTransactionThreadPool threadPool = null;

    // Vector for storing waiting JavaScript
    protected Vector vWaitingQueue = null;

    // Container ID whose close command is queued last instead of first
    protected String logoutRCID = null;
    

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	///////////////// C O N S T R U C T O R S    &    D E C O D E R S /////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001"; //$NON-NLS-1$
	}

	/**
	 * initialze transaction management
	 */
	public WnTransactionManager(WnUser user) {
		this.wnUser = user;

        if (UtTrace.isDiagnosticTraceEnabled()) {
           WnDebug.wnLog(2, wnUser, "WnTransactionManager:created"); //$NON-NLS-1$
        }

		// Hashtable containg the active DrRenderer objects.
		hashRenderers = new Hashtable();

		// Hashtable containg the active renderer containers.
		hashRendererContainers = new Hashtable();

		// Hashtable referencing renderer containers to their waiting transactions.
		hashRCtoTrans = new Hashtable();

		// Vector containing anonymous transactions.
		vAnonymousTrans = new Vector(3);
		
		// Hashtable containing 'spawning wait' transactions.
		hashSpawningTrans = new Hashtable();
        
        // Instantiate the waiting queue
        vWaitingQueue = new Vector(5,5);
        
        // Instantiate the transaction thread pool with a single thread
        if ( threadPool == null ) {
            // The pool is static, so the WnUGE transactions of every manager share one thread and
            // run one at a time. The first manager creates it and later managers reuse it.
            threadPool = new WnTransactionThreadPool(1);  
        }      
	}

    /**
     * destroy 
     */
    public void destroy() {
        if (UtTrace.isDiagnosticTraceEnabled()) {
           WnDebug.wnLog(2, wnUser, "WnTransactionManager:destroyed"); //$NON-NLS-1$
        }
        
        // After destroy these fields are null, and disposeCalled checks hashRenderers for this.
        wnUser = null;

        hashRenderers.clear();
        hashRenderers = null;
        
        hashRendererContainers.clear();
        hashRendererContainers = null;

        vAnonymousTrans.removeAllElements();
        vAnonymousTrans = null;

        hashSpawningTrans.clear();
        hashSpawningTrans = null;
        
    }

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	//////////////////////// P U B L I C     M E T H O D S //////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////


	/**
	 * Handles a client request
	 *
	 */
	public void processClientRequest(IDrWebEvent webEvent) {
		Hashtable hashParsedURL = webEvent.getKeyValues();
		HttpServletResponse response = (HttpServletResponse)webEvent.getResponse();

        if (UtTrace.isDiagnosticTraceEnabled()) {
           WnDebug.wnLog(2, wnUser, "WnTransactionManager:processClientRequest "+hashParsedURL); //$NON-NLS-1$
        }

		// WnProxy carries one extra key as "name=value", split at the first '='. For example
		// "WnUGE=1" adds the key WnUGE with value "1" before any later lookup. A value with no
		// '=', such as the "empty" set in encodeHtmlTree, adds nothing.
		if (hashParsedURL.get("WnProxy") != null) { //$NON-NLS-1$
			String sProxy = (String)hashParsedURL.get("WnProxy"); //$NON-NLS-1$
			int nPos = sProxy.indexOf("="); //$NON-NLS-1$
			if (nPos!=-1) {
				String sName = sProxy.substring(0,nPos);
				String sVal = sProxy.substring(nPos+1);
				hashParsedURL.put(sName,sVal);
			}
		}

		////////////////////////////////////////////////////////////////////////////
		// capture the sessionID from the servlet with API 2.1 support.
		////////////////////////////////////////////////////////////////////////////
		if (wnUser.getSessionID() == null) {
            // The servlet container rewrites this dummy URL only when it tracks the session by
            // URL. From "WnSerlvet;jsessionid=ABC" the text from "jsession" on is kept and stored
            // as ";jsessionid=ABC", ready to follow "WnServlet" in open-window URLs. Without
            // rewriting, the ID becomes "", which is non-null, so this probe runs once per user.
            String sTmp=response.encodeURL("WnSerlvet"); //$NON-NLS-1$
            int iOfs=sTmp.indexOf("jsession"); //$NON-NLS-1$
            if (iOfs==-1) {
                wnUser.setSessionID(""); //$NON-NLS-1$
            } else {
                sTmp=sTmp.substring(iOfs);
                wnUser.setSessionID(";"+sTmp); //$NON-NLS-1$
            }
		}

        // build a new transaction
		WnTransaction r = new WnTransaction(webEvent,this);

        // WnUGE requests run on the shared pool thread while this servlet thread blocks in pause
        // until completeTransaction resumes it. All other requests run inline on the servlet
        // thread.
        if (hashParsedURL.get("WnUGE") != null) { //$NON-NLS-1$
			threadPool.processTransaction(this, r);
			pause(r);
		} else {
			processTransaction(r);
		}
	}

	private void pause(WnTransaction r) { 
		r.pauseServletThread();
    }

	/**
	 * The flags are set before the servlet thread is woken so it sees whether to destroy the
	 * transaction.
	 */
	private void completeTransaction(WnTransaction r, boolean bDestroyServletTrans) {
        try {
            if (UtTrace.isDiagnosticTraceEnabled()) {
                WnDebug.wnLog(2, wnUser, "WnTransactionManager:completeTransaction "+r); //$NON-NLS-1$
            }

            r.setDestroy(bDestroyServletTrans);
            r.setTransactoinComplete(true);
                        
			// wake up the servlet thread and finish sending the web page information
			r.resumeServletThread();
		}
		catch(Exception e) {
			// A failure here is logged and reported as message 075, and the caller continues.
			DrLog.log(8, wnUser, "", e); //$NON-NLS-1$

            // Failed to schedule transaction.
			DrLog.msg(((CmUser)wnUser).getString("com.ibm.webnav.servlet.WnServletMRI", "075")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	} 
      
	private IDrWebRenderer getRenderer(Hashtable hashParsedURL) {
		String sRenderer = (String)hashParsedURL.get("WnRenderer"); //$NON-NLS-1$
		if (sRenderer==null) {
			return null;
		}
		else {
			return (IDrWebRenderer) hashRenderers.get(sRenderer);
		}
	}
    
    private IDrWebRendererContainer getRendererContainer(Hashtable hashParsedURL) {
        String sRendererContainer = (String)hashParsedURL.get("WnRendererContainer"); //$NON-NLS-1$
        if (sRendererContainer==null) {
            return null;
        }
        else {
            return (IDrWebRendererContainer) hashRendererContainers.get(sRendererContainer);
        }
    }

    /**
     * Controls data flow. Updates variables to reflect client app runtime state.
     */
	public void processTransaction(WnTransaction transaction) {
		
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction " + transaction); //$NON-NLS-1$
        }
        
		Hashtable hashParsedURL = transaction.getEvent().getKeyValues();

        ////////////////////////////////////////////////////////////////////
        // A request for a disposed renderer container closes its window.
        ////////////////////////////////////////////////////////////////////
        IDrWebRendererContainer webRC = getRendererContainer(hashParsedURL); 
        // A request aimed at a disposed container is answered by closing its window and never
        // reaches a renderer. This is why disposeCalled leaves containers registered.
        if (webRC != null && webRC.hasBeenDisposed() ) {
            closeRendererContainerWindow(webRC, transaction);
            return;
        }

		IDrWebRenderer webRenderer = getRenderer(hashParsedURL);
                
		if (UtTrace.isDiagnosticTraceEnabled()) {
			WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction: r=" + webRenderer); //$NON-NLS-1$
		}

		//////////////////////////////////////////////////////////////////////////
		// Initial check for current or expected transaction
		//////////////////////////////////////////////////////////////////////////
		String sTransaction = (String) hashParsedURL.get("WnTransaction"); //$NON-NLS-1$
		// check if all is well - verify the transaction
		if (sTransaction == null && hashParsedURL.get("WnNoEvent")==null) { //$NON-NLS-1$

			// bypass here if this is a logon request.
			if (webRenderer != null) {
				// A request with neither a transaction name nor WnNoEvent is accepted only as a
				// logon, where it names no known renderer. Otherwise it is answered and destroyed
				// here.
				if (UtTrace.isErrorTraceEnabled()) {
					WnDebug.wnLog(8, wnUser, "WnTransactionManager: ERROR request did not have a valid transaction ID"); //$NON-NLS-1$
                }

				// destroy this response to the servlet
				completeTransaction(transaction, true);
				return;
			} else if (UtTrace.isDiagnosticTraceEnabled()) {
                WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction Logon detected..."); //$NON-NLS-1$
            }
		}
		else if (hashParsedURL.get("WnNoEvent")==null) { //$NON-NLS-1$
            if (UtTrace.isDiagnosticTraceEnabled()) {
                WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction Verifying transaction..."); //$NON-NLS-1$
            }

			// Search for the spawned transaction by name.
			WnTransaction r = (WnTransaction) hashSpawningTrans.get(sTransaction);

			// Was the transaction accounted for?
			if (r != null) {
				// Validated the active transaction.
                if (UtTrace.isDiagnosticTraceEnabled()) {
                    WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction Transaction verified."); //$NON-NLS-1$
                }

				// A verified spawned transaction is dropped by a WnUGE request unless WnSpawn is
				// "infinite". A request without WnUGE also leaves it registered, so the same name
				// verifies again.
				String sSpawn = (String)hashParsedURL.get("WnSpawn"); //$NON-NLS-1$
				if ((sSpawn==null || !sSpawn.equals("infinite")) && hashParsedURL //$NON-NLS-1$
                        .get("WnUGE")!=null ) { //$NON-NLS-1$

					// dispose of the transaction information from hashtables
					r.destroy();
					hashSpawningTrans.remove(sTransaction);
				}

			} else if (webRenderer != null) {
                // Back button or reload button pressed.
				if (UtTrace.isDiagnosticTraceEnabled()) {
                    WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction Transaction NOT verified. Assume BACK or RELOAD button."); //$NON-NLS-1$
                }

				// No registered transaction has this name, yet the renderer is known, so the
				// request is treated as a back or reload. Either way the method returns without
				// passing the event to the renderer.
				IDrWebRenderer rTmp = webRenderer;

                // Normal backbutton behavior
                // THE TWO CASES ARE AS FOLLOWS:
                //    * The renderer is idle - resend the last known good panel.
                //    * The renderer is busy - the new transaction replaces the stale waiting one.
				if (!rTmp.isProcessingEvent() ) {
                    if (UtTrace.isDiagnosticTraceEnabled()) {
                        WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction- resending last known good panel."); //$NON-NLS-1$
                    }

                    // Resend the cached page for this request.
					transaction.setCallbackMethod(1, rTmp.getCachedWebPage(), webRC);

					// Destroy this servlet's transaction.
					completeTransaction(transaction, true);
				} else {
				    // Transaction verification failure due to a back button press
                    if (UtTrace.isDiagnosticTraceEnabled()) {
                        WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction- Swapping in new transaction for a STALE old transaction."); //$NON-NLS-1$
                    }
                    
                    // Release any transaction still waiting on this renderer container
                    WnTransaction rStale = (WnTransaction)hashRCtoTrans.get(webRC.getID());
                    // Only one transaction may wait per container. The older one is completed and
                    // destroyed so its servlet thread is released before the new one takes its
                    // place.
                    if (rStale != null) {
                        hashRCtoTrans.remove(webRC.getID());
                        //Destroy - because any currently waiting transaction needs to be released and destroyed
                        completeTransaction(rStale, true);
                    }
                    
                    //Set this new transaction in the list
                    hashRCtoTrans.put(webRC.getID(), transaction);
				}
				return;
			}
		}

		//////////////////////////////////////////////////////////////////////////////
		//
		//           Swap out the previous transaction
		//
		//////////////////////////////////////////////////////////////////////////////

		// Is this the first transaction? -- ie. Logon.
		if (webRenderer == null) {

			// Only the first logon starts the driver. Once bDriverInited is set, a request naming
			// no renderer gets message 072 instead.
			if (bDriverInited == false) {
                // Wait on init to start
                if (UtTrace.isDiagnosticTraceEnabled()) {
                    WnDebug.wnLog(2, wnUser, "WnTransactionManager:Logon starting... Appdriver starting"); //$NON-NLS-1$
                }

                // queue the anonymous transaction
                synchronized(vAnonymousTrans) {
                	// The transaction is queued before init because the first panel shown during
                	// init reaches panelReady, which takes the oldest anonymous transaction to
                	// carry the page.
                	vAnonymousTrans.addElement(transaction);
                }

                try {
                    // Application Driver initialize
                    ApplicationAdapter ca = wnUser.getApplicationAdapter();  
                    if (ca != null) {
                        ca.init();
                        // removeElement returning true means no panelReady consumed the
                        // transaction during init. Removing it keeps a later panel from picking it
                        // up, and the catch below fails and completes it.
                        if (vAnonymousTrans.removeElement(transaction)) throw new Exception("the application showed no panel"); //$NON-NLS-1$
                    } else {
                    	String szTraceMsg = "WnTransactionManager.processTransaction - null Application Adapter"; //$NON-NLS-1$
                        DrLog.log(8, wnUser, szTraceMsg);
                        DrLog.msg(szTraceMsg);
    
                        String sMsg = "075"; //$NON-NLS-1$
                        sMsg = (wnUser!=null) ? ((CmUser) wnUser).getString("com.ibm.webnav.servlet.WnServletMRI", sMsg) //$NON-NLS-1$
                        		: ((CmUser) IDrDefines.wnStaticUser).getString("com.ibm.webnav.servlet.WnServletMRI", sMsg); //$NON-NLS-1$
                        DrLog.fail(transaction.getEvent(), sMsg, null); 
						completeTransaction(transaction, true);
					}
        		} catch (Throwable t) {
                     String sMsg = "075"; //$NON-NLS-1$
                     sMsg = (wnUser!=null) ? ((CmUser) wnUser).getString("com.ibm.webnav.servlet.WnServletMRI", sMsg) //$NON-NLS-1$
                     		:((CmUser) IDrDefines.wnStaticUser).getString("com.ibm.webnav.servlet.WnServletMRI", sMsg); //$NON-NLS-1$
                     DrLog.fail(transaction.getEvent(), sMsg, t); 
					completeTransaction(transaction, true);
				}

			}
			else {
				// this should never happen!
				transaction.setCallbackMethod(4, "072"); //$NON-NLS-1$

				// Destroy this servlet's transaction.
				completeTransaction(transaction, true);
			}
			// The logon path never passes the event to a renderer, because init produces the first
			// page.
			return;
		}
		else {
			if (IDrDefines.ISDIAGMON) {
				DrLog.log(6, wnUser, "WnTransactionManager.processTransaction Transaction being sent to StateMgr..."); //$NON-NLS-1$
			}

			if (webRC != null) {
				// Not Open processing, take the transaction.
				if (hashParsedURL.get("WnUGE") != null) { //$NON-NLS-1$
					// Only WnUGE requests, whose servlet thread is paused, are registered as
					// waiting on the container. panelReady later finds them by container ID.
					hashRCtoTrans.put(webRC.getID(), transaction);
				}					
			} else {
				// CASE:  Open processing
				if (UtTrace.isDiagnosticTraceEnabled()) {
                    WnDebug.wnLog(2, wnUser, "WnTransactionManager:processTransaction OPEN request found..."); //$NON-NLS-1$
                }
				synchronized(vAnonymousTrans) {
					// With no container in the request, the transaction waits anonymously.
					// panelReady hands it the next panel that has no transaction waiting on its
					// own container.
					vAnonymousTrans.addElement(transaction);
				}
			}
		}

		// webRenderer is non-null here because the null case returned above. WnNoEvent requests,
		// such as the open-window URL, skip the renderer event and have the current panel encoded
		// directly.
		if (hashParsedURL.get("WnNoEvent")!=null) { //$NON-NLS-1$
			// No event: go straight to panelReady
			panelReady(webRenderer);
		}
		else {
			webRenderer.eventFromWeb(transaction.getEvent());
		}

		return;
	}

	/**
	 * Called when a renderer's panel is ready. Sends the page through the
	 * waiting transaction, or queues a script that opens a new window.
	 */
	public void panelReady(IDrWebRenderer webRenderer) {
		WnTransaction transaction;

		// Get the Transaction waiting on this one.
		if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, wnUser, "WnTransactionManager:panelReady"); //$NON-NLS-1$
        }

		IDrWebRendererContainer webRC = (IDrWebRendererContainer)((Renderer)webRenderer).getRendererContainer();
		String sRendererContainerID = webRC.getID();
		// A transaction waiting on this container wins. Otherwise the oldest anonymous transaction
		// is used, first in first out.
		transaction = (WnTransaction)hashRCtoTrans.get(sRendererContainerID);
		if (transaction == null) {
			// CASE:  OPEN processing.
			if (vAnonymousTrans.size() > 0) {
				synchronized(vAnonymousTrans) {
					if (UtTrace.isDiagnosticTraceEnabled()) {
                        WnDebug.wnLog(2, wnUser, "WnTransactionManager:panelReady Anonymous transaction found."); //$NON-NLS-1$
                    }
					// Use the first waiting servlet request to send the web page to thru the web tier.
					transaction = (WnTransaction)vAnonymousTrans.elementAt(0);
					vAnonymousTrans.removeElementAt(0);
				}
			}
		} else {
			if (UtTrace.isDiagnosticTraceEnabled()) {
                WnDebug.wnLog(2, wnUser, "WnTransactionManager:panelReady Known transaction/Renderer container found."); //$NON-NLS-1$
            }

			// Remove the knowledge of the waiting servlet transaction.
			hashRCtoTrans.remove(sRendererContainerID);
		}

		//Make a connection in transaction between the two
		if (transaction != null) {
			transaction.setRenderer(webRenderer);
		}

		// Add the Renderer and the Renderer Container to the hashtables
		String sRendererID = webRenderer.getID();
		// Both are registered even when no transaction is waiting, so the open-window request
		// queued below can find them by ID.
		hashRenderers.put(sRendererID, webRenderer);
		hashRendererContainers.put(sRendererContainerID, webRC);

		// With no request to answer, a window.open script is queued. It goes out with the next
		// page sent, and the window it opens requests this renderer with WnNoEvent set.
		if (transaction == null) {
			// No waiting transaction: queue a script that opens a client window.
			addOpenCmdToWaitingQueue(webRenderer);
			return;
		}
		StringBuffer sbHTML = encodeHtmlTree(transaction);
		// The cached page is what a back or reload gets while the renderer is idle.
		webRenderer.setCachedWebPage(sbHTML);
        webRC.setHasNativeWindow(true);

		transaction.setCallbackMethod(1, sbHTML, webRC);

		String sSpawned = transaction.getName();
		// Registering by name lets the next request, which carries this name as WnTransaction, be
		// verified.
		hashSpawningTrans.put(sSpawned, transaction);
        
		// Release the servlet thread without destroying the transaction
		completeTransaction(transaction, false);
		return;
	}

	/**
	 * Converts the user control & content tree in the transaction's renderer
	 * to a HTML web page.
	 * 
	 * @param transaction
	 * @return Complete HTML page that will be sent back to a web client
	 */
	protected StringBuffer encodeHtmlTree(WnTransaction transaction) {

		// Key values the renderer uses to build the page.
		Hashtable hashParsedURL = new Hashtable();

		hashParsedURL.put("WnUserID",((UserContext)wnUser).getName()); //$NON-NLS-1$

		IDrWebRenderer renderer = transaction.getRenderer();
		hashParsedURL.put("WnRenderer", //$NON-NLS-1$
				renderer.getID());

		IDrWebRendererContainer rc = ((IDrWebRendererContainer)((Renderer)renderer).getRendererContainer());
		
		hashParsedURL.put("WnRendererContainer", //$NON-NLS-1$
				rc.getID());
			
		// Append the transaction name for verification of the next request.
		hashParsedURL.put("WnTransaction", transaction.getName()); //$NON-NLS-1$
		// This WnProxy value has no '=', so processClientRequest adds no key when it comes back.
		hashParsedURL.put("WnProxy", "empty"); //$NON-NLS-1$ //$NON-NLS-2$

		// Set the new web event variables.
        IDrWebEvent webEvent = new DrWebEvent();
        webEvent.setKeyValues(hashParsedURL);
        webEvent.setResponse(transaction.getEvent().getResponse());
        webEvent.setRequest(transaction.getEvent().getRequest());
        
        return renderer.getWebPage(webEvent);
	}

	/**
	 * Sends the HTML web page (in string form) to the HTTP servlet response.
	 * 
	 * @param sbXML
	 * @param transaction
	 * @param webRendererContainer
	 */
	public void sendWebPage(StringBuffer sbXML, WnTransaction transaction, IDrWebRendererContainer webRendererContainer) {
			
		HttpServletResponse sresponse = null;
		try {
			if (UtTrace.isDiagnosticTraceEnabled()) {
			   WnDebug.wnLog(2, wnUser, "WnTransactionManager:sendWebPage "+transaction); //$NON-NLS-1$
			}

			// The servlet response waiting on this transaction.
			sresponse = (HttpServletResponse)transaction.getEvent().getResponse();

			//////////////////////////////////////////////////////////
			// Publish the JavaScript queue to the current transaction
			//////////////////////////////////////////////////////////
			if ( WnUtilities.getApplicationMode() != 1 ) {
				addSetNameCmdToWaitingQueue(webRendererContainer);
			}
			// The queue is drained after the set-name script is added, so that script goes out
			// with this page. The queued scripts follow the page body.
			String sQueueCmds = getQueueData();

			// Use the user's locale for the output.
			Locale l = ((UserContext)wnUser).getLocale();

	        // Tell the browser the charset for the user's locale
			sresponse.setContentType(WnLocaleToCharset.createLocalizedContentType(
					"text/html", l)); //$NON-NLS-1$
			sresponse.setHeader("Content-Language",l.getLanguage()); //$NON-NLS-1$

			if (UtTrace.isInformationTraceEnabled()) {
			}

            ///////////////////////////////////////////////
            // Publish the XML Web Navigator command string
            ///////////////////////////////////////////////
			PrintWriter out = sresponse.getWriter();
			out.print(sbXML);
			out.print(sQueueCmds);
		}
		catch (Exception e) {
			// Failures are reported through DrLog only, and the caller is not told.
			DrLog.fail(sresponse, "WnTransactionManager.sendWebPage", e); //$NON-NLS-1$
		}
	}

	/**
	 * Notification of Renderer Dispose.
     * Removes the disposed Renderer from the active renderers.
	 */
	public void disposeCalled(IDrWebRenderer webRenderer) {

        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, wnUser, "WnTransactionManager:disposedCalled."); //$NON-NLS-1$
        }

        // hashRenderers is null after destroy. The container stays registered so a later request
        // for it can still be found and, once it is disposed, answered by closing its window.
        if ( hashRenderers != null ) {
			//Destroy the renderer
			String sRendererID = webRenderer.getID();
			hashRenderers.remove(sRendererID);
			
			// do not remove the renderer container
        }
	}

	public WnUser getUser() {
		return wnUser;
	}

	/**
	 * Queues a script that opens a browser window for the renderer's container.
	 */
	public void addOpenCmdToWaitingQueue(IDrWebRenderer renderer) {
	    
		//////////////////////////////////////////////////////////////////
		//
		// CASE of Open WS JavaScript 
		//
		//////////////////////////////////////////////////////////////////
		
		IDrWebRendererContainer webRendererContainer = ((IDrWebRendererContainer)((Renderer)renderer).getRendererContainer());

        // Put open screen JavaScript in queue
        String sRCID = webRendererContainer.getID();

        WnUser wnUser = getUser();
        
		// For session ";jsessionid=ABC", renderer R1, container C1 and user u the URL is
		// "WnServlet;jsessionid=ABC?WnSpawn=infinite&WnNoEvent=true&WnRenderer=R1&WnRendererContainer=C1&WnUserID=u".
		String sOpenURL = "WnServlet"+wnUser.getSessionID() //$NON-NLS-1$
			+ "?" + "WnSpawn" + "=" + "infinite"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		sOpenURL += "&WnNoEvent=true"; //$NON-NLS-1$

		sOpenURL += "&WnRenderer=" + renderer.getID(); //$NON-NLS-1$

		sOpenURL += "&WnRendererContainer=" + sRCID; //$NON-NLS-1$
		
		sOpenURL += "&WnUserID=" + ((UserContext)wnUser).getName(); //$NON-NLS-1$
			
		StringBuffer sbHTML = new StringBuffer();		
		// The window name is the container's toString, which matches the name set by
		// addSetNameCmdToWaitingQueue and the one targeted by close scripts.
		sbHTML.append("<script>\r\n<!--\r\n") //$NON-NLS-1$
			.append("window.open(\"") //$NON-NLS-1$
			.append(sOpenURL)
			.append("\",\"") //$NON-NLS-1$
			.append(webRendererContainer)
			.append("\",\"scrollbars,resizable,menubar,status\");\r\n") //$NON-NLS-1$
			.append("//-->\r\n") //$NON-NLS-1$
			.append("</script>"); //$NON-NLS-1$
		
		// Queue the JavaScript for later sending.
		synchronized(vWaitingQueue) {
			vWaitingQueue.addElement(sbHTML.toString());
		}
	}


	/**
	 * @param webRC
	 */
	public void closeRendererContainerWindow(IDrWebRendererContainer webRC) {
		closeRendererContainerWindow(webRC, null);
	} 
	
	/**
	 * @param webRC
	 * @param transaction
	 */
	public void closeRendererContainerWindow(IDrWebRendererContainer webRC, WnTransaction transaction) {
		try {
			boolean isPortlet = false;
			String sRCID = webRC.getID();
			String sRedirectJsp = "html/redirect.jsp?"; //$NON-NLS-1$
			
			String sLogoffLocation=WnUtilities.getLogoutPage();
			
			//CHECK the current User
			UserContext wnUser = getUser();
			
			// When portlets are closed, their session is invalidated by the server.
			if ( WnUtilities.getApplicationMode() == 1 ) {
				isPortlet = true;
			}

			// Without a transaction to answer, the close is queued for the next page instead. In
			// portlet mode nothing is queued.
			if (transaction == null) {
				// Take the transaction waiting on this container.
				transaction = (WnTransaction)hashRCtoTrans.get(sRCID);
				if (transaction == null) {
					if (!isPortlet) {
						addCloseCmdToWaitingQueue(webRC);
					}
					return;
				}
			}

			hashRCtoTrans.remove(sRCID);

			// Use the user's locale for the output.
			Locale l = ((UserContext)wnUser).getLocale();

			///////////////////////////////////////////////
			// Redirect location string container closing.
			///////////////////////////////////////////////
			String sLoc = ""; //$NON-NLS-1$
			// Outside portlet mode the redirect page gets WnPage plus lowercase language and
			// country. For example, the default container with locale en_US gives
			// "html/redirect.jsp?WnPage=Logout.html&WnLang=en&WnCountry=us". In portlet mode no
			// redirect prefix or language is added.
			if (!isPortlet) {
				sLoc = sRedirectJsp;
			}
			
			if (webRC.isDefault()) {

				/////////////////////////////////////////////////////////////////
				// Response if this is the Client application logon renderer.
				/////////////////////////////////////////////////////////////////
				if (wnUser instanceof WnPreviewUser) {
					sLoc += "WnPage=PreviewLogout.html"; //$NON-NLS-1$
				} 
				else {
					if (isPortlet) {
						sLoc = sLogoffLocation;
					} 
					else {
						sLoc += "WnPage=Logout.html"; //$NON-NLS-1$
					}
				}
			}
			else {

				//////////////////////////////////////////////////////////////////////////////
				// Response if this is not the logon renderer, ie. it was spawned.
				//////////////////////////////////////////////////////////////////////////////
				if (isPortlet) {
					sLoc = sLogoffLocation;
				} 
				else {
					sLoc += "WnPage=Close.html"; //$NON-NLS-1$
				}
			}

			if (!isPortlet) {
				sLoc += "&WnLang=" + l.getLanguage().toLowerCase() //$NON-NLS-1$
					+ "&WnCountry=" + l.getCountry().toLowerCase(); //$NON-NLS-1$
			}
			
			//////////////////////////////////////////////////
			// Publish the XML Web Navigator command string
			//////////////////////////////////////////////////
			transaction.setCallbackMethod(3, sLoc);

            // Return to the servlet
			//Destroy
			completeTransaction(transaction, true);
		} 
		catch (Exception e) {
			DrLog.fail(CLAS + ".setWebPage", e); //$NON-NLS-1$
		}
		return;
	}

	/**
	 * Send a command to close the window.
	 * @param webRendererContainer
	 */
	public void addCloseCmdToWaitingQueue(IDrWebRendererContainer webRendererContainer) {
		//////////////////////////////////////////////////////////////////
		//
		// CASE of WE Close JavaScript
		//
		//////////////////////////////////////////////////////////////////
		String sRCID = webRendererContainer.toString();
		boolean isPortlet = false;

		String sLogoffLocation=WnUtilities.getLogoutPage();
		
		//CHECK the current User
		UserContext wnUser = getUser();
			
		// When portlets are closed, their session is invalidated by the server.
		if ( WnUtilities.getApplicationMode() == 1 ) {
			isPortlet = true;
		}

		// Use the user's locale for the output.
		Locale l = ((UserContext)wnUser).getLocale();

		///////////////////////////////////////////////
		// Redirect location string container closing.
		///////////////////////////////////////////////
		String sLoc = "html/redirect.jsp?"; //$NON-NLS-1$
		
		// Unlike closeRendererContainerWindow, this makes the portlet logout page the WnPage value
		// of the redirect, and language and country are always added.
		if (webRendererContainer.isDefault()) {

			/////////////////////////////////////////////////////////////////
			// Response if this is the Client application logon renderer.
			/////////////////////////////////////////////////////////////////
			if (wnUser instanceof WnPreviewUser) {
				sLoc += "WnPage=PreviewLogout.html"; //$NON-NLS-1$
			} 
			else {
				if (isPortlet) {
					sLoc += "WnPage=" + sLogoffLocation; //$NON-NLS-1$
				} 
				else {
					sLoc += "WnPage=Logout.html"; //$NON-NLS-1$
				}
			}
		}
		else {

			//////////////////////////////////////////////////////////////////////////////
			// Response if this is not the logon renderer, ie. it was spawned.
			//////////////////////////////////////////////////////////////////////////////
			if (isPortlet) {
				sLoc += "WnPage=" + sLogoffLocation; //$NON-NLS-1$
			} 
			else {
				sLoc += "WnPage=Close.html"; //$NON-NLS-1$
			}
		}

		// add in country and language
		sLoc += "&WnLang=" + l //$NON-NLS-1$
			.getLanguage().toLowerCase() + "&WnCountry=" + l //$NON-NLS-1$
			.getCountry().toLowerCase();
		
		String sJavaScript = null;
		// In the single-window model the current window is navigated. Otherwise window.open with
		// the container's name reuses the window of that name.
		if (  ((webRendererContainer) instanceof DrRendererContainer ) && 
				((DrRendererContainer)webRendererContainer).isSingleWindowModel()
		) {
			sJavaScript = "<script>\r\n<!--\r\n" + //$NON-NLS-1$
				"document.location = \"" + sLoc + "\",\"" + sRCID + //$NON-NLS-1$ //$NON-NLS-2$
				"\";\r\n" + "//-->\r\n" + "</script>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} 
		else {				
			sJavaScript = "<script>\r\n<!--\r\n" + //$NON-NLS-1$
				"window.open(\"" + sLoc + "\",\"" + sRCID + //$NON-NLS-1$ //$NON-NLS-2$
				"\");\r\n" + "//-->\r\n" + "</script>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		synchronized(vWaitingQueue) {
			// Close scripts go to the front so they run before queued opens and renames. Only the
			// close for the container set by setLogoutRCID goes last. Both sides compare the
			// toString form of the container.
			if (logoutRCID != null && logoutRCID.equals(sRCID)) {
				// The logout container's close goes at the end of the queue
				vWaitingQueue.addElement(sJavaScript);
			} else {
				vWaitingQueue.insertElementAt(sJavaScript, 0);
			}
		}
	}

	/**
     * Query Servlet for the waiting queue data.
     * 
     * Cycle through the waiting JavaScript and make it available to the web as a
     * long string -- then remove all data from the queue
	 * 
	 * @return the queued JavaScript, or an empty string
	 */
	public String getQueueData() {
        StringBuffer sbData = null;
        // Reading and clearing happen under one lock, so a script queued meanwhile is neither lost
        // nor sent twice. logoutRCID is cleared with the queue, so it applies to a single batch.
        synchronized (vWaitingQueue) {
	        int i, iNumElems = vWaitingQueue.size();
	        if (iNumElems == 0) {
	        	// Returns "" rather than null so callers can print the result directly.
	        	return ""; //$NON-NLS-1$
	        }
	        sbData = new StringBuffer((String)vWaitingQueue.firstElement());
	        
	        for (i=1;i<iNumElems;i++) {
				sbData.append(vWaitingQueue.elementAt(i));
			}
	        vWaitingQueue.removeAllElements();
	        logoutRCID = null;
			
        }
        return sbData.toString();

	}
	
	/**
	 * @param webRC
	 */
	public void addSetNameCmdToWaitingQueue(IDrWebRendererContainer webRC) {
		StringBuffer sbHTML = new StringBuffer();		
			
		String sRCID = webRC.toString();
		
        // JavaScript set the window name
        sbHTML.append("<script>\r\n<!--\r\n") //$NON-NLS-1$
			.append("window.name=\"") //$NON-NLS-1$
			.append(sRCID)
			.append("\";\r\n") //$NON-NLS-1$
			.append("//-->\r\n") //$NON-NLS-1$
			.append("</script>"); //$NON-NLS-1$
			
		// Queue the JavaScript for later sending.
		synchronized(vWaitingQueue) {
			vWaitingQueue.addElement(sbHTML.toString());
		}
	}

	public void setLogoutRCID(String szLogoutRCID) {
		this.logoutRCID = szLogoutRCID;		
	}
	
	public String getLogoutRCID() {
		return this.logoutRCID;		
	}

}
