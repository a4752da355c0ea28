/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.ICommandSource (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.util.Iterator;

/**
 * A component that fires CommandEvents to its ICommandListeners.
 */
public interface ICommandSource {

    /** Registers a command listener. */
    public void addCommandListener(ICommandListener listener);

    /** Removes a command listener. */
    public void removeCommandListener(ICommandListener listener);

    /** Returns an iterator over the registered command listeners, in order of registration. */
    public Iterator getListeners();
}
