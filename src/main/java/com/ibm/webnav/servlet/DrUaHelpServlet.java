/*
 * Serves help pages by reading the request's form values and loading a JavaHelp help set or an
 * HTML page. The first request creates the trigger, resource, skin and frame-reload managers, and
 * every later request reuses them. When the help set, help id and HTML names are all sent, doGet
 * tries up to three locale-qualified help set files through the helpFolder URL handler. It keeps
 * the loaded help set's UaHelp and UaHelpView in the HTTP session, places the view in a WPage
 * frameset and writes the page as HTML. Any other request is rendered by the TriggerManager.
 */
package com.ibm.webnav.servlet;

import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrHttpRequestDecoder;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.ua.web.UaHelp;
import com.ibm.ps.ua.web.UaHelpView;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.WPage;
import com.ibm.ps.wcl.core.frame.AWFrame;
import com.ibm.ps.wcl.core.frame.WFrame;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WFramesetLayout;
import com.ibm.ps.wcl.core.markup.WHyperlink;
import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.renderer.output.IDocumentOutput;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;
import com.ibm.ps.wcl.core.trigger.FrameReloadManager;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITriggerLauncher;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.core.trigger.TriggerException;
import com.ibm.ps.wcl.core.trigger.TriggerManager;
import com.ibm.webnav.ui.WnHelpURLEncoder;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.help.HelpSet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The DrUaHelpServlet is called for a request of a help page.
 * The data that comes into this module looks like:  
 * <input type="hidden" name="WnHelpSetName"   value="..." >
 * <input type="hidden" name="WnHelpIdName"   value="" > 
 * <input type="hidden" name="WnHtmlName"   value=""   > 
 * <input type="hidden" name="WnRenderer"   value="Html40"    > 
 * <input type="hidden" name="WnLocaleName"   value="EN_us"    > 
 * The WnHelpSetName gets translated to a help set name with the language and country extensions.
 * If it can't find that version of the help set name then look for a help set name with only the
 * language extension.  If that can't be found look for a help set name with just the .hs extension.
 * If that can't be found then use the html page named by WnHtmlName.
 * If the help set, help id and html names are not all passed in, the request is handed to the
 * trigger manager.
 */
public class DrUaHelpServlet extends HttpServlet implements IDrDefines, WnMriKeys {

   private static final String CLAS = "DrUaHelpServlet";
   /**
    * Set in init and needed by helpFolder to resolve help files, and by every RenderingContext and
    * TriggerContext built in doGet.
    */
   private ServletContext servletContext = null;
   private DefaultRendererFactory rendererFactory = null;
   private ResourceLoader resourceLoader = null;
   private DefaultSkinManager skinManager = null;
   private FrameReloadManager frameReloadManager = null;
   /**
    * Stays null until the first doGet, where its null check decides whether the shared managers
    * still have to be created.
    */
   private TriggerManager triggerManager = null;
   
   /**
    * TODO make sure that the mime type gets set to the content type of the thing that is 
    * being served i.e.  html, jpeg, wml, etc...
    */
   private String markup = "html";

   /**
    * Request URI of the first request only, given to the TriggerManager when it is created; later
    * requests never change it.
    */
   private String   originalUrl = null;
   private String    urlBase    = null;

   /**
    * Opens the help files that a help URL names from the web application's help folder, not from the
    * host that the request names; the URLs themselves stay those the browser's help frames load.
    */
   private final URLStreamHandler helpFolder = new URLStreamHandler() {
      // Resolves the URL path against the web application instead of opening a network connection,
      // so a help set URL built from the request's own host still reads local files.
      protected URLConnection openConnection(URL u) throws IOException {
         // Normalizing first removes "." and ".." segments before the prefix test, so
         // "/ctx/help/../WEB-INF/web.xml" becomes "/ctx/WEB-INF/web.xml" and fails the
         // "/ctx/help/" check.
         String path = URI.create(u.getPath()).normalize().getPath();
         // The context path is stripped because getResource takes paths from the web application
         // root, so "/ctx/help/guide/main.hs" is looked up as "/help/guide/main.hs".
         URL file = path.startsWith(servletContext.getContextPath() + "/help/")
               ? servletContext.getResource(path.substring(servletContext.getContextPath().length())) : null;
         // A missing resource or a path outside the help folder raises FileNotFoundException,
         // which makes the HelpSet constructor in doGet fail so that the next candidate name is
         // tried.
         if (null == file) throw new FileNotFoundException(u.toString());
         return file.openConnection();
      }
   };
   

