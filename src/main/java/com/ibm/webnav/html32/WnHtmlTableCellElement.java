/*
 * Builds the HTML for one table cell by appending to a StringBuffer. Setters store each attribute
 * in a field, and out() writes only the attributes that are set. It then writes the text content,
 * renders each child at level+1, and closes the tag. The opening and closing tag strings are
 * instance fields, so a subclass can swap the tag name once the superclass constructor has run.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Represents a simple 'TD' (table detail) tag.
 * Contains and displays text. Can also embed 'B', 'I' and other minor tags.
 * Represents a table cell, which contains one or more WnHTMLElements
 *
 *
 **/

public class WnHtmlTableCellElement extends WnHtmlElement {

    public static final String DEFAULT_ROWSPAN = "1";
    public static final String DEFAULT_COLSPAN = "1";
    public static final String DEFAULT_WIDTH ="1";
    public static final String DEFAULT_HEIGHT = "1";

    public static final String DEFAULT_ALIGN = "left";
    public static final String DEFAULT_VALIGN ="top";
    public static final String DEFAULT_BGCOLOR ="FFFFFF";
    public static final String DEFAULT_TEXT = "no text";

    public static final boolean debugMe = false;
    protected static String[] saHtmlTag = null;
    /**
     * Held per instance rather than as constants so a subclass can replace them; init() writes
     * them back to the td values.
     */
    protected String START_TAG = "<td ";
    protected String END_TAG = "</td>";
    protected String clas = "WnHtmlTableCellElement";
    private boolean nowrap = false;
    /**
     * Zero means the attribute is left out of the output. For example, setRowspan(2) writes
     * rowspan="2", while the initial 0 writes nothing.
     */
    private int rowspan = 0;
    private int colspan = 0;
    /**
     * These two start non-null, so align='left' and valign='top' are always written unless a
     * setter passes null. The fields below start null and are omitted until set.
     */
    private String halign = DEFAULT_ALIGN;
    private String valign = DEFAULT_VALIGN;
    private String width  = null;
    private String height = null;
    private String bgColor = null;
    private String title = null;
    /**
     * Written right after the opening tag and before any child element.
     */
    private String content = "";

    private  String sBackgroundImage = null;
    private static String getCopyright() {return "(C)Copyright Example Corp. 2000, 2001";}

    /**
    * "Normal" constructor
    *
    * @param wh WnHelper the (optional) "helper" which needs to be notified of renderable actions
    * (create, destroy, etc)
    *
    * @param de CmDataElement the framework data element contrlling this tag
    *
    * @param s String Text to render an contains within this tag
    *
    *
    */

    public WnHtmlTableCellElement(WnWebHelper wh, CmDataElement de, String s) {
        super(wh, de);
        // Runs before any subclass constructor body, so a subclass that changes the tag strings
        // afterwards keeps its values.
        init(s);
    }

    /**
    * Initialization code common to all constructors
    *
    * @param s String text to display in this cell
    *
    */
    public void init(String s) {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, (null != dataElement ? dataElement.getUser() : null), clas + ".init");
        setContent(s);
        // Because init() resets the tags, calling it again on an instance whose tags were changed
        // brings back td.
        START_TAG = "<td ";
        END_TAG = "</td>";
    }


    /**
    * Output contents of this object to a StringBuffer
    *
    * @param s StringBuffer the StringBuffer to write
    *
    *
    */

    public void out(StringBuffer s) {
        // Renders at indent level 0, for use as a top-level element.
        out(s,0);
    }
    public void out(StringBuffer s, int level) {

        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, (null != dataElement ? dataElement.getUser() : null), clas + ".out " + getContent());

        // A hidden cell writes nothing, and its children are skipped too.
        if (!isShown())
            return;

        indent(s, level);


        s.append(START_TAG);
        if (null != cssClass) s.append(" class='").append(cssClass).append("'");
        if (nowrap) s.append(" nowrap ");
        if (0 != rowspan) s.append(" rowspan=\"").append(rowspan).append("\"");
        if (0 != colspan) s.append(" colspan=\"").append(colspan).append("\"");
        if (null != halign) s.append(" align='").append(halign).append("'");
        if (null != valign) s.append(" valign='").append(valign).append("'");
        if (null != width) s.append(" width='").append(width).append("'");
        if (null != height) s.append(" height='").append(height).append("'");
        // Adds '#' only when it is missing. "FFFFFF" becomes bgcolor='#FFFFFF', and "#FF0000" is
        // written unchanged.
        if (null != bgColor)
           if (bgColor.startsWith("#"))
             s.append(" bgcolor='").append(bgColor).append("'");
           else
             s.append(" bgcolor='#").append(bgColor).append("'");
        if (null != sBackgroundImage) s.append(" background='").append(sBackgroundImage).append("'");
        if(null != title) s.append(" title='").append(title).append("'");

        // The text content comes before the children, so the cell's own text always appears ahead
        // of any nested elements.
        s.append(">").append(getContent()).append("");

        // output the children
        java.util.Enumeration eChildren = getChildrenEnum();
		while (eChildren.hasMoreElements()){
			WnHtmlElement we = (WnHtmlElement) eChildren.nextElement();
            // Each child indents itself one level deeper than this cell.
            we.out(s,level+1);
        }

        indent(s, level);
        s.append(END_TAG).append("");

    }
    public void destroy() {
        super.destroy();
    }

    public void setNowrap(boolean b) {nowrap = b;}
    public boolean getNowrap() {return nowrap;}


    public void setRowspan(int iRowSpan){rowspan=iRowSpan;}
    public int getRowspan(){return rowspan;}

    public void setColspan(int iColSpan) {colspan=iColSpan;}
    public int getColspan() {return colspan;}

    public void setHalign(String s) {halign=s;}
    public String getHalign(){return halign;}

    public void setValign(String s) {valign=s;}
    public String getValign(){return valign;}

    public void setWidth(String s) {width=s;}
    public String getWidth() {return width;}

    public void setHeight(String s) {height=s;}
    public String getHeight(){return height;}

    public void setBgImage (String sIn) {sBackgroundImage = sIn;}
    public String getBgImage() {return sBackgroundImage;}


    public void setBgColor(String s) {bgColor=s;}
    public String getBgColor(){return bgColor;}

    public void setTitle(String s) {title=s;}
    public String getTitle(){return title;}

    public void setContent(String s){ content=s;}
    public String getContent(){return content;}

    /**
     * Row elements test for this code to accept a cell as a child.
     */
    public int getClassType(){return 250;}
    protected boolean isChildAllowed(WnHtmlElement we) {
       	int c=we.getClassType();
		// Table elements report block content, so whole tables can sit inside a cell.
		if (we.isBlockContent() || we.isTextContent()) return true;
		if (generalHtmlElementsAllowed(c)) return true;
		return false;
    }



}
