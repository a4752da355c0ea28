/*
 * Reacts to a notebook page change by moving the selected flag between the matching page elements
 * of the dialog element, then validating and storing the values of the page being left. The
 * notebook indexes of the old and new pages are used as positions in the list from
 * DrUtilities.getPages, so both orderings must agree. After storing, it queues a data event for
 * the page left and a selection event for the container when their notify flags ask for them.
 * Finally it marks the element for rebuild.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.components.notebook.WNotebook;
import com.ibm.ps.wcl.components.notebook.WNotebookPage;
import com.ibm.ps.wcl.core.WComponent;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/********************************************************************
 * WCL listener for page selection changes of a notebook.
 */
public class DrSelectablePropertyChangeListener 
                                        extends DrPropertyChangeListener {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

    private static final String CLAS = "DrSelectablePropertyChangeListener";

    /*************************************************************
     * Constructor
     * @param element The CmDataElement on which to operate
     * @param renderer the renderer that created this listener
     * @param component The main WCL component that got rendered
     */
    public DrSelectablePropertyChangeListener(CmDataElement element
        ,DrRenderer renderer
        ,WComponent component) {
    	super(element, renderer, component);
    }

    /*************************************************************
     * This event is fired when the selected notebook page changes.
     * The deselected page is validated and its values stored.
     * @param event definition of action that occured
     */
    public void propertyChange(PropertyChangeEvent event) {

        // Both the page left and the page entered are needed to map the change onto page elements,
        // so an event missing either is only logged and ignored.
        if(event.getOldValue() == null || event.getNewValue() == null) {
            DrLog.log(5, renderer.getUser(),CLAS
                +".propertyChange() one of the tab info is null oldValue: "
                +event.getOldValue()+" newValue: "+event.getNewValue());
            return;
        }

        // The submit type is set before any of the checks below can return, so it stays set even
        // when the change is later ignored or fails.
        renderer.setSubmitType(1);

        int oldTab = 0;
        int newTab = 0;
        try{
            // Notebook indexes double as positions in the page vector below; a value that is not a
            // notebook page fails the cast and ends in the catch, which stops processing.
            oldTab = ((WNotebook)component).indexOfPage((WNotebookPage)event.getOldValue());
            newTab = ((WNotebook)component).indexOfPage((WNotebookPage)event.getNewValue());
        } catch(Exception e) {
            renderer.queueListenerException(e);
            DrLog.log(4, renderer.getUser(),
                    CLAS+".propertyChange() An Error occured", e);
            return;
        }
        // Reselecting the same page, for example old and new index both 2, needs no validation and
        // fires no events.
        if(oldTab == newTab){
            DrLog.log(5, renderer.getUser(), CLAS+".propertyChange() "
                +"exiting since selection really hasn't changed");
            return;
        }

        Vector pages = DrUtilities.getPages(element);
        CmGroupElement oldTabElem = null;
        CmGroupElement newTabElem = null;
        try{
            // An index past the end of the page list, such as 5 when there are only 4 pages,
            // throws; the exception is queued and logged rather than propagated.
            oldTabElem = (CmGroupElement)pages.elementAt(oldTab);
            newTabElem = (CmGroupElement)pages.elementAt(newTab);
        } catch(Exception e) {
            renderer.queueListenerException(e);
            DrLog.log(4, renderer.getUser(),
                    CLAS+".propertyChange() Could not find oldPage: "+oldTab
                    +" or newPage: "+newTab
                    +" the total number of pages is "+pages.size(),
                    e);
            return; 
        }

        // Selection flags are flipped and the selection hooks run before the active check, so the
        // model shows the new page even if the element is no longer active.
        if(oldTabElem!= null){
            oldTabElem.setSelected(false);
            DrUtilities.processWhenSelected(oldTabElem, renderer);
        }
        if(newTabElem!= null){
            newTabElem.setSelected(true);
            DrUtilities.processWhenSelected(newTabElem, renderer);
        }
        // For an inactive element nothing beyond the flag changes is done: no validation, no
        // events and no rebuild.
        if(DrUtilities.isElementActive(element) == false) {
            return;
        }

        //check for correctness of current page and store its values
        CmDataElement maybeErr = null;
        // A validation error or a store error on the page being left ends processing and displays
        // that element, so no events are queued and the element is not marked for rebuild.
        try{
            if(oldTabElem != null) {
                maybeErr = DrUtilities.validateContainer(oldTabElem);
                if(maybeErr != null){
                    renderer.getStateManager().display(maybeErr);
                    return;
                }
        
                maybeErr = renderer.storeContainerValues(oldTabElem);
                if(maybeErr != null){
                    renderer.getStateManager().display(maybeErr);
                    return;
                }
            }
        } catch(Exception e) {
            // The exception is recorded but processing continues, so the completion and selection
            // events below are still queued and the rebuild still happens.
            DrLog.log(4, renderer.getUser(),
                    CLAS+".propertyChange() An Error occured", e);
            renderer.queueListenerException(e);
            //don't return
        }

        if(oldTabElem != null) {
            if(oldTabElem.isNotifyComplete() == true){
                //event fired while on tabbed page
                RendererDataEvent rde = 
                new RendererDataEvent(renderer, oldTabElem
                    ,oldTabElem.getInitialBinding(), null);
                renderer.queueRendererEvent(rde, 1);
            }
        }
        //check to make sure still handling a pageContainer         
        //(it may have been selected/unselected)
        if( (element != null) && (element.isOfType(15)) &&
            (((CmGroupElement)element).isNotifySelection()) ) {
            // The selection event is built for the container element itself, with its initial
            // binding, not for the newly selected page.
            RendererSelectionEvent rse = new RendererSelectionEvent(
                    renderer, (CmGroupElement)element, ((CmGroupElement)element).getInitialBinding());
            renderer.queueRendererEvent(rse, 3);
        }

        //mark element to be changed
        renderer.addElementToRebuildList(element);
    }//eom

    /*****************************************************************
     * Destroy this object.
     * Call super
     */
    public void destroy() {
        // Detaches from the notebook before the superclass cleanup, so later page changes no
        // longer reach this listener.
        if(component != null) {
            component.removePropertyChangeListener(this);
        }
        super.destroy();
    }


}//eoc
