package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.Enumeration;

/**
* 	This class implements the Unordered List element 
* 	&lt;ul style="..."&gt;.
*
* @see WnHtmlElement
*
*/
public class WnHtmlUlistElement extends WnHtmlElement {

	public static final String DEFAULT_STYLE = "list-style-type: none";

/* 	Static html tag delimiters */
	protected static String[] saHtmlTag = null;
	
	/**
	 * init sets the style to DEFAULT_STYLE again. Call setStyle after construction to change it.
	 */
	protected String style = DEFAULT_STYLE;
	
/* 	Constants. */
	// Tag open start delimiter.
	protected static final int ULIST_TAG_OPEN_START = 0;
	// Tag style delimiter.
	protected static final int ULIST_TAG_OPEN_STYLE = 1;
	// Tag title delimiter.
	protected static final int ULIST_TAG_OPEN_TITLE = 2;
	// Tag open end delimiter.
	protected static final int ULIST_TAG_OPEN_END = 3;
	// Tag close delimiter.
	protected static final int ULIST_TAG_CLOSE = 4;
	// Length.
	protected static final int ULIST_TAG_LENGTH = 5;
	
	// Copyright information.
	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

/**
* WnHtmlUlistElement constructor. Not for use by clients.
*/
	public WnHtmlUlistElement() {
		super();
		init();
	}

/**
* WnHtmlUlistElement constructor.
*/
	public WnHtmlUlistElement(WnWebHelper webhelper, 
					  			  CmDataElement data) {
		super(webhelper, data);
		init();
	}

/**
* Common initializer
*/
	 public void init() {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlUlistElement.init");
		// The tag table is built once and shared by every list. It is published only after all
		// five entries are set.
		if (saHtmlTag==null) {
/* 	Build the tag characters for outputting the Ulist. */
			String saHtmlTag[] = new String[ULIST_TAG_LENGTH];
			saHtmlTag[ULIST_TAG_OPEN_START] = "<ul ";
			saHtmlTag[ULIST_TAG_OPEN_STYLE] = "style=";
			saHtmlTag[ULIST_TAG_OPEN_TITLE] = "title=";
			saHtmlTag[ULIST_TAG_OPEN_END] = ">";
			saHtmlTag[ULIST_TAG_CLOSE] = "</ul>";
			WnHtmlUlistElement.saHtmlTag = saHtmlTag;
		}
		setStyle(WnHtmlUlistElement.DEFAULT_STYLE);
	}
	
/**
* render the Ulist element according to the html specification
*/
	public void out(StringBuffer sbOut, int indentCount) {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "WnHtmlUlistElement.out ");
		// A hidden list writes neither its own tags nor any children.
		if (!isShown()) {
			return;
		}
		
		sbOut.append("\n");
		indent(sbOut, indentCount);

		sbOut.append(saHtmlTag[ULIST_TAG_OPEN_START]).append(" ");

		sbOut.append(saHtmlTag[ULIST_TAG_OPEN_STYLE]).append("\"").append(getStyle()).append("\" ");
		
		if (null != getTooltip()) {
			// The tooltip is escaped so quotes in it keep the title attribute intact.
			sbOut.append(saHtmlTag[ULIST_TAG_OPEN_TITLE]).append("\"").append(encodeHtml(this.getTooltip())).append("\" ");
		}

		sbOut.append(saHtmlTag[ULIST_TAG_OPEN_END]);
		
		// Children are written in enumeration order, one indent level deeper. The closing tag
		// returns to the list's own level.
		Enumeration hElements = getChildrenEnum();
		while (hElements.hasMoreElements())  {
			WnHtmlElement he = (WnHtmlElement) hElements.nextElement();
			he.out(sbOut, indentCount+1);
		}
		
		indent(sbOut, indentCount);
		sbOut.append(saHtmlTag[ULIST_TAG_CLOSE]).append("");
		sbOut.append("\n");
	}

	private static String encodeHtml(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

/**
* Destructor 
*/
	public void destroy() {
		// After destroy, getStyle returns null.
		style = null;
		super.destroy();
	}
	
/**
* Style tag attribute
*
* @param theStyle String, the CSS style text
*/
    public void setStyle(String theStyle) {    	       	 	    	 
       	 style = theStyle;     	  
    } 
    
/**
* Style tag attribute
*
* @return  String
*/
    public String getStyle() {
     	 return style;    	 
    }
    
	/**
	* Get class type
	*/
	public int getClassType() {
		return 281;
	}

/**
* Determine valid parents.  
*
* @return boolean true if this is a valid parent for type
*/
	protected boolean isChildAllowed(WnHtmlElement webElement) {
		// Class type 282 is accepted directly. Any other type must pass the general element check.
		int iClassType = webElement.getClassType();
		// LI is the direct child
		if (282 == iClassType) {
			return true;
		}
		// Type is fully nested.
		if (generalHtmlElementsAllowed(iClassType)) {
			return true;
		}
		
		return false;
	}
	
	/**
	* This is a list container type
	*
	*/
	public boolean isListContent()
	{
		return true;
	}
}
