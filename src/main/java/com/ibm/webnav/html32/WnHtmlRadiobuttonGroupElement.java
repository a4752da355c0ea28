package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;

/**
*<code>WnHtmlRadiobuttonGroupElement</code> is a <code>WnHtmlElement</code>
* that represents a group of radiobuttons within a Java UI Toolkit Radiobutton
* group.
* 
* @see com.ibm.webnav.html32.WnHtmlElement
*/
public class WnHtmlRadiobuttonGroupElement extends WnHtmlElement
{

    private static String getCopyright() {
        return "(C)Copyright IBM Corp. 2000, 2001";
    }
    /******** BEGIN member variables ********/
    
    // Selected element within the radiobutton group
    protected WnHtmlRadiobuttonElement eleSelected = null;
    
    private static final boolean debugMe = false;

    /******** END member variables ********/

    /**
     * This empty constructor sets up the WnHtmlRadiobuttonGroupElement.
     */
    public WnHtmlRadiobuttonGroupElement() {
    	init();
    }
    
    /**
     * The constructor with the common web parameters nd the data element mapped 
     * to this web element.
     * @param dataElement - The element mapped to this element.
     */
    public WnHtmlRadiobuttonGroupElement(WnWebHelper whelper, CmDataElement dataElement) {
    	super(whelper, dataElement);
    	init();
    }

