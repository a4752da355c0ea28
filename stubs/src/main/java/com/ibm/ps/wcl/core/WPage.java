/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.WPage (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import com.ibm.ps.wcl.core.layout.WFramesetLayout;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

/**
 * An HTML page: written as a complete document (its output is an IDocumentOutput).
 */
public class WPage extends AWPage {

    /** Type number of WPage. */
    public static final int WPAGE_TYPE = 103;

    /** Creates a page without title. */
    public WPage() {
        super();
    }

    /** Creates a page with the given title. */
    public WPage(String sTitle) {
        super(sTitle);
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WPAGE_TYPE || super.isOfType(iType);
    }

    /**
     * Writes the whole HTML document: the body (the children) first, so that the head can hold
     * what they gathered (head markups, scripts), then the head with the title. In a fragment
     * (a portlet) only the gathered head markup, the body and the onload script are written.
     */
    public IOutput getOutput(RenderingContext context) {
        StringBuffer sbBody = new StringBuffer();
        if (isVisible()) {
            writeMarkup(sbBody, context);
        }
        if (context.isFragment()) {
            return new MarkupOutput(context.getHeadMarkup() + sbBody
                + (getOnLoad() == null ? "" : "<script type=\"text/javascript\">" + getOnLoad() + "</script>\n"));
        }
        StringBuffer sbDocument = new StringBuffer(sbBody.length() + 1024);
        sbDocument.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n<html");
        if (context.getLocale() != null && context.getLocale().getLanguage().length() > 0) {
            MarkupOutput.attribute(sbDocument, "lang", context.getLocale().getLanguage());
        }
        if (context.getComponentOrientation() != null && !context.getComponentOrientation().isLeftToRight()) {
            sbDocument.append(" dir=\"rtl\"");
        }
        sbDocument.append(">\n<head>\n<title>").append(MarkupOutput.escape(getTitle())).append("</title>\n");
        sbDocument.append(context.getHeadMarkup());
        sbDocument.append("</head>\n");
        if (getChildComponentCount() == 1 && getChildComponent(0) instanceof WFramesetLayout) {
            sbDocument.append(sbBody).append("</html>\n");
        } else {
            sbDocument.append("<body");
            MarkupOutput.attribute(sbDocument, "onload", getOnLoad());
            sbDocument.append(">\n").append(sbBody).append("</body>\n</html>\n");
        }
        return new MarkupOutput(sbDocument.toString());
    }
}
