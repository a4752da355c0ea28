package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.mdr.wcl.DrDataItemListener;
import com.ibm.mdr.wcl.DrDateTimeValidator;
import com.ibm.mdr.wcl.DrNumberValidator;
import com.ibm.mdr.wcl.DrStringValidator;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.AWSingleSelect;
import com.ibm.ps.wcl.core.form.WComboBox;
import com.ibm.ps.wcl.core.form.WSelectionBox;
import com.ibm.ps.wcl.core.form.WTextArea;
import com.ibm.ps.wcl.core.form.WTextEntry;
import com.ibm.ps.wcl.core.markup.WTextComponent;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * This is the DrDataItemCreator class
 */
public class DrDataItemCreator extends DrComponentCreator implements IDrDefines {

   /**
    * The name used in diagnostics
    */
   private final static String CLAS = "DrDataItemCreator";

   /** The error component matched with the body component */
   public WComponent  errorMessage   = null;

   /** The example component matched with the body component */
   public WComponent  exampleString  = null;

   /**
    * Set by addValidValuesToModel: true only when the list was empty and a placeholder line was
    * put at index 0.
    */
   public boolean        isThereDummyLine         = false;
   /**
    * Once true, this class never resets it, so it stays set across later addValidValuesToModel
    * calls.
    */
   public boolean        isThereWhenGrandchild    = false;
   public String         userEnteredValue         = null;

   /**
    * Constructor for DrDataItemCreator
    */
   public DrDataItemCreator() {

   }

   /**
    * Does nothing here; subclasses build the body, caption, error and example components.
    */
   public void create(CmDataElement dataElement, DrRenderer renderer) {
      // the extended classes create the components.
   }

   /**
    * This method returns the error component.
    */
   public WComponent getErrorComponent() {
      return errorMessage;
   }

   /**
    * This method sets the error component for this layout
    */
   public void setErrorComponent(WComponent componentToSet) {
      errorMessage = componentToSet;
   }

   /**
    * This method returns the example component.
    */
   public WComponent getExampleComponent() {
      return exampleString;
   }

   /**
    * This method sets the example component for this layout
    */
   public void setExampleComponent(WComponent componentToSet) {
      exampleString = componentToSet;
   }

   /**
    * After the inherited components, the error and example components are shown or hidden through
    * the descriptor's creator bridge. When either component is set, cm_node needs a descriptor
    * whose cBridge implements IDrCBridge, or the cast fails.
    */
   public void setComponentsVisible(boolean visible) {
      super.setComponentsVisible(visible);
      DrDescriptor desc = DrUtilities.getDescriptor(cm_node);
      if (errorMessage != null)
         ((IDrCBridge) desc.cBridge).setVisible(errorMessage,visible, cm_node);
      if (exampleString != null)
         ((IDrCBridge) desc.cBridge).setVisible(exampleString,visible, cm_node);
   }

   /**
    * Same rule as setComponentsVisible: the error and example components follow the enabled state
    * through the descriptor's creator bridge.
    */
   public void setComponentsEnabled(boolean enabled) {
      super.setComponentsEnabled(enabled);
      DrDescriptor desc = DrUtilities.getDescriptor(cm_node);
      if (errorMessage != null)
         ((IDrCBridge) desc.cBridge).setEnabled(errorMessage,enabled, cm_node);
      if (exampleString != null)
         ((IDrCBridge) desc.cBridge).setEnabled(exampleString,enabled, cm_node);
   }

   public WComponent createLabel(String text) {
      return new WTextComponent(text);
   }

   // method to be used by all input widgets/wcl's but not the bare widgets
   public void setComponentStatus(AWInputComponent component, CmDataItemElement dataItemElement) {

      // Status 2 (invalid) wins over 1 (mandatory). A valid optional item keeps whatever status it
      // already had, because nothing sets 0 here.
      if (!dataItemElement.isValid())
         component.setStatus(2);
      else if (dataItemElement.isMandatory())
         component.setStatus(1);
   }

