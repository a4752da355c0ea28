package com.ibm.mdr.model;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataException;
import com.ibm.aui.RendererTableDataEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.components.table.ITableModelExtensions;
import com.ibm.ps.wcl.components.table.WTable;

import java.util.Vector;

/**
 * This class extends DrTableModel for large tables: it holds only a window
 * (the data port) of the table's rows and asks the renderer for other rows
 * when the user pages, sorts or filters.
 */
public class DrLargeTableModel extends DrTableModel implements ITableModelExtensions {

  private static final   String      CLAS                   = "DrLargeTableModel";  //$NON-NLS-1$
  public static final String COPYRIGHT = "(C) Copyright Sample Works 2000-2002";  //$NON-NLS-1$

  private static final boolean DEBUG = false;

  /**
   * dataPort holds only the fetched window of rows. dataPortOffset is the absolute table row of
   * its first entry, so absolute row r is stored at index r - dataPortOffset.
   */
  private java.util.Vector     dataPort         = null;
  private int                  dataPortOffset   = 0;
  /**
   * dataPortSize stays 0 until setDataPortSize is called, and while it is 0 addRow stores nothing.
   */
  private int                  dataPortSize     = 0;

  private DrRenderer renderer =  null;



  /**
   * Instantiates a DrLargeTableModel.
   */
  public DrLargeTableModel(CmTableElement tableElement) {
    super(tableElement);
    // The renderer comes from the table element and is dereferenced by every later data request
    // and log call.
    renderer = (DrRenderer)((CmDataElement)super.tableElement).getRenderer();
    init();
  }

  /**
   * Discards all fetched rows and re-reads the start row from the element. A negative start row is
   * clamped to 0, and a DataException keeps the previous offset.
   */
  public void init() {
    dataPort = new java.util.Vector();
    try {
      dataPortOffset = super.tableElement.getLargeTableStartRow();
      if (dataPortOffset < 0) dataPortOffset = 0;
    } catch (DataException e) {
      DrLog.log(4, null, CLAS+".init:", e);
    }
  }

  /**
   *  Sets the size of the largeTable data port (in rows)
   */
  public void setDataPortSize(int newSize) {
    // Sizes below 1 are logged and ignored, so the current size and data port are kept.
    if (newSize < 1) {
      DrLog.log(8, null,CLAS+".setDataPortSize: dataPort must be of size atleast 1 or more");
      return;
    }
    dataPortSize = newSize;
    // Changing the size empties the data port, so rows must be added again after this call.
    init();
  }

  /**
   * @return  The size of the largeTable data port (in rows)
   */
  public int getDataPortSize() {
    return dataPortSize;
  }

  /**
   *  Returns the table's total filtered row count, falling back to its total
   *  row count when that value is negative or not available.
   */
  public int getViewRowCount() {
    if (super.tableElement == null) return 0;
    int startingRow = 0;
    int totalRows = 0;
    // use the table TOTALROWS specific attribute, if available.
    try {
      // A negative filtered total is read as not set. An element that throws DataException here
      // also falls back to getTotalRows.
      totalRows =super.tableElement.getLargeTableTotalFilteredRows();
      if (totalRows < 0) totalRows = super.tableElement.getTotalRows();
    } catch (DataException e) {
      if (IDrDefines.ISDIAGMON) {
        DrLog.log(6, ((CmDataElement)super.tableElement).getUser(),
          CLAS+".getRowCount(), not a large table!");
      }
      totalRows = super.tableElement.getTotalRows();
    }
    return totalRows;
  }

  /**
   * Answers the value at the specified indices; if the indices are considered a valid cell location within
   * the data port, the value stored there is retrieved, otherwise NULL is returned.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // rowCount is refreshed from the element's total row count, not from the number of rows held
    // in the data port.
    super.rowCount = getTotalRows();
    if ((rowIndex > super.rowCount)  || (columnIndex > super.columnDefinitions.length)) {
      DrLog.log(4, renderer.getUser(),CLAS+".getValueAt: rowIndex "+rowIndex+" is invalid");
      return (Object)null;
    }
    try {
      // Row indices are absolute, and subtracting the offset maps them into the data port. With
      // offset 100, row 105 reads entry 5. A row before the offset or past the fetched rows
      // throws; the exception is logged, queued on the renderer and answered with null.
      Vector row = (Vector)dataPort.elementAt(rowIndex - dataPortOffset);
      if (row != null) {
        if (row.size() > columnIndex){
          return (Object)row.elementAt(columnIndex);
        } else {
          return null;
        }
      } else {
        return null;
      }
    } catch (Exception foo) {
      DrLog.log(4, renderer.getUser(),CLAS+".getValueAt: rowIndex "+rowIndex+" is invalid", foo);
      renderer.queueListenerException(foo);
      return (Object)null;
    }
  }

  /**
   * refreshes the dataPort, keeping the desired row as centered as possible
   */
  private void refreshDataPort(int desiredRow, boolean checkDataPort) {
    // The window is centred on the desired row: with dataPortSize 50 and desiredRow 120 the
    // request starts at row 95. Starts below 0 clamp to 0, and near the end the start is pulled
    // back to rowCount - dataPortSize.
    int ideaStartingRow = desiredRow - (dataPortSize/2);

    if (ideaStartingRow < 0) {
      ideaStartingRow = 0;
    } else if (ideaStartingRow + dataPort.size() > super.rowCount){
      ideaStartingRow = super.rowCount - dataPortSize;
    }

    String target = ((CmListElement)super.tableElement).getBinding();

    RendererTableDataEvent tabDataEvent = new RendererTableDataEvent(renderer,super.tableElement,target,null, false, ideaStartingRow, dataPortSize);

    // The request is only queued here. The offset is then re-read from the element; if that read
    // fails, the old offset is kept.
    renderer.setSubmitType(1);
    renderer.queueRendererEvent(tabDataEvent,4);
    try {
        dataPortOffset =  super.tableElement.getLargeTableStartRow();
    } catch (Exception ee) {
      DrLog.log(4, renderer.getUser(),CLAS+".refreshDataPort: error retrieving dataPortOffset", ee);
    }
  }
  /**
   * Adds the rows to the model.
   */
  public int addRow(Vector row) {
    // Rows beyond dataPortSize are dropped without notice. The return value is the last data port
    // position, not the added row's; it is -1 when dataPortSize is 0.
    if (dataPort.size() < dataPortSize) dataPort.addElement(row);
    return dataPort.size()-1;
  }



