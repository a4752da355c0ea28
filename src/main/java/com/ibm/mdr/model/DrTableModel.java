package com.ibm.mdr.model;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.wcl.DrTableColumn;
import com.ibm.mdr.wcl.DrTableCreator;
import com.ibm.ps.wcl.components.table.WTable;
import com.ibm.ps.wcl.components.table.WTableColumn;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This class encapsulates the data for a data table.  Each cell holds a CmElement
 * (or a layout); elements whose type does not match the column's declared type
 * are not stored.
 */
public class DrTableModel implements TableModel, IDrDefines
{
	private static final   String      CLAS                   = "DrTableModel";  //$NON-NLS-1$
	public static final String COPYRIGHT = "(C) Copyright Sample Works 2000-2002";  //$NON-NLS-1$

    private static final boolean DEBUG = false;

    protected DrTableColumn[] columnDefinitions     = (DrTableColumn[])null;
	/**
	 * Each entry is a Vector of cells; addRow passes it through checkRow first, so a stored row
	 * has one cell per column definition.
	 */
	protected Vector rows = new Vector();
    /**
     * This is a cached count; getRowCount and getValueAt resync it with rows.size().
     */
    protected int rowCount = 0;
    protected CmTableElement tableElement = null;

	// created lazily by addTableModelListener
	protected Vector listeners = null;
    /**
     * Subclasses check this flag to skip handling of UI table state changes.
     */
    protected boolean ignoreTableStateChanged = false;

    /**
	 * Instantiates a DrTableModel.
	 */
    public DrTableModel() {
	}

    public DrTableModel(CmTableElement element) {
		super();
        this.tableElement = element;
	}

    public void setColumnDefinitions(DrTableColumn[] columnDefinitions) {
        this.columnDefinitions = columnDefinitions;
    }

    public DrTableColumn[] getColumnDefinitions() {
        return columnDefinitions;
    }

	/**
	 * Adds a listener for the TableModelEvent posted after the table changes.
	 */
    public void addTableModelListener(TableModelListener lis) {
        // The listener Vector is created on first use. Duplicates are ignored, so a listener added
        // twice still gets one event per change.
        if (listeners == null){
		listeners = new Vector(2);
        }
        if (listeners.contains(lis) == false){
        	listeners.addElement(lis);
    	}
    }


	/**
	 * Forwards the given notification event to all
	 * <code>TableModelListeners</code> that registered
	 * themselves as listeners for this table model.
	 *
	 * @see TableModelEvent
	 */
    public void fireTableChanged() {
    	if (listeners == null) {
			return;
    	}
    	// A TableModelEvent built from only the source means that all rows may have changed.
    	TableModelEvent ev = new TableModelEvent(this);
		for (int i=0; i < listeners.size(); i++) {
			((TableModelListener)listeners.elementAt(i)).tableChanged(ev);
		}
    }

	/**
	 * Removes a listener previously added for TableModelEvent.
	 */
    public void removeTableModelListener(TableModelListener l) {
    	if (listeners == null) {
    		return;
    	}
    	listeners.removeElement(l);
    }

    /**
     * These Class fields are filled on first use by getColumnClass.
     */
    static Class objectClass;

    static Class numberElementClass;
	static Class stringElementClass;
    static Class booleanElementClass;
    static Class dateTimeElementClass;
    static Class dataItemElementClass;
    
	/**
	 * Answers the element class for the column's declared type,
	 * or Object when the type is unknown.
	 */
    public Class getColumnClass(int columnIndex) {
        // Check to see if the column type specification is available
        //if so, return the class for the column.
    	int columnType = -1;
    	// When the column type cannot be determined, the column is reported as Object.
    	try {
            columnType = getColumnType(columnIndex);
    	} catch (Exception e) {
    		
    	}	
		switch (columnType) {
		case -1: {
	    	return objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
		}  
		case 25: {
	        return stringElementClass == null ? (stringElementClass = classForName("com.ibm.aui.shared.CmStringElement")) : stringElementClass; 
		} 
		case 26: {
	         return numberElementClass == null ? (numberElementClass = classForName("com.ibm.aui.shared.CmNumberElement")) : numberElementClass; 
		} 
        case 27: {
	        return dateTimeElementClass == null ? (dateTimeElementClass = classForName("com.ibm.aui.shared.CmDateTimeElement")) : dateTimeElementClass; 
        }
        // Types 27 and 28 both map to CmDateTimeElement.
        case 28: {
	        return dateTimeElementClass == null ? (dateTimeElementClass = classForName("com.ibm.aui.shared.CmDateTimeElement")) : dateTimeElementClass; 
        } 
        case 29: {
	        return booleanElementClass == null ? (booleanElementClass = classForName("com.ibm.aui.shared.CmBooleanElement")) : booleanElementClass; 
        }
        // Type 200 maps to CmDataItemElement. Types without a case here, including 30 and 31 which
        // setValueAt stores, are reported as Object.
        case 200: {
	        return dataItemElementClass == null ? (dataItemElementClass = classForName("com.ibm.aui.shared.CmDataItemElement")) : dataItemElementClass; 
        }
        default: {
	        return objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
        }

		}


    }

