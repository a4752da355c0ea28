package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * <code>WnHtmlPasswordInputElement</code> is a <code>WnHtmlTextInputElement</code> 
 * that has the HTML input elment type attribute set to "password".
 * <p>
 * This causes the browser to display obfusticated text for each
 * character typed into the password field. 
 *
 * @see com.ibm.webnav.html32.WnHtmlTextInputElement
 */
public class WnHtmlPasswordInputElement extends WnHtmlTextInputElement
{
    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }

    public WnHtmlPasswordInputElement()
    {
        init();
    }
    
    /** Constructor for WnHtmlPasswordInputElement
     * @param whelper
     * @param dataElement 
     * @param size        size of the field (approximately chars wide)
     * @param maxLength   the max length of input to the field (in chars)
     * @param value       the default value to display in the field
     */
    public WnHtmlPasswordInputElement(WnWebHelper whelper, CmDataElement dataElement, int size,
                                   int maxLength, String value)
    {
        // The superclass constructor runs first and sets up the text input. The init call after it
        // then replaces the type.
        super(whelper, dataElement, size, maxLength, value);
        init();
    }

    /**
     * Init this <code>WnHtmlPasswordInputElement</code>.
     */
    private void init()
    {
        // The trace shows sType before setType below changes it.
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != dataElement ? dataElement.getUser() : null, "\tWnHtmlPasswordInputElement.init"
                          + "type=" + sType);
         }

        // This must run after the superclass set its type, otherwise the field would be written as
        // a plain text input.
        setType("PASSWORD"); 
    }
    
    
    /**
     * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
     */
    public int getClassType()
    {
        // The password input has its own class type, so code comparing class types does not treat
        // it as a plain text input.
        return 170;
    }

}
