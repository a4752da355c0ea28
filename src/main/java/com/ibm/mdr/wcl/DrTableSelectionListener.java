/*
 * Keeps the selected state of a table element's logical children in step with the row selection of
 * its WTable. valueChanged skips adjusting events and inactive elements, then reads the full set
 * of selected rows from the table's selection model. It flips each selectable child whose state
 * differs, mirrors that flip in the large-table row flags, and runs the element's when-selected
 * processing. If any row flipped, fireSelectionEvent queues renderer events. destroy detaches the
 * listener from the selection model before the base class cleanup runs.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.components.table.DefaultTableSelectionModel;
import com.ibm.ps.wcl.components.table.WTable;
import com.ibm.ps.wcl.core.WComponent;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DrTableSelectionListener
 extends DrListener
 implements ListSelectionListener
{
    /** Source file copyright */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

    private static final String CLAS = "DrTableSelectionListener";


    /**
     * Gates the DrLog.msg tracing only; the DrLog.log diagnostics are gated separately by
     * IDrDefines.ISDIAGHON.
     */
    private boolean DEBUG = false;

public DrTableSelectionListener(CmTableElement tableElement, 
                                DrRenderer _renderer,
                                WComponent _component)
{
  super(tableElement, _renderer, _component);
}

//same as above
public DrTableSelectionListener(CmTreeElement treeElement, 
                                DrRenderer _renderer,
                                WComponent _component)
{
  super(treeElement, _renderer, _component);
}

public void valueChanged(ListSelectionEvent listsevent)
{
  if (IDrDefines.ISDIAGHON){
    DrLog.log(7, null,
      "DrTableSelectionListener.valueChanged "
      + listsevent + ", source=" + listsevent.getSource());
  }
  // Swing sends a series of adjusting events while a selection is being dragged or extended; only
  // the final, settled event is handled, so rows are not flipped and events are not queued once
  // per intermediate step.
  if(listsevent.getValueIsAdjusting())
  {
    if(DEBUG)
      DrLog.msg("DrTableSelectionListener Selection not stabilized" +
                " yet. Not doing anything for now");
    return;                                                                    
  }
    
  CmTableElement cmt = (CmTableElement)element;
  //don't do anything unless we're active
  try {
    // An inactive element leaves the selection unsynchronised; a failure while checking is logged,
    // queued on the renderer and also aborts the update.
    if (!(DrUtilities.isElementActive(element))){
      return;
    }
  } catch (Exception ex){
    DrLog.log(8, renderer.getUser(),
      "DrTableSelectionListener.valueChanged() "+
      "Could not figure out if associated listener is active. "+
      "Aborting."
      );
    renderer.queueListenerException(ex);
    return;
  }
  renderer.setSubmitType(0);

  boolean changed = false;
  Vector children = element.getLogicalChildren();//get children
  // With no logical children there is nothing to mirror, even if the widget reports selected rows.
  if(children == null || children.size()==0)
  {
    DrLog.log(8, renderer.getUser(),
      "DrTableSelectionListener.valueChanged() "+
      "This table has no rows; so no rows could be selected/unselected. "+
      "Aborting."
      );
    return;
  }

  //Since there is only one listener per table, findout - which table
  WTable table_comp = (WTable)component;
  if(table_comp == null)
  {
    DrLog.log(8, renderer.getUser(),
      "DrTableSelectionListener.valueChanged() "+
      "The table component was not associated with this "+
      "listener when this listener was created. "+
      "Cannot continue; Aborting."
      );
    return;
  }
  DefaultTableSelectionModel tsm =
                   (DefaultTableSelectionModel)table_comp.getSelectionModel();
                   
  //check that we are setting the selection on the right selection model
  if(tsm != (DefaultTableSelectionModel)listsevent.getSource())
  {
    DrLog.log(4,
      renderer.getUser(),
              "DrTableSelectionListener.valueChanged() "+
              "The table component was not associated with this "+
              "listener when this listener was created. "+
              "Cannot continue; Aborting."
      );
  }
  // These bounds of the changed range feed only the debug trace; the code below reconciles every
  // child rather than just this range.
  int firstrow = listsevent.getFirstIndex();
  int lastrow = listsevent.getLastIndex();

  if (DEBUG) DrLog.msg("DrTableSelectionListener.valueChanged: Selection " +
      "change is from " + firstrow + " to " + lastrow);
  // this is to use whatever current selection exists, disregard the cases for
  // multiple/single selection
  int[] selrows = null;

  if (firstrow == lastrow)
    lastrow++; // selection is not multiple; index was sent only for one row

  // The whole current selection is used, so single and multiple selection modes are handled the
  // same way.
  selrows = tsm.getSelectedRows();

  // An empty selection means every child that is still marked selected must be cleared.
  if (selrows == null || selrows.length == 0)
  {
    // No selection: make sure that the selectable element corresponding to
    // each row is not selected
    for (int q = 0; q < children.size(); q++)
    {
      try
      {
        // A child that is not a CmSelectable makes the cast fail; the exception is logged and
        // queued for that row and the loop moves on to the next child.
        CmSelectable selEle = (CmSelectable)children.elementAt(q);
        if (selEle.isSelected())
        {
          selEle.setSelected(false);
          if (DEBUG)
          {
            DrLog.msg("DrTableSelectionListener.valueChanged: clearing selection for "
                + selEle);

          }
          changed = true;
          // Large tables keep a separate per-row flag indexed by the same child position, so it is
          // cleared alongside the child.
          if (cmt.isLargeTable())
            cmt.setLargeTableRowSelected(q, false);
          // When-selected processing runs only for rows whose state actually changed, never for
          // rows already unselected.
          DrUtilities.processWhenSelected((CmDataElement)selEle, renderer);
        }
      }
      catch (Exception e)
      {
        DrLog.log(4, renderer.getUser(),
        "DrTableSelectionListener.valueChanged() Selection could not be changed "
            + "for row " + q + " due to " + "exception " + e
            + ". Continuing with next selection.", e);
        renderer.queueListenerException(e);
      }
    }
  }
  else
  {
    // some selection will remain/be set
    for (int p = 0; p < children.size(); p++)
    {
      CmSelectable selEle = (CmSelectable)children.elementAt(p);
      try
      {
        boolean rosValue = false;

        // Linear search for child index p among the selected row indices; for example, with
        // selrows {0, 2} and three children, p=0 and p=2 are selected and p=1 is not.
        int q = 0;
        rosValue = false;
        for (q = 0; q < selrows.length; q++)
        {
          if (selrows[q] == p)
          {
            rosValue = true;
            break;
          }
        }

        // Only a mismatch between widget and model triggers work, so an event that repeats the
        // current selection leaves changed false and fires nothing.
        if (rosValue && (!selEle.isSelected()))
        {
          selEle.setSelected(true);
          if (DEBUG)
            DrLog
                .msg("DrTableSelectionListener setting selected for "
                    + selEle + ", " + selEle.isSelected()
                );
          changed = true;

          // Keeps the large-table row flag at index p aligned with the child just selected.
          if (((CmTableElement)element).isLargeTable())
          ((CmTableElement)element).setLargeTableRowSelected(p, true);

          DrUtilities.processWhenSelected((CmDataElement)selEle, renderer);
        }
        else if (!rosValue && selEle.isSelected())
        {
          selEle.setSelected(false);
          if (DEBUG)
            DrLog.msg("DrTableSelectionListener clearing selection for "
                + selEle);
          changed = true;
          if (((CmTableElement)element).isLargeTable())
          ((CmTableElement)element).setLargeTableRowSelected(p, false);
          DrUtilities.processWhenSelected((CmDataElement)selEle, renderer);
        }

      }
      catch (Exception e)
      {
        DrLog.log(8, renderer.getUser(),
        "DrTableSelectionListener.valueChanged() Selection could not be changed "
            + "for row " + p + " due to " + "exception " + e
            + ". Continuing with next selection.", e);
        renderer.queueListenerException(e);
      }
    }

  }
  // Events are queued only when at least one row's selected state was flipped above.
  if (changed == true)
  {
    fireSelectionEvent();

  } // we only fire the event if a selection / deselection has occured.
} // end of valueChanged() - selection event


