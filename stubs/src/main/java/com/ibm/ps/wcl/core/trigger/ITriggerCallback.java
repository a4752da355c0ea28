/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.ITriggerCallback (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;

/**
 * Told when a request fires a trigger; usually the component that made the trigger.
 */
public interface ITriggerCallback {

    /** Handles the fired trigger; returns what to send back, or null for the default page. */
    public IResult triggerFired(ITrigger trigger, TriggerContext triggerContext,
        RenderingContext renderingContext) throws TriggerException;
}
