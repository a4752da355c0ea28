package com.ibm.webnav.servlet;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrHttpRequestDecoder;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrWebEvent;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.IDrTransactionManager;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** <p>The <code>WebNavigator</code> monitor Http request servlet.</p>
 *
 * <p>The servlet processes Http requests from browsers that display the
 *    WebNavigator framework.</p>
 *
 * <p>At its creation, the <code>WnServlet</code> creates a <code>WnLogManager</code>
 *    as a static singleton.</p>
 *
 * @see  IDrDefines
 * @see  WnDefines
*/
public class WnServlet extends HttpServlet implements WnDefines, WnMriKeys
{
   /** COPYRIGHT */
   public static final String COPYRIGHT  = "(C) Copyright Example Corp. 2000-2002";

   /** Copyright */
   private static String getCopyright(){ return "(C)Copyright Example Corp. 2000, 2001"; }

   private final static String CLAS="WnServlet";

   private final static boolean DEBUG = false;

   // initialization parameters
   private final static String WN_USER_MANAGER = "WnUserManager";
   public   final static String WN_USER_CONTEXT = "WnUserContext";
   private final static String WN_APPDRIVER    = "WnApplicationDriver";
   private final static String WN_LOGOUT       = "WnLogout.x";
   private final static String WN_BROWSERINFO       = "WnBrowserInfo";
   private final static String WN_FACTORYCREATOR    = "WnFactoryCreator";
   private final static String WN_SUPPORTS_JS       = "WnSupportsJavascript";
   private final static String WN_PREVIEW_FILE      = "WnPreviewFile";
   private final static String WN_PREVIEW_DGNAME    = "WnPreviewDGName";  // used with preview file
   private final static String WN_REFRESH_INTERVAL  = "WnRefreshInterval";
   public final static String WN_USER_OBJECT       = "WnUserObject";    // used to pass userObject in session
  private final static String WN_APP_ADAPTER   = "Application";
  private final static String WN_USERID        = "WnUserID";
  private final static String WN_PREVIEWINTERACTIVE = "WnInteractiveMode";
  private final static String WN_APP_MODE      = "ApplicationMode";
  private final static String WN_LOGOUT_PAGE   = "LogoutPage";
  private final static String WN_LOCALE        = "WnLocale";
  private final static String WN_STATUS_FRAME_FN = "StatusFrameRefresh";
  private final static String WN_HELP_RESOURCE = "HelpResourceName";
  private final static String WN_HELP_FILENAME = "HelpFileName";
  private final static String WN_LOG_FILENAME_PREFIX ="LogFileNamePrefix";

  private final static String WN_RCID        = "WnRCID";

  // OBJECT POOLING INITIALIZATION VALUES FOR THIS SERVLET
  private static final boolean enableObjectPoolEvents = DEBUG; // event-logging controller 
  private static final boolean showDemoPoolDisplay    = DEBUG; // demo/log-viewer controller
  private static final String[] listOfPoolableClasses = 
    {  "com.ibm.webnav.html32.WnHtmlGenericElement", "com.ibm.webnav.html32.WnHtmlGenericRootElement" };
  private static final int factor = 3;

    protected static WnLogManager logManager = null;	
    protected int iLogManagerCount = 0;
    protected static long cfgCliRefreshIntr=-1;
    protected static String resourcePath = null;
    private static StringBuffer jsForLdap = null;

  /** Default servlet CTOR. */
  public WnServlet    ()
  {
  }

