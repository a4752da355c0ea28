/* Stand-in for the WCL widget library's output of a rendered component (IBM; not to be had). Written for this project's callers. */
package com.ibm.ps.wcl.core.renderer.output;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * The HTML a component (or a whole page) wrote for one rendering context, kept as a string;
 * also the HTML escaping the components share.
 */
public class MarkupOutput implements IDocumentOutput {

    /** The markup. */
    private String sMarkup;

    /** Creates the output of the given markup. */
    public MarkupOutput(String sNewMarkup) {
        sMarkup = (sNewMarkup == null) ? "" : sNewMarkup;
    }

    /** Writes the markup to the writer. */
    public void serialize(Writer writer) throws IOException {
        writer.write(sMarkup);
    }

    /** Writes the markup (a whole document for a page) to the writer. */
    public void serializeDocument(Writer writer) throws IOException {
        writer.write(sMarkup);
    }

    /** Returns the markup. */
    public String toString() {
        return sMarkup;
    }

    /** Appends an output (of any kind) to the buffer. */
    public static void append(StringBuffer sbOut, IOutput output) {
        if (output == null) {
            return;
        }
        if (output instanceof MarkupOutput) {
            sbOut.append(((MarkupOutput) output).sMarkup);
            return;
        }
        StringWriter sw = new StringWriter();
        try {
            output.serialize(sw);
        } catch (IOException e) {
            // a StringWriter does not fail
        }
        sbOut.append(sw.getBuffer());
    }

    /** Returns the text escaped for HTML content and attribute values ("" for null). */
    public static String escape(String sText) {
        if (sText == null) {
            return "";
        }
        StringBuffer sb = null;
        for (int i = 0; i < sText.length(); i++) {
            char c = sText.charAt(i);
            String sRep = null;
            switch (c) {
                case '&': sRep = "&amp;"; break;
                case '<': sRep = "&lt;"; break;
                case '>': sRep = "&gt;"; break;
                case '"': sRep = "&quot;"; break;
                case '\'': sRep = "&#39;"; break;
                default: break;
            }
            if (sRep != null && sb == null) {
                sb = new StringBuffer(sText.length() + 16);
                sb.append(sText.substring(0, i));
            }
            if (sb != null) {
                if (sRep != null) {
                    sb.append(sRep);
                } else {
                    sb.append(c);
                }
            }
        }
        return (sb == null) ? sText : sb.toString();
    }

    /** Appends ` name="value"` (escaped) when the value is not null. */
    public static void attribute(StringBuffer sbOut, String sName, String sValue) {
        if (sValue != null) {
            sbOut.append(' ').append(sName).append("=\"").append(escape(sValue)).append('"');
        }
    }
}
