/*
 * Renders one table row: it writes the tr tag with whichever attributes are set, then asks each
 * child to render itself one level deeper, then closes the row. isChildAllowed limits children to
 * cells, header cells and the general elements.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 *
 *  Represents a row in an HTML table.
 *
 * Contains cells (columns)
 * 
 *
 */

public class WnHtmlTableRowElement extends WnHtmlElement{

	private static String getCopyright(){return "(C)Copyright Example Corp. 2000, 2001";}


	private String halign = null;
	private String valign = null;
	private String myClass = null;
	private String bgColor=null;
	private String title = null;

	private static final boolean debugMe = false;

	public WnHtmlTableRowElement(WnWebHelper wh, CmDataElement de) {
		super(wh, de);

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog (2,(null != de ? de.getUser() : null),"\tWnHtmlTableRowElement.constructor");
	
	}

	public void out(StringBuffer s){out(s,0);}

	public void out(StringBuffer s, int level) {

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog (2,(null != dataElement ? dataElement.getUser() : null),"WnHtmlTableRowElement.out ");
	
		// A hidden row writes nothing, and its cells are skipped.
		if (!isShown()) return;
		indent(s, level);
		s.append("<tr ");
		if (null != cssClass) s.append(" class='").append(cssClass).append("'");
		if (null != halign) s.append(" align='").append(halign).append("'");
		if (null != valign) s.append(" valign='").append(valign).append("'");
        // Adds '#' only when the value lacks it. "CCCCCC" becomes bgcolor='#CCCCCC'.
        if (null!=bgColor)
           if (bgColor.startsWith("#"))
               s.append(" bgcolor='").append(bgColor).append("'");
           else
               s.append(" bgcolor='#").append(bgColor).append("'");
		if (null != title) s.append(" title='").append(title).append("'");
		// The setClass value is written after the title, separately from the cssClass value
		// written first.
		if (null != myClass) s.append(" class='").append(myClass).append("'");
		s.append(">").append("");

		java.util.Enumeration eChildren = getChildrenEnum();
		while (eChildren.hasMoreElements()){
			WnHtmlElement we = (WnHtmlElement) eChildren.nextElement();
			we.out(s,level+1);
		}

		indent(s, level);
		s.append("</tr>").append("");
	}

	public void destroy() {

		super.destroy();
	}

	public void setClass(String s) {
		myClass = s;
	}

	public void setHalign(String s){
		halign=s;
	}

	public String getHalign() {
		return halign;
	}

	public void setValign(String s) {
		valign = s;
	}

	public String getValign() {
		return valign;
	}

	public void setBgColor(String s) {
		bgColor = s;
	}
	public String getBgColor() {return bgColor;}
	public void setTitle(String s) {
		title = s;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The table element tests for this code to accept a row.
	 */
	public int getClassType() {return 280;}

	protected boolean isChildAllowed(WnHtmlElement we) {
		int c=we.getClassType();

		// table cells and table headers
		if (250==c) return true;
		// Header cells report their own class type even though they extend the cell class, so they
		// need this second check.
		if(620==c) return true;
		if (generalHtmlElementsAllowed(c)) return true;
		return false;
	}
}
