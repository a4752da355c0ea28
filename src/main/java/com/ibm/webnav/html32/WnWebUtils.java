package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmActionGroupContainer;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnElementMatcher;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnTagLayoutMediator;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebRenderingHint;

import java.awt.Color;

/**
 * Holds only static members; implementing the two constant interfaces brings their constants into
 * scope for the code here.
 */
public class WnWebUtils implements WnDefines, WnMriKeys
{
	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	// Here is the standard doctype for HTML3.2
	public static final String DOCTYPE = "HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"";

	public static final String SPACER = "&nbsp;&nbsp;&nbsp;";
	public static final String NIL = "";
    public static final String LEGEND_SPACER = "&nbsp;&nbsp;";
	
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	
	public static final boolean TOP_CAPTIONS = true;
	public static final int DEFAULT_MAXLENGTH = 10;
	public static final String ANCHOR_TARGET = "http://localhost/testserv.htm";
	
	public static final int COMBO_CUTOFF = 4;
	
	private static final boolean debugMe = false;

	public static final String CAPTION_POSITION = "CAPTION-POSITION";
	public static final String TOP = "TOP";
	
	/**
	 * Action type codes handed to setActionType on anchors and images, listed in the same order as
	 * the prefix strings below.
	 */
	public static final int NO_ACTION = 0;
	public static final int NAV_ACTION = 1;
	public static final int SUBMIT_ACTION = 2;
	public static final int CANCEL_ACTION = 3;
	public static final int ACTION_ACTION = 4;
	public static final int OPEN_ACTION = 5;
	public static final int HELP_ACTION = 6;

	/**
	 * Short prefixes listed in the same order as the action codes above, e.g. HELP_ACTION with
	 * HELP_ACTION_STR.
	 */
	public static final String NO_ACTION_STR = "no_";
	public static final String NAV_ACTION_STR = "nav_";
	public static final String SUBMIT_ACTION_STR = "sub_";
	public static final String CANCEL_ACTION_STR = "can_";
	public static final String ACTION_ACTION_STR = "act_";
	public static final String OPEN_ACTION_STR = "opn_";
	public static final String HELP_ACTION_STR = "hlp_";
	
	public static final int DEEP = 0;
	public static final int SHALLOW = 1;
	
	public static final String WN_RENDERER = "WnRenderer";
	public static final String WN_RENDERER_CONTAINER = "WnRendererContainer";
	public static final String WN_TRANSACTION = "WnTransaction";
	public static final String WN_SPAWN = "WnSpawn";
	
	public static final String INFINITE_SPAWN = "infinite"; // an infinitely deep spawn

	public static final String WN_JUMP_SPOT = "#spot";
	
	public static final String ALIGN_TOP = "top";
	public static final String ALIGN_MIDDLE = "middle";
	public static final String ALIGN_BOTTOM = "bottom";

	public static final String ALIGN_LEFT = "left";
	public static final String ALIGN_RIGHT = "right";
	/**
	 * Null, used where an image is to get no alignment value.
	 */
	public static final String ALIGN_NONE = null;
	/**
	 * Column span given to the caption cell in createCaptionRow when the helper's isHorFlower
	 * check holds.
	 */
	public static final int colSpan = 10;
	public static final String selString = "*";
	
	/**
	 * Values stored in WnContextInfo.captionFormat by setCaptionFormatInfo; createCaptionRow reads
	 * SPECIAL_FORMAT from a parent's info to render a child group's caption in bold.
	 */
	public static final int NO_SPECIAL_FORMAT = 0;
	public static final int SPECIAL_FORMAT = 1;
	
	/**
	 * Shared by all users and calls: built once at class load for IDrDefines.wnStaticUser and used
	 * for every colour lookup below by key name.
	 */
	public static final WnColorGuiBuilder colorBuilder=
		(WnColorGuiBuilder) WnColorGuiBuilder.createBuilder(IDrDefines.wnStaticUser);
	
	/**
	 * Chooses how a built element sits in its parent's layout from the parent's type alone: types
	 * 14, 15 and 16 take element as it is, type 19 may swap in an empty placeholder cell, type 18
	 * builds a fresh header cell from dataElement's caption, and any other type yields null.
	 */
	static public WnWebElement enclose(WnHtmlElement element, CmDataElement dataElement, WnWebHelper helper, boolean targetJumpSpot) {
		WnWebElement webElement = null;

		// Assumes dataElement is a CmElement that has a parent.
		int parentType = ((CmElement) dataElement).getParentElement().getType();
		
		if (15==parentType ||
 			14==parentType) {
			webElement = element;	
		} else if (19==parentType) {
			// Attribute 4 must be non-null here; only a value equal to FALSE ignoring case
			// replaces element with a cell holding a single non-breaking space, and any other
			// value keeps element.
			String wrap = dataElement.getAttribute(4);
			if (wrap.equalsIgnoreCase(FALSE)) {
				webElement = new WnHtmlTableCellElement(helper, dataElement, "&nbsp;");
			} else {
				webElement = element;
			}
		} else if (18==parentType) {
			// The header cell ignores element and is built only from dataElement: an optional
			// caption image followed by a spacer, then the caption in the BOLD class, kept on one
			// line, then the legend.
			WnHtmlTableHeaderElement th = new WnHtmlTableHeaderElement(helper, dataElement, NIL);
			if(null!=dataElement.getCaptionImageSrc() ||
				null!=dataElement.getCaptionImageIcon()) {
					WnMetaHtmlImageElement img = new WnMetaHtmlImageElement((WnUser) dataElement.getUser(), helper, dataElement);
					img.setSubmitAction(false);
					// The image source wins over the icon when both are set; hint text serves as
					// both tooltip and alt text.
					if(null!=dataElement.getCaptionImageSrc()) {
						img.setImage(dataElement.getCaptionImageSrc());
					}
					else {
						img.setImage(dataElement.getCaptionImageIcon());
					}
					img.setTooltip(dataElement.getHintText());
					img.setAltText(dataElement.getHintText());
					th.add(img);
					th.add(new WnHtmlTextElement(helper, dataElement, "&nbsp;"));
					
				}
			WnWebElement font = new WnHtmlFontElement( helper, dataElement, deNull(dataElement.getCaptionTextInHTML()));
			font.setCssClass("BOLD");
			th.add( font );
			th.setNowrap(true);
			WnHtmlLegend.legend(false,true,dataElement, th, helper);
			
			webElement = th;
		} else if (16==parentType) {
			webElement = element;
		} else {
			if (UtTrace.isWarningTraceEnabled()) {
				WnDebug.wnLog(4,dataElement.getUser(),	"\tWnWebUtils doesn't know how to enclose '"+
							((CmElement)dataElement).getTagName()+"."+
							((CmElement)dataElement).getName()+"' in '"+
							((CmElement)dataElement).getParentElement().getTagName()+
							"'.");
			}
		}
		return webElement;
	}
	
	
    /**
     * Maps null to the empty NIL string and returns any other string unchanged; used wherever a
     * caption may be missing.
     */
    static public String deNull(String s) {
        return null!=s?s:NIL;
    }
    
