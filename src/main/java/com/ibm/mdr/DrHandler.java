package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Base of the handlers that act on events of a component for an element.
 */
public abstract class DrHandler extends DrListener
{
    /**
     * Constructor.
     * @param e the element the handler acts for
     * @param r the renderer that processes the element's events
     * @param c the component that interfaces to the user
     */
    public DrHandler(CmDataElement e, DrRenderer r, WComponent c)
    {
        // All three go to DrListener unchanged; a handler adds only its own event handling.
        super(e, r, c);
    }
}
