package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * <code>WnHtmlRadiobuttonElement</code> is a <code>WnHtmlInputElement</code>
 * that represents a radiobutton in a Java UI Toolkit radiobutton group.
 *
 * @see com.ibm.webnav.html32.WnHtmlInputElement
 * @see com.ibm.webnav.html32.WnHtmlRadiobuttonGroupElement
 */
public class WnHtmlRadiobuttonElement extends WnHtmlInputElement
{

    private static String getCopyright() {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }
    /**
     * Empty Constuctor for WnHtmlRadiobuttonElement 
     */
    public WnHtmlRadiobuttonElement() {
    	// An empty radiobutton has an empty value and starts unchecked.
    	init("", false);
    }

    /** Constructor for WnHtmlRadiobuttonElement
     * @param whelper
     * @param dataElement
     * @param value
     * @param selected
     */
    public WnHtmlRadiobuttonElement(WnWebHelper whelper, CmDataElement dataElement, String value, boolean selected) {
        super(whelper, dataElement);
        init(value, selected);
    }

    /**
     * The init for this <code>WnHtmlRadiobuttonElement</code>
     * 
     * @param value
     * @param selected
     */
    public void init(String value, boolean selected) 
    {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          null != dataElement ? dataElement.getUser() : null,
                          "\tWnHtmlRadiobuttonElement.init");
        }
        
        // The checked state and value are set here. The ID is not set until setName, which derives
        // it from the value.
        setType("RADIO");
        setChecked(selected);
        setValue(value);
    }
    
    /**
     * This routine puts out the actual radiobutton tag data.
     */
    public void out(StringBuffer out, int depth) {

    	//if the radiobutton is hidden then we should not output this tag
    	if(!isShown()){
    		return;
    	}
        
        indent(out, depth);
        // These index into the tag parts inherited from WnHtmlInputElement. The ID, value and
        // tooltip are escaped; the type and name are written as stored.
        out.append(saHtmlTag[0]).append(" ");
        out.append(saHtmlTag[1]).append("\"").append(this.getType()).append("\" ");
        out.append(saHtmlTag[2]).append("\"").append(this.getName()).append("\" ");
        out.append("id=").append("\"").append(WnUtilities.escapeHtml(this.getID())).append("\" ");
        out.append(saHtmlTag[3]).append("\"").append(WnUtilities.escapeHtml(this.getValue())).append("\" ");
        if (null != getTooltip()) {
        	out.append(saHtmlTag[9]).append("\"").append(WnUtilities.escapeHtml(getTooltip())).append("\" ");
        }
        // "checked" is written as a bare attribute, only for the checked button.
        if (isChecked()) {
        	out.append(saHtmlTag[4]).append(" ");
        }
        out.append(saHtmlTag[10]).append("");
    }
    

    /**
     * Overriden to not auto assign an ID.
     * @return <code>false</code>
     */
    public boolean autoAssignId() {
        // No ID is generated, because setName sets the ID to the button's value.
        return false;
    }

    /**
     * @return The class type of this element.
     * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
     */
    public int getClassType()
    {
        return 180;
    }

   /**
    * @return <code>false</code>
    * @see com.ibm.webnav.html32.WnHtmlElement#isChildAllowed(WnHtmlElement)
    */
    protected boolean isChildAllowed(WnHtmlElement child)
    {
        return false;
    }

    /**
     * We override setName in this class so that we can change the ID and the
     * associated labelFor attribute if we need to.
     */
    public void setName(String name){
	super.setName(name);
	this.name = name;
	setID(getValue());
	// The label target follows the new ID, so a label still points at this button after the name
	// changes.
	setLabelForAttribute(getID());
	}
}
