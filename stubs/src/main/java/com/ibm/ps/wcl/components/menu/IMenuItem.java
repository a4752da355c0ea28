/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.menu.IMenuItem (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.menu;

/**
 * An entry of a menu: a menu item, a sub-menu or a separator.
 */
public interface IMenuItem {

    /** Returns the text shown for the entry; null for a separator. */
    String getText();
}
