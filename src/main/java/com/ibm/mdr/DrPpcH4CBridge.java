package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmEnablable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.ps.wcl.core.WComponent;

/**
 *    Portlet Specific PPC Cross-Bridge.
 **/
public class DrPpcH4CBridge extends DrCBridge implements IDrCBridge
{
    /**
     *    Bridge to allow an enable event to cause an enable/disable.
     **/
    public void setEnabled(WComponent tagElement, boolean f, CmDataElement acle)
    {
        // Visibility follows the enabled flag only for a shown element. Disabling a shown element
        // hides it, and enabling a hidden one leaves it hidden.
        tagElement.setEnabled(f);
        if (((CmShowable)acle).isShown())
        {
            tagElement.setVisible(f);
        }

    }

    /**
     *    Bridge to allow a setVisible event to turn a tag element
     *    from visible to invisible.
     **/
    public void setVisible(WComponent tagElement, boolean f, CmDataElement acle)
    {
        // A disabled element keeps its current visibility, whatever f is.
        if (((CmEnablable)acle).isEnabled())
        {
            tagElement.setVisible(f);
        }
    }
    
} // DrPpcH4CBridge.java
