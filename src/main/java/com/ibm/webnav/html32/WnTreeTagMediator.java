/*
 * Chooses the build path for a tree element. A separate-caption hint routes to
 * createWithSeperateCaption with a fresh WnMetaCollectionElement to receive caption and value; a
 * null hint, a missing caption key or any other value falls through to bean.create.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

public class WnTreeTagMediator extends WnTagMediator {

	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	public WnWebElement build(CmDataElement sourceElement, WnWebHelper bean, WnWebRenderingHint hint ) {

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, null, "WnTreeTagMediator.build() called.");

		WnHtmlRenderingHint whrhTemp = (WnHtmlRenderingHint) hint;

	    // Check hint for a separate caption.
		if (whrhTemp != null) {
			// The caption entry is cast to String, so the hint must store a String under
			// KEY_CAPTION.
			String sTemp = (String) whrhTemp.getHint(WnHtmlRenderingHint.KEY_CAPTION);
			if (sTemp != null && sTemp.equals(WnHtmlRenderingHint.VALUE_CAPTION_SEPERATE)) {
				return bean.createWithSeperateCaption(sourceElement, bean, new WnMetaCollectionElement());
			} else {
				return bean.create(sourceElement, bean);
			}
		}

    return bean.create(sourceElement, bean);

  }

}
