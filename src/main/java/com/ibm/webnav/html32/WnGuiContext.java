package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebElement;

/**
 * Carries along a context, or state, from one action to the next.
 */
public class WnGuiContext 
{

  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2000, 2001";
  } 

  protected CmDataElement targetDataElement = null;
  protected WnWebElement targetWebElement = null;
  /**
   * Stays -1 until setActionCommand is called.
   */
  protected int actionCommand = -1;
  protected WnHtmlAnchorElement helpAnchor = null;

  public CmDataElement getTargetDataElement()
  {
    return targetDataElement;
  } // end getTargetDataElement 

  public void setTargetDataElement(CmDataElement tde)
  {
    targetDataElement = tde;
  } // end setTargetDataElement

  public WnWebElement getTargetWebElement()
  {
    return targetWebElement;
  } // end getTargetWebElement

  public void setTargetWebElement(WnWebElement twe)
  {
    targetWebElement = twe;
  } // end setTargetWebElement

  public void setActionCommand(int actionCommand)
  {
    this.actionCommand= actionCommand;
  } // end setActionCommand

  public int getActionCommand()
  {
    return actionCommand ;
  } // end getActionCommand

  /**
   * Clears only the two target references. The action command and help anchor keep their values.
   */
  public void destroy()
  {
      targetDataElement = null;
      targetWebElement = null;
  } // end destroy

  public WnHtmlAnchorElement getHelpAnchorElement()
  {
    return helpAnchor;
  } // end getHelpAnchorElement

  public void setHelpAnchorElement(WnHtmlAnchorElement wh)
  {
    helpAnchor = wh;
  }// end setHelpAnchorElement()
  
} // end class WnGuiContext
