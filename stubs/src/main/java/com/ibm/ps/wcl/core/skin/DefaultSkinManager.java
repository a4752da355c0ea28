/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.skin.DefaultSkinManager (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.skin;

import com.ibm.ps.wcl.skins.base.BaseSimpleLayoutStyleInfo;

/**
 * Keeps the skin the components are written with: the base skin, whose style info for a
 * component class starts empty (plain HTML), so that the values a caller sets are the
 * component's own inline style.
 */
public class DefaultSkinManager {

    /** The base skin: a new, empty style info for every component asking. */
    private static final ISkin BASE_SKIN = new ISkin() {
        public AStyleInfo getStyleInfo(Class componentClass) {
            return new BaseSimpleLayoutStyleInfo();
        }
    };

    /** Creates a skin manager using the base skin. */
    public DefaultSkinManager() {
    }

    /** Returns the current skin (the base skin). */
    public ISkin getCurrentSkin() {
        return BASE_SKIN;
    }
}
