package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
* 	This class implements the single line text data entry input element 
* 	&lt;input type="Text"&gt;.
*
* @see WnHtmlElement
*
*/
public class WnHtmlTextInputElement extends WnHtmlInputElement {

	/** Default size of field */
	public static final int DEFAULT_SIZE = 20;
	/** Default maxLength value */
	public static final int DEFAULT_MAXLENGTH = 256;

	// Copyright information.
	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

/**
* WnHtmlTextInputElement constructor. Not for use by clients.
*/
	public WnHtmlTextInputElement() {
		super();
		// The base constructor runs first, so init can set type, size, maxlength and value on a
		// fully built element.
		init(
				WnHtmlTextInputElement.DEFAULT_SIZE, 
				WnHtmlTextInputElement.DEFAULT_MAXLENGTH,
				"");
	}

/**
* WnHtmlTextInputElement constructor.
*
* @param webhelper 	The web helper.
* @param data 	The corresponding CmDataElement data element.
* @param nSize 	The size of single line element.
* @param nMaxlength 	The maximum input length; negative selects the default.
* @param sValue 	The text value for the single line element.
*/
	public WnHtmlTextInputElement(WnWebHelper webhelper, 
					  			  CmDataElement data,
					  			  int nSize,
					  			  int nMaxlength,
					  			  String sValue) {
		super(webhelper, data);
		init(nSize, nMaxlength, sValue);
	}

/**
* Common initializer
*
*/
	public void init(int nSize, int nMaxlength, String sValue) {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlTextInputElement.init");
		setType("TEXT");
		setSize(nSize);
		// A negative maxlength becomes DEFAULT_MAXLENGTH, so -1 gives 256. Zero passes through
		// unchanged, and the size is never adjusted.
		setMaxlength(nMaxlength < 0 ? DEFAULT_MAXLENGTH : nMaxlength);
		setValue(sValue);
	}
	
/**
* update change in state of element
*
* @param rend ElementRenderer object
* @param s New state value
* @param idAction action id; 10 stores the new value
*
* @return true if update is successful
*/	

	public boolean updateState(WnWebRenderer rend, String s, int idAction)
		throws CmException {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != rend) ? rend.getUser() : null, "WnHtmlTextInputElement.updateStatesNewState=" + s);
		String sNewState = s;

		// A null state is replaced by the empty string, so setValue and any parent always receive
		// a non-null value.
		if (sNewState == null)
		{
			sNewState = "";
		}
		
		// Only action 10 changes the stored value. Every action, including 10, is still passed on
		// below.
		if (idAction == 10)
		{
			setValue(sNewState);
		}
				
		// Inside a WnMetaOpenEnum, the entry-update flag is set before delegating. The parent's
		// result is returned and commonUpdate is not called.
		if(this.getParent() != null && this.getParent() instanceof WnMetaOpenEnum){
			WnMetaOpenEnum metaOpenEnum = (WnMetaOpenEnum) this.getParent();
			metaOpenEnum.setEntryUpdate(true);
			return metaOpenEnum.updateState(rend, sNewState, idAction);
		} else if(this.getParent() != null && this.getParent() instanceof WnMetaDate){
			WnMetaDate date = (WnMetaDate) this.getParent();
			// The year-update flag is set before the date parent handles the state, as with the
			// open enum above.
			date.setYearUpdate(true);
			return date.updateState(rend, sNewState, idAction);
		} else{
			return commonUpdate(rend, sNewState, idAction);
		}
	}

/**
* render the Text Input element according to the html specification
*/
	public void out(StringBuffer sbOut, int indentCount) {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "WnHtmlTextInputElement.out type=" + getType());
		// A hidden element writes nothing, not even its indent.
		if (!isShown()) {
			return;
		}

		indent(sbOut, indentCount);
		String vt = new String();
		// A null value is written as an empty value attribute.
		if (null != getValue()) {
		  // Replace markup characters with their entities so the attribute stays intact
		  vt = encodeHtml(getValue());
		}
		else
		  vt = "";
		sbOut.append(WnHtmlInputElement.saHtmlTag[0]).append(" ");
		
		sbOut.append(WnHtmlInputElement.saHtmlTag[1]).append("\"").append(this.getType()).append("\" ");

		sbOut.append(WnHtmlInputElement.saHtmlTag[2]).append("\"").append(this.getName()).append("\" ");
		sbOut.append("id=").append("\"").append(getID()).append("\" "); 
		sbOut.append(WnHtmlInputElement.saHtmlTag[3]).append("\"").append(vt).append("\" ");
		sbOut.append(WnHtmlInputElement.saHtmlTag[5]).append("\"").append(this.getSize()).append("\" ");
		sbOut.append(WnHtmlInputElement.saHtmlTag[6]).append("\"").append(this.getMaxlength()).append("\" ");
		sbOut.append(WnHtmlInputElement.saHtmlTag[8]).append("\"").append(this.getAlign()).append("\" ");
		// The title attribute is written only when a tooltip exists, and it is escaped like the
		// value.
		if (null != getTooltip()) {
			sbOut.append(WnHtmlInputElement.saHtmlTag[9]).append("\"").append(encodeHtml(this.getTooltip())).append("\" ");
		}
		sbOut.append(WnHtmlInputElement.saHtmlTag[10]).append("");		
	}

	/**
	 * Escapes the five markup characters and returns null for null input. For example, a<"b"
	 * becomes a&lt;&quot;b&quot;.
	 */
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
	* Get class type
	*/
	public int getClassType() {
		return 260;
	}

/**
* Determine valid children.  The default is to not allow any children.
*
* @return boolean true if this is a valid parent for type
*/
	protected boolean isChildAllowed(WnHtmlElement webElement) {
		// A text input takes no children.
		return false;
	}
}
