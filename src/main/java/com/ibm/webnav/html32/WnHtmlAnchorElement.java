/*
 * Renders an HTML anchor as markup by appending an opening a tag with its attributes, its text,
 * the output of each child element and a closing tag to a caller's buffer. The tag fragments live
 * in one static array that the first init call fills and every instance then shares, indexed by
 * the ANCHOR_TAG constants. Values given to the setters (href, target, CSS class, onClick, help
 * and log flags) are read only when out runs, so they can change at any time before rendering.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;

public class WnHtmlAnchorElement extends WnHtmlElement
{

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }

    public static final String DEFAULT_HREF = null;
    public static final String DEFAULT_TEXT = "no text";

    /**
     * Shared by all anchor instances and filled lazily in init; each index constant below must
     * stay under ANCHOR_TAG_LENGTH, which sizes the array.
     */
    protected static String saHtmlTag[] = null;
    protected String sText;
    protected String sHref;
    protected String sTarget;
    protected String sCssClass;
    protected String sOnClick;
    /**
     * Kept and returned by its accessors only; out does not read it.
     */
    protected int iActionType;
    protected static final int ANCHOR_TAG_OPEN_START = 0;
    protected static final int ANCHOR_TAG_OPEN_HREF = 1;
    protected static final int ANCHOR_TAG_OPEN_TITLE = 2;
    protected static final int ANCHOR_TAG_OPEN_END = 3;
    protected static final int ANCHOR_TAG_OPEN_TARGET = 4;
    protected static final int ANCHOR_TAG_OPEN_CSSCLASS = 5;
    protected static final int ANCHOR_TAG_OPEN_ONCLICK = 6;
    protected static final int ANCHOR_TAG_NAME= 7;
    protected static final int ANCHOR_TAG_CLOSE = 8;
    protected static final int ANCHOR_TAG_LENGTH = 9;

    /**
     * Choose the named window for the onclick handler in out; the help flag is checked first, so
     * an anchor with both flags opens the help window.
     */
    private boolean isHelpAnchor = false;
    public static final String WN_HELP_WIN_NAME = "WN_HELP";
    private boolean isLogAnchor = false;
    public static final String WN_LOG_WIN_NAME = "WN_LOG_WINDOW";

    public static final String NEW_WINDOW = "_blank";

    // Construct with a name
    public WnHtmlAnchorElement(String name)
    {
        // These assignments are followed by init, which sets href and text again, so the anchor
        // starts with the default href and "no text" before its name is applied.
        sText = DEFAULT_TEXT;
        sHref = DEFAULT_HREF;
        sTarget = null;
        sCssClass = null;
        sOnClick = null;
        iActionType = 0;
        init(DEFAULT_HREF, DEFAULT_TEXT);
        setName(name);
    } 

    // Default constructor
    public WnHtmlAnchorElement()
    {
        init(DEFAULT_HREF, DEFAULT_TEXT);
    } 


    // Construct from parameters
    public WnHtmlAnchorElement(WnWebHelper helper, CmDataElement ele,
            String href, String text)
    {
        super(helper, ele);
        init(href, text);
    } 

    // Initialize the fields
    public void init(String href, String text)
    {

        // The user is read only when a data element is present, so tracing works for anchors built
        // without one.
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(
                    2,
                            null != dataElement ? dataElement.getUser(): null,
                                    "\t" + "WnHtmlAnchorElement.init href="
                                    + href);
        //
        // Setup the HTML tag strings
        //
        if (saHtmlTag == null)
        {
            // Built only by whichever instance calls init first; later calls leave the shared
            // array as it is.
            saHtmlTag = new String[ANCHOR_TAG_LENGTH];

            saHtmlTag[ANCHOR_TAG_OPEN_START] = "<a ";

            saHtmlTag[ANCHOR_TAG_OPEN_HREF] = "href=";

            // use title for tooltip feature
            saHtmlTag[ANCHOR_TAG_OPEN_TITLE] = "title=";
            saHtmlTag[ANCHOR_TAG_OPEN_TITLE] = "title=";

            saHtmlTag[ANCHOR_TAG_OPEN_TARGET] = "target=";

            saHtmlTag[ANCHOR_TAG_OPEN_CSSCLASS] = "class=";

            saHtmlTag[ANCHOR_TAG_OPEN_ONCLICK] = "onClick=";

            saHtmlTag[ANCHOR_TAG_OPEN_END] = ">";

            saHtmlTag[ANCHOR_TAG_CLOSE] = "</a>";

            saHtmlTag[ANCHOR_TAG_NAME] = "name=";
        } 

        setHref(href);
        // setText also seeds the tooltip when none exists yet, so the first text given becomes the
        // title attribute unless a tooltip was set earlier.
        setText(text);
    }



    public boolean updateState(WnWebRenderer renderer, String sBranch, int iFilter)
    throws CmException
    {
        return commonUpdate(renderer, sBranch, iFilter);
    } 

    // Generate the HTML
    public void out(StringBuffer buf, int indent)
    {
        // Mode 1 follows the application mode; mode 0 makes out add an inline style that removes
        // underlining and forces black text.
        int mode = 0;
        if (
                WnUtilities.getApplicationMode() ==
            1)
        {
            mode = 1;
        } 
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, null != dataElement ? dataElement
                    .getUser() : null, "WnHtmlAnchorElement.out " + getText());
        // If the component is not shown, return.
        if (!isShown())
        {
            // Hidden anchors write nothing, not even indentation, and their children are skipped
            // as well.
            return;
        } 

        indent(buf, indent);
        String href;

        // Start the anchor tag
        buf.append(saHtmlTag[ANCHOR_TAG_OPEN_START]).append(" ");

        // Set href if necessary
        href = getHref();
        if (href != null)
        {
            // Unless it is a file URL, append this anchor's name to the
            // query so the selected anchor can be identified on submit.
            if (href.indexOf("file://") == -1)
                href = href + getName() + "=selected&";

            // For a non-file href the element name is added as a query pair, e.g. href "main?" and
            // name "a1" give "main?a1=selected&"; no separator is inserted, so the pair is only
            // well-formed when the href already ends with "?" or "&".
            buf.append(saHtmlTag[ANCHOR_TAG_OPEN_HREF]).append("\"").append(
                    href).append("\" ");
            // The title comes from the tooltip, which setText fills by default.
            if ((null != this.getTooltip()))
                buf.append(saHtmlTag[ANCHOR_TAG_OPEN_TITLE]).append("\"")
                .append(this.getTooltip()).append("\" ");

            // Only whether a target is set matters here; the window name comes from the help or
            // log flag, or is left empty so the browser opens an unnamed window, and "return
            // false" stops the link's own navigation.
            if (this.getTarget() != null)
            {
                // A targeted anchor opens its page in a separate window
                // through a javascript handler.

                if (this.getIsHelpAnchor())
                {
                    // The help window is the only one opened with a toolbar.
                    buf.append("onclick='javascript:window.open(\"").append(
                            href).append("\",\"").append(WN_HELP_WIN_NAME)
                    .append(
                    "\",\"scrollbars,toolbar,menubar,resizable,status\"); return false;' ");
                } else if (this.getIsLogAnchor())
                {
                    buf.append("onclick='javascript:window.open(\"").append(
                            href).append("\",\"").append(WN_LOG_WIN_NAME)
                    .append(
                    "\",\"scrollbars,menubar,resizable,status\"); return false;' ");
                } else
                {
                    buf.append(
                    "onclick='javascript:window.open(\"")
                    .append(href)
                    .append(
                    "\",\"\",\"scrollbars,resizable,menubar,status\"); return false;' ");
                } 
            } 
        } // href
        else
        // without an href, emit the element name
            buf.append(saHtmlTag[ANCHOR_TAG_NAME]).append("\"").append(
                    getName()).append("\" ");

        // The CSS class and onClick attributes are written whether or not the anchor has an href.
        if (null != sCssClass)
        {
            buf.append(saHtmlTag[ANCHOR_TAG_OPEN_CSSCLASS]).append("\"").append(
                    sCssClass).append("\" ");
        } 

        if (null != sOnClick)
        {
            buf.append(saHtmlTag[ANCHOR_TAG_OPEN_ONCLICK]).append("\"").append(
                    sOnClick).append("\" ");
        } 

        if (0 == mode)
        { 
            buf
            .append(
            "style=\"text-decoration:none; color:black;  \" ");
        } 

        buf.append(saHtmlTag[ANCHOR_TAG_OPEN_END]);
        String text= getText();
        // The text is skipped when null or empty, leaving only the children between the tags.
        if( text!=null && !text.equals(""))
        {
            buf.append(text);
        }

        // Children render inside the anchor after its text, one indent level deeper.
        Enumeration e = getChildrenEnum();
        while (e.hasMoreElements())
        {
            WnHtmlElement c = (WnHtmlElement) e.nextElement();
            c.out(buf, indent + 1);
        } // while

        buf.append(saHtmlTag[ANCHOR_TAG_CLOSE]).append("");
    }

    public void destroy()
    {
        // Href and text are cleared before the parent teardown runs.
        sHref = null;
        sText = null;
        super.destroy();
    } 

    public void setHref(String href)
    {
        this.sHref = href;
    }

    public String getHref()
    {
        return this.sHref;
    } 

    public void setText(String txt)
    {
        // The tooltip is taken only when none exists, so a later setText changes the link text but
        // not the title.
        this.sText = txt;
        if( getTooltip() == null )
            setTooltip(txt);
    } 

    public String getText()
    {
        return this.sText;
    } 

    public int getClassType()
    {
        return 10;
    } 

    protected boolean isChildAllowed(WnHtmlElement e)
    {
        // Accepts text content or any type passed by generalHtmlElementsAllowed; every other child
        // is refused.
        int iType = e.getClassType();
        if ( e.isTextContent() )
            return true;
        if (generalHtmlElementsAllowed(iType))
        {
            return true;
        } 
        return false;
    } // isChildAllowed

    public void setTarget(String target)
    {
        this.sTarget = target;
    } 

    public String getTarget()
    {
        return sTarget;
    } 

    public void setActionType (int iType)
    {
        iActionType = iType;
    }

    public int getActionType ()
    {
        return iActionType;
    }

    public void setCssClass (String sClass)
    {
        sCssClass = sClass;
    }

    public String getCssClass ()
    {
        return sCssClass;
    }

    public void setOnClick (String handler)
    {
        sOnClick = handler;
    }

    public String getOnClick ()
    {
        return sOnClick;
    } 

    public boolean isSpecialContent()
    {
        return true;
    } 

    public void setIsHelpAnchor(boolean isHelpAnchor)
    {
        this.isHelpAnchor = isHelpAnchor;
    } 

    public boolean getIsHelpAnchor()
    {
        return isHelpAnchor;
    } 

    public void setIsLogAnchor(boolean isLogAnchor)
    {
        this.isLogAnchor = isLogAnchor;
    } 

    public boolean getIsLogAnchor()
    {
        return isLogAnchor;
    } 

}