   /**
    * Convience method
    */
   protected void addValidValuesToModel(CmDataElement cmDataElement, DefaultListModel model, DefaultSingleSelectionModel selectionModel, WComboBox wcl) {
      // Model index i always matches validValues index i, and createOpenEnumeration relies on that
      // to find the selected value. If several values are selected, the last one stays selected in
      // both models. Every valid value is checked for "when" children, and the check is skipped
      // once the flag is set.
      boolean foundChecked = false;

      CmValidValueElement[] validValues = ((CmEnumerationElement) cmDataElement).getValidValues();

      if (null!=validValues) {
         for(int i = 0; i< validValues.length; i++)
         {
            String text=formatValidValue(validValues[i]);

            model.add(i, text);
            if (validValues[i].isSelected() == true)
            {
               foundChecked = true;
               selectionModel.setSelectedIndex(i);
               wcl.setSelectedIndex(i);
            }
            // report "when" children of any valid value in the drop down
            if ( ! isThereWhenGrandchild && DrUtilities.isThereWhenSelectedChildren((CmDataElement) validValues[i],
                  (DrRenderer) ((CmDataElement) validValues[i]).getRenderer() ))
            {
               isThereWhenGrandchild = true;
            }
         }
      }

      //this will have an effect if and only if no valid value was
      //selected even though they were eligible
      if(foundChecked == false)
      {
         // With no selected value, the first valid value is marked selected in the data element
         // itself, not only in the widget.
         if( null != validValues )
         {
           if( validValues.length > 0)
           {
              // select the first item
              validValues[0].setSelected(true);
              selectionModel.setSelectedIndex(0);
              wcl.setSelectedIndex(0);
           }
         }
      }

      // an empty, non-editable list gets a dummy line
      if (model.size() < 1 && !wcl.isEditable() )
      {
         // The placeholder is added only to a non-editable list; an editable combo may stay empty
         // because the user can type a value.
         isThereDummyLine = true;
         String dummyString = cmDataElement.getUser().getString("com.ibm.webnav.ui.WnUiMRI","077");
         model.add(0,dummyString);
      }
      else
      {
          isThereDummyLine = false;
      }
   }

   /**
    * Convience method
    */
   public String formatValidValue(CmValidValueElement cmValidValueElement)   {
      // The format comes from the parent data element's type, not from the valid value: 27 goes
      // through renderDate, 28 through renderTime, 26 through renderNumber, and anything else uses
      // the raw value.
      String text = null;

      CmElement dataElement = (CmDataElement) ((CmElement) cmValidValueElement).getParentElement();

      if(dataElement.isOfType(27))
         text = DrUtilities.renderDate(cmValidValueElement);
      else if(dataElement.isOfType(28))
         text = DrUtilities.renderTime(cmValidValueElement);
      else if(dataElement.isOfType(26))
         text = DrUtilities.renderNumber(cmValidValueElement);
      else
         text = cmValidValueElement.getValue();

      return text;
   }
   /**
    * Convience method
    */
   protected void addValidValuesToModel(CmDataElement cmDataElement, DefaultListModel model, DefaultListSelectionModel selectionModel, boolean appendailerItem, WSelectionBox wcl) {
      // List-box variant. Only selected values are checked for "when" children. If appendailerItem
      // is true, no default selection is made, so the list can show nothing selected. The
      // placeholder is added whenever the list is empty, because a selection box cannot be typed
      // into.
      boolean foundChecked = false;

      CmValidValueElement[] validValues = ((CmEnumerationElement) cmDataElement).getValidValues();
      String dummyString = "";

      if (validValues != null)
      {
         for(int i = 0; i< validValues.length; i++)
         {
            String text = null;

            text=formatValidValue(validValues[i]);

            model.add(i, text);
            if (validValues[i].isSelected() == true)
            {
               foundChecked = true;
               wcl.setSelectedIndex(i);
               //Got to see if there's a when grand child.
            if (!isThereWhenGrandchild && DrUtilities.isThereWhenSelectedChildren((CmDataElement) validValues[i],
                  (DrRenderer) ((CmDataElement) validValues[i]).getRenderer() ))
                  isThereWhenGrandchild = true;
            }
         }
      }

      //this will have an effect if and only if no valid value was
      //selected even though they were eligible
      if(foundChecked == false && appendailerItem == false)
      {
         if( null != validValues )
         {
           if( validValues.length > 0)
           {
              // select the first item
              validValues[0].setSelected(true);
              wcl.setSelectedIndex(0);
           }
         }
      }

      if (model.size() < 1 )
      {
         isThereDummyLine = true;
         dummyString = cmDataElement.getUser().getString("com.ibm.webnav.ui.WnUiMRI","077");
         model.add(0,dummyString);
      }
      else
      {
         isThereDummyLine = false;
     }
   }

