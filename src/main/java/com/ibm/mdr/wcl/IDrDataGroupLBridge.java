package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.AWPage;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.webnav.ui.WnUser;

/**
 * Device bridge that lays out a data group (the page form).
 */
public interface IDrDataGroupLBridge extends IDrGroupLBridge
{
    /** Adds the switcher, the console actions and the body to the form. */
    public void addToForm(WForm form, WComponent switcher, WComponent consoleActions,
                          WComponent body, DrRenderer renderer);

    /** Lays out the data group in the serial style. */
    public void createSerialLayout(DrDatagroupLayout layout, CmDataElement element, DrRenderer renderer);

    /** Lays out the data group in the selectable style. */
    public void createSelectableLayout(DrDatagroupLayout layout, CmDataElement element, DrRenderer renderer);

    /** Adds the scripts that disable elements to the form and page. */
    public void initDisableStringsJS(DrDatagroupCreator creator, WForm form, AWPage page, WnUser user);
}
