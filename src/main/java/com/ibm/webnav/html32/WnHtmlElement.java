/*
 * Base class for HTML elements in a web element tree: it routes state changes to the element's
 * helper by depth, filters children as they are added, classifies elements into content groups and
 * can hand itself back to an object pool when destroyed. Subclasses must supply isChildAllowed and
 * usually override getClassType and the content predicates; add consults both, so each subclass's
 * rules decide what ends up in its child list. Pool support clears the filtered flag on reuse and
 * re-runs initialisation through reconstruct, which reports failure by returning false rather than
 * throwing.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnPoolable;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebStubElement;

public abstract class WnHtmlElement extends WnWebElement implements WnPoolable {

    //
    // Constants.
    //
    
    /// common Strings
    public static final String QUOTE = "\"";
    public static final String QUOTE_SPACE = QUOTE + " ";
    public static final String SPACE = " ";
    public static final boolean WHITESPACE = false;
    /**
     * Empty string; commonUpdate substitutes it for a null new state, so the helper calls never
     * receive null.
     */
    public static final String RETURN = "";

    /// "normal" element event states.

    /**
     * Does nothing besides tracing; always returns true.
     */
    public boolean updateState(WnWebRenderer renderer, String sNewState, int depth) throws CmException {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2,
                                ((null != renderer) ? renderer.getUser() : null),
                                "WnHtmlElement.updateState (noop); " +
                                "depth=" + depth +
                                ", sNewState=" + sNewState);
        }
	return true;
    }

    /**
     * Executes the common update or fire event behaviors.
     */
    protected boolean commonUpdate(
                  WnWebRenderer renderer, String sNewState, int depth)
        throws CmException
        {
	  String sMethod = "WnHtmlElement.commonUpdate";
    
	  if (UtTrace.isDiagnosticTraceEnabled()) {
			  WnDebug.wnLog(2,
							((null != renderer) ? renderer.getUser() : null),
							sMethod + ": " +
							"depth=" + depth +
							", sNewState=" + sNewState);
	  }
   
	  // Replacing null here lets update and fireEvents below work on a non-null state string.
	  if (null == sNewState) {
		  sNewState = RETURN;
	  }
	  CmDataElement dataElement = this.getDataElement();
       
	  // Without a data element the helper has nothing to act on, so this fails with a CmException
	  // after a warning trace.
	  if (null == dataElement) {  
		  if (UtTrace.isWarningTraceEnabled()) {
			  WnDebug.wnLog(4,
							null,
							sMethod +
							" null data Element for " + this);
		  }  
		  throw new CmException( sMethod + " null data Element for " + this + "." );
	  }
    
	  WnWebHelper helper = getHelper();
	  
	  if (UtTrace.isDiagnosticTraceEnabled()) {
			  WnDebug.wnLog(2,
							dataElement.getUser(),
							"WnHtmlElement.commonUpdate\t" +
							((com.ibm.aui.shared.CmElement) dataElement).getTagName() +
							"." +
							((com.ibm.aui.shared.CmElement) dataElement).getName() +
							"\t " + sNewState + 
							"\t d=" + depth + 
							"\t " + helper);
	  }

	  // A missing helper fails the same way; the message names the data element's tag and name.
	  if (null == helper) {  
		  if (UtTrace.isWarningTraceEnabled()) {
			  WnDebug.wnLog(4,
							((null != dataElement) ? dataElement.getUser() : null),
							sMethod +
							"null helper for " +
							((com.ibm.aui.shared.CmElement) dataElement).getTagName() +
							((com.ibm.aui.shared.CmElement) dataElement).getName());
		  }
		  throw new CmException( sMethod + "null helper for " + ((com.ibm.aui.shared.CmElement) dataElement).getTagName() + ((com.ibm.aui.shared.CmElement) dataElement).getName() );
	  }
    
	  // depth 10 updates the helper, depth 20 fires its events
	  if (10 == depth) {
		  return helper.update(renderer, dataElement, this, sNewState);
	  } else if (20 == depth) {
		  return helper.fireEvents(renderer, dataElement, sNewState);
	  } else {
		  // Any other depth, such as 0 or 15, is a caller error: the exception is traced at error
		  // level with its stack and then thrown.
		  CmException e = 
			  new CmException("WnHtmlElement detected an invalid depth: " + depth);
		  if (UtTrace.isErrorTraceEnabled()) {
			  WnDebug.wnLog(8,
							dataElement.getUser(),
							"WnHtmlElement detected an invalid depth: " + depth, 
							e);
		  }
		  throw e;
	  }
    
    }

    /**
     * Decides whether add may attach the given element; an element rejected here is only traced,
     * never stored.
     */
    protected abstract boolean isChildAllowed(WnHtmlElement element);



    /**********************************************************

        Default Constructor should be called by subclasses in case
                            objects are being pooled.

    **********************************************************/
    public WnHtmlElement() { super(); initWnHtmlElement();}




    /**********************************************************

        Constructor taking the helper and the data element.

    **********************************************************/
    public WnHtmlElement(WnWebHelper helper, CmDataElement dataElement) { 
        super(helper, dataElement); 
        initWnHtmlElement(helper, dataElement);
    }

    /**
     * Superclass clean-up runs first; the object goes back to the pool only if the pool created it
     * and it is not currently marked as pooled, so elements built with new are simply dropped.
     */
    public void destroy() {

        super.destroy();
        if (!isPooled && createdByPool)
        {
            WnObjectPool.returnObject("com.ibm.webnav.html32.WnHtmlElement", this);
        }
    }

    /**
     * Returns true by default; WnHtmlDoctypeElement overrides it to return false.
     */
    public boolean autoAssignId() {
    	return true;
    }

    /**
    * Indentation hook; no indentation is written.
    */

    public void indent(StringBuffer sb, int d)
    {
     }
     

    

    

    /**
     * Class type codes drive child filtering: add drops any child whose code is 80, and
     * generalHtmlElementsAllowed tests a code against a fixed set.
     */
    public int getClassType() { 
        return 70; 
    }

	/**
	 * Three cases: an HTML element is added if isChildAllowed accepts it and its class type is not
	 * 80; a stub element is replaced by a new WnHtmlStubElement carrying its text; anything else,
	 * null included, is only traced and ignored.
	 */
	public void add(WnWebElement element) {
	   if (UtTrace.isDiagnosticTraceEnabled()) {
	    String tag = null;
	    // Each lookup checks for null first, so tracing a null element or one without a data
	    // element does not throw.
	    CmUser user = (null == element) ? null : 
	      (null == element.getDataElement()) ? null :
	         element.getDataElement().getUser();
	   
	    CmElement myData = getDataElement();
	    if (null != myData) tag = myData.getTagName() + "." + myData.getName();
	    WnDebug.wnLog(2,
	         user,
	        "\tWnHtmlElement.add is adding " + element + " to " + this.getClass() + " via " + tag);
	   }
	 
		if(element instanceof WnHtmlElement) {
			WnHtmlElement temp = (WnHtmlElement)element;
			if(isChildAllowed(temp)) { 
				// empty elements (class type 80) are silently dropped
				if(temp.getClassType() != 80) { 
					addChild(temp);
					// The parent link is set only after the child is stored, so a rejected or
					// dropped element keeps its old parent.
					element.setParent(this);
				}
			} else {
				if (UtTrace.isWarningTraceEnabled()) {
				 	WnDebug.wnLog(4,
						((null != this.dataElement) ? this.dataElement.getUser() : null),
						"\tWnHtmlElement.add A) Can't add (" + element + ") to (" + this + ") according to isChildAllowed");
			 	}
			}
		} else if(element instanceof WnWebStubElement) {
			// The wrapper becomes the stored child, while setParent is called on the original stub
			// element rather than on the wrapper.
			WnHtmlStubElement temp = new WnHtmlStubElement();
			temp.setValue(((WnWebStubElement)element).getText());
			addChild(temp);
			element.setParent(this);
			if (UtTrace.isWarningTraceEnabled()) {
			 	WnDebug.wnLog(4,
					null,
					"WnHtmlElement.add B) " + ((WnWebStubElement)element).getText());
			}
		} else {
			if (UtTrace.isWarningTraceEnabled()) {
			 	WnDebug.wnLog(4,
					((null != this.dataElement) ? this.dataElement.getUser() : null),
					"\tWnHtmlElement.add C) Child not added because not allowed to add (" + element + ") to(" + this + ")");
			}
		}
	}

    /**
     * Returns true only for the eleven codes listed, one of which is 80, the empty element's code;
     * every other code gives false, for example 70, this class's own default.
     */
    public boolean generalHtmlElementsAllowed(int iClassType) {
	 
			switch (iClassType) {
				case 293:	
				case 560:	
				case 220:		
				case 80:		
				case 300:          	
				case 50:            	
				case 190:            	
				case 520:            	
				case 570:            	
				case 590:            	
				case 600:					return true;
			}
	 
		return false;
    }
    


	/**
	 * Content predicates default to false; subclasses opt in by overriding them, as
	 * WnHtmlFontElement does with isSpecialContent.
	 */
	public boolean isFormContent() {
		return false;
	}
	
	public boolean isSpecialContent() {
		return false;
	}
	
	/**
	 * Text content is form or special content, and flow content below is text or block content, so
	 * overriding a base predicate also changes these derived answers.
	 */
	public boolean isTextContent() {
		return isFormContent() || isSpecialContent();
	}
	
	public boolean isHeadContent() {
		return false;
	}
	
	public boolean isHeadMiscContent() {
		return false;
	}

	public boolean isListContent() {
		return false;
	}

	public boolean isBlockContent() {
		return false;
	}
	
	public boolean isFlowContent() {
		return isTextContent() || isBlockContent();
	}


	/**
	 * Set through setBeenPsFiltered and cleared by reset when the object is taken out of the pool
	 * for reuse.
	 */
	protected boolean beenPsFiltered = false;

	public boolean isBeenPsFiltered() {
		return beenPsFiltered;
	}

	public void setBeenPsFiltered(boolean beenPsFiltered) {
		this.beenPsFiltered = beenPsFiltered;
	}





	public static final boolean debugMe = false;


    /////////////////////WnPoolable Methods///////////////////////////


    /*
     * Holds a value that indicates if this object should be released
     */
    protected boolean isPooled = true;

    /*
     * Holds the value as to whether this object was created by the pool
     */
    protected boolean createdByPool = false;

    /**********************************************************

       Method is called to deteremine if the object is pooled.

    **********************************************************/
    public boolean getIsPooled()
    {
        return isPooled;
    }


    /**********************************************************

       Method is called to set the pooled status.

    **********************************************************/
    public void setIsPooled(boolean isPooled)
    {
        this.isPooled = isPooled;
    }


    /**********************************************************

       Method is called to decide if this class was created
       by the pooling.

    **********************************************************/
    public boolean getCreatedByPool()
    {
        return createdByPool;
    }

    public void setCreatedByPool(boolean createdByPool)
    {
        this.createdByPool = createdByPool;
    }


    /**********************************************************

       This method is used to reset the attributes of the
       object after it is taken out of the pool

    **********************************************************/
    public boolean reset()
    {
        // The flag is cleared before the superclass reset, so it is cleared even when that reset
        // returns false.
        beenPsFiltered = false;
        if (!super.reset())
        {
            return false;
        }

        return true;
    }

    /**********************************************************

       Reconstruct from pool.
	   
    **********************************************************/
	   
	public boolean reconstruct()
	{
	   try
	   {
		   // Superclass reconstruction must succeed before this class's own initialisation runs;
		   // any exception is caught and turned into false, so callers only ever see a boolean.
		   if (!super.reconstruct()) return false;
		   initWnHtmlElement();
		   
		   return true;
	   }
	   catch(Exception e)
	   {
		   return false;
	   }
	}


    /**********************************************************

       Reconstruct from pool with helper and data element.
	   
    **********************************************************/
	   
	public boolean reconstruct(WnWebHelper helper,
                                   CmDataElement dataElement)
	{
	   try
	   {
		   // Same order as the no-argument form, with the helper and data element passed to the
		   // superclass first.
		   if (!super.reconstruct(helper, dataElement)) return false;
		   initWnHtmlElement(helper, dataElement);
		   
		   return true;
	   }
	   catch(Exception e)
	   {
		   return false;
	   }
	}

	/**
	 * Both initialisers do nothing and return true; the constructors and both reconstruct methods
	 * call them, so fresh and pooled objects go through the same steps.
	 */
	private boolean initWnHtmlElement(WnWebHelper helper, CmDataElement dataElement){return true;}
	private boolean initWnHtmlElement() {return true;}


}
