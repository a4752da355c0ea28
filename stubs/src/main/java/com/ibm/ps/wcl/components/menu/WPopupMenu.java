/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.menu.WPopupMenu (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.menu;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.ICommandSource;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;

/**
 * A popup (context) menu over a DefaultMenuModel; choosing an item sends a
 * CommandEvent with the item's command name to the command listeners. The
 * description is the menu's title text.
 */
public class WPopupMenu extends WComponent implements ICommandSource, ITriggerCallback {

    /** Type number of WPopupMenu. */
    public static final int WPOPUPMENU_TYPE = 240;

    /** The menu entries. */
    private DefaultMenuModel model;
    /** The command listeners, in order of registration. */
    private Vector commandListeners = new Vector();
    /** The command names of the items by the triggers written for them. */
    private Hashtable itemTriggers = new Hashtable();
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

    /** Writes the menu's items as buttons (sub-menus by their title, in brackets; the description is the title). */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        sbOut.append("<span");
        writeCommonAttributes(sbOut);
        sbOut.append('>');
        itemTriggers.clear();
        if (model.getMenuRoot() != null) {
            writeItems(sbOut, model.getMenuRoot(), context);
        }
        sbOut.append("</span>");
    }

    /** Writes the entries of a menu. */
    private void writeItems(StringBuffer sbOut, MenuItemInfo menu, RenderingContext context) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            IMenuItem item = menu.getChild(i);
            if (!(item instanceof MenuItemInfo)) {
                sbOut.append(" | ");
            } else if (item instanceof MenuInfo) {
                sbOut.append(MarkupOutput.escape(item.getText())).append(" [");
                writeItems(sbOut, (MenuItemInfo) item, context);
                sbOut.append("] ");
            } else if (!((MenuItemInfo) item).isEnabled() || context.getTriggerFactory() == null) {
                sbOut.append(MarkupOutput.escape(item.getText())).append(' ');
            } else {
                String sCommand = ((MenuItemInfo) item).getCommandName();
                ITrigger trigger = context.getTriggerFactory().getTrigger(this, "item:" + sCommand, this);
                itemTriggers.put(trigger, sCommand == null ? "" : sCommand);
                writeTriggerButton(sbOut, context, trigger, getFieldName(context) + "_" + trigger.getID(), item.getText());
                sbOut.append(' ');
            }
        }
    }

    /** Told when an item fires: sends its command name to the command listeners. */
    public IResult triggerFired(ITrigger trigger, TriggerContext triggerContext, RenderingContext renderingContext) {
        String sCommand = (String) itemTriggers.get(trigger);
        if (sCommand != null) {
            CommandEvent event = new CommandEvent(this, sCommand);
            Object[] aListeners = commandListeners.toArray();
            for (int i = 0; i < aListeners.length; i++) {
                ((ICommandListener) aListeners[i]).commandPerformed(event);
            }
        }
        return null;
    }
}
