package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Groups checkboxes behind one hidden input that carries their combined state. Setting the group
 * name renames the hidden input and the boxes.
 */
public class WnHtmlCheckboxGroupElement extends WnHtmlElement {

	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	/*
	 * Checkbox element group container.
	 * Maps individual checkbox tag values to their element.
	 */
	protected Hashtable checkboxElements = null;
	/**
	 * Carries the group's state and shares the group's name. It starts with the value
	 * "WnCheckboxGroup".
	 */
	protected WnHtmlHiddenInputElement hidden = null;

	private static final boolean debugMe = false;

	public WnHtmlCheckboxGroupElement() {
		init();
	}

	public WnHtmlCheckboxGroupElement( WnWebHelper oWnWebHelper, CmDataElement oElement) {
		super( oWnWebHelper, oElement);
		init();
	}

	private void init(){
		if (UtTrace.isDiagnosticTraceEnabled()) {
			WnDebug.wnLog(
			  2,
			  null!=this.dataElement?this.dataElement.getUser():null,
			  "\tWnHtmlCheckboxGroupElement.init");
		}
		/*
		 * Hidden variable carrying the sNewState
		 * of all checkboxes in the group.
		 */
		hidden = new WnHtmlHiddenInputElement();
		hidden.setValue("WnCheckboxGroup");
	}

	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iLastRequestType) 
			throws CmException
	{
		if (UtTrace.isDiagnosticTraceEnabled()) {
		  WnDebug.wnLog(
			2,
			null!=oRenderer?oRenderer.getUser():null,
			"WnHtmlCheckboxGroupElement.updateState sNewState="+sNewState);
		}
		// Request type 20 skips the checkbox update and only runs the common update.
		if(iLastRequestType == 20){
		  return commonUpdate(oRenderer, sNewState, iLastRequestType);
		}
		/*
		 * We are expecting the sNewState information to be a comma
		 * separated string of the values of the checked checkboxes
		 */
		sNewState = WnWebUtils.deNull(sNewState);
		// A null or blank state throws CmException instead of clearing every box.
		if( sNewState.trim().equals("")) {
			throw new CmException( "the sNewState for the following checkbox "+ getName() +
				" is null thus might be something wrong with the hidden checkbox");
		}
		
		// Tokens are compared exactly, without trimming. For example, "a,c" with visible boxes a,
		// b and c checks a and c and unchecks b.
		Vector lStates = new Vector(5,5);

		// getting the sNewState - is comma separated
		for(StringTokenizer tk = new StringTokenizer( WnWebUtils.deNull(sNewState), ",") ; tk.hasMoreTokens() ;)  {
			String boxValue = tk.nextToken();
			lStates.addElement(boxValue);
		}
		
		// cache the box elements to save processing
		if( checkboxElements == null )
    {
			cacheCheckboxes();
		}
		
		// set the sNewState for all elements based on state coming from hidden
		for(Enumeration e = checkboxElements.elements(); e.hasMoreElements();) {
			WnHtmlCheckboxElement cb = (WnHtmlCheckboxElement)e.nextElement();
			// only visible checkboxes are updated
			if (cb.isVisible()) {
				String lValue = cb.getValue();
				boolean lChecked = false;
				if(lStates.contains(lValue)) {
					lChecked = true;
				}
				cb.setChecked( lChecked);
			}
		}
		return commonUpdate(oRenderer, sNewState, iLastRequestType);
	}
    
	public void destroy(){
    if(checkboxElements != null){
      checkboxElements.clear();
      checkboxElements = null;
    }

		super.destroy();
	}

	/*
	 * Of the set of checkboxes in this structure this routine
	 * will rename them to a new name. This is used for handling
	 * instances of checkboxes that don't have a renderer to
	 * provide a name.
	 */
	private void renameCheckboxes( WnHtmlElement oHtmlElement, String sName) {
		
    if(null == sName){
    	return;
    }
    
		if(oHtmlElement.getClassType() == 40) {
			// we've found a checkbox - rename it
			oHtmlElement.setName(sName);
		} else {
			CmElement oDgElement = oHtmlElement.getDataElement();
      if(oDgElement != null && oDgElement.isOfType(15)){
        handleGroup(oHtmlElement, sName);
        return;
      }
			for(Enumeration e = oHtmlElement.getChildrenEnum(); e.hasMoreElements();) {	
				WnHtmlElement current = (WnHtmlElement)e.nextElement();
        // nested checkbox groups are left alone
        if(current.getClassType() != 50){
          renameCheckboxes( current, sName);
        }
			}
		}
	}
  
  private void handleGroup(WnHtmlElement group, String sName){
    WnHtmlCheckboxElement cb = (WnHtmlCheckboxElement)WnHtml32Helper.findElement(group, 40);
    if(cb != null){
      cb.setName(sName);
    }            
  }

	/*
	 * Renders the hidden state field followed by the children.
	 */

	public void out( StringBuffer aBuffer, int iIndentLevel) {
    if (UtTrace.isDiagnosticTraceEnabled()) {
		  WnDebug.wnLog(
        2,
        null!=this.dataElement?this.dataElement.getUser():null,
        "WnHtmlCheckboxGroupElement.out");
    }
	if( !isShown()) {
	  return;
	}
	// The hidden state field is written before the children, at the group's own indent.
	hidden.out(aBuffer, iIndentLevel);
	for( Enumeration e = this.getChildrenEnum(); e.hasMoreElements();) {
	  ( (WnHtmlElement)e.nextElement()).out( aBuffer, iIndentLevel + 1);
	}
  }
  
  /**
   * The order matters: the hidden input is named first, the cache is rebuilt, the boxes are
   * renamed (which resets their ids), and then the group itself is named.
   */
  public void setName( String sName){
  	hidden.setName(sName);
  	cacheCheckboxes();
  	renameCheckboxes(this, sName);
  	super.setName(sName);
  }

	public int getClassType() {
		return 50;
	}

	protected boolean isChildAllowed( WnHtmlElement oChild) {
        return true;
    }

	protected void cacheCheckboxes() {
		if( checkboxElements == null ) {
			checkboxElements = new Hashtable(89);
		}

		// Rebuilds the cache from scratch, so boxes that have been removed drop out.
		checkboxElements.clear();
		recurseForCheckboxes(this);
	}

	/*
	 * Recurses through the list of elements looking for
	 * anything of type checkbox. Instead of the found list
	 * the pointers are put into a hashtable.
	 */
	protected void recurseForCheckboxes(WnHtmlElement oHtmlElement) {
		
		WnHtmlInputElement e = null;

		if( oHtmlElement.getClassType() == 40) {
			// we've found a checkbox - cache it
			e = (WnHtmlCheckboxElement) oHtmlElement;
			// Keyed by value, so of two boxes with the same value only the last one visited is
			// kept. Hashtable rejects a null value.
			checkboxElements.put(e.getValue(), e);			
		}
		for( Enumeration eReferences = oHtmlElement.getChildrenEnum(); eReferences.hasMoreElements();)
    {
      WnHtmlElement oChild = (WnHtmlElement)eReferences.nextElement();
      if(oChild.getClassType() != 50){
        recurseForCheckboxes( oChild );
      }
    }
  }
  
  public boolean isFormContent()  {
   return true ;
  }

  /**
   * Builds the cache on first use.
   */
  public Enumeration getCheckBoxes(){
	if( checkboxElements == null ) {
		cacheCheckboxes();
	}
	return checkboxElements.elements();
  }
}
