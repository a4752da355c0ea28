/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.AWPage (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

/**
 * Base class of a whole HTML page: the top container, with a title and a body onload script.
 */
public abstract class AWPage extends WContainer {

    /** Type number of AWPage. */
    public static final int AWPAGE_TYPE = 102;

    /** The page title, may be null. */
    private String sTitle;
    /** JavaScript run by the body's onload, may be null. */
    private String sOnLoad;

    /** Creates a page without title. */
    protected AWPage() {
    }

    /** Creates a page with the given title. */
    protected AWPage(String sNewTitle) {
        sTitle = sNewTitle;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == AWPAGE_TYPE || super.isOfType(iType);
    }

    /** Returns the page title. */
    public String getTitle() {
        return sTitle;
    }

    /** Sets the page title. */
    public void setTitle(String sNewTitle) {
        sTitle = sNewTitle;
    }

    /** Returns the body onload script. */
    public String getOnLoad() {
        return sOnLoad;
    }

    /** Sets the body onload script. */
    public void setOnLoad(String sNewOnLoad) {
        sOnLoad = sNewOnLoad;
    }
}
