package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.Enumeration;

/**
 * <b>Class Purpose:</b>
 * <br>Container that renders only its children, without a tag of its own.
 */
public class WnMetaCollectionElement extends WnHtmlElement {
				
// Copyright information.
	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	
/**
* WnMetaCollectionElement constructor. Not for use by clients.
*/
	public WnMetaCollectionElement() {
		super();
		init();
	}

/**
* WnMetaCollectionElement constructor.
*/
	public WnMetaCollectionElement(WnWebHelper webhelper, 
									CmDataElement data) {
		super(webhelper, data);
		init();
	}

/**
* Common initialization
*/
	private void init() {		
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnMetaCollection.init");
	}

/**
* Destructor
*/
	public void destroy() {
		super.destroy();
	}
	
/**
* out
* Arguments: StringBuffer
*/
	public void out(StringBuffer sbOut, int indent ) {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "WnMetaCollection.out");
		// Hiding the collection hides all of its children.
		if (!isShown()) {
			return;
		}
		Enumeration hElements = getChildrenEnum();
		while (hElements.hasMoreElements())  {
			WnHtmlElement he = (WnHtmlElement) hElements.nextElement();
			// Children are indented one level deeper even though the collection writes no tag of
			// its own.
			he.out(sbOut, indent+1);
		}
	}
    
/**
* Get class type
*/
    public int getClassType() {
    	return 293;
    }
	
/**
* Determine valid parents, allow anything.
*
* @return boolean true if this is a valid parent for type
*/
	protected boolean isChildAllowed(WnHtmlElement webElement) {
		// Accepts any child.
		return true;
	}
	
}
