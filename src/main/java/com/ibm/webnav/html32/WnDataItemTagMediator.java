package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

public class WnDataItemTagMediator
    extends  WnTagMediator {
    private static String getCopyright() {
        return "(C)Copyright Sample Company 2000, 2001";
    }

    /**
     * Build a HTML elements for a CmDataItemElement
     * @param element Common model element to build from
     * @param helper the Web handler object that actually does the work of on the 
     * basis of Common model elements
     * @param a_hint hint for context specific rendering information
     */
    public WnWebElement build( CmDataElement element, 
			       WnWebHelper helper, 
			       WnWebRenderingHint a_hint) {
        if (UtTrace.isDiagnosticTraceEnabled())
	    WnDebug.wnLog(2, null,
		"WnDataItemTagMediator.build() called.");
        // A null hint is allowed. A hint of another type throws ClassCastException.
        WnHtmlRenderingHint hint = (WnHtmlRenderingHint)a_hint;
        if ( null != hint ) {
            String pType = (String)hint.getHint(WnHtmlRenderingHint.KEY_CAPTION);
            // Only the separate-caption value changes the output. Any other or missing caption
            // hint falls through to a plain create.
            if ( null != pType && pType.equals(WnHtmlRenderingHint.VALUE_CAPTION_SEPERATE) ) {
                return helper.createWithSeperateCaption(element, helper, new WnMetaCollectionElement());
            }
	    return helper.create(element, helper);
        }
	return helper.create(element, helper);
    }
}
