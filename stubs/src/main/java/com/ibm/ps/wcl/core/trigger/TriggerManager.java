/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.TriggerManager (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import java.util.Enumeration;
import java.util.Hashtable;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.resource.ResourceLoader;

/**
 * The servlet trigger manager: makes the triggers of a page, all firing through one base URL,
 * and handles the requests that come back through it.
 */
public class TriggerManager implements ITriggerFactory, ITriggerLauncher {

    /** The base URL every trigger fires through. */
    private String sBaseURL;
    /** The triggers: key component identity + event id, value ITrigger. */
    private Hashtable triggers = new Hashtable();
    /** The resource loader, made on first use. */
    private ResourceLoader resourceLoader;

    /** Creates a trigger manager whose triggers fire through the base URL. */
    public TriggerManager(String sNewBaseURL) {
        sBaseURL = sNewBaseURL;
    }

    /** Returns the base URL. */
    public String getBaseURL() {
        return sBaseURL;
    }

    /** Returns the key under which a component's trigger for an event id is kept. */
    private static String triggerKey(WComponent component, String sEventID) {
        return System.identityHashCode(component) + ":" + sEventID;
    }

    /** Returns the trigger of the component for the event id, making and storing it when there is none. */
    public ITrigger getTrigger(WComponent component, String sEventID, ITriggerCallback callback) {
        ITrigger trigger = findTrigger(component, sEventID);
        if (trigger == null) {
            trigger = new Trigger(sBaseURL, component, sEventID, callback);
            storeTrigger(trigger);
        }
        return trigger;
    }

    /** Returns the stored trigger of the component for the event id, null when there is none. */
    public ITrigger findTrigger(WComponent component, String sEventID) {
        return (ITrigger) triggers.get(triggerKey(component, sEventID));
    }

    /** Stores a trigger (replacing one of the same component and id). */
    public void storeTrigger(ITrigger trigger) {
        triggers.put(triggerKey(trigger.getComponent(), trigger.getID()), trigger);
    }

    /** Returns the resource loader, made on first use. */
    public ResourceLoader getResourceLoader() {
        if (resourceLoader == null) {
            resourceLoader = new ResourceLoader(this);
        }
        return resourceLoader;
    }

    /** Returns the component whose trigger the request fires, null when none. */
    public WComponent getTargetComponent(TriggerContext triggerContext) {
        throw new UnsupportedOperationException("TriggerManager.getTargetComponent");
    }

    /** Handles the request: takes the posted values into the components and fires the trigger. */
    public IResult handleRequest(TriggerContext triggerContext, RenderingContext renderingContext)
        throws TriggerException, RequestNotHandledException {
        throw new UnsupportedOperationException("TriggerManager.handleRequest");
    }

    /** Releases all triggers. */
    public void destroy() {
        Enumeration e = triggers.elements();
        while (e.hasMoreElements()) {
            ((ITrigger) e.nextElement()).destroy();
        }
        triggers.clear();
    }
}
