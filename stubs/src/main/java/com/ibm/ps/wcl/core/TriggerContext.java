/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.TriggerContext (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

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
    /** Whether the posted form's values are taken into its components (set by the form). */
    private boolean bTakeValues = false;

    /** Creates a trigger context; the frame reload manager and device context may be null. */
    public TriggerContext(HttpServletRequest request, ITriggerFactory triggerFactory,
            FrameReloadManager frameReloadManager, Object deviceContext,
            ServletContext servletContext) {
        super(request, triggerFactory, frameReloadManager, deviceContext, servletContext);
    }

    /** Sets the path to redirect to after the request (null: no redirect). */
    public void setRedirectPath(String sPath) {
        sRedirectPath = sPath;
    }

    /** Answers whether the posted form's values are taken into its components. */
    public boolean isTakingValues() {
        return bTakeValues;
    }

    /**
     * Sets whether the posted form's values are taken into its components: the form posted
     * sets it from its form validation (a form posted without validation, as by a cancel
     * button, leaves its components as they are).
     */
    public void setTakingValues(boolean bFlag) {
        bTakeValues = bFlag;
    }

    /** Returns the request parameter's first value (see getParameterValues), null when absent. */
    public String getParameter(String sName) {
        String[] aValues = getParameterValues(sName);
        return (aValues == null || aValues.length == 0) ? null : aValues[0];
    }

    /**
     * Returns the request parameter's values, null when absent. The page is UTF-8; parameters read
     * as ISO-8859-1 (WnServlet sets it, or the container's default) are decoded again as UTF-8,
     * as the project's DrHttpRequestDecoder does, unless they are not valid UTF-8 bytes.
     */
    public String[] getParameterValues(String sName) {
        if (getRequest() == null) {
            return null;
        }
        String[] aValues = getRequest().getParameterValues(sName);
        String sEncoding = getRequest().getCharacterEncoding();
        if (aValues == null || (sEncoding != null && !"ISO-8859-1".equalsIgnoreCase(sEncoding)
                && !"8859_1".equalsIgnoreCase(sEncoding))) {
            return aValues;
        }
        String[] aDecoded = new String[aValues.length];
        for (int i = 0; i < aValues.length; i++) {
            aDecoded[i] = redecode(aValues[i]);
        }
        return aDecoded;
    }

    /** Decodes ISO-8859-1 characters again as UTF-8 bytes; the value as it is when that fails. */
    private static String redecode(String sValue) {
        if (sValue == null) {
            return null;
        }
        for (int i = 0; i < sValue.length(); i++) {
            if (sValue.charAt(i) > 0xFF) {
                return sValue;
            }
        }
        try {
            return Charset.forName("UTF-8").newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(sValue.getBytes("ISO-8859-1"))).toString();
        } catch (Exception e) {
            return sValue;
        }
    }
}
