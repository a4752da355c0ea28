package com.ibm.webnav.ui;

import java.util.ListResourceBundle;

/**
 * English texts of the month names of the date field and the portlet's fallback messages.
 */
public class WnMRI extends ListResourceBundle {

    /** The key/text pairs of this bundle. */
    private static final Object[][] contents = {
        { "053", "January" },
        { "054", "February" },
        { "055", "March" },
        { "056", "April" },
        { "057", "May" },
        { "058", "June" },
        { "059", "July" },
        { "060", "August" },
        { "061", "September" },
        { "062", "October" },
        { "063", "November" },
        { "064", "December" },
        { "900", "The portlet has no user session. Reload the page to start it again." },  // DrPortlet: no user
        { "901", "The portlet has no page to show." }                                        // DrPortlet: no renderer
    };

    /**
     * Returns the key/text pairs of this bundle.
     */
    public Object[][] getContents() {
        // ListResourceBundle builds its key table from this array on the first lookup, so later
        // changes to the array are not seen; duplicate keys must not occur.
        return contents;
    }
}
