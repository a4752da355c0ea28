package com.ibm.mdr.wcl;

import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.Option;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WComboBox;

import java.util.Vector;

/*************************************************************************
* WCL listener for page changes made through a combo box
* in a 'selectable' dialog.
*/
public class DrSelectablePageCommandListener extends DrCommandListener {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

    private static final String CLAS = "DrSelectablePageCommandListener";

    protected WComboBox combo = null;

    /***********************************************************
     * Constructor
     * @param element The CmDataElement on which to operate
     * @param renderer the renderer that created this listener
     * @param component The main WCL component that got rendered
     * @param combo The associated combo that's using this listener
     */
    public DrSelectablePageCommandListener(CmDataElement element
      ,DrRenderer renderer
      ,WComponent component
       ,WComboBox combo){
    	super(element, renderer, component);
        this.combo = combo;
    }

    /*******************************************************************
     * Respond to button being pressed and perform actions
     * @param event definition of action that occured
     */
    public void commandPerformed(CommandEvent event) { try{

        //get the page we ought to switch to
        WComboBox wc = combo;
        // The target page is the one whose name matches the option value without regard to case.
        // When several pages match, or several are flagged as selected, the last one in page order
        // wins.
        Option opt = (Option)wc.getSelectedObject();
        CmGroupElement newSelectedPage = null;
        CmGroupElement previousSelectedPage = null;
        Vector allPages = DrUtilities.getPages(element);
        int numPages = allPages.size();
        for(int i=0; i<numPages; i++) {
            CmGroupElement grp = (CmGroupElement) allPages.elementAt(i);
            if(grp.isSelected()) {
                previousSelectedPage = grp;
            }
            if(opt.getValue().equalsIgnoreCase(grp.getName())) {
                newSelectedPage = grp;
            }
        }

        // Choosing the page already shown does nothing. No submit type is set and no event is
        // queued.
        if(previousSelectedPage == newSelectedPage) {
            return;
        }
        renderer.setSubmitType(1);

        // The selection flags are switched before the old page is validated. If validation fails,
        // the new page stays selected while the error is displayed.
        if(previousSelectedPage != null){
            previousSelectedPage.setSelected(false);
            DrUtilities.processWhenSelected(previousSelectedPage, renderer);
        }
        if(newSelectedPage != null){
            newSelectedPage.setSelected(true);
            DrUtilities.processWhenSelected(newSelectedPage, renderer);
        }

        // This is checked only after both selection handlers have run. An inactive element gets no
        // validation, storing or events.
        if(DrUtilities.isElementActive(element) == false) {
            return;
        }

        if(previousSelectedPage != null) {    
            //check for errors on current page and store its values
            CmDataElement error = null;
            // Only the page being left is validated and stored, and the first error stops the
            // switch from going further. An exception is queued and logged, and the notification
            // and rebuild still go ahead.
            try{
                error = DrUtilities.validateContainer(previousSelectedPage);
                if(error != null){
                    renderer.getStateManager().display(error);
                    return;
                }
    
                error = renderer.storeContainerValues(previousSelectedPage);
                if(error != null){
                    renderer.getStateManager().display(error);
                    return;
                }
            }catch(Exception e) {
                renderer.queueListenerException(e);
                DrLog.log(4, renderer.getUser(),
                    CLAS+".commandPerformed() An Error occured", e);
            }
    
            // The completion data event is queued before any selection event for the container.
            if(previousSelectedPage.isNotifyComplete() == true){
                //event fired while on tabbed page and it needs COMPLETE
                RendererDataEvent rde = 
                 new RendererDataEvent(renderer, previousSelectedPage
                    ,previousSelectedPage.getInitialBinding(), null);
                renderer.queueRendererEvent(rde, 1);
            }
        }

        //get the container of the newly selected page
        CmElement cmCont = newSelectedPage.getParentElement();
        // The container is notified only when it is of type 15 and asks for selection events.
        if((cmCont != null) && (cmCont.isOfType(15) == true) )
        {
            //notify the container of the selection if it asks for it
            CmGroupElement page = (CmGroupElement)cmCont;
            if(page.isNotifySelection()) {
                RendererSelectionEvent rse = 
                 new RendererSelectionEvent(renderer, page, page.getInitialBinding());
                renderer.queueRendererEvent(rse, 3);
            }
        }
        //mark element to be changed
        renderer.addElementToRebuildList( (CmDataElement) cmCont);

        
    } catch (Exception e) {
        // Any exception in the switch is queued on the renderer and logged, never thrown to the
        // caller.
        renderer.queueListenerException(e);
        DrLog.log(4, renderer.getUser(), 
		    CLAS+".commandPerformed() An Error occured", e);
    }}


    /***********************************************************
     * Destroy this object.
     * Call super
     */
    public void destroy() {

      // The wrapped component must be a WButton, or the cast throws. Only this listener is removed
      // from it.
      if( this.getWComponent() != null)
      ((WButton)this.getWComponent()).removeCommandListener(this);
        combo = null;
        super.destroy();
    }

}//eoc
