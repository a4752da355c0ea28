/*
 * Keeps one shared builder for the header template, creating it on first request. After the
 * generic parse, the toolbar and menubar placeholders are emptied so their markup is not carried
 * into later clones, and the TEXT_COLOR define is offered as text or as a Color.
 */
package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnUser;

import java.awt.Color;

public class WnHeaderGuiBuilder extends WnGuiBuilder
{
  protected static WnHeaderGuiBuilder builder = null;

  /**
   * Hides the inherited sFile field; createBuilder copies this path into the inherited field
   * through setFile.
   */
  protected static final String sFile = BASEDIR + "header.html";

  public static final String WN_TITLE_BAR = "WN_TITLE_BAR";
  public static final String WN_REGULAR_HEADER = "WN_REGULAR_HEADER";
  public static final String WN_LDAP_HEADER = "WN_LDAP_HEADER";
  public static final String WN_ACTION_BAR = "WN_ACTION_BAR";
  public static final String WN_TOOLBAR = "WN_TOOLBAR";
  public static final String WN_TOOLBAR_CONTAINER = "WN_TOOLBAR_CONTAINER";
  public static final String WN_MENUBAR = "WN_MENUBAR";
  public static final String WN_MENUBAR_CONTAINER = "WN_MENUBAR_CONTAINER";
  public static final String WN_MENUBAR_HOLDER = "WN_MENUBAR_HOLDER";
  public static final String WN_CONSOLE_ACTION_CONTAINER = "WN_CONSOLE_ACTION_CONTAINER";
  public static final String WN_CONSOLE_ACTION = "WN_CONSOLE_ACTION";
  public static final String WN_STATUSBAR = "WN_STATUSBAR";
  public static final String WN_LEGEND = "WN_LEGEND";
  public static final String WN_LOGOUT = "WN_LOGOUT";

  // Defined keys  
  private static final String TEXT_COLOR = "TEXT_COLOR";

  protected WnHeaderGuiBuilder()
  {
  } // end constructor

  /**
   * Only the first call parses the template with the given user; later calls return the cached
   * builder whatever user they pass.
   */
  public static WnGuiBuilder createBuilder(WnUser user)
  {
    if (builder != null)
    {
      return builder;
    }
    WnHeaderGuiBuilder hbuilder = new WnHeaderGuiBuilder();
    hbuilder.setFile(sFile);
    hbuilder.init(user);
    builder = hbuilder;
    return builder;
  } // end createBuilder

  public void init(WnUser user)
  {
    try
    {
      // The parse must finish before the placeholders can be found by name in the root's table.
      super.init(user);
      // Empty the toolbar and menubar placeholders
      WnGuiBuilder.emptyElement(root, WN_TOOLBAR);
      WnGuiBuilder.emptyElement(root, WN_TOOLBAR_CONTAINER);
      WnGuiBuilder.emptyElement(root, WN_MENUBAR);
      WnGuiBuilder.emptyElement(root, WN_MENUBAR_CONTAINER);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    } // end of try.. catch
  } // end init

  /**
   * Returns null when the template has no TEXT_COLOR define.
   */
  public String getTextColorString()
  {
    return (String)hashDefines.get(TEXT_COLOR);
   
  } // end getTextColorString

  public Color getTextColor()
  {
    return decodeColor(getTextColorString());
  } // end getTextColor
    
} // end class WnHeaderGuiBuilder
