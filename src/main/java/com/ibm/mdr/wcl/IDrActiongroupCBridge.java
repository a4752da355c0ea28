package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.components.menu.MenuInfo;
import com.ibm.ps.wcl.core.WComponent;

import java.util.Hashtable;

/**
 * Device bridge of an action group: builds and attaches its context menu.
 */
public interface IDrActiongroupCBridge
{
    /** Creates the context menu of the action group and returns its component. */
    public WComponent createContextMenu(CmDataElement node, DrActiongroupCreator actiongroupCreator,
                                        MenuInfo menuInfo, DrRenderer renderer, Hashtable commandElements);

    /** Attaches a context menu to the components of a creator. */
    public void addContextMenu(DrCreator creator, WComponent menu);
}
