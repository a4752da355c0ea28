/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.tree.WTree (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.tree;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;

/**
 * A tree over a Swing TreeModel with a Swing TreeSelectionModel. It keeps the
 * expanded paths; the visible rows are the (optional) root and the children of
 * expanded nodes, counted from 0 in display order. Expanding a path first asks
 * the TreeWillExpandListeners, which may veto it. Feature bits passed to the
 * constructor tell what the user may do (isFeatureEnabled).
 */
public class WTree extends WComponent {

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

    /** Answers whether the root is shown as a row. */
    public boolean isRootVisible() {
        return bRootVisible;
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

    /** Returns the visible row showing the path (counted from 0), -1 when the path is not shown. */
    public int getIndexForPath(TreePath path) {
        if (path == null || model == null || model.getRoot() == null) {
            return -1;
        }
        Object root = model.getRoot();
        if (!root.equals(path.getPathComponent(0)) || (!bRootVisible && path.getPathCount() == 1)) {
            return -1;
        }
        int[] aNextRow = new int[] { 0 };
        return findRow(new TreePath(root), path, aNextRow);
    }

    /** Walks the visible rows below and including current in display order; returns the row of target or -1. */
    private int findRow(TreePath current, TreePath target, int[] aNextRow) {
        boolean bIsRoot = current.getPathCount() == 1;
        if (!bIsRoot || bRootVisible) {
            if (current.equals(target)) {
                return aNextRow[0];
            }
            aNextRow[0]++;
        }
        if ((bIsRoot && !bRootVisible) || isExpanded(current)) {
            Object node = current.getLastPathComponent();
            int iCount = model.getChildCount(node);
            for (int i = 0; i < iCount; i++) {
                int iRow = findRow(current.pathByAddingChild(model.getChild(node, i)), target, aNextRow);
                if (iRow >= 0) {
                    return iRow;
                }
            }
        }
        return -1;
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
}
