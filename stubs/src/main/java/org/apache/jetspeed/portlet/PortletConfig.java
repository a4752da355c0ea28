/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.PortletConfig (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import javax.servlet.ServletConfig;

/**
 * A portlet's configuration from its deployment; a servlet configuration, whose
 * init parameters are the portlet's configuration parameters.
 */
public interface PortletConfig extends ServletConfig
{
    /**
     * Returns the context of the portlet's application.
     * @return the portlet context
     */
    public PortletContext getContext();
}
