package com.ibm.mdr.wcl;

import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.model.DrTreeNode;
import com.ibm.ps.wcl.core.WComponent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The listener that acts on component selection.<p>
 */

public class DrTreeSelectionListener extends DrListener implements TreeSelectionListener
{
  public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  /**
   * Debugging flag
   */
  private final static boolean DEBUG = false;

  /**
   * Class name used in log messages
   */
  private final static String CLAS = "DrTreeSelectionListener";

  /**
   * The constructor
   * @param element, the data element to bind
   * @param renderer, the renderer who will process events for the data element
   * @param component, the component that interfaces to the user
   */
  public DrTreeSelectionListener(CmDataElement element, DrRenderer renderer, WComponent component)
  {
    super(element, renderer, component);  // element, renderer, component
  }

  //============================================================================
  // TreeSelectionListener methods
  //============================================================================

  /**
   * Perform selection processing
   * @param e, tree selection event
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    boolean doAdd = false;

    RendererSelectionEvent tsrre;
    RendererDataEvent uatcre;

    // The submit type is reset before the active check, so it is cleared even when an inactive
    // element ignores the event.
    renderer.setSubmitType(0);
    if (!DrUtilities.isElementActive(element))
    {
      return;
    }

    // The bound element must be a CmTreeElement, or this cast throws ClassCastException.
    CmTreeElement treeEl = (CmTreeElement)element;

    TreePath[] selectedPaths = e.getPaths();

    TreePath path;

    // Paths are handled in event order, and an event with no paths does nothing.
    for (int p=0; p<selectedPaths.length; p++)
    {
      doAdd = false;
      path = selectedPaths[p];

      DrTreeNode node = (DrTreeNode)path.getLastPathComponent();

      if (e.isAddedPath(path))
      {
        doAdd = true;
      }
      else // removed from selection list
      {
        doAdd = false;
      }

      // A null node or a non-selectable element returns from the method, so the paths after it in
      // the same event are not processed.
      if (node == null)
      {
        DrLog.log(4, renderer.getUser(), CLAS + ".valueChanged() no treeNode selected!");
        return;
      }

      CmDataElement el = (CmDataElement)node.getDataEl();
      if (!(el instanceof CmSelectable))
      {
        DrLog.log(4, renderer.getUser(), CLAS + ".valueChanged() node is not CmSelectable " + el);
        return;
      }

      // Skipping elements that already have the requested state means a repeated add or remove
      // queues no duplicate events.
      if (((CmSelectable)el).isSelected() && doAdd)
      {
        // Already selected so don't do anything.
        continue;
      }
      else if (!((CmSelectable)el).isSelected() && !doAdd)
      {
        // If the node is unselected and we are trying to deselect again, skip it.
        continue;
      }

      setSelection(el, doAdd);


      // Only additions queue events. A deselection just updates the element through setSelection.
      if (doAdd)
      {
        String tsrBinding = treeEl.getBinding();
        if (treeEl.isNotifySelection())
        {
          tsrre = new RendererSelectionEvent(renderer, treeEl, tsrBinding);
          renderer.queueRendererEvent(tsrre, 3);

          uatcre = new RendererDataEvent(renderer, treeEl, tsrBinding, null);
          renderer.queueRendererEvent(uatcre, 5);
        }

        // A bound tree also queues a data event for the newly selected element, under the tree's
        // binding.
        if (tsrBinding != null)
        {
          uatcre = new RendererDataEvent(renderer, el, treeEl.getBinding(), null);
          renderer.queueRendererEvent(uatcre, 5);
        }
      }
    }
  }

  public void destroy()
  {
    if (component != null)
    {
    }

    super.destroy();
  }
}
