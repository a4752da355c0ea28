/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.DefaultMutableListModel (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import javax.swing.DefaultListModel;

/**
 * A list model of Options (display text and value) for selection components.
 */
public class DefaultMutableListModel extends DefaultListModel {

    /** Creates an empty model. */
    public DefaultMutableListModel() {
        super();
    }

    /** Appends an Option with the given value and display text. */
    public void addElement(String sValue, String sDisplayText) {
        addElement(new Option(sValue, sDisplayText));
    }
}
