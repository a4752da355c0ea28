/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.TriggerContext (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import com.ibm.ps.wcl.core.trigger.FrameReloadManager;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

/**
 * The context of handling one incoming request (a posted form or a followed link).
 */
public class TriggerContext extends AContext {

    /** Path to redirect the browser to after the request, null for none. */
    private String sRedirectPath;

    /** Creates a trigger context; the frame reload manager and device context may be null. */
    public TriggerContext(HttpServletRequest request, ITriggerFactory triggerFactory,
            FrameReloadManager frameReloadManager, Object deviceContext,
            ServletContext servletContext) {
        super(request, triggerFactory, frameReloadManager, deviceContext, servletContext);
    }

    /** Returns the path to redirect to after the request, null for none. */
    public String getRedirectPath() {
        return sRedirectPath;
    }

    /** Sets the path to redirect to after the request (null: no redirect). */
    public void setRedirectPath(String sPath) {
        sRedirectPath = sPath;
    }
}
