/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.tree.WTree (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.tree;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.cell.DefaultHyperlinkCell;
import com.ibm.ps.wcl.core.markup.WHyperlink;
import com.ibm.ps.wcl.core.renderer.ICellRenderer;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;
import com.ibm.ps.wcl.core.trigger.TriggerManager;
import com.ibm.ps.wcl.renderers.tree.html.HTMLTreeCellRenderer;

/**
 * A tree over a Swing TreeModel with a Swing TreeSelectionModel. It keeps the
 * expanded paths; the visible rows are the (optional) root and the children of
 * expanded nodes, counted from 0 in display order. Expanding a path first asks
 * the TreeWillExpandListeners, which may veto it. Feature bits passed to the
 * constructor tell what the user may do (isFeatureEnabled).
 */
public class WTree extends WComponent implements ITriggerCallback {

    /** Type number of WTree. */
    public static final int WTREE_TYPE = 250;

    /** The nodes. */
    private TreeModel model;
    /** Feature bits. */
    private int iFeatures;
    /** The selected paths. */
    private TreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
    /** Whether the root is shown as a row (when not, its children are always shown). */
    private boolean bRootVisible = true;
    /** The expanded paths: TreePath to Boolean.TRUE. */
    private Hashtable expandedPaths = new Hashtable();
    /** The TreeWillExpandListeners, in order of registration. */
    private Vector willExpandListeners = new Vector();
    /** Cell renderers by node value class: Class to Object[] {renderer class, prototype cell, renderer info}. */
    private Hashtable cellRenderers = new Hashtable();
    /** The trigger through which the tree is told of every request, set when it is written. */
    private ITrigger valueTrigger;

    /**
     * Creates a tree.
     * @param newModel the nodes
     * @param iNewFeatures the feature bits
     */
    public WTree(TreeModel newModel, int iNewFeatures) {
        model = newModel;
        iFeatures = iNewFeatures;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WTREE_TYPE || super.isOfType(iType);
    }

    /** Returns the tree model. */
    public TreeModel getModel() {
        return model;
    }

    /** Returns the selection model. */
    public TreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** Answers whether the given feature bits are all set. */
    public boolean isFeatureEnabled(int iFeature) {
        return (iFeatures & iFeature) == iFeature;
    }

    /** Shows the root as a row or not. */
    public void setRootVisible(boolean bFlag) {
        bRootVisible = bFlag;
    }

    /** Registers a listener of selection changes (on the selection model). */
    public void addTreeSelectionListener(TreeSelectionListener listener) {
        selectionModel.addTreeSelectionListener(listener);
    }

    /** Registers a listener asked before a path is expanded or collapsed. */
    public void addTreeWillExpandListener(TreeWillExpandListener listener) {
        if (listener != null && !willExpandListeners.contains(listener)) {
            willExpandListeners.addElement(listener);
        }
    }

    /** Removes a TreeWillExpandListener. */
    public void removeTreeWillExpandListener(TreeWillExpandListener listener) {
        willExpandListeners.removeElement(listener);
    }

    /** Answers whether the path is expanded. */
    public boolean isExpanded(TreePath path) {
        return path != null && expandedPaths.containsKey(path);
    }

    /**
     * Expands the path and the paths above it that are collapsed, root first;
     * each expansion is first announced to the TreeWillExpandListeners and
     * stops when one of them vetoes. A leaf is not expanded.
     */
    public void expandPath(TreePath path) {
        if (path == null || model == null || model.isLeaf(path.getLastPathComponent())) {
            return;
        }
        Object[] aNodes = path.getPath();
        TreePath current = null;
        for (int i = 0; i < aNodes.length; i++) {
            current = current == null ? new TreePath(aNodes[i]) : current.pathByAddingChild(aNodes[i]);
            if (isExpanded(current)) {
                continue;
            }
            try {
                fireTreeWillExpand(current);
            } catch (ExpandVetoException e) {
                return;
            }
            expandedPaths.put(current, Boolean.TRUE);
        }
    }

    /** Tells the TreeWillExpandListeners that the path is about to expand. */
    private void fireTreeWillExpand(TreePath path) throws ExpandVetoException {
        TreeExpansionEvent event = new TreeExpansionEvent(this, path);
        Object[] aListeners = willExpandListeners.toArray();
        for (int i = 0; i < aListeners.length; i++) {
            ((TreeWillExpandListener) aListeners[i]).treeWillExpand(event);
        }
    }

    /**
     * Collapses the path: the TreeWillExpandListeners are told first (a veto keeps it expanded),
     * then the path and the expanded paths below it collapse.
     */
    private void collapsePath(TreePath path) {
        TreeExpansionEvent event = new TreeExpansionEvent(this, path);
        Object[] aListeners = willExpandListeners.toArray();
        try {
            for (int i = 0; i < aListeners.length; i++) {
                ((TreeWillExpandListener) aListeners[i]).treeWillCollapse(event);
            }
        } catch (ExpandVetoException e) {
            return;
        }
        Object[] aExpanded = expandedPaths.keySet().toArray();
        for (int i = 0; i < aExpanded.length; i++) {
            if (path.isDescendant((TreePath) aExpanded[i])) {
                expandedPaths.remove(aExpanded[i]);
            }
        }
    }

    /** Returns the row of the path among the visible rows (0 = first shown), -1 when it is not shown. */
    public int getIndexForPath(TreePath path) {
        return (path == null) ? -1 : visibleRows().indexOf(path);
    }

    /** Returns the paths of the shown rows, in display order (the hidden root's children always show). */
    private Vector visibleRows() {
        Vector rows = new Vector();
        if (model != null && model.getRoot() != null) {
            addRows(rows, new TreePath(model.getRoot()));
        }
        return rows;
    }

    /** Adds the path (unless it is the hidden root) and, when expanded, its children's rows. */
    private void addRows(Vector rows, TreePath path) {
        boolean bIsRoot = path.getPathCount() == 1;
        if (!bIsRoot || bRootVisible) {
            rows.addElement(path);
        }
        if ((bIsRoot && !bRootVisible) || isExpanded(path)) {
            Object node = path.getLastPathComponent();
            int iCount = model.getChildCount(node);
            for (int i = 0; i < iCount; i++) {
                addRows(rows, path.pathByAddingChild(model.getChild(node, i)));
            }
        }
    }

    /**
     * Registers how nodes whose value is of a class are written.
     * @param valueClass the class of the node values (Object.class for all)
     * @param cellRendererClass the cell renderer class instantiated to write the nodes
     * @param prototypeCell the cell the renderer fills for each node
     * @param rendererInfo the markup the renderer writes
     */
    public void setCellRenderer(Class valueClass, Class cellRendererClass, AWCell prototypeCell,
                                IRendererInfo rendererInfo) {
        if (valueClass == null) {
            throw new IllegalArgumentException("WTree.setCellRenderer: null value class");
        }
        cellRenderers.put(valueClass, new Object[] { cellRendererClass, prototypeCell, rendererInfo });
    }

    /** Releases the tree and its listeners. */
    public void destroy() {
        willExpandListeners.removeAllElements();
        cellRenderers.clear();
        super.destroy();
    }

    /** The request parameter (and hidden field) telling what was done to which row. */
    public static final String TREE_FUNCTION = "webTreeFunc";
    /** The hidden field naming the element scrolled to. */
    private static final String ANCHOR = "wclanchor";
    /** The script posting a tree's form (called by the nodes' and toggles' onclick). */
    private static final String DO_SUBMIT_SCRIPT = "<script type=\"text/javascript\">"
        + "function doSubmit(sForm,sArg,sValue,sElement,sArgField,sHidden,sAnchor){"
        + "var f=document.forms[sForm];if(!f)return true;f.elements[sArgField].value=sValue;"
        + "f.elements[sHidden].value=sElement;if(f.elements[sAnchor])f.elements[sAnchor].value=sElement;"
        + "f.submit();return false;}</script>";

    /**
     * Writes the shown rows, indented by depth (a selected row bold): a toggle ([+] / [-]) for nodes with children,
     * then the node's cell written by the registered cell renderer. Node links and toggles post
     * the form (doSubmit) naming the row in TREE_FUNCTION and this tree in WCL_HIDDEN, or,
     * without scripts, go to the tree's trigger URL carrying the same.
     */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        ITrigger trigger = null;
        if (context.getTriggerFactory() != null) {
            valueTrigger = context.getTriggerFactory().getTrigger(this, TriggerManager.VALUE_EVENT, this);
            trigger = context.getTriggerFactory().getTrigger(this, "node", this);
        }
        String sForm = context.getFormName();
        if (sForm != null) {
            context.addHeadMarkupOnce(DO_SUBMIT_SCRIPT);
            context.writeHiddenFieldOnce(sbOut, context.encodeName(TREE_FUNCTION), "");
            context.writeHiddenFieldOnce(sbOut, context.encodeName(WHyperlink.WCL_HIDDEN), "");
            context.writeHiddenFieldOnce(sbOut, context.encodeName(ANCHOR), "");
        }
        Object[] aRenderer = (Object[]) cellRenderers.get(Object.class);
        if (aRenderer == null && !cellRenderers.isEmpty()) {
            aRenderer = (Object[]) cellRenderers.elements().nextElement();
        }
        ICellRenderer cellRenderer = null;
        AWCell cell = null;
        try {
            cellRenderer = (ICellRenderer) ((aRenderer == null || aRenderer[0] == null)
                ? HTMLTreeCellRenderer.class : (Class) aRenderer[0]).newInstance();
            cell = (aRenderer == null || aRenderer[1] == null) ? new DefaultHyperlinkCell() : (AWCell) aRenderer[1];
        } catch (Exception e) {
            sbOut.append(MarkupOutput.escape("WTree: cell renderer: " + e));
            return;
        }
        sbOut.append("<div");
        writeCommonAttributes(sbOut);
        sbOut.append(">\n");
        Vector rows = visibleRows();
        int iRootDepth = bRootVisible ? 1 : 2;
        for (int iRow = 0; iRow < rows.size(); iRow++) {
            TreePath path = (TreePath) rows.elementAt(iRow);
            Object node = path.getLastPathComponent();
            sbOut.append("<div style=\"margin-left:").append((path.getPathCount() - iRootDepth) * 20).append("px");
            sbOut.append(selectionModel.isPathSelected(path) ? ";font-weight:bold\" class=\"wclSelected\">" : "\">");
            if (model.isLeaf(node) || trigger == null) {
                sbOut.append("<tt>&nbsp;&nbsp;&nbsp;</tt>");
            } else {
                String sFunction = "webTreeToggle(" + iRow + ")";
                String sElement = getID() + "_" + sFunction;
                Properties parameters = new Properties();
                parameters.setProperty(context.encodeName(TREE_FUNCTION), sFunction);
                parameters.setProperty(context.encodeName(WHyperlink.WCL_HIDDEN), sElement);
                sbOut.append("<a");
                MarkupOutput.attribute(sbOut, "href", trigger.getURL(parameters));
                if (sForm != null) {
                    MarkupOutput.attribute(sbOut, "onclick", "return doSubmit('" + sForm + "', '" + TREE_FUNCTION
                        + "', '" + sFunction + "', '" + sElement + "', '" + context.encodeName(TREE_FUNCTION) + "', '"
                        + context.encodeName(WHyperlink.WCL_HIDDEN) + "', '" + context.encodeName(ANCHOR) + "');");
                }
                sbOut.append("><tt>").append(isExpanded(path) ? "[-]" : "[+]").append("</tt></a>");
            }
            sbOut.append(' ');
            try {
                MarkupOutput.append(sbOut, cellRenderer.renderCell(context, cell, new TreeCellInfo(this, node, path)));
            } catch (RendererException e) {
                sbOut.append(MarkupOutput.escape(String.valueOf(node)));
            }
            sbOut.append("</div>\n");
        }
        sbOut.append("</div>\n");
    }

    /**
     * Told of every request: when TREE_FUNCTION names a row of this tree (WCL_HIDDEN starting with
     * the tree's id), selects the row (webTreeSelect, webTreeAction: the selection model tells
     * its TreeSelectionListeners) or expands / collapses it (webTreeToggle: the
     * TreeWillExpandListeners are asked first).
     */
    public IResult triggerFired(ITrigger trigger, TriggerContext triggerContext, RenderingContext renderingContext) {
        String sFunction = triggerContext.getParameter(triggerContext.encodeName(TREE_FUNCTION));
        String sElement = triggerContext.getParameter(triggerContext.encodeName(WHyperlink.WCL_HIDDEN));
        if (trigger != valueTrigger || sFunction == null || sElement == null || !sElement.startsWith(getID() + "_")) {
            return null;
        }
        int iOpen = sFunction.indexOf('(');
        int iClose = sFunction.indexOf(')');
        if (iOpen < 0 || iClose < iOpen) {
            return null;
        }
        Vector rows = visibleRows();
        int iRow;
        try {
            iRow = Integer.parseInt(sFunction.substring(iOpen + 1, iClose).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (iRow < 0 || iRow >= rows.size()) {
            return null;
        }
        TreePath path = (TreePath) rows.elementAt(iRow);
        String sName = sFunction.substring(0, iOpen);
        if ("webTreeToggle".equals(sName)) {
            if (isExpanded(path)) {
                collapsePath(path);
            } else {
                expandPath(path);
            }
        } else if ("webTreeSelect".equals(sName) || "webTreeAction".equals(sName)) {
            if (!selectionModel.isPathSelected(path)) {
                selectionModel.setSelectionPath(path);
            }
        }
        return null;
    }
}
