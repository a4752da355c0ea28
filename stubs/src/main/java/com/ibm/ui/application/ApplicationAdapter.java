/* Stand-in for the AUIML toolkit's com.ibm.ui.application.ApplicationAdapter (IBM; not to be had). Written from this project's callers. */
package com.ibm.ui.application;

import com.ibm.aui.UserContext;

/**
 * An AUIML application as a server runs it for one user: the server creates
 * it by class name, hands it the user's context (from which it gets the
 * renderer factory), starts it and, when the user leaves, destroys it.
 */
public interface ApplicationAdapter {

    /**
     * Hands the application the context of the user it runs for.
     *
     * @param user the user context
     */
    public void setUserContext(UserContext user);

    /**
     * Starts the application: it creates and invokes its first renderer.
     */
    public void init();

    /**
     * Ends the application and frees what it holds.
     */
    public void destroy();
}
