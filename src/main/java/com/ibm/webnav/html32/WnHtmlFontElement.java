package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.Enumeration;

/**
 * Writes a font tag with color and optional size, class and title, then its text, its children and
 * the close tag.
 */
public class WnHtmlFontElement extends WnHtmlElement
{

    //
    // Constants.
    //
    
    public static final int DEFAULT_SIZE = 0;
    public static final boolean DEFAULT_REL_SIZE = false;
    /**
     * Resolved once, when the class loads, through WnWebUtils.colorBuilder.
     */
    public static final String DEFAULT_COLOR = WnWebUtils.colorBuilder.getColorString("DEFAULT_FONT_TEXT");
    public static final String DEFAULT_TEXT = "";
    
    /// Default tag information
    public static String DEFAULT_FONT_TAG_OPEN = "<font>";
    public static String DEFAULT_FONT_TAG_CLOSE = "</font>";

    //
    // Local instance variables.
    // 
    
    protected static String saHtmlTag[] = null;

    /**
     * Both constructors overwrite this through init.
     */
    protected String sColor = "000000";

    protected int iSize = DEFAULT_SIZE;

    protected boolean bRelative = false;

    protected String sText = DEFAULT_TEXT;

    //
    // Positions in the tag array.
    //

    protected static final int FONT_TAG_OPEN_START = 0;
    protected static final int FONT_TAG_OPEN_COLOR = 1;
    protected static final int FONT_TAG_OPEN_SIZE  = 2;
    protected static final int FONT_TAG_OPEN_TITLE = 3;
    protected static final int FONT_TAG_OPEN_FACE  = 4;
    protected static final int FONT_TAG_OPEN_CLASS = 5;
    protected static final int FONT_TAG_OPEN_END   = 6;
    protected static final int FONT_TAG_CLOSE      = 7;
    protected static final int FONT_TAG_LENGTH     = 8;

    private static final String PLUS = "+";
    private static final String MINUS = "-";


    /**
     * Default Constructor.
     */
    public WnHtmlFontElement()
    {
        this.init(DEFAULT_SIZE, DEFAULT_REL_SIZE, DEFAULT_COLOR,
                                  DEFAULT_TEXT);
    }

    /**
     * Constructor.
     */
    public WnHtmlFontElement(WnWebHelper helper,
                             CmDataElement dataElement,
                             String sText)
    {
        super(helper, dataElement);
        
        this.init(DEFAULT_SIZE, DEFAULT_REL_SIZE, DEFAULT_COLOR,
                                  sText);
    }

