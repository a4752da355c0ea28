/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.Trigger (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import java.util.Properties;

import com.ibm.ps.wcl.core.WComponent;

/**
 * A trigger: the base URL it fires through, the component it belongs to, its id and callback,
 * and extra URL parameters.
 */
public class Trigger implements ITrigger {

    /** The base URL requests fire the trigger through. */
    private String sBaseURL;
    /** The component the trigger belongs to. */
    private WComponent component;
    /** The id of the trigger. */
    private String sID;
    /** The callback told when the trigger fires. */
    private ITriggerCallback callback;
    /** Extra URL parameters, may be null. */
    private Properties parameters;

    /** Creates a trigger from the base URL, its component, its id and its callback. */
    public Trigger(String sNewBaseURL, WComponent newComponent, String sNewID, ITriggerCallback newCallback) {
        sBaseURL = sNewBaseURL;
        component = newComponent;
        sID = sNewID;
        callback = newCallback;
    }

    /** Returns the base URL. */
    public String getBaseURL() {
        return sBaseURL;
    }

    /** Returns the id of the trigger. */
    public String getID() {
        return sID;
    }

    /** Returns the component the trigger belongs to. */
    public WComponent getComponent() {
        return component;
    }

    /** Returns the callback told when the trigger fires. */
    public ITriggerCallback getCallback() {
        return callback;
    }

    /** Returns the extra URL parameters, may be null. */
    public Properties getParameters() {
        return parameters;
    }

    /** Sets the extra URL parameters. */
    public void setParameters(Properties newParameters) {
        parameters = newParameters;
    }

    /** Returns the URL that fires the trigger. */
    public String getURL() {
        throw new UnsupportedOperationException("Trigger.getURL");
    }

    /** Returns the URL that fires the trigger, with the given parameters added. */
    public String getURL(Properties properties) {
        throw new UnsupportedOperationException("Trigger.getURL");
    }

    /** Releases the trigger. */
    public void destroy() {
        component = null;
        callback = null;
        parameters = null;
    }
}
