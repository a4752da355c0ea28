/*
 * A leaf element that writes no markup and accepts no children; its class type 80 makes
 * WnHtmlElement.add drop it, so add never places it in a tree.
 */
package com.ibm.webnav.html32;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;

public class WnHtmlEmptyElement extends WnHtmlElement
{
    private static String getCopyright()
    {
        return "(C)Copyright Sample Vendor 2000, 2001";
    }


	/**
	 * Held and exposed through the accessors, but out never writes it.
	 */
	private String value = "&nbsp;defaultStubValue&nbsp;";


    public void setValue(String value)
    {
    	this.value = value;
    }
    
    public String getValue() { return value; }

    // writes nothing; only traces
    public void out(StringBuffer sb, int d) {
    	
          
        if (UtTrace.isDiagnosticTraceEnabled()) {
                WnDebug.wnLog(2,
                      ((null != this.dataElement) ? dataElement.getUser() : null),
                      "WnHtmlEmptyElement.out");
        }
    	
    }


    public int getClassType()  {	return 80; }
    

    protected boolean isChildAllowed(WnHtmlElement element) { return false; }

}
