package com.ibm.mdr.wcl;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmShowable;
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
import com.ibm.ps.wcl.components.table.DefaultTableSelectionModel;
import com.ibm.ps.wcl.components.table.ITableFilter;
import com.ibm.ps.wcl.components.table.WTable;
import com.ibm.ps.wcl.components.table.WTableColumn;
import com.ibm.ps.wcl.core.cell.DefaultCell;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.WTextComponent;
import com.ibm.ps.wcl.core.renderer.RendererInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Creator for tables
 */
public class DrTableCreator extends DrContainerCreator implements IDrDefines{

   /* Constants */ 
   public static  final String COPYRIGHT =
         "(C) Copyright Example Corp. 2000-2002";
   private static  final String CLAS = "DrTableCreator" ;
   private static  final boolean DEBUG = false ;
   public static final int DEFAULT_TABLE_SIZE = 50; // see table model
   /**
    * 150 rows, three times the default table size; getDataportSize falls back to this when the
    * element gives no positive optimum size.
    */
   public static final int DEFAULT_DATAPORT_SIZE = 3 * DEFAULT_TABLE_SIZE; // see large table model
   /* variables */
   private CmTableElement tableEl = null;       // element for the table
   private DrTableModel   tableModel = null;           // model for the table
   private DefaultTableSelectionModel selModel = null; // data selection model (row selection)
   private DefaultTableColumnModel columnModel = null; // column definition
   private WTable         wTable = null;               // presentation table
   private int            selectionPolicy = -1;           // selection mode for the table
   /**
    * Row indices queued by addSelection; they are applied only once the table model is filled in
    * create().
    */
   private Vector<Integer> selections = new Vector<Integer>();    // a list of ints representing selected rows
   protected boolean           showHeader = true;           // flag if headers should be shown
   protected boolean           hasColumnModel = true;       /* no col model? */ 
   protected boolean           emptyColumnModel = false;    /* empty col model? */ 

   
   //----------------------------------------------------------------------
   //these comparators do an object cast so we only need the one
   //----------------------------------------------------------------------
   protected static DrStringComparator stringComparator= new DrStringComparator(); 
   protected static DrNumberComparator numberComparator = new DrNumberComparator();
   protected static DrBooleanComparator booleanComparator = new DrBooleanComparator();
   protected static DrDateTimeComparator dateTimeComparator = new DrDateTimeComparator();
   protected static DrAudioImageComparator audioImageComparator = new DrAudioImageComparator();
   
   //----------------------------------------------------------------------
   //the list of elements in the table row structure that we are excluding from
   //results (since they are show = false)
   //----------------------------------------------------------------------
   private ArrayList       colsToExclude= null; 
                                              
                           
   //----------------------------------------------------------------------
   //holds the column types based on the current element type
   //these have to be set when we create the table column in order to 
   //provide the correct header resizing
   //----------------------------------------------------------------------
   private ArrayList columnTypeDefs= null; 
 
   //----------------------------------------------------------------------
   //whether we need the sort and filter controls in the table
   //----------------------------------------------------------------------
   private boolean needSortFeature = false; 
   private boolean needFilterFeature =false; 

   
	public ArrayList getColumnTypeDefs(){
		return columnTypeDefs;
	}
	
	public void setColumnTypeDefs(ArrayList cds){
		// A null list leaves the current definitions as they are. The entries are copied, so later
		// changes to the caller's list do not reach this creator.
		if(cds!= null){
			if(columnTypeDefs== null){
				columnTypeDefs= new ArrayList();
			}else{
				columnTypeDefs.clear();
			}
		
			//copy the entries of the given list to our list
			columnTypeDefs.addAll(cds);
		}
	}

   public DrTableModel getTableModel(){
   		return tableModel;
   }
   
   public ArrayList getColsToExclude(){
   		return colsToExclude;
   }
   
   public DefaultTableColumnModel getTableColumnModel() {
	   return columnModel;
   }

   public void setTableColumnModel(DefaultTableColumnModel columnModel) {
	   this.columnModel = columnModel;
   }
   
   /**
    * Reinitializes the model of a large table
    */
   public void refreshModel() {
	   // Only large models are reinitialized; a plain DrTableModel is left untouched.
	   if(tableModel instanceof DrLargeTableModel){
		   ((DrLargeTableModel)tableModel).init();
	   }
   }
   
   public DefaultTableSelectionModel getSelectionModel(){
   	return selModel;
   }
   
