/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.skin.DefaultSkinManager (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.skin;

/**
 * Keeps the skin the components are written with.
 */
public class DefaultSkinManager {

    /** Creates a skin manager with WCL's default skin. */
    public DefaultSkinManager() {
    }

    /** Returns the current skin. */
    public ISkin getCurrentSkin() {
        throw new UnsupportedOperationException("DefaultSkinManager.getCurrentSkin");
    }
}
