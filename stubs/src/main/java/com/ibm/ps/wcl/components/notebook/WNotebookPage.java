/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.notebook.WNotebookPage (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.notebook;

import com.ibm.ps.wcl.core.WContainer;

/**
 * One page (tab) of a WNotebook: a container with the tab's title; the
 * description is the tab's hover text.
 */
public class WNotebookPage extends WContainer {

    /** Type number of WNotebookPage. */
    public static final int WNOTEBOOKPAGE_TYPE = 221;

    /** The tab title. */
    private String sTitle;

    /** Creates a page with the given tab title. */
    public WNotebookPage(String sNewTitle) {
        sTitle = sNewTitle;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WNOTEBOOKPAGE_TYPE || super.isOfType(iType);
    }

    /** Returns the tab title. */
    public String getTitle() {
        return sTitle;
    }

    /** Sets the tab title. */
    public void setTitle(String sNewTitle) {
        String sOld = sTitle;
        sTitle = sNewTitle;
        firePropertyChange("title", sOld, sNewTitle);
    }
}
