/*
 * Holds a fixed string and appends it verbatim when rendered. It ignores the indent level and
 * shown state, and accepts no children.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Represents a line of text.
 * Usually contained and produced by another tag, such as &lt;b&gt; or &lt;u&gt;
 *
 * 
 *
 */


public class WnHtmlTextElement extends WnHtmlElement{

	private static String getCopyright(){return "(C)Copyright Example Corp. 2000, 2001";}


	private String textToOut = null;

	/**
	 * Leaves the text null, so out() then appends the four characters "null".
	 */
	public WnHtmlTextElement(){}

	public WnHtmlTextElement(WnWebHelper wh, CmDataElement de, String s){
		super(wh, de);
		textToOut = s;
	}

	public void out(StringBuffer s,int level){

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog (2,(null != dataElement ? dataElement.getUser() : null),"WnHtmlTextElement.out");
		// The text is appended exactly as given, with no indentation.
		s.append(textToOut);
	}

	public int getClassType(){return 520;}

	protected boolean isChildAllowed(WnHtmlElement we){return false;}


}
