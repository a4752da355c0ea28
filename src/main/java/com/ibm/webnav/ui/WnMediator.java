package com.ibm.webnav.ui;

/**
 * Base class of the mediators, which decide how the web elements of an
 * AUIML element are built (see <code>WnTagMediator</code>).
 */
public abstract class WnMediator
{
    /**
     * Creates a mediator.
     */
    public WnMediator()
    {
        // The base class has no state of its own to set up.
        super();
    }
}
