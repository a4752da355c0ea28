/*
 * Supplies page colors by name, either as hex strings or as java.awt.Color values, from one shared
 * builder set up with the color template file. createBuilder creates that builder once, gives it
 * the template path before init, and returns the same instance on every later call. getColor goes
 * through getColorString, which looks the name up in the inherited hashDefines map. When the name
 * is absent, it falls back to a fixed default, so a lookup never yields null. The string constants
 * at the end are the names used as lookup keys.
 */
package com.ibm.webnav.html32;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;

import java.awt.Color;

public class WnColorGuiBuilder extends WnGuiBuilder{

    //singleton stuff
    protected static WnColorGuiBuilder builder = null;
    /**
     * Protected so that, outside the package and subclasses, instances come only through
     * createBuilder.
     */
    protected WnColorGuiBuilder() {};
    /**
     * this method creates and Builder object a color replacement map.  If 
     * the Builder and Map exist then they are returned rather than 
     * re-creation.
     */
    public static WnGuiBuilder createBuilder(WnUser user) {
	// Once an instance is cached it is returned as is, so the user passed to any later call is
	// ignored.
	if ( builder != null ) return builder;
	// This local variable shadows the static field, which is why the store below names the class
	// explicitly.
	WnColorGuiBuilder builder = new WnColorGuiBuilder();
	// The template path is set before init runs.
	builder.setFile(sFile);
	builder.init(user);
	// The instance is cached only after init returns. Because init swallows its exceptions, a
	// builder whose init failed is still stored and reused.
	WnColorGuiBuilder.builder = builder;
	return builder;
    }
    /**
     * Just calls the parent method and catches exceptions
     */
    public void init(WnUser user) {
	// Any exception from the parent init is printed and not rethrown, so createBuilder goes on to
	// cache the instance.
	try {
	    super.init(user);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    /**
     * returns a hex codded string of the requested color 
     */
    public String getColorString(String colorName) {
	if (UtTrace.isDiagnosticTraceEnabled())
	    WnDebug.wnLog(2, null,
		    "\tWnColorGuiBuilder::getColorString");
    	// A name with no entry in hashDefines yields null here. That null is replaced by
    	// DEFAULT_COLOR below, and a warning is logged only when warning trace is enabled.
    	String color = (String)hashDefines.get(colorName);
	if ( null == color ){
	    color = DEFAULT_COLOR;
	    if (UtTrace.isWarningTraceEnabled()) 
		WnDebug.wnLog(4, null,
		  "\tWnColorGuiBuilder::getColorString got a null value for the requested color thus using default color.");
	}
	return color;
    }
    /**
     * returns a java.awt.Color for the requested color
     * @param colorName the color tag for the color
     * @return the decoded color
     */
    public Color getColor(String colorName) {
	if (UtTrace.isDiagnosticTraceEnabled())
	    WnDebug.wnLog(2, null,
		    "\tWnColorGuiBuilder::getColor");
	// The string from getColorString is never null and is handed to the inherited decodeColor.
	return decodeColor(getColorString(colorName));
    }
    /**
     * Fallback hex string returned for any color name that has no entry.
     */
    static final private String DEFAULT_COLOR = "#C800DC";
    /**
     * Template path handed to setFile when the single instance is created.
     */
    static final protected String sFile = "guicomponents/WnColor.html"; 
    /**
     * Keys passed to getColorString and getColor; each constant's value equals its own name.
     */
    static final public String 
    	DEFAULT_FONT_TEXT = "DEFAULT_FONT_TEXT",
    	DEFAULT_BODY_TEXT = "DEFAULT_BODY_TEXT",
    	DEFAULT_BODY_LINK = "DEFAULT_BODY_LINK",
    	DEFAULT_BODY_VLINK = "DEFAULT_BODY_VLINK",
    	DEFAULT_BODY_ALINK = "DEFAULT_BODY_ALINK",
    	DEFAULT_BODY_BACKGROUND = "DEFAULT_BODY_BACKGROUND",
    	DATAGROUP_CAPTION_TEXT = "DATAGROUP_CAPTION_TEXT",
    	LDAP_DATAGROUP_CAPTION_TEXT = "LDAP_DATAGROUP_CAPTION_TEXT",
    	GROUP_CAPTION_LINE = "GROUP_CAPTION_LINE",
    	CONTAINER_BGCOLOR = "CONTAINER_BGCOLOR",
    	CONTAINER_CAPTION_TEXT = "CONTAINER_CAPTION_TEXT",
    	NAVIGATOR_NODE_CAPTION = "NAVIGATOR_NODE_CAPTION",
    	ERROR_TEXT_COLOR = "ERROR_TEXT_COLOR",
    	// everybody
    	DATAGROUP_ACTION_TEXT = "DATAGROUP_ACTION_TEXT",
    	DATAGROUP_ACTION_BGCOLOR = "DATAGROUP_ACTION_BGCOLOR",
    	// ldap
    	LDAP_CONSOLE_ACTION_TEXT = "LDAP_CONSOLE_ACTION_TEXT",
    	LDAP_CONSOLE_ACTION_BGCOLOR = "LDAP_CONSOLE_ACTION_BGCOLOR",
    	LDAP_CONSOLE_ACTION_SEPERATOR = "LDAP_CONSOLE_ACTION_SEPERATOR",
    	LOGOUT_TEXT = "LOGOUT_TEXT",
    	LOGOUT_BGCOLOR = "LOGOUT_BGCOLOR",
    	MANDATORY_TEXT = "MANDATORY_TEXT",
    	CHOICE_GO_TEXT = "CHOICE_GO_TEXT",
    	CHOICE_GO_BGCOLOR = "CHOICE_GO_BGCOLOR",
    	PROGRESS_REFRESH_TEXT = "PROGRESS_REFRESH_TEXT",
    	PROGRESS_REFRESH_BGCOLOR = "PROGRESS_REFRESH_BGCOLOR",
    	// table and scroll bar action buttons
    	TABLE_CAPTION_LINE = "TABLE_CAPTION_LINE",
        TABLE_SCROLL_ACTIONS_TEXT = "TABLE_SCROLL_ACTIONS_TEXT",
    	TABLE_SCROLL_ACTIONS_BGCOLOR = "TABLE_SCROLL_ACTIONS_BGCOLOR",
        ACTION_BUTTON_TEXT = "ACTION_BUTTON_TEXT",
    	ACTION_BUTTON_BGCOLOR = "ACTION_BUTTON_BGCOLOR",
    	// wizard
        WIZARD_ACTIONS_TEXT = "WIZARD_ACTIONS_TEXT",
    	WIZARD_ACTIONS_BGCOLOR = "WIZARD_ACTIONS_BGCOLOR",
    	WIZARD_PAGE_TEXT = "WIZARD_PAGE_TEXT",
    	// datagroup
    	DATAGROUP_ACTION_SEPERATOR = "DATAGROUP_ACTION_SEPERATOR",
    	REGULAR_CONSOLE_ACTION_TEXT = "REGULAR_CONSOLE_ACTION_TEXT",
    	REGULAR_CONSOLE_ACTION_BGCOLOR = "REGULAR_CONSOLE_ACTION_BGCOLOR",
    	// tabbedpane
    	TABBEDPANE_CAPTION_TEXT = "TABBEDPANE_CAPTION_TEXT",
    	TABBEDPANE_CONSOLE_ACTION_TEXT = "TABBEDPANE_CONSOLE_ACTION_TEXT",
    	TABBEDPANE_CONSOLE_ACTION_BGCOLOR = "TABBEDPANE_CONSOLE_ACTION_BGCOLOR",
    	TABBEDPANE_ACTION_SEPERATOR = "TABBEDPANE_ACTION_SEPERATOR",
	TABBEDPANE_TAB_TEXT = "TABBEDPANE_TAB_TEXT",
    	TABBEDPANE_ACTIONS_TEXT = "TABBEDPANE_ACTIONS_TEXT",
    	TABBEDPANE_ACTIONS_BGCOLOR = "TABBEDPANE_ACTIONS_BGCOLOR",
	TRANSPARENT = "TRANSPARENT",
	MENU_GO_TEXT = "MENU_GO_TEXT",
	MENU_GO_BGCOLOR = "MENU_GO_BGCOLOR",
	NAV_TREE_TABLE_HEADER_LINE = "NAV_TREE_TABLE_HEADER_LINE";
}
