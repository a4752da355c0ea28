package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnIdMgr;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebStateTree;
import com.ibm.webnav.ui.WnWebStateTreeFilter;

import java.util.Enumeration;

/**
 * Root of a rendered page: writes the DOCTYPE declaration and then its children, and owns the id
 * manager and the filter choice for the tree.
 */
public class WnHtmlDoctypeElement extends WnHtmlElement implements WnWebStateTree {

    //
    // Constants.
    //

    public static final String TYPE_HTML32 = "HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"";
    public static final String DEFAULT_TYPE = TYPE_HTML32;

    //
    // Local instance variables.
    // 

    protected static String saHtmlTag[] = null;

    protected String sType = null;

    /**
     * Created lazily by getIdMgr and released in destroy.
     */
    protected WnHtmlIdMgr idMgr = null;

    /**
      * This flag determines which filter is used by createFilter().
      * If bUseNullFilter is set to true, no filters are executed at all.
      * It can be set by calling setUseNullFilter().
      *
      * @see #setUseNullFilter
      * @see #createFilter
      */
    protected boolean bUseNullFilter = false;

    //
    // Positions in DOCTYPE arrays for quick reference by sub-classes.  
    //

    protected static final int DOCTYPE_TAG_START    = 0;
    protected static final int DOCTYPE_TAG_END    	= 1;
    protected static final int DOCTYPE_TAG_LENGTH   = 2;


    /**
     * Default Constructor.
     */
    public WnHtmlDoctypeElement()
    {
        // No helper or data element is set on this path, so the trace in init logs a null user.
        this.init(DEFAULT_TYPE);
    }

    /**
     * Constructor.
     */

    public WnHtmlDoctypeElement(WnWebHelper helper,
                        CmDataElement element,
                        String type)
    {
        super(helper, element);
        this.init(type);
    }


    public void init(String type) {

        // Set the tag strings into an array
    	if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          ((null != this.dataElement) ? dataElement.getUser() : null),
                          "\tWnHtmlDoctypeElement.init");
        }
        // The tag strings are static and shared by every instance; only the first init fills them,
        // and later calls reuse them.
        if (saHtmlTag == null) {
            saHtmlTag = new String[2];

            saHtmlTag[DOCTYPE_TAG_START ] = "<!DOCTYPE ";
            saHtmlTag[DOCTYPE_TAG_END 	] = ">";
        }

        // Set values
        setType(type);
    }
    
    /**
    * prints out the doctype declaration followed by the children
    */
    
    public void out(StringBuffer sb, int d) {
      
       
        
        if (UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(2,
                      ((null != this.dataElement) ? dataElement.getUser() : null),
                      "WnHtmlDoctypeElement.out");
        }
        indent(sb, d);

        // The declaration is always written before any child.
        sb.append(outDoctype()).append("");
        
        
         // Children are written at the same depth d as the doctype, not one level deeper.
         Enumeration childrenEnum = this.getChildrenEnum();
        while (childrenEnum.hasMoreElements()) {
            ((WnHtmlElement)childrenEnum.nextElement()).out(sb, d);
        }
        // Only under diagnostic trace does a table-depth filter run over the tree, after the
        // output has been written to sb.
        if(UtTrace.isDiagnosticTraceEnabled()) {
        	(new WnTableDepthFilter(this)).filter();
        } 
        
        
    }
    
    
    /**
    * set the value for this class for doctype an example 
    * would be "HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\""
    */
    public void setType(String type) {
       sType = type;
    }
    
    public String getType() {
       return sType;
    }
    
    public int getClassType() { 
        // Class type 60; add() and generalHtmlElementsAllowed compare against these numbers.
        return 60; 
    }
    
    /**
     * Any child is accepted here, although add() still drops class type 80.
     */
    protected boolean isChildAllowed(WnHtmlElement element) { return true; } 


    public boolean autoAssignId() {
    	// Unlike the base class, which returns true, the doctype gets no automatic id.
    	return false;
    }


    
    public WnWebElement getRoot() {
		// The doctype is the root of its own state tree.
		return this;
	}
	
	
	/**
    * Creates the filter for this tree.
    * @param filterType 2 selects the action modification filter,
    *                   any other value selects the meta image filter.
    */
   
    public WnWebStateTreeFilter createFilter(int filterType) {
        WnWebStateTreeFilter filter;
        // The null-filter flag wins: when it is set, filterType is ignored.
        if (bUseNullFilter) {
            filter = new WnNullFilter(this);
        } else if (filterType == 2) {
            filter = new com.ibm.webnav.html32.WnActionModificationFilter(this);
        } else {
            filter = new com.ibm.webnav.html32.WnMetaImageFilter(this);
        }
        return filter;
 	}
	
	
	
	
	
    public WnIdMgr getIdMgr() {

        // The first call creates the manager; a call after destroy creates a new one.
        if (idMgr == null) {
            idMgr = new WnHtmlIdMgr(this);
        }
   
        return idMgr;
    }
    
    
    
    
    public void destroy() {

        // Owned state is released before super.destroy, which may hand this object back to the
        // pool.
        if (idMgr != null) {
            idMgr.destroy();
            idMgr = null;
        }
        sType = null;
        
        super.destroy();
    }
    

    /**
     * Makes the given element the target data element of its GUI context,
     * if that context already has a target.
     */
    public void syncJumpSpot(CmDataElement target) 
    {
         
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                          ((null != target) ? target.getUser() : null),
                          "\tWnHTmlDocTypeElement.setHtmlTarget");
        }
       
        // target is dereferenced with no null check, and its renderer's GUI object must be a
        // WnGuiContext or the cast throws ClassCastException.
        WnGuiContext gui = 
           	(WnGuiContext) ((WnWebRenderer)target.getRenderer()).getGuiObject();
  
       
         // Only replaces an existing target; a context without one is left unchanged.
         if ((null != gui.getTargetDataElement())) {
          
            
                 gui.setTargetDataElement(target);         
         }
         
         
         
         
    }

    /**
     * cleans element's markup and creates new one
     * @param webElement the element to rebuild
     */
    public void rebuildElement(WnWebElement webElement) throws CmException {
    	
        // Null is rejected as a CmException wrapping an IllegalArgumentException.
        if (webElement == null) throw new CmException(new IllegalArgumentException("argument may not be null") );
        
        WnWebUtils.replaceWebElement(webElement.getDataElement(), webElement);
    }


    /**
      * This flag determines which filter is used by createFilter().
      * If bUseNullFilter is set to true, no filters are executed at all.
      *
      * @see #createFilter
      */
    public void setUseNullFilter(boolean bUseNullFilter) {
        this.bUseNullFilter = bUseNullFilter;

    }
    
    
    public String outDoctype()
    {
       // The start tag ends with a space and another is appended, so type "X" gives "<!DOCTYPE
       // X>".
       return (new StringBuffer()
		                   .append( saHtmlTag[DOCTYPE_TAG_START] )
		                   .append(" ")
		                   .append(getType())
                		   .append( saHtmlTag[DOCTYPE_TAG_END] ))
                               .toString();
      
    }
  
}