   /**
    * Builds the renderer factory before the servlet context is stored; either failure is logged
    * and swallowed, so init always returns normally.
    */
   public void init (ServletConfig sc) {

      // First, initialize the rendererFactory.  
      try {

         // The factory gets a single RendererInfo for the "html" markup with all other fields
         // null.
         IRendererInfo[] highest = new IRendererInfo[1];
         highest[0] =
            new RendererInfo(markup, null, null, null, null);
         rendererFactory = new DefaultRendererFactory(highest, true);
      } catch (RendererException r) {
         DrLog.log(8,null, CLAS + "when initializing renderer info",r);
         r.printStackTrace();
      }

      try {
          super.init(sc);
         // Taken from the config after super.init so that getServletContext-based lookups and this
         // field agree.
         servletContext = sc.getServletContext();
      } catch (Exception e) {
         DrLog.log(8,null, CLAS + "when calling super.init",e);
         e.printStackTrace();
      }
   }

   private static final String CLASS = CLAS + ".";

   /**
    * Creates the shared managers on the first call, decodes the form values, and builds a
    * RenderingContext and TriggerContext per request. It then either serves help itself, when all
    * three help names are present, or passes the request to the TriggerManager.
    */
   public void doGet (HttpServletRequest org_req, HttpServletResponse org_resp)  throws IOException, ServletException {
      if (IDrDefines.ISDIAGHON)  DrLog.log(7,null, CLASS+"doGet()" );

      IResult result           = null;
      int     helpSetFound     = 0;
      int     helpSetLoaded    = 0;
      int     helpSetMatch     = 0;
      WPage   p                = null;

      // The session is created if absent because the user, UaHelp, UaHelpView and loaded help set
      // name are all read from or stored in it.
      HttpSession session      = org_req.getSession(true);
      String helpUrl = null;
      WFramesetLayout mainFrameset_ = null; // The frameset that contains everything. Can be nested.
      WFrame bannerFrame_ = null; // The frame for MRI strings top selector and other common content.
      WFrame workAreaFrame_ = null;
      WFramesetLayout workAreaFrameset_ = null; // The frameset that shows the help view.
      // Locking on the servlet instance means only one concurrent first request creates the
      // managers; the rest see triggerManager set and reuse the same objects.
      synchronized (this) {
      if (triggerManager == null){
         originalUrl = org_req.getRequestURI();

         helpUrl = org_req.getScheme() + "://" + org_req.getServerName()
         + ":" + org_req.getServerPort() + org_req.getContextPath() +"/help/";
      
         triggerManager = new TriggerManager(originalUrl);
         resourceLoader = new ResourceLoader(triggerManager);
         skinManager = new DefaultSkinManager();
         frameReloadManager = new FrameReloadManager();

      }
      }

      helpUrl = org_req.getScheme() + "://" + org_req.getServerName()
      + ":" + org_req.getServerPort() + org_req.getContextPath() +"/help/";
      
      if(IDrDefines.ISDIAGMON) DrLog.log(6,null, CLASS+"doGet() the helpUrl is "+helpUrl);

      DrHttpRequestDecoder keyValues = new DrHttpRequestDecoder(org_req, true);
      Hashtable wn_key_value = keyValues.getKeyValues();
      Enumeration   keys    = wn_key_value.keys();

      // The enumeration is only walked for diagnostic logging of every decoded key and value.
      if (ISDIAGMON) {  
         String key = null;        
         while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            DrLog.log(6,null, CLASS+"doGet()  "+key+":"+wn_key_value.get(key));
         }    
      }

