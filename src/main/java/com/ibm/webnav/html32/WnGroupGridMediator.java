package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmShowable;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagLayoutMediator;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

import java.util.Vector;

/**
 * This class is responsible for creating a group of data elements from
 * a classic data model being used in an HTML viewer application.
 * <P>
 * The group is represented with a table structure, where grid constraints are used to 
 * determine location of each data element.
 * 
 */
public class WnGroupGridMediator extends WnTagLayoutMediator
{

	/**
	 * An expected constructor.
	 */
	public WnGroupGridMediator()
	{
		super();
	}

	/**
         * This is the way to build the Group with Grid.
         * The method iterates over the children of groupElement
         * and uses their CELL values to fill a WnGridLayout, which
         * then builds the <TABLE> element.
         *
         * Unless this is a WnDataGroupGridMediator, the grid table is wrapped
         * in a row/cell and, if there is a caption or the group is part of a choice,
         * returned together with a caption row in a WnMetaCollectionElement.
         * 
         * @param	groupElement	the Classic/AUI data model to render
         * @param	helper	the helper object to use in rendering the model
         * @param	renderingHint	an additional piece of information that may influence the rendering of the model
         * @return	the web element corresponding to the rendered model; will be null if an exception occurred
	 */
	public WnWebElement build( CmDataElement groupElement, WnWebHelper helper, WnWebRenderingHint renderingHint )
	{
		// Any exception from the casts or the rendering below is printed and turns into a null
		// return, so callers must handle null rather than a partly built element.
		try
		{
			/////////////////////////
			// Declarations
			/////////////////////////
			WnGroupBean groupbean = (WnGroupBean)helper;

			/////////////////////////////////////////
			// Rows and columns of the grid come from the ROWS and COLUMNS
			// style properties of the group (-1 if not set).
			///////////////////////////////////////
			int rows = groupElement.getIntStyleProperty("ROWS", -1);
			int cols = groupElement.getIntStyleProperty("COLUMNS", -1);

			// The grid is filled by addChildrenToGrid before buildLayout runs. Separate child
			// captions are added to this same grid as constraints of their own, so they take up
			// grid cells too.
			WnGridLayout grid = new WnGridLayout(rows, cols);
			
			WnWebElement grpElem;

			/////////////////////////////////////////////
			// use rows and cols to layout ELEMENTS on table
			//////////////////////////////////////////////

			// add the children to the grid
			addChildrenToGrid( grid, groupElement );
			// Create the container, a table, and return it
			grpElem = grid.buildLayout();

			// A WnDataGroupGridMediator gets the bare grid table, with no wrapping row, caption or
			// choice control.
			if (this instanceof WnDataGroupGridMediator) return grpElem;

			CmGroupElement gp = (CmGroupElement)groupElement;
		  
			// Determine the caption format information of the group
			WnContextInfo info = ((WnHtml32Helper)groupbean).getInfo(gp);
			// This fills info, and its captionFormat is read below when no rendering hint is
			// given.
			WnWebUtils.setCaptionFormatInfo(gp, info);
			
			////////////////////////////
			// build a row with 1 cell and
			// place the grid table in that cell;
			// if there is a caption, a WnMetaCollectionElement holding
			// the caption row and this row is returned instead

			//initialize the row .. the blank is for caption text not for alt text
                        WnHtmlElement tbl = new WnHtmlTableRowElement(helper, gp);
                        WnHtmlElement cell = new WnHtmlTableCellElement(helper, gp,"");

                        cell.add((WnWebElement)grpElem);  // remember grpElem is container with Grid table
                        tbl.add(cell);

			// now add the caption
			String capText = ((CmDataElement)gp).getCaptionText();
			// An empty or null caption on a group outside a choice skips the caption row, and only
			// the single row holding the grid is returned.
			if ((capText != null && !capText.equals("")) || WnWebUtils.isPartOfChoice(gp))
			{
				///////////////////////////////////////////////
				// when group IS contained with choice
				// must put radio or checkbox before the caption 
				// pass in false, true when calling createCaptionRow
				// will put the caption in the first row
				//////////////////////////////////////////////////
				if (UtTrace.isDiagnosticTraceEnabled())
				  WnDebug.wnLog( 2, null, "WnGroupGridMediator.build() seperate caption detected.");
			 	WnHtmlTableRowElement robj = WnWebUtils.createCaptionRow(groupElement, helper, false, true);
			 	if (WnWebUtils.isPartOfChoice(gp))
			 	{
			 		WnMetaLabelContainer labelCont = WnWebUtils.getHtmlChoiceElement(gp, helper, gp.isSelected());
			 		WnHtmlElement cel = new WnHtmlTableCellElement(null, null, "");
			 		cel.add(labelCont);
			 		// The choice control goes in a new first cell, ahead of the caption row's
			 		// existing first child.
			 		robj.insertChildBefore(cel, robj.getChildAt(0));
			 	}
			 	            
		              
                                // Need to return two pieces of data: the captionRow and the group object.
                                WnMetaCollectionElement retObj = new WnMetaCollectionElement();
                                // With a rendering hint the caption row is always included.
                                WnWebRenderingHint hint = (WnHtmlRenderingHint)renderingHint;
                                // The hint cast above requires a WnHtmlRenderingHint or null. With
                                // any hint the caption row is kept, and only the combined value
                                // adds the black line after it.
                                if (hint != null) {
                                    String val = (String)hint.getHint( WnHtmlRenderingHint.KEY_CAPTION );
                                    // Caption is part of the same table/cell structure.
                                    if (val != null && val.equals( WnHtmlRenderingHint.VALUE_CAPTION_COMBINED )) {
                                        retObj.add(robj);
                                        groupbean.addBlackLine( helper, gp, retObj, ((WnHtml32Helper)helper).getInfo( gp ), true );
                                    } else {
                                        retObj.add(robj);                                       
                                    }
                                } else if (capText != null && 0 == info.captionFormat) {
                                    // If no renderingHint was passed in, add the caption anyway 
                                    // if defined & supposed to be there.
                                    retObj.add(robj);
                                    // Without a hint the caption row, including any choice cell
                                    // inserted above, is dropped unless capText is non-null and
                                    // captionFormat is 0.
                                    groupbean.addBlackLine( helper, gp, retObj, ((WnHtml32Helper)helper).getInfo( gp ), true );
				}
                                // And add the grid object.
                                retObj.add(tbl);
                                // The caption row and black line are added before the grid row, so
                                // the returned collection lists them first.
                                tbl = retObj;

			}

                        return tbl;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	
	/**
	 * Adds the caption of an AUI/PML element to this
	 * grid layout object. The caption is placed in its own table,
	 * positioned by the CELL, ROWSPAN, COLSPAN and ANCHOR style
	 * properties of the caption element.
	 * 
         * SEPARATE CAPTIONS DETECTED FOR CALL TO addToCaption
         * puts caption into its own table cell
         *	  
	 * @param	grid	the grid on which to add the caption
	 * @param	element	the PML element being rendered with the grid
	 * @param	comp	the component needing caption
	 */
	protected static void addCaptionToGrid( WnGridLayout grid, CmDataElement element, WnWebElement comp )
	{
		// Failures are printed and swallowed; the caption is then simply absent from the grid.
		try
		{
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2, null, "WnGroupGridMediator.addCaptionToGrid() adding caption for "+element);

			////////////////////////
			// here we have determined that there is a 
			// seperate caption in its own cell

			CmDataElement el = element.getCaptionElement();
		 
			// determine the proper anchor based on the
			// "ANCHOR" style property
			int anchor = getAnchor(el);
		 
			//////////////////////////////////////////////
			// get rowspan and colspan for caption
			/////////////////////////////////////
			int rowSpan = el.getIntStyleProperty("ROWSPAN", 1);
			// A span of 0 becomes the rest of the grid measured from the caption's own cell. For
			// example, grid.getColSpan() 4 with the caption at x 1 gives colSpan 3. Rows use
			// cell[1] and columns use cell[0].
			int colSpan = el.getIntStyleProperty("COLSPAN", 1);
		 
			int[] cell = getCells(el);
 
			// A caption with no valid cell is not placed, and comp is discarded.
			if (cell[0] == -1 || cell[1] == -1)
			{
				if (UtTrace.isErrorTraceEnabled())
					WnDebug.wnLog( 8, null, "WnGroupGridMediator.addCaptionToGrid() Invalid Caption cell. Caption not added." );
				return;
			}
			// a span of 0 extends to the end of the grid
			if (rowSpan == 0) rowSpan = grid.getRowSpan() - cell[1];
			if (colSpan == 0) colSpan = grid.getColSpan() - cell[0];
		 
		   // now construct the actual display object's constraints
		   WnGridConstraints constraint = new WnGridConstraints();

		   constraint.iCellx = cell[0];
		   constraint.iCelly = cell[1];
		   constraint.iRowSpan = rowSpan;
		   constraint.iColSpan = colSpan;
           constraint.iAnchor = anchor;
		   WnHtmlElement tot = new WnHtmlTableElement(null, el, "classic-to-mediator caption workaround");
		   // A bare cell is first put inside a row, so the table holds row, then cell. Anything
		   // else is added to the table directly.
		   if (WnArrayContainer.isCell( (WnHtmlElement)comp )) {
                       WnHtmlElement r = new WnHtmlTableRowElement(null, null);
                       r.add(comp);
                       tot.add(r);
                   } else {
                       tot.add( comp );
                   }
		 
		   constraint.webElement = tot;
		 
		   // Called from addChildrenToGrid before that child's own constraint is added, so the
		   // caption constraint goes into the grid first.
		   grid.add( constraint );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the children of <tt>element</tt> to <tt>grid</tt>.
         * Uses the CELL values of the children
         * to fill/build a <TABLE> ELEMENT.
	 * 
	 * @param	grid	the grid to which children are added
	 * @param	element	the element whose children to add to the grid
	 */
	public static void addChildrenToGrid( WnGridLayout grid, CmDataElement element )
	{
		// One failing child ends the loop: later children are never added, and constraints already
		// added remain in the grid.
		try
		{
			WnWebElement disp = null;
			// the actual display object used, including it's anchor, row/col and caption INFO

			Object grpobj = null;
			
			// get the children elements of <tt>element</tt>
			Vector v = element.getLogicalChildren();
			
			// Children are placed in logical order. Recursive calls add grandchildren to this same
			// grid, using their own cells.
			for (int i=0;i<v.size();i++)
			{
				CmDataElement el = (CmDataElement)v.elementAt(i);
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): "+el);
				
				// A fresh constraint is made per child and added to the grid at the end of the
				// iteration, after any caption constraint for that child.
				WnGridConstraints constraint = new WnGridConstraints();
				// This is the constraint that is added to the grid layout

				int[] cell = getCells(el);
				int anchor = getAnchor(el);
				int rowSpan = el.getIntStyleProperty("ROWSPAN", 1);
				int colSpan = el.getIntStyleProperty("COLSPAN", 1);
				
				// a span of 0 extends to the end of the grid
				if (rowSpan == 0) rowSpan = grid.getRowSpan() - cell[1];
				if (colSpan == 0) colSpan = grid.getColSpan() - cell[0];

				constraint.iCellx = cell[0];
				constraint.iCelly = cell[1];
				constraint.iRowSpan = rowSpan;
				constraint.iColSpan = colSpan;
				constraint.iAnchor = anchor;
			   
				// check for seperate caption case
				Object captionobj = null;
				// true when the caption has a cell of its own
				boolean isselfcontained = true;
					
				// determine cell of caption.  if the caption cell is the
				// same as the current cell, then it's not a separate
				// cell and the caption is combined with the label;
				// otherwise, there IS a seperate caption.
				int captionCell[] = WnTagLayoutMediator.determineCellOfCaption(el, cell);
				WnWebRenderingHint hint=null;
				// A caption counts as separate only when it has a valid cell that differs from the
				// child's cell. The hint passes that choice on to the mediator building the child.
				if ((captionCell[0] == cell[0] && captionCell[1] == cell[1]) ||
				    (captionCell[0] == -1 || captionCell[1] == -1))
				{
					if (UtTrace.isDiagnosticTraceEnabled())
					  WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): Caption is NOT seperate");
					isselfcontained = false;
					// now tell build method to make things combined
					hint = new WnHtmlRenderingHint();
					hint.putHint(WnHtmlRenderingHint.KEY_CAPTION, WnHtmlRenderingHint.VALUE_CAPTION_COMBINED);
				}
				else
				{
					if (UtTrace.isDiagnosticTraceEnabled())
					  WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): Caption IS seperate");
					hint = new WnHtmlRenderingHint();
					hint.putHint(WnHtmlRenderingHint.KEY_CAPTION, WnHtmlRenderingHint.VALUE_CAPTION_SEPERATE);					
				}
					
				// The CmGroupElement casts in this branch rely on this type check. A hidden child
				// is skipped before anything is built.
				if (((CmElement)el).isOfType(15))
				{
					if (UtTrace.isDiagnosticTraceEnabled())
					  WnDebug.wnLog(2,null,"GroupGridMed: Child is GROUP");
					if (!((CmGroupElement)el).isShown())
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): child is invisible");
						continue;
					}
					
					// A group with a valid cell is built as one unit. Without one, its children
					// are spread into this grid using their own cells.
					if (cell[0] != -1 && cell[1] != -1)
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGridMed: Cell is self contained.");		    
						// build the element with the mediator and
						// place it in the table of this cell
						WnHtmlElement tot = new WnHtmlTableElement(null, element, "classic-to-mediator workaround");
						  disp = WnTagMediator.buildElement(el, hint);

						constraint.webElement = tot;
												
						// When the caption is separate and the result has class type 293, the
						// result is read as a collection: child 0 is the caption, which gets its
						// own grid constraint, and child 1 stays in this child's table.
						if (isselfcontained && (disp != null && ((WnHtmlElement)disp).getClassType() == 293))
						{
					WnTreeNode objs = (WnMetaCollectionElement)disp;
					WnWebElement caption = (WnWebElement)objs.getChildAt(0);
					tot.add( (WnWebElement)objs.getChildAt(1));
					addCaptionToGrid(grid, el, caption);
						} else if ( WnArrayContainer.isTable( (WnHtmlElement)disp ) ) {
					constraint.webElement = disp;
						} else {
					tot.add(disp);
						}
					}
					else
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGridMed: Cell is NOT self contained. Adding children to parent grid.");		    
						////////////////////////////////////////////////
						// if not self contained, place the children ALL in this group/grid
						//////////////////////////////
						addChildrenToGrid(grid, el);
					}
				}
				else if (((CmElement)el).isOfType(16))
				{
					if (UtTrace.isDiagnosticTraceEnabled())
					  WnDebug.wnLog(2,null,"GroupGridMed: Child is CHOICE");
					if (!((CmListElement)el).isShown())
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): child is invisible");
						continue;
					}

					// the caption of a choice is always placed on top
					el.setStyleProperty("CAPTION-POSITION", "TOP");

					if (cell[0] == -1 || cell[1] == -1)
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGridMed: Cell is NOT self contained. Adding child to parent GRID");
						addChildrenToGrid(grid, el);
					}
					else
					{
							if (UtTrace.isDiagnosticTraceEnabled())
							  WnDebug.wnLog(2,null,"GroupGridMed: Cell is self contained.");
						WnHtmlElement tbl = new WnHtmlTableElement(null, element, "classic-to-mediator workaround");
						  disp = WnTagMediator.buildElement(el, hint);
						constraint.webElement = tbl;
					
						if (isselfcontained && (disp != null && ((WnHtmlElement)disp).getClassType() == 293))
						{
					WnTreeNode objs = (WnMetaCollectionElement)disp;
					WnWebElement caption = (WnWebElement)objs.getChildAt(0);
					tbl.add( (WnWebElement)objs.getChildAt(1));
					addCaptionToGrid(grid, el, caption);
						} else if ( WnArrayContainer.isTable((WnHtmlElement)disp)) {
                                        constraint.webElement = disp;
						} else {
                                        tbl.add(disp);
						}
					}
				}
				else if (((CmElement)el).isOfType(20) || (((CmElement)el).isOfType(17)))
				{
					if (UtTrace.isDiagnosticTraceEnabled())
					  WnDebug.wnLog(2,null,"GroupGridMed: tree/table for "+el);
					
					// Unlike groups and choices, these children are skipped when they have no
					// valid cell; they are not spread into the grid. The cell is checked before
					// visibility.
					if (cell[0] == -1 || cell[1] == -1)
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): child did not have cell value.");
						continue;
					}
					
					if (!((CmShowable)el).isShown())
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): child is invisible");
						continue;
					}
					
						// now let's build the element, as normal
							// build the element of WnTagMediators
					WnWebElement comp2 = WnTagMediator.buildElement(el, hint);

						WnHtmlTableElement el2 = new WnHtmlTableElement(null, element, "classic-to-mediator workaround");
						if (isselfcontained && (comp2 != null && ((WnHtmlElement)comp2).getClassType() == 293))	
						{
					WnTreeNode objs = (WnMetaCollectionElement)comp2;
					WnWebElement caption = (WnWebElement)objs.getChildAt(0);
					constraint.webElement = el2;
					// Only this split case sets the container background colour on the wrapping
					// table.
					el2.add( (WnWebElement)objs.getChildAt(1));

						// here we have determined that there is a 
						// seperate caption in its own cell
						el2.setBgcolor(WnWebUtils.colorBuilder.getColorString("CONTAINER_BGCOLOR"));
						addCaptionToGrid(grid, el, caption);
						} else {
                                         // A result that is not split is wrapped in a row, so the
                                         // table holds row, then element.
                                         WnHtmlElement el3 = new WnHtmlTableRowElement(null, el);
                                         el3.add(comp2);
                                         el2.add(el3);
						constraint.webElement = el2;
						}
				}
				else
				{
					if (UtTrace.isDiagnosticTraceEnabled())
					  WnDebug.wnLog(2,null,"GroupGridMed: default for "+el);
					
					if (cell[0] == -1 || cell[1] == -1)
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): child did not have cell value.");
						continue;
					}
					
					if (!((CmShowable)el).isShown())
					{
						if (UtTrace.isDiagnosticTraceEnabled())
						  WnDebug.wnLog(2,null,"GroupGrid.addChildrenToGrid(): child is invisible");
						continue;
					}

						WnHtmlElement el2 = new WnHtmlTableElement(null, element, "classic-to-mediator workaround");
						// build element

						if (!isselfcontained)
						  el.setStyleProperty("CAPTION-POSITION", "TOP");

						  // When the caption is combined, CAPTION-POSITION was set to TOP on the
						  // element just before this build.
						  WnWebElement comp2 = WnTagMediator.buildElement(el, hint);

						if (isselfcontained && (comp2 != null && ((WnHtmlElement)comp2).getClassType() == 293))
						{
							WnTreeNode objs = (WnMetaCollectionElement)comp2;
							WnWebElement caption = (WnWebElement)objs.getChildAt(0);
							WnWebElement o2 = (WnWebElement)objs.getChildAt(1);
							constraint.webElement = el2;
					el2.add( o2 );
					addCaptionToGrid(grid, el, caption);
						}
						else
						{
					el2.add(comp2);
					constraint.webElement = el2;
						}
				}

				// adds the constraints and gridElement to this array
				grid.add( constraint );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an integer value representing the anchor of
	 * an element in the grid, taken from its ANCHOR style property.
	 *
	 * @param	el	the PML element (i.e. the child) to get the anchor of
	 * @return	integer value representing the anchor; 5 if no known anchor is set
	 */
	public static int getAnchor(CmDataElement el)
	{
		// 5 is returned for a missing or unrecognised value. Matching is exact and case-sensitive,
		// so "north" also gives 5.
		int anchor = 5;
		String styleAnchor = el.getStyleProperty("ANCHOR");
		
		if (styleAnchor != null)
		{
			if (styleAnchor.equals("SOUTH"))
				anchor = 2;
			else if (styleAnchor.equals("NORTH"))
				anchor = 1;
			else if (styleAnchor.equals("EAST"))
				anchor = 3;
			else if (styleAnchor.equals("WEST"))
				anchor = 4;
			else if (styleAnchor.equals("SOUTHEAST"))
				anchor = 8;
			else if (styleAnchor.equals("SOUTHWEST"))
				anchor = 7;
			else if (styleAnchor.equals("NORTHEAST"))
				anchor = 6;
			else if (styleAnchor.equals("CENTER"))
				anchor = 0;
		}
		return anchor;
	}
}
