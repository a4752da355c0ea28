package com.ibm.webnav.ui;

/**
 * Base class of the layouts that arrange web elements into a page region
 * (for instance <code>com.ibm.webnav.html32.WnGridLayout</code>).
 */
public abstract class WnLayout
{
    /**
     * Creates a layout.
     */
    public WnLayout()
    {
        // The base class has no state of its own to set up.
        super();
    }
}
