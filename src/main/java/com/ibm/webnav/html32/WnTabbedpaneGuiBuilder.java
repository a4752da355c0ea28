/*
 * Supplies one shared builder for the tabbed-pane template read from
 * guicomponents/tabbedpane.html, and the string constants name elements within that template.
 * createBuilder creates and initializes the builder on its first call and returns the cached
 * instance after that.
 */
package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnUser;

/**
 * this class handles the mapping between a Wn tabbedpane and the HTML tables
 * it makes up.
 */
public class WnTabbedpaneGuiBuilder extends WnGuiBuilder
{
 	/**
 	 * Stays null until a createBuilder call completes.
 	 */
 	protected static WnTabbedpaneGuiBuilder builder = null;

	protected static final String sFile = "guicomponents/tabbedpane.html";
 
	public static final String WN_HEADER = "WN_HEADER";
	public static final String WN_CONSOLE_ACTION_CONTAINER = "WN_CONSOLE_ACTION_CONTAINER";

	public static final String WN_CONSOLE_ACTIONS = "WN_CONSOLE_ACTIONS";
	public static final String WN_WHITE_LINE = "WN_WHITE_LINE";
	public static final String WN_UNSELECTED_TAB = "WN_UNSELECTED_TAB";
	public static final String WN_SELECTED_TAB = "WN_SELECTED_TAB";
	public static final String WN_UNSELECTED_CAPTION = "WN_UNSELECTED_CAPTION";
	public static final String WN_SELECTED_CAPTION = "WN_SELECTED_CAPTION";
	public static final String WN_SELECTED_GROUP = "WN_SELECTED_GROUP";
	public static final String WN_TAB_ACTIONS = "WN_TAB_ACTIONS";
	public static final String WN_ACTIONS = "WN_ACTIONS";

	/**
	 * 	instances should be gotten by the factory.
	 */
	protected WnTabbedpaneGuiBuilder()
	{
	}

	/**
	 * 	load up the instance
	 */
	public static WnGuiBuilder createBuilder(WnUser inUser)
	{
		// Later calls return the cached builder and ignore inUser, so init only ever receives the
		// first caller's user.
		if ( builder != null )
		{
			return builder;
		} 
		else
		{
			WnTabbedpaneGuiBuilder newBuilder = new WnTabbedpaneGuiBuilder();
			newBuilder.setFile( sFile );
			newBuilder.init(inUser);
			// Cached only after init returns, so an init that throws leaves builder null and the
			// next call tries again.
			builder = newBuilder;
			return newBuilder;
		}
	}

}