   /**
    * Handles only type 200 elements that are open enumerations; for anything else it returns null
    * so the next creator can try.
    */
   protected WComponent createOpenEnumeration(CmDataElement newElement, String specifiedValue) {
      if (((CmElement) newElement).isOfType(200) && DrUtilities.isOpenEnum((CmDataItemElement) newElement)) {
         boolean isSetByParam = false;

         CmDataItemElement dataItemElement = (CmDataItemElement) newElement;
         // the model will tell the drop down what text to render for each line
         DefaultListModel model = new DefaultListModel();
         //  the selection model determines what is selected
         DefaultSingleSelectionModel selectionModel = new DefaultSingleSelectionModel();

         WComboBox comboBox = new WComboBox();

         //use common id setter for all input widget types
         DrUtilities.setId(comboBox,newElement,"value");

         // the AWSingleSelect is the interface to the combo box
         ((AWSingleSelect)comboBox).setModel( model );
         ((AWSingleSelect)comboBox).setSelectionModel( selectionModel );
         comboBox.setEditable(true);

         DrUtilities.setAccessKey(newElement,comboBox);

         // add the type in field with the following message
         comboBox.setAddOptionText(
            newElement.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","039"));

         // The length limit applies only to type 25 string items; -1 means no limit and leaves the
         // entry field unbounded.
         int maxLength=-1;  // set to default

         if(dataItemElement.isOfType(25)) {
            maxLength = ((CmStringElement)dataItemElement).getMaxLength();   // -1 if no max
         }
         if (maxLength > -1)
            comboBox.setTextEntryMaxLength(maxLength);

         // adds all the items in this combo drop down to the model for rendering,
         // and identifies the item for the selected model. When no item is
         // selected, the first item in the list becomes the selected item.
         addValidValuesToModel(dataItemElement, model, selectionModel, comboBox);
         // note there can still be selections without text
         String selectedText = dataItemElement.getValue();

         // With no value, the entry field starts empty, and syncEnumValue copies the selected
         // valid value (the first, if none is selected) into the data item.
         if (selectedText == null)
         {
            // got no text selected
            selectedText = new String("");
            syncEnumValue(dataItemElement);
         }
         else
         {
            // A non-blank specifiedValue replaces the item's value and is shown as given, without
            // date, time or number formatting. It is used only when the item already has a value.
            if ((specifiedValue != null) && (specifiedValue.trim().length() > 0) )
            {
               isSetByParam = true;
               selectedText = specifiedValue;
            }
            // get the index of the selected item
           int selectedFromList = ((AWSingleSelect)comboBox).getSelectedIndex();

            // selectedFromList indexes validValues directly, which is valid because the model was
            // filled in the same order. When the entry text equals the selected list value, the
            // text is cleared so the list selection stands alone.
            if (selectedFromList > -1)
            {
               // the text is left empty when it matches the value selected in the list
               CmValidValueElement selected = null;

               CmElement[] allValuesInList =
                  ((CmEnumerationElement)dataItemElement).getValidValues() ;
               selected = (CmValidValueElement) allValuesInList[selectedFromList];

               if (null != selected && selected.isOfType(35) )
               {
                  String selectedValue=((CmValidValueElement) selected).getValue();
                  if (selectedText.equals(selectedValue))
                     selectedText="";
               }
           }
         }
         // if not the empty string then render something else render the raw data
         if (selectedText.length() != 0) {
            // The formatted text is rebuilt from the data item, not from selectedText. A type that
            // is not 27, 28 or 26 keeps the raw text.
            if( isSetByParam == false)
            {
             if(dataItemElement.isOfType(27))
                  selectedText = DrUtilities.renderDate(dataItemElement);
               if(dataItemElement.isOfType(28))
                  selectedText = DrUtilities.renderTime(dataItemElement);
               if(dataItemElement.isOfType(26))
                  selectedText = DrUtilities.renderNumber(dataItemElement);
            }
            // The index just after the list items selects the entry field. For example, with 3
            // items, index 3 selects the typed text.
            comboBox.setInitialEntryFieldText(selectedText);
            // select the entry field, placed after the last list item
            comboBox.setSelectedIndex(model.size());
         }
         setComponentStatus((AWInputComponent)comboBox,dataItemElement);
         return comboBox;
      }
      else {
         return(null);  //Let the next creator try
      }
   }

   /**
    * This is protected method createCloseEnum
    */
   protected WComponent createClosedEnumeration(CmDataElement newElement) {
      // Handles only type 200 closed enumerations; it returns null otherwise. A CONTROL-TYPE of
      // "LIST" (any case) gives a single-selection WSelectionBox; anything else gives a
      // non-editable combo box.
      if (((CmElement) newElement).isOfType(200) && DrUtilities.isClosedEnum((CmDataItemElement) newElement)) {
         int awSelectionValueFromList = 0;
         boolean usingSelBox = false;

         CmDataItemElement dataItemElement = (CmDataItemElement) newElement;
         AWInputComponent awComponent = null;
         // the model will tell the drop down what text to render for each line
         DefaultListModel awModel = null;

         // need this awSelectionModel as they are specific to the component
         DefaultListSelectionModel awListSelectionModel = null;
         //  the selection model determines what is selected
         DefaultSingleSelectionModel awSingleSelectionModel = null;

         // only build the selectionModel, if needed
         if (null!=((CmDataElement) newElement).getStyleProperty("CONTROL-TYPE") && (((CmDataElement) newElement).getStyleProperty("CONTROL-TYPE")).equalsIgnoreCase("LIST"))
         {
            // the style property model is a scrolling list type of drop down box of the optimumSize
            usingSelBox = true;

            awModel = new DefaultListModel();
            awListSelectionModel = new DefaultListSelectionModel();
            awListSelectionModel.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);;

            //the selBox is the interface to selection box's see also comboBox
            WSelectionBox selBox = null;
            selBox = new WSelectionBox();
            awComponent = selBox;
            DrUtilities.setAccessKey(newElement,awComponent);

            ((WSelectionBox)awComponent).setModel( awModel );
            ((WSelectionBox)awComponent).setSelectionModel( awListSelectionModel );
            ((WSelectionBox)awComponent).setMultiple( false );
            // OPTIMUM-SIZE must be an integer string or the Integer constructor throws
            // NumberFormatException. When it is absent, the list shows 5 rows.
            if (null!=((CmDataElement) newElement).getStyleProperty("OPTIMUM-SIZE"))
           {
              // translate the Optimum-size string into the iteger for number of rows in the box
             ((WSelectionBox)awComponent).setSize(new Integer(((CmDataElement) newElement).getStyleProperty("OPTIMUM-SIZE")));
           }
           else
          {
             ((WSelectionBox)awComponent).setSize(5);// minimal size by default if one is not supplied
            }

            // no first item is selected by default in a list
            addValidValuesToModel(dataItemElement, awModel,
                  awListSelectionModel, true, (WSelectionBox)awComponent);

         }
         else
         {
            awModel = new DefaultListModel();
            awSingleSelectionModel = new DefaultSingleSelectionModel();
            WComboBox comboBox = new WComboBox();
            awComponent = comboBox;
            DrUtilities.setAccessKey(newElement,awComponent);

            // the AWSingleSelect is the interface to the combo box
            ((AWSingleSelect)comboBox).setModel( awModel );
            ((AWSingleSelect)comboBox).setSelectionModel( awSingleSelectionModel );
            comboBox.setEditable(false);

            // often there is no initial selecction, 1st one will be taken as default.
            addValidValuesToModel(dataItemElement, awModel,
                  awSingleSelectionModel, (WComboBox)comboBox);
         }
         //use common id setter for all input widget types
         DrUtilities.setId(awComponent,newElement,"value");

         setComponentStatus(awComponent,dataItemElement);
         return awComponent;
      }
      else {
         return(null);  //Let the next creator try
      }
   }

