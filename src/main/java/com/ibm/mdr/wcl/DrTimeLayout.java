package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrDataItemLayout;
import com.ibm.mdr.DrRenderer;

/**
 * Time rendering layout class.
 */
public class DrTimeLayout 
 extends DrDataItemLayout
{

  /** Source file copyright */
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  /**
   * Layout method to be called by renderers.  This method will returns its caption, body, and
   *  type parameters by calling the superclass method for CmDataItem
   *
   * @param element - element upon which to perform the layout operation.  This is expected
   * to be a <c>CmDateTimeElement</c> and reference is resolved accordingly.
   * @param renderer - The renderer calling needing the layout representation returned.
   * @see com.ibm.aui.shared.CmDataItemElement
   * @see com.ibm.aui.shared.CmDateTimeElement
   */
  public void layout(CmDataElement element, DrRenderer renderer)
  {
    // Time fields need no extra arrangement, so the generic data item layout of caption, body,
    // example and error components is used unchanged.
    super.layout(element, renderer);
  }
}
