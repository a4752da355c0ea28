package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrDataItemLayout;
import com.ibm.mdr.DrRenderer;

/**
 * Defines the layout rules for all number elements.  General
 * layout rules for data components are defined
 * in this class and implemented in the parent.  Methods can be overriden
 * if your rendering requires a different policy.
 */
public class DrNumberLayout extends DrDataItemLayout
{

	/**
	 * Uses the general data-item layout unchanged.
	 */
	public void layout(CmDataElement elt, DrRenderer r)
	{
		super.layout(elt, r);
	}

}
