/*
 * Lays out a data group. layout records itself on the descriptor and asks the descriptor's creator
 * to fabricate menus and a menu bar. It takes the creator's caption, puts the creator's form on
 * its page, applies the group's style, and hands the form and other components to the descriptor's
 * lBridge. Serial and selectable layouts are delegated to that same lBridge. destroy empties the
 * creator's form and page before the superclass cleanup.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.core.AWPage;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.webnav.ui.WnUser;

public class DrDatagroupLayout extends DrGroupLayout {

	private static final String CLAS = "DrDatagroupLayout";
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	/**
	 * Set by layout and read by destroy to find the descriptor again; destroy clears it only after
	 * form and page are emptied.
	 */
	protected CmDataGroupElement dataElement = null;

        private static final String IMAGE_WIDTH = "48";
        private static final String IMAGE_HEIGHT = "48";

	private static final String DEFAULT_WIZARD_IMAGE = "/media/WnBlank.gif";

        //the Custom Actions page
	protected CmGroupElement customActionsPage = null;

	//////////////////////////
	//
	// Layout methods
	//
	/////////////////////////

	public void layout(CmDataElement group, DrRenderer renderer) {
                CmDataGroupElement groupElement = null;
                //cast the groupElement
                try {
                    // A failed cast is logged and queued, not rethrown, so the method goes on with
                    // groupElement still null.
                    groupElement = (CmDataGroupElement) group;
                    dataElement = groupElement;
                }  catch (Exception e) {
                    e.printStackTrace();
                    DrLog.log(8, renderer.getUser(),"DrDatagroupLayout.layout could not cast tag", e);
                    renderer.queueListenerException(e);
                }
                DrDescriptor descriptor = DrUtilities.getDescriptor(groupElement);
                // The descriptor points back at this layout, and its creator must be a
                // DrDatagroupCreator or the cast below throws.
                descriptor.layout = this;
                DrDatagroupCreator creator = (DrDatagroupCreator)descriptor.creator;

                //fabricate the DrElements representing the menus
		creator.fabricateMenus(groupElement, renderer);
		//create the menu bar
		creator.createMenuBar(groupElement);

		// use the caption component built by the creator
		captionLayout = creator.getCaptionComponent();

		//this is the form
		WForm form = creator.getForm();
		//this is the AWPage
		AWPage page = creator.getPage();
		//add the form to the AWpage
		((WContainer)page).add(form);

		// Style is applied before addToForm, which receives bodyLayout along with the switcher and
		// console-actions components.
		determineStyle(groupElement,groupElement.getStyle(), renderer);

		if (form!=null) {
			((IDrDataGroupLBridge)descriptor.lBridge).addToForm(form, creator.getSwitcherComponent(), creator.getConsoleActionsComponent(), bodyLayout, renderer);
		} else {
                        // Without a form only this line is printed; initDisableStringsJS below
                        // still runs, receiving the null form.
                        System.err.println("DrDatagrouLayout.layout() Error FORM element not found");
		}
		((IDrDataGroupLBridge)descriptor.lBridge).initDisableStringsJS((DrDatagroupCreator)descriptor.creator,form, page, (WnUser)((CmDataElement)groupElement).getUser());
	}

	/////////////////////////
	//
	// serial
	//
	////////////////////////

	public void createSerialLayout(CmDataElement group, DrRenderer renderer) {
                DrDescriptor descriptor = DrUtilities.getDescriptor(group);
                ((IDrDataGroupLBridge)descriptor.lBridge).createSerialLayout(this, group, renderer);
	}

	/////////////////////////
	//
	// selectable
	//
	////////////////////////

	public void createSelectableLayout(CmDataElement group, DrRenderer renderer) {
                DrDescriptor descriptor = DrUtilities.getDescriptor(group);
                ((IDrDataGroupLBridge)descriptor.lBridge).createSelectableLayout(this, group, renderer);
        }
		
	/////////////////////////
	//
	// Misc Methods
	//
	/////////////////////////

	public CmGroupElement getCustomActionsPage(){
		return customActionsPage;
	}

	public void setCustomActionsPage(CmGroupElement e){
		customActionsPage = e;
	}

	/**
	 * Each guard below falls back to super.destroy alone, so form and page are emptied only when
	 * the descriptor, creator, form and page all exist.
	 */
	public void destroy(){
		DrDescriptor descriptor = DrUtilities.getDescriptor(dataElement);
		if (descriptor==null){
			super.destroy();
			return;
		}

		DrDatagroupCreator creator = (DrDatagroupCreator)descriptor.creator;
		if (creator==null){
			super.destroy();
			return;
		}

		WContainer form = creator.getForm();
		if (form==null){
			super.destroy();
			return;
		}
		WContainer page = creator.getPage();
		if (page==null){
			super.destroy();
			return;
		}

		form.removeAll();
		page.removeAll();

		// Only this full path clears dataElement; the early returns above leave it set.
		dataElement = null;

		super.destroy();
	}

}
