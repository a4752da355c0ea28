/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.menu.DefaultMenuModel (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.menu;

/**
 * The model of a WPopupMenu: the root menu whose entries the popup shows.
 */
public class DefaultMenuModel {

    /** The root menu. */
    private MenuInfo menuRoot;

    /** Creates a model over the given root menu. */
    public DefaultMenuModel(MenuInfo newMenuRoot) {
        menuRoot = newMenuRoot;
    }

    /** Returns the root menu. */
    public MenuInfo getMenuRoot() {
        return menuRoot;
    }
}
