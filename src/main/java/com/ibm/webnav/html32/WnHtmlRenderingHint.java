package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnWebRenderingHint;

/**
 * Rendering hints of the HTML 3.2 mediators. The hint KEY_CAPTION tells a
 * mediator whether an element's caption is built together with its value
 * (VALUE_CAPTION_COMBINED) or in a cell of its own (VALUE_CAPTION_SEPERATE).
 */
public class WnHtmlRenderingHint extends WnWebRenderingHint
{
    /** Hint name: how the caption of an element is placed. */
    public static final String KEY_CAPTION = "CAPTION";

    /** KEY_CAPTION value: the caption is built together with the value. */
    public static final String VALUE_CAPTION_COMBINED = "COMBINED";

    /** KEY_CAPTION value: the caption is built in a cell of its own. */
    public static final String VALUE_CAPTION_SEPERATE = "SEPERATE";

    /**
     * Creates an empty set of hints.
     */
    public WnHtmlRenderingHint()
    {
        // The value of VALUE_CAPTION_SEPERATE is the text "SEPERATE" exactly as written; code
        // matching on that text depends on this spelling.
        super();
    }
}
