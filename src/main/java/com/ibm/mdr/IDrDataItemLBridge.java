package com.ibm.mdr;

import com.ibm.aui.shared.CmDataItemElement;

/**
 * Layout bridge of a data item.
 */
public interface IDrDataItemLBridge
{
    /** Lays out the components of the data item. */
    public void createLayout(DrDataItemLayout layout, CmDataItemElement element, DrRenderer renderer);
}
