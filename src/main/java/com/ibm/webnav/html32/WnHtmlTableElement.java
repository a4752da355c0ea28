/*
 * Renders an HTML table element and its children into a StringBuffer. Setters store attributes as
 * strings; integer setters such as border and cell spacing convert their argument to text first.
 * out() writes each non-null attribute, renders every child at level+1, and closes the table. The
 * constructor can add a border or a background color when the matching debug flags are on. A
 * private depth check counts how many tables enclose this one, keeping the deepest count in a
 * static field shared by all tables.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Represents an HTML table.
 *
 * Table elements contain columns, rows and cell headers
 * This basic class is common to both tabular and non-tabular tables
 * 
 *
 */

public class WnHtmlTableElement extends WnHtmlElement
{

	private static String getCopyright(){return "(C)Copyright Example Corp. 2000, 2001";}

	private String title = null;
	private String summary = null;
	private String width=null;
	private String border=null;
	private String frame=null;
	private String rules=null;
	private String cellspacing=null;
	private String cellpadding=null;

	// horiz alignment of this tag ( "left", "right", "center")
	private String align=null;
	private String bgcolor=null;
	private String height = null;
	/**
	 * Shared by every table instance and never reset, so it holds the deepest nesting seen so far
	 * in this class loader.
	 */
	private static int maxDepth = 0;
	private static final boolean debugMe = false;

	public WnHtmlTableElement(WnWebHelper wh, CmDataElement de, java.lang.String s){
		super(wh, de);
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog (2,(null != de ? de.getUser() : null),"\tWnHtmlTableElement.constructor");
		// The constructor's string argument becomes the summary attribute.
		setSummary(s);
		if(WnDebug.showBorders){
			setBorder(1);
		}
		
		if (WnDebug.showColors){
			// Starts from mid-grey, adds the data element's hash, then masks so each color byte
			// stays in a limited range. For a hash of 0x10, 0x808090 & 0xF0F0F7 gives 0x808090,
			// written as "#808090".
			int iColor=0x808080;  
			iColor+=de.hashCode();
			iColor &= 0xF0F0F7;	
			setBgcolor("#"+Integer.toHexString(iColor));
		}
	}

	public void out(StringBuffer s){out(s,0);}
	public void out (StringBuffer s, int level ){

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog (2,(null != dataElement ? dataElement.getUser() : null),"WnHtmlTableElement.out ");

		// A hidden table produces no output, children included.
		if (!isShown()) return;
		s.append("");
		indent(s,level);
		s.append("<table ");
		if (null != cssClass) s.append(" class='").append(cssClass).append("'");
		if (null != title) s.append(" title='").append(title).append("'");
		if (null != summary) s.append(" summary='").append(summary).append("'");
		if (null != width) s.append(" width='").append(width).append("'");
		if (null != height) s.append(" height='").append(height).append("'");
		if (null != border) s.append(" border='").append(border).append("'");
		if (null != frame) s.append(" frame='").append(frame).append("'");
		if (null != rules) s.append(" rules='").append(rules).append("'");
		if (null != cellspacing) s.append(" cellspacing='").append(cellspacing).append("'");
		if (null != cellpadding) s.append(" cellpadding='").append(cellpadding).append("'");
		if (null != align) s.append(" align='").append(align).append("'");
		// Adds '#' only when the value lacks one, as cells and rows do.
		if (null != bgcolor) 
			if (bgcolor.startsWith("#"))
				s.append(" bgcolor='").append(bgcolor).append("'");
			else
				s.append(" bgcolor='#").append(bgcolor).append("'");			
		
		s.append(">").append("");

		java.util.Enumeration eChildren = getChildrenEnum();
		while (eChildren.hasMoreElements()){
			WnHtmlElement we = (WnHtmlElement) eChildren.nextElement();
			// Children are indented one level deeper than the table tag.
			we.out(s,level+1);
		}
                indent(s,level);
		s.append("</table>").append("");
	}

	public void destroy(){
		super.destroy();

	}

	public void setTitle(String s) {
		title=s;
	}

	public String getTitle(){
		return title;
	}

	public void setSummary(String s) {
		summary=s;
	}

	public String getSummary() {
		return summary;
	}


	public void setWidth(String s) {
		width=s;
	}

	public String getWidth(){
		return width;
	}

	public void setHeight(String s) {
		height=s;
	}

	public String getHeight(){
		return height;
	}


	public void setBorder(int i) {
		// Stored as text, so setBorder(1) gives border='1'.
		border=i+"";
	}


	public String getBorder(){
		return border;
	}

	public void setFrame(String s ) {
		frame=s;
	}

	public String getFrame(){
		return frame;
	}

	public void setRules(String s){
		rules=s;
	}

	public String getRules(){
		return rules;
	}

	public void setAlign(String s) {
		align=s;
	}

	public String getAlign(){
		return align;
	}

	public void setBgcolor(String s){
		bgcolor=s;
	}

	public String getBgcolor(){
		return bgcolor;
	}
	public int getClassType(){return 240;}
	
	/**
	 * Apart from rows (class type 280), only elements passing the general check can be added;
	 * cells must go inside a row.
	 */
	protected boolean isChildAllowed(WnHtmlElement we){
		int c=we.getClassType();

		// table rows
		if (280==c) return true;
		if (generalHtmlElementsAllowed(c)) return true;
		return false;
	}


	public void setCellSpacing(int i){
		// Both spacing setters store their int as text. For example, 4 gives cellspacing='4'.
		cellspacing=i+"";
	}

	public void setCellPadding(int i) {
		cellpadding=i+"";
	}

	// Counts the enclosing tables and records the deepest nesting seen so far
	private void checkDepth() {
		// Walks from this table up through its parents and counts each ancestor of table type,
		// this one included. A table in a cell of a row of another table reaches 2.
		int mylevel	= 0;
		int oldMax = maxDepth;
		WnHtmlElement we = this;
		while (null != we){
			if (240==we.getClassType()) {
				mylevel++;
				if (mylevel>maxDepth) maxDepth = mylevel;
			}		
			we = (WnHtmlElement) we.getParent();
		}
		// Logs only when this call raised the maximum, so repeated checks at the same depth stay
		// quiet.
		if ((maxDepth > oldMax)&&UtTrace.isDiagnosticTraceEnabled())
		 WnDebug.wnLog (2,(null != dataElement ? dataElement.getUser() : null),
	                         "\tHtmlTable for "+((CmElement) dataElement).getTagName()+
"."+((CmElement) dataElement).getName()+" \t depth is "+mylevel+ " max is "+maxDepth);
	}

	/**
	 * Reporting block content lets a cell accept a table as a child.
	 */
	public boolean isBlockContent() {return true;}

}
