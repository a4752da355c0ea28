/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.AContext (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import com.ibm.ps.wcl.core.trigger.FrameReloadManager;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

/**
 * Common part of the per-request contexts (rendering and trigger handling): the request,
 * the trigger factory, the frame reload manager, the device context and the servlet context.
 */
public abstract class AContext {

    /** The current HTTP request. */
    private HttpServletRequest request;
    /** The factory that makes the triggers (URLs and form fields) of the page. */
    private ITriggerFactory triggerFactory;
    /** The frame reload manager, may be null. */
    private FrameReloadManager frameReloadManager;
    /** The device context, may be null. */
    private Object deviceContext;
    /** The servlet context of the web application. */
    private ServletContext servletContext;

    /** Creates a context from its parts; any part but the request may be null. */
    protected AContext(HttpServletRequest newRequest, ITriggerFactory newTriggerFactory,
            FrameReloadManager newFrameReloadManager, Object newDeviceContext,
            ServletContext newServletContext) {
        request = newRequest;
        triggerFactory = newTriggerFactory;
        frameReloadManager = newFrameReloadManager;
        deviceContext = newDeviceContext;
        servletContext = newServletContext;
    }

    /** Returns the current HTTP request. */
    public HttpServletRequest getRequest() {
        return request;
    }

    /** Returns the trigger factory. */
    public ITriggerFactory getTriggerFactory() {
        return triggerFactory;
    }

    /** Returns the frame reload manager, may be null. */
    public FrameReloadManager getFrameReloadManager() {
        return frameReloadManager;
    }

    /** Returns the device context given at construction, may be null. */
    public Object getDeviceContext() {
        return deviceContext;
    }

    /** Returns the servlet context. */
    public ServletContext getServletContext() {
        return servletContext;
    }

    /**
     * Encodes a form field or script name so that it is unique in the page. A servlet owns the
     * whole page, so its names stay as they are; a portal context (portlet facade) adds its namespace.
     */
    public String encodeName(String sName) {
        return sName;
    }
}