  /** Servlet Init.
   * @param oConfig  the <code>javax.servlet.ServletConfig</code>
   *                 specified during WebSphere configuration.
   *
   * @stereotype constructor
   */
  public void init(ServletConfig oConfig)
  {
      
    try
    {
      // let parent do its thing (e.g. re-init settings if
      //  init() called twice)
      super.init(oConfig);
    
      // Setup Object Pooling for this engine
      // 1. Attempt to load the class file.
      Class.forName("com.ibm.webnav.ui.WnObjectPool");
      // 2. Set the factor (weight) (not numeric, but relative)
      WnObjectPool.setFactor(factor);
      // 3. Set the firing mode 
      WnObjectPool.setEventFiringMode(enableObjectPoolEvents);
      // 4. Register the possible classes for poolability
      for (int i=0; i<listOfPoolableClasses.length; i++)
      {
        WnObjectPool.registerClass(listOfPoolableClasses[i].trim());
      }

      ServletContext oContext = oConfig.getServletContext();

        // Get Log File Name Prefix
        String sLogFileNamePrefix = oConfig.getInitParameter( WN_LOG_FILENAME_PREFIX);
        // Set before the log manager is created, so the prefix is in place when the first instance
        // reads it.
        WnUtilities.setLogFileNamePrefix(sLogFileNamePrefix);
        // create a singleton instance of the WebNavigator log manager now
        if (logManager == null)
        {
            logManager = new WnLogManager(oConfig);
            iLogManagerCount++;
        }
		else
		{
            iLogManagerCount++;
		}
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,null,CLAS+":init: Servlet InitParams...");
                java.util.Enumeration names = oConfig.getInitParameterNames();
                while (names.hasMoreElements())   {
                    String key = (String) names.nextElement();
                    WnDebug.wnLog(2,null,(key+":"+oConfig.getInitParameter(key)));
                }
        }

