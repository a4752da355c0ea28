/*
 * Renders an element as a pair of nested tables, used to show a value and its children. The outer
 * single-cell table takes the value as its title. The inner table gives each child its own row,
 * with the row's 1-based number as the title of the child's cell. Both constructors set the value
 * through init, and the element accepts any child.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.Vector;

public class WnHtmlStubElement extends WnHtmlElement {

    private static String getCopyright() {
        return "(C)Copyright Example Software Ltd. 2000, 2001";
    }

    /**
     * Both constructors call init, which replaces this initial value.
     */
    private String  value = "&nbsp;defaultStubValue&nbsp;";

    // Constructors

    private static final boolean HTMLDEBUG = true;

    public WnHtmlStubElement() {
        super();
        // With no arguments the value becomes the literal "&nbsp;*&nbsp;".
        init("&nbsp;*&nbsp;");
    }

    public WnHtmlStubElement(WnWebHelper whelper1, CmDataElement cmdataelement1, String sLabel_p, String sSingleLine_p) {
        super(whelper1, cmdataelement1);

        // Only sSingleLine_p becomes the value; the other string arguments are not stored.
        init(sSingleLine_p);
    }

    public void init(String sSingleLine_p)  {

        if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog( 2, ( null != dataElement ? dataElement.getUser() : null ), "	WnHtmlTextInputString" + ".init");

        setValue(sSingleLine_p);
    }

    public void setValue(String sValue_p) {
        this.value=sValue_p;
    }

    public String getValue() {
        return this.value;
    }

    public void out(StringBuffer sbuffer1, int iLevel_p) {
	if (UtTrace.isDiagnosticTraceEnabled())
		WnDebug.wnLog( 2, ( null != dataElement ? dataElement.getUser() : null ), "WnHtmlStubElement.out "+ getValue());

	// HTMLDEBUG is a constant true, so every table fragment is written. Borders and background
	// colours are added only when the WnDebug flags are on.
	if (HTMLDEBUG)
		sbuffer1.append("<table");
		if (WnDebug.showBorders)
			sbuffer1.append(" border");
		if (WnDebug.showColors)
			sbuffer1.append(" bgcolor='#F7F7F7'");
		sbuffer1.append(" cellspacing='5'><tr><td title='").append(escapeApostrophes(getValue())).append("'>");
	
    	Vector vecChildren = getChildrenVector();
    	if (null != vecChildren) {
	    	int iIndex = 0;	    	
	    	int iCount = vecChildren.size();
            
			if (HTMLDEBUG)
				sbuffer1.append("\n<table ");
				if (WnDebug.showBorders)
					sbuffer1.append(" border");           
				if (WnDebug.showColors)
					sbuffer1.append(" bgcolor='#F0F0FF'");           
				sbuffer1.append(" title='").append(escapeApostrophes(getValue())).append("'>\n");
        	for(iIndex = 0; iIndex < iCount; iIndex++) {
        		if (HTMLDEBUG) {
	        		// Row numbers start at 1, so the first child's cell gets the title '1'.
	        		int iRow = iIndex+1;
		    		sbuffer1.append("<tr><td>&nbsp;&nbsp;&nbsp;</td>");
		    		sbuffer1.append("<td title='").append(iRow).append("'>");
		    	}
        		((WnWebElement)vecChildren.elementAt(iIndex)).out(sbuffer1);
			if (HTMLDEBUG)
		    		sbuffer1.append("</td></tr>\n");
        	}
        	if (HTMLDEBUG)
	        	sbuffer1.append("</table>");           
		}
    	if (HTMLDEBUG)
		sbuffer1.append("</td></tr></table>\n");

		sbuffer1.append("\n");
    }

    // Class Info Interface

    public int getClassType() {
        return 220;
    }

    protected boolean isChildAllowed(WnHtmlElement whtmlelementChild) {
	    return true;
    }

    /**
     * Replaces each apostrophe with &#39; because the value goes into single-quoted title
     * attributes; for example it's becomes it&#39;s. A null input is returned as null.
     */
    private static String escapeApostrophes(String s) {
        if (s == null)
            return s;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'')
                sb.append("&#39;");
            else
                sb.append(c);
        }
        return sb.toString();
    }

} // class WnHtmlStubElement
