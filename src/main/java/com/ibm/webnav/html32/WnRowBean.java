/*
 * Builds one HTML table row element for a row model element, or returns a placeholder element when
 * the input is not a row. When the parent is of type 17 and its selection policy is 0, 1 or 2, a
 * leading cell is added first. That cell holds a radio button for policy 0 or a checkbox for
 * policies 1 and 2 when the table is enabled, and a static image of the selected state otherwise.
 * Each child that passes isCore is then built through WnTagMediator and appended if isReal accepts
 * it. The row is finally named and registered as the HTML target of the model element.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Builds the HTML table row for a CmRowElement.
 */
public class WnRowBean extends WnHtml32Helper {
  static final int DEFAULT_MAXLENGTH = 12;

  private static String getCopyright() { return "(C)Copyright Sample Vendor 2000, 2001"; }

  /**
   * Shared by all instances and incremented once per unnamed row, so generated names run
   * _anonRow_0, _anonRow_1, and so on.
   */
  private static int nameCounter = 0;

  public WnRowBean() {
	}

	public WnWebElement create(CmDataElement inTag, WnWebHelper inRenderer) {
    if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2, inTag.getUser(), "\tWnRowBean.create");

    WnUser user = (WnUser) inTag.getUser();
    
    WnWebElement result = null;
    String XXXold_tag_id = null;
    String selectTip = ((CmUser) user).getString("com.ibm.webnav.html32.WnHtml32MRI","097");
    String unselectTip = ((CmUser) user).getString("com.ibm.webnav.html32.WnHtml32MRI","097");
    // The fallback name is settled before the cast, so the stub returned on a failed cast also
    // carries a name.
    String name = inTag.getName();
    if (name==null) {
      name = "_anonRow_"+WnRowBean.nameCounter;
      WnRowBean.nameCounter++;
    } // endif 

    CmRowElement inputTag = null;

    // A non-row element makes this cast throw ClassCastException, which is caught below; the stub
    // keeps the tag name and row name so rendering can go on.
    try {
      inputTag = (CmRowElement) inTag;
      }
    catch (Exception e) {
      if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4, user," I could not cast tag "+inTag.getType()+" to "+this.getClass(), e);
      return new WnHtmlStubElement(inRenderer, inTag, ((CmElement)inTag).getTagName(), name);  //$NON-NLS-1$
      }
    WnWebElement tableRowTag = new WnHtmlTableRowElement(null, inputTag);
    WnWebElement tableRowCaptionTag = null;
	  CmElement[] subTags = ((CmElement) inputTag).getChildElements();

    CmDataElement parent = (CmDataElement) inputTag.getParentElement();
    boolean hasCaret = false;
    boolean hasSelectBox = false;
    boolean hasEmptyColumn = false;
    // Only a parent of type 17 is cast to CmTableElement and checked for a selection policy; rows
    // under any other parent get no selection cell.
    if ( parent.isOfType(17) ) {
      CmTableElement pTable = (CmTableElement) parent;
      int selection_policy = pTable.getSelectionPolicy();
      // selection policies 0, 1 and 2 get a selection column; 0 uses radio buttons
      if ( (0 == selection_policy) || (1 == selection_policy) ||
           (2 == selection_policy) ) {
        hasCaret = true;
        if (0 == selection_policy)
          hasSelectBox = true;
        }
      if (hasCaret)
        {
          WnHtmlTableCellElement newTd = new WnHtmlTableCellElement(inRenderer,inputTag,"");  //$NON-NLS-1$
          if (pTable.isEnabled())
          {
            if (hasSelectBox)
            {
              // The radio button takes the row name and is checked when the row is selected.
              WnWebElement checkbox = new WnHtmlRadiobuttonElement(inRenderer, inputTag, name, (inputTag).isSelected());
              newTd.add(checkbox);
              
              if ((inputTag).isSelected())
              {
                checkbox.setTooltip(selectTip);
              }
              else
              {
                checkbox.setTooltip(unselectTip);
              }
            }
            else
            {
              // The checkbox is created with the element's own name, which can be null, then
              // renamed to name below so anonymous rows still get the generated name.
              WnHtmlCheckboxElement checkbox = new WnHtmlCheckboxElement( 
													inRenderer, inputTag,
                          ((CmElement) inputTag).getName(), 
                          (inputTag).isSelected()  );
              checkbox.setName(name);
              
              newTd.add(checkbox);
              
              if ((inputTag).isSelected())
              {
                  checkbox.setTooltip(selectTip);
              }
              else
              {
                  checkbox.setTooltip(unselectTip);
              }
            }
          }
          else
          {
            // With the table disabled, an image replaces the control. setSubmitAction(false) stops
            // it from submitting. Radio images are used for policy 0 and true/false images
            // otherwise, with alt text key 017 for selected rows and 018 for unselected rows.
            WnHtmlElement imageTag = null;
            if ((inputTag).isSelected())
            {
              imageTag = new WnMetaHtmlImageElement(user, inRenderer,inputTag); 
              ((WnMetaHtmlImageElement)imageTag).setSubmitAction(false);
              if (hasSelectBox)
              {
                  ((WnMetaHtmlImageElement)imageTag).setImage("media/WnRadioOn.gif");  //$NON-NLS-1$
              }
              else
              {
                  ((WnMetaHtmlImageElement)imageTag).setImage("media/WnTrue.gif");  //$NON-NLS-1$
              }
              ((WnMetaHtmlImageElement)imageTag).setAltText(((CmDataElement) inputTag).getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","017"));  //$NON-NLS-1$
            }
            else
            {
              imageTag = new WnMetaHtmlImageElement(user, inRenderer,inputTag); 
              ((WnMetaHtmlImageElement)imageTag).setSubmitAction(false);
              if (hasSelectBox)
              {
                  ((WnMetaHtmlImageElement)imageTag).setImage("media/WnRadioOff.gif");  //$NON-NLS-1$
              }
              else
              {
                  ((WnMetaHtmlImageElement)imageTag).setImage("media/WnFalse.gif");  //$NON-NLS-1$
              }
              ((WnMetaHtmlImageElement)imageTag).setAltText(((CmDataElement) inputTag).getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","018"));  //$NON-NLS-1$
            }

            newTd.add(imageTag);
          }
          if (null == name && UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4, user, "\tyou don't have an id for your row");
            
          // Added before the child loop so the selection cell is always the row's first cell.
          tableRowTag.add(newTd);
        }
      }
    
    // Children failing isCore are skipped, and a built child is appended only if isReal accepts
    // it, so data cells keep the model's child order.
    for (int i=0;i<subTags.length;i++)
    {
      if (WnHtml32Helper.isCore(subTags[i]))
      {
        WnWebElement child = WnTagMediator.buildElement((CmDataElement)subTags[i], null);
        if ( (WnHtml32Helper.isReal((CmDataElement) subTags[i], child) )) 
          tableRowTag.add(child);
      }
    }


    tableRowTag.setName(name);

    result = tableRowTag;

    if (null==result && UtTrace.isWarningTraceEnabled())
      WnDebug.wnLog(4, user, "\tWnRowBean::create is returning a null stateNode.");
    
    // Registers the finished row as the HTML target of inputTag after naming, so the registered
    // element already carries its final name.
    WnWebUtils.setHtmlTarget(inputTag, (WnHtmlElement)tableRowTag);


		return result;
    }
}