	/**
	 * Check whether this is a menubar
	 */
	static public boolean isMenubar(CmDataElement element)
	{
		// Net result of the checks below: true for a type 22 element that is not itself a toolbar
		// (style 5) and has no type 22 child that is a toolbar; children of other types do not
		// change the result. Example: a style 0 bar with one type 22 child of style 5 gives false,
		// and with no children it gives true.
		if(!((CmElement)element).isOfType(22)) {
			return false;
		}
		
		if(isToolbar(element))
			return false;
		
		boolean isMenuBar = false;
		CmElement[] sub = ((CmElement)element).getChildElements();
		if(sub.length!=0) {
			for(int i=0;i<sub.length;i++) {
				if( sub[i].isOfType(22)) {
					if(isToolbar((CmDataElement)sub[i]))
						return false;
					isMenuBar = true;
				}
			}
		} else {
			if(!isToolbar(element))
				isMenuBar = true;
		}
		// Reached with isMenuBar still false only when no child has type 22; such a bar is counted
		// as a menubar too.
		if(!isToolbar(element) && !isMenuBar){
			isMenuBar = true;
		}
		
		return isMenuBar;
	}
	/**
	 * Check whether this is a toolbar
	 */
	static public boolean isToolbar(CmDataElement element )
	{
		if(!((CmElement)element).isOfType(22))
			return false;
		
		boolean isToolbar = false;
		// The cast requires every type 22 element to be a CmActionGroupElement; style code 5 alone
		// marks a toolbar.
		int style = ((CmActionGroupElement) element).getStyle();
		if(style==5){
			isToolbar = true;
		}
		return isToolbar;
	}
	
	
	/**
	 * Check if this item is allowed to have a context menu
	 */
	public static boolean isContextMenuAllowed(CmDataElement element ) {
		// An element is refused when either its own type or its parent's type is 16, 19, 18 or 21,
		// so a parent is required. Example: a type 15 element whose parent has type 19 gets false.
		boolean allow = true;
		int eleType = ((CmElement)element).getType();
		int parentType = ((CmElement)element).getParentElement().getType();
		if( (16 == eleType) 
		  ||(19 == eleType )
		  ||(18 == eleType)
		  ||(21 == eleType)){
			allow = false;
		
		} else if(   (16 == parentType) 
				   ||(19 == parentType )
				   ||(18 == parentType)
				   ||(21 == parentType) ) {
			allow = false;
		}
		return allow;
	}
	
