package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrDtH4ContainerCBridge;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.components.menu.WPopupMenu;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.markup.WTextComponent;

import java.util.Vector;

//*******************************************************************
// This class is the WCL implementation of the bridge to a 
// Dove Tail H4 group controller.
//*******************************************************************
public class DrDtH4GroupCBridge extends DrDtH4ContainerCBridge
	implements IDrGroupCBridge
{
  private static String CLAS = "DrDtH4GroupCBridge";

  /** The fabricateMenus() method merges the menu info with the group info.
  * @param theGroupCreator - the group creator
  * @param theElement - the element that is linked to the theGroupCreator.
  * @param theRenderer - the renderer that is building the forest and the target 
  * environment.
  * @return WComponent - the box holding the menus, or null if there are no menus
  */
  public WComponent fabricateMenus(
										DrGroupCreator    theGroupCreator,
										CmDataElement   theElement,
										DrRenderer        theRenderer) {

		Vector menus = theGroupCreator.getMenus();
		theGroupCreator.getCommandElements();

		WComponent buttonPanel = null;
		
		// prepare the box which holds the menus
		WBoxLayout horizMenuBox = new WBoxLayout();
		horizMenuBox.setHorizontal();
		horizMenuBox.setWidth(null);
		
		// A null element or one of type 22 gets the empty box, which is never null. This differs
		// from the no-menus case below.
		if (theElement == null || ((CmElement)theElement).isOfType(22)) {
			return horizMenuBox;
		}
		
		// at this point, we know it's not a table, now see if any menus are present
		if (menus.size() < 1) {
			// Returns null when there are no menus, so callers must handle null.
			return buttonPanel; 
		}

		horizMenuBox.setGap(3);
		WPopupMenu curMenu = null;
		WTextComponent label = null;
		
		// go through the menus
		for (int k=0; k < menus.size(); k++) {
			
			// Each menu is wrapped with a text label taken from its description, placed before the
			// menu. The gap is 3, the same as the outer box.
			WBoxLayout horizLabelMenuBox = new WBoxLayout();
			horizLabelMenuBox.setHorizontal();
			horizLabelMenuBox.setWidth(null);
			horizLabelMenuBox.setGap(3);
			
			curMenu = (WPopupMenu)menus.elementAt(k);
			label = new WTextComponent(((WComponent)curMenu).getDescription());
			horizLabelMenuBox.add(label);
  
			horizLabelMenuBox.add(curMenu);
			
			horizMenuBox.add(horizLabelMenuBox);
		}
		buttonPanel = horizMenuBox;
	
		return buttonPanel;
	}

}
