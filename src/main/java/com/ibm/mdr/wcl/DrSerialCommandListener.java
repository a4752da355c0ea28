/*
 * Handles a button press in a wizard-style dialog: the pressed button's text chooses the event to
 * fire, either from the single custom action given through setCustomAction or from four localized
 * navigation labels. Depending on that event it validates the shown page or every page and stores
 * all values. For a shown page that asks for completion it also stores that page and queues a data
 * event. It then queues one action event, addressed either to the custom action with its nearest
 * enclosing action group container, or to the dialog element with the shown page as context.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupContainer;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrDataDefinition;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;

import java.util.EventObject;
import java.util.Vector;

/**
 * WCL command listener for the buttons of a serial (wizard style) dialog.
 */
public class DrSerialCommandListener extends DrCommandListener {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

    private static final String CLAS = "DrSerialCommandListener";

    /**
     * Null until setCustomAction is called; while it is null only the navigation labels can match
     * a button.
     */
    private CmActionElement customAction = null;

    /*****************************************************************<br/>
     * Constructor
     * @param element The CmDataElement on which to operate
     * @param renderer the renderer that created this listener
     * @param component The main WCL component that got rendered
     */
    public DrSerialCommandListener(CmDataElement element
        ,DrRenderer renderer
        ,WComponent component) {
        super(element, renderer, component);
    }

