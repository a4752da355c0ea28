package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.DrContainerCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.model.DrLargeTableModel;
import com.ibm.mdr.model.DrTableModel;
import com.ibm.ps.wcl.components.table.DefaultTableColumnModel;
import com.ibm.ps.wcl.components.table.WTableColumn;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

import java.util.ArrayList;
import java.util.Vector;

/**
  * The creator object for table rows
  */
public class DrRowCreator extends DrContainerCreator implements IDrDefines
{
    public static final String COPYRIGHT = "(C) Copyright Sample Software Co. 2000-2002";
	private static final String CLAS = "DrRowCreator";

    ITriggerFactory tManager = null;
    private DrTableModel dtm = null;
    private DefaultTableColumnModel columnModel = null;

	/**
	  * Creates a row element and all of its children
	  * @ele = the element to render
	  * @renderer = render associated with this container
	  */
	public void create(CmDataElement ele, DrRenderer renderer)
	{
        // Only row elements are handled. Any other element is logged with a created exception that
        // is not thrown.
        if( ele instanceof CmRowElement)
        {
            CmRowElement fType = (CmRowElement)ele;
            DrDescriptor desc = getDescriptor(fType);
            if( null == desc )
            {
	            DrLog.log(6,renderer.getUser(),CLAS + ".create() the descriptor is null for " +
	              ((CmElement)fType).getName() +  " something might be wrong");
	            return;
            }
            // The descriptor records this creator; DrRowLayout later requires the creator to be a
            // DrRowCreator.
            desc.creator = this;
			DrUtilities.setMyChoiceWidget(fType);

        	int rowIndex = -1;
        	CmTableElement tblEle = null;
        	DrTableCreator tableCreator = null;

            try
            { 
        	    // The row's parent must be a table whose creator is a DrTableCreator. Otherwise
        	    // the cast fails and the row is dropped.
        	    tblEle = (CmTableElement)(((CmElement)fType).getParentElement());
                tableCreator = (DrTableCreator)DrUtilities.getDescriptor(tblEle).creator;
            } 
            catch(ClassCastException e)
            {
                //Should only be creating a Row within a table
        	    DrLog.log(8,renderer.getUser(),CLAS + ".create(): " + "Row should exist within a table. ",e);
        	    return;
            }

        	//
        	// Get the table model
        	//
            dtm = tableCreator.getTableModel();
        	//
        	//  Determine if this is the first row created
        	//
            if ((dtm instanceof DrLargeTableModel) || (tableCreator.hasColumnModel))
            {
                // columns already exist, nothing to build
            }
        	//
        	//  This is the 1st row, build the column model
        	//
            else
            {
                // keep the column model and refresh the cols
            	columnModel = tableCreator.getTableColumnModel();
           		
               	if (columnModel == null)
               	{
               		columnModel = new DefaultTableColumnModel();
               		tableCreator.setTableColumnModel(columnModel);
               	}
                int columnModelCount = columnModel.getColumnCount();
                
                
                // A first column with model index Integer.MAX_VALUE is not backed by a row cell,
                // so it is not counted. For example, 4 columns with it count as 3; a row of 5
                // cells then adds columns 3 and 4.
                if ((columnModelCount > 0) && (columnModel.getColumn(0).getModelIndex() == Integer.MAX_VALUE))
        	    	columnModelCount--;
        	    	
	    	    Vector vecRows = ((CmDataElement)fType).getLogicalChildren();
	    	    int rowCount = vecRows.size();
	    	    if (rowCount > columnModelCount) {
	    	    	int columnsToAdd = rowCount - columnModelCount;
	    	    	
	    	    	CmDataElement rowEle = null;
	    	    	
	    	    	for (int i = rowCount - columnsToAdd; i < rowCount; i++) {
	    		    	if (vecRows.elementAt(i) instanceof CmDataElement)
	    			    	rowEle = (CmDataElement)vecRows.elementAt(i);	    			    	
	    	    	
	                    DrTableColumn newColumn = new DrTableColumn(rowEle, i);
	                    
	    				// The table-wide sort and filter settings are defaults. A cell's
	    				// ALLOW-SORTING or ALLOW-FILTERING overrides them, and any value other
	    				// than "TRUE" turns the feature off.
	    				boolean allowSorting = tblEle.isAllowSorting();
	    				boolean allowFiltering = tblEle.isAllowFiltering();
	
	                    if (rowEle != null) {
		                    String allowSort = rowEle.getStyleProperty("ALLOW-SORTING");
		                    if (allowSort != null)
		                   		allowSorting = allowSort.equals("TRUE") ? true : false;
		                    String allowFilter = rowEle.getStyleProperty("ALLOW-FILTERING");
		                    if (allowFilter != null)
		                   		allowFiltering = allowFilter.equals("TRUE") ? true : false;
	    		    	
	    		    	}
	
	                    tableCreator.createTableColumn (rowEle, newColumn,allowFiltering, allowSorting);
	                    columnModel.addColumn(newColumn);
	    	    	}
	    	    	
	                // Column definitions are pushed to the table model only when columns were
	                // added.
	                refreshColumnDefs(columnModel, dtm);
	            }               
           	}
            ArrayList indx = tableCreator.getColsToExclude();
        	//
        	// Add a row, returns the index of the new row
        	//
        	rowIndex = addRow(fType, dtm, indx);
        	//
        	//  Recurse the row children (i.e. datatype elements ) to do their own thing
        	//
        	recurseChildren(fType,renderer);
            
            if (fType.isSelected()) {
				// Selection is recorded in both the selection model and the table creator. Rows
				// with no children (index -1) are never selected.
				if (rowIndex != -1) {
		             tableCreator.getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
					 tableCreator.addSelection(rowIndex);
				}
            }
        }
        else
        {

        	/* bad, someone is not using this correct
        	 *
        	 */
        	Exception exce = new Exception("Trying to create a table row with a " +  ((CmElement)ele).getTagName());
	        DrLog.log(8,renderer.getUser(),CLAS + ".create(): " +
	           "Trying to create a table row with a " +  ((CmElement)ele).getTagName() ,exce);
        }
	}
	
