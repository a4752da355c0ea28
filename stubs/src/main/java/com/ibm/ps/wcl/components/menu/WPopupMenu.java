/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.menu.WPopupMenu (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.menu;

import java.util.Iterator;
import java.util.Vector;

import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.ICommandSource;
import com.ibm.ps.wcl.core.WComponent;

/**
 * A popup (context) menu over a DefaultMenuModel; choosing an item sends a
 * CommandEvent with the item's command name to the command listeners. The
 * description is the menu's title text.
 */
public class WPopupMenu extends WComponent implements ICommandSource {

    /** Type number of WPopupMenu. */
    public static final int WPOPUPMENU_TYPE = 240;

    /** The menu entries. */
    private DefaultMenuModel model;
    /** The command listeners, in order of registration. */
    private Vector commandListeners = new Vector();
    /** Whether the form is validated before a command of the menu runs. */
    private boolean bValidationActive = false;

    /** Creates a popup menu showing the entries of the given menu. */
    public WPopupMenu(MenuInfo menuRoot) {
        model = new DefaultMenuModel(menuRoot);
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WPOPUPMENU_TYPE || super.isOfType(iType);
    }

    /** Returns the menu model. */
    public DefaultMenuModel getModel() {
        return model;
    }

    /** Registers a command listener. */
    public void addCommandListener(ICommandListener listener) {
        if (listener != null && !commandListeners.contains(listener)) {
            commandListeners.addElement(listener);
        }
    }

    /** Removes a command listener. */
    public void removeCommandListener(ICommandListener listener) {
        commandListeners.removeElement(listener);
    }

    /** Returns an iterator over a copy of the command listeners, in order of registration. */
    public Iterator getListeners() {
        return new Vector(commandListeners).iterator();
    }

    /** Answers whether the form is validated before a command of the menu runs. */
    public boolean isValidationActive() {
        return bValidationActive;
    }

    /** Sets whether the form is validated before a command of the menu runs. */
    public void setValidationActive(boolean bFlag) {
        bValidationActive = bFlag;
    }

    /** Releases the menu and its command listeners. */
    public void destroy() {
        commandListeners.removeAllElements();
        super.destroy();
    }
}
