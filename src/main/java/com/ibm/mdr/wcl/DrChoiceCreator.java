package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrContainerCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.model.DrSingleSelectionModel;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.DefaultMutableListModel;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.form.WRadioButtonGroup;
import com.ibm.ps.wcl.core.layout.WTitledLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates choices using checkbox/radio buttons.
 * <p><i>Associated tags</i>choice</p>
 * 
 */

public class DrChoiceCreator extends DrContainerCreator implements IDrDefines {
	/**
	 * Short name of the class.
	 */
	static private String CLAS = "DrChoiceCreator";
	/**
	 * Debug switch.
	 */
	private static boolean DEBUG = false;
	/**
	 * Copyright statement.
	 */
	static public final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	/**
	 * Read-only variable for the horizontal orientation of the choice component.
	 */
	private static final String HORIZONTAL = "horizontal";
	/**
	 * Read-only variable for the vertical orientation of the choice component.
	 */
	private static final String VERTICAL = "vertical";

	/**
	 * Orientation of the generated list items.
	 * Values of this attribute are 'horizontal' and 'vertical'.
	 */
	private String orientation = null;

	/**
	 * Hashtable mapping the values of the generated components to their
	 * choice child elements.
	 */

	private Hashtable choiceComponents = null;
	/**
	 * The generated choice components in the order they were created.
	 */
	private ArrayList additionalComponents = null;

	/**
	 * The group hint.
	 */
	private String groupHint = null;
	/**
	 * The hint text.
	 */
	private String hint = null;

	/**
	 * The choice group name.
	 */

	private String choiceGroupName = "";
	/**
	 * Shared by both name generators; each clears it first, and the returned string must be taken
	 * before the next call reuses it.
	 */
	private StringBuffer sb = new StringBuffer();

	private CmUser user = null;
	/**
	 * Ids of the actual elements registered for change.
	 */
	private Vector allActualElementsToChange = new Vector();

	/**
	 * Ids of the selection elements registered for change.
	 */
	private Vector allSelectionElementsToChange = new Vector();

	/**
	 * Registers the id of an actual element to change, if not already registered.
	 */
	public void addActualElementToChange(String id) {
		// Ids are trimmed before the duplicate check, so " a" and "a" register once; a null id
		// throws.
		if (!this.allActualElementsToChange.contains(id.trim()))
			this.allActualElementsToChange.addElement(id.trim());
	}

	/**
	 * Returns the vector of the registered actual element ids.
	 */
	public Vector getActualElementsToChange() {
		// Returns the live vector, so changes by the caller affect this creator.
		return this.allActualElementsToChange;
	}

	/**
	 * Registers the id of a selection element to change, if not already registered.
	 */
	public void addSelectionElementToChange(String id) {
		if (!this.allSelectionElementsToChange.contains(id.trim()))
			this.allSelectionElementsToChange.addElement(id.trim());
	}

	/**
	 * Returns the vector of the registered selection element ids.
	 */
	public Vector getSelectionElementsToChange() {
		// Returns the live vector, so changes by the caller affect this creator.
		return this.allSelectionElementsToChange;
	}

	/**
	 * After a choice component has been created, the group name can be
	 * returned so that it can be associated with other components within the
	 * datagroup.
	 * @return the group name.
	 */
	public String getChoiceGroupName() {
		return this.choiceGroupName;
	}

