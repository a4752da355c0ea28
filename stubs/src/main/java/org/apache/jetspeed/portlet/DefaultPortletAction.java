/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.DefaultPortletAction (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.util.HashMap;
import java.util.Map;

/**
 * A portlet action with a name and parameters.
 */
public class DefaultPortletAction implements PortletAction
{
    /** The action's name. */
    private String sName;

    /** The action's parameters, name to value (a URI's action carries only its name). */
    private HashMap hParameters = new HashMap();

    /**
     * Creates an action with no parameters.
     * @param sName the action's name
     */
    public DefaultPortletAction(String sName)
    {
        this.sName = sName;
    }

    /**
     * Returns the action's name.
     * @return the name
     */
    public String getName()
    {
        return sName;
    }

    /**
     * Returns the action's parameters.
     * @return the parameters, name to value
     */
    public Map getParameters()
    {
        return hParameters;
    }
}
