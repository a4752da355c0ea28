/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.menu.MenuItemInfo (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.menu;

import java.util.Vector;

import com.ibm.ps.wcl.core.resource.PathResource;

/**
 * A menu item: the text shown, the command name sent when it is chosen,
 * whether it is enabled and an optional icon. A plain item has no children;
 * its subclass MenuInfo (a sub-menu) has.
 */
public class MenuItemInfo implements IMenuItem {

    /** The command name sent in the CommandEvent when the item is chosen. */
    private String sCommandName;
    /** The text shown. */
    private String sText;
    /** Whether the item can be chosen. */
    private boolean bEnabled = true;
    /** The icon shown before the text, may be null. */
    private PathResource iconResource;
    /** The child entries (IMenuItem); empty for a plain item. */
    protected Vector children = new Vector();

    /**
     * Creates a menu item.
     * @param sNewCommandName the command name sent when the item is chosen
     * @param sNewText the text shown
     */
    public MenuItemInfo(String sNewCommandName, String sNewText) {
        sCommandName = sNewCommandName;
        sText = sNewText;
    }

    /** Returns the command name. */
    public String getCommandName() {
        return sCommandName;
    }

    /** Returns the text shown. */
    public String getText() {
        return sText;
    }

    /** Answers whether the item can be chosen. */
    public boolean isEnabled() {
        return bEnabled;
    }

    /** Sets whether the item can be chosen. */
    public void setEnabled(boolean bFlag) {
        bEnabled = bFlag;
    }

    /** Sets the icon; null removes it. */
    public void setIconResource(PathResource newIconResource) {
        iconResource = newIconResource;
    }

    /** Returns the number of child entries (0 for a plain item). */
    public int getChildCount() {
        return children.size();
    }

    /** Returns the child entry at the given position. */
    public IMenuItem getChild(int iIndex) {
        return (IMenuItem) children.elementAt(iIndex);
    }
}
