/*
 * Renders a form element as an HTML form tag with quoted action, method and enctype attributes,
 * followed by its child elements and a closing tag. The constructors call init, which sets those
 * three properties, fills the shared tag-fragment table on first use and caches the GUI context of
 * the data element's renderer. out uses the data element's WnUser to decide two things: whether to
 * emit inline script helpers, and how to render children for some browsers. It adds a hidden
 * refresh field when a positive refresh interval is configured, and a jump anchor when the cached
 * context has no target data element.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;

//****************************************************
public class WnHtmlFormElement extends WnHtmlElement {

   //----------------------------------------------------------------------------
	//Method property values
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	//Constants
	public static final String DEFAULT_METHOD = METHOD_POST;
	public static final String DEFAULT_ENC = "application/x-www-form-urlencoded";
	public static final String DEFAULT_ACTION = "";

	//tag fragments, built once in init()
	protected static String[] saHtmlTag = null;	
	/**
	 * The three properties start at the defaults, and every constructor overwrites them through
	 * init.
	 */
	protected String sMethod = DEFAULT_METHOD;
	protected String sEnc = DEFAULT_ENC;
	protected String sAction = DEFAULT_ACTION;

	//Indices into saHtmlTag
	protected static final int FORM_TAG_OPEN_START = 0;
	protected static final int FORM_TAG_OPEN_ACTION = 1;
	protected static final int FORM_TAG_OPEN_METHOD = 2;
	protected static final int FORM_TAG_OPEN_ENC = 3;
	protected static final int FORM_TAG_OPEN_TITLE = 4;
	protected static final int FORM_TAG_NAME = 5;
	protected static final int FORM_TAG_OPEN_END = 6;
	protected static final int FORM_TAG_CLOSE = 7;
	/**
	 * Size of saHtmlTag; each index constant above it names one slot.
	 */
	protected static final int FORM_TAG_LENGTH = 8;

	//refresh interval value meaning "no refresh configured"
	protected static final long DISABLE_REFRESHINTERVAL = -1L;
	//----------------------------------------------------------------------------

	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	//----------------------------------------------------------------------------
	public WnHtmlFormElement () {
		// Uses an empty action, POST and URL-encoded form data; no helper or data element is
		// passed here.
		init(DEFAULT_ACTION, DEFAULT_METHOD, DEFAULT_ENC);
	}
	//----------------------------------------------------------------------------
	//---- helper ref-----------------------
	public WnHtmlFormElement (
		WnWebHelper _helper,
		CmDataElement _dataElement,
		String strAction,
		String strMethod,
		String strEnc) {
		super(_helper,_dataElement);
		init(strAction, strMethod, strEnc);
	}

	//----------------------------------------------------------------------------
	public WnHtmlFormElement (
		WnWebHelper _helper,
		CmDataElement _dataElement,
		String strAction) {
		super(_helper,_dataElement);
		init(strAction, DEFAULT_METHOD, DEFAULT_ENC);
	}
	//----------------------------------------------------------------------------
	public void init(String strAction, String strMethod, String strEnc) {
		
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement)?dataElement.getUser():null, "\tWnHtmlFormElement.init action=" + strAction);

		// The table is static, so the first instance fills it and every later instance reuses it
		// unchanged.
		if (saHtmlTag == null) {
			saHtmlTag = new String[FORM_TAG_LENGTH];
			saHtmlTag[FORM_TAG_OPEN_START] = "<form ";
			saHtmlTag[FORM_TAG_OPEN_ACTION] = "action=";
			saHtmlTag[FORM_TAG_OPEN_METHOD] = "method=";
			saHtmlTag[FORM_TAG_OPEN_ENC] = "enctype=";
			saHtmlTag[FORM_TAG_OPEN_TITLE] = "title =";
			saHtmlTag[FORM_TAG_NAME] = "name=";
			saHtmlTag[FORM_TAG_OPEN_END] = ">";
			saHtmlTag[FORM_TAG_CLOSE] = "</form>";

		}

		//set properties
		setAction(strAction);
		setMethod(strMethod);
		setEnc(strEnc);
		
		WnGuiContext context;
		WnWebRenderer rendy;
		// guiContext is declared further down but its initializer runs before any constructor
		// body, so the value stored here is kept. If there is no data element or no renderer,
		// guiContext stays null and out writes no jump anchor.
		CmDataElement dataEl = this.getDataElement(); 
		if (dataEl != null) {
			rendy = (WnWebRenderer)dataEl.getRenderer();
			if (rendy != null) {
				context = (WnGuiContext)rendy.getGuiObject();
				guiContext = context;
			}	
		}	
	}
	//----------------------------------------------------------------------------
	private WnGuiContext guiContext = null;
	private static String jumpString = "#spot";
	static {
		// Strips the leading hash once at class load, so the anchor written by out is named with
		// the bare word "spot".
		if (jumpString.startsWith("#")) {
			jumpString =  jumpString.substring(1);
		}
	}
	
	//----------------------------------------------------------------------------
	public void out(StringBuffer sb, int iTabs) {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement)?dataElement.getUser():null, "WnHtmlFormElement.out");

		//if it's not shown, bag it!
		if(! isShown()) {
			// A hidden form writes nothing, not even indentation or its closing tag.
			return;
		}

		//build tabs according to depth
		indent(sb, iTabs);

	 // out needs a data element whose user is a WnUser; that user also picks the child rendering
	 // path below.
	 WnUser user = (WnUser)dataElement.getUser();

		// Without server-side font support, two script helpers are written before the form.
		// myclick sets the named field of the first form on the page to "2" and submits that form.
		// myOpenNewWindow opens a URL in a named window. Both return false.
		if (!user.hasServerSideFontSupport()){
			
		 sb.append("<script>\r\n");
		 sb.append("<!-- \r\n");
		 sb.append("function myclick(oName){ \r\n");
		 sb.append("   var oHidden = eval(\"document.forms[0].\"+oName); \r\n");
		 sb.append("   oHidden.value = \"2\"; \r\n");
		 sb.append("   document.forms[0].submit(); \r\n");
		 sb.append("   return false; \r\n");
		 sb.append("} \r\n\r\n");
		 sb.append("function myOpenNewWindow(oURL,sName){ \r\n");
		 sb.append("   window.open(oURL,sName); \r\n");
		 sb.append("   return false; \r\n");
		 sb.append("} \r\n");
		 sb.append("//--> \r\n");
		 sb.append("</script> \r\n");
		}
		
		//build out forms tag
		sb.append(saHtmlTag[FORM_TAG_OPEN_START]).append(" ");
		sb.append(saHtmlTag[FORM_TAG_OPEN_ACTION]).append("\"").append(getAction()).append("\" ");
		sb.append(saHtmlTag[FORM_TAG_OPEN_METHOD]).append("\"").append(getMethod()).append("\" ");
		sb.append(saHtmlTag[FORM_TAG_OPEN_ENC]).append("\"").append(getEnc()).append("\" ");
		//tooltip is written as the title
		if (null != getTooltip()) {
			// Title and name are written only when non-null; the tooltip becomes the title.
			sb.append(saHtmlTag[FORM_TAG_OPEN_TITLE]).append("\"").append(getTooltip()).append("\" ");
		}
		if (null != getName()) {
			sb.append(saHtmlTag[FORM_TAG_NAME]).append("\"").append(getName()).append("\" ");
		}

		sb.append(saHtmlTag[FORM_TAG_OPEN_END]).append("");

		// The hidden refresh field is written only when a positive interval is found.
		String interval = null;
		// Only look up the refresh interval when the user has one configured
		if ((null != dataElement) && (
		    ((WnWebRenderer)dataElement.getRenderer()).getUser().getCfgRefreshInterval()
		    != DISABLE_REFRESHINTERVAL))
		    {
			// The interval is read from the REFRESHINTERVAL style property of the renderer's data
			// group element, but only when the user's configured interval is not -1.
			interval = ((CmDataElement)((WnWebRenderer)dataElement.getRenderer()).getDataGroupElement()).getStyleProperty("REFRESHINTERVAL");
	
			// Ignore values that are not positive numbers.
			try
			{
					// A null or non-numeric property makes parseLong throw NumberFormatException,
					// so it is cleared like a non-positive one. For example "30" is kept, while
					// "0", "-5" and "abc" all become null.
					if (Long.parseLong(interval) <= 0) {
						interval = null;
					}
			} catch (NumberFormatException e) {
				interval = null;
			}
		}
        
		if(null != interval)
		{
			// Only the interval's presence matters here; the field always starts with the value
			// "false" and the interval itself is not written.
			sb.append("<input type=\"hidden\" name=\"");
			sb.append("WnCliRefresh");
			sb.append("\" value=\"false\" id=\"");
			sb.append("WnCliRefresh");
			sb.append("\" />");
		}
		
		if(guiContext != null && guiContext.getTargetDataElement() == null) { 
			// The anchor is rendered inside the form at the form's own indent depth, before any
			// child.
			WnHtmlAnchorElement an = new WnHtmlAnchorElement(jumpString);
			an.setText("");
			an.out(sb,iTabs); 
		}

		//-----------------------
		//Write out children
		Enumeration en = getChildrenEnum();

		while (en.hasMoreElements()) {
			WnHtmlElement child = (WnHtmlElement)en.nextElement();
			// For browser types 10 or 30 below version 5.0, a child that is a table nested more
			// than 5 levels deep is rendered through WnArrayContainer. Every other child is
			// rendered normally, one tab deeper.
			if(user.getClientBrowserType()==10 || user.getClientBrowserType()==30 ) {
				if (user.getClientBrowserVersion() < 5.0 && WnArrayContainer.isTable(child, false, true) && WnArrayContainer.tableDepth(child) > 5 ) {
					WnArrayContainer arrayc = new WnArrayContainer(child,1);
					arrayc.out(sb);
				} else {
					child.out(sb, iTabs + 1);
				}
			} else {
				child.out(sb, iTabs + 1);
			}
		}
		//-----------------------

		indent(sb, iTabs);
		// The closing tag is indented to the same depth as the opening tag.
		sb.append(saHtmlTag[FORM_TAG_CLOSE]).append("");


	}
	//----------------------------------------------------------------------------
	public void destroy() {
		sMethod = null;
		sAction = null;
		sEnc = null;
		// The form's own strings are cleared before the superclass releases the rest of the
		// element.
		super.destroy();
	}

	//----------------------------------------------------------------------------
	public void setMethod(String sMethod) {
		this.sMethod = sMethod;
	}
	//----------------------------------------------------------------------------
	public String getMethod() {
		return sMethod;
	}
	//----------------------------------------------------------------------------
	public void setAction(String sAction) {
		this.sAction = sAction;
	}
	//----------------------------------------------------------------------------
	public String getAction() {
		return sAction;
	}
	//----------------------------------------------------------------------------
	public void setEnc(String sEnc) {
		this.sEnc = sEnc;
	}
	//----------------------------------------------------------------------------
	public String getEnc() {
		return sEnc;
	}
	//----------------------------------------------------------------------------
	public int getClassType() {
		return 100;
	}
	//----------------------------------------------------------------------------
	/** Decides whether an element may be nested in the form.
	  * @return  true if item is allowed as a child
	  * @param objChild  child to determine whether allowed.
	  */
	protected boolean isChildAllowed(WnHtmlElement objChild) {
		int htmlClass;

		// A child is allowed if it is block or text content, or if its class type passes
		// generalHtmlElementsAllowed; everything else is rejected.
		htmlClass = objChild.getClassType();
	
		if (objChild.isBlockContent() || objChild.isTextContent()) {
			return true;
		}
		// top-lev constructs
		if (generalHtmlElementsAllowed(htmlClass)) {
			return true;
		}
		return false;
	}
	//----------------------------------------------------------------------------
	public boolean isBlockContent(){
	    // Because this returns true, a form element itself passes the block-content test of this
	    // form's isChildAllowed.
	    return true;
	}
}
