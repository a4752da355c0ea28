package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmTreeElement;

/*
*	This class stores information for the tree that doesn't change, so that it need only be 
*	set once for the whole tree.
*	Stores:
*		-reference to right side of the tree
*		-current focus node
*		-isNav boolean to know if it is the navigation tree
*	
*/


public class WnTreeInfo  {
	
	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	public WnHtmlTableCellElement rightSide = null;
	public CmNodeElement focusNode = null;
	public boolean isNav = false;

 /**
  * The tree argument is ignored, and all fields keep their null or false defaults until assigned
  * directly.
  */
 public WnTreeInfo( CmTreeElement tree ) {
  }
}
