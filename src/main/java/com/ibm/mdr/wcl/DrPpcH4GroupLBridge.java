package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrLBridge;
import com.ibm.mdr.DrLayout;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.AWSingleSelect;
import com.ibm.ps.wcl.core.form.DefaultMutableListModel;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WComboBox;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.markup.WTextComponent;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultSingleSelectionModel;

/**
  * Creates an H4Layout for this group
  */
public class DrPpcH4GroupLBridge extends DrLBridge implements IDrGroupLBridge
{

	/**
	  * Set the width of the content layout
	  */
	public void setWidth(AWSimpleLayout aw)
	{
		((AWSimpleLayout)aw).setWidth ("205");
	}

	/**
	  * Creates the layout for this datalement
	  * @eleme = the element to rende
	  * @renderer = render associated with this container
	  */
	public void createLayout(DrGroupLayout layout, CmDataElement eleme, DrRenderer renderer)
	{
	    // Group layouts in this bridge always use the box layout; the dual and selectable variants
	    // are reached only through their own methods.
	    createBoxLayout(layout, eleme,  renderer);
	}

	/**
	  * Creates a dual layout for this datalement
	  * @eleme = the element to rende
	  * @renderer = render associated with this container
	  */
	public void createDualLayout(DrGroupLayout layout, CmDataElement eleme, DrRenderer renderer)
	{
	   	WBoxLayout vbox = new WBoxLayout();
		vbox.setOrientation ("vertical");
		vbox.setGap(10);
		vbox.setWidth(null);
		


		// set this as our used layout for this data element
		layout.setActualLayout(eleme, vbox);

		layout.getLayout();


		// ok now who are we going to recurse through and for each of kids going to build our gui

		Vector kids = eleme.getLogicalChildren();

		// check if there are kids
		if (null != kids)
		{
			// loop through the first two children
			int kid_count = kids.size();
			
			// Only the first two children are shown. Any further children are ignored without a
			// message.
			for( int i = 0; i < kid_count && i < 2; i++)
			{
				Object          obj          = kids.elementAt(i);
				CmDataElement  curr_ele   = null;

				if( null != obj)
				{
					// separate the second child from the first
					if( i > 0 )
					{
						// This is an empty titled layout placed between the two children as a
						// visual divider. It is added before the second child, so the first child
						// never gets one.
						WTitledLayout separator = new WTitledLayout();
						
						vbox.add (separator);
					
					}

					curr_ele  = (CmDataElement)obj;

					// recurse the data for this little kid
					layout.recurseData(curr_ele);

					// add the layout to the container
					layout.addToBox(vbox, curr_ele, renderer);
				}
			}
		}
		else
		{
			System.err.println("com.ibm.mdr.wcl.DrPpcH4GroupLBridge.createDualLayout(): " +
							   "There are no child layouts to display");
		}
	}