   //----------------------------------------------------------------------
   /**
    * Add a new selection to the selections list
    * @param i Integer representing the row to be selected
    */
   public void addSelection(int i) {
      // just keep track of these gor now,
      // we can't set them till we complete the model
      selections.addElement(new Integer(i));
   }

   //----------------------------------------------------------------------
   public void create( CmDataElement element, DrRenderer renderer){
      // Reset on every call, before any early return. A reused table never refills colsToExclude
      // or columnTypeDefs, so they stay empty in that path.
      tableEl = null;
      colsToExclude = new ArrayList();
      columnTypeDefs = new ArrayList();
      if (element instanceof CmTableElement){
         tableEl = (CmTableElement)element;

         DrDescriptor desc = getDescriptor(tableEl);
         if((null == desc)){
            DrLog.log(4, renderer.getUser(),
                  "DrTableCreator.create() the descriptor is null for "+
                  ((CmElement)tableEl).getName() + " something might be wrong");
            
            // Nothing is built here: body, caption and the table fields keep whatever they held
            // before.
            return;
         }else{
            // Links the descriptor back to this creator.
            desc.creator = this;
         }
         DrUtilities.setMyChoiceWidget(tableEl);
         int sr = ((CmListElement)tableEl).getSelectionPolicy();
         // Policies 1 and 2 both become table mode 2; any other value becomes -1.
         switch (sr){
            case 0:
               selectionPolicy = 0;
               break;
            case 1:
            case 2:
               selectionPolicy = 2;
               break;
            default:
               // unknown policy
               selectionPolicy = -1;
               break;
         }

         // Only used when a new table is built; a reused table keeps its own rows per page.
         int optSize=DEFAULT_TABLE_SIZE;
         wTable = getAvailableTable( tableEl);
         if (null != wTable) {
            // A table kept from an earlier render is reused with its own models. The column model,
            // the children and the listener setup below are all skipped.
            tableModel = (DrTableModel)wTable.getModel();
            selModel = (DefaultTableSelectionModel)wTable.getSelectionModel();
            columnModel = (DefaultTableColumnModel)wTable.getColumnModel();
         }else{
            
            if (tableEl.isLargeTable()) {
               tableModel = new DrLargeTableModel(tableEl);
   
               int dataportSize = getDataportSize(tableEl);
   
               // For large tables, zero or negative means the default of 50, capped at the total
               // rows. For example, optimum 80 with 30 total rows gives 30 rows per page.
               optSize = ((CmListElement) tableEl).getOptimumSize();
               if (optSize <= 0) {
                  optSize = DEFAULT_TABLE_SIZE;
               }
               if (optSize > tableEl.getTotalRows())
                  optSize = tableEl.getTotalRows();
               
               ((DrLargeTableModel) tableModel).setDataPortSize(dataportSize);
               
            } else {
               tableModel = new DrTableModel(tableEl);
               // optimum size from the element
               optSize = ((CmListElement) tableEl).getOptimumSize();
               // For plain tables, zero means all rows on one page, and a negative value means the
               // default of 50.
               if (optSize ==0) {
                  // if 0 show all
                  optSize = tableEl.getTotalRows();
               } else if (optSize < 0) {
                  // if negative, go with the default
                  optSize = DEFAULT_TABLE_SIZE;
               }
            }
   
            // Table state events are ignored while columns, rows, state, sorts and filters are set
            // up. They are turned back on at the end of this branch.
            tableModel.setIgnoreTableStateChanged(true);
            // we need a column model
            columnModel = createTableColumnModel( tableEl);
            
            // Hidden when there is no row structure, or when no child of it is shown. The check
            // further down can only turn the header off from here, never back on.
            if (!hasColumnModel || emptyColumnModel) {
               // no usable columns, hide the header
               showHeader = false;
            }
            
            if (hasColumnModel) { // if there is a model
               // wTable is still null at this point, so no selection column is taken off and every
               // column model entry is copied to the table model.
               populateColumnDefs(columnModel, tableModel); // content set from elem 
            }
   
            // getFeatureSet must run after createTableColumnModel, because it reads the per-column
            // sort and filter flags set there.
            wTable = new WTable( tableModel
                  , columnModel
                  , selModel
                  , getFeatureSet(tableEl) );
   
            wTable.setValidationActive(true);
            wTable.setSelectionMode( selectionPolicy);
            // selection model linkage
            selModel = (DefaultTableSelectionModel)wTable.getSelectionModel();
               
            wTable.setRowsPerPage( optSize);
   
            // set cell renderer
            assignTableCellRenderer(wTable, renderer);
   
            // set up toolbar etc
            assignSundrySettings(wTable);
            // descend through children adding data as we go
            // this must be done after the table model is assigned
            // and the tcr is assigned
            recurseChildren(tableEl, renderer);
            
            // Fired once after all children are added, not once per row.
            tableModel.fireTableChanged();
            
        	wTable.getCurrentPage();
   
            // we save and restore a state object
            Object state = renderer.getPersistentObject( tableEl );
            // Restoring the state clears all filters and sorts. The element's own criteria are
            // therefore applied after it, and must stay after it.
            if ((null != state) && (state instanceof EDrTableState)) {
               ((EDrTableState)state).restoreTableState( wTable, tableEl );
            }
            
            setSortsOnTable( tableEl, wTable);
            
            setFiltersOnTable( tableEl, wTable);
            
        	// Queued selections are applied before the listener is attached, so these initial
        	// selections do not reach it. Each queued row is selected as a one-row interval.
        	if(selModel != null) {
        		for(int i=0; i < selections.size(); i++) {
        			int rowToSelect = ((Integer)selections.elementAt(i)).intValue();
        			wTable.setRowSelectionInterval(rowToSelect, rowToSelect);
        		}
        	 
        		// add listener
        		DrTableSelectionListener listener = 
        			new DrTableSelectionListener( tableEl, renderer, wTable);
        		selModel.addListSelectionListener(listener);
        		
        		// And also watch for outside changes to selection arrays
        		desc.addListener(listener);
        	  }
         
         tableModel.setIgnoreTableStateChanged(false);
         }//if(wtable)
         // Runs for both new and reused tables. A header stays on only when a selection column
         // exists or some column has a non-blank header. Blank captions were set to a single
         // space, which trims to empty.
         if (showHeader) {
            // column headings are good
            // selection column ravages this stuff, checked separately
            showHeader = false;
            if (!wTable.selectionColumnExists()) {
               WTableColumn column;
               // no selection column and no column names means off
               for (int i=0; i < columnModel.getColumnCount(); i++) {
                  column = (WTableColumn) columnModel.getColumn(i);
                  if ((column != null) &&
                        (column.getHeaderValue() != null) &&
                        (column.getHeaderValue().toString().trim().length() > 0)) {
                     // turn it on, off it goes
                     showHeader = true;
                     break;
                  }
               }
            } else {
               // selection column ain't gonna be quiet, 
               // turn it on
               showHeader = true;
            }
         }
         wTable.setHeaderVisible(showHeader);
         
         //----------------------------------------------------------------------
         //set the new body and caption
         //----------------------------------------------------------------------
         body = wTable; 
   
         String cText = DrUtilities.getActualCaptionText(tableEl);
   		if(cText != null){
   			// The caption is either a separate text component or a titled layout wrapping the
   			// caption text.
   			if(DrUtilities.isSeperateCaptionNeeded(tableEl))
   				caption = new WTextComponent(cText);
   			else{
                  WTitledLayout tl = new WTitledLayout(cText);
                  caption = tl;
                  tl.setSubheading(isASubheading(tableEl));
   			}
   		}
         
         // sync the model and view
         
   		this.setComponentsEnabled(((CmListElement)tableEl).isEnabled());
   		this.setComponentsVisible(((CmListElement)tableEl).isShown()); 
   		this.setComponentsDescription(((CmDataElement)tableEl).getHintText()); 
   		
      } else {
         // wrong element for a table
         Exception e = new Exception("Trying to create a table with a "
            + ((CmElement)element).getTagName());
         DrLog.log(8, renderer.getUser(),
            "DrTableCreator.create() Error trying to create a table with a "
            + ((CmElement)element).getTagName(), e);
         // The error is also queued on the renderer, so the caller sees it as well as the log.
         renderer.queueListenerException( e);
      }
   }
   //----------------------------------------------------------------------
   /**
    * Create the column model
    * @param tableEl Element for which column defs are desired
    * @returns a DefaultTableColumnModel with any needed defs
    */
   private DefaultTableColumnModel createTableColumnModel( CmTableElement tableEl )
   {
      // we need to process the children of the rowstructure and define the columns
      CmDataElement rowStructure = tableEl.getRowStructure();
      DefaultTableColumnModel colModel = new DefaultTableColumnModel();

      // With no row structure, hasColumnModel is false, so the header is hidden and the table
      // model gets no column definitions.
      if (null != rowStructure) {
         Object a[] =  ((CmDataElement)rowStructure).getLogicalChildren().toArray();
         CmDataElement obj = null;
         DrTableColumn column = null;
         hasColumnModel = true;
         // Cleared by createTableColumn as soon as one shown child is added. If every child is
         // hidden, the model stays empty.
         emptyColumnModel = true;

		// Model indices count only shown children, while colsToExclude holds positions in the row
		// structure. For example, with children A (shown), B (hidden) and C (shown), colsToExclude
		// holds 1 and C gets model index 1.
		int cIndex =0;  //count of non hidden columns for mod id
        for( int i=0; i < a.length; i++){
            obj = (CmDataElement)a[i];
            // we have to keep track of the columns we exclude since the
            // index we get from the user wants to use index of non excluded columns
            //as a valid model index in DRTableModel that's not the case!
            if (!((CmShowable)obj).isShown()) {
               colsToExclude.add(new Integer(i));
            } else {
               column = new DrTableColumn(obj, cIndex);
                  	
               boolean allowSorting=false;
               boolean allowFiltering=false;
               
               //----------------------------------------------------------------------
               //allow it to be overriden at the column level
               //----------------------------------------------------------------------
               allowSorting = tableEl.isAllowSorting();
               String allowS = obj.getStyleProperty("ALLOW-SORTING");
               
               if(allowS != null){
               	// Only the exact value TRUE enables sorting. Any other non-null value turns it off
               	// for this column, even if the table allows sorting. Once set, needSortFeature
               	// stays true for the life of this creator.
               	allowSorting = allowS.equals("TRUE")?true:false;
               	if(allowSorting) needSortFeature = true;
               }
                              
               allowFiltering = tableEl.isAllowFiltering();
               String allowF = obj.getStyleProperty("ALLOW-FILTERING");
               if(allowF != null){
               	// Same rule as sorting: only TRUE enables filtering, and needFilterFeature is
               	// never reset.
               	allowFiltering = allowF.equals("TRUE")?true:false;
               	if(allowFiltering) needFilterFeature = true;
               }
                  	
               createTableColumn(obj, column, allowFiltering, allowSorting);
               colModel.addColumn(column);	
               cIndex++;
            }
                     
         }//for
      }else{
         hasColumnModel=false;
         emptyColumnModel=true;
      }
      return colModel;
   }

