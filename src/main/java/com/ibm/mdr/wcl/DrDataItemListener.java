/*
 * Copies user input from a WCL text entry, text area, selection box or combo box into the value of
 * a CmDataItemElement, then queues renderer data events. Property changes carry typed text, list
 * selection events come from a selection box, and change and edit events come from a combo box;
 * each handler first drops events for an inactive element. A selected index maps straight into the
 * element's valid values, while a lone dummy line or no selection gives an empty value. Each
 * update ends in fireDataEvents, and destroy removes the listener that matches the component's
 * type.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.mdr.DrDataItemCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.AWSingleSelect;
import com.ibm.ps.wcl.core.form.EditEvent;
import com.ibm.ps.wcl.core.form.IEditListener;
import com.ibm.ps.wcl.core.form.WComboBox;
import com.ibm.ps.wcl.core.form.WSelectionBox;
import com.ibm.ps.wcl.core.form.WTextArea;
import com.ibm.ps.wcl.core.form.WTextEntry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DrDataItemListener extends DrListener 
  implements PropertyChangeListener, ChangeListener, ListSelectionListener, IEditListener
{
  private static final String      CLAS         = "DrDataItemListener";
  public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 2000-2002";
  private static final boolean     DEBUG        = false;
  public DrDataItemListener(CmDataElement element, DrRenderer renderer,
			WComponent component ) {
	super( element, renderer, component );
    }

  public void propertyChange(PropertyChangeEvent e) {

    if (IDrDefines.ISDIAGHON)
      DrLog.log(7,renderer.getUser(), CLAS  + ".propertyChange() Element=" + ((CmElement)element).getName() + " Event=" + e);

    if (!DrUtilities.isElementActive(element)) {
	return;
    }
    String oldW= null;
    if (e.getOldValue() != null)
      oldW = e.getOldValue().toString();
    String curW= null;
    if (e.getNewValue() != null)
      curW =   e.getNewValue().toString();
    // Only a non-empty new value that differs from the old one, compared as strings, updates the
    // item, so clearing the field fires nothing. The stored value comes from the creator's
    // userEnteredValue, not from the event.
    if (curW!= null && !curW.equals("")  && !curW.equals(oldW))
      {
        syncValue();
        // fire events
        fireDataEvents();
      }
    
  }

  public void valueChanged(ListSelectionEvent e) {
    if (IDrDefines.ISDIAGHON){
	DrLog.log(7,renderer.getUser(), CLAS  + ".valueChanged() Element=" + ((CmElement)element).getName() + " Event=" + e);
	if (e != null)
	DrLog.log(7,renderer.getUser(), CLAS  + ".valueChanged() the indexes are 1st=" + e.getFirstIndex() + " last= " + e.getLastIndex());
    }

    if (!DrUtilities.isElementActive(element)) {
	return;
    }

    //Get the CmDataItem
    CmDataItemElement dataItem   =(CmDataItemElement)element ;
    //Get Cm Enum and values
    DrDataItemCreator cr =(DrDataItemCreator)DrUtilities.getCreator(dataItem);
    // The element must also be a CmEnumerationElement, or this cast throws.
    CmEnumerationElement       enumeration = (CmEnumerationElement)(Object)dataItem;
    CmValidValueElement        values[] = enumeration.getValidValues();

    //Get the WCL component
    WSelectionBox simpleListBox = (WSelectionBox) component;
    DefaultListModel lModel = (DefaultListModel)simpleListBox.getModel();
    // The lowest selected row is used, so when several rows are selected only the first counts.
    int enumVal = ((DefaultListSelectionModel)simpleListBox.getSelectionModel()).getMinSelectionIndex();
    
    if (enumVal != -1) {
        // A single row while the creator reports a dummy line means only the dummy row exists, so
        // the value is cleared rather than looked up. Otherwise the row index goes straight into
        // the valid values, so rows must follow the order of getValidValues; row 2 yields
        // values[2].
        if (lModel.size() == 1 && cr.isThereDummyLine){
	  syncValue("");
	}
	else {
	  CmValidValueElement value = values[enumVal];
	  setSelection(value, true);
	  syncValue(value.getValue());
	}
	fireDataEvents();
    }    	
    else if (enumVal == -1)    {
	syncValue("");
	fireDataEvents();
    }
    else {
	DrLog.log(4, renderer.getUser(),"DrDataItemListener.valueChanged: do not know how to handle ths index " + enumVal);  
    }
  }
 /**
  * Combo box selection changes and typed entries arriving through itemAdded both end in
  * updateComboboxEnumeration.
  */
 public void stateChanged(ChangeEvent e)  {
    if (IDrDefines.ISDIAGHON){
      DrLog.log(7,renderer.getUser(), CLAS  + ".stateChanged() Element=" + ((CmElement)element).getName() + " Event=" + e );
    }

    if (!DrUtilities.isElementActive(element)) {
      return;
    }
   updateComboboxEnumeration();
 }//end of method
    

  // when a user enters his/er choice.
  public void itemAdded(  EditEvent e ) {
        if (IDrDefines.ISDIAGHON)
          DrLog.log(7,renderer.getUser(), CLAS  + ".itemAdded() Element=" + ((CmElement)element).getName() + " Event=" + e );
        if (!DrUtilities.isElementActive(element)) {
	    return;
	  }
        updateComboboxEnumeration();
  }

    /**
     * Syncs the data item with the combo box selection, or with the
     * value typed in by the user, and fires the data events.
     */
  private void updateComboboxEnumeration()    {
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7,renderer.getUser(),"DrDataItemListener.updateComboboxEnumeration(): Entered Method ");

    //Get the CmDataItem and creator
    CmDataItemElement dataItem   =(CmDataItemElement)element ;
    //Get Cm Enumeration and values
    DrDataItemCreator cr =(DrDataItemCreator)DrUtilities.getCreator(dataItem);
    CmEnumerationElement       enumeration = (CmEnumerationElement)(Object)dataItem;
    CmValidValueElement        values[] = enumeration.getValidValues();

    //Get the WCL component
    WComboBox comboBox = (WComboBox)component;
    AWSingleSelect simpleListBox = (AWSingleSelect)comboBox;
    DefaultListModel lModel = (DefaultListModel)simpleListBox.getModel();
    DefaultSingleSelectionModel selectionModel = (DefaultSingleSelectionModel) simpleListBox.getSelectionModel();
    int enumVal = selectionModel.getSelectedIndex();
    // Indexes 0 through size-1 are list entries. An index equal to the list size marks a value
    // typed into the combo box rather than picked from it; with 3 entries, index 3 takes the
    // second branch.
    if (enumVal != -1 && enumVal < lModel.size())    {
        if (lModel.size() == 1 && cr.isThereDummyLine){
	  syncValue("");
	}
	else {
	  CmValidValueElement value = values[enumVal];
	  setSelection(value, true);
	  syncValue(value.getValue());
	}
	fireDataEvents();
    }    	
     else if (enumVal != -1 && enumVal == lModel.size()) {
       String newValue = (String) comboBox.getCurrentTextEntryValue();
       DrDescriptor descriptor = DrUtilities.getDescriptor(element);
       // A new value was entered, so none of the valid values stays selected
       DrUtilities.deselectMyChildren(element, descriptor, renderer) ;
       // The dataItem value is the newly entered one
       syncValue();
        fireDataEvents();
     }
     else if (enumVal == -1) {
	// -1 means nothing is selected
       syncValue("");
       fireDataEvents();
     }  	   
     else {
       // Reached only for an index above the list size; it is logged, and the value is left
       // unchanged with no events.
       DrLog.log(4,renderer.getUser(),"DrDataItemListener.updateComboboxEnumeration: do we ever not have anything selected?????");
     }
   }

  /**
   * Sends the item's current value, so it must run after syncValue. The data event is always
   * queued with 5; when the item asks for completion notice and has a binding or a format binding,
   * the same event object is queued a second time with 1.
   */
  private void fireDataEvents() {    

    if (IDrDefines.ISDIAGHON)
    DrLog.log(7,renderer.getUser(),"DrDataItemListener.fireDataEvents()");

    CmDataItemElement dataItem   =(CmDataItemElement)element ;
    String value = dataItem.getValue();
    RendererDataEvent rde = new RendererDataEvent(renderer,
      dataItem, dataItem.getBinding(), value );
   
    renderer.queueRendererEvent(rde,5);
    if (dataItem.isNotifyComplete()){
      if(dataItem.getBinding() != null || dataItem.getFormatBinding() != null)
      renderer.queueRendererEvent(rde,1);
    }
  }

  public void syncValue(String value){
    CmDataItemElement dataItem   =(CmDataItemElement)element ;
    dataItem.setValue(value);
  }

  /**
   * Takes the value from the creator's userEnteredValue field rather than from the component, so
   * that field must already hold the latest entry.
   */
  public void syncValue(){
    CmDataItemElement dataItem   =(CmDataItemElement)element ;
    DrDataItemCreator cr =(DrDataItemCreator)DrUtilities.getCreator(dataItem);
    String newWlinkName= cr.userEnteredValue;
    dataItem.setValue(newWlinkName);
  }

  public void destroy()
  {
    // Only the listener matching the component's type is removed, and a combo box has both its
    // change and edit listeners removed. A null component goes straight to the superclass.
    if (component != null)
    {
      if  ( component.isOfType(WTextEntry.WTEXTENTRY_TYPE))
        component.removePropertyChangeListener(this);
      else    if ( component.isOfType(WTextArea.WTEXTAREA_TYPE))
        component.removePropertyChangeListener(this);
      else    if ( component.isOfType(WSelectionBox.WSELECTIONBOX_TYPE))
        ((WSelectionBox) component).removeListSelectionListener(this);
      else	if ( component.isOfType(WComboBox.WCOMBOBOX_TYPE)) {
	((WComboBox) component).removeChangeListener(this);
	((WComboBox) component).removeEditListener(this);
      }
    }
    super.destroy();
  }
} // end of class
