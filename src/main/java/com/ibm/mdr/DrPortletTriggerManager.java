package com.ibm.mdr;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;
import com.ibm.ps.wcl.core.trigger.TriggerManager;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnUser;

import javax.servlet.ServletResponse;

import org.apache.jetspeed.portlet.DefaultPortletAction;
import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 *    This trigger manager works together with the DrPortletTrigger to allow 
 *    trigger actions in JSP's to work in portlets.
 *    <p>
 *                
 *    <p>
 *    @see ITriggerManager
 **/
public class DrPortletTriggerManager extends TriggerManager
      implements IDrDefines
{
    /**
     * Works with DrPortletTrigger so JSP triggers produce portlet URIs. Each trigger carries the
     * user's portlet action.
     */
    private static final boolean debugMe = false;
    
    /** Response used to create trigger URIs and encode resource URLs **/
    protected PortletResponse portletResponse = null;
    protected PortletAction portletAction = null;
    protected ResourceLoader resourceLoader = null;
    
    /**
     * Constructor, which sets the url response base
     *
     * @param user the user whose portlet action is added to the triggers
     * @param response the portlet response associated with the triggers
     */
    public DrPortletTriggerManager(WnUser user, ServletResponse response)
    {
        // The response must be a PortletResponse, or the cast throws. The base URL comes from a
        // fresh URI of that response.
        super(((PortletResponse)response).createURI().toString());
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            DrLog.log(2, null, 
                "DrPortletTriggerManager" + 
                "(WnUser, ServletResponse) for " + this + 
                "with user " + user + " and response " + response);
        }
        this.portletResponse = (PortletResponse)response;
        if (null != user) {
            if (user instanceof DrPortletUser) {
                DrPortletUser portletUser = (DrPortletUser) user;
                this.portletAction = portletUser.getAction();
            }
        }
        if (this.portletAction == null) {
            if (UtTrace.isDiagnosticTraceEnabled())
            {
                DrLog.log(2, null, 
                    "DrPortletTriggerManager" + 
                    ": there is no portletAction for user " + user);
            }
            // When the user is not a DrPortletUser or has no action, an empty-named default action
            // is used, so triggers always get a non-null action.
            this.portletAction = new DefaultPortletAction("");
        }
   
    }

    /**
     * get a trigger from the manager
     * @param component the wcl component that the trigger belongs to
     * @param eventId the id of the event
     * @param callback the trigger callback when fired
     * @return the new trigger
     */
    public ITrigger getTrigger(WComponent component, String eventId, ITriggerCallback callback)
    {
        ITrigger t = null;
        // Both arguments are required. A null one throws IllegalArgumentException before any
        // lookup.
        if (component == null)
            throw new IllegalArgumentException("WComponent can not be null");
            
        if (eventId == null)
            throw new IllegalArgumentException("trigger name can not be null");

        // try to reuse the triggers if they already exist
        t = findTrigger(component, eventId);
        if (t == null)
        {
            if (UtTrace.isDiagnosticTraceEnabled())
            {
                DrLog.log(2, null, 
                    "DrPortletTriggerManager" + 
                    ".getTrigger() for " + this + 
                    " with response = " + this.portletResponse + 
                    " and action = " + this.portletAction);
            }
            // A new URI is created per trigger because DrPortletTrigger changes its URI in place.
            // Sharing one would mix actions and parameters across triggers.
            t = new DrPortletTrigger(
                this.portletResponse.createURI(),
                this.portletAction,
                component,
                eventId,
                callback
            );
            storeTrigger(t);
        }

        return t;
    }
    
    /**
     * get the ResourceLoader used by the TriggerManager
     * 
     * @see com.ibm.ps.wcl.core.trigger.ITriggerManager#getResourceLoader()
     */
    public ResourceLoader getResourceLoader()
    {
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            DrLog.log(2, null, 
                "DrPortletTriggerManager" + 
                ".getResourceLoader invoked");
        }

        // Created once and reused until destroy. Its context path is the response-encoded form of
        // "resources", and it is left unset when the response was already cleared.
        if (resourceLoader == null) {
                resourceLoader = new ResourceLoader(); 
                if (this.portletResponse != null) {
                    String contextPath = this.portletResponse.encodeURL("resources");
                    resourceLoader.setContextPath(contextPath); 
                } 
        }
        return resourceLoader;
    }

    /**
     * destroy this manager and all triggers in it
     */
    public void destroy()
    {
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            DrLog.log(2, null, 
                "DrPortletTriggerManager" + 
                ".destroy() for " + this);
        }
        // The base triggers are destroyed first, then the loader. References are cleared last, so
        // a later getResourceLoader builds a loader with no context path.
        super.destroy();
 
        if (resourceLoader != null) {
            resourceLoader.destroy();
            resourceLoader = null;
        }
        
        this.portletResponse = null;
        this.portletAction = null;
    }
} // DrPortletTriggerManager
