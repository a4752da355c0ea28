package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrContainerLayout;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;

/**
 * DrNodeLayout is a concrete implemetnation of DrLayout which takes
 *  Web Component Library components, that have been created by a DrCreator,
 * and lays them out.
 *
 * This class lays out nodes of a tree.  It is associated with
 * DrNodeCreator.
 */
public class DrNodeLayout extends DrContainerLayout
{
	public static final String COPYRIGHT = "(C) Copyright Example Company 2000-2002";

	/*************************************************************************/

	private static final boolean DEBUG = false;
	private static final String
		CLAS = "DrNodeLayout";

	/*************************************************************************/

	public void destroy()
    {
		super.destroy();
	}

    /**
     * Layout out a tree node.
     *
     * @param elt the CmTreeNode element we are laying out.
     * @param r the current rendering of the document.
     */
    public void layout(CmDataElement elt, DrRenderer r)
	{
		DrDescriptor dd = DrUtilities.getDescriptor(elt);
		// An element made by any other kind of creator fails this cast.
		DrCreator c = (DrNodeCreator)DrUtilities.getCreator(elt);

		// Without a descriptor or creator, the node is not laid out and neither are its children.
		if(dd == null || c == null)
			return;
				dd.layout = this;
				// A node only has a caption layout; no body is set here.
				captionLayout = c.getCaptionComponent();

        recurseChildren(elt, r);

	}
}
