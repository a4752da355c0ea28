/*
 * Lays out an audio element's components after its creator has built them. It looks up the
 * element's descriptor, requires an audio creator on it, records itself as the descriptor's
 * layout, and then takes the creator's body component. If the creator also has a context menu, the
 * body and menu go side by side in a horizontal box with the menu aligned to the top. Otherwise
 * the body alone becomes the body layout. A missing descriptor, a creator of another type, or a
 * null body is logged, and this method then assigns no body layout.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrComponentLayout;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

/*******************************************************************************
 * Definition object for the layout of the audio element.
 *  
 *******************************************************************************/
public class DrAudioLayout extends DrComponentLayout
{
	private static String CLAS = "DrAudioLayout";
	private static boolean DEBUG = false;
	
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
	
	/**
	 * Layout method
	 * @param element The element to be used for the layout
	 * @param renderer Renderer to generate the layout
	 */
	public void layout(CmDataElement element, DrRenderer renderer)
	{
		// The null check matters because the message casts element and reads its name and tag.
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
		// This instanceof test guards the cast below, so a creator of another type returns here
		// instead of throwing ClassCastException.
		if( (desc == null) || (desc.creator == null) ||
		    !(desc.creator instanceof DrAudioCreator) )
		{
		    DrLog.log( 4, 
		               renderer.getUser(),
		               CLAS + ".layout: " +
		               "Invalid/Null Descriptor/creator " +
					   "for node " +
					   element + " " +
					   "Name:" + ((CmElement)element).getName() + " " +
					   "Tag:" + ((CmElement)element).getTagName() );
		    return;
		}
		// This is set before the body check, so the descriptor points at this layout even when the
		// body turns out null.
		desc.layout = this;

		DrCreator creator = (DrAudioCreator)(desc.creator);
		
		WComponent bodyComp = creator.getBodyComponent();
		if( null != bodyComp)
		{
			//Get the context menu object
			context = creator.getContextMenuComponent();
			if( context != null )
			{
				//Add a context menu to the body component box
				tmpLayout = new WBoxLayout();
				tmpLayout.setWidth(null);
				tmpLayout.setHorizontal();
				tmpLayout.setGap( 1 );
				// Components are added in order, so the body is placed first and the menu to its
				// right.
				tmpLayout.add( bodyComp );
				tmpLayout.add( context );
				//Set the alignment
				tmpLayout.setAlignment(context,"top");
				bodyLayout = tmpLayout;
				if( IDrDefines.ISDIAGMON )
					DrLog.log( 6, 
					           renderer.getUser(),
							   CLAS + ".layout: Added context menu " +
					           "for " +
					           element + " " +
					           "Name:" + ((CmElement)element).getName() + " " +
					           "Tag:" + ((CmElement)element).getTagName() );
			}
			else
			{
				//No context menu, the body component is used directly
				bodyLayout = bodyComp;
				if( IDrDefines.ISDIAGMON )
					DrLog.log( 6, 
					           renderer.getUser(),
							   CLAS + ".layout: No context menu " +
					           "for " +
					           element + " " +
					           "Name:" + ((CmElement)element).getName() + " " +
					           "Tag:" + ((CmElement)element).getTagName() );
			}
		}
		else
			DrLog.log( 4, 
			           renderer.getUser(),
					   CLAS + ".layout: Null body for " +
					   element + " " +
					   "Name:" + ((CmElement)element).getName() + " " +
					   "Tag:" + ((CmElement)element).getTagName() + ". " +
					   "No body layout set." );
	}
}