	/**
	  * Creates a box layout (vertical)
	  * @eleme = the element to rende
	  * @renderer = render associated with this container
	  */
	public void createBoxLayout(DrGroupLayout layout, CmDataElement eleme, DrRenderer renderer)
	{
		Object      obj       = null;

		// fish out the top level container
		WContainer con;
		con = new WContainer();
		
		// my new layout
		WBoxLayout  bl = null;


		

		// set this as the actual layout that was build for this eleme
		layout.setActualLayout(eleme, con);

		// ok now who are we going to recurse through and for each of kids going to build our gui
	    Vector kids = eleme.getLogicalChildren();
	    Vector noTableIndex = new Vector();
	    Vector sortedKids = new Vector ();
        TreeSet treeSet = null;

		// check if there are kids
		if (null != kids)
		{
		    // The set holds only kids that have a TABORDER. The comparator never returns 0, so
		    // kids with equal tab orders are all kept.
		    treeSet = new TreeSet (new tabOrderComparator ());
			Iterator iterator = null;
			Object obj2 = null;
			CmDataElement curr_ele;

		    for (int i=0;i<kids.size ();i++)
			{
				curr_ele = (CmDataElement)kids.elementAt (i);
		        // Kids without a TABORDER (default -1) are kept aside in their original order and
		        // appended after the sorted ones. For example, tab orders 3, none, 1 render as 1,
		        // 3, none.
		        if (curr_ele.getIntStyleProperty ("TABORDER", -1) == -1)
		        	noTableIndex.add (curr_ele);
		        else
		        	treeSet.add (curr_ele);
		        	
			}
				
			// kids with a tab order come first, sorted by it, the others follow
			iterator = treeSet.iterator ();
			while (iterator.hasNext ())
			{
				sortedKids.add (iterator.next ());
				// Copying out drains the set as a side effect. Only sortedKids is used afterwards.
				iterator.remove ();				
			}	        

		    		    
		    for (int j=0;j<noTableIndex.size ();j++)
				sortedKids.add (noTableIndex.elementAt (j));		    				
		    

			int kid_count = sortedKids.size();
			DrLayout ownLayout = null;
			CmDataElement currEle = null;
			Object element_obj = null;

			// loop through all of the sorted children
			for( int i = 0; i < kid_count ; i++)
			{
				obj = null;
				element_obj = null;

				obj  = sortedKids.elementAt(i);
			
				if( null != obj)
				{

					currEle  = (CmDataElement)obj;
					// get the element

					// 17 is the table element type
					if (currEle.isOfType (17))
					{
						ownLayout = null;

						// recurse this guy to build the layout
						layout.recurseData(currEle);
						ownLayout = DrUtilities.getLayout(currEle);
														
						// The open box is closed only when the table produced a layout. A table
						// with no layout leaves the following kids in the same box as the kids
						// before it.
						if( ownLayout != null)
						{

							if(DrUtilities.isSeperateCaptionNeeded(currEle) &&
							   null != ownLayout.getCaptionLayout())
							{

							// add the caption layout
								con.add (ownLayout.getCaptionLayout());
							}
				
							if( null != ownLayout.getLayout())
							{
								con.add (ownLayout.getLayout());
							}

							// the following kids go into a new box
							bl = null;
						}
					
					}
					else 
					{
						// A box is created lazily for each run of non-table kids. Kids after a
						// table land in a new box below it, which keeps the sorted order on
						// screen.
						if (bl == null)
						{
							bl = new WBoxLayout();
							bl.setOrientation ("vertical");
							bl.setGap(1);
							setWidth (bl);
							
							con.add  (bl);						
						
						}
						layout.recurseData(currEle);
						// The sorted list and position are passed so addToBox can look at the
						// neighbouring kids when grouping adjacent buttons.
						this.addToBox(bl, currEle, sortedKids, i);

						// Kids of a choice element are not registered for disabling here.
						if (!(currEle.getParentElement() instanceof CmChoiceElement))
						{
							layout.addToDisable(currEle, bl, renderer);
						}
					}
				}
			}
		}
		else
		{
			System.err.println("com.ibm.mdr.wcl.DrPpcGroupLBridge.createBoxLayout() no kids to recurse.");
		}
	}

	/**
	  * Creates the selectable layout for this datalement
	  * @eleme = the element to rende
	  * @renderer = render associated with this container
	  */
	public void createSelectableLayout(DrGroupLayout layout, CmDataElement eleme, DrRenderer renderer)
	{
		createSelectableLayoutTabs(layout, eleme, renderer);
	}

	/**
	  * Creates a vertical layout holding a page chooser (label, combo box and button)
	  * followed by the selected page
	  */
	protected WBoxLayout createSelectableLayoutTabs(DrGroupLayout layout, CmDataElement eleme, DrRenderer renderer)
	{
		WBoxLayout vbox = new WBoxLayout();
		vbox.setGap(5);
		vbox.setWidth(null);
		vbox.setOrientation ("vertical");

		// set this as our used layout for this data element
		layout.setActualLayout(eleme, vbox);

		WBoxLayout hbox = new WBoxLayout();
		hbox.setGap(0);
		hbox.setWidth(null);
		hbox.setOrientation ("horizontal");

		Vector pages = DrUtilities.getPages(eleme);
		int pageCount = pages.size();
		WComboBox combo = new WComboBox();
		int selectedIndex = 0;
		DefaultMutableListModel listModel = new DefaultMutableListModel();
		DefaultSingleSelectionModel selectionModel = new DefaultSingleSelectionModel();
		((AWSingleSelect)combo).setModel(listModel);
		((AWSingleSelect)combo).setSelectionModel(selectionModel);
		CmGroupElement selectedPage = null;

		// fill the combo box with the pages and remember the selected one
		for( int i = 0; i < pageCount; i++)
		{
			CmGroupElement page = (CmGroupElement)pages.elementAt(i);
			listModel.addElement(((CmElement)page).getName(), DrUtilities.getActualCaptionText(page));
			// If several pages are selected, the last one wins. If none is, the combo shows index
			// 0 but no page is added below the chooser.
			if (page.isSelected())
			{
				selectedIndex = i;
				selectedPage = page;
			}
		}
		combo.setEditable(false);
		combo.setSelectedIndex(selectedIndex);

		WTextComponent label = new WTextComponent(((CmUser)renderer.getUser())
				.getString("com.ibm.webnav.ui.WnNewMRI", "093"));
		hbox.add (label);
		hbox.setAlignment(label, "center");
		hbox.add (combo);

		WButton button = new WButton();
		button.setText(((CmUser)renderer.getUser()).getString("com.ibm.webnav.html32.WnHtml32MRI", "022"));
		hbox.add (button);
		hbox.setAlignment(button, "center");
		vbox.add (hbox);

		renderer.getRendererManager();

		// switch pages when the button is pressed
		DrSelectablePageCommandListener listener = new DrSelectablePageCommandListener(eleme, renderer, button, combo);
		((AWInputComponent)button).addCommandListener(listener);
		// The same listener is registered on both the button and the element's descriptor.
		DrUtilities.getDescriptor(eleme).addListener(listener);

		if (selectedPage != null)
		{
			layout.getLayoutFactory().recurseData(selectedPage);
			layout.addToBox(vbox, selectedPage, renderer);
		}
		return vbox;
	}

