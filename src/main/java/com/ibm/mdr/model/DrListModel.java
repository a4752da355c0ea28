/*
 * Keeps its items in its own vector, not in the storage inherited from DefaultListModel. Only
 * CmDataElements are accepted, and each one is shown in the list by its caption text. getSize,
 * getElementAt and getDefaultSelectedNodeIndex all read that vector.
 */
package com.ibm.mdr.model;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class DrListModel extends DefaultListModel implements IDrDefines {

  private static final   String      CLAS                   = "DrListModel";  //$NON-NLS-1$
  public static final String COPYRIGHT = "(C) Copyright Sample Works 2000-2002";  //$NON-NLS-1$

  Vector data = new Vector();

  /**
   * Anything that is not a CmDataElement is dropped after a console message, so every stored item
   * can be cast to CmDataElement later.
   */
  public void addElement(Object obj) {
    if (obj instanceof CmDataElement){
      System.out.println("DrListModel: Added " +((CmElement)obj).getName());
      data.addElement(obj);
    }
    else System.out.println("DrListModel: Given element was not a CmDataElement");
  }

  public Object getElementAt(int index) {
    try {
      System.out.println("DrListModel: Returning element at " + index);
      if (index > data.size()) {
        System.out.println("NO ELEMENT");
        return null;
      }

      DrCreator creator = DrUtilities.getDescriptor((CmDataElement)data.elementAt(index)).creator;

      // The list shows the element's caption text, not the element itself.
      return ((CmDataElement)data.elementAt(index)).getCaptionText();
    }
    catch (Exception e) {
      e.printStackTrace();
      DrLog.log (8, null, "DrListModel.getElementAt()", e);
      return new String("");
    }

  }

  public int getSize() {
    System.out.println("DrListModel: Size is " + data.size());
    return data.size();
  }

  /**
   * Returns the index of the first CmSelectable element that reports itself selected, or -1 when
   * none is selected or the list is empty.
   */
  public int getDefaultSelectedNodeIndex() {
    for (int i = 0; i < data.size(); i++) {
      CmDataElement de = (CmDataElement) data.elementAt(i);
      if (de instanceof CmSelectable) {
        if (((CmSelectable)de).isSelected())
          return i;
      }
    }

    return -1;
  }

}