      String helpsetName = (String) wn_key_value.get("WnHelpSetName");
      String helpIdName  = (String) wn_key_value.get("WnHelpIdName"); 
      String htmlFileName = (String) wn_key_value.get("WnHtmlName"); 
      String lang_country = (String) wn_key_value.get("WnLocaleName"); 
      String rendererName = (String) wn_key_value.get("WnRenderer"); 
      String ppcApp = (String) wn_key_value.get("DrDevice"); 
      // May be null when the session has no WnUserContext; both the renderer choice and the banner
      // text check for that.
      WnUser user = (WnUser) session.getAttribute("WnUserContext");
      RenderingContext rc  = new RenderingContext(org_req, org_resp, rendererFactory, triggerManager,
            skinManager, resourceLoader, frameReloadManager, null, servletContext);
      // A session user whose factory creator is the PPC HTML 4.0 one gets renderer info ending in
      // "ppc"; everyone else gets "?" in that position.
      if ( user != null && user.getFactoryCreatorName().equals("com.ibm.mdr.DrHtml40PPCFactoryCreator")) rc.setRendererInfo(
            new RendererInfo(markup, "0", "?", "0", "ppc"));
      else rc.setRendererInfo(new RendererInfo(markup, "0", "?", "0", "?"));
      TriggerContext tc = new TriggerContext(org_req, triggerManager, frameReloadManager, null, servletContext);

      Locale locale = null; 

      // Without WnLocaleName the locale stays null. For "EN_us" the language becomes "en" and the
      // country "us"; for "fr" the country is "".
      if (lang_country != null) {
         // Split the locale name into language and country.
         StringTokenizer st = new StringTokenizer(lang_country,"_");
         String lang = st.nextToken().toLowerCase();
         String country = st.hasMoreTokens() ? st.nextToken().toLowerCase() : "";
         locale = new Locale(lang,country);
         if(IDrDefines.ISDIAGMON) DrLog.log(6,null, CLASS+"doGet() the locale lang is "+lang+" the locale country is "+country );
         
      }
      
