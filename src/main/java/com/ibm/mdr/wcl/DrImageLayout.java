/*
 * Builds the layout for an image element from components its DrImageCreator already made: a
 * caption, a body and an optional context-menu component. The element's descriptor must already
 * hold a DrImageCreator, because its creator field is cast without a check, and the descriptor's
 * layout field is then set to this instance. When a separate caption is needed, the body component
 * itself becomes the body layout. Otherwise a border layout holds the caption to the north and the
 * body in the center. A context menu sits beside the caption when there is no body, and beside the
 * body otherwise.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrComponentLayout;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.layout.WBorderLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

public class DrImageLayout extends DrComponentLayout
{
    public static final String COPYRIGHT = "(C) Copyright Example Company 2000-2002";

    /*************************************************************************/

    private static final boolean DEBUG = false;
    private static final String
        CLAS = "DrImageLayout";

    /*************************************************************************/

    public void layout(CmDataElement elt, DrRenderer renderer)
       {
        // Set once the context menu has been placed, so later branches do not add it a second
        // time.
        boolean   fixedInCaption = false;
        DrImageCreator ic;
        DrDescriptor   dd = DrUtilities.getDescriptor(elt);
        dd.layout = this;
        ic = (DrImageCreator)dd.creator;
        captionLayout = ic.getCaptionComponent();
        WComponent w = ic.getBodyComponent();
        WComponent contextMenuComponent = ic.getContextMenuComponent();

        //If context menu exists but no other components.
        if((contextMenuComponent != null) && (w==null))
        {
            // With no body, the caption (if any) and the context menu are joined in a horizontal
            // box with a gap of 1, and that box replaces captionLayout.
            WBoxLayout boxLayout = new WBoxLayout();
            boxLayout.setWidth(null);
            boxLayout.setHorizontal();
            boxLayout.setGap(1);
            if (captionLayout != null)
            {
                boxLayout.add(captionLayout);
            }
            boxLayout.add(contextMenuComponent);
            captionLayout = boxLayout;
            fixedInCaption = true;
        }

        // With a separate caption only bodyLayout is assigned, and captionLayout, possibly the box
        // built above, is left for the parent layout to place.
        if (DrUtilities.isSeperateCaptionNeeded(elt))
        {
            if (null != w)
            {
                bodyLayout = w;
            }
            else
            {
                DrLog.log(4, elt.getUser(),"DrImageLayout.layout: there is no body to set as the layout for this element " + ((CmElement)elt).getName());
            }
        }
        else {
            // The border layout is held in bl because bodyLayout may be replaced by a wrapping box
            // below, and the caption and body are still added to bl afterwards.
            WBorderLayout bl = new WBorderLayout();
            bodyLayout = bl;

            //If context menu exists along with other component(s).
            if ((contextMenuComponent != null) && (!fixedInCaption))
            {
                WBoxLayout boxLayout = new WBoxLayout();
                boxLayout.setWidth(null);
                boxLayout.setHorizontal();
                boxLayout.setGap(1);

				// bodyLayout is bl at this point, so the box holds the border layout followed by
				// the context menu, which is aligned to the top.
				if (bodyLayout != null)
				{
					boxLayout.add(bodyLayout);
				}

                boxLayout.add(contextMenuComponent);
				boxLayout.setAlignment(contextMenuComponent,"top");
                bodyLayout = boxLayout;
                fixedInCaption = true;
            }

            if (null != captionLayout)
            {
                //If context menu exists along with caption component(s).
                if ((captionLayout != null) && (contextMenuComponent != null) && (!fixedInCaption))
                {
                    WBoxLayout boxLayout = new WBoxLayout();
                    boxLayout.setWidth(null);
                    boxLayout.setHorizontal();
                    boxLayout.setGap(1);
                    boxLayout.add(captionLayout);
                    boxLayout.add(contextMenuComponent);
                    captionLayout = boxLayout;
                }
                // The caption, or the caption box, goes in the north region.
                bl.add(captionLayout, "north");
            }
            else
            {
                DrLog.log(7, elt.getUser(),"DrImageLayout.layout: no caption component was created either there was no caption or there were problems in creating it for" + ((CmElement)elt).getName());
            }

            if (null != w)
            {
                // The body fills the center, and without a body bl holds only the caption.
                bl.add(w, "center");
            }
            else
            {
                DrLog.log(4, elt.getUser(),"DrImageLayout.layout: there is no body to set as the layout for this element " + ((CmElement)elt).getName());
            }
        }
	}
}
