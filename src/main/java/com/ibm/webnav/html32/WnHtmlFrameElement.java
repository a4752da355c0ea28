/*
 * Renders a FRAME element from a generic element: the tag name, then the raw attributes, then a
 * quoted src attribute, then its children and a closing tag. The source is kept apart from the
 * attributes so that it can be set and read on its own.
 */
package com.ibm.webnav.html32;

import java.util.Enumeration;

public class WnHtmlFrameElement
	extends WnHtmlGenericElement {

	//------------------------------------------------------
	protected String sSrc = null;

	//------------------------------------------------------
	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
	
	//------------------------------------------------------
	public WnHtmlFrameElement(String _sSrc, String _sAttribs) {
		super("FRAME", _sAttribs);
		sSrc = _sSrc;
	}
	//------------------------------------------------------
	public void out(StringBuffer sb, int iTabs) {
		// Unlike the generic out, this writes the tag even when a name starts with WN_, ignores
		// the singular flag and appends no text. Attributes come first and src last, each followed
		// by a space.
		sb.append("<").append(sElementName).append(" ");
		if (sbAttribs != null) {
			sb.append(sbAttribs).append(" ");		
		}
		if (sSrc != null) {
			sb.append("src=").append("\"").append(sSrc).append("\"").append(" ");		
		}
		
		sb.append(">");
		//-----------------------
		//Write out children
		Enumeration en = getChildrenEnum();

		while (en.hasMoreElements()) {
			WnHtmlElement child = (WnHtmlElement)en.nextElement();
			child.out(sb, iTabs + 1);
		}
		//-----------------------
		sb.append("</").append(sElementName).append(">");
	}
	//------------------------------------------------------
	public void destroy(){
		// The source is cleared before the superclass releases its state and may hand the object
		// back to the pool.
		sSrc = null;
		super.destroy();
	}
	//------------------------------------------------------
	public int getClassType(){
		return 540;
	}
	//------------------------------------------------------
	public void setSrc(String _sSrc){
	 sSrc = _sSrc;
	}
	//------------------------------------------------------
	public String getSrc(){
	 return sSrc;
	}
	//------------------------------------------------------
}
