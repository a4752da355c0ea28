package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.WComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * DrPropertyChangeListener is a JavaBeans property change listener
 * 
 * see java.beans.PropertyChangeListener
 */
public class DrPropertyChangeListener extends DrListener implements PropertyChangeListener
{
    public static final String COPYRIGHT = "(C) Copyright Sample Software Co. 2000-2002";

	private static final String CLAS = "DrPropertyChangeListener";

	public DrPropertyChangeListener(CmDataElement ele, DrRenderer renderer, WComponent source)
    {
		//create a new DrListener
		super(ele, renderer, source);
	}

	
	/**
	 * propertyChange() Property change method.
	 * evt is a java.beans.PropertyChangeEvent from JavaBeans component.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Events are only logged at level 5; no element or widget state is changed.
		DrLog.log(5,null,CLAS + ".propertyChange() Element=" + ((CmElement)element).getName());
		DrLog.log(5,null,CLAS + ".propertyChange() Event=" + evt);
	}
	
	public void destroy()
	{
		if (component != null)
		{
			// The listener is detached from the component before the base class tears down. This
			// is skipped when no component was given.
			component.removePropertyChangeListener(this);
		}
		
		super.destroy();
	}	
}