   /**
    * This method validates the valus/select an item
    */
   public  void syncEnumValue(CmDataItemElement cmDataItemElement) {
      // Only open or closed enumerations are changed. A null or empty valid-value array leaves the
      // item's value as it is.
      if( !(  DrUtilities.isClosedEnum(cmDataItemElement) ||
            DrUtilities.isOpenEnum(cmDataItemElement) ) )
         return;

      CmValidValueElement[] validValues = ((CmEnumerationElement) cmDataItemElement).getValidValues();
      boolean foundChecked = false;
      CmValidValueElement chkValidValue = null;

      if (null != validValues && 0 != validValues.length)
      {
         // we have at least one validValue, but maybe none are checked.
         for(int i = 0; i< validValues.length; i++)
         {
            // The first selected value in array order is used. If none is selected, the first
            // valid value becomes selected, and its value is written to the item.
            foundChecked = validValues[i].isSelected();

            if(foundChecked == true)
            {
               chkValidValue = validValues[i];
               break;  // found the selected one, so can stop looping
            }
         }
         if(foundChecked == false)
         {
            // force first entry to be checked.
            validValues[0].setSelected(true);
            chkValidValue=validValues[0];
         }

         // sync the data item value with the selected valid value
         if (null!=chkValidValue)
            cmDataItemElement.setValue(chkValidValue.getValue());
      }
   }