  /**
   *  Since we are only placing rows in the dataPort that are equal to dataPortSize,
   *  all JTable row indices are equal to the dataPort indices.
   */
  public int getModelRowIndex(int viewRowIndex) {
    return viewRowIndex;
  }

  /**
   *  Since we are only placing rows in the dataPort that are equal to dataPortSize,
   *  all JTable row indices are equal to the dataPort indices.
   */
  public int getViewRowIndex(int modelRowIndex) {
    return modelRowIndex;
  }

  /**
   * Returns the Model's row count; not to be confused with getViewRowCount that will
   * be used as a bounds check for JTable dataport operations.
   */
  public int getTotalRows() {
    return super.tableElement.getTotalRows();
  }

  /**
   * TableStateChanged processes an event received from the UI and takes the
   * appropriate action(s) to resolve the event.
   */
  public void tableStateChanged(int stateID, WTable sourceTable) {

    // While this flag is set, UI state changes cause no data requests.
    if (this.ignoreTableStateChanged) return;

    if (sourceTable == null) {
      DrLog.log(4, renderer.getUser(),CLAS + ".tableStateChanged called with null table and stateID "+stateID);
      return;
    }
    // State 1 runs the sort handler, 2 the filter handler and 3 the page handler. Any other state
    // is only logged under diagnostic monitoring.
    switch (stateID) {
      case 1: {
        handleSortChange(sourceTable);
        break;
      }
      case 2: {
        handleFilterChange(sourceTable);
        break;
      }
      case 3: {
        handlePageChange(sourceTable);
        break;
      }
      default: {
        if (IDrDefines.ISDIAGMON) {
          DrLog.log(6, renderer.getUser(),CLAS + ".tableStateChanged() received unknown stateID "+stateID);
        }
        break;
      }
    }

  }

  /**
   * Pages are counted from 0 here: page 2 with 25 rows per page covers rows 50 to 74.
   */
  protected void handlePageChange(WTable sourceTable) {

    int currentPage = sourceTable.getCurrentPage();
    int rowsPerPage = sourceTable.getRowsPerPage();

    int viewPortStart = dataPortOffset;
    int viewPortEnd = (dataPortOffset + dataPortSize) - 1;

    int desiredRowStart = currentPage * rowsPerPage;
    int desiredRowEnd = (desiredRowStart + rowsPerPage) - 1;

    // only request new rows when the page is not fully inside the data port
    if (desiredRowStart < viewPortStart) {
       // Pages before the window and pages running past its end both recentre on the page's first
       // row. With offset 100 and size 50 the window covers rows 100 to 149, so a page of rows 140
       // to 164 triggers a refresh.
       refreshDataPort(desiredRowStart, false);
    } else if (desiredRowEnd > viewPortEnd) {
      refreshDataPort(desiredRowStart, true);
    }
  }

  protected void handleFilterChange(WTable sourceTable) {
    try {
      ColumnFilterDescriptor[] filters = buildFilterCriteria(sourceTable);
      // The criteria are stored on the data definition before the request is queued, so the same
      // offset and size are fetched under the new filter. Any Throwable is logged and swallowed,
      // and then no reload is queued.
      this.renderer.getDataDefinition().setFilterCriteria(super.tableElement, filters);
      String target = ((CmListElement)super.tableElement).getBinding();
      RendererTableDataEvent tabDataEvent = new RendererTableDataEvent(renderer,super.tableElement,target, null,false, dataPortOffset, dataPortSize);
      this.renderer.setSubmitType(1);
      renderer.queueRendererEvent(tabDataEvent,4);
    } catch (Throwable e) {
      DrLog.log(4, renderer.getUser(),CLAS + ".handleFilterChange()", e);
    }
  }

  protected  void handleSortChange(WTable sourceTable) {
    try {
      ColumnSortDescriptor[] sorts = buildSortCriteria(sourceTable);
      // Same order as the filter case: store the sort criteria, then queue a reload of the current
      // window. A Throwable is logged and no reload is queued.
      this.renderer.getDataDefinition().setSortCriteria(super.tableElement, sorts);
      String target = ((CmListElement)super.tableElement).getBinding();
      RendererTableDataEvent tabDataEvent = new RendererTableDataEvent(renderer,super.tableElement,target, null,false, dataPortOffset, dataPortSize);
      this.renderer.setSubmitType(1);
      renderer.queueRendererEvent(tabDataEvent,4);
    } catch (Throwable e) {
      DrLog.log(4, renderer.getUser(),CLAS + ".handleSortChange()", e);
    }
  }

}
