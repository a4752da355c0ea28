package com.ibm.mdr.wcl;

import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.form.WForm;

/**
 * Device bridge of a data group's components.
 */
public interface IDrDatagroupCBridge
{
    /** Adds the script that disables children to the form. */
    public void addDisableChildrenJS(WForm form, DrRenderer renderer);
}
