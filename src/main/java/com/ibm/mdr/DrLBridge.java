package com.ibm.mdr;

/**
 * Base of the layout bridges: device specific help for the layouts
 * (see IDrDataItemLBridge).
 */
public abstract class DrLBridge extends DrBridge
{
    /**
     * Public constructor.
     */
    public DrLBridge()
    {
        // Abstract, so only concrete layout bridges such as DrDtH4DateLBridge are instantiated.
        super();
    }
}
