/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.Client (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

/**
 * The client device (browser) that sent a portlet request.
 */
public interface Client
{

    /**
     * Returns the name of the markup the client takes, for instance "html" or "wml".
     * @return the markup name
     */
    public String getMarkupName();

    /**
     * Returns the maker of the client.
     * @return the manufacturer
     */
    public String getManufacturer();

    /**
     * Returns the client's model.
     * @return the model
     */
    public String getModel();

    /**
     * Returns the client's version.
     * @return the version
     */
    public String getVersion();

    /**
     * Tells whether the client has a capability.
     * @param capability the capability
     * @return true if it has
     */
    public boolean isCapableOf(Capability capability);
}
