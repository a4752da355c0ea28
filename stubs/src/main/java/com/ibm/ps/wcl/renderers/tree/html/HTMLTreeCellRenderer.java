/* Stand-in for the WCL widget library's com.ibm.ps.wcl.renderers.tree.html.HTMLTreeCellRenderer (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.renderers.tree.html;

import com.ibm.ps.wcl.components.tree.TreeCellInfo;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.cell.CellInfo;
import com.ibm.ps.wcl.core.cell.DefaultHyperlinkCell;
import com.ibm.ps.wcl.core.renderer.ICellRenderer;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;

/**
 * The HTML cell renderer of WTree nodes: it prepares the node's cell (text,
 * image, the hyperlink that selects or expands the node) and writes it.
 * Instantiated by WTree from its class.
 */
public class HTMLTreeCellRenderer implements ICellRenderer {

    /** Creates a tree cell renderer. */
    public HTMLTreeCellRenderer() {
    }

    /** Prepares the cell for the tree node and writes it as HTML. */
    public IOutput renderCell(RenderingContext context, AWCell cell, CellInfo info) throws RendererException {
        if (cell == null || info == null) {
            throw new RendererException("HTMLTreeCellRenderer.renderCell: null cell or cell info");
        }
        if (cell instanceof DefaultHyperlinkCell && info instanceof TreeCellInfo) {
            cell = prepareCell(context, (DefaultHyperlinkCell) cell, (TreeCellInfo) info);
        }
        return cell.getOutput(context);
    }

    /** Fills the hyperlink cell for the tree node described by the info and returns it. */
    public DefaultHyperlinkCell prepareCell(RenderingContext context, DefaultHyperlinkCell cell, TreeCellInfo info) {
        cell.reset();
        cell.setText(String.valueOf(info.getValue()));
        return cell;
    }
}