	//------------------------------------------------------------------------
	//given a list of filter descriptors return the one for
	//the xtank el's name
	//------------------------------------------------------------------------
	private ColumnFilterDescriptor getFilterForColumn(CmDataElement xtarmEl
												,ColumnFilterDescriptor[] allFilters
										        ){
       ColumnFilterDescriptor fd = null;
		
		if(xtarmEl== null || allFilters== null) return null;
		
		String xtankel_name = ((CmElement)xtarmEl).getName();
		if(xtankel_name == null) return null;
		
        // Returns the first descriptor whose column name equals the element's name. Returns null
        // on any null input or when no name matches.
        for (int i=0; i<allFilters.length; i++) {
		   if(xtankel_name.equals(allFilters[i].getColumnName()) )
		   			return allFilters[i];
		}
		return fd;
   }		   
   
   private ColumnSortDescriptor getSortForColumn(CmDataElement xtarmEl
		   										,ColumnSortDescriptor[] allSorts){
	   ColumnSortDescriptor sd = null;
		
		if(xtarmEl== null || allSorts== null) return null;
		
		String xtankel_name = ((CmElement)xtarmEl).getName();
		if(xtankel_name == null) return null;
		
       // Returns the first matching sort by element name, or null.
       for (int i=0; i<allSorts.length; i++) {
		   if(xtankel_name.equals(allSorts[i].getColumnName()) )
		   			return allSorts[i];
		}
	return sd;
  }		   