	//Comparator
	class tabOrderComparator implements Comparator
	{
		
		public int compare (Object obj1, Object obj2)
		{
			int result = 0;
			int tab1;
			int tab2;
			tab1 = ((CmDataElement)obj1).getIntStyleProperty ("TABORDER", -1);
			tab2 = ((CmDataElement)obj2).getIntStyleProperty ("TABORDER", -1);
			
			// equal tab orders keep their insertion order so no kid is dropped
			if (tab1 == tab2) 
				result = 1;
			else if (tab1 != -1 && tab2 == -1) 
				result = -1;
			else if (tab1 == -1 && tab2 != -1) 
				result = 1;
			else if(tab1 < tab2) 
				result = -1;
			else 
				result = 1;
						
			return result;
		
		}
		
		public boolean equals(Object arg0) 
		{
			// every object is treated as equal to this comparator
			boolean result = true;
		
			return result;
		
		}			
	
	}

	/**
	  * Creates a box layout (vertical)
	  * and adds the element to the box layout manager
	  */
	public void addToBox(WBoxLayout box, CmDataElement eleme, Vector vecSortedKids, int i)
	{
		//try getting the layout from the pass in element
		//if it does not exist, most likely someting has gone wrong
		DrLayout layout = DrUtilities.getLayout(eleme);
		// Without a layout the element is logged and left out; the box is unchanged.
		if (layout == null)
		{
			System.err.println ("com.ibm.mdr.wcl.DrPpcGroupLBridge.addToBox(): " +
						"do not have Layout thus did not add "
						+ ((CmElement)eleme).getName() + " to the box layout array");
		  return;
		}

		// if there is a caption layout then use it else just add
		// the data display layout
		if (DrUtilities.isSeperateCaptionNeeded(eleme))
		{
		  // fetch the caption element
		  eleme.getCaptionElement();
			
			
		  //grab the wcl componet for caption and the layout
		  WComponent captionComponet = layout.getCaptionLayout();
		  WComponent layoutComponet = layout.getLayout();

		  //if there a caption and body componet then add both.  If not then
		  //print out a message to standerr.
		  if (captionComponet != null && layoutComponet != null)
		  {
			box.add(captionComponet);
			box.add(layoutComponet);
		  }
		  else
		  {
			if (captionComponet == null)
			{
					System.err.println("com.ibm.mdr.wcl.DrPpcH4GroupLBridge.addToBox(): " +
									"no caption element avaible for "
									+ ((CmElement)eleme).getName());
			}
			else if(layoutComponet == null)
			{
					System.err.println("com.ibm.mdr.wcl.DrPpcH4GroupLBridge.addToBox(): " +
									"no body element avaible for "
									+ ((CmElement)eleme).getName());
			}
	
		  }
		}
		else if (isButton (eleme))
		{			 
			CmDataElement prevEle = null;
			CmDataElement eachEle = null; 
			WComponent prev = null;
			int buttonsSize = 0;

			// A button that follows another button joins that button's box. This relies on the
			// previous button having left its box as the last child of this box.
			if (i >= 1)
			{					
				prevEle = (CmDataElement) vecSortedKids.elementAt (i-1);  
				if (this.isButton (prevEle))
				{
					// join the button layout of the previous button
					prev = box.getChildComponent (box.getChildComponentCount () - 1);
					if (prev.isOfType (WBoxLayout.WBOXLAYOUT_TYPE))
					{
						WBoxLayout buttonLayoutFromBox = null;
						buttonLayoutFromBox = (WBoxLayout)prev;
						if (null != buttonLayoutFromBox)
						{
							if (null != layout)
							{
								if(null != layout.getLayout())
									buttonLayoutFromBox.add (layout.getLayout());
							}
						}
					}	
										
					// This returns even when the last child is not a box layout, so the button is
					// then not added at all.
					return;
				}
			}			
			
			// A button whose next kid is not a button is added on its own, with no wrapping box.
			if (i <(vecSortedKids.size ()-1))
			{				
				eachEle = (CmDataElement) vecSortedKids.elementAt(i + 1);  
				if (!this.isButton (eachEle))
				{
					((WContainer)box).add( layout.getLayout());
					return;							
				}
				else 
				{
					// sum the widths of the following buttons to pick the orientation
					for (int j = i;j < vecSortedKids.size ();j++)
					{
						eachEle = (CmDataElement) vecSortedKids.elementAt (j);
						if (!(this.isButton (eachEle)))
							break;
						buttonsSize += DrUtilities.ppcButtonWidth ((CmActionElement)eachEle);
					}				
					
					WBoxLayout horLyt = new WBoxLayout();
					// The total width of the run decides the orientation against the 205 content
					// width. For example, three 60-wide buttons sum to 180 and go horizontal; four
					// sum to 240 and go vertical.
					if (buttonsSize < 205)
					{
						horLyt.setOrientation ("horizontal");
					}
					else 
					{
						horLyt.setOrientation ("vertical");
					}
						
					horLyt.setGap  (1);
					horLyt.setWidth (null);
					((WContainer)box).add (horLyt);
					horLyt.add( layout.getLayout());
					return;				
				}				
				
			}
			else 
			{
				((WContainer)box).add( layout.getLayout());
				return;
			}				
					
		}
		else
		{
		  // just add component layout to this guys box layout
		  if( layout.getLayout() != null)
		  {
			((WContainer)box).add( layout.getLayout());
		  }
		  else
		  {
			System.err.println("com.ibm.mdr.wcl.DrPpcH4GroupLBridge.addToBox():  " +
							"don't have a body layout to add" +
							" something went wrong in creating it");
		  }
		}
	}

