package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;

/**
 * This is the DrDataItemLayout class
 */
public class DrDataItemLayout extends DrComponentLayout {

  /**
   * The name used in diagnostics
   */
  private static String CLAS = "DrChoiceLayout";

  private static boolean DEBUG = false;

  /**
   * Public constructor used to instantiate this object
   */
  public DrDataItemLayout() {
  }

  /**
   * This method is used when the structure of the page has changed and
   * the UI needs to be reformatted
   */
  public void layout(CmDataElement node, DrRenderer renderer) {
    // A node that is not a CmDataItemElement fails the cast, is logged, and is skipped.
    CmDataItemElement newNode = null;
    try {
      newNode = (CmDataItemElement)node;
    }
    catch (Exception ex) {
      // Log error and just exit
      DrLog.log(4,renderer.getUser(),CLAS+".layout: Cannot layout non-dataitem element node "+node+" Name:"+((CmElement)node).getName()+" Tag:"+((CmElement)node).getTagName());
      return;
    }

    // Layout needs a descriptor whose lBridge implements IDrDataItemLBridge; otherwise the node is
    // only logged.
    DrDescriptor desc = DrUtilities.getDescriptor(newNode);
    if (desc != null && desc.lBridge != null) {
      ((IDrDataItemLBridge) desc.lBridge).createLayout(this,newNode,renderer);
    }
    else {
      DrLog.log(4,renderer.getUser(),CLAS+".layout: Invalid/Null Descriptor/Bridge for node "+newNode+" Name:"+((CmElement)newNode).getName()+" Tag:"+
((CmElement)newNode).getTagName()+". Cannot layout this element");
    }
  }
}
