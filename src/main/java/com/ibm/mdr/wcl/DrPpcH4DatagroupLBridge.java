package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLayout;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.core.AWPage;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.ps.wcl.core.layout.AWLayout;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBorderLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.skins.base.BaseSimpleLayoutStyleInfo;
import com.ibm.webnav.ui.WnUser;

import java.util.Vector;

/**
 * This class is used to react to requests from the DrDatagroupLayout (with a
 * selection of methods) to do delegated work.
 */


public class DrPpcH4DatagroupLBridge extends DrPpcH4GroupLBridge implements IDrDataGroupLBridge {

	/**
	 * Prefix for the diagnostic messages written to System.err.
	 */
	private static final String CLAS = "DrPpcH4DatagroupLBridge";

	/**
	 * Add all the components from the DrDatagroupLayout (from the perspective of
	 * the form).
	 *
	 * @param form
	 * @param detail
	 * @return None
	 */
	public void addToForm(WForm form, WComponent border, WComponent logic, WComponent detail, DrRenderer bridge) {
		// Adds in a fixed order: border, the east then west regions of logic, then detail. logic
		// must be a WBorderLayout when it is non-null. Its other regions are not added.
		if (border != null)
			((WForm) form).add(border);
		if (logic != null) {
			WBorderLayout fromLayout = (WBorderLayout) logic;
			if (fromLayout.getEast() != null)
				((WForm) form).add(fromLayout.getEast());
		}
		if (logic != null) {
			WBorderLayout fromLayout = (WBorderLayout) logic;
			if (fromLayout.getWest() != null)
				((WForm) form).add(fromLayout.getWest());
		}
		if (detail != null) {
			((WForm) form).add(detail);
		}
	}// addToForm

	public void initDisableStringsJS(DrDatagroupCreator c, WForm form,
                                   AWPage page, WnUser user)
  {
  }// initDisableStringsJS

