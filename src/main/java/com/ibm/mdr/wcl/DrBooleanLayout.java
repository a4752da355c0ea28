package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDataItemLayout;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.skin.AStyleInfo;

/*******************************************************************************
 * Definition object for the layout of the BooleanItem element.
 *  
 *******************************************************************************/
public class DrBooleanLayout extends DrDataItemLayout
{
	private static String CLAS = "DrBooleanLayout";
	private static boolean DEBUG = false;

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";


	/**
	 * Layout method
	 * @param element The element to be used for the layout
	 * @param renderer Renderer to generate the layout
	 */
	public void layout( CmDataElement element, DrRenderer renderer )
	{
		if( IDrDefines.ISDIAGHON && ( element != null ) )
			DrLog.log( 7, 
			           renderer.getUser(),
					   CLAS + ".layout: Layout started for " +
					   element + " " +
					   "Name:" + ((CmElement)element).getName() + " " +
					   "Tag:" + ((CmElement)element).getTagName() );

		WComponent context = null;
		WBoxLayout tmpLayout = null;

		//Get the descriptor
		//and initialize the base layout
		DrDescriptor desc = DrUtilities.getDescriptor( element );
		// Only null is checked here, not the creator's type. The cast below requires a
		// DrBooleanCreator and throws ClassCastException for any other creator.
		if( (desc == null) ||
		    (desc.creator == null) )
		{
		    DrLog.log( 4, 
		               renderer.getUser(),
		               CLAS + ".layout: " +
					   "Element " + 
					   element + " " +
					   "Name:" + ((CmElement)element).getName() + " " +
					   "Tag:" + ((CmElement)element).getTagName() + " " +
					   "has a null/invalid descriptor/creator. " +
					   "Aborting layout." );
		    DrLog.log( 4, 
		               renderer.getUser(),
		               "Probable Cause: " +
		               "Creation cycle failed for this element" );
		    return;
		}
		// This layout is registered before the body is checked. With a null body it stays recorded
		// on the descriptor while bodyLayout is left unassigned.
		desc.layout = this;

		DrCreator creator = (DrBooleanCreator)(desc.creator);

		//Get the bodyComp, contextComp and captionComp objects
		//and perform the required actions
		WComponent bodyComp = creator.getBodyComponent();
		if( null != bodyComp )
		{
			context = creator.getContextMenuComponent();
			//Add the components to the box
			//and Set the alignments as appropriate
			tmpLayout = new WBoxLayout();
			tmpLayout.setWidth(null);
			tmpLayout.setHorizontal();
			tmpLayout.add( bodyComp );
			tmpLayout.setAlignment(bodyComp,"topleft");

			WComponent captionComp = creator.getCaptionComponent();

			//No wrap style for caption Component
			AStyleInfo si = DrUtilities.getStyleInfo( captionComp, renderer);
			// The nowrap style keeps the caption on a single line beside the checkbox. The creator
			// must have set a caption component, since a null one is dereferenced here.
			si.setStyleValue("wclContainer", "white-space","nowrap");
			captionComp.setStyleInfo(si);

			tmpLayout.add( captionComp );
			tmpLayout.setAlignment(captionComp,"topleft");

			//If the context menu is available, add it
			if( context != null )
			{
				// The context menu is optional. Without it, the box holds only the checkbox and
				// caption.
				tmpLayout.add( context );
				//Set the alignment
				tmpLayout.setAlignment(context,"top");
				if( IDrDefines.ISDIAGMON && ( element != null ) )
					DrLog.log( 6, 
					           renderer.getUser(),
							   CLAS + ".layout: Added a context menu " +
							   context + " " +
							   "for " +
							   element + " " +
					           "Name:" + ((CmElement)element).getName() + " " +
					           "Tag:" + ((CmElement)element).getTagName() );
			}

			//Set the layout
			bodyLayout = tmpLayout;
		}
		else
			DrLog.log( 4, 
			           renderer.getUser(),
					   CLAS + ".layout: " +
					   "Element " + 
					   element + " " +
					   "Name:" + ((CmElement)element).getName() + " " +
					   "Tag:" + ((CmElement)element).getTagName() + " " +
					   "has a null body. " +
					   "Nothing to layout." );
	}
}