	/**
	 * Answers the number of columns in the table.
	 * Returns 0 if there are no column definitions.
	 */
    public int getColumnCount() {
    	if (columnDefinitions == null || columnDefinitions.length < 1) {
	        return 0;
    	} else {
	        return columnDefinitions.length;
        }
    }

	/**
	 * Answers the header value of the column, or an empty string if it cannot be read.
	 */
    public String getColumnName(int i) {
      try {
        // A header value that is not a String, or an index outside the definitions, is logged and
        // gives an empty name.
        return (String)((WTableColumn)columnDefinitions[i]).getHeaderValue();
      } catch (Exception e) {
        e.printStackTrace();
        DrLog.log(8, null,CLAS+".getColumnName()", e);
        return "";
      }
    }

	/**
	 * Answers the number of rows in the table.
	 */
    public int getRowCount() {
        rowCount = rows.size();
        return rowCount;
    }

	/**
	 * Stores the given element in the cell if it matches the column's declared type;
	 * otherwise the cell is cleared.
	 */
    public void setValueAt(Object aValue, int targetRowIndex, int targetColumnIndex) {
		if (targetRowIndex > rows.size()) {
            return;
        }
		if (targetColumnIndex > columnDefinitions.length) {
            return;
        }

        Vector indexRow = (Vector)rows.elementAt(targetRowIndex);

      	CmElement updatedValue = null;
		CmElement newElement = null;
		// Only CmElement values are stored; anything else, including null, clears the cell.
		if (aValue != null && aValue instanceof CmElement) {
            updatedValue = (CmElement)aValue;
            try {
                
                int columnType = -1;
                try {
                    columnType = getColumnType(targetColumnIndex);
                } catch (Exception e) {
              		DrLog.log(4, null,CLAS+".setValueAt()", e);
                }
                
              	// A value whose type differs from the declared column type is stored as null. An
              	// unknown column type (-1) lets any element type through to the switch below.
              	if (columnType != -1 && columnType != updatedValue.getType()) {
					newElement = null;
              	} else {
                    // Only element types 25 to 31 are kept; any other type stores null.
                    switch ( updatedValue.getType() ) {
					case 25: {
						newElement = (CmStringElement)aValue;
						break;
                	}
					case 26: {
						newElement = (CmNumberElement)aValue;
						break;
                	}
                    case 27: {
                        newElement = (CmDateTimeElement)aValue;
						break;
                	}
                    case 28: {
                        newElement = (CmDateTimeElement)aValue;
						break;
                	}
                    case 29: {
                        newElement = (CmBooleanElement)aValue;
						break;
                	}
					case 30: {
						newElement = (CmImageElement)aValue;
						break;
                	}
					case 31: {
						newElement = (CmAudioElement)aValue;
						break;
                	}
                    default : {
						newElement = null;
						break;
                	}
					}
				}
            } catch (ClassCastException e) {
                DrLog.log(4, null,CLAS+".setValueAt() DrTableModel[ERROR]:Cannot set value. Does not conform to column definitions.", e);
                newElement = null;
            }
            //Pad the row so that the target column exists.
            while(indexRow.size() <=  targetColumnIndex) {
			    indexRow.addElement(null);
            }

       	    indexRow.setElementAt(newElement,targetColumnIndex);
            return;
		}
       	indexRow.setElementAt(null,targetColumnIndex);
	}

