/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.table.WTable (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.table;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableModel;

import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.CellInfo;
import com.ibm.ps.wcl.core.cell.DefaultCell;
import com.ibm.ps.wcl.core.renderer.ICellRenderer;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

/**
 * A table over a Swing TableModel, shown page by page, with a column model, a
 * row selection model, sortable and filterable columns, a header, a footer, a
 * toolbar with user actions and a filter row. When the feature set has
 * FEATURE_SELECTION and the selection mode is not NO_SELECTION, the table puts
 * a selection column (model index Integer.MAX_VALUE, with a Boolean filter) at
 * position 0 of the column model. Changes of the sorted columns, the filters
 * and the page are reported to a model that implements ITableModelExtensions.
 */
public class WTable extends WComponent implements ITriggerCallback {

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
    /** The actions (UserAction, sort column Integer, page int[]) by the triggers written for them. */
    private Hashtable actionTriggers = new Hashtable();
    /** Whether the last writing showed the filter row. */
    private boolean filterRowShown;
    /** The model rows shown by the last writing, in order. */
    private int[] shownRows;
    /** The trigger through which the table is told of every request, set when it is written. */
    private ITrigger valueTrigger;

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

    /** The filter field suffix (followed by the column's index). */
    private static final String FILTER_SUFFIX = "_filter";
    /** The selected-row field suffix (the selection column's check boxes or radio buttons). */
    private static final String SELECTION_SUFFIX = "_sel";

    /** Returns the model rows in view order: the model's own view for a large table, else filtered and sorted here. */
    private int[] viewRows() {
        if (model instanceof ITableModelExtensions) {
            ITableModelExtensions large = (ITableModelExtensions) model;
            int[] aRows = new int[Math.max(large.getViewRowCount(), 0)];
            for (int i = 0; i < aRows.length; i++) {
                aRows[i] = large.getModelRowIndex(i);
            }
            return aRows;
        }
        Vector rows = new Vector();
        int iCount = (model == null) ? 0 : model.getRowCount();
        for (int iRow = 0; iRow < iCount; iRow++) {
            boolean bPasses = true;
            for (int iCol = 0; iCol < columnModel.getColumnCount() && bPasses; iCol++) {
                WTableColumn column = columnModel.getColumn(iCol);
                ITableFilter filter = column.getFilter();
                if (filter != null && filter.isActive()) {
                    Object value = (column == selectionColumn)
                        ? Boolean.valueOf(selectionModel.isSelectedIndex(iRow)) : model.getValueAt(iRow, column.getModelIndex());
                    bPasses = filter.matches(value);
                }
            }
            if (bPasses) {
                rows.addElement(new Integer(iRow));
            }
        }
        if (!sortedColumns.isEmpty()) {
            Collections.sort(rows, new Comparator() {
                public int compare(Object first, Object second) {
                    for (int i = 0; i < sortedColumns.size(); i++) {
                        WTableColumn column = (WTableColumn) sortedColumns.elementAt(i);
                        if (column.getComparator() == null || column == selectionColumn) {
                            continue;
                        }
                        int iResult = column.getComparator().compare(
                            model.getValueAt(((Integer) first).intValue(), column.getModelIndex()),
                            model.getValueAt(((Integer) second).intValue(), column.getModelIndex()));
                        if (iResult != 0) {
                            return column.isSortedAscending() ? iResult : -iResult;
                        }
                    }
                    return 0;
                }
            });
        }
        int[] aRows = new int[rows.size()];
        for (int i = 0; i < aRows.length; i++) {
            aRows[i] = ((Integer) rows.elementAt(i)).intValue();
        }
        return aRows;
    }

    /** Returns the cell renderer (and its prototype cell) for a value class, looking at its superclasses. */
    private ClassRenderer findClassRenderer(Class valueClass) {
        for (Class c = valueClass; c != null; c = c.getSuperclass()) {
            ClassRenderer classRenderer = (ClassRenderer) classRenderers.get(c);
            if (classRenderer != null) {
                return classRenderer;
            }
        }
        return (ClassRenderer) classRenderers.get(Object.class);
    }

    /** Appends a command trigger of the table for an action (sort, page, user action) as a button. */
    private void writeAction(StringBuffer sbOut, RenderingContext context, String sKey, Object action, String sText) {
        ITrigger trigger = context.getTriggerFactory().getTrigger(this, sKey, this);
        actionTriggers.put(trigger, action);
        writeTriggerButton(sbOut, context, trigger, getFieldName(context) + "_" + trigger.getID(), sText);
    }

    /**
     * Writes the table: the toolbar (user actions), the header (sortable columns as buttons), the
     * rows of the current page (a selection column of check boxes or radio buttons, the other
     * cells written by the cell renderers registered for their value class) and a footer
     * moving between pages.
     */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        if (context.getTriggerFactory() == null) {
            return;
        }
        valueTrigger = context.getTriggerFactory().getTrigger(this, TriggerManager.VALUE_EVENT, this);
        actionTriggers.clear();
        filterRowShown = false;
        int[] aRows = viewRows();
        int iPages = 1;
        int iFirst = 0;
        int iLast = aRows.length;
        if (iRowsPerPage > 0 && aRows.length > iRowsPerPage) {
            iPages = (aRows.length + iRowsPerPage - 1) / iRowsPerPage;
            int iPage = Math.min(iCurrentPage, iPages - 1);
            iFirst = iPage * iRowsPerPage;
            iLast = Math.min(iFirst + iRowsPerPage, aRows.length);
        }
        int iColumns = columnModel.getColumnCount();
        sbOut.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\"");
        writeCommonAttributes(sbOut);
        sbOut.append(">\n");
        if (bToolbarVisible && !userActions.isEmpty()) {
            sbOut.append("<tr><td colspan=\"").append(Math.max(iColumns, 1)).append("\">");
            for (int i = 0; i < userActions.size(); i++) {
                UserAction action = (UserAction) userActions.elementAt(i);
                writeAction(sbOut, context, "action:" + i, action, action.sText);
                sbOut.append(' ');
            }
            sbOut.append("</td></tr>\n");
        }
        if (bHeaderVisible) {
            sbOut.append("<tr>");
            for (int iCol = 0; iCol < iColumns; iCol++) {
                WTableColumn column = columnModel.getColumn(iCol);
                String sHeader = (column.getHeaderValue() == null) ? "" : column.getHeaderValue().toString();
                sbOut.append("<th>");
                if (column.isSortable() && column != selectionColumn && isFeatureEnabled(FEATURE_SORT)) {
                    int iSorted = sortedColumns.indexOf(column);
                    String sMark = (iSorted == 0) ? (column.isSortedAscending() ? " ^" : " v") : "";
                    writeAction(sbOut, context, "sort:" + iCol, new Integer(iCol), sHeader + sMark);
                } else {
                    sbOut.append(MarkupOutput.escape(sHeader));
                }
                sbOut.append("</th>");
            }
            sbOut.append("</tr>\n");
        }
        if (isFeatureEnabled(FEATURE_FILTER) && bFilterRowVisible && context.getFormName() != null) {
            writeFilterRow(sbOut, context);
        }
        Hashtable cellRenderers = new Hashtable();
        String sSelectionName = getFieldName(context) + SELECTION_SUFFIX;
        shownRows = new int[iLast - iFirst];
        for (int i = iFirst; i < iLast; i++) {
            int iRow = aRows[i];
            shownRows[i - iFirst] = iRow;
            sbOut.append("<tr>");
            for (int iCol = 0; iCol < iColumns; iCol++) {
                WTableColumn column = columnModel.getColumn(iCol);
                sbOut.append("<td>");
                if (column == selectionColumn) {
                    sbOut.append("<input type=\"").append(iSelectionMode == 0 ? "radio" : "checkbox").append('"');
                    MarkupOutput.attribute(sbOut, "name", sSelectionName);
                    MarkupOutput.attribute(sbOut, "value", String.valueOf(iRow));
                    if (selectionModel.isSelectedIndex(iRow)) {
                        sbOut.append(" checked");
                    }
                    if (!isEnabled()) {
                        sbOut.append(" disabled");
                    }
                    sbOut.append('>');
                } else {
                    writeCell(sbOut, context, cellRenderers, iRow, column.getModelIndex());
                }
                sbOut.append("</td>");
            }
            sbOut.append("</tr>\n");
        }
        if (bFooterVisible && iPages > 1) {
            int iPage = Math.min(iCurrentPage, iPages - 1);
            sbOut.append("<tr><td colspan=\"").append(Math.max(iColumns, 1)).append("\">");
            if (iPage > 0) {
                writeAction(sbOut, context, "page:" + (iPage - 1), new int[] { iPage - 1 }, "<");
            }
            sbOut.append(' ').append(iPage + 1).append(" / ").append(iPages).append(' ');
            if (iPage < iPages - 1) {
                writeAction(sbOut, context, "page:" + (iPage + 1), new int[] { iPage + 1 }, ">");
            }
            sbOut.append("</td></tr>\n");
        }
        sbOut.append("</table>\n");
    }

    /** Returns whether the column has a filter the filter row shows. */
    private boolean isFiltered(WTableColumn column) {
        return column != selectionColumn && column.isFilterable() && column.getFilter() != null;
    }

    /**
     * Writes the filter row: a text field (a check box filter: a list any / true / false) for each
     * filterable column, and a button applying the filters.
     */
    private void writeFilterRow(StringBuffer sbOut, RenderingContext context) {
        boolean bAny = false;
        StringBuffer sbRow = new StringBuffer("<tr>");
        for (int iCol = 0; iCol < columnModel.getColumnCount(); iCol++) {
            WTableColumn column = columnModel.getColumn(iCol);
            sbRow.append("<td>");
            if (isFiltered(column)) {
                bAny = true;
                ITableFilter filter = column.getFilter();
                String sName = getFieldName(context) + FILTER_SUFFIX + iCol;
                Object value = filter.isActive() ? filter.getObjectValue() : null;
                if (filter instanceof DefaultTableBooleanFilter) {
                    sbRow.append("<select");
                    MarkupOutput.attribute(sbRow, "name", sName);
                    sbRow.append("><option value=\"\">*</option>");
                    sbRow.append("<option value=\"true\"").append(Boolean.TRUE.equals(value) ? " selected" : "").append(">+</option>");
                    sbRow.append("<option value=\"false\"").append(Boolean.FALSE.equals(value) ? " selected" : "").append(">-</option>");
                    sbRow.append("</select>");
                } else {
                    sbRow.append("<input type=\"text\" size=\"8\"");
                    MarkupOutput.attribute(sbRow, "name", sName);
                    MarkupOutput.attribute(sbRow, "value", value == null ? "" : value.toString());
                    sbRow.append('>');
                }
            }
            sbRow.append("</td>");
        }
        if (bAny) {
            sbOut.append(sbRow).append("<td>");
            writeAction(sbOut, context, "filter", FILTER_SUFFIX, "Filter");
            sbOut.append("</td></tr>\n");
            filterRowShown = true;
        }
    }

    /** Takes the posted filter row: a column's filter is active with a non-empty value; a change tells the model. */
    private void takeFilters(TriggerContext triggerContext) {
        boolean bChanged = false;
        for (int iCol = 0; iCol < columnModel.getColumnCount(); iCol++) {
            WTableColumn column = columnModel.getColumn(iCol);
            String sPosted = triggerContext.getParameter(getFieldName(triggerContext) + FILTER_SUFFIX + iCol);
            if (!isFiltered(column) || sPosted == null) {
                continue;
            }
            ITableFilter filter = column.getFilter();
            Object value = sPosted;
            if (filter instanceof DefaultTableBooleanFilter) {
                value = sPosted.length() == 0 ? null : Boolean.valueOf(sPosted);
            }
            boolean bActive = sPosted.length() > 0;
            Object oldValue = filter.isActive() ? filter.getObjectValue() : null;
            if (bActive != filter.isActive() || (bActive && !value.equals(oldValue))) {
                filter.setObjectValue(bActive ? value : null);
                filter.setActive(bActive);
                bChanged = true;
            }
        }
        if (bChanged) {
            iCurrentPage = 0;
            fireTableStateChanged(ITableModelExtensions.FILTER_STATE_CHANGED);
        }
    }

    /** Writes one cell through the renderer registered for its value's class (its text when there is none). */
    private void writeCell(StringBuffer sbOut, RenderingContext context, Hashtable cellRenderers, int iRow, int iModelColumn) {
        Object value = model.getValueAt(iRow, iModelColumn);
        ClassRenderer classRenderer = findClassRenderer(model.getColumnClass(iModelColumn));
        if (classRenderer == null || classRenderer.cellRendererClass == null) {
            sbOut.append(MarkupOutput.escape(value == null ? "" : value.toString()));
            return;
        }
        try {
            ICellRenderer cellRenderer = (ICellRenderer) cellRenderers.get(classRenderer);
            if (cellRenderer == null) {
                cellRenderer = (ICellRenderer) classRenderer.cellRendererClass.newInstance();
                cellRenderers.put(classRenderer, cellRenderer);
            }
            DefaultCell cell = (classRenderer.prototypeCell == null) ? new DefaultCell() : classRenderer.prototypeCell;
            MarkupOutput.append(sbOut, cellRenderer.renderCell(context, cell, new CellInfo(this, value)));
        } catch (Exception e) {
            sbOut.append(MarkupOutput.escape(String.valueOf(value)));
        }
    }

    /**
     * Told of every request (through the value trigger): the rows shown take the posted selection,
     * the selection model telling its listeners once; told of an action: sorts by a column (again:
     * the other direction), moves to a page, or runs a user action's command.
     */
    public IResult triggerFired(ITrigger trigger, TriggerContext triggerContext, RenderingContext renderingContext) {
        if (trigger == valueTrigger) {
            if (triggerContext.isTakingValues() && isEnabled() && selectionColumn != null && shownRows != null) {
                takeSelection(triggerContext);
            }
            if (triggerContext.isTakingValues() && filterRowShown) {
                takeFilters(triggerContext);
            }
            return null;
        }
        Object action = actionTriggers.get(trigger);
        if (action instanceof UserAction) {
            UserAction userAction = (UserAction) action;
            if (userAction.listener != null) {
                userAction.listener.commandPerformed(new CommandEvent(this, userAction.sCommandName));
            }
        } else if (action instanceof Integer) {
            int iCol = ((Integer) action).intValue();
            WTableColumn column = columnModel.getColumn(iCol);
            boolean bAscending = !(sortedColumns.indexOf(column) == 0 && column.isSortedAscending());
            setSortedColumn(iCol, bAscending);
        } else if (action instanceof int[]) {
            setCurrentPage(((int[]) action)[0]);
        }
        return null;
    }

    /** Takes the posted selection of the rows shown. */
    private void takeSelection(TriggerContext triggerContext) {
        String[] aPosted = triggerContext.getParameterValues(getFieldName(triggerContext) + SELECTION_SUFFIX);
        Hashtable posted = new Hashtable();
        for (int i = 0; aPosted != null && i < aPosted.length; i++) {
            posted.put(aPosted[i], aPosted[i]);
        }
        boolean bChanged = false;
        for (int i = 0; i < shownRows.length; i++) {
            if (posted.containsKey(String.valueOf(shownRows[i])) != selectionModel.isSelectedIndex(shownRows[i])) {
                bChanged = true;
            }
        }
        if (!bChanged) {
            return;
        }
        selectionModel.setValueIsAdjusting(true);
        for (int i = 0; i < shownRows.length; i++) {
            int iRow = shownRows[i];
            if (posted.containsKey(String.valueOf(iRow))) {
                if (iSelectionMode == 0) {
                    selectionModel.setSelectionInterval(iRow, iRow);
                } else {
                    selectionModel.addSelectionInterval(iRow, iRow);
                }
            } else if (selectionModel.isSelectedIndex(iRow)) {
                selectionModel.removeSelectionInterval(iRow, iRow);
            }
        }
        selectionModel.setValueIsAdjusting(false);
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
