package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrLog;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRendererContainer;

/**
 * This class is responsible for creating a logout anchor. 
 * That is, it's an anchor that has the text of the word logout.
 *
 *
 */

public class WnHtmlLogoutAnchor extends WnHtmlAnchorElement {
	/**
	 * getCopyright
	**/
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	private final static String CLAS = "WnHtmlLogoutAnchor";	

	/**
	 * Constructor 
	 */
	public WnHtmlLogoutAnchor(WnWebHelper helper, 
				                CmDataElement dataElement)
	{	 
		super(helper, dataElement, "", "");
		
		CmUser user	= (WnUser)dataElement.getUser();
                String altText = user.getString ("com.ibm.webnav.html32.WnHtml32MRI","019");
                setText (altText);
		
        String rcTag = "WnWebRC_";
		try
		{
			String id = ((WnWebRendererContainer)dataElement.getRenderer ().getRendererContainer ()).getID ();
			rcTag += id;
		}
		catch (NullPointerException npe)
		{
			DrLog.log (4, user,CLAS+"could not resolve renderer container if", npe);		
		}
		setHref ("WnServlet?WnLogout.x=selected&WnRCID=" + rcTag );
	}
	/**
	 * Method autoAssignId.
	 * @see com.ibm.webnav.html32.WnHtmlElement#autoAssignId()
	 */
	public boolean autoAssignId ()
	{
		return false;
	}
}
