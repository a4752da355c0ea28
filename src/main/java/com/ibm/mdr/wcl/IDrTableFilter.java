package com.ibm.mdr.wcl;

import com.ibm.aui.ColumnFilterDescriptor;

/**
 * A table column filter that maps to and from an AUIML column filter descriptor.
 */
public interface IDrTableFilter
{
    /** Returns a descriptor holding the settings of this filter. */
    public ColumnFilterDescriptor createFilterDescriptor();

    /** Takes the settings of this filter from a descriptor. */
    public void copySettingsFrom(ColumnFilterDescriptor descriptor);
}