   /**
    * This method addListeners
    */
   public void addListeners(CmDataElement dataItemElement,
                            WComponent component,
                            DrDescriptor descriptor,
                            DrRenderer renderer) {

      // The kind of listener depends on the widget. Text widgets listen to "text" property
      // changes, and the combo box gets both change and edit listeners. An unrecognized widget
      // gets no listener, and the descriptor is not told about one.
      DrDataItemListener guiListener = new DrDataItemListener(dataItemElement, renderer, component);
      boolean bAddListener = true;

      if (component.isOfType(WTextEntry.WTEXTENTRY_TYPE) == true ) {
         ((WTextEntry) component).addPropertyChangeListener("text",guiListener);
      }
      else if (component.isOfType(WTextArea.WTEXTAREA_TYPE) == true ) {
         ((WTextArea) component).addPropertyChangeListener("text",guiListener);
      }
      else if(component.isOfType(WSelectionBox.WSELECTIONBOX_TYPE) == true) {
         ((WSelectionBox) component).addListSelectionListener( guiListener );
      }
      else if (component.isOfType(WComboBox.WCOMBOBOX_TYPE) == true ) {
         WComboBox wCombo = (WComboBox) component;
         ((AWSingleSelect)wCombo).addChangeListener(guiListener);
         wCombo.addEditListener(guiListener);
      }
      else if (component.isOfType(WTextComponent.WTEXTCOMPONENT_TYPE) == true ) {
         // read-only text: nothing is attached to the widget, but the
         // listener is still added to the descriptor
      }
      else
      {
         bAddListener = false ;
         System.err.println ("i don't recognize this widget thus i didn't add a listener");
      }
      if (bAddListener == true)
      {
         descriptor.addListener(guiListener);
      }

   }

   /**
    * This method validates the data-item
    */
   public void addValidator(CmDataElement dataItemElement, WComponent component, DrDescriptor descriptor, DrRenderer renderer) {

      // Only input components get a validator: type 25 gets a string validator, 26 a number
      // validator, and 27 or 28 a date-time validator, each built against the body component.
      if(component.isOfType(AWInputComponent.AWINPUTCOMPONENT_TYPE))
      {
         AWInputComponent wcl = (AWInputComponent)component;

         if(dataItemElement.isOfType(25))
         {
            descriptor.validator = new DrStringValidator(dataItemElement, renderer, body);
         }
         else if (dataItemElement.isOfType(26))
         {
            descriptor.validator = new DrNumberValidator(dataItemElement, renderer, body);
      }
         else if (dataItemElement.isOfType(27) ||
                  dataItemElement.isOfType(28) )
         {
            descriptor.validator = new DrDateTimeValidator(dataItemElement, renderer, body);
         }
         else
         {
            System.err.println("DrDataItemCreator.addValidator: not a valid data-item "+((CmElement)dataItemElement).getName()+" for a validator");
         }
         // add the validator to the widget
         wcl.addValidator(descriptor.validator);
      }
    }