      // All three names must be present; if any is missing, the whole request goes to the trigger
      // manager in the else branch.
      if ((helpsetName != null) && (helpIdName != null) && (htmlFileName !=null)) {
         if (helpsetName != null) {
            // Underscores act as path separators and the base name ends at the first dot, so
            // "guide_main.hs" becomes "guide/main.hs" with base "guide/main".
            String tempHelpSetName = helpsetName.replace('_','/');
            String helpsetBaseName = tempHelpSetName.substring(0,tempHelpSetName.indexOf("."));
            
            
            if(IDrDefines.ISDIAGMON) DrLog.log(6,null, CLASS+"doGet() the name of my help set w/out .hs is "+helpsetBaseName );
            
            /*We try to find the help set the first time with java help with the locale appended to 
             * it.  If this fails then we look for the files w/out the country data. If that fails 
             * then we try to find it without any extensions.
             */  

            String helpsetNameQualified = null;

            HelpSet  hs = null;
            URL               url      = null;

            // Tries the most specific file first and stops at the first help set that loads. For
            // base "guide/main" and locale en_us the names are "guide/main_en_US.hs",
            // "guide/main_en.hs" and "guide/main.hs", because Locale stores the country in upper
            // case.
            for (int i=0; i< 3;i++) {
               try {

                  // With a null locale the first two attempts throw inside the try and are
                  // skipped, so only the bare ".hs" name is tried.
                  if (i==0) helpsetNameQualified = helpsetBaseName + "_"+locale.getLanguage() + "_" + locale.getCountry()+".hs";
                  if (i==1) helpsetNameQualified = helpsetBaseName + "_"+locale.getLanguage() +  ".hs";
                  if (i==2) helpsetNameQualified = helpsetBaseName + ".hs";
                  if (IDrDefines.ISDIAGVERBOSEON) DrLog.log(2,null, CLASS+"doGet() trying this name "+helpsetNameQualified);
                  String helpsetNameUrl = helpUrl + helpsetNameQualified;
                  if (IDrDefines.ISDIAGVERBOSEON) DrLog.log(2,null, CLASS+"doGet() trying this is the url for the helpset "+helpsetNameUrl);
                  url = new URL(null, helpsetNameUrl, helpFolder);
                  if (IDrDefines.ISDIAGVERBOSEON) DrLog.log(2,null, CLASS+"doGet() this is the url object going to be passed in "+url); 
                  // If the URL cannot be opened or parsed, the constructor throws before hs is
                  // assigned, so hs stays null and the loop moves on.
                  hs = new HelpSet(null,url);                    

               } catch (Exception he) {
                  if (IDrDefines.ISDIAGHON) DrLog.log(7,null, CLASS+"doGet() an exception while trying to create the help set wthi the the following name "+helpsetNameQualified,he);
                  continue;  
               }
               if (hs!=null ) {
                  break;
               }
            }
            if(IDrDefines.ISDIAGMON) DrLog.log(6,null, CLASS+"doGet() the helpset found is "+hs);
            if (hs != null ){
               helpSetFound = 1;
               if(IDrDefines.ISDIAGMON) DrLog.log(6,null, CLASS+"doGet() trying to load the folowing helpset is "+hs.getHelpSetURL());
               // The session keeps one UaHelp together with the qualified name it was loaded from.
               UaHelp uaHelp = (UaHelp) session.getAttribute("UaHelp");
               // a help set other than the session's gets a help session and view of its own
               if (null == uaHelp || !helpsetNameQualified.equals(session.getAttribute("UaHelpSetName"))) {
                   uaHelp = new UaHelp(hs);
                   session.setAttribute("UaHelp",uaHelp);
                   session.setAttribute("UaHelpSetName", helpsetNameQualified);
                   // Removing the old view forces the check below to build a new UaHelpView bound
                   // to the new UaHelp instead of showing the previous help set.
                   session.removeAttribute("UaHelpView");
               }
               if(IDrDefines.ISDIAGMON) DrLog.log(6,null, CLASS+"doGet() the url of the help contents is "+uaHelp.getCurrentHelpUrl());
               UaHelpView uaHelpView = (UaHelpView) session.getAttribute("UaHelpView");

               if(null == uaHelpView) {
                  // A view is created and registered with the shared frame reload manager only
                  // when the session has none, so repeat requests for the same help set reuse it.
                  uaHelpView = new UaHelpView(uaHelp, frameReloadManager);
                  frameReloadManager.registerFrameReloadable(uaHelpView);

                  session.setAttribute("UaHelpView", uaHelpView);
               }
               // The exact, case-sensitive DrDevice value "Ppc" selects a page with a banner frame
               // sized "20" above a "*" work area frame that holds the help view.
               if ("Ppc".equals(ppcApp) ) {
                   p = new WPage("Help Window");

                   mainFrameset_ = new WFramesetLayout(new String[] {"20", "*"}, new String[]{});
                   mainFrameset_.setFrameBorder("0");
                   p.add(mainFrameset_);



                   //Build the frame displaying the banner.
                   String url1;
                   // The banner link points back to WnServlet with WnNoEvent and WnRefresh set,
                   // carrying the encoded renderer name. Its "_top" target replaces the whole
                   // frameset.
                   url1 = org_req.getScheme() + "://" + org_req.getServerName()
                   + ":" + org_req.getServerPort() + org_req.getContextPath()
                   + "/WnServlet?WnNoEvent=true&WnRefresh=true&WnRenderer=" + encodeQueryValue(rendererName);

                   WPage bannerContent = new WPage();
                   WBoxLayout flowLayout = new WBoxLayout();
                   flowLayout.setGap(1);
                   flowLayout.setOrientation("horizontal");

                   WHyperlink link = new WHyperlink();
                   link.setURL(url1);
                   link.setTarget("_top");

                   // The link text comes from the WnNewMRI bundle through the session user, or
                   // through wnStaticUser when the session has no user.
                   link.setText(((CmUser) (null != user ? user : wnStaticUser)).getString("com.ibm.webnav.ui.WnNewMRI","079"));
                   flowLayout.add(link);
                   flowLayout.setAlignment(link, "right");
                   bannerContent.add(flowLayout);

                   bannerFrame_ = new WFrame(bannerContent);
                   ((AWFrame) bannerFrame_).setBorderShown(false);

                   mainFrameset_.add(bannerFrame_);

                   //Build the frameset for the work area.
                   workAreaFrameset_ = new WFramesetLayout(new String[0], new String[]{"100%", "0"});
                   workAreaFrameset_.setFrameBorder("0");
                   WPage name = new WPage();
                   name.add(workAreaFrameset_);
                   workAreaFrame_ =  new WFrame(name);

                   // The work area frame is given a fixed ID and registered with the frame reload
                   // manager so it can be reloaded on its own.
                   workAreaFrame_.setID("samplesWorkAreaFrame");
                   frameReloadManager.registerFrameReloadable(workAreaFrame_);
                   mainFrameset_.add(workAreaFrame_);
                   workAreaFrameset_.add(uaHelpView);
                   mainFrameset_.setVisible(true);
               }
               else {
                   // Other clients get a single frameset with columns "100%" and "0" holding just
                   // the help view.
                   p = new WPage("Help Window");
                   WFramesetLayout frame = new WFramesetLayout();
                   frame.setColumns(new String [] {"100%","0"});
                   frame.add(uaHelpView);
                   p.add(frame);
                   uaHelpView.setVisible(true);
               }
               // This flag alone decides whether the page p is rendered further down.
               helpSetLoaded = 1;
            }
            else helpSetLoaded = 0;
         }
         else helpSetFound = 0;
         // Reached when none of the three help set names loaded; the HTML page named by WnHtmlName
         // is served instead.
         if (helpSetFound == 0) {
            if(IDrDefines.ISDIAGMON) DrLog.log(6,null, CLASS+"doGet() no helpset so trying to find the html file is "+htmlFileName);
            if (htmlFileName != null) {
               // The HTML name uses the same underscore-to-slash mapping and is encoded as raw
               // data for WnHelpServlet. The URL is then built on the context root rather than on
               // "/help/".
               String tempName = htmlFileName.replace('_','/'); 
               int numLevels = 1;
               int tempInt = 1;
               WnHelpURLEncoder encodeHtmlFileName = new WnHelpURLEncoder(); 
               encodeHtmlFileName.setType("RAW_DATA");
               encodeHtmlFileName.setData(tempName);
               String urlHtmlFileName = encodeHtmlFileName.encode("WnHelpServlet");  
               helpUrl = org_req.getScheme() + "://" + org_req.getServerName()
               + ":" + org_req.getServerPort() + org_req.getContextPath()+"/";
               String fileName = helpUrl+urlHtmlFileName;
               if (!"Ppc".equals(ppcApp)) {
                  if(IDrDefines.ISDIAGMON) DrLog.log(6,null, CLASS+"doGet() redirecting help to this url "+fileName);
                  // The redirect is the whole response, and helpSetLoaded stays 0 so nothing is
                  // written after it.
                  org_resp.sendRedirect(fileName);
               }
               else {
                  p = new WPage("Help Window");
                  mainFrameset_ = new WFramesetLayout(new String[] {"20", "*"}, new String[]{});
                  mainFrameset_.setFrameBorder("0");
                  p.add(mainFrameset_);

                  //Build the frame displaying the banner.
                  String url1;
                  url1 = org_req.getScheme() + "://" + org_req.getServerName()
                  + ":" + org_req.getServerPort() + org_req.getContextPath()
                  + "/WnServlet?WnNoEvent=true&WnRefresh=true&WnRenderer=" + encodeQueryValue(rendererName);

                  WPage bannerContent = new WPage();

                  WHyperlink link = new WHyperlink();
                  link.setURL(url1);
                  link.setTarget("_top");

                  link.setText(((CmUser) (null != user ? user : wnStaticUser)).getString("com.ibm.webnav.ui.WnNewMRI","079"));
                  bannerContent.add(link);

                  bannerFrame_ = new WFrame(bannerContent);

                  mainFrameset_.add(bannerFrame_);
                  // For PPC clients the work area frame loads the HTML URL directly under the same
                  // banner used for help sets.
                  workAreaFrame_ = new WFrame(fileName);

                  workAreaFrame_.setID("samplesWorkAreaFrame");
                  frameReloadManager.registerFrameReloadable(workAreaFrame_);
                  mainFrameset_.add(workAreaFrame_);
                  mainFrameset_.setVisible(true);
                  helpSetLoaded = 1;
               }
            }
         }
         if (helpSetLoaded != 0)  {
            try {
               // Only document outputs are written, as text/html; any other output leaves the
               // response body empty.
               IOutput output = p.getOutput(rc);
               if (output instanceof IDocumentOutput) {
                  org_resp.setContentType("text/html");
                  PrintWriter writer = org_resp.getWriter();
                  
                  ((IDocumentOutput) output).serializeDocument(writer);
               }
            } catch (IOException  io) {
               // IOExceptions are rethrown to the container, while other exceptions are only
               // logged and the response is left as it is.
               DrLog.log(8,null, CLASS+"doGet() an IOException while trying out hte helpset", io);
               io.printStackTrace() ;
               throw io;
            } catch (Exception e) {
               DrLog.log(8,null, CLASS+"doGet() an Exception while trying out hte helpset", e);
               e.printStackTrace() ;
            }
         }
      }
      else {
         try {
            // A null result, a TriggerException or a RequestNotHandledException writes nothing to
            // the response; the exceptions are only logged.
            result = triggerManager.handleRequest(tc, rc);
            try {
               if (result != null) {
               IOutput output = result.getOutput(rc);
                  if (output instanceof IDocumentOutput) {
                     org_resp.setContentType("text/html");
                     PrintWriter writer = org_resp.getWriter();
                     
                     ((IDocumentOutput) output).serializeDocument(writer);
                  }
               }
            } catch (IOException  io) {

               DrLog.log(8,null, CLASS+"doGet() an IOException when trigger manager handles the request", io);
               io.printStackTrace() ;
               throw io;
            } catch (Exception e) {
               DrLog.log(8,null, CLASS+"doGet() an Exception when trigger manager handles the request", e);
               e.printStackTrace() ;
            }
         } catch (TriggerException te) {
            DrLog.log(8,null, CLASS+"doGet() a TriggerException when trigger manager handles the request", te);
            te.printStackTrace();
         }
         catch(RequestNotHandledException re) {
            DrLog.log(8,null, CLASS+"doGet() a RequestNotHandledException when trigger manager handles the request", re);
            re.printStackTrace();
         }
      }
   }
   /**
    * Encodes a value for use as a query string parameter value.
    */
   private static String encodeQueryValue(String value) throws IOException {
      // A null value stays null, so the string concatenation in the banner URL adds the text
      // "null" after "WnRenderer=".
      if (value == null) return null;
      return URLEncoder.encode(value, "UTF-8");
   }

   /**
    * Handles post requests the same way as get requests.
    */
   public void doPost (HttpServletRequest org_req, HttpServletResponse org_resp) throws IOException, ServletException {
      doGet(org_req, org_resp);
   }
}
