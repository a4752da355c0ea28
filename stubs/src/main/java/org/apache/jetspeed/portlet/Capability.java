/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.Capability (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.Serializable;

/**
 * A capability a client (browser or device) may have; see Client.isCapableOf.
 */
public class Capability implements Serializable
{
    /** The client understands HTML 4.0. */
    public static final Capability HTML_4_0 = new Capability();

    /** The client runs JavaScript. */
    public static final Capability HTML_JAVASCRIPT = new Capability();

    /** The client shows tables inside tables. */
    public static final Capability HTML_NESTED_TABLE = new Capability();

    /**
     * Creates a capability; the constants are the only ones.
     */
    private Capability()
    {
    }
}
