/*
 * Models an HTML select list as a node in a tree of web elements, holding its display size, a
 * single- or multi-select flag and the option currently chosen. While the tree is built, add
 * records any option child that is already selected and pulls the children out of wrapper
 * children. out writes the select tag and its children from a static tag table that the first init
 * fills. When a request comes back, updateState syncs the options and their data elements to the
 * posted value or values, then either hands off to an enclosing enum, date or time container or
 * reports the selected option's text through commonUpdate. An empty list is written with one
 * placeholder option whose value updateState recognises and ignores.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class WnHtmlSelectElement extends WnMetaLabelContainer {
    private static String getCopyright() {
        return "(C)Copyright Example Software Ltd. 2000, 2001";
    }

    public static final int DEFAULT_SIZE = 1;
    
    /**
     * Written out as the size attribute; the default of 1 is used unless a constructor or setSize
     * supplies another value.
     */
    protected int iSize = DEFAULT_SIZE;
    protected boolean bMulti = false;
    private boolean onChange = false;
    /**
     * Id of the element that the onChange script clicks; out writes it only while onChange is also
     * true.
     */
    private String goButtonId = null;
    /**
     * Name of the extra attribute out writes to carry goButtonId into the page.
     */
    public final String goName = "goButtonId";
    
    /**
     * Shared by every instance and filled on the first init call; the SELECT_TAG_* constants below
     * index into it, and their numbering does not follow the order in which out writes the pieces.
     */
    protected static String[] saHtmlTag = null;
    /**
     * The option most recently passed to setSelectedElement, or null if none has been set yet.
     */
    protected WnHtmlOptionElement eleSelected = null;

    protected static final int SELECT_TAG_OPEN_START = 0;
    protected static final int SELECT_TAG_OPEN_NAME  = 1;
    protected static final int SELECT_TAG_OPEN_SIZE  = 2;
    protected static final int SELECT_TAG_OPEN_TITLE = 3;
    protected static final int SELECT_TAG_OPEN_END   = 4;
    protected static final int SELECT_TAG_OPEN_MULTI = 5;
    protected static final int SELECT_TAG_ONCHANGE = 6;
    protected static final int SELECT_TAG_CLOSE = 7;
    protected static final int SELECT_TAG_DISABLED = 8;
    protected static final int SELECT_TAG_LENGTH = 9;
	private final static boolean debugMe = false;
    
    // Constructors
    
    public WnHtmlSelectElement() {
        super();

		init(DEFAULT_SIZE,false);
    }
    
    public WnHtmlSelectElement(WnWebHelper whelper1, CmDataElement cmdataelement1,int iSize_p, boolean bMulti_p) {
        super(whelper1, cmdataelement1);

		init(iSize_p,bMulti_p);
    }

	private void init(int iSize_p, boolean bMulti_p) { 
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog( 2, ( null != dataElement ? dataElement.getUser() : null ), "	WnHtmlSelectElement" + ".init");

		// The null check makes sure the shared table is built only once, by the first instance
		// created.
		if (saHtmlTag == null) {
			saHtmlTag = new String[SELECT_TAG_LENGTH];
			saHtmlTag[SELECT_TAG_OPEN_START] = "<select ";
			saHtmlTag[SELECT_TAG_OPEN_NAME]  = "name=";
			saHtmlTag[SELECT_TAG_OPEN_SIZE]  = "size=";
			saHtmlTag[SELECT_TAG_OPEN_TITLE] = "title=";
			saHtmlTag[SELECT_TAG_OPEN_MULTI] = "multiple";
			saHtmlTag[SELECT_TAG_ONCHANGE]= "onChange=";
			saHtmlTag[SELECT_TAG_DISABLED] = "disabled";
			saHtmlTag[SELECT_TAG_OPEN_END]   = ">";
			saHtmlTag[SELECT_TAG_CLOSE]  = "</select>";
		}
		
		setSize(iSize_p);
		setMulti(bMulti_p);
	}
    
    // Renderer Data Interface
    
    public boolean updateState(WnWebRenderer wnr, String sNewState, int iUpdateType) throws CmException {
	 	if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog( 2, ( null != wnr ? wnr.getUser() : null ), "WnHtmlSelectElement"+".updateStates"+"NewState"+"="+sNewState);
			
		/* Skip the update if this is the 'dummy' entry written for an empty select list.
		*/
		if ( sNewState != null ) {
			// out writes this value when the list has no children, so posting it back changes
			// nothing and counts as success.
			if (sNewState.equals("WnDummyLine")){
				return true;
			}
		}

		WnWebElement wnelParent = (WnWebElement)getParent();
		
		// For update type 20 the posted value is not matched to options, and a null sNewState is
		// accepted because the null check below sits only on the other branch.
		if ( iUpdateType == 20) {
				if (null != wnelParent) {
				if( wnelParent instanceof WnMetaOpenEnum ) {
				 	WnMetaOpenEnum wnmeParent = (WnMetaOpenEnum)wnelParent;
					wnmeParent.setListUpdate(true);
					return wnmeParent.updateState(wnr,sNewState,iUpdateType);
			 	} 
				else if( wnelParent instanceof WnMetaDate ) {
				 	WnMetaDate wnmdParent = (WnMetaDate)wnelParent;
					markUpdatedFields_Date(wnmdParent,this);
					return wnmdParent.updateState(wnr,sNewState,iUpdateType);
			 	} else if( wnelParent instanceof WnMetaTime ) {
				    WnMetaTime wnmdParent = (WnMetaTime)wnelParent;
					markUpdatedFields_Time(wnmdParent,this);
					return wnmdParent.updateState(wnr,sNewState,iUpdateType);
			 	}
				}

				String stext;
				// With no selected option there is no text to report, so the update ends
				// successfully.
				if (null == this.getSelectedElement())
					return true;
				stext = this.getSelectedElement().getText();
				return commonUpdate(wnr, stext,iUpdateType);

		} else if (sNewState == null) {
		   	if (UtTrace.isWarningTraceEnabled())
			 	WnDebug.wnLog( 4, ( null != wnr ? wnr.getUser() : null ), "WnHtmlSelectElement"+".updateState"+" sNewState was null" );
		   	throw new CmException("WnHtmlSelectElement"+".updateState"+" sNewState was null");
		}
		
		// The helper is required even in single mode; syncMulti uses it to mark the select's data
		// element dirty.
		WnHtml32Helper wnh32helper = (WnHtml32Helper)getHelper();
		if (null == wnh32helper){
		   	if (UtTrace.isWarningTraceEnabled())
			 	WnDebug.wnLog( 4, null, "WnHtmlSelectElement"+".updateState"+": null helper for " + this );
		   	throw new CmException("WnHtmlSelectElement"+".updateState"+": null helper for " + this);
		}

		boolean bStatus = false;
				
		// Multi mode reads a comma-separated list of option values; single mode looks up one
		// option by its value.
		if (bMulti)
			bStatus = syncMulti( wnh32helper, sNewState);
		else
			bStatus = this.syncSingle( wnr,sNewState);
	
		// The Date and Time flags are set before delegating, so the parent sees which of its
		// component fields changed. The parent's result replaces bStatus.
		if (null != wnelParent) {
			if( wnelParent instanceof WnMetaOpenEnum ) {
		 	 	WnMetaOpenEnum wnmeParent = (WnMetaOpenEnum)wnelParent;
				wnmeParent.setListUpdate(true);
				return wnmeParent.updateState(wnr,sNewState,iUpdateType);
			 } 
			else if( wnelParent instanceof WnMetaDate ) {
		 	 	WnMetaDate wnmdParent = (WnMetaDate)wnelParent;
				markUpdatedFields_Date(wnmdParent,this);
				return wnmdParent.updateState(wnr,sNewState,iUpdateType);
		 	}
			else if( wnelParent instanceof WnMetaTime ) {
		    	WnMetaTime wnmdParent = (WnMetaTime)wnelParent;
				markUpdatedFields_Time(wnmdParent,this);
				return wnmdParent.updateState(wnr,sNewState,iUpdateType);
			}
		}

		String stext;
		
		// The result of commonUpdate is ignored here; the caller gets the status of the option
		// sync.
		if (null != this.getSelectedElement()) {
			stext = this.getSelectedElement().getText();
			commonUpdate(wnr, stext,iUpdateType);
		}

		return bStatus;
    }
    
	/**
	 * Each check compares object identity and runs on its own, so every field that is this same
	 * element gets its flag set.
	 */
	private void markUpdatedFields_Time(WnMetaTime wnmdParent, WnWebElement wnelThis) {
		//set update flags on individual components to true if this is the component that was updated
		if (wnelThis == wnmdParent.getHourField()) {
			wnmdParent.setHourUpdate(true);
		}
		if (wnelThis == wnmdParent.getMinuteField()) {
			wnmdParent.setMinuteUpdate(true);
		}
		if (wnelThis == wnmdParent.getSecondField()) {
			wnmdParent.setSecondUpdate(true);
		}
		if (wnelThis == wnmdParent.getAmField()) {
			wnmdParent.setAmUpdate(true);
		}
		if (wnelThis == wnmdParent.getTimezoneField()) {
			wnmdParent.setTimezoneUpdate(true);
		}
	}

	private void markUpdatedFields_Date(WnMetaDate wnmdParent, WnWebElement wnelThis) {
		//set update flags on individual components to true if this is the component that was updated
		if (wnelThis == wnmdParent.getMonthField()) {
			wnmdParent.setMonthUpdate(true);
		}
		if (wnelThis == wnmdParent.getDayField()) {
			wnmdParent.setDayUpdate(true);
		}
		if (wnelThis == wnmdParent.getYearField()) {
			wnmdParent.setYearUpdate(true);
		}
	}

	/**
	 * Splits sNewState on commas and sets every visible option of class type 160 to selected
	 * exactly when its value is in that list; for example "a,c" against visible options a, b, c
	 * selects a and c and clears b. The match uses equals, so it is case-sensitive. It throws when
	 * an option has no data element. It returns false at the first data element that is not
	 * CmSelectable, and any options handled before that keep their new state.
	 */
	public boolean syncMulti(WnHtml32Helper wnh32helper, String sNewState) throws CmException {
		CmDataElement cmdataelementSelect = this.getDataElement(); // extra remember the CmDataElement for SetDirty
		
		// StringTokenizer drops empty tokens, so "a,,c" yields two values.
		Vector vt = new Vector(5,5);
		StringTokenizer st = new StringTokenizer(sNewState,",");
		while(st.hasMoreTokens()) {
			vt.addElement(st.nextToken());
		}
		
		// loop through children and find the correct OPTION to select
		Enumeration enumChildren = this.getChildrenEnum();
		while(enumChildren.hasMoreElements()) {
			WnHtmlElement whtmlelementOption = (WnHtmlElement)enumChildren.nextElement();
			if( whtmlelementOption.getClassType() == 160 ) {
				WnHtmlOptionElement whtmloptionelementOption = (WnHtmlOptionElement)whtmlelementOption;
				if ( whtmloptionelementOption.isVisible() ) {
					String sValue = whtmloptionelementOption.getValue();
					boolean bSelected = false;
					if (vt.contains(sValue)){
						bSelected = true;
					}
					whtmloptionelementOption.setSelected(bSelected); // set selection as this is stored info for later use.
					
					//sync up the CMDataElement
	
					CmDataElement cmdataelement1 = whtmloptionelementOption.getDataElement();
	
					if ( null == cmdataelement1 ) {
						if (UtTrace.isWarningTraceEnabled())
							WnDebug.wnLog( 4, null, "WnHtmlSelectElement"+".updateState"+" - null data Element for the following option" + whtmloptionelementOption);
					   	throw new CmException("WnHtmlCheckBoxGroupElement" + ".updateState" +" - null data Element for the following option" + whtmloptionelementOption + ".");
					}
	
					// Data elements of type 29 are cast to CmBooleanElement and also receive the
					// text "TRUE" or "FALSE".
					if(((CmElement)cmdataelement1).isOfType(29)) {
						CmBooleanElement cmbooleanelement1 = (CmBooleanElement)cmdataelement1;
						if (bSelected)
								cmbooleanelement1.setValue("TRUE");
						else
								cmbooleanelement1.setValue("FALSE");
					}
	
					if((cmdataelement1 instanceof com.ibm.aui.shared.CmSelectable) == true) {
						com.ibm.aui.shared.CmSelectable cmselectable1 = (com.ibm.aui.shared.CmSelectable)cmdataelement1;
						// Only a real change marks the select's own data element dirty and adds it
						// to its renderer's changed list, so resending the same selection leaves
						// it clean.
						if ( cmselectable1.isSelected() != bSelected ){
							cmselectable1.setSelected(bSelected);
						
							wnh32helper.markDirty(cmdataelementSelect, true);
							if( cmdataelementSelect.getRenderer() != null ){
								((WnWebRenderer)(cmdataelementSelect.getRenderer())).addElementToChangedList(cmdataelementSelect); // for return to sync up CM to view
							}
						}
					} else {
						if (UtTrace.isWarningTraceEnabled()){
							WnDebug.wnLog( 4, null, "WnHtmlSelect."+"updateState"+" - the following data Element " + cmdataelement1 + " " + cmdataelement1.getCaptionText() + " being updated is not CmSelectable for the follwoing select" + this);
						}
						return false;
					}
				}
			}
		}				

		return true;
	}
	
	/**
	 * Returns false when no option has the posted value, and in that case the current selection is
	 * left as it was.
	 */
	public boolean syncSingle(WnWebRenderer wnr, String sNewState) throws CmException {
		WnHtmlOptionElement option = null;
		boolean bStatus = true;
		
		option = findOptionElement(sNewState);
		if (null == option ) {
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog( 4, null, "WnHtmlSelectRadiobuttonGroupElement"+".updateState"+" - could not find the radio button that was selected for this radiobutton group " + this );
			bStatus = false;
		}
		else 
			setSelectedElement(option);
			
		return bStatus;
	}
	
	/**
	 * Returns the first child of class type 160 whose value equals sValue ignoring case, or null
	 * if none matches. Hidden options are searched too, options with a null value are skipped, and
	 * a null sValue never matches.
	 */
	public WnHtmlOptionElement findOptionElement(String sValue){
		WnHtmlOptionElement option = null;
		
		// loop through children and find the correct OPTION to select
		Enumeration enumChildren = this.getChildrenEnum();
		while(enumChildren.hasMoreElements()) {
			WnHtmlElement whtmlelementOption = (WnHtmlElement)enumChildren.nextElement();
			if( whtmlelementOption.getClassType() == 160 ) {
				WnHtmlOptionElement whtmloptionelementOption = (WnHtmlOptionElement)whtmlelementOption;
				if(null != whtmloptionelementOption.getValue()){
					if (whtmloptionelementOption.getValue().equalsIgnoreCase(sValue)) {
						option = whtmloptionelementOption;
						break;
					}
				} else {
					if(UtTrace.isWarningTraceEnabled()){
						WnDebug.wnLog( 4, null, "WnHtmlSelectElement"+" - skipping null value " + ((WnHtmlOptionElement)whtmloptionelementOption).getName() );
					}
				}
			}
		}			
		return option;
	}
    
    /**
     * In single mode the previous option is cleared first; passing the same option again clears it
     * and then sets it again, so it ends up selected. In multi mode earlier options stay selected
     * and only the reference moves. The argument must not be null.
     */
    public void setSelectedElement(WnHtmlOptionElement eleSelected_p) {
        if (!bMulti && eleSelected != null) {
            eleSelected.setSelected(false);
        }
        eleSelected = eleSelected_p;
        eleSelected_p.setSelected(true);
    }
    
    public WnHtmlOptionElement getSelectedElement() {
        return eleSelected;
    }
    
    // Web Element Interface

    public void destroy() {
        super.destroy();
    }
    
    // Other Methods
    
    public void setMulti(boolean bMulti_p) {
        bMulti = bMulti_p;
    }
    
    public boolean isMulti(){ 
		return bMulti;
	}
    
    public void setSize(int iSize_p) {
        iSize = iSize_p;
    }
    
    public int getSize(){
		return iSize;
	}
    
    /**
     * Because preselected options are recorded as they are added, in single mode the last
     * preselected option added becomes the selection.
     */
    public void add(WnWebElement wnelementChild) {
        super.add(wnelementChild);
        
		WnHtmlElement wnhtmlelement = (WnHtmlElement)wnelementChild;
        if( wnhtmlelement.getClassType() == 160 ) {
            WnHtmlOptionElement wnhtmloptionelementChild = (WnHtmlOptionElement)wnhtmlelement;
            if( wnhtmloptionelementChild.isSelected() ) {
                setSelectedElement(wnhtmloptionelementChild);
            }
        }
        // Class type 210 is also what this class returns from getClassType, so a nested select is
        // flattened in the same way. Its children are re-added through this method, which picks up
        // their preselected options and flattens deeper wrappers. The wrapper is then emptied and
        // detached.
        if( wnhtmlelement.getClassType() == 293 || wnhtmlelement.getClassType() == 210 ) {
            // Wrapper element: move its children into this select and
			// remove the wrapper from the tree
			Enumeration enumChildren = wnhtmlelement.getChildrenEnum();
			while (enumChildren.hasMoreElements()) {
				WnWebElement wnhtmlelementNew = (WnWebElement)enumChildren.nextElement();
				add(wnhtmlelementNew);
			}
			wnhtmlelement.removeAllChildren(false);
			removeChild(wnhtmlelement);
        }
    }
    
    /**
     * Writes nothing when the element is not shown. Otherwise it writes the opening tag with name,
     * id, size and any title, multiple and onChange attributes, then the children one level
     * deeper, then the closing tag.
     */
    public void out(StringBuffer sbHtml_p, int iLevel_p) {
        if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog( 2, ( null != dataElement ? dataElement.getUser() : null ), "WnHtmlSelectElement"+".out");

		if (!isShown())
		return;

        // opening tag
        
        indent(sbHtml_p, iLevel_p);
        sbHtml_p.append(saHtmlTag[SELECT_TAG_OPEN_START]).append(" ");
        // The name and tooltip are escaped for the double-quoted attributes; the id is written as
        // it is.
        sbHtml_p.append(saHtmlTag[SELECT_TAG_OPEN_NAME]).append("\"").append(escapeQuotes(getName())).append("\" ");
		sbHtml_p.append("id=").append("\"").append(getID()).append("\" ");
        sbHtml_p.append(saHtmlTag[SELECT_TAG_OPEN_SIZE]).append("\"").append(getSize()).append("\" ");
        if( getTooltip() != null ) {
            sbHtml_p.append(saHtmlTag[SELECT_TAG_OPEN_TITLE]).append("\"").append(escapeQuotes(getTooltip())).append("\" ");
        }
        if( isMulti() ) {
            // Multiple attribute has no value
            sbHtml_p.append(saHtmlTag[SELECT_TAG_OPEN_MULTI]).append(" ");
        }
   
   
		// The onChange script finds the element with the goButtonId id through document.all and
		// clicks it.
		if (this.getOnChange() && null != this.goButtonId)
		{
           // a change of the selection clicks the go button
            sbHtml_p.append(goName).append("=").append("\"").append(this.goButtonId).append("\" ");
			sbHtml_p.append(saHtmlTag[SELECT_TAG_ONCHANGE]).append("\"").append("javascript:document.all.").append(this.goButtonId).append(".click()").append("\" ");
		}
		
		Vector vChildren = getChildrenVector();
		int iChildCount = 0;
		if( vChildren != null ) {
			iChildCount = vChildren.size();
		}
		// An empty list is written as disabled, and a single placeholder option is written below
		// so that the select still has an entry.
		if (iChildCount < 1)
		{
			sbHtml_p.append(" ").append(saHtmlTag[SELECT_TAG_DISABLED]).append(" ");
		}
        
        sbHtml_p.append(saHtmlTag[SELECT_TAG_OPEN_END]);
        // Any exception raised while writing the children is printed and swallowed, so the closing
        // tag is still written after whatever output was produced.
        try {                                          
		    if( iChildCount >= 1 ) {
   		        for( int i = 0; i < iChildCount; i++ ) {
			        WnHtmlElement whtmlelementChild = (WnHtmlElement)vChildren.elementAt(i);
			        whtmlelementChild.out(sbHtml_p, iLevel_p+1);
		        }
		    } else {
			    indent(sbHtml_p,iLevel_p+1);
			    sbHtml_p.append("<OPTION VALUE='WnDummyLine'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</OPTION>");
   	        }                                
   	     } catch(Exception e) {   
   	     	e.printStackTrace();
   	     } 	                                         
                                                       

        
        // closing tag
        indent(sbHtml_p, iLevel_p);
        sbHtml_p.append(saHtmlTag[SELECT_TAG_CLOSE]).append("");    
    }                                       
            
    // Class Info Interface
    
    public int getClassType() {
        return 210;
    }           
	
	/**
	 * Accepts class types 160 and 210 plus whatever generalHtmlElementsAllowed accepts for the
	 * type.
	 */
	protected boolean isChildAllowed(WnHtmlElement whebelement){
	
		int iType = whebelement.getClassType();
		if (iType ==	160
		||	iType == 210)
		{
			return true;
		}
		else if (generalHtmlElementsAllowed(iType))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean getOnChange() {
		return this.onChange;
	}
	
	public void setOnChange(boolean b) {
		this.onChange = b;
	}
	
	public void setGoButtonId(String id) {
		this.goButtonId = id;
	}
	
	public boolean isFormContent() {
		return true;
	}

	/**
	 * Replaces each double quote with &quot; so the value fits inside a double-quoted attribute;
	 * for example a"b becomes a&quot;b. A null input is returned as null.
	 */
	private static String escapeQuotes(String s) {
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"')
				sb.append("&quot;");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
