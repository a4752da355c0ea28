package com.ibm.mdr;

import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;

/** Creator subclass for simple (non-container) nodes. */

public class DrComponentCreator extends DrCreator implements IDrDefines
{

  public static final String COPYRIGHT = "(C) Copyright Example Systems 2000-2002";

  /** The name of the class for logging and debugging. */

  private static String CLAS = "DrComponentCreator";

  /**
   * Only writes a diagnostic log; subclasses build the actual components.
   */
  public void create(CmDataElement node, DrRenderer renderer)
  {
    if (ISDIAGHON)
       DrLog.log(7, renderer.getUser(),
                 CLAS + ".create() for " + node);
  }// end-create()

  /** Handle change caption text request by marking this element for rebuilding. */

  public void setCaptionText(CmDataElement node, String text)
  {
    // Only a DrRenderer keeps a rebuild list; with any other renderer the caption change is
    // ignored.
    Renderer runtime = node.getRenderer();

    if (runtime instanceof DrRenderer)
    {
      DrRenderer acmRenderer = (DrRenderer) runtime;
      // The whole element is rebuilt rather than having its caption patched in place.
      acmRenderer.addElementToRebuildList(node);
    }

  } // end-setCaptionText()

  /** Handle image change request. This does nothing here. */

  public void setCaptionImageSource(CmDataElement node, String src)
  {
  }

  /** Handle audio change request. This does nothing here. */

  public void setCaptionAudioSource(CmDataElement node, String src)
  {
  }

  /**
   * Value and validity changes have no effect on simple nodes here.
   */
  public void setValue(CmDataElement node, String value)
  {
  }

  public void setValid(CmDataElement node, boolean flag)
  {
  }

  /** Cleanup this object before it is destroyed. */

  public void destroy()
  {
    super.destroy();
  }

} // end-class
