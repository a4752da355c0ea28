/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.EditEvent (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import java.util.EventObject;

/**
 * Event sent to IEditListeners when the user typed a new entry into an editable combo box.
 */
public class EditEvent extends EventObject {

    /** The text the user entered. */
    private String sItem;

    /** Creates an edit event for the source component and the entered text. */
    public EditEvent(Object source, String sNewItem) {
        super(source);
        sItem = sNewItem;
    }
}