        // init of every servlet in this context is serialized on the context, so the user manager
        // is created at most once and the shared statics are written by one thread at a time; the
        // last servlet to initialize sets the statics.
        synchronized(oContext) // singleton cfgCliRefreshIntr, jsForLdap - only one is set at any time during scope of lock
        {
            // get the name of the resource for the help file
            String helpResourceName = oConfig.getInitParameter(WN_HELP_RESOURCE);
            // An empty help resource or file name parameter is treated the same as an absent one
            // and gets the built-in default.
            if(helpResourceName != null && (!helpResourceName.equals("")))
            {
                WnUtilities.DEFAULT_HELP_RESOURCENAME = helpResourceName;
            }
            else
            {
                WnUtilities.DEFAULT_HELP_RESOURCENAME = "com/ibm/webnav/ui/";
            }

            // get the name of the help file
            String helpFileName = oConfig.getInitParameter(WN_HELP_FILENAME);
            if(helpFileName != null && (!helpFileName.equals("")))
            {
                WnUtilities.DEFAULT_HELP_FILENAME = helpFileName;
            }
            else
            {
                WnUtilities.DEFAULT_HELP_FILENAME = "WebHelp.html";
            }
            
            // set the application mode
            WnUtilities.setApplicationMode(oConfig.getInitParameter(WN_APP_MODE));

            // get the logout page path
            WnUtilities.setLogoutPage(oConfig.getInitParameter(WN_LOGOUT_PAGE));

            // get the minimum Client Refresh Interval override setting        
            String refreshIntr = oConfig.getInitParameter(WN_REFRESH_INTERVAL);
            if (UtTrace.isDiagnosticTraceEnabled()) {
                StringBuffer msg = new StringBuffer();
                msg.append("WnServlet.init: Minimum Client Refresh Interval Setting from the Servlet Configuration = ");
                msg.append((null!=refreshIntr ? refreshIntr : "null"));

                WnDebug.wnLog(2,null, msg.toString());
            }

            // extract the <code>cfgCliRefreshIntr</code> value from config file
            long lrefreshIntr;
            try {
                // Long.parseLong throws NumberFormatException for null as well, so an absent,
                // non-numeric, zero or negative setting all become -1; "30" stays 30 and "0"
                // becomes -1.
                lrefreshIntr = Long.parseLong(refreshIntr);
                if (lrefreshIntr <= 0) {
                    lrefreshIntr = -1;
                }
            }
            catch (NumberFormatException x) {
                lrefreshIntr = -1;
            }     

            // set the minimum Client Refresh Interval
            setClientRefreshIntr(lrefreshIntr);

            // Read the status frame refresh javascript fragment (application mode 1 only)
            if (WnUtilities.getApplicationMode() == 1)
            {
                String fileSeparator = System.getProperty("file.separator");
                String appServerRealPath = oContext.getRealPath("/");
                if (!appServerRealPath.endsWith(fileSeparator)) {
                    appServerRealPath = appServerRealPath + fileSeparator;
                }
                String statusFramePath = oConfig.getInitParameter(WN_STATUS_FRAME_FN);
                if (statusFramePath !=null) {
                    String fullPathName = appServerRealPath + "IDSjsp" + fileSeparator + statusFramePath;
                    File tmpFile = new File(fullPathName);
                    boolean fileFound = tmpFile.exists();
                    if (fileFound)
                    {
                        BufferedReader br = new BufferedReader(new FileReader(fullPathName));
                        jsForLdap = new StringBuffer();
                        String data = br.readLine();
                        while (data != null)
                        {
                            // readLine strips line terminators, so the fragment is stored as one
                            // line with the original line breaks removed.
                            jsForLdap.append(data);                    
                            data = br.readLine();
                        }
                        br.close();
                    }
                }
            }            

            // create the WnUserManager once per servlet context
            WnUserManager oUserManager = (WnUserManager)oContext.getAttribute(WN_USER_MANAGER);
            if (oUserManager == null)
            {
                String sUserManager = oConfig.getInitParameter(WN_USER_MANAGER);
                // A missing or bad WnUserManager parameter throws here and is caught below,
                // leaving no manager in the context; requests then get error "068".
                oUserManager = (WnUserManager)(Class.forName(sUserManager)).newInstance();
                oContext.setAttribute(WN_USER_MANAGER, oUserManager);
                if (UtTrace.isDiagnosticTraceEnabled()) {
                    WnDebug.wnLog(2,null,CLAS+":init: UserManager("+oUserManager+") created");
                }
                oUserManager.init();
            }
        }
    }
    catch (Exception e)
    {
      if (UtTrace.isErrorTraceEnabled()) {
         WnDebug.wnLog(8,null,"",e);
      }
       e.printStackTrace();
    }
  }

  /** Process the client request.
   *
   *  @param oReq  Http request from the client
   *  @param oRes  Http response to the client
   *  @param hash  initial client values associated with the request
   *
   *  @throws ServletException if a servlet specific exception occurs.
   *  @throws IOException      if an IO exception occurs.
  */
  protected void processClientRequest
    (final HttpServletRequest oReq
    ,final HttpServletResponse oRes
    ,final Hashtable hash)
    throws ServletException,java.io.IOException
  {
    if (hash == null)
    {
      DrLog.log(4, null, "WnServlet.processClientRequest: hash is null");
    }
    else if (UtTrace.isDiagnosticTraceEnabled())
    {
      DrLog.log(6, null, "WnServlet.processClientRequest: hashtable is:");
      Enumeration enu = hash.keys();
      while(enu.hasMoreElements())
      {
        String key = (String) enu.nextElement();
        DrLog.log(6, null, "WnServlet.processClientRequest: " + key + ":" + hash.get(key));
      }
    }
        
    HttpSession oSession;
    String sUserID;

    getServletConfig();
    ServletContext oContext = getServletContext();
    WnUserManager oUserManager = (WnUserManager)oContext.getAttribute(WN_USER_MANAGER);

    // Also reached when init failed before storing a user manager, since init catches every
    // exception.
    if (oUserManager == null)
    {
        sendError(oRes, "068");

        return;
    }
    else if (UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(2,null,CLAS+":ProcessClientRequest UserManager("+oUserManager+") found");
    }

    // If session exists, grab. Otherwise, create a new session.
    oSession   = oReq.getSession(true);
    String sid = oReq.getRequestedSessionId();
    if (UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(2,null,CLAS+":ProcessClientRequest sessionID="+sid);
    }

    // try and get an existing user from the session
    WnUser oUser = null;
        oUser = (WnUser)oSession.getAttribute(WN_USER_CONTEXT);

     if (oUser!=null)
     {
        /* Set up content type */
        String sContentType = oReq.getContentType();
        // A text/xml request on a session that already holds a user is a refresh poll and bypasses
        // the parameter-driven flow entirely; without a user it falls through to normal handling.
        if (null != sContentType && sContentType.equals("text/xml"))
        {
           processSoapRequest(oUser, oReq,oRes);
           return;         //stop processing here for the Soap Request
        }
    }

    /** Determine if the traffic is virtual (e.g. preview mode) */
    String sIsInteractiveMode = (String)hash.get(WN_PREVIEWINTERACTIVE);
   // && binds tighter than ||, so a new user is built when the session has none, or when
   // WnInteractiveMode is "true" in any case, even if one exists.
   if (oUser == null || sIsInteractiveMode != null && sIsInteractiveMode.trim().equalsIgnoreCase("true"))
   {
      // create a new user if the session holds none or on an InteractiveMode request
      if (oUser != null)
      {
          // Clearing the whole session also drops the WnUserID, WnBrowserInfo, WnFactoryCreator
          // and WnUserObject attributes, so the session fallbacks below find nothing on an
          // interactive-mode request.
          unbindAllValued(oSession); // throw away all pre-existing information
          oUser = null;
      }
      if (UtTrace.isDiagnosticTraceEnabled()) {
	      WnDebug.wnLog(2, null, CLAS + ":ProcessClientRequest attempting to create a new user");
	  }
       // Grapple user ID
       sUserID = oReq.getRemoteUser();

       if (UtTrace.isDiagnosticTraceEnabled()) {
	   WnDebug.wnLog(2, null, CLAS + ":ProcessClientRequest: sUserID_1: " + sUserID);
       }

       // The ID comes from the container's remote user first, then the session, then the request
       // parameters; the first two overwrite any WnUserID the client sent.
       if (sUserID != null && !sUserID.equals("")) {                                                // if WebSphere security enabled
	   hash.put(WN_USERID, sUserID);
       }
       else {
	   sUserID = (String) oSession.getAttribute(WN_USERID);         // if custom security
	   if (sUserID != null && !sUserID.equals("")) {
	       hash.put(WN_USERID, sUserID);
	   }
	   else {
	       sUserID = (String)hash.get(WN_USERID);
	       if (UtTrace.isDiagnosticTraceEnabled()) {
		   WnDebug.wnLog(2, null, CLAS + ":ProcessClientRequest: sUserID_2: " + sUserID);
	       }
	   }
       }

       /** Quick check to ensure we have a sUserID.
        *  Outside of interactive mode a missing userid is an error.
        */
       if((sUserID == null) || (sUserID.equals("")))
       {
           // UserID not defined so further processing is pointless
           if ((sIsInteractiveMode == null) || (sIsInteractiveMode.equals(""))) 
           {
            // we have an invalid user condition
            if (UtTrace.isDiagnosticTraceEnabled()) {
                WnDebug.wnLog(2,null,CLAS + ":ProcessClientRequest user is not authenticated.");
            }
            sendError(oRes, "071");
            return;
           }
       }
       
       // if new session, create a user
       oUser = oUserManager.createUser(hash);
       if (oUser == null)
       {
            if (UtTrace.isDiagnosticTraceEnabled()) {
                WnDebug.wnLog(2,null,CLAS + ":ProcessClientRequest attempting to create a new user failed.");
            }
            sendError(oRes, "069");
           return;
       }
       oUser.setServletContext(oContext);
       String sResourcePath = oReq.getScheme()+"://"+oReq.getServerName()+":" +oReq.getServerPort()+oReq.getContextPath() +"/";
       oUser.setResourcePath(sResourcePath);
       ((CmUser)oUser).setCfgRefreshInterval(getClientRefreshIntr());
       
       // set the <code>useJavascript</code> flag for this user
       String supportedJs = (String) hash.get(WN_SUPPORTS_JS);
       if (supportedJs != null)
       {
           // new Boolean(String) is true only for "true", ignoring case; any other value sets
           // false.
           oUser.setBrowserSupportsJS(new Boolean(supportedJs));
       }
       
        // Get the browser userAgent string from hashtable
        String browserInfo = (String) hash.get(WN_BROWSERINFO);
        // Request parameters take precedence over the session attribute; the session value is only
        // a fallback.
        if (browserInfo == null)
        {
            browserInfo = (String) oSession.getAttribute(WN_BROWSERINFO);
        }
        if (browserInfo != null)
        {
            oUser.setBrowserInfo(browserInfo);
        }
        
        // Get reference to the custom factory selector
        String sFactoryCreator = (String)hash.get(WN_FACTORYCREATOR);
        if (sFactoryCreator == null)
        { // fall back to the value stored in the session
            sFactoryCreator = (String)oSession.getAttribute(WN_FACTORYCREATOR);
        }
        if (sFactoryCreator != null)
        {
            oUser.setFactoryCreatorName(sFactoryCreator);
        }
        
    // Get the preview file name
    String filePath = (String)hash.get(WN_PREVIEW_FILE);
       if (filePath != null) {
           // The preview file is ignored unless the user manager returned a WnPreviewUser.
           if (oUser instanceof WnPreviewUser) {
               ((WnPreviewUser)oUser).setPreviewFilePath(filePath);
               // set the data group name used with the preview file
               ((WnPreviewUser)oUser).setPreviewDataGroupName( (String)hash.get(WN_PREVIEW_DGNAME) );
           }
       }

      // set the <code>locale</code> for this user
      Locale locale = new Locale("en","US"); //defaultLocale
      String sLocale = (String) hash.get(WN_LOCALE);
      if (sLocale != null)
      {
        // "fr_ca" becomes language "fr", country "CA"; a value without "_" gives a language-only
        // locale. Without WnLocale the request's Accept-Language locale is used, and the en_US
        // default is always replaced.
        StringTokenizer st = new StringTokenizer(sLocale,"_");
        String sLang = st.nextToken().toLowerCase();
        String sCtry = "";
        if (st.hasMoreTokens())
        {
          sCtry = st.nextToken().toUpperCase();
        }
        locale = new Locale(sLang, sCtry);
      }
      else
      {
        locale = oReq.getLocale();
      }
      oUser.setLocale(locale);
      if (UtTrace.isDiagnosticTraceEnabled())
      {
        WnDebug.wnLog(2, oUser, CLAS+":ProcessClientRequest The locale is set to : " + sLocale);
      }

      if (jsForLdap != null) 
      {
        oUser.setJSForLDAP(jsForLdap);
      }
      

      // Get the UserObject if it exists
      java.lang.Object userObject = oSession.getAttribute(WN_USER_OBJECT);

      if (userObject != null)
      {
        ((UserContext)oUser).setUserObject(userObject);
      }

      // Application Adapter support
      String sAppAdapter = (String) hash.get(WN_APP_ADAPTER);
      if (sAppAdapter != null)  {
		  oUser.setUrlAddressabilitySupport();
      }
      oUser.setApplicationAdapterName(sAppAdapter);
      oUser.setWebHashTable(hash);
      // The user is stored and then removed again when no application adapter resulted, so such a
      // session creates a fresh user on its next request; this request is still processed below.
      oSession.setAttribute(WN_USER_CONTEXT, oUser);
      if (oUser.getApplicationAdapter() == null)
      {
        oSession.removeAttribute(WN_USER_CONTEXT);
      }

    }
    else 
    { // oUser EXISTS from oSession and !Interactive Mode
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, oUser, CLAS + ":ProcessClientRequest attempting to verify user");
        }

        // set the cache control headers depending on the browser type
        if (oUser.getClientBrowserType() == 10)
        {
            oRes.setHeader("Cache-Control", "no-cache");
            oRes.setHeader("Pragma", "no-cache");
        }
        else if (oUser.getClientBrowserType() == 30)
        {
            oRes.setHeader("Cache-Control", "no-cache");
            oRes.setHeader("Pragma", "no-cache");
        }
        else
        {
            oRes.setHeader("Cache-Control", "must-revalidate");
            oRes.setHeader("Expires", "-1");
        }

        // Logout Detection
        if (hash.get(WN_LOGOUT) != null)
        {
          if (UtTrace.isDiagnosticTraceEnabled()) {
              WnDebug.wnLog(2, oUser, CLAS + ":ProcessClientRequest User logout detected.");
          }

          // transaction manager
          IDrTransactionManager tManager = oUser.getTransactionManager();

          // get the logout reference id from the client
          tManager.setLogoutRCID((String)hash.get(WN_RCID));

          // All session attributes are removed before waiting, so later requests on this session
          // find no user and take the new-user path.
          unbindAllValued(oSession);

          // wait for user to become no longer valid
          synchronized(oUser)
          {
            while(oUser.isValid())
            {
              try
              {
                oUser.wait();
              }
              catch (InterruptedException x) {}
            }
          }

          // In application mode 1 no logout commands are written to the response.
          if (WnUtilities.getApplicationMode() != 1)
          {
              sendLogoutCmds(oRes, tManager.getQueueData());
          }

          // Release the transaction manager
          tManager = null;
          return;
        }

        // A WnUserID parameter takes precedence over the name held by the session user.
        sUserID = (String)hash.get(WN_USERID);
        if (sUserID == null)
        {
            sUserID = ((UserContext)oUser).getName();
        }
        boolean bNewLogin = hash.get("WnNewLogin") != null;
        // A request carrying WnNewLogin reports a failed verification with "072" instead of "070".
        String sErrorKey = "070";
        if (bNewLogin)
        {
            sErrorKey = "072";
        }

        // A WnUserManagerPlus gets the request and response for verification; other managers see
        // only the user and ID.
        if (oUserManager instanceof WnUserManagerPlus)
        {
            if (!((WnUserManagerPlus)oUserManager).verifyUser(oUser, sUserID, oReq, oRes))
            {
                if (UtTrace.isDiagnosticTraceEnabled()) {
                    WnDebug.wnLog(2,null,CLAS+":ProcessClientRequest verifyUser(user, sUserID, req, res) failed.");
                }
                sendError(oRes, sErrorKey);
                return;
            }
        }
        else if (!oUserManager.verifyUser(oUser, sUserID))
        {
            if (UtTrace.isDiagnosticTraceEnabled()) {
                WnDebug.wnLog(2,null,CLAS+":ProcessClientRequest verify user failed.");
            }
            sendError(oRes, sErrorKey);
            return;
        }

        // Application Adapter support
        String sAppAdapter = (String) hash.get(WN_APP_ADAPTER);
        if (sAppAdapter != null)
        {
            oUser.setUrlAddressabilitySupport();
        }
        else if (bNewLogin)
        {
            sAppAdapter = oUser.getApplicationAdapterName();
        }
        // A false result from initAppDriver ends the request with error "075".
        if (sAppAdapter != null && !oUser.initAppDriver(sAppAdapter, hash))
        {
            sendError(oRes, "075");
            return;
        }
    }

      // Build DrWebEvent
      DrWebEvent we = new DrWebEvent();
      we.setKeyValues(hash);
      we.setRequest(oReq);
      we.setResponse(oRes);
      // Both the new-user and verified-user paths end here; the transaction manager handles the
      // event with the request and response.
      oUser.getTransactionManager().processClientRequest(we);

  }

  /** Service a POST method.*/
  protected void doPost(HttpServletRequest req,
                        HttpServletResponse resp)
    throws ServletException, IOException
  {
      try {
          if (UtTrace.isDiagnosticTraceEnabled()) {
              System.out.println( "\nWnServlet.doPost: doPost is invoked." );
          }
          
          // Extract Hash
          req.setCharacterEncoding("ISO-8859-1"); // the decoder re-decodes the ISO-8859-1 parameters as UTF-8
          DrHttpRequestDecoder dhrd = new DrHttpRequestDecoder(req, true);
          
          processClientRequest(req, resp, dhrd.getKeyValues() );
      }
      catch(Throwable e) {
          DrLog.log(8, null, "WnServlet.doPost()", e);
          resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);      
      }
  }

  /** Service a GET method */
  protected void doGet  (HttpServletRequest req,
                         HttpServletResponse resp)
    throws ServletException, IOException
  { 
    if (UtTrace.isDiagnosticTraceEnabled()) {
	    WnDebug.wnLog(2,null,CLAS+":doGet"); 
	}
    try {
      DrHttpRequestDecoder dhrd = new DrHttpRequestDecoder(req, false);
      processClientRequest(req, resp, dhrd.getKeyValues()); 
    }
    catch(Throwable e) {
      DrLog.log(8, null, "WnServlet.doGet()", e);
      resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);      
    }
  }

  /** Service a PUT method */
  protected void doPut(HttpServletRequest req,
                       HttpServletResponse resp)
    throws ServletException, IOException
  {
    if (UtTrace.isErrorTraceEnabled()) {
	    WnDebug.wnLog(8,null,CLAS+":doPut() not supported.");
	}
    // PUT and DELETE are answered with 501 and no body.
    resp.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
  }

  /** Service a DELETE method */
  protected void doDelete(HttpServletRequest req,
                          HttpServletResponse resp)
    throws ServletException, IOException
  {
    if (UtTrace.isErrorTraceEnabled()) {
	    WnDebug.wnLog(8,null,CLAS+":doDelete() not supported.");
	}
    resp.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
  }

  /** Destroy releases all resources still held by servlet.  */
  public void destroy ()
  {
      if (UtTrace.isDiagnosticTraceEnabled()) {
	      WnDebug.wnLog(2,null,CLAS+":destory");
      }
      // The shared log manager is destroyed only when this instance's count drops below 1.
      iLogManagerCount--;
      if (iLogManagerCount < 1 && logManager != null)
      {
          logManager.destroy();
          logManager = null;
      }
      super.destroy();
  }
  
  /**
   * Looks up the message text under the given key in the WnServletMRI bundle using the locale of
   * IDrDefines.wnStaticUser. If loading fails, the error is only logged and nothing is written to
   * the response.
   */
  public static void sendError(HttpServletResponse oRes, String key)
  {
    String locale = null;
    StringBuffer sbError = new StringBuffer();
        
    // Get Locale for error
    UserContext u = (UserContext) IDrDefines.wnStaticUser;
    Locale l = u.getLocale();
    locale = l.getLanguage()+"_"+l.getCountry();

    // Get text for Error
    String sError = sbError.append("WnServlet.sendError: message ").
        append(key).append(" not loaded for ").append(locale).toString();
    try {
        sError = ((CmUser) u).getString("com.ibm.webnav.servlet.WnServletMRI", key);
       
        WnErrorServlet.addGeneralError( locale, sError, oRes );    
    }
    catch(Exception e) {
        // Create error message
        sbError = new StringBuffer();
        sError = sbError.append("WnSevlet.sendError could not load the translated text for message id ").append(key).append(": ").
            append(sError).toString();

        if (UtTrace.isErrorTraceEnabled()) {
                WnDebug.wnLog(8,null,sError,e);
        }
    }
  }

  // Remove all attributes from the session
  private void unbindAllValued(HttpSession oSession)
  {
    Vector names = new Vector();

    // Enumerate the contents of the session
    Enumeration enumAttrs = oSession.getAttributeNames();
    while (enumAttrs.hasMoreElements())
    {
      names.addElement((String)enumAttrs.nextElement());
    }

   // Names are copied into a Vector first so removals do not run against the session's live
   // enumeration.
   enumAttrs = names.elements(); //reuse
      while (enumAttrs.hasMoreElements())
      {
        oSession.removeAttribute((String)enumAttrs.nextElement());
      }
  }
  
  protected void setClientRefreshIntr(long refreshIntr)
  {
    WnServlet.cfgCliRefreshIntr = refreshIntr;
    if (UtTrace.isDiagnosticTraceEnabled()) {
        String sb = "WnServlet.setCliRefreshIntr: Minimum Client Refresh Interval is = "+cfgCliRefreshIntr;
        WnDebug.wnLog(2,null,sb);
    }
  }
  
  public static long getClientRefreshIntr() {
    return cfgCliRefreshIntr;
  }

  
  // Accessor for the log manager
  public static WnLogManager getLogManager()
  {
      return logManager;
  }
  
  public void sendLogoutCmds(HttpServletResponse oRes, String cmds) {
      try {
          // A null or blank command string is reported through DrLog.fail instead of writing an
          // empty page.
          if (cmds == null || cmds.trim().length() == 0) {
              DrLog.fail(oRes, "WnServlet.sendLogoutCmds: command string is empty", 
                  new Exception("Error logging out: command string is empty"));

              return;
          }
          oRes.setStatus(HttpServletResponse.SC_OK);
          oRes.setContentType("text/html");
          OutputStream oos = oRes.getOutputStream();
          // getBytes uses the platform default charset; closing the stream completes the response.
          oos.write(cmds.getBytes());
          oos.flush();
          oos.close();
      }
      catch(Exception e) {
          if (UtTrace.isErrorTraceEnabled()) {
              WnDebug.wnLog(8,null, "", e);
          }
          e.printStackTrace();
      }
  }
    
    /** Handles a Soap based client request */
    protected void processSoapRequest(WnUser user,HttpServletRequest req,HttpServletResponse rsp)
    {
      try {
        /* Set up content type */ 
        rsp.setContentType("text/xml");
        BufferedReader br = req.getReader();
        String line;
        StringBuffer sbRequest = new StringBuffer();

        line = br.readLine();
        while (line != null)
        {
           sbRequest.append(line);
           sbRequest.append("\n");
           line = br.readLine();
        }

        String sRequest = sbRequest.toString();
        
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,null,"\nWnServlet.processClientRequest: Start incoming Client's XML Request:\n  "+sRequest
            +"\nWnServlet.processClientRequest: End incoming Client's XML Request"
            +"\n ");
        }

        // The client ID is the text between the last '>' before "</clientID" and that tag, e.g.
        // "<clientID>abc</clientID>" yields "abc".
        int iIndex = sRequest.indexOf("</clientID");
        int iStartIndex = sRequest.lastIndexOf(">", iIndex) + 1;

        if (iStartIndex ==-1 || iIndex == -1)
        {
          // Returns with the XML content type set but no body written.
          return;
        }

        String sClientID = sRequest.substring (iStartIndex, iIndex);

        StringBuffer sbResult= new StringBuffer();
        sbResult.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
        sbResult.append("<soap:Body>\n");
        sbResult.append("<refreshPageResponse xmlns=\"ServerPush\">\n");
        sbResult.append("<refreshPageResult>");
        
        IDrWebRenderer renderer = user.getRendererFromMap(sClientID);
        if (null != renderer && renderer.getRefreshBrowser())
        {
          sbResult.append("true");
          // The flag is reset after reporting true, so each pending refresh is reported to the
          // polling client once.
          renderer.setRefreshBrowser(false);
        }
        else
        {
          sbResult.append("false");
        }

        sbResult.append("</refreshPageResult>\n");
        sbResult.append("</refreshPageResponse>\n</soap:Body>\n</soap:Envelope>\n");

        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,null,"\nWnServlet.processClientRequest: Start Servlet Soap Response= "+sbResult
            +"\nWnServlet.processClientRequest: End Servlet Soap Response"
            +"\n ");
        }

        PrintWriter pw = rsp.getWriter();
        pw.print(sbResult.toString());
        pw.close();
        pw = null;
        sbResult = null;
        br = null;
        sRequest = null;
        line = null;
      }
      catch(Exception e) {
          if (UtTrace.isErrorTraceEnabled()) {
              WnDebug.wnLog(8,null, "", e);
          }
          e.printStackTrace();
      }
    
  } // processSoapRequest

  
    /** Tests if there's enough free memory to perform a requested operation.
     * @param minimumSize the minimum amount of bytes necessary to continue
     */
    public static boolean checkMemory(long minimumSize)
    {
        // A negative size always passes, and so does zero, because freeMemory is never negative.
        if(minimumSize < 0) 
        {
            return true;
        }
        else
        {
            Runtime cliRt = Runtime.getRuntime();
        
            // Only compares current free heap, not room the heap could still grow into, so a
            // request of 20 MB fails with 10 MB free even when the maximum heap is larger.
            if(cliRt.freeMemory() < minimumSize)
            {
            	if(IDrDefines.ISDIAGMON)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append("WnServlet.checkMemory(");
                    sb.append(minimumSize);
                    sb.append(") failed with freeMemory = ");
                    sb.append(cliRt.freeMemory());
                    sb.append(", and totalMemory = ");
                    sb.append(cliRt.totalMemory());
                    DrLog.log(6, null, sb.toString());
                }
        		
                // return false if free memory is
                // less than required
                return false;
            }
            else
            {
                return true;
            }
            
        } // minimumSize
    }

}