/**
 * Treats the element as a CmListElement and queues up to two events: a RendererSelectionEvent with
 * code 3 when the element asks for selection notification, and a RendererDataEvent with code 5
 * when it has a binding. Both can be queued for one change; any exception is logged and queued on
 * the renderer instead of being thrown.
 */
private void fireSelectionEvent()
{

  try
  {
    // notify the selection listener that something has changed

    CmListElement eleChanged = (CmListElement)element;
    String binding = eleChanged.getBinding();

    if (((CmListElement)eleChanged).isNotifySelection()){
      RendererSelectionEvent ev =
        new RendererSelectionEvent(renderer, eleChanged, binding);
      renderer.queueRendererEvent(ev, 3);

      if (IDrDefines.ISDIAGHON){
        DrLog.log(1, renderer.getUser(),
        "DrTableSelectionListener.fireSelectionEvent() Fired selection event for TableElement: " 
          + eleChanged);
      }
      if (DEBUG) 
        DrLog.msg("DrTableSelectionListener.fireSelectionEvent() " +
                  "Fired selection event for TableElement: " +eleChanged); 
    }

    // A binding made only of spaces trims to length zero, so no data event is queued for it.
    if (binding != null && binding.trim().length() > 0)
    {

      // Queue a value changed event since the element has a binding.
      RendererDataEvent ev =
        new RendererDataEvent(renderer, eleChanged, binding, null);

      renderer.queueRendererEvent(ev, 5);

      if (DEBUG)
        DrLog.msg("DrTableSelectionListener.fireSelectionEvent() " +
                  "Table element " + eleChanged + " had a binding " + 
                  binding + ". So it a valueChangedEvent was queued"); 

    }

  }
  catch (Exception ex)
  {
    DrLog.log(8, renderer.getUser(),
      "DrTableSelectionListener.valueChanged() "+
      "Events could not be fired for table. " +
      "Stack trace follows."
      ,ex
      );
    renderer.queueListenerException(ex);
    return;
  }
}

//removes listener from table
public void destroy()
{
  if(DEBUG)
    DrLog.msg("DrTableSelectionListener.destroy");
  // Unregistering from the selection model stops the table from calling back into a destroyed
  // listener; the base class destroy still runs when no table was attached.
  WTable table_comp = (WTable)component;
  if(table_comp == null)
  {
    DrLog.log(8, renderer.getUser(),
      "DrTableSelectionListener.destroy() "+
      "No WTable associated with this listener when it was "+
      "created. "+
      "Listener cannot unregister from WTable."
    );
  }
  else
  {
    DefaultTableSelectionModel tsm = 
                    (DefaultTableSelectionModel)table_comp.getSelectionModel();
    if(tsm != null)
      tsm.removeListSelectionListener(this);
  }
  super.destroy();
}
}