	private void refreshColumnDefs(DefaultTableColumnModel model, DrTableModel tModel)
    {
        int offSet = 0;
        // An empty or missing column model leaves the table model's definitions unchanged.
        if ((model == null) || (model.getColumnCount() <= 0))
        {
            return;
        }

        int colCount = model.getColumnCount();
        WTableColumn column;
        column = model.getColumn(0);
        // The Integer.MAX_VALUE column is skipped. For example, 4 columns give an array of 3 taken
        // from indexes 1 to 3.
        if ((column != null) && (column.getModelIndex() == Integer.MAX_VALUE))
    	{
    		colCount--;
    		offSet = 1;
    	}
       	
        //
        //  Create an array of Column Definitions
        //
        DrTableColumn[] columnDefs = new DrTableColumn[colCount];
        int k = 0;

    	for (int i = offSet; i < model.getColumnCount(); i++)
        {
            columnDefs[k++] = (DrTableColumn) model.getColumn(i);
        }

        //
        //  Pass the column definitions to the table model
        //
        tModel.setColumnDefinitions(columnDefs);
    }
	
	/**
	 * addRow() - Adds a row to a given table model
	 * @param: ele = the element to render
	 * @param: tm = active table model
	 * @param: indx = indexes of the columns to exclude
	 * @return: index of the added row, -1 if the row has no children
	 */
	private int addRow(CmRowElement ele, DrTableModel tm, ArrayList indx)
	{
		// get every cell of this row
	   	Vector vecRows = ((CmDataElement)ele).getLogicalChildren();
	   	int k = 0;
	   	
		if (vecRows == null)
			return -1;

	   	// Each removal shifts the later cells left, so k is subtracted from each index. This
	   	// assumes the indexes are ascending. For example, excluding {1, 3} from 5 cells removes
	   	// cells 1 and 3 and keeps 0, 2 and 4. Indexes past the row end are skipped and do not
	   	// count.
	   	if (indx != null) {
	        for (int i = 0; i < indx.size(); i++) {
	        	int noCol = ((Integer)indx.get(i)).intValue() - k;
	            	if (noCol!= -1 && noCol< vecRows.size()) {
	    	        	vecRows.removeElementAt(noCol);       
	    	   			k++;
	            	}
	        }
		}
			
	    Vector br = new Vector();
	    
	    
	    int cCount = vecRows.size();
		for (int i = 0; i < cCount; i++)
		{
	    	// Every remaining cell must be a CmDataElement, or the cast throws.
	    	br.add((CmDataElement)vecRows.elementAt(i));
		}
		//
		//  Add new row 
		//
		return tm.addRow(br);
	}
}