	/**
	 * Creates the choice list.
	 * @param element the CmDataElement for the choice element. This implements the CmListElement.
	 * @param renderer the renderer for this
	 */
	public void create(CmDataElement element, DrRenderer renderer) {
		if (element != null)
			user = element.getUser();
		if (ISDIAGHON)
			if (element != null) DrLog.log(7, renderer.getUser(), CLAS + ".create: Creation started for " + element + " with name:" + ((CmElement) element).getName() + " caption:" + element.getCaptionText());
			else DrLog.log(7, renderer.getUser(), CLAS + ".create: Creation started for " + element);
		
		// Each create call replaces the component list and value map, so only the latest creation
		// is visible through the lookup methods.
		additionalComponents = new ArrayList();
		WComponent hintOwner = null;
	    choiceComponents = new Hashtable();
		//The selectionPolicy attribute determines whether to render
		//the items with radio (policy 0) or check boxes (any other policy)
		CmChoiceElement choiceElement = null;
		// A failed cast aborts before the creator is registered on any descriptor.
		try {
		   choiceElement = (CmChoiceElement) element;
		} catch (Exception e) {
			e.printStackTrace();
            DrLog.log(8, renderer.getUser(), CLAS + ".create could not cast tag", e);
			renderer.queueListenerException(e);
			return;
		}
        //Register this creator on the element's descriptor
        DrDescriptor listDesc = getDescriptor(choiceElement);
        if (null == listDesc) {
            DrLog.log(8, renderer.getUser(), CLAS + ".create: Element ["+ element+ "] does not have a valid descriptor. Creation cannot continue.");
            return;
        }
		listDesc.creator = this;
		DrUtilities.setMyChoiceWidget(choiceElement);

		String captionText = DrUtilities.getActualCaptionText(choiceElement);
		// A null or blank caption creates no caption component at all.
		if (captionText!=null && !captionText.trim().equals(""))
		{
		   // The caption is either a separate component or a titled layout that wraps the items,
		   // never both.
		   if (DrUtilities.isSeperateCaptionNeeded(choiceElement)) {
		       caption = DrUtilities.getCaptionComponent(choiceElement);
               DrUtilities.setId(caption, choiceElement, "caption");
               if (ISDIAGMON) DrLog.log(6, renderer.getUser(), CLAS + ".create: Separate caption component with caption " +captionText+ " created for "+element+" with name:"+((CmElement) element).getName());
		   }
		   else {
               WTitledLayout layout =  new WTitledLayout(captionText);
               caption = layout;
               layout.setSubheading(isASubheading(choiceElement));
               if (ISDIAGMON) DrLog.log(6, renderer.getUser(), CLAS + ".create: Titled layout with caption "+captionText+" created for "+element+" with name:"+((CmElement) element).getName());
           }
        }
        else if (ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), CLAS + ".create: Element "+element+" with name:"+((CmElement) element).getName()+" does not have a caption");
		CmElement elems[] = ((CmElement) choiceElement).getChildElements();
		WContainer choiceContainer = null;
        CmDataElement choiceChild = null;
        DrDescriptor childListDesc = null;
        DrListener dr = null;
        WComponent myComponent = null;
        DrChoiceListener choiceListener = null;
		CmDataGroupElement parentGroup = null;
		DrDatagroupCreator dataCreator = null;

		boolean isNotifySelection = ((CmListElement) choiceElement)
				.isNotifySelection();
		final int ZERO = 0;

		// This check runs after the creator is registered on the descriptor and the caption is
		// built, so an empty choice keeps both.
		if (elems.length < ZERO + 1) {
			if (ISDIAGMON) DrLog.log(6, renderer.getUser(), CLAS + ".create: No children found for this element. Aborting creation.");
			return;
		}

		boolean useRadio;
		int checkedIndex = 0;