	/**
	 *  Checks the row against the column definitions: pads or truncates it to the
	 *  number of columns and clears cells whose type does not match their column.
	 */
    private void checkRow(Vector row) {

		// Is the column the right size?  Check anyway in case something has changed.
	    // if the row is not correct add elements to the row until it is right
		if (row.size() < columnDefinitions.length) {
			// With 5 column definitions, a 3-cell row gets 2 null cells appended.
			int startingInsertionPoint = row.size();
			for (int i=startingInsertionPoint; i < columnDefinitions.length; i++) {
				row.addElement(null);
            }
		}

		int columnCount = row.size();
        // Cells beyond the number of column definitions are removed from the end of the row.
        if (columnCount > columnDefinitions.length){
            // truncate when number of elements in row exceeds the number of columns definitions
           	columnCount = columnDefinitions.length;
           	while (row.size() > columnCount){
          		row.remove(row.size() - 1);
           	}
        }

		for(int columnIndex = 0; columnIndex < columnCount ;columnIndex++) {
			boolean isLayout = false;
			// Layout cells are kept as they are, without a type check.
			if(row.elementAt(columnIndex) instanceof WBoxLayout) {
            	isLayout = true;
        	}
			if ((row.elementAt(columnIndex) == null) ||  !((row.elementAt(columnIndex) instanceof CmElement) || isLayout)) {
				// cells that are neither CmElements nor layouts are cleared
				row.setElementAt(null,columnIndex);
				continue;
			}
			CmElement newElement = null;
			if (!isLayout) {
				CmElement aValue = (CmDataElement)row.elementAt(columnIndex);
				try {

                    int columnType = -1;
                    try {
                        columnType = getColumnType(columnIndex);
                    } catch (Exception e) {
                  		DrLog.log(4, null,CLAS+".checkRow()", e);
                    }	

                  	// Same rule as setValueAt: a type mismatch with a known column type clears the
                  	// cell.
                  	if (columnType != -1 && columnType != aValue.getType()) {
						newElement = null;
                  	} else {
					switch( aValue.getType() ) {
					case 25: {
						newElement = (CmStringElement)aValue;
						break;
                	}
					case 26: {
						newElement = (CmNumberElement)aValue;
						break;
                	}
                    case 27: {
                        newElement = (CmDateTimeElement)aValue;
						break;
                	}
                    case 28: {
                        newElement = (CmDateTimeElement)aValue;
						break;
                	}
                    case 29: {
                        newElement = (CmBooleanElement)aValue;
						break;
                	}
					case 30: {
						newElement = (CmImageElement)aValue;
						break;
                	}
					case 31: {
						newElement = (CmAudioElement)aValue;
						break;
                	}
                    default : {
						newElement = null;
						break;
                	}
					}
					}
				} catch (ClassCastException e) {
                   	DrLog.log(4, null,CLAS+".checkRow() DrTableModel[ERROR]:Cannot set value. Does not conform to column definitions.", e);
                   newElement = null;

                }
	           	row.setElementAt(newElement,columnIndex);
			}
		}
    }



	/**
	 * Adds the row to the model.  The row is first checked against the column definitions.
     * @param aRow is a Vector containing the cells to be added to the model.
     * @return the row index where the provided row is added in the model.
	 */
    public int addRow (Vector aRow) {
		// Check size of columns.  This keeps model correct if a new column is added.
		checkRow(aRow);
		// The caller's Vector is stored itself and was already changed in place by checkRow, so
		// later changes to it show up in the table.
		rows.addElement(aRow);
		// rowCount is incremented rather than re-read, so the returned index matches rows.size() -
		// 1 only while the cached count is in step.
		rowCount++;
        return rowCount-1;
	}

    /**
	 * Answers the cell entry at the specified row and column index.
	 * <p>
	 * Table rows and columns are counted starting at 0.  If we are asked for the 0th
	 * row, we interpret that to mean the first row of the table.<br>
	 * </p>
	 * <p>
	 * The accuracy of this routine depends on the accuracy of the
	 * rowCount variable.  If rowCount is wrong then we might be
	 * asked for an index that is not present.  If this happens we
	 * return null
	 * </p>
     *
	 * @param row the row index
     * @param column the column index
     * @return CmElement (if present) or null
	 */
    public Object getValueAt(int row, int column)  {
		if ((row > rowCount)  || (column > columnDefinitions.length))
            return (Object)null;
		try  {
	        Vector indexRow = (Vector)rows.elementAt(row);
	        // A column past the row's stored cells reads as null.
	        if (column >= indexRow.size())
	            return null;
	        rowCount = rows.size();
	        Object theVal = indexRow.elementAt(column);
	        if ( theVal == null) {
				theVal = (Object)null;
            }
	        return theVal;
		} catch (Exception foo)  {
			foo.printStackTrace();
			DrLog.log(8, null,CLAS+".getValueAt()", foo);
            return (Object)null;
        }

    }