   /**
    * Cleanup method
    */
   public void destroy() {
      // The components are destroyed and nulled before super.destroy, so a second call does not
      // destroy them again.
      if (errorMessage != null) {
        errorMessage.destroy();
        errorMessage = null;
      }
      if (exampleString != null) {
        exampleString.destroy();
        exampleString = null;
      }
      super.destroy();
   }

   /**
    * Without a caption component the text is dropped. A text caption is updated in place; any
    * other caption is left to the superclass.
    */
   public void setCaptionText(CmDataElement dataElement, String value) {
    if(IDrDefines.ISDIAGHON)
      DrLog.log(7,null, CLAS+".setCaptionText setting the caption text to "+value+" for "+dataElement);
    WComponent cc = getCaptionComponent();
    if (cc != null) {
      if (cc.isOfType(WTextComponent.WTEXTCOMPONENT_TYPE)) {
        ((WTextComponent)cc).setText(value);
      }
      else // probably a container
        super.setCaptionText(dataElement,value);
    }
   }

   /**
    * Data-item captions take no image; the source is ignored.
    */
   public void setCaptionImageSource(CmDataElement dataElement, String src) {
      /* do nothing */
   }

   /**
    * Data-item captions take no audio; the source is ignored.
    */
   public void setCaptionAudioSource(CmDataElement dataElement, String src) {
      /* do nothing */
   }

   /**
    * This method sets a new value for this data-item.
    */
   public void setValue(CmDataElement dataElement, String value) {
      // Text components are updated in place. Combo boxes, selection boxes and any other body are
      // queued on the renderer for a rebuild, so the new value appears only after that rebuild.
      // With no body, nothing happens.
      if(IDrDefines.ISDIAGHON)
         DrLog.log(7,null, CLAS+".setValue with the new value "+value);
      WComponent b = getBodyComponent();
      if (b != null) {
         if (b.isOfType(WTextComponent.WTEXTCOMPONENT_TYPE)) {
            ((WTextComponent)b).setText(value);
         }
         else if (b.isOfType(WTextEntry.WTEXTENTRY_TYPE)) {
            ((WTextEntry)b).setText(value);
         }
         // Enumeration types are updated by rebuilding the WCL.
         else if (b.isOfType(WComboBox.WCOMBOBOX_TYPE)) {
            DrRenderer renderer = (DrRenderer) dataElement.getRenderer();
            renderer.addElementToRebuildList(dataElement);
         }
         else if (b.isOfType(WSelectionBox.WSELECTIONBOX_TYPE)) {
            DrRenderer renderer = (DrRenderer) dataElement.getRenderer();
            renderer.addElementToRebuildList(dataElement);
         }
         else // probably a container
        {
            if(IDrDefines.ISDIAGVERBOSEON)
               DrLog.log(5,null, CLAS+".setValue not a recognized type "+b+" so don't know how to update this element "+((CmElement)dataElement).getName());
            DrRenderer renderer = (DrRenderer) dataElement.getRenderer();
            renderer.addElementToRebuildList(dataElement);
         }
      }
   }

   /**
    * This method marks the data-item as valid
    */
   public void setValid(CmDataElement dataElement, boolean isValid) {
      // Uses the same status codes as setComponentStatus: 0 for valid, 2 for invalid. Mandatory
      // status 1 is not restored here.
      if(IDrDefines.ISDIAGHON)
        DrLog.log(7,null, CLAS+".setValid setting the valid to "+isValid+" for "+dataElement);
      WComponent b = getBodyComponent();
      if (b != null) {
         if (b.isOfType(AWInputComponent.AWINPUTCOMPONENT_TYPE)) {
            AWInputComponent cm = (AWInputComponent) b;
           if (isValid)
              cm.setStatus(0);
            else
              cm.setStatus(2);
         }
         else if (IDrDefines.ISDIAGVERBOSEON)
            DrLog.log(5,null, CLAS+".setValid this not input type of component "+b+" thus can not set the valid state for "+dataElement);
      }
   }

}