	/**
	 * Create the serial layout
	 *
	 * @param layout
	 *            The abstracted layout container for this datagroup
	 * @param element
	 *            The datagroup that we are processing.
	 * @param bridge
	 *            The rendering bridge for this visit.
	 * @return None
	 */
	public void createSerialLayout(DrDatagroupLayout layout, CmDataElement element, DrRenderer bridge) {
		CmUser user = null;
		WBoxLayout boxLayout = null;
		CmGroupElement panel = null;
		CmDataElement tree = null;
		CmDataElement panelChoice = null;
		Object obj = null;
		String str = null;
		int indx = 0;
		int jndx = 0;
		WBorderLayout borderLayout = null;
		Vector v = null;
		WButton btn = null;
		boolean isLastPageSelected = false;
		DrSerialCommandListener cl = null;
		DrDescriptor discriptor = null;
		DrLayout childLayout = null;
		int ppcWidth = 0;
		AStyleInfo alSpecificStyle = null;

		// Lets create the actual layout for this WCL component
		boxLayout = new WBoxLayout();
		boxLayout.setGap(2);
		boxLayout.setWidth(null);
		boxLayout.setOrientation("horizontal");

		layout.setActualLayout(element, boxLayout);

		// now we have to get the various pages and find the selected one
		v = DrUtilities.getPages(element);

		// Finds the first selected page. isLastPageSelected is set only when that page is the
		// final entry, and stays false when nothing is selected.
		indx = v.size();

		int indx2 = 0;
		while (indx2 < indx) {
			panel = (CmGroupElement) v.elementAt(indx2);

			if (panel.isSelected()) {
				panelChoice = panel;
				if (indx2 == (indx - 1))
					isLastPageSelected = true;
				break;
			}
			indx2++;
		}// while

		// Give the page area its background colour
		alSpecificStyle = new BaseSimpleLayoutStyleInfo();
		alSpecificStyle.setStyleValue("wclSimpleLayout", "background-color", "#D1D9E8");

		boxLayout.setStyleInfo(alSpecificStyle);

		// Create the border layout so that we can assemble all of the
		// page functionality together
		borderLayout = new WBorderLayout();

		borderLayout.setGap(1);
		borderLayout.setWidth(null);
		boxLayout.add(borderLayout);
		boxLayout.setAlignment(borderLayout, "topleft");

		if (panelChoice != null) {
			str = panelChoice.getHintText();
			// Runs before getLayout(tree) below, which reads the layout of this page.
			layout.recurseData(panelChoice);

			tree = panelChoice;

			childLayout = (DrLayout) DrUtilities.getLayout(tree);

			if (childLayout != null) {
				// if there is a caption on the tree then we have to go through
				// and create the header so that the user knows which page they
				// are looking at
				if (DrUtilities.isSeperateCaptionNeeded(tree)) {
					((AWLayout) borderLayout).add(childLayout.getCaptionLayout(), "north");
					((AWSimpleLayout) borderLayout).setAlignment(childLayout.getCaptionLayout(), "topleft");
				}

				obj = childLayout.getLayout();
				// Only a titled layout takes the hint text of the page as its description.
				if (((WComponent) obj).isOfType(WTitledLayout.WTITLEDLAYOUT_TYPE))
					((WTitledLayout) childLayout.getLayout()).setDescription(str);
				// now put the layout in the west of the border layout
				((AWLayout) borderLayout).add((WComponent) obj, "west");
				((AWSimpleLayout) borderLayout).setAlignment((WComponent) obj, "topleft");

			}// Layout !null
		}// We have a panel
		else {
			// Reached when no page reports isSelected() or the page list is empty; the panel is
			// still built, with an empty west region.
			System.err.println(CLAS + ".createSreialLayout() " + "We did not have a selected page to display for "
					+ ((CmElement) element).getName());
		}

		// Now create the OK/<your action here> buttons
		ppcWidth = 0;

		// The user of the element must be a WnUser, because its getString supplies all the button
		// captions.
		user = (WnUser) element.getUser();

		// A new box replaces the reference to the page box. From here on, boxLayout holds the
		// button row, which goes in the south of borderLayout.
		boxLayout = new WBoxLayout();
		boxLayout.setGap(1);
		boxLayout.setWidth(null);

		btn = null;

		discriptor = (DrDescriptor) DrUtilities.getDescriptor(element);

		btn = new WButton();
		btn.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "001"));
		// The width of this button is always counted, even when it is disabled.
		ppcWidth += DrUtilities.ppcButtonWidth(user.getString("com.ibm.webnav.ui.WnUiMRI", "001"));
		btn.setSubmit(true);

		// Reference comparison: this button is disabled only when the selected page is the first
		// one in the page list.
		if (panelChoice == v.firstElement())
			btn.setEnabled(false);

		cl = new DrSerialCommandListener(element, (DrRenderer) element.getRenderer(), (WComponent) btn);
		btn.addCommandListener(cl);
		discriptor.addListener(cl);

		((WContainer) boxLayout).add(btn);

		// Now the second button - disabled on the last page
		btn = new WButton();
		btn.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "002"));
		btn.setSubmit(true);

		// The width of this button is counted only when it is enabled, so a disabled button on the
		// last page adds nothing to the total.
		if (isLastPageSelected)
			btn.setEnabled(false);
		else {
			btn.setEnabled(true);
			ppcWidth += DrUtilities.ppcButtonWidth(user.getString("com.ibm.webnav.ui.WnUiMRI", "002"));
		}

		cl = new DrSerialCommandListener(element, (DrRenderer) element.getRenderer(), (WComponent) btn);
		btn.addCommandListener(cl);
		discriptor.addListener(cl);

		((WContainer) boxLayout).add(btn);

		// Only paint the  another  go button if we are on the last
		// page and the user has not specified their own actions
		// panel.
		tree = layout.getCustomActionsPage();

		if (tree == null) {
			v = element.getLogicalChildren();
			indx = v.size();
			// Requires at least one logical child. Only the last child is checked for being a
			// custom actions panel. The result is held locally here, while createSelectableLayout
			// stores it on the layout.
			obj = (CmDataElement) v.elementAt((indx - 1));

			if (DrUtilities.isACustomActionsPanel((CmDataElement) obj))
				tree = (CmGroupElement) obj;
		}// if there isnt a custom group

		if (tree != null) {
			// Then in this case we are processing from the cue that the user
			// has added their own actions panel so we don't want to use
			// one of our own buttons.

			v = ((CmDataElement) tree).getLogicalChildren();

			if (null != v) {
				indx = v.size();
				for (jndx = 0; jndx < indx; jndx++) {
					obj = v.elementAt(jndx);
					if (null != obj) {
						// Every non-null child of the actions panel must be a CmActionElement or
						// this cast fails. Null children are skipped.
						CmActionElement action = (CmActionElement) obj;
						// Create the actual button - no separators here
						btn = new WButton();
						btn.setText(DrUtilities.getActualCaptionText(action));
						ppcWidth += DrUtilities.ppcButtonWidth(action);
						btn.setSubmit(true);

						cl = new DrSerialCommandListener(element, (DrRenderer) element.getRenderer(),
								(WComponent) btn);
						btn.addCommandListener(cl);
						discriptor.addListener(cl);
						cl.setCustomAction((CmActionElement) action);

						((WContainer) boxLayout).add(btn);
					}// if not null object
				}// for
			} else {
				System.err.println(
						CLAS + ".createSerialLayout(): no child nodes to recurse so can not add custom actions.");

			}// else

		}// if not null action
		else {
			obj = null;

			// Create the actual button - no separators here
			btn = new WButton();
			btn.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "003"));
			btn.setSubmit(true);

			// The reverse of the previous button: enabled, and its width counted, only on the last
			// page.
			if (isLastPageSelected) {
				btn.setEnabled(true);
				ppcWidth += DrUtilities.ppcButtonWidth(user.getString("com.ibm.webnav.ui.WnUiMRI", "003"));
			} else
				btn.setEnabled(false);

			cl = new DrSerialCommandListener(element, (DrRenderer) element.getRenderer(), (WComponent) btn);
			btn.addCommandListener(cl);
			discriptor.addListener(cl);

			((WContainer) boxLayout).add(btn);

			// And the cancel button
			btn = new WButton();
			str = user.getString("com.ibm.webnav.ui.WnUiMRI", "004");
			btn.setText(str);
			ppcWidth += DrUtilities.ppcButtonWidth(user.getString("com.ibm.webnav.ui.WnUiMRI", "004"));
			btn.setSubmit(true);

			cl = new DrSerialCommandListener(element, (DrRenderer) element.getRenderer(), (WComponent) btn);
			btn.addCommandListener(cl);
			discriptor.addListener(cl);

			((WContainer) boxLayout).add(btn);
		}
		System.err.println("WTotal: " + ppcWidth);

		// Now figure out if we will be able to support the buttons on
		// one line or if we have to switch the orientation of the button
		// to a vertical box layout
		if (ppcWidth < 205)
			boxLayout.setOrientation("horizontal");
		else
			boxLayout.setOrientation("vertical");

		((AWLayout) borderLayout).add(boxLayout, "south");
		((AWSimpleLayout) borderLayout).setAlignment(boxLayout, "topleft");

	}// createSerialLayout

	/**
	 * Create the selectable layout
	 *
	 * @param layout
	 *            The abstracted layout container for this datagroup
	 * @param element
	 *            The datagroup that we are processing.
	 * @param bridge
	 *            The rendering bridge for this visit.
	 * @return None
	 */
	public void createSelectableLayout(DrDatagroupLayout layout, CmDataElement element, DrRenderer bridge) {
		CmUser user = null;
		WBoxLayout tabsLayout = null;
		WBoxLayout boxLayout = null;
		Object obj = null;
		DrDescriptor discriptor = null;
		WButton btn = null;
		int indx = 0;
		DrSelectableCommandListener l = null;
		CmDataElement leaf = null;
		Vector v = null;

		// now add the tabs
		tabsLayout = createSelectableLayoutTabs(layout, element, bridge);

		user = (WnUser) element.getUser();
		boxLayout = new WBoxLayout();
		boxLayout.setGap(10);
		boxLayout.setWidth(null);
		boxLayout.setOrientation("horizontal");
		discriptor = (DrDescriptor) DrUtilities.getDescriptor(element);

		obj = null;
		// See if we have an action panel as a last element - do this extra work
		// to insure the convention is adhered to.
		if (layout.getCustomActionsPage() == null) {
			v = element.getLogicalChildren();
			indx = v.size();
			// Requires at least one logical child. A trailing custom actions panel is stored on
			// the layout, so later calls reuse it without rescanning.
			leaf = (CmDataElement) v.elementAt((indx - 1));

			if (DrUtilities.isACustomActionsPanel(leaf))
				layout.setCustomActionsPage((CmGroupElement) leaf);
		}

		if (layout.getCustomActionsPage() != null) {
			v = ((CmDataElement) layout.getCustomActionsPage()).getLogicalChildren();
			if (null != v) {
				CmActionElement action;
				boolean isOK;
				boolean isCancel;
				indx = v.size();
				for (int iii = 0; iii < indx; iii++) {
					obj = v.elementAt(iii);

					if (null != obj) {
						action = (CmActionElement) obj;

						isOK = true;
						isCancel = true;

						if (action.getActionType() == 1
								|| action.getActionType() == 2)
							isOK = false;

						if (action.getActionType() == 0
								|| action.getActionType() == 3)
							isCancel = false;

						btn = new WButton();
						btn.setText(DrUtilities.getActualCaptionText(action));
						((WComponent) btn).setID(((CmAliasableDataElement) action).getName());

						btn.setSubmit(true);

						l = new DrSelectableCommandListener(element, (DrRenderer) element.getRenderer(),
								(WComponent) btn);
						btn.addCommandListener(l);
						discriptor.addListener(l);
						((WContainer) boxLayout).add(btn);
						// Each listener carries the single action its button triggers.
						l.addCustomAction(action);
					}// not null
				}// for size of vector
			}// not null vector

			else {
				System.err
						.println(CLAS + ".createSelectableLayout(): " + "no child nodes to recurse so can not add "
								+ "custom actions.");

			}// else
		}// not null
		else {
			obj = null;
			// Create the ok button
			btn = new WButton();
			btn.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "006"));
			((WComponent) btn).setID("WnOkButton");
			btn.setSubmit(true);

			l = new DrSelectableCommandListener(element, (DrRenderer) element.getRenderer(), (WComponent) btn);
			btn.addCommandListener(l);
			discriptor.addListener(l);
			((WContainer) boxLayout).add(btn);

			btn = new WButton();
			btn.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "004"));
			btn.setSubmit(true);

			((WComponent) btn).setID("WnCancelButton");

			l = new DrSelectableCommandListener(element, (DrRenderer) element.getRenderer(), (WComponent) btn);
			btn.addCommandListener(l);
			discriptor.addListener(l);
			((WContainer) boxLayout).add(btn);

			btn = new WButton();
			btn.setText("?");
			btn.setSubmit(true);

			l = new DrSelectableCommandListener(element, (DrRenderer) element.getRenderer(), (WComponent) btn);
			btn.addCommandListener(l);
			discriptor.addListener(l);
			((WContainer) boxLayout).add(btn);
		}

		((WContainer) tabsLayout).add(boxLayout);

		((AWSimpleLayout) tabsLayout).setAlignment(boxLayout, "topleft");
	}// createSelectableLayout
}// class