    /**
     * No cell is editable from the table, so the UI never writes cells through setValueAt.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

	//////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  helper functions that facilitate management of the underlying DR data model
	//
	/////////////////////////////////////////////////////////////////////////////////////////////

    private int getColumnType(int aColumnIndex) throws Exception {
        // No table element means an unknown type (-1). A creator that is not a DrTableCreator
        // throws, and callers treat that as unknown. A missing or non-Integer entry also gives -1.
        if(tableElement == null) {
            return -1;
        }
     	DrCreator creator = DrUtilities.getCreator(tableElement);
     	if ((creator != null) && creator instanceof DrTableCreator ) {
            ArrayList defs = ((DrTableCreator)creator).getColumnTypeDefs();
        	if ((defs != null) && (defs.get(aColumnIndex) !=null) && (defs.get(aColumnIndex) instanceof Integer)) {
        		return ((Integer)defs.get(aColumnIndex)).intValue();
            }
		} else {
	    	throw new Exception("Cannot determine column type");
		}   
        return -1;
    }

    public void setIgnoreTableStateChanged(boolean newValue) {
        this.ignoreTableStateChanged = newValue;
    }
    public boolean getIgnoreTableStateChanged() {
        return this.ignoreTableStateChanged;
    }



    /**
     * buildFiltercriteria inspects a WTable and returns an array of FilterDescriptors
     * based on the column filter entries that are present.
     */
    public ColumnFilterDescriptor[] buildFilterCriteria(WTable sourceTable) {

       	// Returns null when no column is filtered.
       	WTableColumn[] filterCols = sourceTable.getFilteredColumns();
       	if (filterCols == null || filterCols.length == 0)
           		return null;
        // only include filters for columns that are supported by this renderer.
        int cnt = 0;
        for (int i=0; i < filterCols.length; i++) {
            WTableColumn nextColumn = filterCols[i];
            if (nextColumn instanceof DrTableColumn) {
                cnt++;
            } else {
                // Columns that are not DrTableColumns are nulled and skipped, so the result keeps
                // only supported columns in their original order.
                filterCols[i] = null;
            }
        }
        ColumnFilterDescriptor[] result = null;
   		if (filterCols != null && filterCols.length > 0) {
           	int numFilters = filterCols.length;
            result = new ColumnFilterDescriptor[cnt];
            int pos = 0;
        	for (int i=0; i < numFilters; i++) {
               	DrTableColumn col = (DrTableColumn)filterCols[i];
                if (col != null) {
                    ColumnFilterDescriptor curr = col.createFilterDescriptor();
                    // A column without its own filter descriptor gets one built from just its
                    // name.
                    if (curr == null) {
                        String curr_name = col.getName();
                        curr = new ColumnFilterDescriptor(curr_name);
                    }
                   	result[pos++] = curr;
                }
        	}
   		}
        return result;
   	}

    /**
     * buildSortCriteria inspects a WTable and returns an array of SortDescriptors
     * based on the column sort entries that are present.
     */
    public ColumnSortDescriptor[] buildSortCriteria(WTable sourceTable) {

       	// Each descriptor carries the column name and its direction, in the order given by
       	// getSortedColumns. Unsupported columns are skipped.
       	WTableColumn[] sortCols = sourceTable.getSortedColumns();
        int cnt = 0;
        for (int i=0; i<sortCols.length; i++) {
            if ((sortCols[i]) instanceof DrTableColumn) {
                cnt++;
            } else {
                sortCols[i] = null;
            }
        }
       	ColumnSortDescriptor[] result = null;
   		if (sortCols != null && sortCols.length > 0) {
           	int numSorts = sortCols.length;
          	result = new ColumnSortDescriptor[cnt];
            int pos = 0;
           	for (int i=0; i < numSorts; i++) {
                DrTableColumn col = (DrTableColumn)sortCols[i];
               	if (col != null) {
                    String curr_name = col.getName();
                    boolean asc = col.isSortedAscending();
                    result[pos++] = new ColumnSortDescriptor(curr_name, asc);
                }
           	}
   		}
        return result;
   	}

     /**
     * Use reflection to obtain the required classfile at runtime
     */
    static Class classForName(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked error, so getColumnClass needs no throws
            // clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
}
