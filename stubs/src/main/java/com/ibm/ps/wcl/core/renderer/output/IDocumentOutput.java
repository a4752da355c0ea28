/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.renderer.output.IDocumentOutput (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.renderer.output;

import java.io.IOException;
import java.io.Writer;

/**
 * The output of a whole page: a complete document.
 */
public interface IDocumentOutput extends IOutput {

    /** Writes the complete document (doctype, head and body) to the writer. */
    public void serializeDocument(Writer writer) throws IOException;
}
