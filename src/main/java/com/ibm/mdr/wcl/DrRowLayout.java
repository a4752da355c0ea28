package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrContainerLayout;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;

public class DrRowLayout extends DrContainerLayout
{
    public static final String COPYRIGHT = "(C) Copyright Sample Software Co. 2000-2002";
    

    private static final String CLAS = "DrRowLayout";

	/**
	 * The element must have a descriptor whose creator is a DrRowCreator. A missing descriptor is
	 * logged and skipped. A wrong creator is logged and its exception is queued for the renderer's
	 * listeners.
	 */
	public void layout(CmDataElement ele, DrRenderer renderer)
	{
		DrDescriptor desc = DrUtilities.getDescriptor(ele);
		DrRowCreator  fType = null;
        if( null == desc )
        {
            DrLog.log(2,renderer.getUser(),CLAS + ".layout() Creation routine not complete for " + ((CmElement)ele).getName());
            return;
        }

        try
        {
            // make sure the element was created by a row creator
            fType = (DrRowCreator)desc.creator;
        }
        catch( ClassCastException e)
        {
            DrLog.log(8,renderer.getUser(),CLAS + ".layout() Creation routine not complete for " + ((CmElement)ele).getName());
            /*
            * queue the exception so it is passed on to the listeners
            */
            renderer.queueListenerException (e);
            return;
        }
		// recursing the children	
		recurseChildren(ele,renderer);
		 
        // set my descriptor
        desc.layout = this;
	}

}
