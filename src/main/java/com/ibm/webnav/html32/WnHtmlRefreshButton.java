package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/** <code>WnHtmlRefreshButton</code> is used to display a refresh button on a web page 
 *  and is used in our progress bar dialog.
 * @see com.ibm.webnav.html32.WnMetaHtmlImageElement
 */
public class WnHtmlRefreshButton extends WnMetaHtmlImageElement implements WnMriKeys
{

	  private static String getCopyright()
      {
	    return "(C)Copyright IBM Corp. 2000, 2001";
      }

	  WnMetaHtmlImageElement encoder = null;
	  WnHtmlFontElement progressbar = null;

	  /**
	   * Constructor for WnHtmlRefreshButton
	   * @param user
	   * @param whelper
	   * @param dataElement
	   */
	  public WnHtmlRefreshButton( WnUser user, WnWebHelper whelper, CmDataElement dataElement) 
	  {
		super( user, whelper, dataElement);

		init(user, whelper, dataElement);
	  }
	  /**
	   * Init this <code>WnHtmlRefreshButton</code>.
	   */
	  private void init(WnUser user, WnWebHelper whelper, CmDataElement dataElement)
	  {
		// The user must be a CmUser; the legend and alt text come from the WnHtml32MRI strings.
		String LEGEND_TEXT = ((CmUser)user).getString("com.ibm.webnav.html32.WnHtml32MRI","032");
		String ALT_LEGEND_TEXT = ((CmUser)user).getString("com.ibm.webnav.html32.WnHtml32MRI","033");

		setText(LEGEND_TEXT);
		setAltText(ALT_LEGEND_TEXT);
		setColor(WnWebUtils.colorBuilder.getColor("PROGRESS_REFRESH_TEXT"));
		setBgColor(WnWebUtils.colorBuilder.getColor("PROGRESS_REFRESH_BGCOLOR"));
		setBorder(1);
		setActionType(1);
		setSubmitAction(true);
		setUseGrid(false);
		}
	  /**
	   * Unlike the other elements here, the refresh button has an ID generated for it.
	   */
	  public boolean autoAssignId () {
		return true;
	  }
	   /**
		 * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
		 */
	  public int getClassType()
	  {
		return 291;
	  }
	  /**
	   * @see com.ibm.webnav.html32.WnHtmlElement#isChildAllowed(WnHtmlElement)
	   */
	 protected boolean isChildAllowed(WnHtmlElement child)
	 {
		 return false;
	 }
	  /**
	   * Calculates the progress that has been completed and outputs that progress
	   * as a percentage.
	   * 
	   * @param sNewState
	   * @return always true
	   */
	  public boolean updateState(WnWebRenderer renderer, String sNewState, int depth) 
        throws CmException {
		if (UtTrace.isDiagnosticTraceEnabled()) 
		{
		  WnDebug.wnLog(2, null != renderer ? renderer.getUser() : null, "WnHtmlRefreshButton.updateState (noop); "
						+ "depth=" + depth + ", sNewState=" + sNewState);
		}
		boolean noop = true;

		// The jump spot is set before the type check, so it is set even when the data element is
		// not a number.
		CmDataElement dataElement = (CmDataElement) getDataElement();
		WnWebUtils.setJumpSpot(dataElement, this);
		// A type 26 data element is cast to CmNumberElement, and the helper to WnNumberBean.
		// setProgressFontElement must have been called first, otherwise progressbar is null here.
		if(dataElement.isOfType(26)){
			CmNumberElement ele = (CmNumberElement)dataElement;
			String percentage = ((WnNumberBean)getHelper()).calculateProgressPercentage(ele);
			//set the percentage out through the font element
			progressbar.setText(percentage);
		}
		else {
			// A data element that is not a number only logs a warning, and the progress text keeps
			// its last value.
			if (UtTrace.isWarningTraceEnabled()) {
                WnDebug.wnLog(4, null != renderer ? renderer.getUser() : null, 
                              "WnHtmlRefreshButton.updateState this refresh button data element was not a number");
      		}
		}

		if (10 == depth) {
		  noop = true;
		}
		if (20 == depth) {
		  noop = true;
		}
		return noop;
	  }

	  /**
	   * @param progressbar
	   */
	  public void setProgressFontElement(WnHtmlFontElement progressbar) {
		this.progressbar = progressbar;

	  }
}
