/*
 * Lays out an action element: it fetches the element's descriptor, requires its creator to be a
 * DrActionCreator, records this layout in the descriptor, and sets the inherited bodyLayout. That
 * field gets either the creator's body alone or a horizontal box holding the body and its context
 * menu. With no body, nothing is set, and a warning is logged only for elements of type 23 whose
 * action type is not 4.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrComponentLayout;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

public class DrActionLayout extends DrComponentLayout
{
  private static String CLAS = "DrActionLayout";
  private static boolean DEBUG = false;

  //Copyright string
  public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";


  /******************************************************************************************
   * Layout the action component and add its context menu.
   ******************************************************************************************/
  public void layout(CmDataElement ad, DrRenderer wc)
  {
    if (IDrDefines.ISDIAGHON)
    {
      if (ad != null)
        DrLog.log (7, wc.getUser(), CLAS + ".layout: " + "Layout started for " + ad +
                " Name:" + ((CmElement) ad).getName() + " Tag:" + ((CmElement) ad).getTagName());
    }

    DrDescriptor dr = DrUtilities.getDescriptor(ad);
    // The three checks run left to right, so the instanceof test also guarantees the cast to
    // DrActionCreator below cannot fail; any failure logs and returns with bodyLayout untouched.
    if ((null == dr) || (dr.creator == null) || (!(dr.creator instanceof DrActionCreator)))
    {
      DrLog.log (4, wc.getUser(), CLAS + ".layout: " + "Invalid/Null Descriptor/creator for node " +
              ad + " Name:" + ((CmElement) ad).getName() + " Tag:" + ((CmElement) ad).getTagName());
      return;
    }

    // Stamped before the body checks, so the descriptor points at this layout even when no body
    // layout ends up being set.
    dr.layout = this;

	DrActionCreator ssc = (DrActionCreator) dr.creator;
 	WComponent body = ssc.getBodyComponent();
 	if (null != body)
    {
      WComponent contextMenuComponent = ssc.getContextMenuComponent();
      if (contextMenuComponent != null)
      {
        // The box has no set width, places children side by side with a gap of 1, and holds the
        // body first and the context menu second, in the order they are added.
        WBoxLayout abl = new WBoxLayout();
        ((AWSimpleLayout) abl).setWidth(null);
        abl.setHorizontal();
        ((AWSimpleLayout) abl).setGap(1);
        ((WContainer) abl).add(body);
        ((WContainer) abl).add(contextMenuComponent);
        bodyLayout = abl;

        if (IDrDefines.ISDIAGMON)
          DrLog.log (6, wc.getUser(), CLAS + ".layout: " + "Added context menu for " +
                  ad + " Name:" + ((CmElement) ad).getName() + " Tag:" + ((CmElement) ad).getTagName());
      }
      else
      {
        // Without a context menu the body component itself serves as the layout, with no wrapping
        // container.
        bodyLayout = body;
        
        if (IDrDefines.ISDIAGMON)
          DrLog.log (6, wc.getUser(), CLAS + ".layout: " + "No context menu for " +
                  ad + " Name:" + ((CmElement) ad).getName() + " Tag:" + ((CmElement) ad).getTagName());
      }
      
    }
    else
    {
      //Only actions other than action type 4 are expected to have a body
      if ( !((CmElement) ad).isOfType(23) ||
     	   ((CmActionElement) ad).getActionType() == 4)
        ;
      else 
      {
      	DrLog.log (4, wc.getUser(), CLAS + ".layout: " 
      		     + "Null body for " + ad + " Name:" + ((CmElement) ad).getName() + " Tag:" +
                    ((CmElement) ad).getTagName() + ". No body layout set.");
      }
    }
  }
}
