/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.ITrigger (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import java.util.Properties;

import com.ibm.ps.wcl.core.WComponent;

/**
 * An event source in a written page (a link, a button, a form field): its id, the component it
 * belongs to, the URL that fires it, extra URL parameters and the callback told when it fires.
 */
public interface ITrigger {

    /** Returns the trigger's id. */
    public String getID();

    /** Returns the component the trigger belongs to. */
    public WComponent getComponent();

    /** Returns the callback told when the trigger fires. */
    public ITriggerCallback getCallback();

    /** Returns the extra URL parameters, may be null. */
    public Properties getParameters();

    /** Returns the URL that fires the trigger. */
    public String getURL();

    /** Returns the URL that fires the trigger, carrying the given parameters. */
    public String getURL(Properties properties);

    /** Releases the trigger. */
    public void destroy();
}
