package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * <code>WnHtmlMetaElement</code> is a <code>WnHtmlElement</code> that
 * represents the HTML meta tag.
 *
 * @see com.ibm.webnav.html32.WnHtmlElement
 */
public class WnHtmlMetaElement extends WnHtmlElement
{
    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }


    /******** BEGIN member variables ********/
    protected static String[] saHtmlTag = null;
    protected String sContent = null;
    protected String sHttpEquiv = null;
    
    protected static final int META_TAG_START 		= 0;
    protected static final int META_TAG_NAME  		= 1;
    protected static final int META_TAG_CONTENT		= 2;
    protected static final int META_TAG_HTTP  		= 3;
    protected static final int META_TAG_END   		= 4;
    protected static final int META_TAG_LENGTH		= 5;
    
    public static final int NAME_CONTENT_PAIR 		= 0;
    public static final int HTTP_EQUIV_CONTENT_PAIR = 1;
    
    public static final int NO_CACHE			= 0;
    
    protected static final String NO_CACHE_CONTENT = "Tue, 20 Aug 1996 14:25:27 GMT";
    protected static final String NO_CACHE_HTTP = "Expires";
    
    /******** END member variables ********/

    /**
     * Empty Constuctor for WnHtmlMetaElement 
     */
    public WnHtmlMetaElement() {
		init(null, null, null);
    }

    /**
     * This constructor is for creating the generic Expires (no cache) meta tag.
     */
    public WnHtmlMetaElement(WnWebHelper helper, CmDataElement dataElement, int type) {
    	super(helper, dataElement);
    	// A type of NAME_CONTENT_PAIR (0) builds an http-equiv "Expires" tag with the fixed
    	// NO_CACHE_CONTENT date. Any other type leaves name, content and http-equiv null, so out()
    	// writes nothing for it.
    	if (NAME_CONTENT_PAIR == type){
    		init(null, NO_CACHE_CONTENT, NO_CACHE_HTTP);
    	}
    	else {
			init(null, null, null);
    	}
    }

    /** Constructor for WnHtmlMetaElement 
     * @param whelper
     * @param dataElement
     * @param metaHeader
     * @param content
     * @param pairType
     */
    public WnHtmlMetaElement(WnWebHelper whelper, CmDataElement dataElement, String metaHeader, String content, int pairType) {
        super(whelper, dataElement);
        // With NAME_CONTENT_PAIR, metaHeader becomes the name attribute. Any other pair type puts
        // it in http-equiv instead, and the name stays null.
        if (NAME_CONTENT_PAIR == pairType) {
        	init(metaHeader, content, null);
        } 
        else 
        {
        	init(null, content, metaHeader);
        }
    }
    
    /**
     * Init this <code>WnHtmlMetaElement</code>.
     */
    public void init(String name, String content, String httpEquiv)
    {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != dataElement ? dataElement.getUser() : null, "\tWnHtmlMetaElement.init");
        }
       
        // The tag parts are static and built on the first init of any instance. Every later
        // instance reuses them, and the META_TAG_* constants are their indexes.
        if (saHtmlTag == null) {
        	saHtmlTag = new String[META_TAG_LENGTH];
			saHtmlTag[META_TAG_START] = "<meta ";
			saHtmlTag[META_TAG_NAME] = "name=";
			saHtmlTag[META_TAG_CONTENT] = "content=";
			saHtmlTag[META_TAG_HTTP] = "http-equiv=";
			saHtmlTag[META_TAG_END] = " />";

        }

		// All three values are overwritten here, so a null argument clears a value that was set
		// before.
		setName(name);
        setContent(content);
        setHttpEquiv(httpEquiv);
    }


    /**
     * This routine puts out the actual meta tag data.
     */
    public void out(StringBuffer out, int depth) {

        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != dataElement ? dataElement.getUser() : null, "WnHtmlMetaElement.out ");
        }
        
        //if there is neither a name or an http-equiv value then we should not output
        //this tag.
        if(null == getName() && null == getHttpEquiv()){
        	return;
        }
        
        indent(out, depth);
        out.append(saHtmlTag[META_TAG_START]).append(" ");
		// When both a name and an http-equiv are set, only the name is written and the http-equiv
		// is dropped. Content is paired with whichever one is written.
		if (null != getName()) {
			out.append(saHtmlTag[META_TAG_NAME]).append("\"").append(escapeHtml(getName())).append("\"").append(" ");
			out.append(saHtmlTag[META_TAG_CONTENT]).append("\"").append(escapeHtml(getContent())).append("\"").append(" ");
		}
		else {
			out.append(saHtmlTag[META_TAG_HTTP]).append("\"").append(escapeHtml(getHttpEquiv())).append("\"").append(" ");
			out.append(saHtmlTag[META_TAG_CONTENT]).append("\"").append(escapeHtml(getContent())).append("\"").append(" ");
		}
        // The end part closes the tag itself, so no separate end tag follows.
        out.append(saHtmlTag[META_TAG_END]).append("");
    }

    /**
     * Encodes the HTML special characters of an attribute value.
     */
    private static String escapeHtml(String s)
    {
        // A null value is returned unchanged. Otherwise each of & < > " ' becomes an entity, so
        // a"b<c is written as a&quot;b&lt;c.
        if (null == s) {
            return null;
        }
        // The buffer starts at the input length and grows as entities make the result longer.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Releases the content and http-equiv values.
     */
    public void destroy()
    {
        // Only this class's values are cleared here; the superclass then releases its own state.
        sContent = null;
        sHttpEquiv = null;
        super.destroy();
    }

    /**
     * Meta fields are head content elements.
     *
     * @return true
     */
    public boolean isHeadMiscContent()
    {
        return true;
    }

    /**
     * Accessor to set the content
     * @param content
     */
    public void setContent(String content)
    {
        sContent = content;
    }

    /**
     * Accessor to get the content
     * @return the content to put in the meta tag
     *           
     */
    public String getContent()
    {
        return sContent;
    }

    /**
     * Accessor to set the httpEquiv
     * @param httpEquiv
     */
    public void setHttpEquiv(String httpEquiv)
    {
        sHttpEquiv = httpEquiv;
    }

    /**
     * Accessor to get the httpEquiv
     * @return the httpEquiv to put in the meta tag
     *           
     */
    public String getHttpEquiv()
    {
        return sHttpEquiv;
    }

    /**
     * @return The class type of this element.
     * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
     */
    public int getClassType()
    {
        // This is the class type code for meta elements. Other elements compare these codes
        // directly, as the radiobutton group does with 180 and 190.
        return 150;
    }

    /**
     * @return <code>false</code>
     * @see com.ibm.webnav.html32.WnHtmlElement#isChildAllowed(WnHtmlElement)
     */
    protected boolean isChildAllowed(WnHtmlElement child)
    {
        // A meta tag never holds children.
        return false;
    }


    /**
     * Returns false. A meta tag does not need to generate an ID.
     * @see com.ibm.webnav.html32.WnHtmlElement#autoAssignId()
     */
    public boolean autoAssignId() {
        return false;
    }
}
