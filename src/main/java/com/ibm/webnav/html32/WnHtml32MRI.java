package com.ibm.webnav.html32;

import java.util.ListResourceBundle;

/**
 * English texts of the HTML renderers: legends, captions, buttons and validation messages.
 */
public class WnHtml32MRI extends ListResourceBundle {

    /** The key/text pairs of this bundle. */
    private static final Object[][] contents = {
        { "008", "Required" },                                  // mandatory legend
        { "009", "Value not valid: " },                         // invalid legend; prefix of the entered text
        { "010", "Help" },                                      // help button and legend
        { "012", "Yes" },                                       // tree boolean: selected
        { "013", "No" },                                        // tree boolean: not selected
        { "014", "(no name)" },                                 // tree node without caption
        { "015", "Date or time not valid: " },                  // prefix of the entered text
        { "016", "Number not valid: " },                        // prefix of the entered text
        { "017", "Selected" },                                  // read-only selection icon
        { "018", "Not selected" },                              // read-only selection icon
        { "019", "Log out" },                                   // logout button and link
        { "020", "Name" },                                      // tree property table header
        { "021", "{0} - {1} of {2}" },                          // table progress: first, last, total
        { "022", "Go" },                                        // go button
        { "023", "Logs" },                                      // link to the log viewer
        { "024", "More..." },                                   // navigate into a node or choice
        { "025", "(no caption)" },                              // default caption
        { "026", "The value {0} must be from {1} to {2}." },    // number range
        { "027", "The value {0} must be in steps of {1}." },    // number increment
        { "028", "The value {0} has more than {1} decimal places." },  // number precision
        { "029", "The value {0} must be from {1} to {2}." },    // date/time range
        { "030", "The value {0} must have {1} to {2} characters." },  // string length
        { "031", "The custom component {0} could not be loaded." },
        { "032", "Refresh" },                                   // refresh button, back link of the log viewer
        { "033", "Refresh the page" },                          // refresh button alt text
        { "034", "Help" },                                      // action help
        { "038", "Example {0}" },                               // date/time example, {0} = "(sample"
        { "039", "Type a new value below" },                    // open enumeration option
        { "095", "Expand {0}" },                                // closed tree node twister
        { "096", "Collapse {0}" },                              // open tree node twister
        { "097", "Select" },                                    // selectable table/row column
        { "TRUE", "Checked" },                                  // read-only check box image
        { "FALSE", "Not checked" }                              // read-only check box image
    };

    /**
     * Returns the key/text pairs of this bundle.
     */
    public Object[][] getContents() {
        // Keys are message numbers, plus TRUE and FALSE. They are not contiguous and each is
        // looked up by its exact text, so renumbering breaks lookups. Texts with {0}, {1}, {2}
        // take arguments in that order: "021" with 11, 20 and 57 gives "11 - 20 of 57". "026" and
        // "029" have the same text but stay separate keys, so the number and date/time messages
        // can be translated apart. A translated bundle must keep every key and the same
        // placeholders.
        return contents;
    }
}
