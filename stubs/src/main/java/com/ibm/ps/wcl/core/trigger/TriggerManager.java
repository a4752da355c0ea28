/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.TriggerManager (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.resource.ResourceLoader;

/**
 * The servlet trigger manager: makes the triggers of the page being written, all firing
 * through one base URL, and handles the request that comes back through it.
 * <p>
 * Two kinds of triggers: a component that has a value in the posted form (a field, a form, a
 * tree, a table, a notebook) gets a trigger for VALUE_EVENT, and every such trigger is told of
 * every request, in the order the page was written, so that the component takes its posted
 * value; a button, link or menu item gets a command trigger, fired when the request names its
 * id in the parameter TRIGGER_PARAMETER (a link's URL, or the hidden field a button's onclick
 * sets) or, for a submit button, when its field name is posted.
 */
public class TriggerManager implements ITriggerFactory, ITriggerLauncher {

    /** The request parameter naming the trigger fired. */
    public static final String TRIGGER_PARAMETER = "wclMenuCmd";
    /** The event id of the triggers told of every request (the components taking posted values). */
    public static final String VALUE_EVENT = "value";

    /** The base URL every trigger fires through. */
    private String sBaseURL;
    /** The triggers: key component identity + event id, value ITrigger. */
    private Hashtable triggers = new Hashtable();
    /** The triggers by their id. */
    private Hashtable triggersByID = new Hashtable();
    /** The VALUE_EVENT triggers, in the order they were made. */
    private Vector valueTriggers = new Vector();
    /** The command triggers of submit buttons by the buttons' field names. */
    private Hashtable submitFields = new Hashtable();
    /** Number of triggers made, giving their ids. */
    private int iTriggerCount = 0;
    /** The resource loader, made on first use. */
    private ResourceLoader resourceLoader;

    /** Creates a trigger manager whose triggers fire through the base URL. */
    public TriggerManager(String sNewBaseURL) {
        sBaseURL = sNewBaseURL;
    }

    /** Returns the key under which a component's trigger for an event id is kept. */
    private static String triggerKey(WComponent component, String sEventID) {
        return System.identityHashCode(component) + ":" + sEventID;
    }

    /** Returns the trigger of the component for the event id, making and storing it when there is none. */
    public synchronized ITrigger getTrigger(WComponent component, String sEventID, ITriggerCallback callback) {
        ITrigger trigger = findTrigger(component, sEventID);
        if (trigger == null) {
            iTriggerCount++;
            trigger = new Trigger(sBaseURL, component, "t" + iTriggerCount, callback);
            triggers.put(triggerKey(component, sEventID), trigger);
            triggersByID.put(trigger.getID(), trigger);
            if (VALUE_EVENT.equals(sEventID)) {
                valueTriggers.addElement(trigger);
            }
        }
        return trigger;
    }

    /** Returns the stored trigger of the component for the event id, null when there is none. */
    public ITrigger findTrigger(WComponent component, String sEventID) {
        return (ITrigger) triggers.get(triggerKey(component, sEventID));
    }

    /** Stores a trigger made elsewhere, under its component and id. */
    public synchronized void storeTrigger(ITrigger trigger) {
        triggers.put(triggerKey(trigger.getComponent(), trigger.getID()), trigger);
        triggersByID.put(trigger.getID(), trigger);
    }

    /** Makes a command trigger fire also when the given form field (a submit button's name) is posted. */
    public void addSubmitField(String sFieldName, ITrigger trigger) {
        submitFields.put(sFieldName, trigger);
    }

    /** Returns the resource loader, made on first use. */
    public ResourceLoader getResourceLoader() {
        if (resourceLoader == null) {
            resourceLoader = new ResourceLoader(this);
        }
        return resourceLoader;
    }

    /** Returns the command trigger the request fires, null when none. */
    private ITrigger findFiredTrigger(TriggerContext triggerContext) {
        String[] aIDs = triggerContext.getParameterValues(TRIGGER_PARAMETER);
        for (int i = 0; aIDs != null && i < aIDs.length; i++) {
            ITrigger trigger = (ITrigger) triggersByID.get(aIDs[i]);
            if (trigger != null) {
                return trigger;
            }
        }
        Enumeration names = submitFields.keys();
        while (names.hasMoreElements()) {
            String sName = (String) names.nextElement();
            if (triggerContext.getParameter(sName) != null) {
                return (ITrigger) submitFields.get(sName);
            }
        }
        return null;
    }

    /** Returns the component whose command trigger the request fires, null when none. */
    public WComponent getTargetComponent(TriggerContext triggerContext) {
        ITrigger trigger = findFiredTrigger(triggerContext);
        return (trigger == null) ? null : trigger.getComponent();
    }

    /**
     * Handles the request: every component with a posted value takes it (validating it and
     * firing its change events), then the command trigger fired runs (its component fires its
     * command event). Returns what the fired trigger produced (a frame's page), else null.
     * An exception of a listener comes back wrapped in a TriggerException.
     */
    public IResult handleRequest(TriggerContext triggerContext, RenderingContext renderingContext)
        throws TriggerException, RequestNotHandledException {
        ITrigger fired = findFiredTrigger(triggerContext);
        try {
            Object[] aValueTriggers = valueTriggers.toArray();
            for (int i = 0; i < aValueTriggers.length; i++) {
                ITrigger trigger = (ITrigger) aValueTriggers[i];
                if (trigger.getCallback() != null) {
                    trigger.getCallback().triggerFired(trigger, triggerContext, renderingContext);
                }
            }
            if (fired != null && fired.getCallback() != null) {
                return fired.getCallback().triggerFired(fired, triggerContext, renderingContext);
            }
        } catch (RuntimeException e) {
            throw new TriggerException("TriggerManager.handleRequest: " + e, e);
        }
        return null;
    }

    /** Releases all triggers. */
    public synchronized void destroy() {
        Enumeration e = triggers.elements();
        while (e.hasMoreElements()) {
            ((ITrigger) e.nextElement()).destroy();
        }
        triggers.clear();
        triggersByID.clear();
        valueTriggers.removeAllElements();
        submitFields.clear();
    }
}
