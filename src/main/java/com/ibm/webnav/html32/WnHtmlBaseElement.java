/*
 * Writes an HTML base tag that gives the document's base URL, or nothing at all when no base is
 * set. Like the anchor element, it keeps its tag fragments in a static array that the first init
 * call fills and all instances share. It reports itself as head content, refuses every child and
 * takes no auto-assigned id.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

public class WnHtmlBaseElement extends WnHtmlElement
{

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }


    public static final String DEFAULT_BASE = null;


    protected static String saHtmlTag[] = null;

    protected String sBase;


    // Tag indices
    protected static final int BASE_TAG_START = 0;
    protected static final int BASE_TAG_END = 1;
    protected static final int BASE_TAG_LENGTH = 2;

    // Default constructor
    public WnHtmlBaseElement()
    {

        sBase = DEFAULT_BASE;

        init (DEFAULT_BASE);

    }

    // Construct from parameters
    public WnHtmlBaseElement(
        WnWebHelper helper, CmDataElement ele, String base)
    {

        super(helper, ele);

        init(base);

    }

    // Initialize the fields
    public void init (String base)
    {

        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, 
                      "\t" + "WnHtmlBaseElement.init");
        //
        // Setup the HTML tag strings
        //
        if (saHtmlTag == null)
        {

            // Built only on the first init; later instances reuse the same fragments.
            saHtmlTag = new String[BASE_TAG_LENGTH];

            saHtmlTag[BASE_TAG_START] = "<base href=";
            saHtmlTag[BASE_TAG_END  ] = " />";

        }

        setBase (base);

    }

    // Generate the HTML
    public void out(StringBuffer buf, int indent)
    {

        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, 
                      "WnHtmlBaseElement.out");

        // A null base means no output, not even indentation.
        if (getBase () == null)
            return;

        // Indent
        indent(buf, indent);

        // <base ...
        buf.append(saHtmlTag [BASE_TAG_START]);

        // url
        buf.append ("\"" + getBase ()).append ("\"");

        // ... />
        buf.append(saHtmlTag [BASE_TAG_END]).append("");

    }

    public void destroy ()
    {

        // Once this is cleared, out on a destroyed element writes nothing, because getBase then
        // returns null.
        sBase = null;

        super.destroy();

    }

    public void setBase (String base)
    {

        sBase = base;

    }

    public String getBase ()
    {

        return sBase;

    }

    public int getClassType ()
    {

        return 20;

    }

    protected boolean isChildAllowed(WnHtmlElement e)
    {

        return false;

    }

    public boolean autoAssignId () {

        return false;

    }

    public boolean isHeadContent () { return true; }

}
