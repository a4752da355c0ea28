package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

/**
 * This class is a mediator for the  "choice" UIML tag.
 * 
 */
public class WnChoiceGridMediator 
extends WnGroupGridMediator {

  private static String getCopyright() {
    return "(C)Copyright Example Software 2000, 2001";
  }

  public WnChoiceGridMediator()
  {
    super();
  }

  public WnWebElement build(CmDataElement el, WnWebHelper wwh, WnWebRenderingHint hint)
  {
    try
    { 
      CmChoiceElement choice = (CmChoiceElement)el;
      // ROWS and COLUMNS default to -1. WnChoiceTagMediator routes here only when both are set.
      int rows = (int)(((CmDataElement)choice).getIntStyleProperty("ROWS", -1));
      int columns = (int)(((CmDataElement)choice).getIntStyleProperty("COLUMNS", -1));

      WnGridLayout gridLayout = new WnGridLayout(rows, columns);

      WnGroupGridMediator.addChildrenToGrid(gridLayout, choice);

      WnWebElement layout = gridLayout.buildLayout();

      //add the layout to the normal canvas
      // add a row
      WnHtmlElement row1 = new WnHtmlTableRowElement(wwh, choice);
      // add a cell
      WnHtmlElement cell1 = new WnHtmlTableCellElement(wwh, choice, "");
      row1.add(cell1);

      //and add the stuff into a radiobuttongroup for selection policy 0
      //create a checkbox group otherwise.
      if (((CmListElement)choice).getSelectionPolicy() != 0)
      {
        WnHtmlElement checkGroup = new WnHtmlCheckboxGroupElement(wwh, choice);      
        checkGroup.add(layout);
        cell1.add(checkGroup);      
      }
      else
      {
        WnHtmlRadiobuttonGroupElement radioGroup = new WnHtmlRadiobuttonGroupElement(wwh, choice);      
        radioGroup.add(layout);
        cell1.add(radioGroup);      
      }

      //caption handling
      //get caption here
      String captionText = ((CmDataElement)choice).getCaptionText();

      boolean addWWS = false;
      //add WWS if needed
      WnMetaHtmlImageElement wnWWS = ((WnChoiceBean)wwh).checkAndCreateWWS(choice, wwh, true);
      if (wnWWS != null)
      {
        addWWS = true;
      }

      // The caption text is not trimmed here, so a caption of only spaces still produces a caption
      // row.
      if ((captionText != null && (!captionText.equals(""))) || addWWS)
      {
        if (UtTrace.isDiagnosticTraceEnabled())
        {
          WnDebug.wnLog(2, null, 
          "WnGroupGridMediator.build() seperate caption detected.");
        }

        //create the caption row to hold all the components
        WnHtmlTableRowElement captionRow = WnWebUtils.createCaptionRow(el, wwh, addWWS, true);

        //create a collection for these controls
        WnHtmlElement collection = new WnMetaCollectionElement();

        collection.add(captionRow);
                           
        //add the WWS to the collection if needed
        if(wnWWS != null)
        {
          collection.add(wnWWS);
        }

        // Order matters: the caption collection comes first, then the grid row.
        WnHtmlElement fieldFragment = new WnMetaCollectionElement();
        fieldFragment.add(collection);
        fieldFragment.add(row1);

        return fieldFragment;
      }
      else //return the layout
      {
        return row1;
      }
    }
    catch (Exception e )
    {
      // Any failure is printed and the method returns null.
      e.printStackTrace();
    }
    return null;
  }
}
