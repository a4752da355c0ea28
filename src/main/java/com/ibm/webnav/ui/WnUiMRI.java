package com.ibm.webnav.ui;

import java.util.ListResourceBundle;

/**
 * English texts of the renderer's shared buttons and messages (wizard, notebook, table scrolling).
 */
public class WnUiMRI extends ListResourceBundle {

    /** The key/text pairs of this bundle. */
    private static final Object[][] contents = {
        { "001", "Back" },                      // wizard back, table scroll up
        { "002", "Next" },                      // wizard next, table scroll down
        { "003", "Finish" },                    // wizard finish
        { "004", "Cancel" },                    // wizard/notebook cancel
        { "005", "A value is required." },      // mandatory field left empty
        { "006", "OK" },                        // notebook primary action
        { "077", "(empty)" }                    // dummy line of an empty list or tree
    };

    /**
     * Returns the key/text pairs of this bundle.
     */
    public Object[][] getContents() {
        // The static array itself is returned, not a copy, so every instance hands out the same
        // pairs. ListResourceBundle rejects a null key or text with NullPointerException.
        return contents;
    }
}
