package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.ps.wcl.core.WComponent;

/**
 * This class is responsible for low-level processing of user events on
 *  elements in the common model.
 */
public abstract class DrListener implements IDrDefines
{
	/**
	 * The parent of this element is taken as the list whose selection policy setSelection applies.
	 */
	protected CmDataElement element = null;
	protected DrRenderer renderer = null;
	protected WComponent component = null;
	private static final String CLAS = "DrListener";

	/**
	 * public constructor
	 */
	public DrListener()
	{
		element = null;
		renderer = null;
	}

	/**
	 * convenience constructor
	 * @param e the element being affected by this action
	 * @param r the renderer through which the action was
	 * initiated
	 * @param c the component that initiated the action
	 */
	public DrListener(CmDataElement e, DrRenderer r, WComponent c)
	{
		element = e;
		renderer = r;
		component = c;
	}

	/**
	 * sets the component that was the root of this drListener event
	 * @param c the root component
	 */
	public void setWComponent(WComponent c)
	{
		component = c;
	}

	public WComponent getWComponent()
	{
		return component;
	}

	/**
	 * clean up references
	 */
	public void destroy()
	{
		element = null;
		renderer = null;
		component = null;
	}



	/**
	 * Sets the selected boolean for the given node as appropriate for the
	 * selection policy of its parent.
	 * @param e the List Item element whose selection status is at
	 * issue
	 * @param value true to select, false to deselect
	 */
	public void setSelection(CmDataElement e, boolean value)
	{
		// Elements that cannot hold a selection flag are logged at warning level and left
		// untouched.
		if (!(e instanceof CmSelectable))
		{
			// 4 = warning level
			DrLog.log(4, null, "DrListener.setSelection() called on non-selectable node "+((CmElement)e).getName());
			return;
		}

		// Find my parent and check its selection policy.
		boolean singleSelect = false;
		CmDataElement me = (CmDataElement)((CmElement)e).getParentElement();
		DrDescriptor descriptor = DrUtilities.getDescriptor(me);
		String policy = me.getAttribute(15);
		String sel = CmListElement.selectionPolicyStrings[0];
		// Single selection applies when the parent's policy equals the first entry of the
		// selection policy strings.
		if (policy != null && policy.equals(sel))
			singleSelect = true;
		if (((CmElement)me).isOfType(200))
		{
			CmDataItemElement meItem = (CmDataItemElement)me;
			if (DrUtilities.isOpenEnum(meItem)
				||
				DrUtilities.isClosedEnum(meItem))
				singleSelect = true;
		}


		// If it was single select, deselect the other children first.
		if (singleSelect)
		{
			// Siblings are cleared before this element's flag is set, so the new selection is not
			// cleared with them.
			DrUtilities.deselectMyChildren(me, descriptor, renderer);
		}

		//now select/deselect ourself.
		((CmSelectable)e).setSelected(value);
		// Runs after the flag changes, on both select and deselect.
		DrUtilities.processWhenSelected(e, renderer);
	}

}
