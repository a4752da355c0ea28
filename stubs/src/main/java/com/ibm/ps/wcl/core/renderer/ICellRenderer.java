/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.renderer.ICellRenderer (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.renderer;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.cell.CellInfo;
import com.ibm.ps.wcl.core.renderer.output.IOutput;

/**
 * Renders one cell of a table or tree: fills the cell for the value in the cell info and writes it.
 * Instantiated by WCL from its class, so implementations have a public no-arg constructor.
 */
public interface ICellRenderer {

    /** Renders the cell for the value described by the cell info. */
    public IOutput renderCell(RenderingContext context, AWCell cell, CellInfo cellInfo)
        throws RendererException;
}