	/*
	* Tells whether the element is rendered as a text box
	*/
	public boolean isTextBox(CmDataElement ele)
	{
		// Only data items can be text boxes.
		if( !(ele instanceof CmDataItemElement) )
		{
			return false;
		}

		boolean isTextBox = false;
		CmDataItemElement dataItemEle = null;
		String controlType = null;

		dataItemEle = (CmDataItemElement)ele;

		// check the CONTROL-TYPE style property first
		controlType = dataItemEle.getStyleProperty("CONTROL-TYPE");
		// When CONTROL-TYPE is present it decides alone, and only "TEXTFIELD" counts. The type
		// codes below are checked only when the property is absent.
		if( controlType != null )
		{
			// have entry type style property thus can make descison
			if ( controlType.equals ("TEXTFIELD"))
			{
				// We have a TEXTFIELD
				isTextBox = true;
			}
		}
		else
		{
			// backwards compatiabilty if the text field style property is missing
			// what type of data element are we
			switch(ele.getType())
			{
			  // text like data item types
			  case 25:
			  case 26:
			  case 27:
			  case 28:
			  {
				// Read-only, open-enum and closed-enum items of these types are excluded in that
				// order. Any remaining item of these types is a text box.
				if( dataItemEle.isReadOnly ())
				{
				  //We don't render readonly as text boxes
				  return false;
				}
					
				// since this is a text box it not of the enum group
				if( DrUtilities.isOpenEnum(dataItemEle))
				{
					// O_ENUM are treated like combo boxes. But are really text
					// boxes with a combo box parture for input
					return false;
				}
				
				if( DrUtilities.isClosedEnum(dataItemEle))
				{
					// closed enums are not text boxes either
					return false;
				}
				
				// it passed thru all the others going to due that this is a text box
				isTextBox = true;
				
				break;
			  }
			  default:
			  {
				break;
			  }
			}
		}
		return isTextBox;
	}

	/*
	* Tells whether the element is an action (button)
	*/
	public boolean isButton(CmDataElement ele)
	{

		boolean isButton = false;

        // A null element is never a button, so neighbour checks can pass missing kids.
        if (ele == null) return false;


		// check if it the button (23 is the action element type)
		if( ele.isOfType(23))
		{
			isButton = true;
		}

		return isButton;
	}
	/**
	 * Always returns null in this bridge.
	 */
	public WHeadMarkup setDisableStringJS(String buttonId, Vector tagList, Vector attrValueList)
	{
		return null;
	}
}
