package com.ibm.webnav.ui;

/**
 * Marker interface of the WebNavigator classes.
 * <p>
 * Almost every WebNavigator class implements it to show that it belongs to
 * the WebNavigator runtime. The implementers declare the names, keys and
 * codes they need themselves (for instance <code>WnServlet.WN_USERID</code>),
 * so this interface carries no members.
 * </p>
 */
public interface WnDefines
{
}
