package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

/**
 * Mediator for action group tags; all building is left to the helper it is given.
 */
public class WnActionGroupTagMediator extends WnTagMediator
{
	/**
	 * Delegates building of the element to the helper.
	 * @return WnWebElement
	 * @param in CmDataElement
	 * @param helper WnWebHelper
	 */
	public WnWebElement build(CmDataElement in, WnWebHelper helper, WnWebRenderingHint hint)
	{
		if( UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog( 2, null, "WnActionGroupTagMediator.build() called.");

        // The helper passes itself along as the helper argument; the rendering hint is not used.
        return helper.create( in, helper);
    }
}
