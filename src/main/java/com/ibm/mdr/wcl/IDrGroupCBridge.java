package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Device bridge of a group's components.
 */
public interface IDrGroupCBridge
{
    /** Builds the menus of the group; returns their component, or null if there are none. */
    public WComponent fabricateMenus(DrGroupCreator groupCreator, CmDataElement element, DrRenderer renderer);
}
