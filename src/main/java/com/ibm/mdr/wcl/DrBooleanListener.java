/*
 * Keeps a boolean data element in step with the checkbox that displays it. When the checkbox
 * changes, stateChanged checks the event, the element's active state and both types. It then
 * compares the checkbox state with the stored value and, if they differ, writes the new value and
 * selection into the element. It runs the when-selected processing and then calls
 * fireSelectionEvent to queue renderer events. Failures are printed, logged and queued on the
 * renderer rather than rethrown, and destroy detaches the listener from its checkbox before the
 * inherited teardown.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WCheckBox;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * DR implementation of the WCL ChangeListener to be used by Booleans Code.
 *
 */

public class DrBooleanListener extends DrListener implements ChangeListener {
    /**
     * Debug switch.
     */
    static private final boolean DEBUG=false;
    /**
     * Short name of the class.
     */
    static private final String CLAS = "DrBooleanListener";
    /**
     * Copyright statement.
     */
    static public final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
/**
 * Creates a new checkbox listener for the passed in DR element.
 * @param element the CmDataElement to watch
 * @param providedRenderer the DrRenderer that is associated with this element
 * @param wcomponent the com.ibm.ps.wcl.core.WComponent that this listener is registered with
 */

        public DrBooleanListener(CmDataElement element, DrRenderer providedRenderer, WComponent wcomponent) {
            // The element, renderer and component fields used throughout this class are inherited
            // from DrListener and set by this call, so nothing below may run before it.
            super(element, providedRenderer, wcomponent);
            if (IDrDefines.ISDIAGHON) DrLog.log(7, renderer.getUser(), CLAS+" created for "+element);
        }

    /**
     * Change event of Checkbox fired.
     * @param e the change event
     */

