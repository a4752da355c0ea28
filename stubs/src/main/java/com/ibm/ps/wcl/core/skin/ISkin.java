/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.skin.ISkin (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.skin;

/**
 * A skin: the look of the components, given as a style info per component class.
 */
public interface ISkin {

    /** Returns a new style info holding the skin's style values for the component class. */
    public AStyleInfo getStyleInfo(Class componentClass);
}