    /*****************************************************************
     * Respond to button pressed and perform actions
     * Specifically, fire a RendererActionEvent for the pressed button
     * @param event definition of action that occured
     */
    public void commandPerformed(CommandEvent event) {        
        // The event source must be a WButton, otherwise this cast throws before any work is done.
        WButton button = (WButton) ((EventObject)event).getSource();

        DrRenderer rendr = this.renderer;
        // Without a renderer or an element there is nothing to validate or notify, so the press is
        // ignored.
        if((rendr == null) || (this.element == null)) {
            return;
        }
        DrDataDefinition dDef = 
            (DrDataDefinition)renderer.getDataDefinition();
        
        CmUser aUser = rendr.getUser();
        String buttonText = button.getText();
        String eventToFire=null;
        boolean doCompleteTasks = false;
        boolean foundMatch = false;

        Vector pages = DrUtilities.getPages(element);
        int numPages = pages.size();
        CmGroupElement shownTab = null;
        // The first page whose selected flag is set counts as the shown page; if none is selected,
        // shownTab stays null.
        for(int i=0; i<numPages; i++) {
            CmGroupElement grp = (CmGroupElement) pages.elementAt(i);
            if(grp.isSelected()) {
                shownTab = grp;
                break;
            }
        }

        try{
            if(buttonText != null){
                // The custom action is matched by exact, case-sensitive comparison of its caption
                // text with the button text, and it takes priority over the navigation labels.
                if( (customAction != null) && 
                    (buttonText.equals(((CmAliasableDataElement)customAction).getCaptionText()) ) ) {
                    foundMatch = true;
                    int commandType = customAction.getActionType();
                    switch (commandType)
                    {
                        case  0:
                        {
                            // trigger COMPLETE
                            eventToFire   = "COMPLETE";
                            doCompleteTasks = true;
                            renderer.setSubmitType(1);
                            break;
                        }  
                        case  1:
                        {
                            // trigger CANCEL
                            eventToFire   = "CANCEL";
                            doCompleteTasks = false;
                            renderer.setSubmitType(3);
                            break;
                        }  
                        // Action types 2 and 3 use the action's TYPE attribute as the event name
                        // and store values like a completion, but with submit type 0.
                        case  2:
                        case  3:
                        {
                            // trigger custom Event
                            eventToFire   = ((CmDataElement)customAction).getAttribute("TYPE");
                            doCompleteTasks = true;
                            renderer.setSubmitType(0);
                            break;
                        }
                        default:
                        {
                            // For any other type foundMatch stays true while eventToFire stays
                            // null and doCompleteTasks stays false.
                            DrLog.log(5, renderer.getUser(),
                                CLAS+"..commandPerformed() Unhandled type "+commandType);
                            break;
                        }
                    }
                }
                if(foundMatch == false)
                {
                    // Navigation buttons are recognized by comparing their text with the user's
                    // strings for keys 001 to 004 of the WnUiMRI bundle, mapped in that order to
                    // PREVIOUS, NEXT, COMPLETE and CANCEL; only NEXT and COMPLETE store values.
                    if(buttonText.equals(aUser.getString("com.ibm.webnav.ui.WnUiMRI", "001"))) {
                        eventToFire    = "PREVIOUS";
                        renderer.setSubmitType(2);
                        doCompleteTasks = false;
                    }else if(buttonText.equals(aUser.getString("com.ibm.webnav.ui.WnUiMRI", "002"))) {
                        eventToFire    = "NEXT";
                        renderer.setSubmitType(1);
                        doCompleteTasks = true;
                    }else if(buttonText.equals(aUser.getString("com.ibm.webnav.ui.WnUiMRI", "003"))) {
                        eventToFire    = "COMPLETE";
                        renderer.setSubmitType(1);
                        doCompleteTasks = true;
                    }else if(buttonText.equals(aUser.getString("com.ibm.webnav.ui.WnUiMRI", "004"))) {
                        eventToFire    = "CANCEL";
                        renderer.setSubmitType(3);
                        doCompleteTasks = false;
                    }
                }
            } 

            // Moving forward validates only the shown page, while COMPLETE below checks every
            // page; the first error found is displayed and nothing is stored or fired.
            if( (eventToFire.equals("NEXT")) || (eventToFire.equals("ACTION")) ) {
                //validate the shown page
                CmDataElement maybeError = DrUtilities.validateContainer(shownTab);
                if(maybeError != null) {
                    //display the current error then return
                    rendr.getStateManager().display(maybeError);
                    return;
                }
            }
            if(eventToFire.equals("COMPLETE")) {
                CmDataElement maybeError = null;
                //check if error on any page
                int numPc = pages.size();
                // Pages are checked in list order, so with errors on pages 1 and 3 only the error
                // from page 1 is shown.
                for(int i=0; i<numPc; i++) {
                    maybeError = DrUtilities.validateContainer((CmDataElement)
                        pages.elementAt(i));
                    if(maybeError != null) {
                        rendr.getStateManager().display(maybeError);
                        return;
                    }
                }
            }
    
            // With no selected page the notify flag stays false, so the per-page store and the
            // data event are skipped.
            boolean notify = false;
            if(shownTab != null) {
                notify = shownTab.isNotifyComplete();
            }
    
            if(doCompleteTasks == true) {
                // Storing all values returns the first element that fails; it is reported as a
                // validation failure and displayed, which ends the press without an action event.
                CmDataElement maybeError = rendr.storeAllValues(true);
                if(maybeError != null) {
                    rendr.validationFailed(maybeError, "The element is invalid");
                    rendr.getStateManager().display(maybeError);
                    return;
                }
            }

            if(notify) {
                // The data event is queued only after the shown page's values have been stored
                // without error.
                CmDataElement maybeError = rendr.storeContainerValues(shownTab);
                if(maybeError != null) {
                    rendr.validationFailed(maybeError, "The element is invalid");
                    rendr.getStateManager().display(maybeError);
                    return;
                }
                RendererDataEvent rde = 
                    new RendererDataEvent(rendr, shownTab, shownTab.getInitialBinding(), null);
                rendr.queueRendererEvent(rde, 1);
            }
        } catch (Exception e) {
            // Exceptions are logged and queued and control falls through, so the action event
            // below is still queued.
            DrLog.log(8,renderer.getUser()
                ,CLAS+".commandPerformed(): Error performing command.",e);
            renderer.queueListenerException(e);
        } 

        if(foundMatch) {
            // find the nearest enclosing action group container
            CmDataElement contextElement = null;
			// Walks up the parent links from the element until an action group container is found;
			// if there is none, the context stays null.
			for (contextElement = (CmDataElement) ((CmElement) element).getParentElement();
			            contextElement != null; contextElement = (CmDataElement) ((CmElement) contextElement).getParentElement())
			{
				if (contextElement instanceof CmActionGroupContainer) {
					break;
				}
			}


            //now that the data is okay and has been stored, fire an event
            RendererActionEvent rae = new RendererActionEvent(renderer, customAction, 
		            customAction.getBinding(), eventToFire, contextElement);
            // Custom action events carry the action's own binding and the enclosing container as
            // context.
            renderer.queueRendererEvent(rae, 0);
        } else {
            // Navigation events go to the dialog element with no binding and the shown page as
            // context; eventToFire is still null here when no label matched the button text.
            RendererActionEvent rae = 
                new RendererActionEvent(renderer, element, null
                ,eventToFire, shownTab);
            renderer.queueRendererEvent(rae, 0);
        }
    }


    /*****************************************************************
    * Get the custom action for this command listener
	* @return The custom action being policed.
    */
    public CmActionElement getCustomAction() {
		// Returns the action given to setCustomAction, or null if none was given.
		return customAction;
    }//eom

    /*****************************************************************
 	* This listener is for a particular custom Action, store it
 	* @param cmAction The Action that may result in a custom event
    */
    public void setCustomAction(CmActionElement cmAction) {
		// Replaces any earlier action, since each listener matches only one custom action.
		this.customAction = cmAction;
    }//eom

    /***************************************************************
    * Destroy this object.
    * Call super
    */
    public void destroy() {
        // Removes itself from the button before the superclass cleanup, so further presses no
        // longer reach it.
        if(this.getWComponent() != null) {
            ((WButton)this.getWComponent()).removeCommandListener(this);
        }
        super.destroy();
    }

    /***************************************************************
    * Indicates whether this listener requires validation
    * @return always true
    */
    public boolean doValidation() {
        return true;
    }

}//eoc