   //----------------------------------------------------------------------
   /**
    * sets any sort criteria on the table as defined in the table element
    * @param _tableEl table el MDT/DRE
   * @param _wTable WTable column table 
   */   
   private void setSortsOnTable( CmTableElement _tableEl, WTable _wTable){
   	if(_tableEl== null || _wTable== null) return;
   	ColumnSortDescriptor[] sd = null;
   	
   	try{
   		// If reading the criteria fails, the error is logged and no sort is applied.
   		sd = _tableEl.getSortCriteria();
   	}catch(DataException de){
   		DrLog.log(4,((CmDataElement)_tableEl).getUser(), "DrTableCreator.setSortsOnTable", de);
   		return;
   	}
   		
   	if(sd== null || sd.length ==0) return; 
   	
   	   
   	DefaultTableColumnModel colModel = (DefaultTableColumnModel)_wTable.getColumnModel();
   	DrTableModel tableModel  =(DrTableModel)_wTable.getModel();
   	   	
   	// Sorts are added in descriptor order. Descriptors naming an unknown or unsortable column are
   	// skipped. The index passed is the column's position in the column model.
   	for(int i=0; i<sd.length; i++){
   		ColumnSortDescriptor aSort = sd[i];
   		String colName = aSort.getColumnName();
   		//set this sort criteria on the respective table column
   		if(colName!= null){
   			WTableColumn tableCol = getColumnNamed(tableModel.getColumnDefinitions(), colName );
   			if(tableCol!= null && tableCol.isSortable()){
   				int index = colModel.getColumnIndex(tableCol);
   				_wTable.addSortedColumn(index, aSort.isAscending());
   			}
   		
   		}
   	}	
   }
      