    public void init(int iSize, boolean bRelative,
                     String sColor, String sText) {

        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          ((null != this.dataElement) ? dataElement.getUser() : null),
                          "\tWnHtmlFontElement.init");
        }

        // Create the tag strings and save them for future use
        if (saHtmlTag == null) {
            // Shared by all instances and filled only by the first init; the index constants above
            // name the slots.
            saHtmlTag = new String[FONT_TAG_LENGTH];

            saHtmlTag[FONT_TAG_OPEN_START] = "<font ";
            saHtmlTag[FONT_TAG_OPEN_COLOR] = "color=";
            saHtmlTag[FONT_TAG_OPEN_SIZE]  = "size=";
            saHtmlTag[FONT_TAG_OPEN_TITLE]  = "title=";
            saHtmlTag[FONT_TAG_OPEN_FACE]  = "face=";
            saHtmlTag[FONT_TAG_OPEN_CLASS]  = "class=";
            saHtmlTag[FONT_TAG_OPEN_END]   = ">";
            saHtmlTag[FONT_TAG_CLOSE]      = "</font>";
        }

        setSize(iSize);
        setRelativeSize(bRelative);
        setColor(sColor);
        setText(sText);
    }


    /**
     * Outputs the completed HTML to the given StringBuffer.
     *
     *@param sb The contains the output.
     */
    public void out(StringBuffer sb) 
    {
        // Depth 0 is the top level.
        out(sb, 0);
    }


    /**
     * Outputs the completed HTML to the default/given StringBuffer.
     *
     *@param sb The contains the output.
     *@param d    indentation level.
     */
    public void out(StringBuffer sb, int d)
    {

        // Build up the tag using the strings saved during init()
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          ((null != this.dataElement) ? dataElement.getUser() : null),
                          "WnHtmlFontElement.out " + getText() );
        }

         // A hidden element writes nothing, not even its children.
         if (!isShown()) { return;   }

		 
          //indent
          indent(sb, d);


        sb.append(saHtmlTag[FONT_TAG_OPEN_START]).append(" ");
        // The color is stored without '#' and gets it back here: a stored "FF0000" writes
        // color="#FF0000".
        sb.append(saHtmlTag[FONT_TAG_OPEN_COLOR]).append("\"#").append(getColor()).append("\" ");
        // Size is written only when positive, in points: 12 writes size='12pt', and the default 0
        // writes no size.
        if (getSize() > 0) {
        	sb.append(saHtmlTag[FONT_TAG_OPEN_SIZE]).append("'").append(getSize()).append("pt").append("'").append(" ");
        }
        // The class and title attributes appear only when set.
        if (null != cssClass) {
            sb.append(saHtmlTag[FONT_TAG_OPEN_CLASS]).append("\"").append(cssClass).append("\" ");
        }
        if (null != this.getTooltip()) {
        	sb.append(saHtmlTag[FONT_TAG_OPEN_TITLE]).append("\"").append(this.getTooltip()).append("\" ");
        }
        sb.append(saHtmlTag[FONT_TAG_OPEN_END]);
        // The text goes between the open tag and the children as it is.
        sb.append(getText()).append("");
         
         WnHtmlElement childElement;
        Enumeration childrenEnum = this.getChildrenEnum();
        while (childrenEnum.hasMoreElements()) {
            childElement = (WnHtmlElement)childrenEnum.nextElement();
            // Children are indented one level deeper than the font tag.
            childElement.out(sb, d + 1);
        }
        
        //indent and put the close tag
        indent(sb, d);
        sb.append(saHtmlTag[FONT_TAG_CLOSE]).append("");
     }


    public void destroy() {
        // Field state is cleared before super.destroy may return this object to the pool.
        sColor = null;
        sText = null;
        super.destroy();
    }

    /**
     * Used to set the font size. This can be relative or not.
     *
     *@param iSize The size to use.
     */
    public void setSize(int iSize)
    {
        this.iSize = iSize;
    }


    /**
     * Used to find out what the font size is.
     *
     *@return int The size.
     */
    public int getSize()
    {
        return iSize;
    }

    /**
     * Used to set the text
     *
     *@param sText The text.
     */
    public void setText(String sText)
    {
        this.sText = sText;
    }

    /**
     * Used find out what the text is
     *
     *@return String The text.
     */
    public String getText()
    {
        return sText;
    }

    /**
     * Used set the color; a leading '#' is stripped.
     *
     *@param sColor The color.
     */
    public void setColor(String sColor)
    {
        // sColor must not be null; one leading '#' is stripped because out adds its own.
        if(sColor.startsWith("#")) {
        	this.sColor = sColor.substring(1);
        } else {
        	this.sColor = sColor;
        }
    }

    /**
     * Used find out what the color is
     *
     *@return String The color.
     */
    public String getColor()
    {
        return sColor;
    }

    /**
     * Used to set the font size to relative
     *
     *@param bRelative true if relative, flase if absolute
     */
    public void setRelativeSize(boolean bRelative)
    {
        this.bRelative = bRelative;
    }


    /**
     * Used to find out what the font size is set to.
     *
     *@return boolean true if relative, flase if absolute
     */
    public boolean isRelativeSize()
    {
        return bRelative;
    }

    /**
     * 90 is not in the generalHtmlElementsAllowed list.
     */
    public int getClassType() { 
        return 90; 
    }
    /**
     * Any element type may be nested.
     */
    protected boolean isChildAllowed(WnHtmlElement element) { return true; } 
    
	/**
	 * Makes font count as text and flow content through the base-class hooks.
	 */
	public boolean isSpecialContent() {
		return true;
	}
    
}
