package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrContainerLayout;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.components.menu.DefaultMenuModel;
import com.ibm.ps.wcl.components.menu.MenuInfo;
import com.ibm.ps.wcl.components.menu.WPopupMenu;
import com.ibm.ps.wcl.components.table.WTable;
import com.ibm.ps.wcl.core.ICommandSource;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.DefaultMutableListModel;
import com.ibm.ps.wcl.core.form.Option;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WSelectionBox;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

import java.util.Iterator;
import java.util.Vector;

/**
 * Table rendering layout class.
 *
 * @see DrCreator
 */
public class DrTableLayout 
 extends DrContainerLayout
{

  /** Source file copyright */
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
  /** Class name for debug use */
  private static final String CLAS = "DrTableLayout";

  /**
   * Layout method to be called by renderers.  This method lays out the children
   * of the table, registers the entries of an associated context menu as user
   * actions of the table and sets the table as the actual layout of the element.
   *
   * @param element element upon which to perform the layout operation.  
   * This is expected to be a <c>CmTableElement</c> and reference is resolved accordingly.
   * @param renderer is the renderer calling needing the layout representation returned.
   */
  public void layout(CmDataElement element, DrRenderer renderer)
  {

    // Find out if the creator for this element ran to completion.

    DrDescriptor descriptor = DrUtilities.getDescriptor(element);
    
    // Without a descriptor the creator never ran, so there is nothing to lay out and the method
    // stops before touching any children.
    DrCreator creator = null;
    if (descriptor == null)
    {
      DrLog.log(2, renderer.getUser(),
        "DrTableLayout.layout() Creation routine not complete for " +
          ((CmElement)element).getName()    );
      return;
    }

    // The descriptor must hold a DrTableCreator. Any other creator is logged, handed to the
    // renderer as a listener exception, and ends the layout.
    try
    {
      creator = (DrTableCreator)descriptor.creator;
    }
    catch (ClassCastException e)
    {
      DrLog.log(8, renderer.getUser(),
        "DrTableLayout.layout() Creation routine not complete for " +
        ((CmElement)element).getName());
      renderer.queueListenerException(e);
      return;
    }

    // Before applying my layout, make sure my children are rendered correctly.
    recurseChildren(element, renderer);

    // Associate my layout with this element so that siblings and parents of this element can access
    // it if required.

    descriptor.layout = this;
    WComponent bodyContainer = null;
    WTable bodyComponent = null;

    // If the body is not a WTable, the method returns with descriptor.layout already set but no
    // actual layout for the element.
    bodyContainer = creator.getBodyComponent();
    try
    {
      bodyComponent = (WTable)bodyContainer;
    } catch (Exception e) {
      return;
    }

    // If there is an caption for this table, include it.
    captionLayout = creator.getCaptionComponent();

    DrActionCommandListener actionlistener = null;
    // the context menu instance variable is null if this layout has none.
    WComponent menu = null;
    // The context menu is either a box layout holding a selection box and a lookup button, or a
    // popup menu. Any other type adds no user actions and layout continues.
    menu = creator.getContextMenuComponent();

    if (menu != null)
    {
      try
      {
        if (menu.isOfType(WBoxLayout.WBOXLAYOUT_TYPE))
          {
            WContainer boxLayout = (WBoxLayout)menu;
            WSelectionBox selectionBox = null;
            WButton lookupButton = null;

            // If several buttons or selection boxes are present, the last one of each type is
            // used.
            for (int i = 0; i < boxLayout.getChildComponentCount(); i++)
            {
              WComponent subComponent1 = (WComponent)boxLayout.getChildComponent(i);
              if ((subComponent1 != null) && (subComponent1.isOfType(WButton.WBUTTON_TYPE)))
                  {
                    lookupButton = (WButton)subComponent1;
                  }
              if ((subComponent1 != null) && subComponent1.isOfType(WSelectionBox.WSELECTIONBOX_TYPE))
                    {
                      selectionBox = (WSelectionBox)subComponent1;
                    }
                  }
                  if ((selectionBox == null) || (lookupButton == null))
                  {
                    throw new Exception("DrTableLayout[ERROR]: Associated menu is not properly formed for this renderer");
                  }
                  actionlistener = getMenuListener(lookupButton);
                  if (actionlistener == null)
                  {
                    throw new Exception("DrTableLayout[ERROR]: Associated menu is not properly formed for this renderer. It does not have a listener attached to it.");
                  }
                  // The lookup combo box is switched off on the shared listener before any table
                  // action is registered with it.
                  actionlistener.setUseComboBoxForLookup(false);
                  if (!(selectionBox.getModel() instanceof DefaultMutableListModel))
                  {
                    throw new Exception("DrTableLayout[ERROR]: Associated menu is not properly formed for this renderer. It does not use a DefaultMutableListModel.");
                  }
                  DefaultMutableListModel model = (DefaultMutableListModel)selectionBox.getModel();
                  if (model == null)
                  {
                    throw new Exception("DrTableLayout[ERROR]: Associated menu is not properly formed for this renderer. It does not use a DefaultMutableListModel.");
                  }
                  Option item = null;
                  // Each Option becomes one table action: display text as the label, value as the
                  // command. An item that fails is skipped on its own, and the rest are still
                  // added.
                  for (int i = 0; i < model.getSize(); i++)
                  {
                    try
                    {
                      item = (Option)model.getElementAt(i);
                      if (item != null)
                      {
                        bodyComponent.addUserAction(item.getDisplayText(), item.getValue(), "WTABLE_ACTION_ITEM", actionlistener);
                      }
                    } catch (Exception ignore) {}
                  }
          } // end if boxlayout
        else if (menu.isOfType(WPopupMenu.WPOPUPMENU_TYPE))
          {
            WPopupMenu popupmenu = (WPopupMenu)menu;
            DefaultMenuModel menuModel = (DefaultMenuModel)(Object)popupmenu.getModel();
            MenuInfo menuroot = (MenuInfo)menuModel.getMenuRoot();
            actionlistener = getMenuListener(popupmenu);
            if (actionlistener == null)
            {
              throw new Exception("DrTableLayout[ERROR]: Associated menu is not properly formed for this renderer. It does not have a listener attached to it.");
            }
            actionlistener.setUseComboBoxForLookup(false);

            Vector actionItems = new Vector();
            Vector actionNames = new Vector();
            // flattenMenu fills actionNames with display texts and actionItems with commands,
            // index by index. The loop is bounded by actionNames, so actionItems must be at least
            // as long.
            DrCreator.flattenMenu(menuroot, actionNames, actionItems, "");
            String actionName = null;
            String displayText = null;
            for (int i = 0; i < actionNames.size(); i++)
            {
              actionName = (String)actionItems.elementAt(i);
              displayText = (String)actionNames.elementAt(i);
              // A menu entry missing either its text or its command is not registered.
              if ((actionName != null) && (displayText != null))
              {
                bodyComponent.addUserAction(displayText, actionName, "WTABLE_ACTION_ITEM", actionlistener);
              }
            }
          }
        } catch (Exception e) {
          // a malformed context menu aborts the layout
          return;
        }
    } // end if menu

      
    // This is reached only if the context menu, when present, was well formed. A malformed menu
    // returns earlier without an actual layout.
    if (null != bodyContainer)
    {
      setActualLayout(element, bodyContainer);
    }

    else
    {
      System.err.println(
        "DrTableLayout.layout: there is no body to set as the layout for this tree " +
          ((CmElement)element).getName());
      DrLog.log(4, renderer.getUser(),
        "DrTableLayout.layout() there is no body to set as the layout for this tree " +
          ((CmElement)element).getName()    );
    } // end if
  } // end layout()

  // A utility method to get the actionCommandListener during layout from any
  // component which is an action source. This is called from layout()
  private DrActionCommandListener getMenuListener(ICommandSource swingMenu)
  {
    // If more than one DrActionCommandListener is attached, the last one the iterator yields is
    // returned. With none attached, the result is null.
    DrActionCommandListener theListener = null;

    Iterator listenerIterator = swingMenu.getListeners();
    Object listener = null;

    while (listenerIterator.hasNext())
    {
      listener = listenerIterator.next();
      if (listener instanceof DrActionCommandListener)
      {
        theListener = (DrActionCommandListener)listener;
      }
    }
    return theListener;
  }

}