   //----------------------------------------------------------------------
   /**
    * sets any filter criteria on the table as defined in the table element 
    * @param _tableEl
    * @param _wTable
    */
   private void setFiltersOnTable(CmTableElement _tableEl, WTable _wTable){
   	if(_tableEl== null || _wTable== null) return;	
   	ColumnFilterDescriptor[] fd =null;
   	
   	try{
   		fd = _tableEl.getFilterCriteria();
   	}catch(DataException de){
   		DrLog.log(4,((CmDataElement)_tableEl).getUser(),  "DrTableCreator.setFiltersOnTable", de);
   		return;
   	}
   	
   	
   	if(fd== null || fd.length ==0) return; 
   	
   	DefaultTableColumnModel colModel = (DefaultTableColumnModel)_wTable.getColumnModel();
   	DrTableModel tableModel = (DrTableModel)_wTable.getModel();
   	
   	for(int i=0; i<fd.length; i++){
   		ColumnFilterDescriptor aFilter = fd[i];
   		if(aFilter== null) continue;
   		String colName = aFilter.getColumnName();
   		
   		//set this filter criteria on the respective table column
   		if(colName!= null){
   			WTableColumn tableCol = getColumnNamed(tableModel.getColumnDefinitions(), colName );
   			if(tableCol!= null && tableCol.isFilterable()){
   				ITableFilter filter = tableCol.getFilter();
				// Only filters implementing IDrTableFilter can take the descriptor's settings.
				// Other filters are left inactive.
				if(filter instanceof IDrTableFilter){
   					((IDrTableFilter)filter).copySettingsFrom( aFilter );
   					filter.setActive(true);
   					_wTable.setFilterForColumn(filter, colModel.getColumnIndex(tableCol));
				}
   			
			}
   		
   		}
   	}	
   }
   	
   //----------------------------------------------------------------------
   //given the column name return the column from the column array
   //----------------------------------------------------------------------

