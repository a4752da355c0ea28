package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;

import java.util.Vector;

/**
 * Device bridge that lays out a group.
 */
public interface IDrGroupLBridge
{
    /** Lays out the group as a box or grid. */
    public void createLayout(DrGroupLayout layout, CmDataElement element, DrRenderer renderer);

    /** Lays out the group in the dual style. */
    public void createDualLayout(DrGroupLayout layout, CmDataElement element, DrRenderer renderer);

    /** Lays out the group in the selectable (tab) style. */
    public void createSelectableLayout(DrGroupLayout layout, CmDataElement element, DrRenderer renderer);

    /** Returns the script markup that disables the given elements and groups. */
    public WHeadMarkup setDisableStringJS(String sName, Vector vElements, Vector vGroups);
}
