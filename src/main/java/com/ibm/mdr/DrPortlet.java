/*
 * Wraps a portlet application as a Jetspeed portlet. init and destroy share one static log
 * manager, guarded by the portlet context, and store a client refresh interval. login builds a
 * DrPortletUser from the request, settings and session, stores it in the portlet session under
 * "WnUserContext" and starts its application adapter. Later calls read that user back through
 * getUser: actionPerformed decodes request parameters into a DrWebEvent for the user's transaction
 * manager, and doView, doTitle and doHelp render the page, title and help of the user's currently
 * shown renderer. So login must run on a session before the other calls can do more than print
 * fallback text.
 */
package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.isc.api.help.ISCHelp;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.servlet.WnLogManager;
import com.ibm.webnav.ui.WnUser;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;

import org.apache.jetspeed.portlet.Capability;
import org.apache.jetspeed.portlet.Client;
import org.apache.jetspeed.portlet.DefaultPortletAction;
import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletPageListener;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.PortletTitleListener;
import org.apache.jetspeed.portlet.PortletURI;
import org.apache.jetspeed.portlet.UnavailableException;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.jetspeed.portlet.event.ActionListener;

public class DrPortlet extends PortletAdapter implements
                                         PortletPageListener,
                                            PortletTitleListener,
                                            ActionListener,
                                            IDrDefines
{

    /**
     * Shared by every instance of this class in the class loader; created by the first init and
     * torn down by destroy once iLogMgrCount falls below 1.
     */
    protected static WnLogManager portletLogManager = null;
    /**
     * Counts init calls made on this instance; each call adds one and each destroy takes one away,
     * whether or not this instance created the log manager.
     */
    protected int iLogMgrCount = 0;

    private final static boolean debugMe = false;
    private final static String className = "DrPortlet";
    private StringBuffer debugMeBuffer = null;

    /**
    *   resourcePath
    *<br>Purpose:        The absolute URL that locates the resources for this AUIML portlet.
    */
    protected static String resourcePath = null;


    //*************************************************************************
    // Name of the PortletSettings attribute that names the application
    // adapter to use.
    public final static String APPLICATION = "Application";

    /**
     * Static, so it is shared by all instances. It holds -1 until setClientRefreshIntr stores a
     * value, and the value init passes is also -1.
     */
    protected static long cfgCliRefreshIntr = -1;

    /**
     * Name of the portlet init parameter read in init for the client refresh interval.
     */
    private static final String WN_REFRESH_INTERVAL = "WnRefreshInterval";

    /**
     * Captured in init; it serves as the lock around log manager setup and is handed to each user
     * as its servlet context in login.
     */
    private PortletContext portletContext = null;

    /**
     * Used by doHelp: the help file path is this name, a file separator, the topic with dots
     * turned into separators, and the ".html" suffix.
     */
    private static final String TOPIC_PLUGIN = "com.ibm.mdr.CSAPortlet.help.doc";
    private static final String SUFFIX_HTML = ".html";
    private static final String SAMPLE_HTML = "sampleDemo.htm";
    /**
     * Separator in dotted help IDs and topics; doHelp replaces each occurrence with the first
     * character of the file.separator system property.
     */
    private static final char CONST_DOT = '.';

    //*************************************************************************

    public void init(PortletConfig portletConfig) throws UnavailableException {

        // The base class must be initialised first so the config and context it manages are
        // available to the calls below.
        super.init(portletConfig);

        // Each instance keeps its own reference, but instances in the same application receive the
        // same context object, so locking on it serialises their log-manager setup.
        portletContext = portletConfig.getContext();

        // The static log manager check and creation must be atomic; without the lock, two
        // instances initialising at once could each see null and create separate managers.
        synchronized (portletContext) {

        // Initialize debug trace & log utilities with appropriate settings...
        if (null == portletLogManager) { // first time in
            // Only the first instance in creates the manager; later instances reuse it and only
            // bump their count.
            portletLogManager = new WnLogManager(portletConfig);
            iLogMgrCount++;
        } // first time in
        else {
            iLogMgrCount++;
        }


            if (UtTrace.isDiagnosticTraceEnabled()) {
                DrLog.log (2, null,
                      "DrPortlet.init: LOG_PORTLET= true, iLogMgrCount= "
                      + iLogMgrCount );
            }

            // Returns null when the parameter is absent; Long.parseLong then throws
            // NumberFormatException, which lands in the catch below.
            String refreshInterval = portletConfig.getInitParameter(WN_REFRESH_INTERVAL);
            if (UtTrace.isDiagnosticTraceEnabled()) {
                DrLog.log (2, null,
                "DrPortlet.init: Minimum Client Refresh Interval Setting"
                + " from the PORTLET Configuration = "
                + ((null != refreshInterval)? refreshInterval: "null"));
            }

            // The configured value is only validated; the interval in use
            // stays at -1 either way.
            long lclRefreshIntr;
            try {
                // Parsed only to test the format; for example "30" parses without error and "abc"
                // throws, but both paths leave -1.
                Long.parseLong(refreshInterval);
                lclRefreshIntr = -1;
            } catch (NumberFormatException nfe) {
                //************************************************************
                // Parsing exception. Set to default value.
                //************************************************************
                lclRefreshIntr = -1;
            }

            // Publishes the interval to the static field, which getClientRefreshIntr reads.
            setClientRefreshIntr(lclRefreshIntr);

        } // end critical const/init section

        if (UtTrace.isDiagnosticTraceEnabled()) {

            // Diagnostic stuff in the event that portlet settings is not working...
            DrLog.log (2, null,
                       "DrPortlet.init(PortletConfig) Portlet InitParams:");
            // The cast to ServletConfig is needed because the init parameter names are enumerated
            // through the servlet API; each parameter is logged as key=value.
            Enumeration enumx = ((ServletConfig)portletConfig).getInitParameterNames();
            while (enumx.hasMoreElements()) {
                String key = (String)enumx.nextElement();
                DrLog.log (2, null,
                      "    " + key + "="
                      + ((ServletConfig)portletConfig).getInitParameter(key));
            }
        }

    } // end, AUIML Portlet Initialize method.

/**
 * Ends this instance's hold on the shared log manager, then lets the base class finish shutdown.
 */
public void destroy(PortletConfig config) {

  if (UtTrace.isDiagnosticTraceEnabled()) {
     DrLog.log( 2, null,
                "DrPortlet.destroy: AUIML Portlet is terminating... " );
  }

  // Undoes the increment made in init.
  iLogMgrCount--;
  // The null test keeps a second destroy from calling destroy on a manager that is already gone.
  if (iLogMgrCount < 1 && null != portletLogManager) {
     portletLogManager.destroy();
     portletLogManager = null;
  }

  // Called last so the base class shuts down after the log manager is released.
  super.destroy(config);
} // end of AUIML Portlet Destroy method


    /**
     * Only traces the settings' "WhoAmI" attribute before the base class does its work.
     */
    public void initConcrete ( PortletSettings ps )
    throws UnavailableException
    {

        Object wi;
        if (UtTrace.isDiagnosticTraceEnabled()) {
           // Read only inside the trace guard, so the settings lookup costs nothing when tracing
           // is off.
           wi = ps.getAttribute("WhoAmI");
           DrLog.log( 2,
                      null,
                      "DrPortlet.initConcrete: for " + wi );
        }

        // Let the base class handle the non portlet specific stuff.
        super.initConcrete(ps);

    }

    // ------------------------------------------------------------------------

    public void destroyConcrete ( PortletSettings ps )
    {

        if (UtTrace.isDiagnosticTraceEnabled()) {
           Object wi = ps.getAttribute("WhoAmI");
           DrLog.log( 2,
                      null,
                      "DrPortlet.destroyConcrete() for \""
                      + wi + "\"" );
        }

        // Let the base class handle the non portlet specific stuff.
        super.destroyConcrete(ps);

    }

    // ------------------------------------------------------------------------

    public void login(PortletRequest portletRequest)
    throws PortletException {

      // Everything below runs inside one try; any Throwable, including runtime errors, is logged
      // at level 8 and not rethrown, so a failed login leaves the session without a new user and
      // the portal sees no exception.
      try {
        String userId = portletRequest.getUser().getUserID();
        Client client = portletRequest.getClient();
        String applicationName =
        portletRequest.getPortletSettings().getAttribute(APPLICATION);

            // A missing or all-blank "Application" setting counts as unset; for example "   "
            // trims to length 0.
            if ((applicationName == null) || (applicationName.trim().length() == 0))
            {
                if (UtTrace.isDiagnosticTraceEnabled()) {
                     DrLog.log( 2,
                                null,
                                "DrPortlet.login: application is null, using default." );
                }
                // Blank values are turned into null so the user keeps its own default adapter
                // name; only non-null names are passed on further down.
                applicationName = null;
            }

            if (UtTrace.isDiagnosticTraceEnabled()) {
                StringBuffer traceMsg = new StringBuffer ( className );
                traceMsg.append(".login() for:");
                traceMsg.append("\n        WhoAmI: \""
                                + portletRequest.getPortletSettings()
                                  .getAttribute("WhoAmI") + "\"");
                traceMsg.append("\n        Application:\""
                                + applicationName + "\"");
                traceMsg.append("\n        Requester UserId: " + userId);
                traceMsg.append("\n        Client Agent info:");
                traceMsg.append("\n           Manufacturer: "
                     + client.getManufacturer() );
                traceMsg.append("\n           MarkupName: "
                     + client.getMarkupName() );
                traceMsg.append("\n           Model: "
                     + client.getModel() );
                traceMsg.append("\n           Version: "
                     + client.getVersion() );
                traceMsg.append("\n           isCapableOf HTML 4.0: "
                     + client.isCapableOf(Capability.HTML_4_0) );
                traceMsg.append("\n           isCapableOf JavaScript: "
                     + client.isCapableOf(Capability.HTML_JAVASCRIPT) );
                traceMsg.append("\n           isCapableOf Nested Tables: "
                     + client.isCapableOf(Capability.HTML_NESTED_TABLE) );
                DrLog.log( 2, null, traceMsg.toString() );
            }

            // The base class login runs before any user object is built.
            super.login(portletRequest);

            //************************************************************
            // Convert information into form that can be passed to WebSphereUser.
            //************************************************************
           Hashtable h = DrPortletUtilities.createApplicationParameterHash(
                                           portletRequest.getPortletSettings() );

            // Passing true creates the portlet session if none exists yet, so the user can always
            // be stored in it.
            PortletSession session = portletRequest.getPortletSession(true);

            // A non-null result means a user from an earlier login is still in this session.
            DrPortletUser user = getUser(session);

              //************************************************************
              // There should not be a user already associated with
              // this session.   However, if one exists,
              // destroy it to prevent leaks.
              //************************************************************
              if (null != user) {


                  if (UtTrace.isDiagnosticTraceEnabled()) {
                     DrLog.log( 2,
                                user,
                                "DrPortlet.login: Found user already associated"
                                + " with PortletSession, destroying user "
                                + user );
                  }

                // The old user is destroyed before being replaced, because setAttribute below
                // overwrites the reference and the old user would otherwise never release its
                // resources.
                user.destroy();  //force an internal release of control flow resources
              }

              // The request locale, user ID and client agent set up the user's resource lookups
              // and markup choices.
              user = new DrPortletUser( portletRequest.getLocale(),
                                    userId, client);


              //************************************************************
              // Set up information that is only specific to Portlets.
              //************************************************************
              Locale locale = portletRequest.getLocale();
              // The concrete portlet's title, localised for this locale and client, becomes the
              // user's portlet name.
              user.setConcretePortletName (portletRequest.getPortletSettings()
                                                .getTitle(locale,client));

              // Left unset when the setting was blank, which keeps whatever adapter name the user
              // object starts with.
              if (applicationName != null) {
                  user.setApplicationAdapterName(applicationName);
              }

              user.setServletContext(portletContext);

              // Built from the scheme, server name and port plus the context path. For example,
              // scheme "http", port 80 and context path "/app" give a value ending in
              // ":80/app/resources/".
              String userResourcePath = portletRequest.getScheme() + "://"
                                + portletRequest.getServerName()
                                + ":" + portletRequest.getServerPort()
                                + portletRequest.getContextPath()
                                + "/resources/";
              // The static resourcePath is fixed by the first login in the class loader and shared
              // afterwards, while each user gets the path built from its own request.
              if (null == resourcePath) {
                 resourcePath = userResourcePath;
              }
              // Each user keeps the path from its own request, which can differ from the shared
              // static one when requests arrive through different hosts or ports.
              user.setResourcePath(userResourcePath);

              // The portlet settings converted into a Hashtable give the user's web parameters.
              user.setWebHashTable( h );

              //*************************************************************
              // Associate the new user with the PortletSession
              //*************************************************************
              // Hand the user object found on the HTTP session, if any,
              // to the new user.
       String ASUO="WnUserObject"; // portlet session user object
              // Reads the HTTP session without creating one (false) and passes on whatever object
              // is stored under "WnUserObject", which may be null.
              user.setUserObject(
              ((HttpServletRequest)portletRequest).getSession(false)
              .getAttribute(ASUO) );

              // From this point on, getUser finds this user in every call on the session, so this
              // key must match the one used in getUser and logout.
              session.setAttribute("WnUserContext", user);

              // The adapter comes from the name set above, or from the user's default; when none
              // can be resolved no init call is made.
              ApplicationAdapter application = user.getApplicationAdapter();
              if (null != application) {
                  application.init();
              }

      } catch(Throwable t) {
            // Level 8 is the level this class uses for errors; the Throwable is passed along so
            // its trace is logged.
            DrLog.log(  8,
                        null,
                        "DrPortlet.login()", t );
      }
    }

  public void logout(PortletSession portletSession)
  throws PortletException {


      if (UtTrace.isDiagnosticTraceEnabled()) {
              try {
         // Looked up only for the trace message; any failure here is printed and swallowed so that
         // logout still goes ahead.
         DrPortletUser user = getUser(portletSession);

                 DrLog.log( 2,
                       null,
                    "DrPortlet.logout(): for user " + user );
              } catch (Throwable tx) {
                 // supress the exception
                 tx.printStackTrace();
              }
      }

      //*********************************************************************
      // Call the superclass to do the real work
      //*********************************************************************
      super.logout(portletSession);
      // Removed after the base class logout, so the next getUser on this session returns null and
      // the view methods fall back to their default output. The user's destroy is not called here.
      portletSession.removeAttribute("WnUserContext");
  }


    /** Provides caching support for this portlet action. */
  public long getLastModified(PortletRequest portletRequest) {

          if (UtTrace.isDiagnosticTraceEnabled()) {
             try {
                 String WhoAmI = portletRequest.getPortletSettings().getAttribute("WhoAmI");
                 DrLog.log( 2,
                       null,
                    "DrPortlet.getLastModified() for " + WhoAmI );
             }  catch (Throwable tx) {
                // supress the exception
                tx.printStackTrace();
             }
          }

         // Set the content to always be modified since it is currently not
         // caching markup on the client tier.
         return -1;
  }


//--------------------------------------------------------------------------

  /** Renders the page of the currently shown renderer. */
  public void doView(PortletRequest portletRequest,
                     PortletResponse portletResponse)
     throws PortletException, IOException {

        // Tracing is wrapped in its own try so that a failure while reading settings for the log
        // cannot stop the page from rendering.
        if (UtTrace.isDiagnosticTraceEnabled()) {
           try {
               String WhoAmI = portletRequest.getPortletSettings().getAttribute("WhoAmI");
               DrLog.log( 2,
                     null,
                  "DrPortlet.doView() for " + WhoAmI );
           }  catch (Throwable tx) {
              // supress the exception
              tx.printStackTrace();
           }
        }

        try {

     StringBuffer output = null;
     // Every failure inside this try, including a missing session, is logged and rethrown as a
     // PortletException that wraps the cause.
     DrPortletUser user = getUser(portletRequest.getPortletSession());

         //*********************************************************************
         //   Is the Portlet fronted by DrPortletUser?
         //*********************************************************************
     if (null == user) {
       // Reached when login has not stored a user for this session, for example after logout or
       // after login failed.
       DrLog.log( 8,
              null,
              "DrPortlet.doView(): user is null" );

       Locale locale = portletRequest.getLocale();

       // A throwaway user with an empty ID serves only to look up a localised message from the
       // WnMRI bundle; it is destroyed right after use.
       WnUser tempUser = new WnUser(locale, "");
       String localizedString = tempUser.getString("com.ibm.webnav.ui.WnMRI", "900");
       portletResponse.getWriter().println("<br>" + localizedString + "<br><br>");
       // Released before returning, because it is never stored anywhere.
       tempUser.destroy();
       return;
     }
     // Either the container or its current renderer can be null; both cases fall through to the
     // localised message in the else branch.
     DrRendererContainer rc = user.getShownRendererContainer();
     DrRenderer renderer = null;
     if ( rc != null)
     {
       renderer = (DrRenderer) rc.getCurrentRenderer();
     }

     if ( renderer != null) {
       // The event carries both request and response, so the renderer can build URIs and read
       // parameters while producing its page.
       DrWebEvent wnEvent = new DrWebEvent();
       wnEvent.setRequest(portletRequest);
       wnEvent.setResponse(portletResponse);
       output = renderer.getWebPage(wnEvent);
     }
     else
     {
           // A second message key from the same bundle, used when a user exists but has no
           // renderer to show.
           String localizedString = user.getString("com.ibm.webnav.ui.WnMRI", "901");
           output = new StringBuffer(localizedString);
     }

    // Exactly one of the two branches above has set output, so it is not null here.
    portletResponse.getWriter().println(output.toString());
        } catch (Throwable t) {
            String msg = "DrPortlet.doView()";
            DrLog.log (8, null, msg, t);
            throw new PortletException(t);
        }

     return;
  }

 //--------------------------------------------------------------------------
 private void
 doViewForDebug ( PortletRequest portletRequest, PortletResponse portletResponse)
 throws IOException
 {

     //**********************************************************
     // Save this in order to debug POST requests
     //**********************************************************
     portletResponse.getWriter().println("<b>DrPortletRequest.doView is printing this!</b><br>");

     // The form posts to a portlet URI carrying a named action and one parameter, so a submit
     // comes back through actionPerformed as a POST.
     StringBuffer tempBuffer = new StringBuffer ("<form method='POST' action='");
     PortletURI actionURI = portletResponse.createURI();

     // The action name and parameter show up in actionPerformed's trace, next to the posted field.
     actionURI.addAction(new DefaultPortletAction("BogusAction"));
     actionURI.addParameter("GoodKey", "GoodValue");
     tempBuffer.append(actionURI.toString() + "'>");
     tempBuffer.append("Bogus Input Field: <INPUT TYPE='TEXT' NAME='bogusInput' VALUE='Hi'/><INPUT TYPE='SUBMIT' NAME='submitButton' VALUE='OK'/>");
     tempBuffer.append("</form>");

     portletResponse.getWriter().println(tempBuffer.toString());

     //****************************************************
     // DEBUG: Printing Portlet config for debug...
     //****************************************************
     ServletConfig config = (ServletConfig) getPortletConfig();

     // Writes each config init parameter as a list item, followed by the context attributes,
     // context init parameters and settings attributes in turn.
     portletResponse.getWriter().println("PortletConfig init parameters:<ul>");
     Enumeration enumx = config.getInitParameterNames();
     while (enumx.hasMoreElements()) {
        String key = (String)enumx.nextElement();
        portletResponse.getWriter().println("<li>" + key + ": " + config.getInitParameter(key) + "</li>");
     }
     portletResponse.getWriter().println("</ul>");

     //*********************************************************************************
     // DEBUG: Print portlet context for debug...
     //**********************************************************************************
     PortletContext context = getPortletConfig().getContext();
     // The same Enumeration variable is reused for each of the three listings.
     portletResponse.getWriter().println("PortletContext Attributes:<ul>");
     enumx = context.getAttributeNames();
     while (enumx.hasMoreElements()) {
        String key = (String)enumx.nextElement();
        portletResponse.getWriter().println("<li>" + key + ": " + context.getAttribute(key) + "</li>");
     }
     portletResponse.getWriter().println("</ul>");

     portletResponse.getWriter().println("PortletContext Init Params:<ul>");
     enumx = context.getInitParameterNames();
     while (enumx.hasMoreElements()) {
        String key = (String)enumx.nextElement();
        portletResponse.getWriter().println("<li>" + key + ": " + context.getInitParameter(key) + "</li>");
     }
     portletResponse.getWriter().println("</ul>");

     //****************************************************************************************
     // DEBUG: Print portletSettings...
     //****************************************************************************************
     PortletSettings settings = getPortletSettings();

     // Reads the settings held by the base class, not those of a specific request.
     portletResponse.getWriter().println("PortletSettings Attributes:<ul>");
     enumx = settings.getAttributeNames();
     while (enumx.hasMoreElements()) {
        String key = (String)enumx.nextElement();
        portletResponse.getWriter().println("<li>" + key + ": " + settings.getAttribute(key) + "</li>");
     }
     portletResponse.getWriter().println("</ul>");
 } //end doViewForDebug


 /**
  * Shows the help page for the current renderer's data definition, or
  * for the "HelpTopic" portlet setting, or the sample page.
  *
  * @param portletRequest Portlet request.
  * @param portletResponse Portlet response.
  * @exception IOException IO exception has occurred
  * @exception PortletException Portlet exception has occurred
  */
  public void doHelp(PortletRequest portletRequest,
                     PortletResponse portletResponse)
     throws PortletException, IOException
  {
     // helpId stays null unless a user, its shown container, a current renderer and that
     // renderer's help ID all exist.
     String helpId = null;
     DrRendererContainer rc = null;
     // Unlike doView, a missing user is only traced here, and help is still shown from the
     // settings or the sample page.
     DrPortletUser user = getUser(portletRequest.getPortletSession());
     if (user != null) {
        rc = user.getShownRendererContainer();
     } else if (UtTrace.isDiagnosticTraceEnabled()) {
        DrLog.log( 2, null, "DrPortlet.doHelp(): request.getUser() is null." );
     }

     // A null container leaves the renderer null, so the help ID lookup below is skipped.
     DrRenderer renderer = null;
     if (rc != null) {
        renderer = (DrRenderer) rc.getCurrentRenderer();
     } else {
        if (UtTrace.isDiagnosticTraceEnabled()) {
           DrLog.log( 2, null, "DrPortlet.doHelp(): Renderer Container is null." );
        }
        System.out.println("\nDrPortlet.doHelp(): Renderer Container is null.");
     }

     // The renderer's data definition is cast to DrDataDefinition to reach the inner definition
     // that holds the help ID.
     if (renderer != null) {
        helpId = ((DrDataDefinition) renderer.getDataDefinition()).getDataDefinition().getHelpID();
        if (helpId != null) {
           // Dots become path separators; for example "a.b.c" becomes "a/b/c" on a system whose
           // file.separator is "/".
           helpId = helpId.replace(CONST_DOT, System.getProperty("file.separator").charAt(0));
        }
     } else if (UtTrace.isDiagnosticTraceEnabled()) {
        DrLog.log( 2, null, "DrPortlet.doHelp(): Renderer is null." );
     }

     String helpTopic;
     // The renderer's help ID takes priority; the "HelpTopic" setting is used only when no help ID
     // was found.
     if (helpId == null) {
        helpTopic = portletRequest.getPortletSettings().getAttribute("HelpTopic");
     } else {
        helpTopic = helpId;
     }

     //*********************************************************************
     // Build the help file path inside the help plugin
     //*********************************************************************
     String helpFile;
     // With neither an ID nor a topic, the path names the sample page inside the help plugin
     // folder.
     if (helpTopic == null) {
        helpFile = TOPIC_PLUGIN + System.getProperty("file.separator")
                   + SAMPLE_HTML + SUFFIX_HTML;
     } else {
        // A topic from the settings still has its dots, so they are converted here. A help ID was
        // already converted above, and converting it again changes nothing. For example, with "/"
        // as the separator, "x.y" gives TOPIC_PLUGIN + "/x/y.html".
        String topicPath = helpTopic.replace(CONST_DOT, System.getProperty("file.separator").charAt(0));
        helpFile = TOPIC_PLUGIN + System.getProperty("file.separator")
                   + topicPath + SUFFIX_HTML;
     }

     if (UtTrace.isDiagnosticTraceEnabled()) {
        DrLog.log( 2, null,
              "DrPortlet.doHelp:  Help topic= " + helpFile + ", WhoAmI= "
              + portletRequest.getPortletSettings().getAttribute("WhoAmI") );
     }

     // The library writes the help page for the computed file into the response.
     ISCHelp.ConsolePortlethelp(portletRequest, portletResponse, helpFile);
  }


 /**
  * A PortletPage is starting. Only traces the call.
  *
  * @param portletRequest Portlet request.
  * @param portletResponse Portlet response.
  * @exception IOException IO exception has occurred
  * @exception PortletException Portlet exception has occurred
  */
  public void beginPage(PortletRequest portletRequest,
                        PortletResponse portletResponse)
  throws PortletException, IOException
  {

     // Only traces the call; tracing failures are printed and swallowed so the page still renders.
     if (UtTrace.isDiagnosticTraceEnabled()) {
        try {
            String WhoAmI = portletRequest.getPortletSettings().getAttribute("WhoAmI");
            DrLog.log( 2,
                  null,
               "DrPortlet.beginPage(PortletRequest) for " + WhoAmI);
        }  catch (Throwable tx) {
           // supress the exception
           tx.printStackTrace();
        }
     }
  }


 /** Invoked at the end of a portlet page rendering event. Only traces the call.
  *
  * @param portletRequest Portlet request.
  * @param portletResponse Portlet response.
  * @exception IOException IO exception has occurred
  * @exception PortletException Portlet exception has occurred
  */
  public void endPage(PortletRequest portletRequest,
                      PortletResponse portletResponse)
  throws PortletException, IOException
  {

     // Like beginPage, it only traces the call and never throws from tracing.
     if (UtTrace.isDiagnosticTraceEnabled()) {
        try {
            String WhoAmI = portletRequest.getPortletSettings().getAttribute("WhoAmI");
            DrLog.log( 2,
                  null,
               "DrPortlet.endPage(PortletRequest, PortletResponse) for " + WhoAmI);
        }  catch (Throwable tx) {
           // supress the exception
           tx.printStackTrace();
        }
     }
  }

 /**
  * @param portletRequest Portlet request.
  * @param portletResponse Portlet response.
  * @exception IOException IO exception has occurred
  * @exception PortletException Portlet exception has occurred
  */
  public void doTitle(PortletRequest portletRequest,
                      PortletResponse portletResponse)
     throws PortletException, IOException
  {
        // Tracing failures are swallowed so they cannot block the title from being written.
        if (UtTrace.isDiagnosticTraceEnabled()) {
           try {
               String WhoAmI = portletRequest.getPortletSettings().getAttribute("WhoAmI");
               DrLog.log( 2,
                     null,
                  "DrPortlet.doTitle(PortletRequest, PortletResponse) for " + WhoAmI);
           }  catch (Throwable tx) {
              // supress the exception
              tx.printStackTrace();
           }
        }


     // Title order: the caption of the current renderer's data group element, then the portlet
     // settings title, then an empty string.
     String appTitle = null;

     DrRenderer renderer = null;
     DrRendererContainer rc = null;
     DrPortletUser user = getUser(portletRequest.getPortletSession());

     // Without a user, the settings title for this locale and client is printed straight away and
     // the renderer lookup is skipped. The log text names doView rather than doTitle.
     if (user == null)
     {
       DrLog.log( 8,
              null,
              "DrPortlet.doView(): user is null" );

       Locale locale = portletRequest.getLocale();
       Client client = portletRequest.getClient();
       String title =
         portletRequest.getPortletSettings().getTitle(locale,client);

       // Written as returned, without the empty-string fallback applied further down.
       portletResponse.getWriter().println(title);
       return;
     }
     // Same lookup as in doView: container first, then its current renderer.
     rc = user.getShownRendererContainer();

     if (rc != null)
     {
         renderer = (DrRenderer) rc.getCurrentRenderer();
     }

     // The data group element is cast to CmDataElement to read its caption; a null renderer only
     // logs at level 4, which this class uses for warnings.
     if ( renderer != null)
     {
           //*********************************************************************
            // Retrieve the Application Page Title
            //*********************************************************************

        appTitle = ((CmDataElement)renderer.getDataGroupElement()).getCaptionText();
     }
     else
     {
             DrLog.log( 4, null,
        "DrPortlet.doTitle(): renderer is null" );
     }

     //**************************************************************************
     // Need to take the main page's title
     //**************************************************************************
     if ((appTitle == null) || (appTitle.trim().length() == 0 ))
     {
       // Used when the caption is null or blank, for example "  " trims to length 0, and also when
       // no renderer was found.
       Locale locale = portletRequest.getLocale();
       Client client = portletRequest.getClient();
       appTitle = portletRequest.getPortletSettings().getTitle(locale, client);
     }

     //**********************************
     // Put the title back to the portal
     //**********************************
     if (appTitle == null)
     {
       // Keeps the portal from receiving the text "null" when the settings have no title either.
       appTitle = "";
     } // appTitle == null
     portletResponse.getWriter().println(appTitle);

  }
  /**
     * Invoked when an action is performed on the portlet; hands the decoded
     * request to the user's transaction manager.
     *
     * @param event Action event.
     * @exception PortletException Portlet exception has occurred
     */
    public void actionPerformed(org.apache.jetspeed.portlet.event.ActionEvent event)
        throws PortletException
    {

    // In the trace block the action is cast to DefaultPortletAction to read its name and
    // parameters, so those reads only happen while tracing is on.
    if (UtTrace.isDiagnosticTraceEnabled()) {
       DefaultPortletAction action = (DefaultPortletAction)event.getAction();
       String actionName = action.getName();
       Map actionParameterMap = action.getParameters();
       Map eventParameterMap = event.getRequest().getParameterMap();
       try {
           String WhoAmI = event.getRequest().getPortletSettings().getAttribute("WhoAmI");
           DrLog.log( 2,
                 null,
              "DrPortlet.actionPerformed(ActionEvent) for " + WhoAmI
              + "\n-- action name is " + actionName
              + "\n-- action params are " + actionParameterMap
              + "\n-- request params are " + eventParameterMap
              );
       }  catch (Throwable tx) {
          // supress the exception
          tx.printStackTrace();
       }
    }

      // The rest of the method runs whether or not tracing is on.
      PortletRequest request=event.getRequest();
      boolean isPost = false;
      String method = request.getMethod();
      // The comparison is case-sensitive, so only an exact "POST" marks the request as a post; any
      // other or missing method is decoded as a non-post request.
      if(method != null && method.equals("POST"))
      {
        isPost = true;
      }

      if (UtTrace.isDiagnosticTraceEnabled()) {
         DrLog.log(2,
              null,
              "DrPortlet.actionPerformed(): method is "
              + method );
      }

      //**************************************************
      // Now get the request parameters
      //**************************************************
      DrHttpRequestDecoder wnDecoder = new DrHttpRequestDecoder(request,
                                                                          isPost);

      //**************************************************
      // Create event and set request and response
      //**************************************************
      DrWebEvent wnEvent = new DrWebEvent();
      // The event carries only the request. No response is set, so processing of the action cannot
      // write markup; output comes later through doView.
      wnEvent.setRequest(request);
      wnEvent.setResponse(null);
      // The decoder's key/value pairs become the event's data for the transaction manager.
      wnEvent.setKeyValues(wnDecoder.getKeyValues());

      //**************************************************
      // Hand the event to the user's transaction manager
      //**************************************************
      WnUser user = getUser(request.getPortletSession());
      // Without a stored user the action is logged and dropped, because there is no transaction
      // manager to hand it to.
      if (null == user) {
        DrLog.log( 8,
              null,
              "DrPortlet.actionPerformed(): user is null" );

        return;
      }
      // DrPortletUser can be assigned to WnUser here, so the transaction manager used is the one
      // the user inherits or overrides from WnUser.
      user.getTransactionManager().processClientRequest(wnEvent);

    }// end actionPerformed

  /**
   * Returns the user stored by login under "WnUserContext". A missing attribute or an object of
   * another type gives null, because instanceof is false for null and for unrelated types. A null
   * session throws.
   */
  private DrPortletUser getUser(PortletSession s)
  {
    Object obj = s.getAttribute("WnUserContext");

    if (obj instanceof DrPortletUser)
      return (DrPortletUser)obj;
    else
      return null;
  } // end of getUser


    /**
     * Sets the minimum interval between client (browser) refreshes.
     *
     * @param cliRefreshIntr  Minimum Interval between client Refresh in Seconds.
     */
    protected void setClientRefreshIntr(long cliRefreshIntr)
    {
        // Writes the static field, so the last instance to call this sets the value for all
        // instances.
        cfgCliRefreshIntr = cliRefreshIntr;
        if (UtTrace.isDiagnosticTraceEnabled()) {
          DrLog.log( 2,
                null,
                "DrPortlet.setCliRefreshIntr: Minimum Client Refresh Interval "
                + "is = " + cfgCliRefreshIntr);
        }
    }

    /**
     * Static, so callers can read the interval without holding a portlet instance; it returns -1
     * until a value is set and after init sets -1.
     */
    public static long getClientRefreshIntr()
    {
       return cfgCliRefreshIntr;
    }

} //end class DrPortlet
