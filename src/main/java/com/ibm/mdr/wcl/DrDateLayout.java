/*
 * Lays out a date data item with no behaviour of its own: the constructor and layout only forward
 * to DrDataItemLayout.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrDataItemLayout;
import com.ibm.mdr.DrRenderer;

public class DrDateLayout extends DrDataItemLayout
{
	private static final String CLAS = "DrDateLayout";
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	public DrDateLayout()
	{
		super();
	}

	public void layout(CmDataElement ic, DrRenderer renderer)
	{
		super.layout(ic, renderer);
	}
}
