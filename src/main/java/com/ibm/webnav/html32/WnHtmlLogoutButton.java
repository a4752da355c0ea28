package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmUser;
import com.ibm.webnav.ui.WnImageURLEncoder;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;

import java.awt.Color;

import javax.servlet.http.HttpServletResponse;

/**
 * This class is responsible for creating the image used to display the logout button.
 *
 */

public class WnHtmlLogoutButton extends WnHtmlImageElement implements WnMriKeys
{
	// Member variables

	WnImageURLEncoder encoder = null;
	WnUser user = null;

	/**
	 * getCopyright
	 */
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	public WnHtmlLogoutButton( WnUser user, boolean tabbed)
	{
		init(user, tabbed);
	}

	public WnUser getUser()
	{
		return user;
	}

	private void init (WnUser user, boolean tabbed)
	{
		boolean ldapMode = false;
		
		// application mode 1 is the LDAP mode
		if ( WnUtilities.getApplicationMode() ==  1 )
		{
			ldapMode = true;
		}
		
		// Create a new encoder
		encoder = new WnImageURLEncoder(user);

		// save user
		this.user = user;

		CmUser cmUser = (CmUser) user;
		String logoutText = cmUser.getString("com.ibm.webnav.html32.WnHtml32MRI", "019");
		setAltText(logoutText);
		setTooltip(logoutText); 	
		
		setAlign("absmiddle");
		encoder.setText(logoutText);

		if (tabbed)
		{
			// if the logout button is on the tabbedpane console 
			// then set the text color as white and background color same as console

			encoder.setColor(WnWebUtils.colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_TEXT"));
			encoder.setBgColor(WnWebUtils.colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_BGCOLOR"));
		}
		else if (ldapMode == true)
		{
			// If the logout button is on the LDAP Referral settings Console  
			// then set the text color as Black and background color same as console

			encoder.setColor(WnWebUtils.colorBuilder.getColor("LDAP_CONSOLE_ACTION_TEXT"));
			encoder.setBgColor(WnWebUtils.colorBuilder.getColor("LDAP_CONSOLE_ACTION_BGCOLOR"));
		}
		else 
		{  
			encoder.setColor(WnWebUtils.colorBuilder.getColor("LOGOUT_TEXT"));
			encoder.setBgColor(WnWebUtils.colorBuilder.getColor("LOGOUT_BGCOLOR"));
		}
	}

	/**
	 * Set the servlet response from the rendering thread
	 * @param response the HTTP servlet response
	 */
	public void setServletResponse(HttpServletResponse response)
	{
		encoder.setServletResponse(response);
	}

	/**
	 * Output the final HTML image url
	 * @param sb the buffer receiving the HTML output
	 * @param indentLevel the amount to indent the output
	 */
	public void out(StringBuffer sb, int indentLevel)
	{
		// Encode the url
		String imgURL= encoder.encode();

		// Set the src
		setSrc(imgURL);

		super.out(sb, indentLevel);
	}

	public boolean autoAssignId ()
	{
		return false;
	}

	public int getClassType()
	{
		return 130;
	}

	protected boolean isChildAllowed(WnHtmlElement newChild)
	{
		return false;
	}

	public Color getColor ()
	{
		return encoder.getColor();
	}

}
