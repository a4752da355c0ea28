/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.ICommandListener (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.util.EventListener;

/**
 * Listener told when a command source is triggered.
 */
public interface ICommandListener extends EventListener {

    /** Called when the command source was triggered. */
    public void commandPerformed(CommandEvent event);
}
