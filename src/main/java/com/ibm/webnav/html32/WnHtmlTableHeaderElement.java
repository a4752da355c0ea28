package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Represents a simple 'TH' (table header) tag.
 * Contains and displays text. Can also embed 'B', 'I' and other minor tags.
 *
 *
 **/

public class WnHtmlTableHeaderElement extends WnHtmlTableCellElement {

    private static String getCopyright() {return "(C)Copyright Example Corp. 2000, 2001";}
    protected static String clas = "WnHtmlTableHeaderElement";

    public WnHtmlTableHeaderElement(WnWebHelper wh, CmDataElement de, String  s) {

		super(wh,de,s);
        // These tags must be set after super() returns, because the parent's init has just set
        // them to td.
        START_TAG = "<th ";
        END_TAG = "</th>";
    }

    public void destroy() {

		super.destroy();
	}

    /**
     * Rows check for 620 separately from 250 so that header cells are allowed alongside ordinary
     * cells.
     */
    public int getClassType(){return 620;}

}
