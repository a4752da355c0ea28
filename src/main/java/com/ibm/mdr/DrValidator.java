package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.IValidator;

/**
 * Base of the validators of the values that users enter in a component for an element;
 * WCL calls validate() on the posted value.
 */
public abstract class DrValidator extends DrListener implements IValidator
{
    /**
     * Constructor.
     * @param e the element whose value is validated
     * @param r the renderer that processes the element's events
     * @param c the component the value is entered in
     */
    public DrValidator(CmDataElement e, DrRenderer r, WComponent c)
    {
        // All three go to DrListener unchanged; this class adds the IValidator type that WCL calls
        // validate() on.
        super(e, r, c);
    }
}
