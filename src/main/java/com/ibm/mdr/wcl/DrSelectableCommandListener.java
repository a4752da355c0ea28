package com.ibm.mdr.wcl;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupContainer;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.components.notebook.WNotebook;
import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;

import java.util.Vector;

/********************************************************************
 * WCL command listener for the buttons of a selectable (paged) dialog.
 */
public class DrSelectableCommandListener extends DrCommandListener {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

    private static final String CLAS = "DrSelectableCommandListener";
    
     // custom actions that this listener responds to
    Vector customActions = null;

    
    /***************************************************************
    * Constructor
    * @param element The CmDataElement on which to operate
    * @param renderer the renderer that created this listener
    * @param component The main WCL component that got rendered
    */
    public DrSelectableCommandListener(CmDataElement element
                                       ,DrRenderer renderer 
                                       ,WComponent component) {
    	super(element, renderer, component);
    } //eom


    /***************************************************************
     * Respond to button pressed and perform actions
     * Specifically, fire a RendererActionEvent for the OK, Cancel or
     * custom action button that was pressed
     * @param event definition of action that occured
     */
    public void commandPerformed(CommandEvent event) {
        //make sure this object is still valid
        if(!DrUtilities.isElementActive(element))
            return;

        // The rest of the method goes through this local reference to the renderer.
        DrRenderer rnd = renderer;

        //the action to perform which determines whom to send the event to
        String actionPerformed = "CANCEL";

        boolean doCompleteTasks = false; //indication to serialize data
	    int customCmd= -1;        
		CmActionElement customAction = null; //reference to custom Action being serviced
        String commandName = event.getCommandName();
        // Names are compared without regard to case. OK and Cancel are checked before the custom
        // actions, so a custom action with either name is never picked.
        if(commandName.equalsIgnoreCase("WnOkButton"))
        {
          // The OK button has priority over custom actions
          actionPerformed = "COMPLETE";
          doCompleteTasks = true;
          rnd.setSubmitType(1);
        }
        else if(commandName.equalsIgnoreCase("WnCancelButton"))
        {
          // The Cancel button has priority over custom actions
          actionPerformed = "CANCEL";
          doCompleteTasks = false;
          rnd.setSubmitType(3);
        }
        else
        {
          if (customActions != null)
          {
			     // The first custom action whose name matches wins. The index is later used only
			     // as a found flag.
			     for (int i = 0; i < customActions.size(); i++)
			     {
						CmActionElement action = (CmActionElement) customActions.elementAt(i);
         				   String aUCN =  ((CmAliasableDataElement) action).getName();
				           if(aUCN != null)
				           {
			                   if(aUCN.equalsIgnoreCase(commandName))
			                   {
					           customCmd = i;
					           customAction = action;
					           break;
			                   }
				           }
			           else
				           {
					       DrLog.log(5, null, "DrSelectableCommandListener.commandPerformed() "+
									   "no vector of custom actions");

				           }
			     }
	           }
           else
		       DrLog.log(5, null, "DrSelectableCommandListener.commandPerformed() "+
							     "no vector of custom actions");
        }

		// Action types 0 and 1 act like OK and Cancel, and types 2 and 3 complete with submit type
		// 0. Any other type is logged and keeps the CANCEL default and no storing, but the custom
		// action event is still queued below.
		if ((customCmd != -1) && (customAction!= null))
        {
        	
        	int commandType = customAction.getActionType();
        	switch (commandType)
        	{
                case  0:
                {
	         		  // trigger COMPLETE
                      actionPerformed = "COMPLETE";
                      doCompleteTasks = true;
                      rnd.setSubmitType(1);
	                  break;
                }  
                case  1:
                {
         	          // trigger CANCEL
                      actionPerformed = "CANCEL";
                      doCompleteTasks = false;
                      rnd.setSubmitType(3);
					  break;
                }  
                case  2:
                case  3:
                {
            		      // trigger COMPLETE
                      actionPerformed = "COMPLETE";
                      doCompleteTasks = true;
                      rnd.setSubmitType(0);
	   					      break;
                }
           default:
                {
					DrLog.log(8, null,
                "DrSelectableCommandListener.commandPerformed() Unhandled type "+commandType);
				break;
				}
			}
	    }   

        //get the current selected page
        Vector allTabs = DrUtilities.getPages(element);
        // The selected page is the first one flagged as selected. It stays null if no page is
        // selected.
        int tLen = allTabs.size();
        CmGroupElement theSelectedTab = null;
        for(int i=0; i<tLen; i++) {
            CmGroupElement group = (CmGroupElement) allTabs.elementAt(i);
            if(group.isSelected()) {
                theSelectedTab = group;
                break;
            }
        }
        CmDataElement cmItem = null;

        //complete tasks like validation and get the value being edited
        if(doCompleteTasks == true) {

            //check data on all pages
            int numPages = allTabs.size();
            // Pages are validated in order. The first invalid element is displayed and the method
            // returns before anything is stored or queued. An exception on one page is queued and
            // logged, and checking goes on with the next page.
            for(int i=0; i<numPages; i++) {
                try{
                    cmItem = DrUtilities.validateContainer((CmDataElement) allTabs.elementAt(i));
                    if(cmItem != null){
                        rnd.getStateManager().display(cmItem);
                        return;
                    }
                } catch (Exception e) {
                    rnd.queueListenerException(e);
                    DrLog.log(8, rnd.getUser(), 
                            "DrSelectableCommandListener.commandPerformed()", e);
                }
            }
    
            //store all data
         try {
            // A non-null result is the element that failed to store. It is flagged and shown, and
            // no event follows. An exception here does not stop the events below.
            cmItem = rnd.storeAllValues(true);
            if(cmItem != null){
                rnd.validationFailed(cmItem, "The element is invalid");
                rnd.getStateManager().display(cmItem);
                return;
            }
         } catch(Exception e) {
                rnd.queueListenerException(e);
                DrLog.log(8, rnd.getUser(), 
                        "DrSelectableCommandListener.commandPerformed()", e);
         }
            
            // The completion data event is queued only for the selected page that asks for it, and
            // always ahead of the action event.
            if(theSelectedTab != null  && theSelectedTab.isNotifyComplete() == true){
                //event fired while on tabbed page
                RendererDataEvent rde = 
                    new RendererDataEvent(rnd, theSelectedTab
                        ,theSelectedTab.getInitialBinding(), null);
                rnd.queueRendererEvent(rde, 1);
            }
        }

        if(customCmd != -1) {
            // find the nearest enclosing action group container
            CmDataElement contextElement = null;
			// This walks up from the parent of the element and stops at the first
			// CmActionGroupContainer, or ends at null. Every ancestor on the way must be a
			// CmDataElement, or the cast throws.
			for (contextElement = (CmDataElement) ((CmElement) element).getParentElement();
			            contextElement != null; contextElement = (CmDataElement) ((CmElement) contextElement).getParentElement())
			{
				if (contextElement instanceof CmActionGroupContainer) {
					break;
				}
			}
	      
			
            // The custom action event carries the action's own binding, attribute 16 of the
            // element and the container found above, not the actionPerformed text.
            RendererActionEvent rae = 
                new RendererActionEvent(rnd, customAction, 
				customAction.getBinding(), element.getAttribute(16), contextElement);
            rnd.queueRendererEvent(rae, 0);
        }else {
            // The standard event names the dialog element and the selected page, which may be
            // null.
            RendererActionEvent rae = 
                    new RendererActionEvent(rnd, element, null, actionPerformed, theSelectedTab);
            rnd.queueRendererEvent(rae, 0);
        }

	}//eom

    /***************************************************************
    * Add a custom action that this listener should respond to
    * ie when a custom action button is hit, this should get called
    * @param cmAction The custom action
    */
    public void addCustomAction(CmActionElement cmAction)
    {
	    if(customActions == null)
		{
		    // The vector is created on first use, with room for 3 actions and growing by 3.
		    customActions = new Vector(3, 3);
		}
	   customActions.addElement(cmAction);
    } //eom

    /***************************************************************
    * Destroy this object.
    * Call super
    */
    public void destroy() {
        customActions = null;
        if(getWComponent() != null) {
            // Only a button gets its listener removed. For a notebook or any other component the
            // listeners stay in place, and the case is only logged.
            if(component.isOfType(WButton.WBUTTON_TYPE)) {
                ((WButton) component).removeCommandListener(this);
            } else if(component.isOfType(WNotebook.WNOTEBOOK_TYPE)) {
                DrLog.log(6, renderer.getUser()
                    ,CLAS+".destroy() don't know how to cleanup a notebook"
                    +" commandlisteners for its buttons");
            } else {
                DrLog.log(6, renderer.getUser()
                    ,CLAS+".destroy() unexpected type of class to cleanup: "
                    +component);
            }
        }
        super.destroy();
    }

}//eoc
