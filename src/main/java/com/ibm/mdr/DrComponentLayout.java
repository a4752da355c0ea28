package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;

/** Layout subclass for simple (non-container) nodes. */

public class DrComponentLayout extends DrLayout
{

  public static final String COPYRIGHT = "(C) Copyright Example Systems 2000-2002";

  /** The name of the class for logging and debugging. */

  private static String CLAS = "DrComponentLayout";

  /**
   * Only writes a diagnostic log; subclasses place the components.
   */
  public void layout(CmDataElement node, DrRenderer renderer)
  {
    if (ISDIAGHON)
       DrLog.log(7, renderer.getUser(),
                 CLAS + ".layout() for " + ((CmElement)node).getTagName() + 
                 ":" + ((CmElement)node).getName());
  }// end-layout()

  /** Cleanup this object before it is destroyed. */

  public void destroy()
  {
    // Releases the resources held by DrLayout.
    super.destroy();
  }

} // end-class
