package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnUser;

/**
 *    This class is responsible for building a local copy of the GUI HTML elements
 * for the 'choice' UIML tag from its GUI component html file.
 * 
 */
public class WnChoiceGuiBuilder extends WnGuiBuilder {

  //the shared instance of this builder
  protected static WnChoiceGuiBuilder builder = null;

  //the name of the GUI component html file.
  protected final static String sFile = "guicomponents/choice.html";

  //top caption marker
  public static final String WN_TOP_CAPTION = "WN_TOP_CAPTION";
 
  //left caption marker
  public static final String WN_LEFT_CAPTION = "WN_LEFT_CAPTION";
 
  //children marker
  public static final String WN_CHILDREN = "WN_CHILDREN";

  //the goto button
  public static final String WN_GO_BUTTON = "WN_GO_BUTTON";

  //the indent
  public static final String WN_INDENT = "WN_INDENT";

  //the caption container marker for both top and left
  public final static String WN_CAPTION_CONTAINER = "WN_CAPTION_CONTAINER";
  
  //the children container marker for both top and left
  public final static String WN_CHILDREN_CONTAINER = "WN_CHILDREN_CONTAINER";

  /**
   * The go button holder is cleared entirely when there is no go button.
   */
  public final static String WN_GO_BUTTON_HOLDER = "WN_GO_BUTTON_HOLDER";

  //the caption underline
  public static final String WN_UNDERLINE = "WN_UNDERLINE";

  protected WnChoiceGuiBuilder()
  {
    super();
  }
	
  /**
   * Lazily creates one shared instance. The first caller's user initialises it, and later calls
   * ignore their argument.
   */
  public static WnGuiBuilder createBuilder(WnUser u)
  {
    if (builder != null)
      return builder;
      
    WnChoiceGuiBuilder builder = new WnChoiceGuiBuilder();
    builder.setFile(sFile);
    builder.init(u);
    // The local variable shadows the static field, so the class name is required here. init prints
    // its exceptions instead of throwing, so this line is always reached and the instance is
    // cached.
    WnChoiceGuiBuilder.builder = builder;
    return builder;
  }
  
  public void init(WnUser u)
  {
    try
    {
      super.init(u);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
  }
	
}
