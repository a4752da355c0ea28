/*
 * Chooses how a data group is rendered from its style and its ROWS and COLUMNS style properties.
 * Styles 2 and 3 go to the helper's create method, as do groups that lack either property. A group
 * that has both is built through a fresh WnDataGroupGridMediator. When diagnostic trace is on,
 * messages report which path was taken and, for the grid path, the row and column counts.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

public class WnDataGroupTagMediator
    extends WnGroupTagMediator {
    private static String getCopyright() {
        return "(C)Copyright Sample Company 2000, 2001";
    }

    /**
     * build WnWebElement from common model
     * @param pCmElement element from model hierarchy
     * @return WnWebElement WnWebElement built from pCmElement or null
     * if unable to build
     */
    public WnWebElement build(CmDataElement pCmElement, WnWebHelper helper, WnWebRenderingHint hint) {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, null, "WnDataGroupTagMediator.build() called.");
        CmDataGroupElement theGroup = (CmDataGroupElement)pCmElement;
        CmDataElement cmDatagroup = (CmDataElement)theGroup;
        // retrieves some style properties, -1 when missing
        int rows = cmDatagroup.getIntStyleProperty("ROWS", -1);
        // Both properties are read before the switch but used only in the default branch, with -1
        // marking a missing one.
        int cols = cmDatagroup.getIntStyleProperty("COLUMNS", -1);
        // Styles 2 and 3 take the same helper.create call as a single layout; they are split out
        // only for their own trace messages.
        switch ( theGroup.getStyle() ) {
            case 2: // wizard
            {
                if (UtTrace.isDiagnosticTraceEnabled())
                    WnDebug.wnLog(2, null, "WnDataGroupTagMediator.build() Wizard detected.");
                return helper.create(theGroup, helper);
            }
            case 3: // tabbed notebook
            {
                if (UtTrace.isDiagnosticTraceEnabled())
                    WnDebug.wnLog(2, null, "WnDataGroupTagMediator.build() TabbedNotebook detected.");
                return helper.create(theGroup, helper);
	    }
            default:
            {
		// is this a table layout or a single layout?
		if ( rows != -1 && cols != -1 ){
		    // Both values must be present. For example, ROWS=3 with no COLUMNS gives cols=-1, so
		    // the group falls through to the single layout.
		    if (UtTrace.isDiagnosticTraceEnabled()) {
			WnDebug.wnLog(2, null, 
			    "WnDataGroupTagMediator.build() GridLayout detected.");
            		WnDebug.wnLog(2, null, 
			    "WnDataGroupTagMediator.build() rows="+rows+" cols="+cols);
		    }
		    // A new grid mediator is made on each call and given a null hint, so the hint received
		    // here is not passed on.
		    return ((WnDataGroupGridMediator)(new WnDataGroupGridMediator()))
		    	    .build(pCmElement, helper, null);
		} else {
		    if (UtTrace.isDiagnosticTraceEnabled()) 
			WnDebug.wnLog(2, null, 
			    "WnDataGroupTagMediator.build() Single-Layout detected.");
		    return helper.create(theGroup, helper);
		}
	    }
        }
    }
}
