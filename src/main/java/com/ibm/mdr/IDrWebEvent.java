package com.ibm.mdr;

import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A request from the browser: the request, the response and the decoded key values.
 */
public interface IDrWebEvent
{
    /** Sets the request of this event. */
    public void setRequest(ServletRequest req);

    /** Returns the request of this event. */
    public ServletRequest getRequest();

    /** Sets the response of this event. */
    public void setResponse(ServletResponse res);

    /** Returns the response of this event. */
    public ServletResponse getResponse();

    /** Sets the key values decoded from the request. */
    public void setKeyValues(Hashtable h);

    /** Returns the key values decoded from the request. */
    public Hashtable getKeyValues();
}
