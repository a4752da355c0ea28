package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrPpcH4ContainerCBridge;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.components.menu.DefaultMenuModel;
import com.ibm.ps.wcl.components.menu.MenuInfo;
import com.ibm.ps.wcl.components.menu.MenuItemInfo;
import com.ibm.ps.wcl.components.menu.WPopupMenu;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.DefaultMutableListModel;
import com.ibm.ps.wcl.core.form.Option;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WSelectionBox;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;

/**
 * Create components that are specific to the H4 platform.
 */

public class DrPpcH4GroupCBridge extends DrPpcH4ContainerCBridge implements IDrGroupCBridge {
	/**
	 * Create the drop down list for the menu selection.
	 * 
	 * @param c
	 *            The creator for the datagroup that we are looking at
	 * @param element
	 *            The datagroup that we are constructing
	 * @param bridge
	 *            The visitor in progress.
	 * @return The box layout holding the drop down and its button, or null if
	 *         there are no menus
	 */
	public WComponent fabricateMenus(DrGroupCreator c, CmDataElement element, DrRenderer bridge) {
		Vector menus = null;
		WPopupMenu pmenu = null;
		Hashtable commands = null;
		Object obj = null;
		DrActionCommandListener al = null;
		WBoxLayout boxLayout = null;

		menus = c.getMenus();
		commands = c.getCommandElements();

		pmenu = null;

		// Create our own box layout
		boxLayout = new WBoxLayout();
		boxLayout.setHorizontal();
		boxLayout.setWidth("204");

		// only a non-null element that is not of type 22 gets the drop down
		if (null == element || ((CmElement) element).isOfType(22)) {
			return boxLayout;
		}
		
		DefaultListSelectionModel listSelectionModel = new DefaultListSelectionModel();
		// Since the menu is in the event wrapper we better
		// determine if there are any menus that are defined
		if (menus.size() < 1)
			return null;

		// Now process each of the possible menus and flatten the hierarchy
		// until it is only ONE menu to the original caption. With the String
		// keys designed to match the action command itself.
		DefaultMutableListModel dropDownListModel = new DefaultMutableListModel();
		Vector ids = new Vector();
		Vector captions = new Vector();
		String baseCaption = null;

		MenuInfo menuInfo = null;

		for (int i = 0; i < menus.size(); i++) {
			obj = null;
			obj = menus.elementAt(i);

			if (obj instanceof WPopupMenu) {
				pmenu = (WPopupMenu) obj;
				// Commands from the command listener of each popup menu are merged into commands
				// before flattening, so the go button's listener sees them. Entries that are not
				// WPopupMenu are ignored entirely.
				addCommandElements(commands, this.extractCommandListener((WPopupMenu) obj)); // harvest
																								// our
																								// command
																								// list
																								// from
																								// the
																								// menus

				DefaultMenuModel model1 = (DefaultMenuModel) (Object) pmenu.getModel();

				menuInfo = (MenuInfo) model1.getMenuRoot();

				// And now repeat after me - flatten the menu and line up
				// the captions and values. The captions are what we want
				// to display - the values represent the command ids that we
				// will use when we get the form post back.
				ids.removeAllElements();
				captions.removeAllElements();
				baseCaption = ((MenuItemInfo) menuInfo).getText();

				// A missing root caption becomes an empty string so that trim() can run.
				if (baseCaption == null)
					baseCaption = "";

				DrCreator.flattenMenu(menuInfo, ids, captions, baseCaption.trim());

				// Now we have to process the pairs of ids and captions and add
				// them to the appropriate drop down list hinging the command to
				// the actual value of the option list
				for (int j = 0; j < ids.size(); j++) {
					// ids and captions are paired by index. The caption is shown, and the id is
					// the value posted back.
					dropDownListModel.addElement(new Option((String) captions.elementAt(j), (String) ids.elementAt(j)));
				}// for

			}// if instanceOf is good
		}// for each menu
		listSelectionModel.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		
		// idea is to create a dropdown and if the item is selected you cause
		// the direct execution of the action command.
		WSelectionBox dropDown = new WSelectionBox();
		dropDown.setModel(dropDownListModel);
		dropDown.setSelectionModel(listSelectionModel);
		dropDown.setMultiple(false);
		dropDown.setSize(1);

		// now create the button
		WButton btn = new WButton(("go" + Integer.toHexString(System.identityHashCode(dropDown))),
				((CmUser) bridge.getUser()).getString("com.ibm.webnav.html32.WnHtml32MRI", "022"));

		al = new DrActionCommandListener(element, bridge, btn);
		al.setGroupDetails(commands, dropDown);
		btn.addCommandListener(al);

		StringBuffer js = new StringBuffer();
		// Any existing onChange text is kept in front. The click call is appended directly, with
		// no separator added.
		if (dropDown.getOnChange() != null)
			js.append(dropDown.getOnChange());
		js.append(btn.getName());
		js.append(".click();");
		dropDown.setOnChange(js.toString());

		// now fill the box layout
		boxLayout.setGap(0);
		boxLayout.add(dropDown);
		boxLayout.add(btn);

		return boxLayout;
	}// fabricateMenus

	/**
	 * Returns the first DrActionCommandListener registered on the menu, or null when the menu is
	 * null or has none.
	 */
	private DrActionCommandListener extractCommandListener(WPopupMenu pmenu) {
		if (pmenu == null)
			return null;

		Iterator mIter = pmenu.getListeners();
		Object obj = null;

		while (mIter.hasNext()) {
			obj = mIter.next();
			if (obj instanceof DrActionCommandListener) {
				return (DrActionCommandListener) obj;
			}
		}// while
		return null;
	}// extractCommandListener

	/**
	 * Process the hashtable of values and ensure that any actionCommand that we
	 * need to 'archive' is not lost while working with the datagroup.
	 * 
	 * @param to
	 *            Commands that we will lose if we don't add them now
	 * @param cl
	 *            This is the command listener that we will use to add the
	 *            commands
	 * @return None
	 */
	private void addCommandElements(Hashtable to, DrActionCommandListener cl) {
		// Copies every entry of the command table of the listener into to, replacing entries with
		// the same key. A null listener or a missing table leaves to unchanged.
		Object obj = null;
		Hashtable ht = null;
		Enumeration iter = null;

		if (cl == null)
			return;

		ht = cl.getCommandElements();
		if (ht != null) {
			if (ht.size() > 0) {
				iter = ht.keys();

				Object key = null;
				obj = null;

				while (iter.hasMoreElements()) {
					key = iter.nextElement();

					if (key == null) {
						continue;
					}

					obj = ht.get(key);
					if (obj != null)
						to.put(key, obj);
				}// while
			}// if more than 0
		}// not null
		else
			return;

	}// addCommandElements
}// DrPpcH4GroupCBridge
