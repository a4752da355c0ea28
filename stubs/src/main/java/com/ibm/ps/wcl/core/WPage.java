/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.WPage (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

/**
 * An HTML page: written as a complete document (its output is an IDocumentOutput).
 */
public class WPage extends AWPage {

    /** Type number of WPage. */
    public static final int WPAGE_TYPE = 103;

    /** Creates a page without title. */
    public WPage() {
        super();
    }

    /** Creates a page with the given title. */
    public WPage(String sTitle) {
        super(sTitle);
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WPAGE_TYPE || super.isOfType(iType);
    }
}
