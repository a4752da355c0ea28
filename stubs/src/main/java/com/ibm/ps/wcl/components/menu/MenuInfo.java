/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.menu.MenuInfo (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.menu;

/**
 * A menu or sub-menu: a menu item (its text is the menu title) holding an
 * ordered list of entries: items, sub-menus and separators.
 */
public class MenuInfo extends MenuItemInfo {

    /** Creates an empty menu with the given title (it sends no command itself). */
    public MenuInfo(String sText) {
        super(null, sText);
    }

    /** Appends an entry. */
    public void addChild(IMenuItem item) {
        if (item == null) {
            throw new IllegalArgumentException("MenuInfo.addChild: null item");
        }
        children.addElement(item);
    }

    /** Appends a separator; it is an IMenuItem without text and not a MenuItemInfo. */
    public void addSeparator() {
        children.addElement(new Separator());
    }

    /** A line between groups of entries. */
    private static class Separator implements IMenuItem {

        /** A separator has no text. */
        public String getText() {
            return null;
        }
    }
}
