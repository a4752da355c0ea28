/*
 * Mirrors user clicks on check boxes and radio button groups into the selection state of a choice
 * element's child elements, then queues renderer events for the change. Components are recorded
 * through addTarget so that destroy can later detach this listener from each of them. On a change
 * event, stateChanged works out whether the source is a check box or a radio group's selection
 * model. It then finds the matching child element through the element's DrChoiceCreator, sets or
 * clears that child's selection, and calls fireSelectionEvent. Every failure is logged, and caught
 * exceptions are also passed to the renderer's listener-exception queue.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.model.DrSingleSelectionModel;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.DefaultMutableListModel;
import com.ibm.ps.wcl.core.form.Option;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.form.WRadioButtonGroup;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DrChoiceListener extends DrListener implements
    ChangeListener {
  private static final boolean     DEBUG       = false;
  private static final String      CLAS        = "DrChoiceListener";
  public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 2000-2002";
  /**
   * We would like to cache the components that this listener has been registered
   * with, since the listener must be removed from them when its destroyed.
   */
  ArrayList                        registeredComponents = null;

  /**
   * The component argument is not passed on, because the superclass receives null, so this
   * listener knows its components only through addTarget. The target list is created here, which
   * is why addTarget treats a null list as a constructor failure.
   */
  public DrChoiceListener(CmDataElement element, DrRenderer renderer,
      WComponent component) {
    super(element, renderer, null);
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7,renderer.getUser(),"DrChoiceListener created for "+element);
    registeredComponents = new ArrayList();
  }

  /**
   * This method  adds a target component to the listener, that is, it
   * keeps a cache of the WCL components that this listener is registered with.
   */
  public void addTarget(WComponent component) {
    if(IDrDefines.ISDIAGHON)
      DrLog.log(7,renderer.getUser(),"DrChoiceListener.addTarget: Attempt to register "+component+" as target for this listener.");

    // Any other component type is rejected with a log entry and is never cached, so destroy never
    // tries to detach from it.
    if (!component.isOfType(WCheckBox.WCHECKBOX_TYPE)
        && !component.isOfType(WRadioButtonGroup.WRADIOBUTTON_GROUP_TYPE))
      {
        DrLog.log(4,renderer.getUser(),"DrChoiceListener.addTarget: Trying to add a target which is not a WCheckbox or a WRadioButtonGroup:"
                  + component + ".This listener cannot be used for this component");
        return;
      }
    if (registeredComponents != null)
      {
        if (IDrDefines.ISDIAGVERBOSEON)
          DrLog.log(5, renderer.getUser(),"DrChoiceListener.addTarget: Added "+component+" as target for this listener.");
        registeredComponents.add(component);
      }
    else
      {
        DrLog.log(4,renderer.getUser(),"DrChoiceListener.addTarget: registerComponents is null. This listener object was not contructed properly");
      }
  }

  public void stateChanged(ChangeEvent event)
  {
  
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7,renderer.getUser(),"DrChoiceListener.stateChanged: Event "+ event + " fired on element:" + element + " by "+ event.getSource());    
    try
      {
        
        // Events for an inactive element are dropped before the source is resolved, so no
        // selection changes and no events are queued.
        if (!DrUtilities.isElementActive(element))
          {
            if (IDrDefines.ISDIAGVERBOSEON)
              DrLog.log(5,renderer.getUser(),"DrChoiceListener.stateChanged: Element "+((CmElement)element).getName() +" is NOT active. Event processing aborted.");
            return ;
          }
        // Determines the source type, will be initialized correctly in the next code block
        WCheckBox cb = null;    
        DrSingleSelectionModel model = null;
        // 0 marks a check box source and 1 marks a radio group's selection model; the later branch
        // on this value relies on exactly one of cb or model having been set.
        int                   sourceType = 0;
        try
          {
         
            // A null or unrecognised source is turned into an exception, so that the single catch
            // below logs it, queues it on the renderer and returns without touching any selection.
            if  (event.getSource() == null)
              throw new Exception();
            else if  
            (event.getSource() instanceof WCheckBox)
              {
                cb = (WCheckBox)event.getSource();
                sourceType = 0; // Check box
              }
            else if  
            (event.getSource() instanceof DrSingleSelectionModel)
              {
                model = (DrSingleSelectionModel)event.getSource();         
                sourceType = 1; //  Radio buttons
              }
            else
              throw new Exception("DrChoiceListener.stateChanged(): Unknown source." );
          }
        catch  (Exception e)
          {
            DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: Event source cannot be resolved - its either null or invalid. Cannot process event for element "+ ((CmElement)element).getName() +" due to exception:"+e,e);
            renderer.queueListenerException(e);
            return;
          }
        DrDescriptor descriptor = DrUtilities.getDescriptor(element);

        // The creator maps an option value or a check box name back to a child element, so without
        // a DrChoiceCreator the event cannot be applied.
        if  (descriptor == null || descriptor.creator ==null  || !(descriptor.creator instanceof DrChoiceCreator))
          {
            DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: Descriptor/creator for element "+ ((CmElement)element).getName()+" is either invalid or null. Creation didn't run properly for that element. Cannot process event for such a element");
            return;
          }
        DrChoiceCreator creator = (DrChoiceCreator)descriptor.creator;
       
        // RADIO BUTTONS
        if  (sourceType == 1)
          {
           
            int  selectionIdx = model.getSelectedIndex();
            // A negative index means the model has no selection, and in that case nothing is set
            // or cleared.
            if (selectionIdx <0)
              {
                DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: Improper selection within radio group of element "+ ((CmElement)element).getName()+". Cannot process event." );
                return;
              }
            WRadioButtonGroup radio = (WRadioButtonGroup)model.getComponent();

            // A mismatch between the model and the group is only logged; the value used afterwards
            // comes from the group's selected object, not from selectionIdx.
            if (radio.getSelectedIndex() != selectionIdx )
              DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: Disperancy in selection index provided by model("+selectionIdx +") and WCL component("+ radio.getSelectedIndex() +"). Proceeding with value provided by WCL." );
            if (radio.getSelectedObject()== null ||   !(radio.getSelectedObject() instanceof Option))
              {
                DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: [PS PROBLEM] Improper selection object returned from the model associated with the WRadioButtonGroup that serves as our radio button. Cannot process event.");
                return;
              }
            Option option = (Option)radio.getSelectedObject();
            String value= null;
            if (option!=null)
              value = option.getValue();
            if (IDrDefines.ISDIAGVERBOSEON)
              DrLog.log(5,renderer.getUser(),"DrChoiceListener.stateChanged: User clicked fired on radio button with value: " + value );

            try  {
               
               // A non-empty option value selects the child that has that value. An empty or null
               // value instead clears the child matched by the first option in the group's list
               // model; for example, if the first option's value is "a", the child with value "a"
               // is deselected. That branch needs a DefaultMutableListModel holding Option
               // entries, otherwise the cast throws and is caught below.
               if (value != null && value.length() > 0)
                      {
                        CmDataElement selElement = creator.getComponentWithValue(value );
                        setSelection(selElement,true);
                        if (IDrDefines.ISDIAGVERBOSEON)
                          DrLog.log(5,renderer.getUser(),"DrChoiceListener.stateChanged: selection set for selection element "+selElement);
                      }
                else    {
                   
                        CmDataElement selElement = creator.getComponentWithValue(((Option)((DefaultMutableListModel)radio.getModel()).getElementAt(0)).getValue() );
                        setSelection(selElement,false);
                        if (IDrDefines.ISDIAGVERBOSEON)
                          DrLog.log(5,renderer.getUser(),"DrChoiceListener.stateChanged: selection unset for selection element "+selElement);
                      }
                  
              }
            catch (Exception e) {
	      e.printStackTrace();
              renderer.queueListenerException(e);
                DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: Selection element corresponding to event source cannot be determined. No selections set/unset. Aborting due to "+e,e);  
                return;
              }
            // Reached only when the set or clear succeeded, because a failure returns above and
            // queues no events.
            fireSelectionEvent();
            
          }
        // CHECKBOX
        else  {
            
          // The check box's name is used as the lookup value for its child element.
          String cmdName = ((AWInputComponent)cb).getName();
          if (IDrDefines.ISDIAGVERBOSEON)
            DrLog.log(5,renderer.getUser(),"DrChoiceListener.stateChanged: Event fired on checkbox button with name: " + cmdName);
          if (cmdName !=null && cmdName.length() > 0)
            {
              try
                    {
                      CmDataElement cmpElement = creator.getComponentWithValue(cmdName );
                      // The child is changed only when its selection differs from the check box
                      // state, so a repeated event for a state already mirrored fires nothing. For
                      // example, a checked box with an unselected child selects the child, while a
                      // checked box with an already selected child does nothing.
                      if (!((CmSelectable)cmpElement).isSelected() && cb.isChecked())
                        {
                          setSelection(cmpElement,true);
                          if (IDrDefines.ISDIAGVERBOSEON)
                            DrLog.log(5,renderer.getUser(),"DrChoiceListener.stateChanged: selection set for selection element "+cmpElement);
                          fireSelectionEvent();
                        }
                      else  if ( ((CmSelectable)cmpElement).isSelected() && !cb.isChecked())
                        { 
                          setSelection(cmpElement,false);
                          if (IDrDefines.ISDIAGVERBOSEON)
                            DrLog.log(5,renderer.getUser(),"DrChoiceListener.stateChanged: selection unset for selection element "+cmpElement);
                          fireSelectionEvent();
                        }
                    }
                  catch (Exception e) {
		    e.printStackTrace();
                    renderer.queueListenerException(e);
                    DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: Selection element corresponding to event source cannot be determined. No selections set/unset. Aborting due to "+e,e);  
                    return;
                  }
              
            }
          else
            {
              // A check box without a name cannot be matched to any child, so the event is only
              // logged.
              DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: Selection element corresponding to event source cannot be determined. No selections set/unset. Aborting.");
            }
        }
      } // end of try
    catch(Exception e) {
      // Catches anything thrown outside the inner handlers, such as a failed cast of the element,
      // and queues it on the renderer instead of throwing it back to the WCL component.
      e.printStackTrace();
      renderer.queueListenerException(e);
      DrLog.log(4,renderer.getUser(),"DrChoiceListener.stateChanged: Exception thrown by WCL. No events were fired neither were selections set due to "+e,e);

    }
      }
  /**
   * Queues notifications for the whole choice element, not for the child that changed. The element
   * must be a CmChoiceElement; otherwise the cast throws, and the failure is logged and queued.
   */
  private void fireSelectionEvent()
  {
    if  (IDrDefines.ISDIAGVERBOSEON)
      DrLog.log(5,renderer.getUser(),"DrChoiceListener.fireSelectionEvent: Called for element " +element +" with name " + ((CmElement)element).getName() );
    try
      {
        CmListElement ce = (CmChoiceElement)element;
        String binding = ce.getBinding();    
        if (IDrDefines.ISDIAGVERBOSEON)
          DrLog.log(5,renderer.getUser(),"DrChoiceListener.fireSelectionEvent: Binding for element " +element +" Name:"+((CmElement)element).getName() + " is "+binding);  
        if (ce.isNotifySelection() )
          {
            // A selection event, queued with 3, is created only when the element asks to be
            // notified of selections.
            RendererSelectionEvent rse = new RendererSelectionEvent(
                                                                    renderer, ce, binding);
            renderer.queueRendererEvent(rse, 3);
            if (IDrDefines.ISDIAGVERBOSEON)
              DrLog.log(5,renderer.getUser(),"DrChoiceListener.fireSelectionEvent: Fired selection changed event for element " +element +" Name:"+((CmElement)element).getName());
          }
        // A data event with a null value, queued with 5, is sent only when the binding has
        // non-blank text; a null binding or one made only of spaces skips it.
        if (binding != null && binding.trim().length() != 0)
          {
            RendererDataEvent rde = new RendererDataEvent(renderer,
                                                          ce, binding, null);
            renderer.queueRendererEvent(rde,
                                        5);
            if (IDrDefines.ISDIAGVERBOSEON)
              DrLog.log(5,renderer.getUser(),"DrChoiceListener.fireSelectionEvent: Added "+ ((CmElement)element).getName()+" to element changed list");
          }
        // The element goes on the rebuild list even when neither event was queued.
        renderer.addElementToRebuildList(ce);
      } // end of try
    catch( Exception e )
      {
	e.printStackTrace();
        renderer.queueListenerException(e);
        DrLog.log(4,renderer.getUser(),"DrChoiceListener.fireSelectionEvent: Fired selection changed event for element " +element +" Name:"+((CmElement)element).getName() + " failed due to "+e,e);

      }
  }
  /**
   * Removes this listener from every WCL component it was registered with.
   */
  public void destroy()
  {
    if (IDrDefines.ISDIAGHON)
    DrLog.log(7,renderer.getUser(),"DrChoiceListener.destroy: Listener for element:" +element +" Name:"+((CmElement)element).getName()+ " destroyed.");
    // Depends on the list the constructor created. Only check boxes and radio groups can be in it,
    // and each one is detached before the superclass cleans up.
    for (int i=0; i< registeredComponents.size(); i++)
      {
        WComponent component = (WComponent)registeredComponents.get(i);
        if (component.isOfType(WCheckBox.WCHECKBOX_TYPE))
          ((WCheckBox)component).removeChangeListener(this);
        if (component.isOfType(WRadioButtonGroup.WRADIOBUTTON_GROUP_TYPE))
          ((WRadioButtonGroup)component).removeChangeListener(this);
      }
    if (IDrDefines.ISDIAGVERBOSEON)
       DrLog.log(5,renderer.getUser(),"DrChoiceListener.destroy: Listener registrations with associated WCL components were removed");     
    super.destroy();
  }
}
