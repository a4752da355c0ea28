/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.WTable (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableModel;

import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.DefaultCell;
import com.ibm.ps.wcl.core.renderer.RendererInfo;

/**
 * A table over a Swing TableModel, shown page by page, with a column model, a
 * row selection model, sortable and filterable columns, a header, a footer, a
 * toolbar with user actions and a filter row. When the feature set has
 * FEATURE_SELECTION and the selection mode is not NO_SELECTION, the table puts
 * a selection column (model index Integer.MAX_VALUE, with a Boolean filter) at
 * position 0 of the column model. Changes of the sorted columns, the filters
 * and the page are reported to a model that implements ITableModelExtensions.
 */
public class WTable extends WComponent {

    /** Type number of WTable. */
    public static final int WTABLE_TYPE = 230;

    /** Feature bit: the user may sort the table. */
    public static final int FEATURE_SORT = 0x01;
    /** Feature bit: the user may filter the table. */
    public static final int FEATURE_FILTER = 0x02;
    /** Feature bit: the user may select rows (the table shows a selection column). */
    public static final int FEATURE_SELECTION = 0x20;

    /** Selection mode: rows cannot be selected. */
    public static final int NO_SELECTION = -1;

    /** Model index of the selection column. */
    public static final int SELECTION_COLUMN_MODEL_INDEX = Integer.MAX_VALUE;

    /** The rows. */
    private TableModel model;
    /** The columns shown. */
    private DefaultTableColumnModel columnModel;
    /** The selected rows. */
    private DefaultTableSelectionModel selectionModel;
    /** Feature bits (FEATURE_*). */
    private int iFeatures;
    /** The selection mode: a ListSelectionModel mode or NO_SELECTION. */
    private int iSelectionMode;
    /** The selection column while there is one, else null. */
    private WTableColumn selectionColumn;
    /** The sorted columns, most significant first (WTableColumn). */
    private Vector sortedColumns = new Vector();
    /** The current page, counted from 0. */
    private int iCurrentPage = 0;
    /** Rows on a page; 0 shows all rows on one page. */
    private int iRowsPerPage = 0;
    /** Whether the column headings are shown. */
    private boolean bHeaderVisible = true;
    /** Whether the footer (page navigation) is shown. */
    private boolean bFooterVisible = true;
    /** Whether the toolbar is shown. */
    private boolean bToolbarVisible = true;
    /** Whether the filter row is shown. */
    private boolean bFilterRowVisible = true;
    /** Whether the table body is collapsed (hidden). */
    private boolean bCollapsed = false;
    /** Whether the form is validated before a command of the table runs. */
    private boolean bValidationActive = false;
    /** Cell renderers by cell value class: Class to ClassRenderer. */
    private Hashtable classRenderers = new Hashtable();
    /** The user actions, in order (UserAction). */
    private Vector userActions = new Vector();

    /**
     * Creates a table.
     * @param newModel the rows
     * @param newColumnModel the columns shown (a new empty one when null)
     * @param newSelectionModel the selected rows (a new one when null)
     * @param iNewFeatures the feature bits (FEATURE_*)
     */
    public WTable(TableModel newModel, DefaultTableColumnModel newColumnModel,
                  DefaultTableSelectionModel newSelectionModel, int iNewFeatures) {
        model = newModel;
        columnModel = newColumnModel != null ? newColumnModel : new DefaultTableColumnModel();
        selectionModel = newSelectionModel != null ? newSelectionModel : new DefaultTableSelectionModel();
        iFeatures = iNewFeatures;
        iSelectionMode = selectionModel.getSelectionMode();
        updateSelectionColumn();
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WTABLE_TYPE || super.isOfType(iType);
    }

    /** Returns the table model. */
    public TableModel getModel() {
        return model;
    }

    /** Returns the column model. */
    public DefaultTableColumnModel getColumnModel() {
        return columnModel;
    }

    /** Returns the row selection model. */
    public DefaultTableSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** Answers whether the given feature bits are all set. */
    public boolean isFeatureEnabled(int iFeature) {
        return (iFeatures & iFeature) == iFeature;
    }

    // ---------------------------------------------------------------- selection

    /** Returns the selection mode: a ListSelectionModel mode or NO_SELECTION. */
    public int getSelectionMode() {
        return iSelectionMode;
    }

    /**
     * Sets the selection mode: ListSelectionModel.SINGLE_SELECTION (0),
     * SINGLE_INTERVAL_SELECTION (1), MULTIPLE_INTERVAL_SELECTION (2), or
     * NO_SELECTION (any negative value, which also clears the selection).
     */
    public void setSelectionMode(int iMode) {
        if (iMode < 0) {
            iSelectionMode = NO_SELECTION;
            selectionModel.clearSelection();
        } else {
            selectionModel.setSelectionMode(iMode);
            iSelectionMode = iMode;
        }
        updateSelectionColumn();
    }

    /** Selects the rows from iFirst to iLast (both included), replacing the selection. */
    public void setRowSelectionInterval(int iFirst, int iLast) {
        selectionModel.setSelectionInterval(iFirst, iLast);
    }

    /** Answers whether the table has a selection column at position 0 of its column model. */
    public boolean selectionColumnExists() {
        return selectionColumn != null;
    }

    /** Adds or removes the selection column to match the features and the selection mode. */
    private void updateSelectionColumn() {
        boolean bWanted = isFeatureEnabled(FEATURE_SELECTION) && iSelectionMode != NO_SELECTION;
        if (bWanted && selectionColumn == null) {
            selectionColumn = new WTableColumn(SELECTION_COLUMN_MODEL_INDEX);
            selectionColumn.setHeaderValue("");
            selectionColumn.setSortable(isFeatureEnabled(FEATURE_SORT));
            selectionColumn.setFilterable(isFeatureEnabled(FEATURE_FILTER));
            selectionColumn.setFilter(new DefaultTableBooleanFilter());
            columnModel.insertColumn(selectionColumn, 0);
        } else if (!bWanted && selectionColumn != null) {
            columnModel.removeColumn(selectionColumn);
            sortedColumns.removeElement(selectionColumn);
            selectionColumn = null;
        }
    }

    // ---------------------------------------------------------------- sorting

    /** Makes the column at the given position the only sorted column. */
    public void setSortedColumn(int iColumn, boolean bAscending) {
        WTableColumn column = columnModel.getColumn(iColumn);
        sortedColumns.removeAllElements();
        column.setSortedAscending(bAscending);
        sortedColumns.addElement(column);
        fireTableStateChanged(ITableModelExtensions.SORT_STATE_CHANGED);
    }

    /** Adds the column at the given position as the least significant sorted column. */
    public void addSortedColumn(int iColumn, boolean bAscending) {
        WTableColumn column = columnModel.getColumn(iColumn);
        sortedColumns.removeElement(column);
        column.setSortedAscending(bAscending);
        sortedColumns.addElement(column);
        fireTableStateChanged(ITableModelExtensions.SORT_STATE_CHANGED);
    }

    /** Sorts by no column. */
    public void clearSortedColumns() {
        sortedColumns.removeAllElements();
        fireTableStateChanged(ITableModelExtensions.SORT_STATE_CHANGED);
    }

    /** Returns the sorted columns, most significant first (empty when none). */
    public WTableColumn[] getSortedColumns() {
        WTableColumn[] aColumns = new WTableColumn[sortedColumns.size()];
        sortedColumns.copyInto(aColumns);
        return aColumns;
    }

    /** Returns the rank (0 = most significant) of the column at the given position among the sorted columns, -1 when it is not sorted. */
    public int getSortedColumnIndex(int iColumn) {
        return sortedColumns.indexOf(columnModel.getColumn(iColumn));
    }

    // ---------------------------------------------------------------- filtering

    /** Sets the filter of the column at the given position. */
    public void setFilterForColumn(ITableFilter filter, int iColumn) {
        columnModel.getColumn(iColumn).setFilter(filter);
        fireTableStateChanged(ITableModelExtensions.FILTER_STATE_CHANGED);
    }

    /** Returns the filter of the column at the given position, may be null. */
    public ITableFilter getFilterForColumn(int iColumn) {
        return columnModel.getColumn(iColumn).getFilter();
    }

    /** Makes every column's filter inactive (the filters stay on their columns). */
    public void clearAllFilters() {
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            ITableFilter filter = columnModel.getColumn(i).getFilter();
            if (filter != null) {
                filter.setActive(false);
            }
        }
        fireTableStateChanged(ITableModelExtensions.FILTER_STATE_CHANGED);
    }

    /** Returns the columns whose filter is active, in display order (empty when none). */
    public WTableColumn[] getFilteredColumns() {
        Vector filtered = new Vector();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            WTableColumn column = columnModel.getColumn(i);
            if (column.getFilter() != null && column.getFilter().isActive()) {
                filtered.addElement(column);
            }
        }
        WTableColumn[] aColumns = new WTableColumn[filtered.size()];
        filtered.copyInto(aColumns);
        return aColumns;
    }

    // ---------------------------------------------------------------- paging

    /** Returns the current page, counted from 0. */
    public int getCurrentPage() {
        return iCurrentPage;
    }

    /** Sets the current page, counted from 0. */
    public void setCurrentPage(int iPage) {
        if (iPage < 0) {
            throw new IllegalArgumentException("WTable.setCurrentPage: " + iPage);
        }
        iCurrentPage = iPage;
        fireTableStateChanged(ITableModelExtensions.PAGE_STATE_CHANGED);
    }

    /** Returns the number of rows on a page; 0 means all rows on one page. */
    public int getRowsPerPage() {
        return iRowsPerPage;
    }

    /** Sets the number of rows on a page; 0 shows all rows on one page. */
    public void setRowsPerPage(int iRows) {
        if (iRows < 0) {
            throw new IllegalArgumentException("WTable.setRowsPerPage: " + iRows);
        }
        iRowsPerPage = iRows;
    }

    // ---------------------------------------------------------------- parts shown

    /** Answers whether the column headings are shown. */
    public boolean isHeaderVisible() {
        return bHeaderVisible;
    }

    /** Shows or hides the column headings. */
    public void setHeaderVisible(boolean bFlag) {
        bHeaderVisible = bFlag;
    }

    /** Answers whether the footer is shown. */
    public boolean isFooterVisible() {
        return bFooterVisible;
    }

    /** Shows or hides the footer. */
    public void setFooterVisible(boolean bFlag) {
        bFooterVisible = bFlag;
    }

    /** Answers whether the toolbar is shown. */
    public boolean isToolbarVisible() {
        return bToolbarVisible;
    }

    /** Shows or hides the toolbar. */
    public void setToolbarVisible(boolean bFlag) {
        bToolbarVisible = bFlag;
    }

    /** Answers whether the filter row is shown. */
    public boolean isFilterRowVisible() {
        return bFilterRowVisible;
    }

    /** Shows or hides the filter row. */
    public void setFilterRowVisible(boolean bFlag) {
        bFilterRowVisible = bFlag;
    }

    /** Answers whether the table body is collapsed. */
    public boolean isCollapsed() {
        return bCollapsed;
    }

    /** Collapses or expands the table body. */
    public void setCollapsed(boolean bFlag) {
        bCollapsed = bFlag;
    }

    /** Answers whether the form is validated before a command of the table runs. */
    public boolean isValidationActive() {
        return bValidationActive;
    }

    /** Sets whether the form is validated before a command of the table runs. */
    public void setValidationActive(boolean bFlag) {
        bValidationActive = bFlag;
    }

    // ---------------------------------------------------------------- cells and actions

    /**
     * Registers how cells whose value is of a class are written.
     * @param valueClass the class of the cell values (Object.class for all)
     * @param cellRendererClass the ICellRenderer class instantiated to write the cells
     * @param prototypeCell the cell the renderer fills for each value
     * @param rendererInfo the markup the renderer writes
     */
    public void setClassRenderer(Class valueClass, Class cellRendererClass, DefaultCell prototypeCell,
                                 RendererInfo rendererInfo) {
        if (valueClass == null) {
            throw new IllegalArgumentException("WTable.setClassRenderer: null value class");
        }
        classRenderers.put(valueClass, new ClassRenderer(cellRendererClass, prototypeCell, rendererInfo));
    }

    /**
     * Adds a user action of the table: pressing it sends a CommandEvent with
     * the command name to the listener.
     * @param sText the text shown for the action
     * @param sCommandName the command name of the action
     * @param sActionType the kind of action (for instance "WTABLE_ACTION_ITEM")
     * @param listener the listener that runs the command
     */
    public void addUserAction(String sText, String sCommandName, String sActionType, ICommandListener listener) {
        userActions.addElement(new UserAction(sText, sCommandName, sActionType, listener));
    }

    /** Reports a change of the sort, filter or page state to a model implementing ITableModelExtensions. */
    private void fireTableStateChanged(int iStateID) {
        if (model instanceof ITableModelExtensions) {
            ((ITableModelExtensions) model).tableStateChanged(iStateID, this);
        }
    }

    /** Releases the table: its listeners, actions and renderers. */
    public void destroy() {
        userActions.removeAllElements();
        classRenderers.clear();
        sortedColumns.removeAllElements();
        super.destroy();
    }

    /** How the cells of one value class are written. */
    private static class ClassRenderer {
        /** The ICellRenderer class. */
        Class cellRendererClass;
        /** The cell the renderer fills. */
        DefaultCell prototypeCell;
        /** The markup written. */
        RendererInfo rendererInfo;

        /** Creates the registration. */
        ClassRenderer(Class newCellRendererClass, DefaultCell newPrototypeCell, RendererInfo newRendererInfo) {
            cellRendererClass = newCellRendererClass;
            prototypeCell = newPrototypeCell;
            rendererInfo = newRendererInfo;
        }
    }

    /** A user action of the table. */
    private static class UserAction {
        /** The text shown. */
        String sText;
        /** The command name. */
        String sCommandName;
        /** The kind of action. */
        String sActionType;
        /** The listener running the command. */
        ICommandListener listener;

        /** Creates a user action. */
        UserAction(String sNewText, String sNewCommandName, String sNewActionType, ICommandListener newListener) {
            sText = sNewText;
            sCommandName = sNewCommandName;
            sActionType = sNewActionType;
            listener = newListener;
        }
    }
}