    public void stateChanged(ChangeEvent e) {
     // A null event or source is logged and ignored, because the source is cast to a checkbox
     // below and would otherwise fail.
     if ((e == null) || (e.getSource() == null)) {
        DrLog.log(8, renderer.getUser(), "DrBooleanListener.stateChanged: State changed event fired without actual event/source. Totally unexpected condition and serious WCL defect.");
        return;
     }
     if (IDrDefines.ISDIAGHON) DrLog.log(7, renderer.getUser(), "DrBooleanListener.stateChanged: State changed event "+e+ " fired on element:"+element+" by "+e.getSource());
       try {
                // Changes on an inactive element are dropped without touching the model or firing
                // events.
                if (DrUtilities.isElementActive(element) == false) {
                       if (IDrDefines.ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), "DrBooleanListener.stateChanged: Element "+element+" is NOT active. Event processing aborted.");
                   return;
                }
                WCheckBox checkbox = null;
                try {
                   // If the source is not a WCheckBox, the cast throws and the inner catch reports
                   // it and ends processing.
                   checkbox = (WCheckBox)e.getSource();
                }
                catch(Exception exc) {
                	renderer.queueListenerException(exc);
                	exc.printStackTrace();
                    DrLog.log(4, renderer.getUser(), "DrBooleanListener.stateChanged: Event source "+e.getSource()+" is not a checkbox/radio button group as expected for element "+element+" Name:"+((CmElement)element).getName()+" Exception:"+exc+" .Event processing aborted for this element.", exc);
                    return;
                }
                // The element must be a CmBooleanElement; any other type is logged and processing
                // stops before any value is written.
                if ((element instanceof CmBooleanElement) == false) {
                  DrLog.log(4, renderer.getUser(), "DrBooleanListener.stateChanged: "+element+" Name:"+((CmElement)element).getName()+" is not a boolean element. This listener is associated with the wrong element. Aborting event processing.");
                  return;
                }
                CmBooleanElement boolElm = (CmBooleanElement)element;
                boolean newState = checkbox.isChecked();
                // The stored string value is read as a boolean so it can be compared with the
                // widget. For example, if the box is checked and the value is already true, the
                // method returns and no event fires.
                boolean oldState = (CmDataTags.isAttributeTrue(boolElm.getValue(),false));
                //Nothing to do if the state did not change
                if (newState == oldState) return;
                //Update the xml with the current value
                ((CmDataItemElement) boolElm).setValue(CmDataTags.getStringValue(newState));
                ((CmDataItemElement) boolElm).setSelected(newState);
                if (IDrDefines.ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), "DrBooleanListener.stateChanged: Element "+element+" state changed to selected/checked");
                //Fire the selection after the model has been updated.
               DrUtilities.processWhenSelected(boolElm, renderer);
               // Events are queued only after setValue, setSelected and processWhenSelected, so
               // consumers of the event read the updated value.
               fireSelectionEvent();
               if (IDrDefines.ISDIAGVERBOSEON)  DrLog.log(5, renderer.getUser(), "DrBooleanListener.stateChanged: Fired selection event for element "+element+" Name:"+((CmElement)element).getName());
       }
       catch (Exception exc) {
		  // Any failure is printed, queued on the renderer and logged, and it is not rethrown to
		  // the caller of stateChanged.
		  exc.printStackTrace();			
		  renderer.queueListenerException(exc);
		  DrLog.log(4, renderer.getUser(), "DrBooleanListener.stateChanged: Event processing failed for element "+element+" Name:"+((CmElement)element).getName()+"; No events fired; No selections set due to "+exc, exc);
	   }
    }
    /**
     * Fires the selection event for this tag. The DataCompleted event, if requested, is queued before ValueChanged.
     */

    private void fireSelectionEvent() {
        RendererDataEvent evt = null;
        try {
          // stateChanged has already confirmed the element type, but a failed cast here would
          // still be caught below.
          CmBooleanElement booleanElem = (CmBooleanElement)element;
          String binding = ((CmDataItemElement) booleanElem).getBinding();
          if (IDrDefines.ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), "DrBooleanListener.fireSelectionEvent: Binding for element "+element+" Name:"+((CmElement)element).getName()+" is "+binding);
          // The single event carries the element's binding and the value that stateChanged just
          // wrote.
          evt = new RendererDataEvent(renderer, booleanElem, binding, booleanElem.getValue());
          // When isNotifyComplete is true, the same event object is queued twice, first with code
          // 1 and then with code 5. Otherwise it is queued only with code 5.
          if (((CmDataItemElement)booleanElem).isNotifyComplete())
          {
            renderer.queueRendererEvent(evt, 1);
            if (IDrDefines.ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), "DrBooleanListener.fireSelectionEvent: Fired data completed event for element "+element+" Name:"+((CmElement)element).getName());
          }
          renderer.queueRendererEvent(evt, 5);
          if (IDrDefines.ISDIAGVERBOSEON) DrLog.log(5, renderer.getUser(), "DrBooleanListener.fireSelectionEvent: Fired value changed event for element "+element+" Name:"+((CmElement)element).getName());
        }
        catch (Exception e) {
          // A queueing failure is printed, handed to the renderer and logged, and no retry is
          // made.
          e.printStackTrace();
          renderer.queueListenerException(e);
          DrLog.log(4, renderer.getUser(), "DrBooleanListener.fireSelectionEvent: Fire selection event failed for element "+element+" Name:"+((CmElement)element).getName()+" due to "+e, e);
        }
    }
    /**
     * Unregisters and destroys itself.
     */

    public void destroy() {
        if (IDrDefines.ISDIAGHON) DrLog.log(7, renderer.getUser(), "DrBooleanListener.destroy: Listener for element:"+element+" Name:"+((CmElement)element).getName()+" destroyed.");
        // The component is assumed to be a WCheckBox. Removing this listener from it stops further
        // change events before the inherited destroy runs.
        if(component!=null)
            ((WCheckBox)component).removeChangeListener(this);
        super.destroy();
    }  //end destroy

} //end class
