package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.model.DrTreeNode;
import com.ibm.ps.wcl.components.tree.TreeCellInfo;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.cell.CellInfo;
import com.ibm.ps.wcl.core.cell.DefaultHyperlinkCell;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.renderers.tree.html.HTMLTreeCellRenderer;

public class DrTreeStaticRenderer extends HTMLTreeCellRenderer implements IDrDefines
{
  public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  /**
   * Class name used in log messages
   */
  private final static String CLAS = "DrTreeStaticRenderer";

  /**
   * Debugging flag
   */
  private final static boolean DEBUG = false;


  /**
   * Render the cell
   * @param context, the rendering context
   * @param cell, the cell to render
   * @param info, the cell info holding the tree node
   * @return IOutput, returns marked up output
   */
  public IOutput renderCell(RenderingContext context, AWCell cell, CellInfo info)
    throws RendererException
  {
    if (ISDIAGHON)
    {
      DrLog.log(7, null, CLAS + ".renderCell " + cell);
    }

    // The cell must be a DrTreeStaticCell and the info value a DrTreeNode, or these casts throw
    // ClassCastException.
    DrTreeStaticCell myCell = (DrTreeStaticCell)cell;

    DrTreeNode node = (DrTreeNode)info.getValue();
    CmDataElement el = node.getDataEl();

    // init runs first, so text and an icon left from an earlier render of this cell are cleared.
    myCell.init();  // Initialize the cell

    //==============================================================
    // If the cell is marked as dummy, display the dummy text in the
    // the cell and return.
    //==============================================================
    if (DrUtilities.isDummyTreeNode(node, el))
    {
      // A dummy node shows only the localized placeholder text, with no icon.
      String dummyText = el.getUser().getString("com.ibm.webnav.ui.WnUiMRI", "077");

      myCell.setText(dummyText);

      return (myCell.getOutput(context));
    }

    // A real node gets its caption (or the default caption) and then its icon inserted at index 0.
    myCell.setText(el);
    myCell.setImage(el);

    return myCell.getOutput(context);
  }

  public DefaultHyperlinkCell prepareCell(RenderingContext context, DefaultHyperlinkCell link, TreeCellInfo info)
  {
    return null;
  }

}
