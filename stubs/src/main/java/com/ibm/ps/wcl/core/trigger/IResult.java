/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.IResult (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.renderer.output.IOutput;

/**
 * What handling a request produced, written as the response.
 */
public interface IResult {

    /** Returns the output to send back for the rendering context. */
    public IOutput getOutput(RenderingContext context);
}
