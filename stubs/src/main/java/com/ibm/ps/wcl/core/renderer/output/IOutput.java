/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.renderer.output.IOutput (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.renderer.output;

import java.io.IOException;
import java.io.Writer;

/**
 * The markup a component produced for one rendering context.
 */
public interface IOutput {

    /** Writes the markup to the writer. */
    public void serialize(Writer writer) throws IOException;
}
