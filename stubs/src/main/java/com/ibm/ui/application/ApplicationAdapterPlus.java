/* Stand-in for the AUIML toolkit's com.ibm.ui.application.ApplicationAdapterPlus (IBM; not to be had). Written from this project's callers. */
package com.ibm.ui.application;

import java.util.Hashtable;

/**
 * An {@link ApplicationAdapter} that also takes parameters from the server
 * (for a web application, the request parameters that started it). The
 * server hands them over after the user context and before init().
 */
public interface ApplicationAdapterPlus extends ApplicationAdapter {

    /**
     * Hands the application its parameters.
     *
     * @param parms the parameters (String name to value)
     */
    public void setApplicationParms(Hashtable parms);
}
