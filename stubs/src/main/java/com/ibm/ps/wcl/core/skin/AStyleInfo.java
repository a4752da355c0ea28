/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.skin.AStyleInfo (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.skin;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Style values of a component: for each style class (e.g. "wclSimpleLayout") a set of CSS
 * properties and their values, written as the component's inline style.
 */
public abstract class AStyleInfo {

    /** Style class name to a Hashtable of CSS property name to value. */
    private Hashtable styleClasses = new Hashtable();

    /** Creates an empty style info. */
    protected AStyleInfo() {
    }

    /** Sets the value of a CSS property for a style class; a null value removes the property. */
    public void setStyleValue(String sStyleClass, String sProperty, String sValue) {
        Hashtable properties = (Hashtable) styleClasses.get(sStyleClass);
        if (properties == null) {
            if (sValue == null) {
                return;
            }
            properties = new Hashtable();
            styleClasses.put(sStyleClass, properties);
        }
        if (sValue == null) {
            properties.remove(sProperty);
        } else {
            properties.put(sProperty, sValue);
        }
    }

    /** Returns the value of a CSS property for a style class, null when not set. */
    public String getStyleValue(String sStyleClass, String sProperty) {
        Hashtable properties = (Hashtable) styleClasses.get(sStyleClass);
        return (properties == null) ? null : (String) properties.get(sProperty);
    }

    /** Returns the names of the style classes that have values. */
    public Enumeration getStyleClasses() {
        return styleClasses.keys();
    }

    /** Returns the names of the CSS properties set for a style class. */
    public Enumeration getStyleProperties(String sStyleClass) {
        Hashtable properties = (Hashtable) styleClasses.get(sStyleClass);
        return (properties == null) ? new Hashtable().keys() : properties.keys();
    }
}
