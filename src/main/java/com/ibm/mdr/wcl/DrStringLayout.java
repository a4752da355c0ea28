package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrDataItemLayout;
import com.ibm.mdr.DrRenderer;

/**
 * Class <code>DrStringLayout</code> extends
 * <code>DrDataItemLayout</code>.
 * <p>
 * @see DrRenderer
 */
public class DrStringLayout extends DrDataItemLayout {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2000-2002";

	/**
	 * Lays out the given string element using the default data item layout.
	 * <p>
	 * @param tag the element to lay out
	 * @param wr the renderer that connects all the layouts,
	 * controls, and creators
	 */
	public void layout(CmDataElement tag, DrRenderer wr ) {
		// Strings need no layout of their own; everything goes to the default data item layout.
		super.layout(tag, wr);
	}
} // DrStringLayout
