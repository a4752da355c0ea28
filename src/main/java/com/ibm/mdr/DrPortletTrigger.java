/*
 * Builds portlet-aware trigger links for WCL components. Each trigger wraps a PortletURI that gets
 * the portlet action once, at construction. Every getURL call then writes the trigger id, the
 * inherited parameters and any caller parameters into that same URI and returns its string form.
 * Once destroy has cleared the URI, both getURL variants fall back to the superclass URL.
 */
package com.ibm.mdr;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;
import com.ibm.ps.wcl.core.trigger.Trigger;
import com.ibm.ui.util.UtTrace;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletURI;

/**
 *    This class encapsulates all the behavior needed by the jsp taglib components 
 *    to create the href links denoting action behaviors such as event requests.  
 *    <p>
 **/
public class DrPortletTrigger extends Trigger
    implements IDrDefines
{
    //********************************************************
    // Constructors
    //********************************************************
    private static final boolean debugMe = false;
    
    /**
     * The portlet URI this trigger fires; parameters are added to it.
     */
    protected PortletURI portletURI = null;
 
    public DrPortletTrigger (PortletURI portletURI,
                            PortletAction action,
                            WComponent component,
                            String eventTriggerId,
                            ITriggerCallback triggerCallback)
    {
        // The URI string is taken here, before addAction below runs.
        super(portletURI.toString(), 
              component, 
              eventTriggerId, 
              triggerCallback);

        this.portletURI = portletURI;
        // The action is added only once per trigger, and later getURL calls keep reusing this same
        // URI object.
        this.portletURI.addAction(action);
    }


    //***********************************************************
    // Destroy
    //***********************************************************
    public void destroy()
    {
        super.destroy();
        // With the URI cleared, later getURL calls take the superclass fallback instead of
        // touching it.
        this.portletURI = null;
    } // destroy

    //***** getURL() methods ************************************

    /* (non-Javadoc)
     * @see com.ibm.ps.wcl.core.trigger.Trigger#getURL()
     */
    public String getURL ()
    {
        if (this.portletURI == null) {
            if (UtTrace.isDiagnosticTraceEnabled())
            {
                DrLog.log(2, null, 
                    "DrPortletTrigger" + 
                    ".getURL(): portletURI is null");
            }
            return super.getURL();
        }
        // Passing null adds no caller parameters, because addParameters returns early on a null
        // set.
        return getURL(null);

    } //getURL()
    
    public String getURL (Properties properties)
    {
        if (this.portletURI == null) {
            if (UtTrace.isDiagnosticTraceEnabled())
            {
                DrLog.log(2, null, 
                    "DrPortletTrigger" + 
                    ".getURL(Properties): portletURI is null");
            }
            return super.getURL();
        }
        
        Properties parms = super.getParameters();
        if (parms == null) {
            // An empty set replaces a null result so that the trigger id can still be added.
            parms = new Properties();
        }
        // Add the wclTriggerId parm
        if (parms.getProperty("wclTriggerID") == null) {
            // The id is set only when absent, so an id already in the inherited parameters is
            // kept.
            parms.setProperty("wclTriggerID", getID());
        }

        // now add the other (user & pzn) parms
        addParameters(parms);
        addParameters(properties);

        // Returns the URI's string form after the parameters were added to it.
        return this.portletURI.toString();
        
    } // getURL(Properties)
    
    /**
     * add parameters to the URL
     * @param parms the parameters to add
     */
    protected void addParameters (Properties parms)
    {
        if (this.portletURI == null || parms == null) {
            if (UtTrace.isDiagnosticTraceEnabled())
            {
                DrLog.log(2, null, 
                    "DrPortletTrigger" + 
                    ".addParameters(Properties): portletURI or parms is null");
            }
            return;
        }
            
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            DrLog.log(2, null, 
                "DrPortletTrigger" + 
                ".addParameters(Properties): " + parms);
        }
        // Properties.keys gives only entries stored directly in this object, not the defaults of a
        // wrapped Properties.
        Enumeration keys = parms.keys();
        while (keys.hasMoreElements())
        {
            try {
                String key = (String)keys.nextElement();
                // Only the value is URL-encoded, so "a b&c" becomes "a+b%26c", while the key is
                // added unchanged.
                String value = parms.getProperty(key);
                // only the value is encoded, not the whole URL
                this.portletURI.addParameter(key, URLEncoder.encode(value));
            } catch (Exception ex) {
                // A failing entry is printed and skipped, for example a key whose value is not a
                // String and so reads as null, and the remaining entries are still added.
                ex.printStackTrace();
            }
        }
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            DrLog.log(2, null, 
                "DrPortletTrigger" + 
                ".addParameters(Properties): url is now " + this.portletURI);
        }
    } // addParameters
    
}
