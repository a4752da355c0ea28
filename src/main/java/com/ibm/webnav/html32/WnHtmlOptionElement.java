package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * <code>WnHtmlOptionElement</code> is a <code>WnHtmlElement</code> that
 * represents the HTML option tag. An option tag is contained within a select
 * tag. Multiple options within a select tag form a selection list or selection
 * menu to the end user. The value chosen by the user is submitted to the server. 
 *
 * @see com.ibm.webnav.html32.WnHtmlElement
 */
public class WnHtmlOptionElement extends WnHtmlElement
{

    private static String getCopyright() {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }
    
    /******** BEGIN member variables ********/
    // for the option tag
    protected boolean bSelected = false;
    protected String sValue = null;
    protected String sText = null;
    
    // this should never change
    protected static String[] saHtmlTag = null;
    protected static final int OPTION_TAG_START = 0;
    protected static final int OPTION_TAG_SELECTED = 1;
    protected static final int OPTION_TAG_VALUE = 2;
    protected static final int OPTION_TAG_CLOSE = 3;
    protected static final int OPTION_TAG_LENGTH = 4;
    
    /**
     * Constructor for empty option
     */
    public WnHtmlOptionElement() {
    	//setup empty option
    	init("", "", false);
    }

    /**
     * Constructor for completed option
     */
    public WnHtmlOptionElement(WnWebHelper whelper, CmDataElement dataElement, String value, String text, boolean selected) {
    	// The value, text and selected flag are all stored through init, after the superclass has
    	// stored the helper and data element.
    	super(whelper, dataElement);
    	init(value, text, selected);
    }
    
    /**
     * Init this <code>WnHtmlOptionElement</code>.
     */
    private void init(String value, String text, boolean selected){
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != dataElement ? dataElement.getUser() : null, "\tWnHtmlOptionElement.init");
        }
       
        // The parts are static and built once by the first instance. The index order differs from
        // the output order, because out() writes the value before "selected".
        if (saHtmlTag == null) {
	       	saHtmlTag = new String[OPTION_TAG_LENGTH];
	        saHtmlTag[OPTION_TAG_START] = "<option ";
	    	saHtmlTag[OPTION_TAG_VALUE] = "value=";
	    	saHtmlTag[OPTION_TAG_SELECTED] = "selected";
	    	saHtmlTag[OPTION_TAG_CLOSE] = ">";
        }

        // A null value or text is stored as given. escapeHtml later passes null through unchanged.
        setValue(value);
        setSelected(selected);
        setText(text);
    }
    
    /**
     * Releases the value and text of the option.
     */
    public void destroy()
    {
    	sValue = null;
    	sText = null;
        super.destroy();
    }


    /**
     * Select the option
     * @param selected
     */
    protected void setSelected(boolean selected)
    {
    	bSelected = selected;
    }
    
    /**
     * Check if the option is selected
     * @return true if the option is selected
     */
    public boolean isSelected()
    {
    	return bSelected;
    }
    
    /**
     * Set the value for the option. This value is the same value that is
     * submitted to the server if the user selects the option. 
     * @param value
     */
    public void setValue(String value)
    {
		sValue = value;    	
    }

    /**
     * Get the value of the option. This is the value submitted to the server
     * if the user selects this option. 
     * @return the value of the option
     */
    public String getValue()
    {
		return sValue;    	
    }
    
    /**
     * Set the text for the option. This is what is displayed on the selection
     * list by the browser.
     */
    public void setText(String text)
    {
		sText = text;
    }
    
    /**
     * Get the text of the option.
     * @return the text of the option
     */
    public String getText()
    {
		return sText;    	
    }

    /**
     * This routine puts out the actual Option tag data.
     */
    public void out(StringBuffer out, int depth) {
    	if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          null != dataElement ? dataElement.getUser() : null,
                          "WnHtmlOptionElement.out");
        }
    	
    	//if the option is hidden then we should not output this tag
    	if (!isShown()) {
    		return;
    	}
        
        // A hidden option returns before this point, so it writes neither its indent nor its tag.
        indent(out, depth);
    	out.append(saHtmlTag[OPTION_TAG_START]).append(" ");
    	// The value attribute is always written, even when the value is empty. This is so the
    	// submitted value is the given one rather than the option text.
    	out.append(saHtmlTag[OPTION_TAG_VALUE]).append("\"").append(escapeHtml(getValue())).append("\" ");
    	// "selected" is written as a bare attribute and appears only when the flag is set.
    	if (isSelected()) {
    		out.append(saHtmlTag[OPTION_TAG_SELECTED]).append(" ");
    	}
        // Only the start tag and the escaped text are written; no closing option tag follows.
        out.append(saHtmlTag[OPTION_TAG_CLOSE]);
    	out.append(escapeHtml(getText())).append("");
    }

    /**
     * Encodes the HTML special characters of a text or attribute value.
     */
    private static String escapeHtml(String s)
    {
        // A null value is returned unchanged. Otherwise & < > " ' are replaced by entities; for
        // example, R&D becomes R&amp;D.
        if (null == s) {
            return null;
        }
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
     * @return The class type of this element.
     * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
     */
    public int getClassType()
    {
        // This is the class type code for option elements, compared by other elements to tell
        // element kinds apart.
        return 160;
    }


    /**
     * @return <code>false</code>
     * @see com.ibm.webnav.html32.WnHtmlElement#isChildAllowed(WnHtmlElement)
     */
   protected boolean isChildAllowed(WnHtmlElement child)
   {
       // An option holds only its text, never child elements.
       return false;
   }

    /**
     * An option does not auto assign an ID, so this routine returns false. 
     */
    public boolean autoAssignId() {
        return false;
    }
}
