/*
 * Supplies an empty layout for action-group elements: layout takes the element and renderer and
 * does nothing.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrContainerLayout;
import com.ibm.mdr.DrRenderer;

	public class DrActiongroupLayout extends DrContainerLayout 
	{
	  //Copyright string
      public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";

	  public void layout (CmDataElement ia, DrRenderer wc)
	  {
      }
	}
