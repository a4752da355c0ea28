/*
 * Builds the popup menu of actions for an action-group node and hands it to a creator.
 * createContextMenu creates the menu from the given menu info, uses the node's caption text as its
 * description and registers a command listener that holds the group details. addContextMenu passes
 * a component on to the creator only when it is a box layout or a popup menu.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDtH4ContainerCBridge;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.components.menu.MenuInfo;
import com.ibm.ps.wcl.components.menu.WPopupMenu;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

import java.awt.ComponentOrientation;
import java.util.Hashtable;

/**
 * Bridge that creates and attaches the context menu of actions
 * for an action group.
 *
 */
public class DrDtH4ActiongroupCBridge
  extends DrDtH4ContainerCBridge
  implements IDrActiongroupCBridge
{
  /**
   * Container transformer class identifier
   */
  private static String CLAS = "DrDtH4ActiongroupCBridge";
  private static boolean DEBUG = false;

  /**
   * Construct new instance
   */
  public DrDtH4ActiongroupCBridge()
  {
  }

    /* (non-Javadoc)
     * @see com.ibm.mdr.wcl.IDrActiongroupCBridge#createContextMenu(com.ibm.aui.shared.CmDataElement, com.ibm.mdr.wcl.DrActiongroupCreator, com.ibm.ps.wcl.components.menu.MenuInfo, com.ibm.mdr.DrRenderer, java.util.Hashtable)
     */
  public WComponent createContextMenu(CmDataElement node, DrActiongroupCreator actiongroupCreator, MenuInfo menuInfo, DrRenderer renderer, Hashtable pGroupDetails ) {
    // Create a context-sensitive menu of actions for the data.
    WPopupMenu menu = new WPopupMenu(menuInfo);
    menu.setValidationActive(true);
    menu.setDescription( node.getCaptionText() );
    menu.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
 
    // The listener gets the node, the renderer and this menu, and is set up before it is
    // registered, so the group details and lookup setting are in place before it can receive any
    // command.
    DrActionCommandListener actionCommandListener = new DrActionCommandListener(node, renderer, menu);
    actionCommandListener.setGroupDetails( pGroupDetails );
    actionCommandListener.setUseComboBoxForLookup( false );
    
    menu.addCommandListener(actionCommandListener);

    return menu;
  }
  
    /* (non-Javadoc)
     * @see com.ibm.mdr.wcl.IDrActiongroupCBridge#addContextMenu(com.ibm.mdr.DrCreator, com.ibm.ps.wcl.core.WComponent)
     */
  public void addContextMenu( DrCreator creator, WComponent contextMenu )
  {
    // contextMenu must be non-null; a component of any other type is dropped without notice, so
    // the creator gets no context menu for it.
    if ( contextMenu.isOfType(WBoxLayout.WBOXLAYOUT_TYPE) ||
         contextMenu.isOfType(WPopupMenu.WPOPUPMENU_TYPE) )
    {
      creator.addContextMenu( contextMenu );
    }
  }

}
