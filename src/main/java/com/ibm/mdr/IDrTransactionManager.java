package com.ibm.mdr;

/**
 * Runs the requests of one user against its renderers and sends the pages back.
 */
public interface IDrTransactionManager extends IDrWebConsumer
{
    /** Processes one request from the browser. */
    public void processClientRequest(IDrWebEvent webEvent);

    /** Sets the id of the renderer container that asked to log out. */
    public void setLogoutRCID(String sLogoutRCID);

    /** Returns the id of the renderer container that asked to log out. */
    public String getLogoutRCID();

    /** Returns the queued data (script commands) to be sent after a page. */
    public String getQueueData();

    /** Releases the resources of this manager. */
    public void destroy();
}
