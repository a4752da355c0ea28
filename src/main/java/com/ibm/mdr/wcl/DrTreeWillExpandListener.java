package com.ibm.mdr.wcl;

import com.ibm.aui.DataException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.mdr.DrDataDefinition;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.model.DrTreeNode;
import com.ibm.ps.wcl.components.tree.WTree;
import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;

import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * The listener that acts on component expansion.<p>
 */

public class DrTreeWillExpandListener extends DrListener implements TreeWillExpandListener, ICommandListener
{
  public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  /**
   * Class name used in log messages
   */
  private final static String CLAS = "DrTreeWillExpandListener";

  /**
   * Debugging flag
   */
  private final static boolean DEBUG = false;
  
  /**
   * Maps each toggle button to the node it opens or closes. The table is created on the first
   * addButtonMapping call.
   */
  private Hashtable buttonMap;

  /**
   * The constructor
   * @param element, the data element to bind
   * @param renderer, the renderer who will process events for the data element
   * @param component, the component that interfaces to the user
   */
  public DrTreeWillExpandListener(CmDataElement element, DrRenderer renderer, WComponent component)
  {
    super(element, renderer, component);  // element, renderer, component
  }

  //============================================================================
  // TreeWillExpandListener methods
  //============================================================================
  public void doCollapse(CmNodeElement node)
  {
    renderer.setSubmitType(0);

    CmNodeElement treeNode = (CmNodeElement)node;
    // Only an expanded node (state 1) is set to 0. The caption is refreshed whatever the state.
    if (1 == treeNode.getState())
    {
      treeNode.setState(0);
    }

    modifyCaption(treeNode);
  }

  /**
   * Modify the node that is about to collapse.
   * @param e, the expansion event
   */
  public void treeWillCollapse(TreeExpansionEvent e)  throws ExpandVetoException
  {
    CmNodeElement el = null;

    DrTreeNode dTreeNode = (DrTreeNode)e.getPath().getLastPathComponent();

    // The node's element must be a CmNodeElement. The collapse is never vetoed, and a null element
    // is only logged.
    el = (CmNodeElement)dTreeNode.getDataEl();

    if (el == null)
    {
      Exception ex = new Exception("null node");

      DrLog.log(4, renderer.getUser(), CLAS + ".treeWillCollapse() null node " + e.getPath(), ex);
      return;
    }

    doCollapse(el);
  }

  /**
   * Process the event
   */
  public void doExpand(CmNodeElement treeNode)
  {
	  // A null node is ignored before the submit type is reset.
	  if(treeNode == null)
	  {
		  return;
	  }
	  
    renderer.setSubmitType(0);
    // Set the state in the element to be expanded.
    
    if (0 == treeNode.getState())
    {
      treeNode.setState(1);
    }

    String binding = treeNode.getBinding();
    // Only bound nodes are queued for rebuild. An unbound node changes only its state and caption.
    if (binding != null)
    {
      renderer.addElementToRebuildList(treeNode);
    }  

    modifyCaption(treeNode);
  }

  /**
   * Modify the node that is about to expand.
   * @param e, the expansion event
   */
  public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
  {
    DrTreeNode dTreeNode = (DrTreeNode)e.getPath().getLastPathComponent();
    WTree wTree = (WTree)component;

	  CmDataElement treeNode = (CmDataElement)dTreeNode.getDataEl();
	  
	  // Only type 21 elements are expanded. Others are logged, and the expansion is still not
	  // vetoed.
	  if (((CmElement)treeNode).isOfType(21))
	  {
		  doExpand((CmNodeElement)treeNode);
	  }
	  else
	  {
		  DrLog.log(4, null, "You are trying to twist non twistable " + ((CmElement)treeNode).getTagName() + "." + treeNode.getCaptionText());
	  }
 }

  /**
   * Modify the text displayed for the node that is expanding.
   * @param treeNode, the treeNode element
   */
  private void modifyCaption(CmNodeElement treeNode)
  {
    try
    {
      // A missing data definition or a DataException leaves the caption unchanged and is only
      // logged.
      DrDataDefinition dd = (DrDataDefinition)renderer.getDataDefinition();

      if (dd == null)
      {
        DrLog.log(4, ((CmDataElement)treeNode).getUser(), CLAS + ".modifyCaption() null datadef SOMETHING WRONG");
      }
      else
      {
        dd.setCaptionText(treeNode, DrUtilities.getActualCaptionText(treeNode));
      }
    }
    catch (DataException e)
    {

      DrLog.log(4, ((CmDataElement)treeNode).getUser(), CLAS + ".modifyCaption() null datadef SOMETHING WRONG");
    }
  }

  /**
   * Add button mapping
   */
  public void addButtonMapping(WButton button, CmNodeElement treeNode)
  {
    if (buttonMap == null)
    {
      buttonMap = new Hashtable();
    }

    // Hashtable rejects null keys and values. A second mapping for the same button replaces the
    // first.
    buttonMap.put(button, treeNode);
  }

  public void commandPerformed(CommandEvent e)
  {
    WButton eventSource = null;

    try
    {
      // A source that is not a WButton throws ClassCastException, which is caught below along with
      // the null case. Both are logged and queued on the renderer.
      eventSource = (WButton)((EventObject)e).getSource();
      if (eventSource == null)
      {
        throw new Exception("Event source is null");
      }
    }
    catch (Exception ex2)
    {
      DrLog.log(4, renderer.getUser(), CLAS + ".commandPerformed() Component that fired this event is not a " + 
                                  "WButton. Exception:" + ex2, ex2);
      renderer.queueListenerException(ex2);
      return;
    }
    
    if (buttonMap != null)
    {
      // The button toggles its node: state 0 expands it, state 1 collapses it, and any other state
      // is only logged.
      CmNodeElement el = (CmNodeElement)buttonMap.get(eventSource);

      if (el == null)
      {
        DrLog.log(4, renderer.getUser(), CLAS + ".commandPerformed() No tree node associated with this button. Cannot process event.");

      }
      else if (el.getState() == 0)	// Collapsed, we need to expand
      {
        doExpand(el);
      }
      else if (el.getState() == 1)	// Expanded, we need to collapse
      {
        doCollapse(el);
      }
      else
      {
        DrLog.log(4, renderer.getUser(), ".commandPerformed() Cannot determine state of tree node " + ((CmElement)el).getName());
      }
    }
    else
    {
      DrLog.log(4, renderer.getUser(), CLAS + ".commandPerformed() No tree node associated with this button. Cannot process event.");
    }
  }

  public void destroy()
  {
    // Unregisters from the tree before the base cleanup. The component must be a WTree.
    if (component != null)
    {
      ((WTree)component).removeTreeWillExpandListener(this);
    }

    super.destroy();
  }



}
