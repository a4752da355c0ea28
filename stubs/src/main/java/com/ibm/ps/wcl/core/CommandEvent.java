/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.CommandEvent (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.util.EventObject;

/**
 * Event sent to ICommandListeners when a command source (button, link, menu item) is triggered.
 */
public class CommandEvent extends EventObject {

    /** The name of the command triggered. */
    private String sCommandName;

    /** Creates a command event for the source and command name. */
    public CommandEvent(Object source, String sNewCommandName) {
        super(source);
        sCommandName = sNewCommandName;
    }

    /** Returns the name of the command triggered. */
    public String getCommandName() {
        return sCommandName;
    }

    /** Returns a description of the event. */
    public String toString() {
        return getClass().getName() + "[commandName=" + sCommandName + ",source=" + getSource() + "]";
    }
}