   private DrTableColumn getColumnNamed(DrTableColumn[] columns, String name){
     	
   	if(columns== null || name== null) return null;
   	
   	DrTableColumn c = null;
   	// A null entry in the array throws inside the loop. The throwable is logged and null is
   	// returned, so later columns are not checked.
   	try{
   		for(int i=0; i<columns.length; i++){
   			c = columns[i];
   			if(name.equals(c.getName()))
   				return c;
   		}
   	
   	}catch(Throwable th){
   		DrLog.log(4,null, "DrTableCreator.getColumnNamed "+name, th);
   	}
   	return null;
   }
   //----------------------------------------------------------------------
   /** 
    * This method handles all aspects of creating the column 
    * for the Table
    *  the TableElement has a known Table container, and defines the column
    * content
    */
   public void createTableColumn(CmDataElement theChild
   								,DrTableColumn column
   								,boolean allowFiltering
   								,boolean allowSorting){
   	
      // we need to extract some info from where we can
      String text = "";
      if (null != theChild) {
         text = DrUtilities.getActualCaptionText(theChild);
         emptyColumnModel = false;
         if ((text != null) && 
             (text.length() > 0)) {
            ((WTableColumn)column).setHeaderValue(text);
         } else {
            ((WTableColumn)column).setHeaderValue(" ");
         }

         //save off the element type
         if(((CmElement)theChild).getType()>-1){
         	
         	// Types are stored by model index. An index inside the list overwrites its entry, an
         	// index equal to the size appends, and any larger index is not stored. Negative types
         	// are never recorded.
         	if(((WTableColumn)column).getModelIndex() < columnTypeDefs.size() ){
         		columnTypeDefs.set(((WTableColumn)column).getModelIndex(), new Integer(((CmElement)theChild).getType()));	
         	}else if(((WTableColumn)column).getModelIndex() == columnTypeDefs.size() ){
         		columnTypeDefs.add(new Integer(((CmElement)theChild).getType()));
         	}
         }
         
         ((WTableColumn)column).setFilterable(false);
         ((WTableColumn)column).setSortable(false);
         
         int typeInt = ((CmElement)theChild).getType();

         //pick the comparator and filter (if applicable) by element type
         switch( typeInt ){  
			
			// Only cases 25 and 29 get a filter; the other listed types can only be sorted.
			case 25:
				if(allowSorting){
					((WTableColumn)column).setComparator(stringComparator);
					((WTableColumn)column).setSortable(true);
				}
				if(allowFiltering){
					((WTableColumn)column).setFilterable(true);
					((WTableColumn)column).setFilter(new DrStringFilter(column, null));	
				}
				break;
			case 26:
				if(allowSorting){
					((WTableColumn)column).setComparator(numberComparator);
					((WTableColumn)column).setSortable(true);
				}
				break;
			case 27:
				if(allowSorting){
					((WTableColumn)column).setComparator(dateTimeComparator);
					((WTableColumn)column).setSortable(true);
				}	
				break;
			case 28:
				if(allowSorting){
					((WTableColumn)column).setComparator(dateTimeComparator);
					((WTableColumn)column).setSortable(true);
				}
				
				break;
			case 29:
				if(allowSorting){
					((WTableColumn)column).setComparator(booleanComparator);
					((WTableColumn)column).setSortable(true);
				}
							
				if(allowFiltering){
					((WTableColumn)column).setFilterable(true);
					((WTableColumn)column).setFilter(new DrBooleanFilter(column, null));	
				}
				break;
			case 30:
				if(allowSorting){
					((WTableColumn)column).setComparator(audioImageComparator);
					((WTableColumn)column).setSortable(true);
				}
				break;
			case 31:
				if(allowSorting){
					((WTableColumn)column).setComparator(audioImageComparator);
					((WTableColumn)column).setSortable(true);
				}
				break;
		}
     
      }else{
     	((WTableColumn)column).setHeaderValue(" ");
      }
   }

   //----------------------------------------------------------------------
   /**
    *  Passes the column definitions of the column model to the table model
    */
   private void populateColumnDefs (  DefaultTableColumnModel cModel
                           , DrTableModel       tModel){

         // handle the selection column here
         int startX = 0;
         int len = cModel.getColumnCount();
         // When a selection column exists, it takes the first position and is not passed to the
         // table model as a column definition.
         if ((wTable != null) && wTable.selectionColumnExists()) {
            startX++;
            len--;
         }
        
         DrTableColumn cols[] =   new DrTableColumn[len];
         for (int i=startX; i < len; i++) {
             cols[i]=(DrTableColumn)cModel.getColumn( i);
         }
         tModel.setColumnDefinitions( cols);
   }
// caption is set above
   public void setCaptionImageSource( CmDataElement theChild, String choice){
   }
   
   // caption is above
   public void setCaptionAudioSource( CmDataElement theChild, String choice){
   }
   
   private WTable getAvailableTable (CmTableElement tEl){
      // we may have either an existing element
      Object obj = ((DrRenderer)((CmDataElement)tEl).getRenderer())
         .getPersistentObject( tEl);
      // Only a WTable is reused here. Any other persistent object, such as a saved EDrTableState,
      // makes create() build a new table.
      if ((null != obj) && (obj instanceof WTable)) {
         return (WTable)obj;
      } else {
         return null;
      }
   }

   
   //--------------------------------------------------------------------
   //Assign our custom cell renderer to the table to handle ui specific 
   //rendering..
   private void assignTableCellRenderer(WTable _wTable, DrRenderer _renderer){
   		try{	
   			// Every cell value type (Object.class) is drawn by DrTableCellRenderer. If setup
   			// fails, the error is logged and queued, and the table is still built.
   			Class cellRenderer = new DrTableCellRenderer().getClass();
   			DefaultCell defaultCell = new DefaultCell();
   			RendererInfo rendererInfo = new RendererInfo(RendererInfo.HTML_ALL);
   			_wTable.setClassRenderer(Object.class, cellRenderer, defaultCell,  rendererInfo);
   		}catch(Exception ie){
   			DrLog.log(8, _renderer.getUser(), "DrTableCreator.create()", ie);
   			_renderer.queueListenerException(ie);
   		}
   }

