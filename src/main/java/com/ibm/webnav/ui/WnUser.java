/*
 * Holds one client's per-session state: browser details, the chosen rendering factory, the
 * application adapters and assorted web settings. valueBound reads the values given to
 * setBrowserInfo, setFactoryCreatorName, setApplicationAdapterName and setWebHashTable, so these
 * take effect only if set before the object is bound to an HTTP session. At binding it uses
 * reflection to create a factory creator, a renderer factory and an application adapter. Methods
 * that delegate to the factory creator work only after that binding. When the session unbinds the
 * object, valueUnbound destroys these parts and wakes threads waiting on this user.
 */
package com.ibm.webnav.ui;

import com.ibm.aui.RendererFactory;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrTransactionManager;
import com.ibm.mdr.IDrWebFactoryCreator;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.servlet.WnAudioServlet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class WnUser extends CmUser implements WnDefines, HttpSessionBindingListener {

  protected String sClientBrowser = null;
  protected String sClientOS = null;
  /**
   * Set by setBrowserInfo, and 0 when the version is missing or unreadable.
   */
  protected double dClientBrowserVersion = 0;
  public static final int UNKNOWN_BROWSER = 0;
  public static final int NETSCAPE_BROWSER = 10;
  public static final int MSIE_BROWSER = 20;
  public static final int KONQUEROR_BROWSER = 30;
  /**
   * Keeps its previous value when setBrowserInfo matches none of the known browser substrings.
   */
  protected int iClientBrowserType = UNKNOWN_BROWSER;
  protected String concretePortletName=" ";

  protected boolean bSupportsJS = false;
  /**
   * Cleared by destroy, so isValid reports false once the session has released this user.
   */
  private boolean bValid = true;      //for the valuBounded or UnBound class -- called from the HTTP session.
  private String sSessionID = null;
  /**
   * The adapter class that valueBound instantiates unless setApplicationAdapterName replaces it
   * first.
   */
  private String sAppAdapter = "com.ibm.webnav.stubs.TestAppDriver";

  private Hashtable htTable = null;  // Web hash table for the transaction model
  private boolean bAppAdapterViaUrl = false;

  private ApplicationAdapter driver = null;

  private StringBuffer sJSForLDAP = null;

  // MDR accessors
  private IDrWebFactoryCreator factoryCreator = null;
  private String sFactoryCreatorName = null;
  public static final String WEB_FACTORY_HTML32_DESKTOP = "com.ibm.mdr.DrHtml32WebFactoryCreator";
  public static final String WEB_FACTORY_HTML40_DESKTOP = "com.ibm.mdr.DrHtml40DskFactoryCreator";
  public static final String WEB_FACTORY_HTML40_PPC     = "com.ibm.mdr.DrHtml40PPCFactoryCreator";
  /**
   * A name requested through setFactoryCreatorName is honoured only if it matches one of these
   * exactly, case included.
   */
  public static String[] listOfFactories = { WEB_FACTORY_HTML32_DESKTOP, WEB_FACTORY_HTML40_DESKTOP,
                                             WEB_FACTORY_HTML40_PPC};
  protected String sWebFactory = WEB_FACTORY_HTML32_DESKTOP;

   //ServletContext
  private ServletContext servletContext = null;

  private static String getCopyright() {
    return ("(C)Copyright Example Corp. 2000, 2001");
  }


  //----------------------------------
  // Constructors
  //----------------------------------

  public WnUser() {
    super();
    this.setName("NoNameSet");
  }

  protected String resourcePath = null;
  protected Vector listOfAppAdapters;

  public WnUser(Locale locale, String name) {
    this(name, locale, null);
  }

  public WnUser(String name, Locale locale, RendererFactory rf) {
    super(name, locale, rf);
  }

  /**
   * Releases the factory creator and the application adapters
   * and marks this user as no longer valid.
   */
  public void destroy() {
    // Removes this user's ID from the audio servlet before the factory creator and adapters are
    // released.
    WnAudioServlet.removeUser(this.getUserID());
    if (factoryCreator != null) {
      factoryCreator.destroy();
      factoryCreator = null;
    }
    if (listOfAppAdapters != null) {
      for (Enumeration e = listOfAppAdapters.elements() ; e.hasMoreElements() ;) {
         // The driver field doubles as the loop variable and is cleared after the loop.
         driver = (ApplicationAdapter) e.nextElement();
         driver.destroy();
      }
      
    }
    driver = null;

    super.destroy();
    resourcePath = null;

    bValid = false;
  }




  //----------------------------------
  // Accessors
  //----------------------------------

  public String getUserID() {
    // The user ID is the name, which is "NoNameSet" after the no-argument constructor until a name
    // is set.
    return this.getName();
  }

  public String getDriver() {
    return null;
  }

  public String getApplicationAdapterName() {
    if (sAppAdapter != null)
      return sAppAdapter;
    else
      return this.getDriver();
  }

  public void setApplicationAdapterName(String naa) {
    if (naa != null)
      sAppAdapter = naa;
  }

  public ApplicationAdapter getApplicationAdapter() {
    return this.driver;
  }

  public void setWebHashTable(Hashtable ht){
      htTable=ht;
      // Also writes a fixed line to standard error on every call.
      System.err.println("WnUser.setWebHashTable");
    }

  public Hashtable getWebHashTable(){
    return(htTable);
   }

  //-----------------------------------------------
  // MDR transaction manager accessor
  //-----------------------------------------------
  public IDrTransactionManager getTransactionManager() {
    // Works only between valueBound, which creates the factory creator, and destroy, which nulls
    // it; at any other time it throws NullPointerException.
    return this.factoryCreator.getTransactionManager();
  }

  //-----------------------------------------------
  // MDR rendering accessors
  //-----------------------------------------------

  public String getFactoryCreatorName() {

      boolean bFoundFactory = false;
      if (this.sFactoryCreatorName != null) {

          // check that a contexts listed factory is one that the server supports
          for(int i=0; i< listOfFactories.length; i++) {
              if (listOfFactories[i].compareTo(this.sFactoryCreatorName) == 0) {
                  bFoundFactory = true;
              }
          }
      }


      // The checks run in order and the first that applies wins. NETSCAPE_BROWSER below 5.0 always
      // gets the HTML 3.2 factory, whatever was requested. KONQUEROR_BROWSER at 5.0 or above gets
      // it unless a supported name was requested.
      if (this.iClientBrowserType == NETSCAPE_BROWSER && this.dClientBrowserVersion < 5.0)
          return WEB_FACTORY_HTML32_DESKTOP;

      // check browser version and factory workaround for Konqueror
      if (this.iClientBrowserType == KONQUEROR_BROWSER && this.dClientBrowserVersion >= 5.0 &&
              !bFoundFactory) {
          System.out.println("\n===Browser is Konqueror, Renderer factory= "+ WEB_FACTORY_HTML32_DESKTOP);
          return WEB_FACTORY_HTML32_DESKTOP;
      }

      // check browser version for Internet Explorer
      if (this.iClientBrowserType == MSIE_BROWSER) {
          // For MSIE_BROWSER the request is also ignored below 5.0. For example, version 3.02 gets
          // WEB_FACTORY_HTML40_PPC and 4.0 gets HTML 3.2, while 5.5 falls through and returns a
          // supported requested name.
          if (this.dClientBrowserVersion <= 3.02)
              return WEB_FACTORY_HTML40_PPC;
          else if (this.dClientBrowserVersion < 5.0)
              return WEB_FACTORY_HTML32_DESKTOP;
      }

      if (bFoundFactory)
          return this.sFactoryCreatorName;

      // Default when nothing above applied, e.g. a browser of unknown type with no requested name
      // or an unsupported one.
      return WEB_FACTORY_HTML40_DESKTOP;
  }

  /**
   *  Sets the web factory creator name
   **/
  public void setFactoryCreatorName(String factoryCreatorName) {
    this.sFactoryCreatorName = factoryCreatorName;
  }


  protected IDrWebFactoryCreator initFactoryCreator(String factoryName) {
    try {
      // On failure the field keeps its previous value, and that value is what gets returned.
      factoryCreator = (IDrWebFactoryCreator) Class.forName(factoryName).newInstance();
    } catch (Exception e) {
      if (UtTrace.isErrorTraceEnabled()) {
        WnDebug.wnLog(8, (Object)this, "", e);
      }
      e.printStackTrace();
    }
    return factoryCreator;
  }

  public boolean initAppDriver(String adapterName, Hashtable appParms) {
    boolean completedInit = false;
    try {
    if( UtTrace.isDiagnosticTraceEnabled()) {
      WnDebug.wnLog(2, (Object)this, "WnUserContext:initAppDriver " + adapterName);
    }
      Class appDriver = Class.forName(adapterName);
      Object getApplicationAdapterName = appDriver.newInstance();
      // An object that is not an ApplicationAdapter leaves driver as it was. Only
      // ApplicationAdapterPlus instances receive appParms.
      if (getApplicationAdapterName instanceof ApplicationAdapter) {
        driver = (ApplicationAdapter) getApplicationAdapterName;
        driver.setUserContext(this);
        if (driver instanceof ApplicationAdapterPlus) {
          ApplicationAdapterPlus plus = (ApplicationAdapterPlus) driver;
          plus.setApplicationParms(appParms);
        }
      }
      else {
        if( UtTrace.isDiagnosticTraceEnabled()) {
          WnDebug.wnLog(8, (Object)this, "WnUserContext:Error- Application Adapter interface is not implemented.");
        }
      }

      // Relies on listOfAppAdapters, which valueBound creates. If the list is null, the add
      // throws, and the catch clears driver and returns false.
      listOfAppAdapters.addElement(driver);

      completedInit = true;
    } catch (Throwable t) {
      if (UtTrace.isErrorTraceEnabled()) {
        WnDebug.wnLog(8, (Object)this, "", t);
      }
      driver = null;
      completedInit = false;
    }
    return completedInit;
  }


  public String getClientBrowser() {
    return this.sClientBrowser;
  }

  public int getClientBrowserType() {
    return this.iClientBrowserType;
  }

  public double getClientBrowserVersion() {
    return this.dClientBrowserVersion;
  }

  public String getClientOS() {
    return this.sClientOS;
  }

  /**
   * sets the browser name, version ,OS
   */
  public void setBrowserInfo(String sBrsInfo) {
    if (sBrsInfo == null)
      return;
    else {
        // Expects three colon-separated tokens for browser, version and OS. With fewer tokens,
        // nextToken throws NoSuchElementException, which escapes this method.
        StringTokenizer sToken = new StringTokenizer(sBrsInfo, ":");
        this.sClientBrowser = sToken.nextToken();
        String sVer = sToken.nextToken();
        try {
            if (sVer != null && sVer.length()!=0) {
                Double dVersion = new Double(sVer);
                dClientBrowserVersion = dVersion.doubleValue();
            }
            else
                dClientBrowserVersion = 0.0;  // Browser can't give Double of nothing
        }
        catch (NumberFormatException nfe) { // handle case where track-field stuff found appended to field, i.e. Gecko/20011128
            // Handles a version with trailing text by keeping the text up to the last digit after
            // the first '.'. For example, in "6.2abc" the '.' is at 1 and the scan stops at 'a' at
            // index 3, so "6.2" gives 6.2. A version with no '.' becomes 0.0.
            int startjunk = sVer.indexOf('.');
            if (startjunk >= 0) {  // keep the '.' plus the digits after it
                String truncated;
                int i = startjunk + 1;
                while (i < sVer.length() && (sVer.charAt(i) >= 48 && sVer.charAt(i) <= 57)) i++;
                truncated = sVer.substring(0, i);
                try {
                    Double dVersion = new Double(truncated);
                    dClientBrowserVersion = dVersion.doubleValue();
                }
                catch (NumberFormatException send_nothing) {
                    dClientBrowserVersion = 0.0;   // set default instead of crash
                }
            }
            else
                dClientBrowserVersion = 0.0;  // Version field weirdness
        }
        this.sClientOS = sToken.nextToken();

        // Tested in this order, so a name containing several of these substrings takes the first
        // matching type.
        if (this.sClientBrowser.indexOf("Microsoft") != -1) {
            iClientBrowserType = MSIE_BROWSER;
        }
        else if ((this.sClientBrowser.indexOf("Netscape") != -1) || (this.sClientBrowser.indexOf("Navigator") != -1)){
            iClientBrowserType = NETSCAPE_BROWSER;
        }
        else if ((this.sClientBrowser.indexOf("Konqueror") != -1)) {
            iClientBrowserType = KONQUEROR_BROWSER;
        }
    }
  }

  public void setBrowserSupportsJS(boolean bSupportsJS) {
    this.bSupportsJS = bSupportsJS;
  }

  public boolean getBrowserSupportsJS() {
    return this.bSupportsJS;
  }

  public boolean isInsidePS() {
    return false;
  }

  public boolean isPortletUser() {
    return false;
  }

  public boolean isValid() {
    return bValid;
  }

  public String getSessionID() {
    return this.sSessionID;
  }

  public void setSessionID(String sID) {
    this.sSessionID = sID;
  }

  public void setLocale(Locale locale) {
    super.setLocale(locale);
  }


public boolean hasServerSideFontSupport() {
  return false;
}
/**
 * Sets up the renderer factory and the application adapter when bound to the session.
 */
public void valueBound(javax.servlet.http.HttpSessionBindingEvent event) {
	try {
		  // Initialize the client's renderer factory.
		  initFactoryCreator(this.getFactoryCreatorName());
		  // If the factory creator was not created on the line above, this throws and the adapter
		  // list and adapter are never set up.
		  this.setRendererFactory(factoryCreator.create(this));

		  // The list must exist before initAppDriver, which adds the new adapter to it.
		  listOfAppAdapters = new Vector();

		  // Initialize the client's application adapter.
		   initAppDriver(this.getApplicationAdapterName(), (Hashtable) htTable);

	} catch (Throwable t) {
		// Failures are only logged, and the user stays bound with whatever parts were already set
		// up.
		if (UtTrace.isErrorTraceEnabled()) {
		  WnDebug.wnLog(8, (Object)this, "", t);
		}
	}
}
/**
 * Destroys this user and wakes any waiting threads when unbound from the session.
 */
public void valueUnbound(javax.servlet.http.HttpSessionBindingEvent event) {
  if( UtTrace.isDiagnosticTraceEnabled()) {
    WnDebug.wnLog(2, (Object)this, "WnUserContext:valueUnbound for " + this);
  }
  // Releases everything first and then calls notifyAll under this object's monitor, so threads
  // waiting on this user resume only after destroy has finished.
  this.destroy();
  synchronized(this) {
    notifyAll();
  }

}


	public ServletContext getServletContext()
	{
		return servletContext;
	}

	public void setServletContext(ServletContext servletContext)
	{
		this.servletContext = servletContext;
	}



  public void setUrlAddressabilitySupport() {
    this.bAppAdapterViaUrl = true;
  }

  public boolean getUrlAddressabilitySupport() {
    return this.bAppAdapterViaUrl;
  }

  public void setJSForLDAP(StringBuffer s) {    // JavaScripts to call LDAP
    // A null argument is ignored, and the previous scripts are kept.
    if (s != null)
      this.sJSForLDAP = s;
  }

  public StringBuffer getJSForLDAP() {    // JavaScripts to call LDAP
    return this.sJSForLDAP;
  }

  public void setResourcePath(String s) {
    this.resourcePath = s;
  }

  public String getResourcePath() {
    return this.resourcePath;
  }

  public IDrWebRenderer getRendererFromMap(String key) {
    // Like getTransactionManager, this works only while the factory creator from valueBound
    // exists.
    return this.factoryCreator.getRendererFromMap(key);
  }

  public void setConcretePortletName(String cpn) {
    this.concretePortletName=cpn;
    if( UtTrace.isDiagnosticTraceEnabled()) {
      WnDebug.wnLog(2, (Object)this, "WnUserContext:setConcretePortletName: Concret Portlet Name= " + cpn);
    }
  }

  public String getConcretePortletName() {
    return this.concretePortletName;
  }

}
