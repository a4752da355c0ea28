/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.Trigger (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import com.ibm.ps.wcl.core.WComponent;

/**
 * A trigger: the base URL it fires through, the component it belongs to, its id and callback,
 * and extra URL parameters. Its URL is the base URL with the request parameter
 * TriggerManager.TRIGGER_PARAMETER naming the trigger's id.
 */
public class Trigger implements ITrigger {

    /** The base URL the trigger fires through. */
    private String sBaseURL;
    /** The component the trigger belongs to. */
    private WComponent component;
    /** The trigger's id, unique in its trigger manager. */
    private String sID;
    /** Told when the trigger fires. */
    private ITriggerCallback callback;
    /** Extra URL parameters, may be null. */
    private Properties parameters;

    /** Creates a trigger of the component, firing through the base URL. */
    public Trigger(String sNewBaseURL, WComponent newComponent, String sNewID, ITriggerCallback newCallback) {
        sBaseURL = sNewBaseURL;
        component = newComponent;
        sID = sNewID;
        callback = newCallback;
    }

    /** Returns the base URL (the action of the forms of the page). */
    public String getBaseURL() {
        return sBaseURL;
    }

    /** Returns the trigger's id. */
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

    /** Returns the URL that fires the trigger (with its extra parameters). */
    public String getURL() {
        return buildURL(parameters);
    }

    /** Returns the URL that fires the trigger, carrying the given parameters (may be null). */
    public String getURL(Properties properties) {
        return buildURL(properties);
    }

    /** Builds the URL that fires the trigger, carrying the given parameters (may be null). */
    private String buildURL(Properties properties) {
        StringBuffer sbURL = new StringBuffer(sBaseURL == null ? "" : sBaseURL);
        sbURL.append(sbURL.toString().indexOf('?') < 0 ? '?' : '&');
        sbURL.append(TriggerManager.TRIGGER_PARAMETER).append('=').append(encode(sID));
        if (properties != null) {
            Enumeration names = properties.propertyNames();
            while (names.hasMoreElements()) {
                String sName = (String) names.nextElement();
                sbURL.append('&').append(encode(sName)).append('=').append(encode(properties.getProperty(sName)));
            }
        }
        return sbURL.toString();
    }

    /** URL-encodes a query part as UTF-8. */
    private static String encode(String sValue) {
        try {
            return URLEncoder.encode(sValue == null ? "" : sValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return sValue;
        }
    }

    /** Releases the trigger. */
    public void destroy() {
        component = null;
        callback = null;
        parameters = null;
    }
}
