/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.Capability (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.Serializable;

/**
 * A capability a client (browser or device) may have; see Client.isCapableOf.
 */
public class Capability implements Serializable
{
    /** The client understands HTML 4.0. */
    public static final Capability HTML_4_0 = new Capability("HTML_4_0");

    /** The client runs JavaScript. */
    public static final Capability HTML_JAVASCRIPT = new Capability("HTML_JAVASCRIPT");

    /** The client shows tables inside tables. */
    public static final Capability HTML_NESTED_TABLE = new Capability("HTML_NESTED_TABLE");

    /** The capability's name. */
    private String sName;

    /**
     * Creates a capability.
     * @param sName its name
     */
    private Capability(String sName)
    {
        this.sName = sName;
    }

    /**
     * Returns the capability's name.
     * @return the name
     */
    public String getName()
    {
        return sName;
    }

    /**
     * Returns the capability's name.
     * @return the name
     */
    public String toString()
    {
        return sName;
    }
}
