/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.ITriggerLauncher (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Handles an incoming request: finds the fired trigger, takes the posted form values into the
 * components and fires the components' events.
 */
public interface ITriggerLauncher {

    /** Returns the component whose trigger the request fires, null when none. */
    public WComponent getTargetComponent(TriggerContext triggerContext);

    /** Handles the request; returns what to send back, or null for the default page. */
    public IResult handleRequest(TriggerContext triggerContext, RenderingContext renderingContext)
        throws TriggerException, RequestNotHandledException;
}