    /**
     * The init for this <code>WnHtmlRadiobuttonGroupElement</code>
     */
    private void init() {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != dataElement ? dataElement.getUser() : null, "\tWnHtmlRadiobuttonGroupElement.init");
       }
    }
    
    /**
     * Find the radiobutton element with the value matching the supplied
     * value and set it as the selected element for the group.
     * 
     * @param newState
     * @return false if no radiobutton matches the value
     */
    public boolean updateState(WnWebRenderer renderer, String newState, int depth) throws CmException {
    	if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          null != renderer ? renderer.getUser() : null, "WnHtmlRadiobuttonGroupElement.updateStates"
                          + "NewState=" + newState);
        }

    	// At depth 20, the value lookup and selection are skipped, and the raw newState goes to
    	// commonUpdate.
    	if (20 == depth) {
    		return commonUpdate(renderer, newState, depth);
    	}

        //find the radiobutton 
    	String sValue = WnWebUtils.deNull(newState);
    	// A value that is empty after trimming raises a CmException after the warning, and the
    	// selection is left unchanged.
    	if(sValue.trim().equals("")){
    		if (UtTrace.isWarningTraceEnabled()) {
	    		WnDebug.wnLog(4, null, "WnHtmlRadiobuttonGroupElement.updateState" 
	        			+  " - can not have an empty value for this radiobutton group " + this 
	        			+ " thus there is no radio button slected");
    		}
    		throw new CmException("WnHtmlRadiobuttonGroupElement.updateState" 
	        			+  " - can not have an empty vlaue for the this radiobutton group " + this );
    	}
    	
        // Matching ignores case, and the first match in depth-first order wins. If nothing
        // matches, the method returns false and the current selection stays.
        WnHtmlRadiobuttonElement radiobutton = findRadiobuttonElement(sValue);
        if(null == radiobutton){
    		if (UtTrace.isWarningTraceEnabled()) {
	    		WnDebug.wnLog(4, null, "WnHtmlRadiobuttonGroupElement.updateState" 
	        			+  " - could not find the radio button that was selected for this radiobutton group " + this );
    		}
        	return false;
        }
    	if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          null != dataElement ? dataElement.getUser() : null, "\tWnHtmlRadiobuttonGroupElement.updateState"
                          + " found button " + radiobutton);
        }
    	
    	// The selection changes before commonUpdate runs, so it has already changed even if
    	// commonUpdate then fails.
    	setSelectedElement(radiobutton);
    	
    	return commonUpdate(renderer, sValue, depth);
    }
   
    //Searches through all the radiobuttons in this radiobutton group and returns the one whose
    //value is equal to the passed in string
    protected WnHtmlRadiobuttonElement findRadiobuttonElement(String value){
    	return recurseForRadios(this, value);
    }
    
    /**
     * This is a depth-first search: class type 180 marks a radiobutton and 190 a radiobutton
     * group. It stops at the first match and returns null when none matches.
     */
    protected WnHtmlRadiobuttonElement recurseForRadios(WnHtmlElement parent, String value){
   		WnHtmlRadiobuttonElement rButton = null;
            //is the parent a radio button
   		if(parent.getClassType() == 180){ 
   			// A button whose value is null never matches, because the call is made on the searched
   			// value.
   			if(value.equalsIgnoreCase(((WnHtmlRadiobuttonElement)parent).getValue())){
   					rButton = ((WnHtmlRadiobuttonElement)parent);
   				} 			
   	   	} 
            //else recurse, skipping nested radiobutton groups
   	   	else {
 			Enumeration kiddies = parent.getChildrenEnum();
		   	while ((kiddies.hasMoreElements()) && (null == rButton)) {	
		   		WnHtmlElement jrElement = ((WnHtmlElement) kiddies.nextElement());
		   		// Nested groups are skipped, so their buttons can never be selected through this
		   		// group.
		   		if (jrElement.getClassType() == 190) {
                    continue;
                }
		   		rButton = recurseForRadios(jrElement, value);
	   		}
   		}
   		return rButton;
    }
    
    /**
     * Marks the given radiobutton as the selected one of this group and
     * unchecks the previously selected one.
     * 
     * @param selected
     */
    public void setSelectedElement(WnHtmlRadiobuttonElement selected) {
    	// The previous button is unchecked before the new one is checked. This keeps at most one
    	// button checked through this method, and reselecting the same button leaves it checked.
    	// selected must not be null.
    	if(eleSelected != null){
    		eleSelected.setChecked(false);
    	}
    	eleSelected = selected;
    	selected.setChecked(true);
    }
    
    /** Returns the radiobutton that is selected
     */
    public WnHtmlRadiobuttonElement getSelectedElement() {
    	return eleSelected;
    }

    public void destroy()
    {
    	super.destroy();
    }
    
    /**
     * The child is added first. A checked radiobutton then becomes the selection, so when several
     * checked buttons are added, the last one stays checked.
     */
    public void add(WnWebElement child) {
    	super.add(child);
    	WnHtmlElement element = (WnHtmlElement) child;
    	if(element.getClassType() == 180) {
    		if(((WnHtmlRadiobuttonElement) element).isChecked()){
    			setSelectedElement(((WnHtmlRadiobuttonElement) element));			
    		}
        	// The child takes the group's name at the time of the add. Setting the group name
        	// later renames it again. Only direct radiobutton children are handled here.
        	element.setName(getName());
        	
    	}
    }
    
    /**
     * This routine puts out the actual radiobutton group tag data.
     */
    public void out(StringBuffer out, int depth) {
    	if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          null != dataElement ? dataElement.getUser() : null,
                          "WnHtmlRadiobuttonGroupElement.out");
        }
        
    	// A hidden group writes none of its children. The group writes no tag of its own; each
    	// child is written one level deeper.
    	if(!isShown()){
    		return;
    	}

    	Enumeration kiddies = this.getChildrenEnum();
        while(kiddies.hasMoreElements()){
            ((WnHtmlElement)kiddies.nextElement()).out(out, depth+1);
        }
    }

    /**
     * Recurse branch setting radiobuttons to the specified name
     * @param name 
     */
    public void setName(String name) {
        // Renaming also re-runs selection, so the last checked button reached in the traversal
        // stays checked.
        super.setName(name);
        recurseName(this, name);
    }

    private void recurseName(WnHtmlElement parent, String name) {
        // The walk starts at this group itself. An element whose data element is of type 15,
        // including this group, gets only the radiobutton from handleGroup renamed, and nothing
        // below it is walked. Nested groups without such a data element are walked, unlike in
        // recurseForRadios.
        if (parent.getClassType() != 180) {
            CmElement dataElement = parent.getDataElement();
            if (dataElement != null && dataElement.isOfType(15)) { // don't push down into nested collections
                handleGroup(parent, name);
            }
            else {
                Enumeration children = parent.getChildrenEnum();
                while (children.hasMoreElements()) {
                    WnHtmlElement e = (WnHtmlElement)children.nextElement();
                    recurseName(e, name);
                }
            }
        }
        else {
            parent.setName(name);
            if(((WnHtmlRadiobuttonElement) parent).isChecked()){
                setSelectedElement((WnHtmlRadiobuttonElement) parent);  
            }    
        }  
    }

    /**
     * For nested data collections:
     * change the name of the first radiobutton found within.
     * @param name
     */
    private void handleGroup(WnHtmlElement kids, String name) {
        // If findElement finds no radiobutton, the nested collection is left unchanged.
        WnHtmlRadiobuttonElement rel = (WnHtmlRadiobuttonElement) WnHtml32Helper.findElement(kids, 180);
        if (null != rel) {
            rel.setName(name);
            if (rel.isChecked()) {
                setSelectedElement(rel);
            }
        }      
    }

    /**
     * @return <code>true</code>
     */
    public boolean isFormContent() {
	return true;
    }
    
    /**
     * @return The class type of this element.
     * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
     */
    public int getClassType()
    {
        // Class type 190 is what recurseForRadios checks to skip nested groups.
        return 190;
    }

   /**
    * Any child is allowed in a radiobutton group.
    * @see com.ibm.webnav.html32.WnHtmlElement#isChildAllowed(WnHtmlElement)
    */
    protected boolean isChildAllowed(WnHtmlElement child)
    {
        return true;
    }

}
