package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.layout.WTitledLayout;

import java.util.Vector;

/**
 * Layout for elements that have sub-elements (containers).
 */

public class DrContainerLayout extends DrLayout
{

  public static final String COPYRIGHT = "(C) Copyright Example Systems 2000-2002";

  /** The name of the class for logging and debugging. */

  private static final String CLAS = "DrContainerLayout";

  public void layout(CmDataElement node, DrRenderer renderer)
  {
    if (ISDIAGHON)
      DrLog.log(7, renderer.getUser(),
                 CLAS + ".layout() for " + node);

  } // end-layout()

  /**
   * True only when both ROWS and COLUMNS are set; for example ROWS=2 with no COLUMNS gives false.
   */
  public boolean isGridLayout(CmDataElement node)
  {
    // check for ROWS & COLUMNS styles...
    int rows = node.getIntStyleProperty( "ROWS", -1 );
    int cols = node.getIntStyleProperty( "COLUMNS", -1 );
    // -1 is the "not found" default, so a style that is explicitly set to -1 also counts as
    // absent.
    if (rows == -1 || cols == -1 ) // not found
    {
      if (ISDIAGMON) DrLog.log(6, null,
                 CLAS + ".isGridLayout() Single-Layout detected.");
      return false;
    } else {
      if (ISDIAGMON) DrLog.log(6, null,
                 CLAS + ".isGridLayout() GridLayout detected. rows=" + rows + " cols=" + cols);
      return true;
    }

  }

  public void recurseChildren(CmDataElement node, DrRenderer renderer)
  {
    // Gets the children of this node and places handles to them in local area.

    Vector  subnodes = null;
    // On device "Ppc", an unselected choice node that is not of type 16 gets no child layout at
    // all, the same rule the creator applies.
    CmDataElement subnode = null;

    // Preprocessing for PPC mobile: skip unselected choice children
    if ( renderer.getDevice().equals( "Ppc" ) &&
         !((CmElement)node).isOfType(16)
         && (DrUtilities.getDescriptor(node).choiceElement!=null
         && node instanceof CmSelectable && !((CmSelectable)node).isSelected()))
       return;

    // Traverse the children, Pluck out the subnodes

    subnodes = node.getLogicalChildren();

    if (null != subnodes)
    {
      for (int ii=0; ii<subnodes.size(); ++ii)
      {
        subnode = (CmDataElement) subnodes.elementAt(ii);
        // layoutFactory must have been set; null children are skipped.
        if (null != subnode) this.layoutFactory.recurseData(subnode);
      }
    } else {
      if (ISDIAGHON)
        DrLog.log(7, renderer.getUser(),
                   CLAS + ".recurseChildren() no kids to recurse.");
    }

  } // end-recurseChildren()

  public void setActualLayout(CmDataElement node, WComponent layout)
  {
    // a titled caption layout becomes the body layout and hosts the given layout
    if (null != getCaptionLayout())
    {
      // A titled caption layout becomes the body itself and wraps the given layout. Callers that
      // read bodyLayout then get the titled wrapper, not the layout they passed in.
      if (getCaptionLayout() instanceof WTitledLayout)
      {
        WContainer titled = (WTitledLayout)getCaptionLayout();
        this.bodyLayout = titled;
        titled.add(layout);
      } else {
        // Any other caption layout is left separate, and the given layout is used directly as the
        // body.
        this.bodyLayout = layout;
      }
    } else {
      this.bodyLayout = layout;
    }
  }

} // end-class
