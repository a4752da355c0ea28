package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Component bridge: sets the enabled and visible states of an element's components
 * the way the device needs.
 */
public interface IDrCBridge
{
    /** Sets the enabled state of a component of the element. */
    public void setEnabled(WComponent toModify, boolean isEnabled, CmDataElement dataElement);

    /** Sets the visible state of a component of the element. */
    public void setVisible(WComponent toModify, boolean isVisible, CmDataElement dataElement);
}
