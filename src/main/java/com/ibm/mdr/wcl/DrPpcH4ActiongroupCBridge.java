package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrPpcH4ContainerCBridge;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.components.menu.MenuInfo;
import com.ibm.ps.wcl.components.menu.WPopupMenu;
import com.ibm.ps.wcl.core.WComponent;

import java.awt.ComponentOrientation;
import java.util.Hashtable;

/**
 * Creates a Portable PC HTML 4.0 Actiongroup component
 * @see com.ibm.mdr.DrDescriptor
 * @see com.ibm.mdr.wcl.DrActiongroupCreator
 */
public class DrPpcH4ActiongroupCBridge
    extends DrPpcH4ContainerCBridge
    implements IDrActiongroupCBridge
{
    /** The Java class name for which we are creating a control. */
    private static String CLAS = "DrPpcH4ActiongroupCBridge";
    /** Debuging enabled */
    private static boolean DEBUG = false;


    /**
     * Default constructor for the actiongroup control bridge.
     */
    public DrPpcH4ActiongroupCBridge()
    {
    }

    /**
     * Create a Context Menu for the control.
     *
     * @param ele
     *      The CmDataElement to bind to the control we are creating.
     * @param creatr
     *      The creator container for the control we are creating.
     * @param imenu
     *      The menu used to create the context menu.
     * @param renderer
     *      Pointer to the data renderer used to render this data element.
     * @param groupDetails
     *      The group details passed to the command listener.
     * @return
     *      Pointer to the control created.
     */
    public WComponent createContextMenu(
        CmDataElement ele,
        DrActiongroupCreator creatr,
        MenuInfo imenu,
        DrRenderer renderer,
        Hashtable groupDetails)
    {
        WPopupMenu  wpopMnu = new  WPopupMenu(imenu);
        // The ID is the MenuInfo's identity hash in hex. Popups built from the same MenuInfo share
        // an ID, and identity hashes are not guaranteed unique.
        String identity = Integer.toHexString(System.identityHashCode(imenu));
        wpopMnu.setID(identity);
        wpopMnu.setDescription(ele.getCaptionText());
        // The orientation is fixed left to right whatever the user's locale.
        wpopMnu.setComponentOrientation(
            ComponentOrientation.LEFT_TO_RIGHT);

        DrActionCommandListener ltn = new DrActionCommandListener(
                                          ele,
                                          renderer,
                                          wpopMnu);
        ltn.setGroupDetails( groupDetails );
        // Commands from this popup are not looked up through a combo box.
        ltn.setUseComboBoxForLookup( false );
        // The listener carries the group details so commands chosen in the popup are handled for
        // this action group.
        wpopMnu.addCommandListener( ltn );

        return wpopMnu;
    }

    /**
     * Add Context Menu Component to the control
     * @param creator
     *      The creator container for the control we are creating.
     * @param ctxtMnu
     *      The context menu.
     */
    public void addContextMenu( DrCreator creator, WComponent ctxtMnu ){
        // Only popup menus are attached; any other component is ignored without notice.
        if( ctxtMnu.isOfType(WPopupMenu.WPOPUPMENU_TYPE )) {
            creator.addContextMenu( ctxtMnu );
        }
    } // addContextMenu()

}
