/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.tree.TreeCellInfo (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.tree;

import javax.swing.tree.TreePath;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.CellInfo;

/**
 * What a tree cell renderer is asked to show: the node value, the tree
 * owning the cell and the path of the node.
 */
public class TreeCellInfo extends CellInfo {

    /** The path from the root to the node. */
    private TreePath path;

    /**
     * Creates cell info for a tree node.
     * @param ownerComponent the tree
     * @param value the node
     * @param newPath the path from the root to the node
     */
    public TreeCellInfo(WComponent ownerComponent, Object value, TreePath newPath) {
        super(ownerComponent, value);
        path = newPath;
    }

    /** Returns the path from the root to the node. */
    public TreePath getPath() {
        return path;
    }
}
