package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
* 	This class implements the Title element 
* 	&lt;title&gt;.
*
* @see WnHtmlElement
*
*/
public class WnHtmlTitleElement extends WnHtmlElement {

	/**
	 * Title used by the no-argument constructor.
	 */
	public static final String DEFAULT_TITLE = "WebNav v1.0: Unnamed";

/* 	Static html tag delimiters */
	protected static String[] saHtmlTag = null;
	
	protected String sTitle = null;
	
/* 	Constants. */
	// Tag start delimiter.
	protected static final int TITLE_TAG_START = 0;
	// Tag end delimiter.
	protected static final int TITLE_TAG_END = 1;
	// Length.
	protected static final int TITLE_TAG_LENGTH = 2;
	
	// Copyright information.
	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

/**
* WnHtmlTitleElement constructor. Not for use by clients.
*/
	public WnHtmlTitleElement() {
		super();
		init(
				WnHtmlTitleElement.DEFAULT_TITLE);
	}

/**
* WnHtmlTitleElement constructor.
*/
	public WnHtmlTitleElement(WnWebHelper webhelper, 
					  			  CmDataElement data,
					  			  String sNewTitle) {
		super(webhelper, data);
		init(sNewTitle);
	}

/**
* Common initializer
*/
	 public void init(String sTitle) {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlTitleElement.init");
		// The tag table is built once and shared by every instance. The static field is assigned
		// only after the local array is filled, so it never refers to a partly filled table.
		if (saHtmlTag==null) {
/* 	Build the tag characters for outputting the title. */
			String saHtmlTag[] = new String[TITLE_TAG_LENGTH];
			saHtmlTag[TITLE_TAG_START] = "<title> ";
			saHtmlTag[TITLE_TAG_END] = "</title>";
			WnHtmlTitleElement.saHtmlTag = saHtmlTag;
		}
/* 	sTitle. */
		setTitle(sTitle);
	}
	
/**
* render the Title element according to the html specification
*/
	public void out(StringBuffer sbOut, int indentCount) {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "WnHtmlTitleElement.out ");
		indent(sbOut, indentCount);

		sbOut.append(saHtmlTag[TITLE_TAG_START]);
	
		// The title is escaped so markup characters in it cannot end the title element early.
		sbOut.append(encodeHtml(getTitle()));

		sbOut.append(saHtmlTag[TITLE_TAG_END]).append("");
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
		sTitle = null;
		super.destroy();
	}
	
/**
* Set title for page
*
* @param sNewTitle String 
*/
    public void setTitle(String sNewTitle) {    	       	 	    	 
       	 sTitle = sNewTitle;     	  
    } 
    
/**
* Get page title
*
* @return String page title
*/
    public String getTitle() {
     	 return sTitle;    	 
    }
    
	/**
	* Get class type
	*/
	public int getClassType() {
		return 270;
	}

/**
* Determine valid parents.  
*
* @return boolean true if this is a valid parent for type
*/
	protected boolean isChildAllowed(WnHtmlElement webElement) {
/* Same children as Head. */
		int iClassType = webElement.getClassType();
		// Head content is accepted before the general element check.
		if (webElement.isHeadMiscContent()) {
			return true;
		}
		
	if (generalHtmlElementsAllowed(iClassType)) {
		return true;
	}
	
		return false;
	}
	
	/**
	* No id is assigned automatically.
	*
	*/
	public boolean autoAssignId()
	{
		// Titles never get an automatic id.
		return false;
	}
	
	/**
	* This is head section content
	*
	*/
	public boolean isHeadContent()
	{
		return true;
	}
}
