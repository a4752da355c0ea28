/*
 * Command listener that turns a click on a button, hyperlink, menu item or selection box into a
 * renderer action event. It resolves the target CmActionElement in one of three ways: the single
 * element it was built for, the option currently chosen in a WSelectionBox, or the event's command
 * name. The last two go through a key-to-element hashtable supplied by setGroupDetails.
 * commandPerformed then updates selection state inside an action group, sets the renderer's submit
 * type from the action type, optionally completes the panel, and queues a RendererActionEvent.
 * Failures are logged and handed to the renderer's listener-exception queue rather than thrown.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupContainer;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.Option;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WSelectionBox;
import com.ibm.ps.wcl.core.markup.WHyperlink;

import java.util.Hashtable;
import java.util.Vector;

public class DrActionCommandListener extends DrCommandListener
{
    
    /**
     * Maps a lookup key to a CmActionElement. It stays null until a setGroupDetails call succeeds,
     * and both multi-element lookup modes require it.
     */
    private Hashtable commandElements = null;
    private WSelectionBox comboBox = null;
    
    /**
     * Chooses between SELECT_LISTENER and MENU_LISTENER once group details are set; it has no
     * effect while the listener is BASE_LISTENER.
     */
    private boolean useComboBoxForLookup = true;
    
    /**
     * Resolution modes used by getActionElement: BASE uses the element passed to the constructor,
     * SELECT reads the combo box's selected option, and MENU uses the event's command name.
     */
    private static final short BASE_LISTENER = 0;
    private static final short SELECT_LISTENER = 1;
    private static final short MENU_LISTENER = 2;
    
    private short listenerType = BASE_LISTENER;
    
    
    private static final boolean DEBUG = false;
   
    private static final String CLAS = "DrActionCommandListener";
    
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
                
    public DrActionCommandListener(CmDataElement dataElement, 
                                DrRenderer myRenderer,
                                WComponent component)
    {
        super(dataElement, myRenderer, component);
        if (IDrDefines.ISDIAGHON)
        {
            DrLog.log(7, myRenderer.getUser(),
                "DrActionCommandListener created for " + dataElement);
        }
        // Every listener starts in single-element mode; only a successful setGroupDetails switches
        // it to a hashtable lookup.
        this.comboBox = null;
        this.commandElements = null;
        this.listenerType = BASE_LISTENER;
    }
    
    /**
     * @param hash - A hashtable whose keys are the hashtable key used in the combo box
     * and the element it points to the CmActionElement associated with that command
     * @param box  - The comboBox associated with this action listener
     *
     */
    public void setGroupDetails(Hashtable hash, WSelectionBox box)
    {
        if (IDrDefines.ISDIAGHON)
        {
            DrLog.log(7, renderer.getUser(), 
                "DrActionCommandListener.setGroupDetails: Called with hashtable: " + hash + " and combobox: " + box);
        }
        
        // A null hashtable leaves every field untouched, so the listener keeps whatever mode it
        // had before this call.
        if (hash == null)
        {
            DrLog.log(4, renderer.getUser(),
                "DrActionCommandListener.setGroupDetails: Improper parameters. Hashtable:" + hash + ",ComboBox:" + box + ". " +
                "Cannot proceed. Listener remains single element listener");
            return;
        }
        
        this.commandElements = hash;
        this.comboBox = box;
        this.listenerType = SELECT_LISTENER;
        
        // With no combo box there is no selection to read, so lookups use the command name. A
        // later setUseComboBoxForLookup(true) would switch to SELECT_LISTENER, and
        // getActionElementSelect then logs and returns null while comboBox stays null.
        if (this.comboBox == null)
        {
            useComboBoxForLookup = false;
            listenerType = MENU_LISTENER;
        }
    }
    
    public void setUseComboBoxForLookup(boolean useCombo)
    {
        // Ignored until setGroupDetails has left BASE_LISTENER, so this cannot turn a
        // single-element listener into a lookup listener.
        if (listenerType == BASE_LISTENER)
            return;
        this.useComboBoxForLookup = useCombo;
        if (useComboBoxForLookup)
            listenerType = SELECT_LISTENER;
        else
            listenerType = MENU_LISTENER;
    }
    
    public Hashtable getCommandElements()
    {
        return commandElements;
    }    
    
    /**
     * @param hash - A hashtable whose keys are the hashtable key used in the combo box
     * and the element it points to the CmActionElement associated with that command
     *
     */
    public void setGroupDetails(Hashtable hash)
    {
        if (IDrDefines.ISDIAGHON)
        {
            DrLog.log(7, renderer.getUser(), 
                "DrActionCommandListener.setGroupDetails: Called with hashtable: " + hash);
        }
        
        if (hash == null)
        {
            DrLog.log(4, renderer.getUser(),
                "DrActionCommandListener.setGroupDetails: Improper parameters. Hashtable:" + hash + ". " +
                "Cannot proceed. Listener remains single element listener");
            return;
        }
        
        // Unlike the two-argument form, this keeps any combo box set earlier and does not change
        // useComboBoxForLookup; after the null check it always selects command-name lookup.
        this.commandElements = hash;
        this.listenerType = MENU_LISTENER;
        
    }
    
    
    public void commandPerformed(CommandEvent ce)
    {
       	if (IDrDefines.ISDIAGHON)
       		DrLog.log(7, renderer.getUser(),
				"DrActionCommandListener.commandPerformed: Event " + ce + " fired on element:" + element 
				+ " (null = this is a group listener, element will be resolved dynamically)");
		
		// Null comes back both when no element is found and when the found element is not active;
		// either way, nothing further happens.
		CmActionElement action = getActionElement(ce);
		
		
        if (action == null)
        {
       		DrLog.log(7, renderer.getUser(),
				"DrActionCommandListener.commandPerformed: Event " + ce + " unable to fire.  " +
                    "No ActionElement could be found.  ");
			return;
		}
        
        if (IDrDefines.ISDIAGMON)
        {
            DrLog.log(6, renderer.getUser(),
                "DrActionCommandListener.commandPerformed: Action element is " + action);
        }
        
        // For an action inside an action group the parent is the CmActionGroupElement.
		CmElement parentElement = ((CmElement)action).getParentElement();
		
		// Set only when a member of an action group changes its selected flag; it decides whether
		// the whole group is rebuilt.
		boolean selectChanged = false;
		// If it's part of an action group
		if ((parentElement != null) && (parentElement.isOfType(22)))
		{
			CmActionGroupElement actionGroup = (CmActionGroupElement)parentElement;

			// base it on the selection policy
			switch (actionGroup.getSelectionPolicy())
			{
			    // Under policy 0, with children A (selected), B and C, firing B clears A and
			    // selects B, and firing B again clears B.
			    case 0:
			        if (action.isSelected())
			        {
			            // if this is a toggle menu, selecting it again
			            // will deselect it
			            action.setSelected(false);
			            selectChanged = true;
			        }
			        else
			        {
			            // we must unselect all other elements
			            Vector children = ((CmDataElement)actionGroup).getLogicalChildren();
			            CmActionElement element = null;
			            
			            // remove all existing ones
			            for (int i = 0; i<children.size(); i++)
			            {
			                // Non-action children are skipped; every selected action child is
			                // cleared so that only the fired action ends up selected.
			                if (children.elementAt(i) instanceof CmActionElement)
			                {
			                    element = (CmActionElement)children.elementAt(i);
			                    if (element.isSelected())
			                        element.setSelected(false);
			                }
			            }
			            selectChanged = true;
			            action.setSelected(true);
			        }
			        break;
			    // Policy 2 toggles only the fired action and leaves its siblings as they are.
			    case 2:
			        action.setSelected(!action.isSelected());
			        selectChanged = true;
			        break;
			    // Other selection policies leave every selected flag unchanged, so the group is
			    // not rebuilt.
			    default:
			        break;
			}
			
			// only rebuild the action group if its selection state changed
			if (selectChanged)
			{
			    // Puts the group on the renderer's rebuild list, since its members' selected flags
			    // have changed.
			    renderer.addElementToRebuildList(actionGroup);
			}
		}
		
		try {
            // Set the submit type from the action type.
            int actionType = action.getActionType();
            switch (actionType)
            {
                // Action type 0 first runs doComplete. If that throws, the catch below queues the
                // exception, and neither the submit type nor the event is set.
                case 0:
                    doComplete();
                    renderer.setSubmitType(1);
                    break;
                case 1:
                    renderer.setSubmitType(3);
                    break;
                case 2:
                case 3:
                    renderer.setSubmitType(0);
                    break;
                // Type 4 only logs and returns, so no submit type is set and no
                // RendererActionEvent is queued.
                case 4:
                    DrLog.log(5, renderer.getUser(),
                        "DrActionCommandListener.commandPerformed:  HELP button was pressed.");
                    return;
                // Unknown action types leave the submit type as it was but still reach the event
                // below.
                default:
                    DrLog.log(7, renderer.getUser(),
                        "DrActionCommandListener.commandPerformed: Event " + ce + " Unhandled type " + actionType);
            }
            
            // Attribute 16 of the action is passed unchanged as the event's selection parameter.
            String selectParam = action.getAttribute(16);
            CmDataElement container = null;
            // Walks up the parent chain to the nearest ancestor that is a CmActionGroupContainer.
            // The loop body is empty, and container ends null when no such ancestor exists. Each
            // ancestor is cast to CmDataElement on the way up.
            for (container = (CmDataElement)((CmElement)action).getParentElement();
                 (container != null) && !(container instanceof CmActionGroupContainer);
                 container = (CmDataElement)((CmElement)container).getParentElement());
            
            if (IDrDefines.ISDIAGMON)
            {
                DrLog.log(6, renderer.getUser(),
                    "DrActionCommandListener.commandPerformed: Parent of action element is " + container + 
                    ". Can be null for context menu elements");
            }
            
            RendererActionEvent event = new RendererActionEvent(
                                                renderer,
                                                action,
                                                action.getBinding(),
                                                selectParam,
                                                container);
            // The event is queued on the renderer instead of being acted on here, carrying the
            // binding, selection parameter and container gathered above.
            renderer.queueRendererEvent(event, 0);
        }
        catch(Exception e)
        {
            // Any exception from the block, including a DataException from doComplete, is queued
            // on the renderer instead of reaching the caller of commandPerformed.
            DrLog.log(7, renderer.getUser(),
                "DrActionCommandListener.commandPerformed: Exception Caught: " + e);
            renderer.queueListenerException(e);
        }
    }
    
    /**
     * Validates the renderer's data group, stores all field values, then marks the panel complete.
     * Each display failure is queued and the method carries on, so panelComplete still runs. Only
     * exceptions from validateContainer, storeAllValues or panelComplete reach the caller.
     */
    private void doComplete() throws DataException
    {
        CmDataElement changedDataGroup = DrUtilities.validateContainer(renderer.getDataGroupElement());

        // A non-null result from validateContainer is shown through the state manager before any
        // values are stored.
        if (changedDataGroup != null) {
            try {
                renderer.getStateManager().display(changedDataGroup);
            } catch (Exception e) {
                DrLog.log(7, renderer.getUser(), "DrActionCommandListener.doComplete: Exception Caught: " + e);
                renderer.queueListenerException(e);
            }
        }

        // When storeAllValues(true) returns data, that data is displayed as well.
        CmDataElement newData = renderer.storeAllValues(true);
        if (newData != null) {
            try {
                renderer.getStateManager().display(newData);
            } catch (Exception e) {
                DrLog.log(7, renderer.getUser(), "DrActionCommandListener.doComplete: Exception Caught: " + e);
                renderer.queueListenerException(e);
            }
        }

        renderer.panelComplete();
    }
    
    /**
     * Resolves the CmActionElement this event applies to, depending on the
     * listener type.  Returns null if no action element is found or if the
     * resolved element is not active.
     */
    private CmActionElement getActionElement(CommandEvent cme)
    {
        CmActionElement result = null;
        switch(listenerType)
        {
            case BASE_LISTENER:
                result = getActionElementBase();
                break;
            case SELECT_LISTENER:
                result = getActionElementSelect(cme);
                break;
            case MENU_LISTENER:
                result = getActionElementMenu(cme);
                break;
        }
        
        if (result != null)
        {
            // The active check runs after whichever lookup was used, so all three modes drop an
            // inactive element the same way.
            if (!(DrUtilities.isElementActive(result)))
            {
                if (IDrDefines.ISDIAGVERBOSEON)
                {
                    DrLog.log(5, renderer.getUser(),
                        "DrActionCommandListener.getActionElement: Resolved element " + element + " is NOT active. Event processing aborted.");
                }
                result = null;
            }
        }
        
        return result;    
    }
    
    /**
     * Uses the element handed to the constructor. Any element that is not a CmActionElement,
     * including null, yields null after a log entry.
     */
    private CmActionElement getActionElementBase()
    {
        CmActionElement result;
        
        if (!(element instanceof CmActionElement))
        {
            DrLog.log(8, renderer.getUser(),
                "DrActionCommandListener.getActionElement: Resolved element " + element + " is not a action element. ");
            return null;
        }
        
        result = (CmActionElement)element; // element is in base class
        
        return result;
    }
    
    /**
     * Reads the value of the selected Option, trims it, and looks it up in commandElements; a
     * value with no entry yields null. Keys must therefore be stored without surrounding
     * whitespace. A NullPointerException, such as from an Option whose value is null, is queued on
     * the renderer and logged, and null is returned.
     */
    private CmActionElement getActionElementSelect(CommandEvent cme)
    {
        CmActionElement result = null;
        
        try
        {
            if ((comboBox == null) || (commandElements == null))
            {
                DrLog.log(8, renderer.getUser(),
                    "DrActionCommandListener.getActionElementSelect: Menu listener not initialized properly. Hashtable:" + 
                    commandElements + " Associated Menu:" + comboBox + " not properly set " +
                    "though this listener is flagged as a multi-element listener. Cannot process event.");
                return null;
            }
            
            // Without a selection there is no key to look up, so commandPerformed receives null
            // and stops.
            if (this.comboBox.isSelectionEmpty())
            {
                DrLog.log(2, renderer.getUser(),
                    "DrActionCommandListener.getActionElementSelect: WSelectoinBox has no selected element. Cannot process event.");
                return null;
            }
                
            String key = ((Option)this.comboBox.getSelectedObject()).getValue();
            
            result = (CmActionElement)commandElements.get(key.trim());
            if (IDrDefines.ISDIAGVERBOSEON)
            {
                DrLog.log(5, renderer.getUser(),
                    "DrActionCommandListener.getActionElementSelect: Resolved actionElement from hashtable using lookup key: " + key);
            }
        }
        catch (NullPointerException e)
        {
            renderer.queueListenerException(e);
            DrLog.log(8, renderer.getUser(),
                "DrActionCommandListener.getActionElementSelect: Could not resolve action element in this multi-element listener due to " + 
                e + ". Cannot process event.", e);
        }
        return result;
    }
    
    /**
     * Same lookup as getActionElementSelect, but the key is the event's command name. The combo
     * box is not consulted, so it may be null in this mode.
     */
    private CmActionElement getActionElementMenu(CommandEvent event)
    {
        CmActionElement result = null;
        
        try
        {
            if (commandElements == null)
            {
                DrLog.log(8, renderer.getUser(),
                    "DrActionCommandListener.getActionElementSelect: Menu listener not initialized properly. Hashtable:" + 
                    commandElements + " Associated Menu:" + comboBox + " not properly set " +
                    "though this listener is flagged as a multi-element listener. Cannot process event.");
                return null;
            }
            
            String key = event.getCommandName();            
            result = (CmActionElement)commandElements.get(key.trim());
            if (IDrDefines.ISDIAGVERBOSEON)
            {
                DrLog.log(5, renderer.getUser(),
                    "DrActionCommandListener.getActionElementSelect: Resolved actionElement from hashtable using lookup key: " + key);
            }
        }
        catch (NullPointerException e)
        {
            renderer.queueListenerException(e);
            DrLog.log(8, renderer.getUser(),
                "DrActionCommandListener.getActionElementSelect: Could not resolve action element in this multi-element listener due to " + 
                e + ". Cannot process event.", e);
        }
        return result;
    }
   
    /**
     * Detaches this listener from its button or hyperlink before the base class destroy runs;
     * components of other types are left alone.
     */
    public void destroy()
    {
        if (IDrDefines.ISDIAGHON)
        {
            DrLog.log(7, renderer.getUser(),
                "DrActionCommandListener.destroy: Listener for element:" + element + " Name:" + ((CmElement)element).getName() + " destroyed.");
        }
        
        if (this.getWComponent() != null)
        {
            if (this.getWComponent().isOfType(WButton.WBUTTON_TYPE))
            {    
                ((WButton)this.getWComponent()).removeCommandListener(this);
            }
            else if (this.getWComponent().isOfType(WHyperlink.WHYPERLINK_TYPE))
            {
                ((WHyperlink)this.getWComponent()).removeCommandListener(this);
            }    
        }
        super.destroy();
    }
    
    
    /**
     * Returns false only for a type 23 element whose action type is 1; every other element, such
     * as a type 23 action of type 0, returns true.
     */
    public boolean doValidation()
    {
        //if tag is not an action element then it's value does not have to be
        // valid to complete this panel
        if (!((CmElement)element).isOfType(23))
            return true;
        
        CmActionElement action = (CmActionElement)element;
        if (action.getActionType() == 1)
            return false;
        else
            return true;
    }
}
