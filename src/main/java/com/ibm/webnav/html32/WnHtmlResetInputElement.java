package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * <code>WnHtmlResetInputElement</code> is a <code>WnHtmlSubmitInputElement</code> 
 * that has the HTML input elment type attribute set to "reset".
 *
 */
public class WnHtmlResetInputElement extends WnHtmlSubmitInputElement

{
    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }

    public WnHtmlResetInputElement()
    {
        init();
    }

    /** Constructor for WnHtmlResetInputElement
     */
    public WnHtmlResetInputElement(WnWebHelper  whelper, CmDataElement dataElement, String value)
    {
        // The superclass sets up the submit button and its value first. The init call after it
        // then replaces the type.
        super(whelper, dataElement, value);
        init();
    }

    /**
     * Init this <code>WnHtmlResetInputElement</code>.
     */
    private void init()
    {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != dataElement ? dataElement.getUser() : null, "\tWnHtmlResetInputElement.init"
                          + "type=" + sType);
         }

        // This replaces the submit type set by the superclass, so the button resets the form
        // instead of submitting it.
        setType("RESET"); 

    }

    /**
     * @return The class type of this element.
     * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
     */
    public int getClassType()
    {
        // The reset input has its own class type, so code comparing class types does not treat it
        // as a submit button.
        return 200;
    }
}
