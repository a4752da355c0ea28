/* Stand-in for the WCL widget library's com.ibm.ps.wcl.skins.base.BaseSimpleLayoutStyleInfo (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.skins.base;

import com.ibm.ps.wcl.core.skin.AStyleInfo;

/**
 * The base skin's style info of the simple layouts (style class "wclSimpleLayout"); it starts empty.
 */
public class BaseSimpleLayoutStyleInfo extends AStyleInfo {

    /** Creates an empty style info. */
    public BaseSimpleLayoutStyleInfo() {
    }
}
