/*
 * Mediator whose build step only logs a diagnostic trace and delegates to the parent helper's
 * create, passing that helper as both creator and parent; the rendering hint is ignored.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

/**
 *      WnActionTagMediator. This mediator lets the helper create the web element.
 */
public class WnActionTagMediator extends WnTagMediator
{

private static String getCopyright()
{
  return "(C)Copyright IBM Corp. 2000, 2001";
}
	public WnWebElement build( CmDataElement aliasingElement, WnWebHelper parent, WnWebRenderingHint hint )
	{
		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog( 2, null, 
				"WnActionTagMediator.build() called." );


		WnWebElement mediator = parent.create( aliasingElement, parent );
		return mediator;

	}
}
