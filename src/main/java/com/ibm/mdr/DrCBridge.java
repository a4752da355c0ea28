package com.ibm.mdr;

/**
 * Base of the component bridges: device specific help for the creators
 * (see IDrCBridge).
 */
public abstract class DrCBridge extends DrBridge
{
    /**
     * Public constructor.
     */
    public DrCBridge()
    {
        // Abstract, so only concrete subclasses found by name are ever instantiated.
        super();
    }
}
