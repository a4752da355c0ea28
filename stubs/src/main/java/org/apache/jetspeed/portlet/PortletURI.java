/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletURI (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

/**
 * A URI that leads back to a portlet; toString() gives the URI.
 */
public interface PortletURI
{
    /**
     * Adds a request parameter to the URI.
     * @param sName the parameter's name
     * @param sValue the parameter's value
     */
    public void addParameter(String sName, String sValue);

    /**
     * Adds an action; following the URI fires it at the portlet's ActionListener.
     * @param action the action
     */
    public void addAction(PortletAction action);

    /**
     * Returns the URI.
     * @return the URI as text
     */
    public String toString();
}
