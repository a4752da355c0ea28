/*
 * Base for elements that write a CSS style block: a subclass stores the rule text with setArgs,
 * and out wraps that text in a style element with CRLF line breaks. No children are accepted and
 * no ID is auto-assigned.
 */
package com.ibm.webnav.html32;

public abstract class WnHtmlCSSElement extends WnHtmlElement {

	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
	
	protected String sArgs = null;
	
	protected void setArgs(String aArgs){
		sArgs = aArgs;
	}
	
	//no children are allowed
	protected boolean isChildAllowed(WnHtmlElement oChild){
		return false;
	}
	
	public boolean isHeadMiscContent(){
		return true;
	}
	
	public boolean autoAssignId(){
		return false;
	}
	
	public void out(StringBuffer oBuf, int iIndentLevel){
		oBuf.append( "<style type=\"text/css\">\r\n");
		oBuf.append( sArgs).append("\r\n");
		oBuf.append( "</style>\r\n");
	}
	
	public void destroy(){
		super.destroy();
	}
}