   private void assignSundrySettings(WTable _wTable)
   {
		if(_wTable!= null){
		   _wTable.setToolbarVisible( true);
		   _wTable.setFooterVisible( true);
		   
		}
	}

   //----------------------------------------------------------------------
   /**
    * Get the feature set for the table.
    *	Filtering and sorting are dropped unless the table or one of its
    *  columns allows them, and selection is dropped unless the element
    *  notifies selections.
    * @param tEl real table element
    */	
   private int getFeatureSet(CmTableElement tEl){
      // All eight feature bits start on. If the table allows neither filtering nor sorting, no
      // column overrides either, and selection is not notified, the result is 255 & ~2 & ~1 &
      // ~0x20 = 220.
      int defaultFeatureSet = 255;
   	int fSet = defaultFeatureSet;
   	
   	if(!tEl.isAllowFiltering() && !needFilterFeature)
   		fSet &=~2;
   		
      if(!tEl.isAllowSorting() && !needSortFeature)
      	fSet &=~1;
      
      if(!((CmListElement)tEl).isNotifySelection()){
      	fSet &=~0x20;
      }				    
   	
   	return fSet;
   }

   public void destroy(){
   	
   	//----------------------------------------------------------------------
   	//save the table state for a later restore
   	//----------------------------------------------------------------------
   	if(tableEl!= null){
   		DrRenderer r = (DrRenderer)((CmDataElement)tableEl).getRenderer();
   		// State is only saved while the renderer is still live, and it must be saved before
   		// super.destroy() and before wTable is set to null.
   		if(r!= null && r.isDisposed()== false){
		   	Object persistentObject = r.getPersistentObject(tableEl);
		   	// An existing state object is updated in place. If there is none, a new one is stored.
		   	// If some other object is stored under the element, nothing is saved.
		   	if(persistentObject!= null 
		   		&& persistentObject instanceof EDrTableState){
		       	EDrTableState eTableState = (EDrTableState)persistentObject;
		       	eTableState.saveTableState(wTable, tableEl);
		    }else if(persistentObject== null ){
		    		EDrTableState ets = new DrTableCreator.EDrTableState();
		    		ets.saveTableState(wTable, tableEl);
		    		r.putPersistentObject(tableEl,ets);
		    
		    }
   		}
   	}
   	
   	
   	super.destroy();
   	
   	tableModel = null;
   	columnModel = null;
   	selModel = null;
   	wTable= null;
   	
   	if(columnTypeDefs != null){
   		columnTypeDefs.clear();
   		columnTypeDefs= null;
   	}
   	
   	if(colsToExclude != null){
   		colsToExclude.clear();
   		colsToExclude = null;
   	}
   	
   	if ( selections != null)
	{	selections.clear();
	    selections = null;
   	}
   		
   }
   
   //------------------------------------------------------------------------
   // Size of the large table dataport, three times the optimum size
   public static final int getDataportSize (CmTableElement tEl)
   {
	   if ( tEl == null )
		return -1;
      // Three times the optimum size. For example, 20 gives 60. Zero, a negative value, or a
      // product that overflows to a negative int gives 150. A null element gives -1.
      int dataportSize = ((CmListElement) tEl).getOptimumSize() * 3;
      if (dataportSize <= 0) {
         dataportSize     = DEFAULT_DATAPORT_SIZE;
      }
      return dataportSize;
   }
   
   //--------------------------------------------------------------------
   /**
    *	holds the state of the table so we can pick up where we're left off
    *	when the vie component is sleep/awake
   */	
   public class EDrTableState{

  		//----------------------------------------------------------------------
   		//the state flags
   		//----------------------------------------------------------------------
   		private boolean collapsed=false;
   		private boolean filterRowVisible=true;
		private boolean headerVisible=true;
		private boolean footerVisible=true;
		private boolean toolbarVisible=true;
		
		//----------------------------------------------------------------------
		//which page are we on
		//----------------------------------------------------------------------
   		private int currentPage=0;
   		
   		/**
   		 * Stays -1 unless a selection column was found when saving. The restore only checks
   		 * whether it is 0 or more.
   		 */
   		private int selectionColumnSortedColumnIndex = -1; 
   		private boolean isSelectionColumnAscending = true;
		private Object selectionColumnFilterObject = null;
		private boolean isSelectionFilterActive = false;
   				
   		public EDrTableState(){}
   		
