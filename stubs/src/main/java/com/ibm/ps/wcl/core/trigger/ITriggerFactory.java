/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.ITriggerFactory (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.WComponent;

/**
 * Makes (or reuses) the triggers of the components of a page.
 */
public interface ITriggerFactory {

    /** Returns the trigger of the component for the event id, making it when there is none. */
    public ITrigger getTrigger(WComponent component, String sEventID, ITriggerCallback callback);
}
