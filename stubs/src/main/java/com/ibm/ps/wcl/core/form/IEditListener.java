/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.IEditListener (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import java.util.EventListener;

/**
 * Listener told when the user typed a new entry into an editable combo box.
 */
public interface IEditListener extends EventListener {

    /** Called when a new entry was typed in. */
    public void itemAdded(EditEvent event);
}
