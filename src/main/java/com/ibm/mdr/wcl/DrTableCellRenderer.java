package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLayout;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.cell.CellInfo;
import com.ibm.ps.wcl.core.cell.DefaultCell;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WContentMarkup;
import com.ibm.ps.wcl.core.renderer.ICellRenderer;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;

/**
 * Cell renderer for table cells backed by model data elements.
 * 
 */
public class DrTableCellRenderer implements ICellRenderer, IDrDefines {
    
    public static final String COPYRIGHT = 
        "(C) Copyright IBM Corp. 2000-2002";

    private final static String CLAS = "DrTableCellRenderer";
	
   	private final static boolean DEBUG = false;

    /**
     * Both placeholders render as a non-breaking space, so an empty cell and a failed cell look
     * the same. They are still kept as separate components.
     */
    private static final String BLANK_STRING = "&nbsp;";
    private static final String ERROR_STRING = "&nbsp;";
                                                                              
    /**
     * The shared placeholders are filled on the first render, using the renderer info of that
     * first call. Later calls reuse them.
     */
    private WBoxLayout blankStringMarkup = new WBoxLayout();
    private WBoxLayout errorStringMarkup = new WBoxLayout();
    private boolean createdMarkups = false;

    /**
     *  Perform the usual rendering in a default cell implementation.
     *  This method calls getCellComponent, that performs the logic to 
     *  determine what the display component for the cell should be.
     *  Then the display component is rendered to an IOutput object, 
     *  that may be returned directly, used to yield a more complex 
     *  output.
     * 
     * @param renderingContext the rendering context
     * @param cell the cell to render
     * @param cellInfo information about the cell
     * @return the rendered output
     * @throws RendererException if a parameter is null
     */
    public IOutput renderCell(
        RenderingContext renderingContext,
        AWCell cell,
        CellInfo cellInfo)
        throws RendererException {

        if (!createdMarkups) {
            createMarkups (renderingContext.getRendererInfo());
        }

        if (cell != null && cellInfo != null) {
        	// The cast means any cell other than a DefaultCell fails here.
        	WComponent cellComp = getCellComponent( (DefaultCell) cell, cellInfo);

        	// A null component falls back to the blank placeholder, so a cell always renders
        	// something.
        	if (cellComp == null) {
        		cellComp = blankStringMarkup;
        	}

        	return cellComp.getOutput(renderingContext);
        } else {
            throw new RendererException(
                "Null parameter passed to default cell renderer.");
        }
    }

	/**
	 * Determines the display component for a cell.
	 * 
	 * @param cell the cell
	 * @param cellInfo information about the cell
	 * @return the component to display
	 */
  	public WComponent getCellComponent( DefaultCell cell, CellInfo cellInfo ) {
  		WComponent cellComp = null;
		Object val = cellInfo.getValue();
 		// A layout already built and stored as the cell value is rendered as it is.
 		if (val != null && (val instanceof WBoxLayout)) {
			cellComp = (WBoxLayout) val;
		}
		else if (val != null && (val instanceof CmDataElement)) {
			CmDataElement cmElement = (CmDataElement) val;
			
			
			//make sure the data is really data that belongs in a table
			if (!CmRowElement.canContainType(((CmElement)cmElement).getType())) {
				if (IDrDefines.ISDIAGMON) {
					DrLog.log(6, null,
						(CLAS + ".getCellComponent: " +
						 "Data from the model is not valid table data"));
				}
				return blankStringMarkup;
			}
			else if (((CmElement)cmElement).isOfType(200)) {
				CmDataItemElement dataItem = (CmDataItemElement)val;
				if (dataItem.getValue()==null ||
					dataItem.getValue().length() < 1) {
					return blankStringMarkup;
				}
			}
			
			
			DrDescriptor desc = DrUtilities.getDescriptor(cmElement);
			
			
			// A missing descriptor, a missing layout or a null layout component each logs and
			// renders the error placeholder.
			if (desc == null) {
				DrLog.log(4, null,
						(CLAS + ".getCellComponent() Creation not yet complete: descriptor is null. " +
								"Recurse children probably didn't work properly in the table creator"));
				
					return errorStringMarkup;
			}
			
			
			DrLayout layout = desc.layout;
		  	if (layout == null) {
				DrLog.log(4, null,
					(CLAS + ".getCellComponent() Creation not yet complete: creator is null. " +
					"Recurse children probably didn't work properly in the table creator"));
				
		  			return errorStringMarkup;
		  	 }
			
			
			
			cellComp = layout.getLayout();
			if (cellComp == null) {
				DrLog.log(4, null,
					(CLAS + ".getCellComponent() Creator returned a null body."));
				
		  			return errorStringMarkup;
		  	 }
		  		
		} 
		else {
			if (IDrDefines.ISDIAGMON) {
				DrLog.log(6, null,
					(CLAS + ".getCellComponent: " +
					 "Data from the model is empty or not a CmDataElement"));
			}
			// Null values and values that are not data elements render blank.
			cellComp = blankStringMarkup;
		}
		return cellComp;
	}


    /**
     * Fills the blank and error placeholder components.
     * 
     * @param imodel renderer info used for the markup
     */
    private void createMarkups (IRendererInfo imodel) {

        // Each placeholder box is emptied before its markup is added, so it always holds exactly
        // one child.
        AWMarkup blankString = new WContentMarkup();
        AWMarkup errorString = new WContentMarkup();

        blankString.setMarkup(BLANK_STRING, imodel);
        errorString.setMarkup(ERROR_STRING, imodel);

        ((WContainer) blankStringMarkup).removeAll();
        ((WContainer) blankStringMarkup).add(blankString);

        ((WContainer) errorStringMarkup).removeAll();
        ((WContainer) errorStringMarkup).add(errorString);

        createdMarkups = true;
    }
}