	/**
	 * Appends the web form of element's context action group as a child of webElement and, when
	 * that group is open, registers webElement on element's renderer as the opened menu. Nothing
	 * is added when isContextMenuAllowed refuses the element. The diagnostic text takes its names
	 * from webElement's data element, which need not be element.
	 */
	static public void addContextMenu(WnWebElement webElement, CmDataElement element  ) {
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null), 
					"WnWebUtils.addContextMenus: Adding a context-menu to :"+
					((CmElement)webElement.getDataElement()).getTagName()+"."+
					((CmElement)webElement.getDataElement()).getName()+" at this html element " +
					webElement);
		}
		
		CmActionGroupElement actionGroup = null;
		
		if( isContextMenuAllowed(element)){
			// Context Menu's and context menu items
			actionGroup = ((CmActionGroupContainer) element).getActionGroup();
			
			if(actionGroup != null){
				// recurseData builds the web tree for the whole action group; a null result adds
				// nothing, but the open check below still runs.
				WnWebElement webEl = WnElementMatcher.recurseData(actionGroup);
				if (webEl!=null) {
					webElement.add(webEl);
				}
				if (actionGroup.isOpen()) {
					// Without a renderer the menu is still added, but the opened-menu element is
					// not recorded and only a warning is logged.
					WnWebRenderer rdr = (WnWebRenderer) element.getRenderer();
					if(rdr!=null)
						rdr.setOpenedMenuWebElement(webElement);
					else{
						if(UtTrace.isWarningTraceEnabled()){
							WnDebug.wnLog(4, (null!=element?(element.getUser()):null),
									"WnWebUtils.addContextMenus: The renderer was null for the following html element "
											+webElement+" may cause problems when updating menus");
						}
					}
				}
			} else if (UtTrace.isWarningTraceEnabled()){
					WnDebug.wnLog(4, (null!=element?(element.getUser()):null),
						"WnWebUtils.addContextMenus: No context-group found for "+
						((CmElement)webElement.getDataElement()).getTagName()+"."+
						((CmElement)webElement.getDataElement()).getName()+
						" thus no context-group was added");
			}
		}
	}
	
	/**
	 * True only when the element's grandparent is a menubar per isMenubar and its direct parent
	 * has type 999. A parent is required; a missing grandparent returns false before isMenubar is
	 * reached.
	 */
	public static boolean isRadioMenu(CmDataElement element ){
		
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
					"WnWebUtils.isRadioMenu: "+
					((CmElement)element).getTagName()+"."+
					((CmElement)element).getName());
		}
		
		boolean isRadio = false;
		CmElement parent;
		CmElement gparent;
		
		parent = ((CmElement)element).getParentElement();
		gparent = ((CmElement)element).getParentElement().getParentElement();
		if(gparent == null)	// only want to check mainmenu items
			return false;
		
		if( isMenubar((CmDataElement)gparent)){ // has to be under a menubar
			if( parent.isOfType(999) ){
				isRadio = true;
			}
		}
		return isRadio;
	}
	
	/**
	 * Clears the selection of the other selectable children of element's parent, leaving element's
	 * own state as the caller set it.
	 */
	public static void setMenuRadios(CmDataElement element){
		
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
					"WnWebUtils.setMenuRadios: Setting the menuRadios who are the siblings of "
							+ ((CmElement) element).getTagName()
							+ "."
							+ ((CmElement) element).getName());
		}
		
		CmElement[] sibl = 
			((CmDataElement)((CmElement)element).getParentElement()).getChildElements();
        for (int i=0; i<sibl.length; i++) {
        	// Siblings are compared by reference, so only element itself is skipped; siblings that
        	// are not CmSelectable are ignored.
        	if(sibl[i] != element) {
        		if( sibl[i] instanceof CmSelectable) {
        			((CmSelectable)sibl[i]).setSelected(false);
        		}
        	}
        }
	}
	
	/**
	 * Rebuilds the web element for dataNode and swaps it into the tree in place of the subtree
	 * that currently represents it. Any exception is printed and turns into false; otherwise true
	 * is returned, even when the swap only logs a warning.
	 */
	public static boolean replaceWebElement(CmDataElement dataNode, WnWebElement webNode) throws CmException {
		try {
			boolean debug = false;
			if (debug) {
				System.err.println("Entering WnWebUtils.replaceWebElement: the node is "+
									dataNode.getCaptionText()+
									" the webNode is "+
									webNode);
			}
			WnWebRenderingHint hint = null;
		
			WnWebElement webElement = null;
		    // Check if we have captionCells and valueCells in same cell
		    int [] cells = WnTagLayoutMediator.getCells(dataNode);            // [row,col]
		    int [] capCell = WnTagLayoutMediator.determineCellOfCaption(dataNode, cells);  // [row,col]
			if (((capCell[0]==cells[0]) && (capCell[1]==cells[1]))||(capCell[0]==-1) || (capCell[1]==-1)) {
				// caption is in same cell as values or no caption at all.
				hint = new WnHtmlRenderingHint();
				hint.putHint(WnHtmlRenderingHint.KEY_CAPTION, 
				             WnHtmlRenderingHint.VALUE_CAPTION_COMBINED);
				webElement = WnTagMediator.buildElement(dataNode, hint);		
			} 
			else  {			
				hint = new WnHtmlRenderingHint();
				hint.putHint(WnHtmlRenderingHint.KEY_CAPTION, 
				             WnHtmlRenderingHint.VALUE_CAPTION_SEPERATE);
				webElement = WnTagMediator.buildElement(dataNode,hint);								 
				// When separate captions produce an element of class type 293, only its child at
				// index 1 is kept as the replacement.
				if (((WnHtmlElement) webElement).getClassType() == 293) {
				  webElement = (WnWebElement) webElement.getChildAt(1);
				}	
			}	
			((WnHtml32Helper)webNode.getHelper()).getInfo(dataNode).webEl = webElement;
			CmDataElement dataParent = (CmDataElement)((CmElement)dataNode).getParentElement();
			WnHtmlElement webParent = (WnHtmlElement) webNode.getParent();
			WnHtmlElement oldOne = (WnHtmlElement) webNode;
			
			// Climbs from webNode until reaching the web element whose data element is dataNode's
			// parent; oldOne ends as that ancestor's direct child on the path, which is the
			// subtree replaced below. If no ancestor matches, webParent ends as null.
			while ((null!=webParent) && (webParent.getDataElement() != dataParent)){
				oldOne = webParent;
				webParent = (WnHtmlElement) webParent.getParent();
			}
			if(debug){
				System.err.println("the webparent after while loop is "+webParent);
			}
			if( (null!=oldOne) && (null!=webElement) ){	
	  			// replaceChild returns the removed node, which is destroyed here; a null return is
	  			// only logged.
	  			WnTreeNode tn = webParent.replaceChild(oldOne,webElement);
				if(null!=tn){
	  				tn.destroy();
				} else {
					if (UtTrace.isWarningTraceEnabled()) {
						WnDebug.wnLog(4, dataNode.getUser(), "\tWnWebUtils.replaceWebElement  Did not replace child correctly");
					}
				}
			} else {
				if (UtTrace.isWarningTraceEnabled()) {
					WnDebug.wnLog(4, dataNode.getUser(), "\tWnWebUtils.replaceWebElement  Found a null webelement : oldOne = "+oldOne+"  newElement = "+webElement);
				}
			}

			return true;
		}
		catch ( Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * True for types 20 and 21 and for any element whose parent has type 21; a parent is required
	 * when the element itself is neither type.
	 */
	public static boolean isTreeItem( CmDataElement element ) {
		
		 if(((CmElement) element).isOfType(20))
			 return true;
		 
		 if(((CmElement) element).isOfType(21))
			 return true;
		 
         if (((CmElement) element).getParentElement().isOfType(21))
			 return true;
         
         return false;
	}
	
	/**
	 * Get the templete based on the element type
	 *
	 * @param	dtgb : the datatype gui builder, not used here
	 * @param	tag : the element holding the templetes (left, top, row)
	 * @param	element : the dataelement to create the templete for
	 * @return	WnHtmlGenericRootElement : the templete
	 */
	public static WnHtmlGenericRootElement getDataTypeTempleteTag(WnDataTypeGuiBuilder dtgb, 
							WnHtmlGenericRootElement tag, CmDataElement element ){
		
		WnHtmlGenericRootElement tempTab = null;
	
		// Row template when the parent has type 19; otherwise the top or left template, chosen by
		// the CAPTION-POSITION style through isCaptionTopAligned.
		if( ((CmElement)element).getParentElement().isOfType(19) ) {
			tempTab = WnGuiBuilder.duplicateElement(tag, "WN_ROW_DATATYPE");
		} else {
			if( isCaptionTopAligned(element ) )
				tempTab = WnGuiBuilder.duplicateElement(tag, "WN_TOP_DATATYPE");
			else
				tempTab = WnGuiBuilder.duplicateElement(tag, "WN_LEFT_DATATYPE");
			
			// Types 29 and 31 get their WN_VALUE_CONTAINER placeholder cleared, but only outside
			// type 19 parents.
			if(((CmElement)element).isOfType(29) || ((CmElement)element).isOfType(31))
				WnGuiBuilder.clearElement(tempTab, "WN_VALUE_CONTAINER");
		}
		
		return tempTab;
	}
	
	/**
	 * A Helper method to clean up the creation of the datatype templete
	 *
	 * @param	dtg : the datatype gui builder
	 * @param	tag : the datatype templete
	 * @param	ele : the element for which we are building the templete for
	 * @param	helper : the web helper
	 * @param	checked : handed on to the created choice element
	 * @param	keepCaptionCell : true if an empty caption cell is kept
	 * @param	labelContainer : container element
	 */
	
	public static void finishingDataTypeTemplete( WnDataTypeGuiBuilder dtg, 
						WnHtmlGenericRootElement tag, CmDataElement ele,
						WnWebHelper helper, boolean checked, boolean keepCaptionCell, WnMetaLabelContainer labelContainer) {
	
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=ele?(ele.getUser()):null),
					"WnWebUtils.finishingDataTypeTemplete: "+
					((CmElement)ele).getTagName()+"."+
					((CmElement)ele).getName());
		}
		
		
		// Declare and initialize all variable
		boolean isMandatory = false;
		boolean isValid = true;
		boolean isValue = false;
		String valueStr = null;
		boolean isEnabled = false; 
		boolean isReadOnly = false;
		boolean clearValueCell = true;
		boolean special = false;
		WnHtmlLabelElement theLabel = null;
		// Steps run in a fixed order: collect state, mandatory or invalid marker, indent,
		// selectable, caption, error text, context menu, caption container cleanup, then label
		// linking; each fills or clears named placeholders of tag.
		String captionText = ele.getCaptionTextInHTML();
		// An empty caption becomes null so that each later test needs only a null check.
		if(null!=captionText)
			if(0==captionText.length())
				captionText = null;
			
		// Get the attribute values.
		if(((CmElement)ele).isOfType(200)){
			// Type 200 elements are read as CmDataItemElement; isValue and valueStr are set only
			// when getValue returns non-null.
			isMandatory = ((CmDataItemElement)ele).isMandatory();
			isValid = ((CmDataItemElement)ele).isValid();
			if(null!=((CmDataItemElement)ele).getValue()){
				isValue = true;
				valueStr = ((CmDataItemElement)ele).getValue();
			}
			isReadOnly = ((CmDataItemElement)ele).isReadOnly();
		}
		

		if(((CmElement)ele).isOfType(30)){
			// Images count as having a value when they have a source, while valueStr stays null
			// for them, which matters in isCaptionAdded.
			isReadOnly = ((CmImageElement)ele).isReadOnly();
			if(((CmImageElement)ele).getSrc() != null)
				isValue = true;
		}
		if(((CmElement)ele).isOfType(31)){
			// Type 31 is never treated as read-only, even when an earlier branch set the flag.
			isReadOnly = false;
		}
		// Check if this is a special case, which keeps its value cell
		if(	( (CmElement)ele).isOfType(31) ||
			( (CmElement)ele).isOfType(29)		) {
			// Types 29 and 31 are special: their value cell is kept, and they skip both the marker
			// step and the standard caption step below.
			clearValueCell = false;
			special = true;
		}
			
		// Get the character that will appear in front of mandatory items
		// Only do this if the item is enabled and not in read only mode.
		if(!((CmElement)ele).isOfType(30) && !special && 
				!isProgressBar(ele) )	{
			// The ENABLED attribute must be non-null here; only TRUE ignoring case enables the
			// marker. For disabled or read-only items WN_MAND_INVAL is neither replaced nor
			// cleared here.
			if( ele.getAttribute("ENABLED").
												equalsIgnoreCase(TRUE))
				isEnabled = true;
			
			if( isEnabled && !isReadOnly){
				// An invalid item shows the invalid legend even when it is also mandatory; only a
				// valid mandatory item gets the mandatory legend.
				if(!isValid){
					WnMetaCollectionElement mandInvalList = new WnMetaCollectionElement(helper, ele);
					WnHtmlLegend.legendInvalid(isValid, ele, mandInvalList, helper);
					WnGuiBuilder.replaceElement(tag, "WN_MAND_INVAL", mandInvalList);
				}

				else if( isMandatory ){	
					WnMetaCollectionElement mandInvalList = new WnMetaCollectionElement(helper, ele);
					WnHtmlLegend.legendMandatory(isMandatory, ele, mandInvalList, helper);
					WnGuiBuilder.replaceElement(tag, "WN_MAND_INVAL", mandInvalList);
				} else{
					WnGuiBuilder.clearElement(tag, "WN_MAND_INVAL");
				}
			}
		}
		// Set the indent spot on the caption item
		WnHtmlElement indentInTab = 
				((WnHtml32Helper)helper).getIndent(ele,
				((WnHtml32Helper)helper).getInfo(ele));
		
		// The same indent element fills the caption slot and, for top templates whose value cell
		// is not kept, the value slot as well.
		if(indentInTab != null){
			WnGuiBuilder.replaceElement(tag, "WN_INDENT_CAP", indentInTab);
			if(clearValueCell){
				if(tag.getName().equals("WN_TOP_DATATYPE")){
					WnGuiBuilder.replaceElement(tag, "WN_INDENT_VAL", indentInTab);
				}
			}
		}
		
		// Set the selectable . This has to be done before the caption is added.
		if( isPartOfChoice(ele) ){
			// Skip the selectable if the item belongs to a multiple selection choice
			boolean dontDoChoice = false;
			// A type 29 item whose choice, the parent or grandparent of type 16, uses selection
			// policy 2 gets no selectable here.
			if( ((CmElement)ele).isOfType(29)){
				CmListElement choice = null;
				CmElement parent = ((CmDataElement)((CmElement)ele).getParentElement());
				if( parent.isOfType(16))
					choice = (CmChoiceElement)parent;
				else{
					parent = ((CmDataElement)parent.getParentElement());
					if( parent.isOfType(16))
						choice = (CmChoiceElement)parent;
				}
				if( choice != null && choice.getSelectionPolicy() == 2)
					dontDoChoice = true;
			}
			if(!dontDoChoice){
				// The new choice control replaces the labelContainer argument, so the caption
				// label built later is attached to this control.
				labelContainer = getHtmlChoiceElement(ele, helper, checked);
				if (null!=labelContainer){
					WnGuiBuilder.replaceElement(tag, "WN_SELECTABLE", labelContainer);
				}
				if(clearValueCell && !( ((CmElement)ele).isOfType(30)) ){
					// For read-only choice items the value container is removed and clearValueCell
					// is switched off, so later steps skip clearing WN_ERROR and
					// WN_VAL_CONTEXT_MENU.
					if(isReadOnly){
						WnGuiBuilder.clearElement(tag, "WN_VALUE_CONTAINER");
						clearValueCell = false;
					}
				}
				if( !((CmElement)ele).isOfType(30) && 
				    !((CmElement)ele).isOfType(31) ) {
					// A choice item without a caption borrows its value as caption text; failing
					// that, string 025 from the user's WnHtml32MRI bundle is used.
					if(isValue && (null == captionText))
						captionText = ((CmDataItemElement)ele).getValue();
				}
				if(null == captionText)
					captionText = ele.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","025");
			}
		} 
		
		else if(((CmElement)ele).getParentElement().isOfType(19) ){
			// Row cells: the caption slot is cleared when there is neither caption image source
			// nor caption text; otherwise an image and a label are collected and placed as
			// WN_CAPTION.
			if(	ele.getCaptionImageSrc() == null && ele.getCaptionText() == null)
				WnGuiBuilder.clearElement(tag, WnGuiBuilder.WN_CAPTION);
			else{
				WnHtmlElement collection = new WnMetaCollectionElement(helper, ele);
				WnMetaHtmlImageElement img = null;
				WnWebElement font = null;
				
				if(null!=ele.getCaptionImageSrc() ||
						null!=ele.getCaptionImageIcon()) {
					img = new WnMetaHtmlImageElement((WnUser) ele.getUser(), helper, ele);
					
					if(null!=ele.getCaptionImageSrc()) {
						img.setImage(ele.getCaptionImageSrc());
					}
					else {
						img.setImage(ele.getCaptionImageIcon());
					}
					img.setAlign(ALIGN_NONE);
					img.setSubmitAction(false);
					img.setAltText(ele.getHintText());
					
					img.setTooltip(ele.getHintText());
					collection.add(img);
				}
				int captionFormat = 0;
				// The caption label is added only when isCaptionAdded allows it, so, for example,
				// a caption equal to the value is left out.
				if(isCaptionAdded(captionText, isValue, valueStr, ele, isReadOnly)){
					font = new WnHtmlFontElement(helper, ele,deNull(captionText));
					font.setTooltip(ele.getHintText());
					theLabel = new WnHtmlLabelElement(helper, ele);
					theLabel.add(font);
					collection.add(theLabel);
				}
	
				// If neither an image nor a label was created, the placeholder is cleared rather
				// than filled with an empty collection.
				if (null==img && null==font) {
					WnGuiBuilder.clearElement(tag, WnGuiBuilder.WN_CAPTION);
				} else {
					WnGuiBuilder.replaceElement(tag, WnGuiBuilder.WN_CAPTION, collection);
				}
			}
		}
		
		// Every non-special item outside a type 19 parent gets its caption here, choice items
		// included, using the text completed above; deNull turns a missing caption into an empty
		// label.
		if(!special && !( (CmElement)ele).getParentElement().isOfType(19) ){
			WnWebElement font = new WnHtmlFontElement(helper, ele,deNull(captionText));
			font.setTooltip(ele.getHintText());
			theLabel = new WnHtmlLabelElement(helper, ele);
			theLabel.add( font);
			WnGuiBuilder.replaceElement(tag, WnGuiBuilder.WN_CAPTION, theLabel);	
		}
		
		// Invalid editable items show the element's error message, or string 009 when none is set,
		// in ERROR_TEXT_COLOR; other items have WN_ERROR cleared only while clearValueCell is
		// still true.
		if(  !isValid && !isReadOnly) {
			String errText = ele.getErrorMessage();
			if(null==errText)
				errText = ele.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","009");
			WnHtmlFontElement font = new WnHtmlFontElement(helper, ele, errText);
			font.setColor(colorBuilder.getColorString("ERROR_TEXT_COLOR"));
			WnGuiBuilder.replaceElement(tag, "WN_ERROR_TEXT", font);
		} else if(clearValueCell){
			WnGuiBuilder.clearElement(tag, "WN_ERROR");
		}
		
		CmActionGroupElement actionGroup = null;
		// The element must implement CmActionGroupContainer; the cast happens before the null and
		// permission checks.
		actionGroup = ((CmActionGroupContainer) ele).getActionGroup();
	
		if( (actionGroup!=null) && isContextMenuAllowed(ele) ){  // only add a context menu if getActionGroup() exists and it is allowed
			// recurseData runs before the select and go-button are read from the action group's
			// context info; a missing one is reported on standard error and left out.
			if((WnHtmlElement)WnElementMatcher.recurseData(actionGroup)!=null ){
				WnHtmlElement mCollect = new WnMetaCollectionElement(helper, ele);
				
				// These methods just return the select and gobutton elements
				
				WnContextInfo info = ((WnHtml32Helper)helper).getInfo(actionGroup);
				
				if (null!=info.select)
					mCollect.add(info.select);
				else System.err.println("failed select");
				if (null!=info.goB)
					mCollect.add(info.goB);
				else System.err.println("failed gob");
				
				// Special items carry the menu in the caption slot; all others carry it in the
				// value slot and have the caption slot cleared.
				if(special)
					WnGuiBuilder.replaceElement(tag, "WN_CAP_CONTEXT_MENU", mCollect);
				else{
					WnGuiBuilder.replaceElement(tag, "WN_VAL_CONTEXT_MENU", mCollect);
					WnGuiBuilder.clearElement(tag, "WN_CAP_CONTEXT_MENU");
				}
			} else{
				WnGuiBuilder.clearElement(tag, "WN_CAP_CONTEXT_MENU");
				if(clearValueCell)
					WnGuiBuilder.clearElement(tag, "WN_VAL_CONTEXT_MENU");
			}
		} else{
			WnGuiBuilder.clearElement(tag, "WN_CAP_CONTEXT_MENU");
			if(clearValueCell)
				WnGuiBuilder.clearElement(tag, "WN_VAL_CONTEXT_MENU");
		}
		
		// An item with no caption loses its whole caption container unless the caller asked to
		// keep it; in a left template the indent then moves to the value side, or that slot is
		// cleared when there is no indent.
		if( !isPartOfChoice(ele) &&  !special && !((CmElement)ele).getParentElement().isOfType(19) &&
				  !keepCaptionCell && (null == captionText)) {
			WnGuiBuilder.clearElement(tag, "WN_CAPTION_CONTAINER");
				if(tag.getName().equals("WN_LEFT_DATATYPE")){
					WnHtmlElement indent = 
							((WnHtml32Helper)helper).getIndent(ele,
							((WnHtml32Helper)helper).getInfo(ele));
				
				if(indent != null){
					WnGuiBuilder.replaceElement(tag, "WN_INDENT_VAL", indent);
				} else{
					WnGuiBuilder.clearElement(tag, "WN_INDENT_VAL");
				}
			}
		}
		
	    // theLabel is non-null only when a caption label was built above; it goes to
	    // labelContainer, which is either the caller's container or the choice control created in
	    // this call.
	    if(theLabel != null){ // only need to assign lables to elements that could produce labels
			if(labelContainer!=null){
				labelContainer.addLabel(theLabel);
			} else{
				if(UtTrace.isDiagnosticTraceEnabled()){
					WnDebug.wnLog(2, (null!=ele?(ele.getUser()):null),
							"WnWebUtils.finishingDataTypeTemplete: there was no label created for "+ele+
							" there was no html element to assign the label to "+labelContainer);
				}
			}
		}else{
			if(UtTrace.isDiagnosticTraceEnabled()){
				WnDebug.wnLog(2, (null!=ele?(ele.getUser()):null),
						"WnWebUtils.finishingDataTypeTemplete: there was no label created for "+ele+
						" its caption is "+ele.getCaptionText());
			}
		}

	}
	
		/**
		 * Makes dataElement and webElement the current jump target of the renderer's gui context.
		 * The element must have a WnWebRenderer; only a null gui context is handled, by logging.
		 */
		public static void setJumpSpot(CmDataElement dataElement, WnHtmlElement webElement) {
			if(UtTrace.isDiagnosticTraceEnabled()){
				WnDebug.wnLog(2, (null!=dataElement?(dataElement.getUser()):null),
						"\tWnWebUtils.setJumpSpot");
			}
			WnGuiContext guiCtx = (WnGuiContext)((WnWebRenderer) dataElement.getRenderer()).getGuiObject();
	        
	        if (null!=guiCtx) {
				guiCtx.setTargetWebElement(webElement);
				guiCtx.setTargetDataElement(dataElement);
			}else if (UtTrace.isWarningTraceEnabled()){
				WnDebug.wnLog(4,(null!=dataElement?(dataElement.getUser()):null),
						"\tWnWebUtils.setJumpSpot the guiContext for the this renderer is null");
			}
 	
		}
	
	/**
	 * Changes the target only when dataElement already is the gui context's target data element: a
	 * non-null webElement becomes the new target web element, and null clears both targets. Calls
	 * for any other element change nothing.
	 */
	public static void setHtmlTarget(CmDataElement dataElement, WnHtmlElement webElement) {

		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=dataElement?(dataElement.getUser()):null),
				"\tWnWebUtils.setHtmlTarget");
		}
		WnWebRenderer rdr =  (WnWebRenderer) dataElement.getRenderer();
		WnGuiContext guiCtx = null;
		
		if(rdr==null){
			if (UtTrace.isWarningTraceEnabled()){
				WnDebug.wnLog(4,(null!=dataElement?(dataElement.getUser()):null),
					"\tWnWebUtils.setHtmlTarget: renderer was null for "+
					((CmElement)dataElement).getTagName()+"."+
					dataElement.getCaptionText());
			}
		} else{
			guiCtx = (WnGuiContext) rdr.getGuiObject();
		}
		
        
        if (null!=guiCtx) {
			if (guiCtx.getTargetDataElement() == dataElement) {
            	if (null==webElement) {
					guiCtx.setTargetWebElement(null);
					guiCtx.setTargetDataElement(null);
				}
				else {
					guiCtx.setTargetWebElement(webElement);
					guiCtx.setTargetDataElement(dataElement);
				}
			}
		}else if (UtTrace.isWarningTraceEnabled()){
			WnDebug.wnLog(4,(null!=dataElement?(dataElement.getUser()):null),
					"\tWnWebUtils.setHtmlElement the guiContext for the this renderer is null");
		}
	}
	
	/**
	 * When some target data element is already set, dataElement replaces it while the target web
	 * element is kept; with no target set nothing changes. The renderer and its gui context must
	 * both be non-null here.
	 */
	public static void syncJumpSpot(CmDataElement dataElement) {
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=dataElement?(dataElement.getUser()):null),
				"\tWnHTmlDocTypeElement.setHtmlTarget");
		}
		WnGuiContext guiCtx = (WnGuiContext)((WnWebRenderer) dataElement.getRenderer()).getGuiObject();
        
        if (null!=guiCtx.getTargetDataElement()) {
			guiCtx.setTargetDataElement(dataElement);
		}
	}
	
	/**
	 * Builds a table row whose first cell holds, in order, an optional indent, an optional choice
	 * control and the caption font; type 15 elements then get their action cells appended by
	 * createActionContents.
	 */
	public static WnHtmlTableRowElement createCaptionRow( CmDataElement element, WnWebHelper helper, boolean showHelpAnchor, boolean targetJumpSpot ) {
	
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
				"\tWnWebUtils.createCaptionRow");
		}
		
		WnContextInfo captionData = ((WnHtml32Helper)helper).getInfo(element);
 		WnHtmlTableRowElement tr = new WnHtmlTableRowElement(helper, element);
		WnHtmlTableCellElement td = new WnHtmlTableCellElement(helper, element, NIL);
		td.setValign(ALIGN_MIDDLE);
		

		
		// Type 17 spans two columns; a passing isHorFlower check then overrides that with colSpan,
		// which is 10.
		if (((CmElement) element).isOfType(17))  
			td.setColspan(2);
			
		if(((WnHtml32Helper)helper).isHorFlower(element))
			td.setColspan(colSpan);
		
		td.setNowrap(true);
		tr.add(td);

		// view the indent as part of the caption
		if(!targetJumpSpot){
			if (((CmElement) element).isOfType(20)) {
				WnHtmlElement indent = ((WnHtml32Helper)helper).getIndent(element,captionData);
				if(indent != null){
					td.add(indent);
				}
			}
			
		}
			
		// For a type 15 group inside a choice, the control's checked state comes from the
		// element's own selection, preceded by two non-breaking spaces except on jump-spot rows.
		if (((CmElement) element).isOfType(15) && isPartOfChoice(element) ){
			if (!targetJumpSpot){
		 		td.add(new WnHtmlTextElement(helper, element, "&nbsp;&nbsp;"));
			}
			WnMetaLabelContainer radio = getHtmlChoiceElement(element, helper,  ((CmSelectable)element).isSelected());
			if (null!=radio) {
		 		td.add(radio);
			}
		}
		
		 // Bold applies only to a non-null caption on a non-jump-spot row, and then to every type
		 // other than 15, or to a type 15 group whose parent is not type 16 and whose parent's
		 // info holds SPECIAL_FORMAT. Example: a type 15 group under a parent with
		 // NO_SPECIAL_FORMAT stays plain.
		 boolean fmt = false;
 	 
		 String txt =element.getCaptionText();
		if (null==txt) {
				txt=NIL;
		} else {
				if (! targetJumpSpot) {
					
					if (((CmElement) element).isOfType(15)) {
						if (!((CmElement) element).getParentElement().isOfType(16)) { // get it from the parent.
							WnContextInfo pci = ((WnHtml32Helper)helper).getInfo((CmDataElement)((CmElement) element).getParentElement());
							if (pci.captionFormat == SPECIAL_FORMAT) fmt = true;
						}
					} else fmt = true;
				}
		}
		
		WnHtmlFontElement fontElement  = new WnHtmlFontElement(helper, element, txt );
		if (fmt) {
			fontElement.setCssClass("BOLD");
		}
		fontElement.setColor(colorBuilder.getColorString("CONTAINER_CAPTION_TEXT"));
		WnHtmlLegend.legend(false, true, element, fontElement, helper);
		td.add(fontElement);
		td.setTitle(element.getHintText());
		
	  
		if(((CmElement) element).isOfType(15) ){
			createActionContents(element, helper, showHelpAnchor, tr);
		}
		return tr;
	}

	/**
	 * Appends action cells to tr. Elements not of type 15 first get a left-aligned cell, with a
	 * help image marked NAV_ACTION when showHelpAnchor is set. If the element has an action group,
	 * type 15 puts the context menu straight into tr, while other types wrap it in a right-aligned
	 * cell holding a nested one-row table.
	 */
	public static void createActionContents( CmDataElement element, WnWebHelper helper, boolean showHelpAnchor, WnHtmlTableRowElement tr ){
	
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
			"\tWnWebUtils.createActionContents");
		}
		
	 	if (!((CmElement) element).isOfType(15)) {
			WnHtmlTableCellElement td = new WnHtmlTableCellElement(helper, element, "&nbsp;");
			td.setHalign(ALIGN_LEFT);
			td.setNowrap(true);
			tr.add(td);
					
			if (showHelpAnchor) { 
	 					
				WnMetaHtmlImageElement img = new WnMetaHtmlImageElement((WnUser) element.getUser() , helper, element);
				img.setText(element.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","024"));
				img.setAltText(element.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","024"));
				img.setBorder(0);
				img.setTooltip(element.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","024"));
	
	
				img.setActionType(NAV_ACTION);
				td.add(img);
			}
		}

		// The element must implement CmActionGroupContainer.
		if (null!=((CmActionGroupContainer) element).getActionGroup()) {
			if (((CmElement) element).isOfType(15)) {
				addContextMenu(tr, element);
			} else {
				WnHtmlTableCellElement td = new WnHtmlTableCellElement(helper, element, NIL);
				tr.add(td);
				td.setHalign(ALIGN_RIGHT);
	 			WnHtmlElement table = new WnHtmlTableElement(helper, element, NIL);
				td.add(table);
				WnHtmlTableRowElement trp = new WnHtmlTableRowElement(helper, element );
				table.add(trp);
				addContextMenu(trp, element);
			}
		}
	}

	/**
	 * Sets captionInfo.captionFormat from the style of the element or of its parent; when the
	 * parent is neither type 14 nor type 15, and the element is not a type 15 group of style 1, 2
	 * or 3, the field keeps its old value. Example: a style 0 group under a type 15 parent of
	 * style 3 gets SPECIAL_FORMAT, and under a type 14 parent of style 1 gets NO_SPECIAL_FORMAT.
	 */
	public static void setCaptionFormatInfo(CmDataElement dataElement,WnContextInfo captionInfo) {
	
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=dataElement?(dataElement.getUser()):null),
			"\tWnWebUtils.steCaptionFormatInfo");
		}
 	if (((CmElement)dataElement).isOfType(15)) {
   	 CmGroupElement group = ((CmGroupElement) dataElement);
  	 if ((3 == group.getStyle())  || (2 == group.getStyle()) || (1 == group.getStyle()) ) {
			captionInfo.captionFormat=SPECIAL_FORMAT;
			return;
		} 
	} 		
		CmDataElement parent = (CmDataElement)((CmElement)dataElement).getParentElement();
		if (parent.isOfType(14)) {
	 		CmDataGroupElement dg = ((CmDataGroupElement) parent);	
			if ((3 == dg.getStyle()) || (2 == dg.getStyle()) ) {
				captionInfo.captionFormat = SPECIAL_FORMAT;
				return;					
			} 
			captionInfo.captionFormat = NO_SPECIAL_FORMAT;
			return;
		}		
			 
		if (parent.isOfType(15)) {
	 		CmGroupElement parentGroup = (CmGroupElement) parent;
	 		// The parent's user object is read as its WnContextInfo, so inheritance happens only
	 		// once that info is attached; an uncaptioned child then inherits SPECIAL_FORMAT from
	 		// it.
	 		WnContextInfo pci = (WnContextInfo) ((CmDataElement) parentGroup).getUserObject();
	 		if ((null!=pci) && (null==dataElement.getCaptionText())) {
					if  (pci.captionFormat == SPECIAL_FORMAT ) {
						captionInfo.captionFormat = SPECIAL_FORMAT;
						return;
	  				} 
			}
			if (3 == parentGroup.getStyle() ) {
  				captionInfo.captionFormat=SPECIAL_FORMAT;
				return;
  			} 
  			captionInfo.captionFormat=NO_SPECIAL_FORMAT;
 		} 
		
	}
        
	/**
	 * Builds up to three right-aligned action cells (log view, logout, help), each preceded by the
	 * same separator cell. When user.isInsidePS() holds, the collection stays empty.
	 */
	public static WnMetaCollectionElement createConsoleActions(CmDataElement element, WnWebHelper helper, WnUser user) {
	boolean isLdap;
	Color bgColor = null;
		// Application mode 1 sets isLdap, which selects other colours, the .jsp log page and no
		// logout cell.
		int appMode=  WnUtilities.getApplicationMode();
		if(appMode==1)
			isLdap = true;
		else
			isLdap = false;
	
	
		Color textColor = null;
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
			"\tWnWebUtils.createConsoleActions");
		}	
		WnMetaCollectionElement mCollection = new WnMetaCollectionElement(helper, element);

		String actionSeperatorColor=null;
		
		boolean isTab = false;
		
		// Colours are picked only for type 14 groups: style 3 uses the tabbed-pane keys and sets
		// isTab, other styles choose by isLdap; for other types all three stay null.
		if(((CmElement) element).isOfType(14)){
			if (((CmDataGroupElement) element).getStyle()==3){
				actionSeperatorColor= colorBuilder.getColorString("TABBEDPANE_ACTION_SEPERATOR");
				textColor=colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_TEXT");
				bgColor=colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_BGCOLOR");
			isTab = true;
		}
			else{
				if(isLdap){
					actionSeperatorColor= colorBuilder.getColorString("LDAP_CONSOLE_ACTION_SEPERATOR");
					textColor=colorBuilder.getColor("LDAP_CONSOLE_ACTION_TEXT");
					bgColor=colorBuilder.getColor("LDAP_CONSOLE_ACTION_BGCOLOR");
				}
				else {
					actionSeperatorColor= colorBuilder.getColorString("DATAGROUP_ACTION_SEPERATOR");
					textColor=colorBuilder.getColor("REGULAR_CONSOLE_ACTION_TEXT");
					bgColor=colorBuilder.getColor("REGULAR_CONSOLE_ACTION_BGCOLOR");
					}
				}
		}
		// separator cell, placed in front of each action
		WnHtmlTableCellElement td = new WnHtmlTableCellElement(helper, element, NIL);
		td.setHalign(ALIGN_RIGHT);
		td.setValign(ALIGN_MIDDLE);
		td.setNowrap(true);
		WnHtmlFontElement font=new WnHtmlFontElement(helper,element,"|&nbsp;");
		font.setColor(actionSeperatorColor);
		td.add(font);
		// td and sp are single instances, added again before or inside each action cell.
		WnHtmlFontElement sp = new WnHtmlFontElement(helper,element,"&nbsp;");
		if (!user.isInsidePS()) { 
			mCollection.add(td);
			WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, element, NIL);
			cell.setHalign(ALIGN_RIGHT);
			cell.setValign(ALIGN_MIDDLE);
			cell.setNowrap(true);
			WnHtmlAnchorElement anchor;
 			if (isLdap)
				anchor= new WnHtmlAnchorElement(helper , element,"html/debug/frames.jsp","");
			else 
				anchor = new WnHtmlAnchorElement(helper , element, "html/debug/frames.html", "");
			anchor.setTarget("_blank");
			anchor.setIsLogAnchor(true);
			cell.add(anchor);
			// With server-side font support the label is drawn as an image in the chosen colours;
			// otherwise the anchor carries plain text.
			if (user.hasServerSideFontSupport()) {
				WnMetaHtmlImageElement img = new WnMetaHtmlImageElement((WnUser) element.getUser(), helper, element);
 				img.setBgColor(bgColor);
  				img.setColor(textColor);
				img.setText(((CmUser) user).getString("com.ibm.webnav.html32.WnHtml32MRI","023"));
				img.setSubmitAction(false);
				
				anchor.add(img);
					
 			} else {
				anchor.setText(((CmUser) user).getString("com.ibm.webnav.html32.WnHtml32MRI","023"));
			}	
			cell.add(sp);
			mCollection.add(cell);	
			}
		        
		if( !user.isInsidePS() && !isLdap){
			mCollection.add(td);
			WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, element, NIL);
			cell.setHalign(ALIGN_RIGHT);
			cell.setValign(ALIGN_MIDDLE);
			cell.setNowrap(true);
			WnHtmlLogoutAnchor anchor = new WnHtmlLogoutAnchor(helper, element);
			anchor.setTarget(null);
			cell.add(anchor);
			if (user.hasServerSideFontSupport()) {
				// The logout button receives isTab, which is set only for type 14 groups of style
				// 3; without font support the anchor gets no child here.
				anchor.add(new WnHtmlLogoutButton((WnUser) element.getUser(), isTab));
			}
			cell.add(sp);
			mCollection.add(cell);	
		}
		
		
		if (!user.isInsidePS()) {
			mCollection.add(td);
			WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, element, NIL);
			cell.setHalign(ALIGN_RIGHT);
			cell.setValign(ALIGN_MIDDLE);
			cell.setNowrap(true);
			// Built with the default help URL; setHelpAnchorURL later replaces the href through
			// the reference stored by setHelpAnchor.
			WnHtmlAnchorElement anchor = new WnHtmlAnchorElement(helper , element, WnHtmlLegend.createDefaultHelpURL(element),"");
			anchor.setTarget("_blank");
			anchor.setActionType(HELP_ACTION);
			anchor.setIsHelpAnchor(true);
			// we want to keep a pointer to this help anchor in the html guictx object for
			// easy access when we update the helptext
			setHelpAnchor(element, anchor);
			
			cell.add(anchor);
			WnMetaHtmlImageElement  img;
			if (user.hasServerSideFontSupport()) {
				img = new WnMetaHtmlImageElement((WnUser) element.getUser(), helper, element);
 				img.setBgColor(bgColor);
  				img.setColor(textColor);
				img.setText(((CmUser) user).getString("com.ibm.webnav.html32.WnHtml32MRI","010"));
				img.setSubmitAction(false);
				img.setActionType(HELP_ACTION);
 				anchor.add(img);
 			} else {
				anchor.setText(((CmUser) user).getString("com.ibm.webnav.html32.WnHtml32MRI","010"));
				
			}	
			cell.add(sp);
			mCollection.add(cell);
		}
		return mCollection;	
	}

	/**
	 * This method takes a WnHtmlAnchorElement and performs the following actions.
	 * 1.  Grabs the WnWebRenderer of the element
	 * 2.  Grabs access to the WnGuiContext object
	 * 3.  Sets the WnGuiContext.helpAnchorElement == anchor.
	 * 
	 * @param element a CmDataElement node for a help anchor
	 * @param anchor the WnHtmlAnchorElement object that represends the link associated with our Help anchor
	 */
	public static void setHelpAnchor(CmDataElement element, WnHtmlAnchorElement anchor){

		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
			"\tWnWebUtils.setHelpAnchor");
		}	
		

		// A missing renderer or gui context only logs a warning, and the anchor then cannot be
		// updated later by setHelpAnchorURL.
		WnWebRenderer rdr =  (WnWebRenderer) element.getRenderer();
		
		if(rdr!=null){
			WnGuiContext guictx = (WnGuiContext)rdr.getGuiObject();
			if(guictx!=null)
				guictx.setHelpAnchorElement(anchor);
			else{
				if(UtTrace.isWarningTraceEnabled()){
					WnDebug.wnLog(4, element.getUser(), "WnWebUtils.setHelpAnchor: the WnGuiContext is null thus can not set the help anchor");
				}
			}
		}else{
			if(UtTrace.isWarningTraceEnabled()){
				WnDebug.wnLog(4, element.getUser(), "WnWebUtils.setHelpAnchor: the WnWebRenderer is null thus can not set the help anchor");
			}
			
		}
		
	}
	
	/**
	 * Resets the href of the help anchor kept in the html guictx object
	 * to the help url of the given element.
	 * @param element
	 */
	
	public static void setHelpAnchorURL(CmDataElement element){
		
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
					"\tWnWebUtils.setHelpAnchorURL");
		}	
		
		WnWebRenderer rdr =  (WnWebRenderer) element.getRenderer();
		
		if(rdr!=null){
			WnGuiContext guictx = (WnGuiContext)rdr.getGuiObject();
			if(guictx!=null){
				WnHtmlAnchorElement anchor = guictx.getHelpAnchorElement();
				if(anchor!=null){
					// Uses createHelpActionURL with false, not the createDefaultHelpURL used when
					// the anchor was built in createConsoleActions.
					anchor.setHref(WnHtmlLegend.createHelpActionURL(element, false));
				}
				else{
					if(UtTrace.isWarningTraceEnabled()){
						WnDebug.wnLog(4, element.getUser(), "WnWebUtils.setHelpAnchorURL: the help anchor in the guiContext is  null thus can not reset the help anchor");
					}
				}
			}
			else{
				if(UtTrace.isWarningTraceEnabled()){
					WnDebug.wnLog(4, element.getUser(), "WnWebUtils.setHelpAnchorURL: the WnGuiContext is null thus can not reset the help anchor");
				}
			}
		}else{
			if(UtTrace.isWarningTraceEnabled()){
				WnDebug.wnLog(4, element.getUser(), "WnWebUtils.setHelpAnchorURL: the WnWebRenderer is null thus can not reset the help anchor");
			}
			
		}
		
	}
		
		
	/**
	 * True only when the CAPTION-POSITION style property equals TOP ignoring case; a missing
	 * property selects the left template in getDataTypeTempleteTag.
	 */
	static public boolean isCaptionTopAligned( CmDataElement element ){
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
			"\tWnWebUtils.isCaptionTopAligned");
		}	
		boolean topAli = false;
		String ali = element.getStyleProperty(CAPTION_POSITION);
		if(ali != null){
			if(ali.equalsIgnoreCase(TOP)){
				topAli = true;
			}
		}
		return topAli;
	}
	
	/**
	 * Returns an input control when attribute 5 passes CmDataTags.isAttributeTrue and the choice
	 * is enabled, and otherwise a static image showing the selection; selection policy 2 means
	 * checkbox style in both cases, any other policy radio style.
	 */
	public static WnMetaLabelContainer getHtmlChoiceElement(CmDataElement element, WnWebHelper helper, boolean checked) {
		
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=element?(element.getUser()):null),
				"\tWnWebUtils.getHtmlChoiceElemnt");
		}
		
		WnMetaLabelContainer result = null;		
		CmChoiceElement chEle = null;

		// The choice is the parent when it has type 16, otherwise the grandparent, which is cast
		// without a type check.
		CmElement parentElement = (CmDataElement)((CmElement) element).getParentElement();
		if (parentElement.isOfType(16)) {
			chEle = (CmChoiceElement) parentElement;
		} else {
			chEle = (CmChoiceElement) parentElement.getParentElement(); // should be a choice
		}
		if(CmDataTags.isAttributeTrue(element.getAttribute(5), true)
				&& chEle.isEnabled()){
			if (2 == chEle.getSelectionPolicy()) {
				result = new WnHtmlCheckboxElement(helper, element, ((CmElement)element).getName(), checked);
				result.setTooltip(element.getHintText());
			} else {			
				result = new WnHtmlRadiobuttonElement(helper, element, ((CmElement)element).getName(), checked);
				result.setTooltip(element.getHintText());
			}			
		}
		else{
			// Example: policy 2 and selected gives media/WnTrue.gif, another policy and unselected
			// gives media/WnRadioOff.gif; the alt text key, 017 or 018, follows only the
			// selection.
			boolean checkbox = (2 == chEle.getSelectionPolicy());
			boolean isSelected = ((CmSelectable) element).isSelected();
				WnMetaHtmlImageElement img = 
					new WnMetaHtmlImageElement((WnUser) element.getUser(), helper, element);
				img.setImage( (checkbox?(isSelected?"media/WnTrue.gif":"media/WnFalse.gif"):(isSelected?"media/WnRadioOn.gif":"media/WnRadioOff.gif"))  );
				img.setAlign(ALIGN_MIDDLE);
				img.setSubmitAction(false);
				img.setTooltip(element.getHintText());
				img.setAltText(element.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI",
						(isSelected?"017":"018")  )  );
			
				result = img;
			
		}
		if(null == result){
			if(UtTrace.isWarningTraceEnabled()){
				WnDebug.wnLog(4, (null!=element?(element.getUser()):null),
					"\tWnWebUtils.getHtmlChoiceElement - the choice element is still null, thus unable to create a choice element");
			}
		}
		return result;	
	}
	
	/**
	 * A type 15 group directly under a choice (type 16) counts unless the choice has a ROWS style
	 * and the group has no CELL style. Any other element under a choice counts. An element under a
	 * type 15 group with ROWS and no CELL counts when that group's parent is a choice that also
	 * has ROWS. Any exception prints its trace and yields false.
	 */
	public static boolean isPartOfChoice(CmDataElement ele){
		boolean partOf = false;
		try{
      	CmElement parent = (CmDataElement)((CmElement) ele).getParentElement();
		if(	((CmElement)ele).isOfType(15) ){
			if(	parent.isOfType(16)){
				// A ROWS value of -1 stands for an absent property. Example: a group under a
				// choice with ROWS 2 and no CELL style gives false; the same group with a CELL
				// style gives true.
				if(		( ((CmChoiceElement) parent).getIntStyleProperty("ROWS", -1) != -1 )
					&&  ( ((CmGroupElement) ele).getStyleProperty("CELL") == null ) )
					return false;
				else
					return true;
			}
		}
			
		// Will only be true if part of a choice
		if( parent.isOfType(16)){
			partOf  = true;
      }
      else if(parent.isOfType(15))      {
          if((((CmGroupElement) parent).getIntStyleProperty("ROWS", -1) != -1) && (((CmGroupElement) parent).getStyleProperty("CELL")== null)){
        	  CmElement pparent = (CmDataElement) parent.getParentElement();
              	if(pparent!= null && pparent.isOfType(16)){
              		if(((CmChoiceElement) pparent).getIntStyleProperty("ROWS", -1) != -1)
        	  			partOf = true;
        	  }
           }
        }
		}catch (Exception e){ 
			e.printStackTrace();
			return false;
		}
		return partOf;
	}
	
	/**
	 * True only when the PROGRESSBAR style property holds the text PROGRESSBAR ignoring case.
	 */
	public static boolean isProgressBar(CmDataElement ele) {
		if(UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, (null!=ele?(ele.getUser()):null),
			"\tWnWebUtils.isProgressBar");
		}
		
		boolean proof = false;
		
		String progressBarStyle = ele.getStyleProperty("PROGRESSBAR");
		if(progressBarStyle != null){
			if(progressBarStyle.equalsIgnoreCase("PROGRESSBAR")){
				proof = true;
			}
		}
		return proof;
	}
	

	/**
	 * Decides whether the caption is added as a label next to the
	 * value of an element inside a table row.
	 */
	
	private static boolean isCaptionAdded(String captionText, boolean isValue, String valueStr, CmDataElement ele, boolean isReadOnly){
		// The caption is refused, in this order, when it is null, when the element has type 29,
		// when it equals the value ignoring case, when an editable item has a value, or when a
		// read-only item has a non-blank value. Example: caption Name with value name is refused,
		// while a read-only item whose value is only spaces keeps its caption.
		boolean isAdded = false;
		if(null == captionText)
			return isAdded;
		
		if( ( (CmElement)ele).isOfType(29) )
			return isAdded;
		if(null != valueStr && valueStr.equalsIgnoreCase(captionText))
			return isAdded;
		// An image gets isValue from its source while valueStr stays null, so an editable image
		// with a source loses its caption here.
		if(isValue && !isReadOnly)
			return isAdded;
		if( null != valueStr && !valueStr.trim().equals("") && isReadOnly)
			return isAdded;
		
		isAdded = true;
		return isAdded;
		
	}
	
		
}
