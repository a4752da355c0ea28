package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.aui.shared.CmRowStructureElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Bean to create html from a RowStructure object
 * in the AlphaUI common model.
 */
public class WnRowstructureBean extends WnHtml32Helper
{
  static final int DEFAULT_MAXLENGTH = 12;

  private static String getCopyright() { return "(C)Copyright Sample Vendor 2000, 2001"; }

  /**
   * Produces the mandatory and invalid marker images for legends
   */

  private StringBuffer legend(CmNumberElement inEl) {
    // Returns an empty buffer when the element is neither mandatory nor invalid. When it is both,
    // the mandatory image comes before the invalid image.
    StringBuffer sb = new StringBuffer(64);
	if (((CmDataItemElement)inEl).isMandatory()) {
    	sb.append("<img src='media/WnMandatory.jpg' />");
	}
	if(! ((CmDataItemElement)inEl).isValid()) {
			sb.append("<img src='media/WnInvalid.jpg' />");
		}
     return sb;
	}

  /**
   * Method create.
   * @param inTag RowStructure tag to transform
   * @param inRenderer Renderer the transformation will be applied to
   * @return WnWebElement representing the row in the Web UI.
   */
	public WnWebElement create(CmDataElement inTag, WnWebHelper inRenderer)
  {
    if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2, inTag.getUser(), "\tWnRowstructureBean::create");

    WnWebElement result = null;
    CmRowStructureElement tag = null;

    try {
      tag = (CmRowStructureElement)inTag;
    }
    catch (Exception e) {
      if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4, inTag.getUser(),"\tWnRowStructureBean.create  could not cast tag "+inTag.getType()+" to "+this.getClass(), e);
      return new WnHtmlStubElement(inRenderer, inTag, ((CmElement)inTag).getTagName(), ((CmElement)inTag).getName());  //$NON-NLS-1$
    }


    WnWebElement tableRowTag = new WnHtmlTableRowElement(null,tag);
    WnWebElement tableRowCaptionTag = null;

	  CmElement[] subTags = ((CmElement) tag).getChildElements();

    for (int i=0;i<subTags.length;i++)
    {
      // Children that are not core, or that isReal rejects, are dropped.
      if (WnHtml32Helper.isCore(subTags[i]))
      {
        WnWebElement child = WnTagMediator.buildElement((CmDataElement) subTags[i], null);
        if (WnHtml32Helper.isReal( (CmDataElement) subTags[i], child) ) 
          tableRowTag.add(child);
      }
    }

    // Takes the element's own name as is; no anonymous name is generated.
    tableRowTag.setName(((CmElement)tag).getName());

      result = tableRowTag;

    if (UtTrace.isWarningTraceEnabled())
      if (null==result) WnDebug.wnLog(4, tag.getUser(),"\tWnRowstructureBean.create is returning a null stateNode.");

    return result;
    }

} // end class WnRowstructureBean