   		//----------------------------------------------------------------------
   		//save the state of the relevant parts of the table
   		//----------------------------------------------------------------------
   		public void saveTableState(WTable wTable, CmTableElement tEl){

   			if(wTable== null) return;
   				
   			collapsed = wTable.isCollapsed();
			filterRowVisible= wTable.isFilterRowVisible();
			footerVisible = wTable.isFooterVisible();
			headerVisible = wTable.isHeaderVisible();
			toolbarVisible= wTable.isToolbarVisible();
   			
   			currentPage = wTable.getCurrentPage();
   			//----------------------------------------------------------------------
   			//let's save the filters and sorts back to the data definition
   			//----------------------------------------------------------------------
   			DrTableModel tm = (DrTableModel)wTable.getModel();
   			// Filters and sorts are written back to the data definition, so setSortsOnTable and
   			// setFiltersOnTable can read them on the next create(). A failed write is logged, and
   			// the visual flags are kept anyway.
   			if(tm!= null && tEl != null){
   				ColumnFilterDescriptor[] filters = tm.buildFilterCriteria(wTable );
   				ColumnSortDescriptor[] sorts = tm.buildSortCriteria(wTable );
				
				
				try{
					DataDefinition aDataDef = ((CmDataElement)tEl).getRenderer().getDataDefinition();
					aDataDef.setFilterCriteria(tEl, filters);
					aDataDef.setSortCriteria(tEl, sorts);
					
				}catch(DataException de){
					DrLog.log(4,null, "DrTableCreator.saveTableState", de);
				}
   			}
   			
   			if(wTable.selectionColumnExists()){
   				DefaultTableColumnModel cModel = (DefaultTableColumnModel)wTable.getColumnModel();
   				WTableColumn tc = (WTableColumn)cModel.getColumn(0);
   				// Column 0 is taken as the selection column only when its model index is
   				// Integer.MAX_VALUE.
   				if(tc.getModelIndex() == Integer.MAX_VALUE){
   					
   					selectionColumnSortedColumnIndex = wTable.getSortedColumnIndex(0); 
  			 		isSelectionColumnAscending = tc.isSortedAscending();
   						
   						
					//now filters
					ITableFilter filters = tc.getFilter();
					if(filters== null){
						selectionColumnFilterObject = null;
						isSelectionFilterActive =false;
					}else{
						selectionColumnFilterObject = filters.getObjectValue();
						isSelectionFilterActive = filters.isActive();
                    	
                    }					
   				}
   			}
   		}
   		
   		public void restoreTableState(WTable wTable
   							         ,CmTableElement tEl){
   			
   			if(wTable== null) return;
   			
   			wTable.setCollapsed(collapsed);
			wTable.setFilterRowVisible(filterRowVisible);
			wTable.setFooterVisible(footerVisible);
			wTable.setHeaderVisible(headerVisible);
			wTable.setToolbarVisible(toolbarVisible);
   			
   			// For a large table whose data window starts again at row 0, a saved page above 0 is
   			// reset to 0. The saved value is overwritten as well.
   			if(tEl != null && tEl.isLargeTable() && currentPage >0){
   				try{
   					int dataStartRow = tEl.getLargeTableStartRow();
   					if(dataStartRow== 0){
   						currentPage=0;
   					}
   				}catch(DataException de){
   					DrLog.log(4,((CmDataElement)tEl).getUser() 
									,"DrTableCreator.restoreTableState, error getting LargeTableStartRow"
									,de);
   				}
   			}
   			wTable.setCurrentPage(currentPage);
   			
   			//------------------------------------------------------------------------
   			//start from a clean filter and sort state
   			//------------------------------------------------------------------------
   			wTable.clearAllFilters();
   			wTable.clearSortedColumns();
   			
   			
    		if(wTable.selectionColumnExists()){
   				DefaultTableColumnModel cModel = (DefaultTableColumnModel)wTable.getColumnModel();
   				WTableColumn tc = (WTableColumn)cModel.getColumn(0);
   				if(tc.getModelIndex() == Integer.MAX_VALUE){
   					// Only whether the selection column was sorted is restored; it is always
   					// sorted as column 0.
   					if(selectionColumnSortedColumnIndex>=0){
   						wTable.setSortedColumn(0, isSelectionColumnAscending);
   					}
					if(selectionColumnFilterObject != null){
						// Assumes column 0 already has a filter whenever a filter value was saved.
						ITableFilter filter = wTable.getFilterForColumn(0);
						filter.setObjectValue(selectionColumnFilterObject);
						filter.setActive(isSelectionFilterActive);
                    	wTable.setFilterForColumn(filter, 0);
 					}					
  				}
   			}
   		}
   		
   }
}
