/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.IValidator (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Checks the raw value posted for an input component before the component takes it.
 */
public interface IValidator {

    /**
     * Answers whether the posted value is acceptable. The raw value is a String for text entries
     * and areas, a String[] of indices for selection boxes, and an index String or the typed
     * text for combo boxes.
     */
    public boolean validate(TriggerContext context, WComponent component, Object rawValue);
}