		// Selection policy 0 means single selection with radio buttons; any other policy uses
		// check boxes.
		if (((CmListElement) choiceElement).getSelectionPolicy() == 0) {
			useRadio = true;
		} else {
			useRadio = false;
		}
		if (ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), CLAS + ".create: " +(useRadio == true ? "radio" : "check boxes") + "to be used for this choice element.");
		// The name is a prefix, the element's identity hash in hex and the renderer id; a hash of
		// 305419896 with renderer id R1 gives "RadGp12345678R1". Identity hashes are not
		// guaranteed unique.
		String radGrp = generateGroupName(renderer, useRadio, choiceElement);
		choiceGroupName = new String(radGrp);
		if (ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), CLAS + ".create: " + radGrp + " is the group name for this choice element");
		// i counts every child, including skipped ones, so generated checkbox names can have gaps:
		// valid children at 0 and 2 give "_val0" and "_val2".
		for (int i = ZERO; i < elems.length; i++) {
			choiceChild = (CmDataElement) elems[i];
			if (!CmChoiceElement.canContainType(((CmElement) choiceChild).getType())) {
				DrLog.log(4, renderer.getUser(), CLAS + ".create: child " +choiceChild + " of choice element " +element +" is not a valid choice item. Continuing with next element.");
				continue;
			} 
			//Only add widgets for logical children
			if (!choiceChild.isLogical(((CmElement) choiceChild).getType()))
				continue;
			// Trimmed so the stored key matches the trimmed lookup in getComponentWithValue.
			String value = generateComponentValue(radGrp, i,choiceChild).trim();
			WCheckBox checkBox = null;
			WRadioButtonGroup radioGroep = null;
			WComponent choiceComponent;
			//Create a checkbox or a radio button depending on the selection policy
			
			boolean currChecked = false;
			if (useRadio == false) {
				checkBox = new WCheckBox();
				choiceComponent = checkBox;
				//generate a unique name for checkboxes; it is also the lookup value
				value = radGrp + "_val" + i;
				checkBox.setName(value);
				if (choiceChild instanceof CmSelectable) {
					currChecked = ((CmSelectable) choiceChild).isSelected();
					checkBox.setChecked(currChecked);
				}
				if (ISDIAGMON) DrLog.log(6, renderer.getUser(), CLAS + ".create: Created checkbox for child " +choiceChild + " of choice element " +element + "(Group name:" +radGrp + ") and assigned name " + value);
			} else { // radiobuttons						   
			    // Each radio child gets its own one-option WRadioButtonGroup; they share the group
			    // name radGrp, which groups them as one choice. Index 0 selects that single option
			    // and -1 selects none.
			    DefaultMutableListModel choiceOptions = new com.ibm.ps.wcl.core.form.DefaultMutableListModel();
			    choiceOptions.addElement(value, " ");
				DrSingleSelectionModel selModel = new DrSingleSelectionModel();
				selModel.setCreator(this);
				selModel.clearSelection();

				boolean checked = false;
				if (choiceChild instanceof CmSelectable) {
					currChecked = ((CmSelectable) choiceChild).isSelected(); 
					if (currChecked) {selModel.setSelectedIndex(0); checked = true; } 
					else {selModel.setSelectedIndex(-1); checked = false;} 
				}
				radioGroep = new WRadioButtonGroup(radGrp, choiceOptions, selModel);
				selModel.setComponent(radioGroep);
				// The selection is set on both the model and the group so the two agree from the
				// start.
				if (checked) {radioGroep.setSelectedIndex(0);}
				else {radioGroep.setSelectedIndex(-1);}
				choiceComponent = radioGroep;
				if (ISDIAGMON) DrLog.log(6, renderer.getUser(), CLAS + ".create: Created radiobutton for child " +choiceChild + " of choice element " +element + "(Group name:" +radGrp + ") and assigned name " + value);
			}
			//Add the onClick listener
			if (isNotifySelection || DrUtilities.isThereWhenSelectedChildren(choiceChild, renderer)) {
			   DrUtilities.addOnclickFormSubmit(choiceComponent);
			}
		
			// Keys are trimmed values, and getComponentWithValue trims its argument to match.
			choiceComponents.put(value, choiceChild);
			hint = choiceChild.getHintText();
            // Components always get a non-null description, an empty string when the child has no
            // hint.
            if (hint == null || hint.length() < 1) hint = new String("");
            choiceComponent.setDescription(hint);
            if (ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), CLAS + ".create: set hint:" +hint + " for child " +choiceChild + " of choice element " +element + " with name:" + ((CmElement) element).getName());
            
            
			//..Process the children.
 			if (ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), CLAS + ".create: setting the choice element for children of child " +choiceChild + " of choice element " +element);
            if (null != choiceChild) {
                try {
                   childListDesc = DrUtilities.getDescriptor(choiceChild);
                   childListDesc.choiceWidget = choiceComponent;
                   //Add the id to the component
                   DrUtilities.setId(choiceComponent, choiceChild, "value");
			       DrUtilities.setAccessKey(choiceChild, (AWInputComponent) choiceComponent);
                   // Children are recursed only after choiceWidget is set on the child's
                   // descriptor, so nested creators can find their owning widget.
                   creatorFactory.recurseData(choiceChild);
                }
                catch (Exception e) {
                	DrLog.log(8, renderer.getUser(), CLAS + ".create could not cast tag", e);
	                renderer.queueListenerException(e);
                }
            }
			//Register a change listener for this choice item
            dr = new DrChoiceListener(choiceElement, renderer, choiceComponent);
            if (useRadio == false) {
               checkBox.addChangeListener((DrChoiceListener)dr);
               ((DrChoiceListener)dr).addTarget(checkBox);
            }
			else 
			{
               radioGroep.addChangeListener((DrChoiceListener)dr);
               ((DrChoiceListener)dr).addTarget(radioGroep);
            }
            childListDesc.addListener(dr);
            //Components in order of creation
            this.additionalComponents.add(choiceComponent);  
            parentGroup = DrUtilities.getParentDataGroupElement(choiceChild);
           
            if (null != parentGroup) {
				dataCreator = (DrDatagroupCreator) DrUtilities.getCreator(parentGroup);
				if (null != dataCreator) {
					// Only initially checked items are registered for initial enabling; every item
					// adds the group name, so it is added once per item.
					if (currChecked) dataCreator.addInitEnable(choiceComponent.getID(), radGrp, useRadio);
					dataCreator.addAllGroups(radGrp);
				}
            }
            
		} //end for each choice
        //Set the visible/enable/description
        setComponentsVisible(((CmListElement) choiceElement).isShown());
		setComponentsEnabled(((CmListElement) choiceElement).isEnabled());
        setComponentsDescription(((CmDataElement)choiceElement).getHintText());
  }

	/**
	 * position indexes components in creation order, which skips invalid and non-logical children,
	 * so it can differ from the child index. An out-of-range position is logged and yields null.
	 */
	WComponent getAdditionalComponent(int position) {
		if(ISDIAGVERBOSEON) DrLog.log(5, user, CLAS + ".create: " + "Request for component for child " + position + " of this choice element.");
		try {
		   if ( additionalComponents.get(position) == null) return null;
           else return (WComponent) additionalComponents.get(position);
		} catch (Exception e) {
            DrLog.log(4, user, CLAS + ".create: Component cannot be found for child " + position + " of this choice element due to " + e + ". Returning NULL", e);
            e.printStackTrace();
        }		
		return null;
	}
	/**
	 * A null value throws inside the try, is logged, and yields null.
	 */
	CmDataElement getComponentWithValue(String value) {
    	if (ISDIAGVERBOSEON) DrLog.log(5, user, CLAS + ".create: " + "Request for element corresponding to component with value " + value + " of this choice element.");
        if (choiceComponents == null) {
        	DrLog.log(4, user, CLAS + ".create: Element cannot be found for value " + value + " of this choice element; There is no component list created for this element. Returning NULL");
            return null;
        }
    	CmDataElement tag = null;
        try {
           return  (CmDataElement) choiceComponents.get(value.trim());
        } catch (Exception e) {
            DrLog.log(4, user, CLAS + ".getComponentWithValue: Element cannot be found for component with value " + value + " of this choice element due to " + e + ". Returning NULL", e);
            e.printStackTrace();
        }		      
		return null;
	}
	/**
	 * Generates a unique group name.
	 * @param renderer the renderer for this element
	 * @param isRadioGroup whether to use radio button groups instead of checkboxes
	 * @param element the element for which the group is to be created
	 * @return the group name
	 */
	private String generateGroupName(DrRenderer renderer, boolean isRadioGroup, CmElement element) {
		// Cleared because the buffer is shared with generateComponentValue.
		this.sb.setLength(0);
		//Set the group name
		if (isRadioGroup)
			this.sb.append("RadGp").append(Integer.toHexString(System.identityHashCode(element))).append(renderer.getID());
		else
			this.sb.append("ChkGp").append(Integer.toHexString(System.identityHashCode(element))).append(renderer.getID());
		return this.sb.toString();
	}

	/**
	 * Generates a value from the identity hash of the element.
	 * @param groupName the name of the group (not used)
	 * @param componentId the index of the component (not used)
	 * @param element the element for which the value is generated
	 * @return the value
	 */
	private String generateComponentValue(String groupName, int componentId,
			CmElement element) {
		// Cleared because the buffer is shared with generateGroupName.
		this.sb.setLength(0);

		this.sb.append(Integer.toHexString(System.identityHashCode(element)));

		return this.sb.toString();
	}

    /**
     * Does nothing for choice elements.
     */
	public void selectionUpdate() {
	}
	/**
	 * Not used for choice elements.
	 * @param element the element for the caption
	 * @param imageSource the name of the image source
	 */
	public void setCaptionImageSource(CmDataElement element, String imageSource) {
	}
	/**
	 * Not used for choice elements.
	 * @param element the element for the caption
	 * @param audioSource the name of the audio source
	 */
	public void setCaptionAudioSource(CmDataElement element, String audioSource) {
	}

	
}
