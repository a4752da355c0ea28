package com.ibm.mdr;

import com.ibm.aui.UserContext;
import com.ibm.webnav.ui.WnUser;

import java.util.Locale;

import javax.servlet.http.HttpSessionBindingEvent;

import org.apache.jetspeed.portlet.Capability;
import org.apache.jetspeed.portlet.Client;
import org.apache.jetspeed.portlet.DefaultPortletAction;
import org.apache.jetspeed.portlet.PortletAction;

/**
 *    Allows Data Repository Specific attributes to be associated with
 *    a  unique user.
 **/
public class DrPortletUser 
    extends WnUser
{
    
    /**
     * Portlet action named by the user id. It is added to every trigger this user's trigger
     * manager creates.
     */
    protected PortletAction action;
    

    /**
     *    Construct a new Data Repository User Object.
     *    Use the optional constructor to specify a locale.
     **/
    public DrPortletUser()
    {
        this.init();
    } // DrPortletUser


    /** 
     *    Construct a new Data Repository User Object with a specified Locale object.
     *    <p>
     **/
    public DrPortletUser(java.util.Locale locale, String userID)
    {
        super(locale, userID);
        this.init();

    }

    /**
     * common initialization called from various constructors
     */
    protected final void init() {
        // init is final because constructors call it. A subclass override would run before that
        // subclass's fields are set.
        this.action = new DefaultPortletAction(getUserID());
    }

    /**
     *    Construct a new Data Repository User Object with a specified Locale object, userID,
     *    and client agent.
     *    <p>
     **/
    public DrPortletUser(java.util.Locale locale, String userID, Client client)
    {
        this(locale, userID);
       // Runs after the two-argument constructor, so the action already exists when the browser
       // info is set.
       setBrowserInfo(client);
    }

    /**
     *   Identifies this user as a portlet user.
     **/
    public boolean isPortletUser() { return true; }

    public void setBrowserInfo(Client client) {
        // A null client is logged at level 8, and the browser info stays unset.
        if (client == null) {
            DrLog.log(8, null, "DrPortletUser.setBrowserInfo", 
               new Exception("DrPortletUser.setBrowserInfo: Empty or null Client Agent."));
            return;
        }
        this.setBrowserSupportsJS(client.isCapableOf(Capability.HTML_JAVASCRIPT));
        String version = client.getVersion();
        if (version != null) {
            // Wildcard digits become zeros, e.g. version "4.x" becomes "4.0". The stored text has
            // the form "manufacturer model:version: ", and a null version appears as "null".
            version = version.replace('x', '0');
        }
        this.setBrowserInfo(client.getManufacturer() + " " + 
                               client.getModel() + ":" + 
                               version + ": "  );
     }
    
     public void valueBound(HttpSessionBindingEvent event) {
         // The base binding runs first. A failure in setting the single window model is logged at
         // level 4 and does not fail the binding.
         super.valueBound(event);
         // Portlets use a single browser window.
         try {
             ((DrRendererFactory)this.getRendererFactory()).
                  getRendererManager().
                      setSingleWindowModel(true);
         }
         catch (Throwable t){
             DrLog.log(4, this, "DrPortletUser.valueBound", t);        
         }
     }

     public PortletAction getAction() {
         return this.action;
     }
     public DrRendererContainer getShownRendererContainer() {
         DrRendererContainer container = null;
         // Any failure, including a factory that is not a DrRendererFactory, is logged and gives
         // null. Callers must handle null.
         try {
             container = 
                 ((DrRendererFactory)this.getRendererFactory()).
                      getRendererManager().
                          getShownRendererContainer();
         }
         catch (Throwable t){
             DrLog.log(4, this, "DrPortletUser.getShownRendererContainer", t);        
         }
         return container;
     }
     public void destroy()
     {
         super.destroy();
         this.action = null;
     }
 
} // DrPortletUser.java
