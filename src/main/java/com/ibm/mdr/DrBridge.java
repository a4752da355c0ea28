package com.ibm.mdr;

/**
 * Base of the device bridges (component and layout bridges) found by
 * DrBaseFactory.getBridge(). An instance of this class is the factories' "no bridge" marker.
 * Bridges are shared per class name, so they keep no state.
 */
public class DrBridge
{
    /**
     * Public constructor (bridges are made with Class.newInstance()).
     */
    public DrBridge()
    {
        // Subclasses without their own constructor call this one, so it must stay public and take
        // no arguments.
        super();
    }
}
