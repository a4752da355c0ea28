/*
 * Builds web-form widgets for data groups: a serial layout with a caption image, the selected
 * page's content and command buttons; a tabbed notebook with user actions for selectable groups;
 * and head-script markup that lists the ids and groups to enable at load. addToForm puts a
 * wrapping layout and a menu side by side in a tinted full-width box and then adds any error
 * display below. Every button and the notebook use command listeners that are attached to the
 * widget and also registered on the data group's descriptor. makeString turns string vectors into
 * the JavaScript array declarations that initDisableStringsJS emits.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLayout;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.components.notebook.WNotebook;
import com.ibm.ps.wcl.core.AWPage;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.WPage;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.ps.wcl.core.layout.AWLayout;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBorderLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.markup.WImage;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.resource.PathResource;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.skins.base.BaseSimpleLayoutStyleInfo;
import com.ibm.webnav.ui.WnUser;

import java.util.Vector;

/**
*******************************************************************
*
* DrDtH4DatagroupLBridge is for datagroups using the DoveTail renderer framework.
*******************************************************************
**/
public class DrDtH4DatagroupLBridge extends DrDtH4GroupLBridge
	implements IDrDataGroupLBridge
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
  private static final boolean DEBUG = false;

  /**
   * Both sizes are applied to the caption image in createSerialLayout, which renders it at a fixed
   * 48 by 48.
   */
  private static final String IMAGE_WIDTH = "48";
  private static final String IMAGE_HEIGHT = "48";
  /**
   * Used only when the data group has no caption image source; like a real source, it still goes
   * through adjustMediaPath.
   */
  private static final String DEFAULT_WIZARD_IMAGE = "/media/WnBlank.gif";

  private static final String CLAS = "DrDtH4DatagroupLBridge";

	/**
	 * Passes null as the width, unlike the "100%" that addToForm sets on its menu box.
	 */
	public void setWidth(AWSimpleLayout l)
	{
		l.setWidth(null);
	}

  /**
   * The wrapping layout fills the "left" slot and the menu the "right" slot; either may be null
   * and is then skipped. The box is added to the form before errorDisplayMI, so the error display
   * comes after the menu bar.
   */
  public void addToForm(WForm wrappingContainer,
	  						 WComponent wrappingLayout,
							 WComponent menu,
							 WComponent errorDisplayMI,
							 DrRenderer renderer)
   {
	  WBoxLayout layoutForMenu = new WBoxLayout();
	  ((AWSimpleLayout)layoutForMenu).setGap(5);
	  layoutForMenu.setOrientation("horizontal");
	  ((AWSimpleLayout)layoutForMenu).setWidth("100%");

	  if (wrappingLayout != null) {
		((AWLayout)layoutForMenu).add(wrappingLayout, "left");
	  }

	  if (menu != null) {
		((AWLayout)layoutForMenu).add(menu, "right");
	  }

	  // Style info is fetched for the box through the renderer and then gets a background
	  // override; the override reaches the box only through setStyleInfo below.
	  AStyleInfo dataGroupStyle = DrUtilities.getStyleInfo(layoutForMenu, renderer);
	  dataGroupStyle.setStyleValue("wclSimpleLayout", "background-color", "#DADDEA");

	  layoutForMenu.setStyleInfo(dataGroupStyle);
	  ((WContainer)wrappingContainer).add(layoutForMenu);

	  if (errorDisplayMI != null) {
		((WContainer)wrappingContainer).add(errorDisplayMI);
	  }
   }

  /**
   *******************************************************************
   *
   * createSerialLayout fabricates the layout for a serial group.
   *
   *******************************************************************
   **/
  public void createSerialLayout(DrDatagroupLayout layout,
							CmDataElement theDataGroup,
							DrRenderer theRenderer) {

    // This horizontal box holds the caption image and, to its right, a border layout with the page
    // content and buttons; setActualLayout registers it as the data group's layout.
    WBoxLayout boxLayout = new WBoxLayout();
    boxLayout.setGap(2);
    boxLayout.setWidth(null);
    boxLayout.setOrientation("horizontal");

    layout.setActualLayout(theDataGroup, boxLayout);

    CmDataElement currentPage = null;

    boolean lastVisuallySelected = false;
    CmDataElement visualSelectedPage = null;

    // the first selected page is the one shown
    Vector pages = DrUtilities.getPages(theDataGroup);
	// Only the first selected page is used and the loop stops there. With three pages and index 2
	// selected, lastVisuallySelected becomes true. With none selected, currentPage and
	// visualSelectedPage stay null and lastVisuallySelected stays false.
	int size = pages.size();
    for (int i = 0; i < size; i++) {
      CmGroupElement it = (CmGroupElement)pages.elementAt(i);
      if (it.isSelected()) {
        currentPage = it;
        visualSelectedPage = it;
        if (i == size - 1) {
          lastVisuallySelected = true;
        }
        break;
      }
    }

	String captionSrc = theDataGroup.getCaptionImageSrc();
	// Only a null source falls back to the default image; an empty string is kept.
	if (null == captionSrc) {
		captionSrc = DEFAULT_WIZARD_IMAGE;
	}

	captionSrc = DrUtilities.adjustMediaPath(captionSrc, theRenderer.getURI());

	WImage captionImage = new WImage(new PathResource(captionSrc));
	captionImage.setWidth(IMAGE_WIDTH);
	captionImage.setHeight(IMAGE_HEIGHT);
	// The group's hint text serves as both alt text and description of the image.
	captionImage.setAltText(theDataGroup.getHintText());
	captionImage.setDescription(theDataGroup.getHintText());

	boxLayout.add(captionImage);
	((AWSimpleLayout)boxLayout).setAlignment(captionImage, "topleft");

	AStyleInfo infoBox = new BaseSimpleLayoutStyleInfo();
	infoBox.setStyleValue("wclSimpleLayout", "background-color", "#D1D9E8");
	boxLayout.setStyleInfo(infoBox);

	  WBorderLayout borderLayout = new WBorderLayout();
	  borderLayout. setGap(10);
	  borderLayout.setWidth(null);
	  boxLayout.add(borderLayout);
	  ((AWSimpleLayout)boxLayout).setAlignment(borderLayout, "topleft");

	  // With no selected page the border layout gets no page content, only the button row added
	  // later.
	  if (currentPage == null) {
	  } else {
		String captionText = currentPage.getHintText();
		// The page's data is recursed first and its layout fetched afterwards; if that layout is
		// null, nothing is placed for the page.
		layout.recurseData(currentPage);
		DrLayout childLayout = DrUtilities.getLayout(currentPage);
		if (childLayout != null) {
		  // A separate caption layout goes "north" only when DrUtilities says one is needed; the
		  // page layout always goes "west".
		  if (DrUtilities.isSeperateCaptionNeeded(currentPage)) {
			borderLayout.add(childLayout.getCaptionLayout(), "north");
			((AWSimpleLayout)borderLayout).setAlignment(childLayout.getCaptionLayout(), "topleft");
		  }

		  WComponent lay = childLayout.getLayout();

		  // For a titled layout, the page's hint text becomes the layout's description.
		  if (((WComponent)lay).isOfType(WTitledLayout.WTITLEDLAYOUT_TYPE)) {
			  ((WTitledLayout)childLayout.getLayout()).setDescription(captionText);
		  }
		  borderLayout.add(lay, "west");
		  ((AWSimpleLayout)borderLayout).setAlignment(lay, "topleft");
		}
	  }

	  // The user's string bundle supplies the button texts by key.
	  WnUser user = (WnUser)theDataGroup.getUser();

	  WBoxLayout buttonLayout = new WBoxLayout();
	  buttonLayout.setGap(10);
	  buttonLayout.setWidth(null);
	  buttonLayout.setOrientation("horizontal");

	  WButton setButton = null;
	  DrDescriptor descriptor = DrUtilities.getDescriptor(theDataGroup);

	  //if visually selected node is first node, disable previous button
	  //if visually selected node is last node, disable next button

		  setButton = new WButton();
		  setButton.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "001"));
		  setButton.setSubmit(true);

		  // The "001" button is disabled when the selected page is the first one. When no page is
		  // selected, null is compared and the button stays enabled. On an empty page vector,
		  // firstElement throws NoSuchElementException.
		  if (visualSelectedPage == pages.firstElement()) {
			  setButton.setEnabled(false);
		  }

		  // Each button gets its own listener, built with that button, attached to it and also
		  // registered on the descriptor.
		  DrSerialCommandListener serListener = new DrSerialCommandListener(theDataGroup, (DrRenderer)theDataGroup.getRenderer(), setButton);
		  setButton.addCommandListener(serListener);
		  descriptor.addListener(serListener);
		  ((WContainer)buttonLayout).add(setButton);

		  setButton = new WButton();
		  setButton.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "002"));
		  setButton.setSubmit(true);

		  // The "002" button is enabled unless the selected page is the last. It stays enabled
		  // when no page is selected.
		  if (lastVisuallySelected) { // visual selected is last page
			  setButton.setEnabled(false);
		  } else { // visual selected is not last page
			  setButton.setEnabled(true);
		  }

		  serListener = new DrSerialCommandListener(theDataGroup, (DrRenderer)theDataGroup.getRenderer(), setButton);
		  setButton.addCommandListener(serListener);
		  descriptor.addListener(serListener);
		  ((WContainer)buttonLayout).add(setButton);

	  //   we need custom actions here. 
	  CmDataElement customActionsPage = layout.getCustomActionsPage();
	  // With no custom actions page on the layout, only the group's last logical child is checked.
	  // An empty children vector makes elementAt(-1) throw. Unlike createSelectableLayout, the
	  // page found here is not stored back on the layout.
	  if (customActionsPage == null) {
		  //try to locate the metadata page for custom actions
		  //   if we got a custom actions panel here, then we need to add custom command buttons
		  Vector theChildren = theDataGroup.getLogicalChildren();
		  CmDataElement lastElem = (CmDataElement)theChildren.elementAt(theChildren.size() - 1);
		  if (DrUtilities.isACustomActionsPanel(lastElem)) {
			customActionsPage = (CmGroupElement)lastElem;
		  }
	  }
	  // Each non-null child becomes a submit button captioned from the action. The listener gets
	  // the action after being registered. A child that is not a CmActionElement fails the cast.
	  if (customActionsPage != null) {
		 Vector kids = customActionsPage.getLogicalChildren();
		 if (null != kids) {
			WButton actionButton = null;
			for (int child = 0; child < kids.size(); child++) {
				Object kid = kids.elementAt(child);
				if (null != kid) {
					CmActionElement nextAction = (CmActionElement)kid;
					actionButton = new WButton();
					actionButton.setText(DrUtilities.getActualCaptionText(nextAction));
					actionButton.setSubmit(true);

					DrSerialCommandListener listener = new DrSerialCommandListener(theDataGroup, (DrRenderer)theDataGroup.getRenderer(), actionButton);
					actionButton.addCommandListener(listener);
					descriptor.addListener(listener);
					listener.setCustomAction(nextAction);

					((WContainer)buttonLayout).add(actionButton);
        }
      }
    }

		} else { // use default button layout
		  // Without custom actions, the "003" button is enabled only on the last page, and a "004"
		  // button is always added. Trace: three pages with index 1 selected gives "001" enabled,
		  // "002" enabled and "003" disabled.
		  setButton = new WButton();
		  setButton.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "003"));
		  setButton.setSubmit(true);

		  if (lastVisuallySelected) {
			  setButton.setEnabled(true);
		  } else {
			  setButton.setEnabled(false);
		  }

		  DrSerialCommandListener serListener2 = new DrSerialCommandListener(theDataGroup, (DrRenderer)theDataGroup.getRenderer(), setButton);
		  setButton.addCommandListener(serListener2);
		  descriptor.addListener(serListener2);
		  ((WContainer)buttonLayout).add(setButton);

		  setButton = new WButton();
		  setButton.setText(user.getString("com.ibm.webnav.ui.WnUiMRI", "004"));
		  setButton.setSubmit(true);
		  serListener2 = new DrSerialCommandListener(theDataGroup, (DrRenderer)theDataGroup.getRenderer(), setButton);
		  setButton.addCommandListener(serListener2);
		  descriptor.addListener(serListener2);
		  ((WContainer)buttonLayout).add(setButton);
		}
		((AWLayout)borderLayout).add(buttonLayout, "south");
		((AWSimpleLayout)borderLayout).setAlignment(buttonLayout, "topleft");
  }

  /**
   * The inherited method builds the notebook tabs. A single selectable listener serves every user
   * action and is registered once on the descriptor.
   */
  public void createSelectableLayout(DrDatagroupLayout layout,
							CmDataElement theDataGroup,
							DrRenderer theRenderer)
  {
	  WNotebook nb = ((DrDtH4GroupLBridge)this).createSelectableLayoutTabs(layout, theDataGroup, theRenderer, false);
	  DrDescriptor descriptor = DrUtilities.getDescriptor(theDataGroup);
	  DrSelectableCommandListener selectListener = new DrSelectableCommandListener(theDataGroup, (DrRenderer)theDataGroup.getRenderer(), nb);

	  descriptor.addListener(selectListener);

	  WnUser user = (WnUser)theDataGroup.getUser();

	  // isDefault carries over from one action to the next. Types 1 and 2 clear it, types 0 and 3
	  // set it, and any other type keeps the previous value. Example: types 1 then 5 both get
	  // false.
	  boolean isDefault = true;

	  //   we need custom actions here. 
	  if (layout.getCustomActionsPage() == null) {
		  //try to locate the metadata page for custom actions
		  //   if we got a custom actions panel here, then we need to add custom command buttons
		  Vector theChildren = theDataGroup.getLogicalChildren();
		  CmDataElement lastElem = (CmDataElement)theChildren.elementAt(theChildren.size() - 1);
		  if (DrUtilities.isACustomActionsPanel(lastElem)) {
			// The found page is stored on the layout, so the check at the next line and later
			// calls see it.
			layout.setCustomActionsPage((CmGroupElement)lastElem);
		  }
	  }
	  if (layout.getCustomActionsPage() != null) {
		 Vector kids = ((CmDataElement)layout.getCustomActionsPage()).getLogicalChildren();
		 if (null != kids) {
			for (int child = 0; child < kids.size(); child++) {
			  Object kid = kids.elementAt(child);
			  if (null != kid) {
				CmActionElement nextAction = (CmActionElement)kid;
				if (nextAction.getActionType() == 1 || nextAction.getActionType() == 2) {
					isDefault = false;
				}
				if (nextAction.getActionType() == 0 || nextAction.getActionType() == 3) {
					isDefault = true;
				}

				// Each action is added to the notebook under its name and caption, and the
				// listener is also told about it.
				nb.addUserAction(((CmAliasableDataElement)nextAction).getName(), DrUtilities.getActualCaptionText(nextAction), selectListener, isDefault);
				selectListener.addCustomAction(nextAction);
			  }
			}
		} else { // kids is NULL
		  //Invalid pre-condition
		  DrLog.msg("DrDtH4DatagroupLBridge.createSelectableLayout(): no child nodes to recurse so can not add custom actions.");
		}
	} else { // use default button layout
	  // The default pair adds "WnOkButton" as the default action and "WnCancelButton" as
	  // non-default, both on the shared listener.
	  nb.addUserAction("WnOkButton", user.getString("com.ibm.webnav.ui.WnUiMRI", "006"), selectListener, true);
	  nb.addUserAction("WnCancelButton", user.getString("com.ibm.webnav.ui.WnUiMRI", "004"), selectListener, false);
	}

  }


  /**
   *******************************************************************
   *
   * initDisableStringsJS fabricates the JavaScript array of actions that
   * will show or hide elements and initialization
   *
   * @param creator DrDatagroupCreator holding the ids and groups to enable
   * @param theForm WForm the script markup is added to
   * @param thePage AWPage whose onLoad gets the initialization call
   * @param theUser WnUser the page is rendered for
   *
   *******************************************************************
   **/
  public void initDisableStringsJS(DrDatagroupCreator creator,
									   WForm theForm,
									   AWPage thePage,
									   WnUser theUser)
  {

	// The three init vectors and the full group list each become a "var name = new Array(...);"
	// statement. The statements are joined with spaces, trimmed, wrapped in a script tag and added
	// to the form as head markup for all HTML renderers.
	Vector enableIds = creator.getInitEnableIds();
	Vector enableGroups = creator.getInitEnableGroups();
	Vector enableIsRadios = creator.getInitEnableIsRadios();

	String initEnIds = makeString("var enableInitiallyIds = new Array(", enableIds);
	String initEnGroups = makeString("var enableInitiallyGroups = new Array(", enableGroups);
	String initEnIsRadios = makeString("var enableInitiallyIsRadios = new Array(", enableIsRadios);

	String allGroups = makeString("var allGroups = new Array(", creator.getAllGroups());

	String markKey = initEnIds + " " + initEnGroups + " " + initEnIsRadios + " " + allGroups;

    AWMarkup enableDisableMarkup = new WHeadMarkup();
    String style = "<script>" + markKey.trim() + "</script>";
    ((WHeadMarkup)enableDisableMarkup).setMarkup(style,
					     new RendererInfo(RendererInfo.HTML_ALL));
    ((WContainer)theForm).add(enableDisableMarkup);

	// run initEnable() when the page loads (not for portlets)
	if (!theUser.isPortletUser()) {
		WPage wpage = (WPage)thePage;

		String enableDisable = "initEnable();";
		// Any existing onLoad script is kept and runs first. Example: "foo();" becomes
		// "foo();initEnable();".
		String onLoadPage = wpage.getOnLoad();

		if (onLoadPage != null) {
			enableDisable = onLoadPage + enableDisable;
		}

		wpage.setOnLoad(enableDisable);
	}
  }

	// makeString builds a string representation of an array.
	private String makeString(String prefix, Vector toRepresent) {
		// The prefix is trimmed. Each non-null, non-blank element is trimmed and single-quoted,
		// with a comma added unless it is the vector's last index. Example: ["a", " b "] gives
		// "...('a','b');".
		String toField = new String(prefix.trim());
		if (toRepresent != null) {
			if (toRepresent.size() > 0) {
				String curr = null;
				for (int i = 0; i < toRepresent.size(); i++) {
					curr = (String)toRepresent.elementAt(i);
					if (curr != null) {
						if (curr.trim().length() > 0) {
							toField += "'" + curr.trim() + "'";
							if (i < toRepresent.size() - 1) {
								toField += ",";
							}
						}
					}
				}
			}
		}

		// The statement is closed even for a null or empty vector, giving "...();".
		toField += ");";

		return toField;
	}
}
