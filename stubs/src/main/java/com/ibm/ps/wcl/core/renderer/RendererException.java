/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.renderer.RendererException (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.renderer;

/**
 * Thrown when a renderer (or the renderer factory) cannot do its work.
 */
public class RendererException extends Exception {

    /** Creates the exception with a message. */
    public RendererException(String sMessage) {
        super(sMessage);
    }
}
