package com.ibm.mdr.wcl;

import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrRendererContainer;
import com.ibm.mdr.DrRendererManager;
import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WComboBox;

import java.util.Hashtable;

/**
 * This is the listener for mulitiple pages. It extends
 * DrCommandListener and recieves the combobox to get the
 * selected page to show.
 */
public class DrPageSwitcherCommandListener extends DrCommandListener {

    //the hashtable of dr renderer containers
    protected Hashtable hashRC = null;
    protected DrRendererManager rm = null;
    protected WComboBox combo = null;

    /**
     * Constructor
     * @param bt    the element command button
     * @param rndr  the renderer
     * @param rm    the renderer manager
     * @param combo the selection box with the pages
     */
    public DrPageSwitcherCommandListener(DrRenderer rndr, DrRendererManager rm,
                                                    WButton bt, WComboBox combo) {
      // No data element is passed; this listener switches pages rather than acting for an element.
      super(null,rndr, bt );
      this.rm = rm;
      this.combo = combo;
    }


    /**
     * Maps the combo box entries to their DrRendererContainer. It must be set before a command
     * arrives, or the lookup below throws NullPointerException.
     */
    public void setHash(Hashtable hash){
      hashRC = hash;
    }

    /**
     * Shows the renderer container of the page selected in the combo box.
     * @param cevt  the event to process
     */
    public void commandPerformed(CommandEvent cevt ){
      // Any failure is only printed, and the current page stays shown.
      try {

          /****************************************************************/
          /* set the submit type for a page switch                        */
          /****************************************************************/
          renderer.setSubmitType(2);
          // The selected combo object is the key into hashRC. A missing key yields null, which is
          // still passed to showRendererContainer.
          String selectedPage = (String) combo.getSelectedObject();
          DrRendererContainer rc =
                  (DrRendererContainer) hashRC.get(selectedPage);
          // show the selected page
          rm.showRendererContainer( rc );
      } catch( Exception e ) {
          e.printStackTrace();
      }

    }
    /**
     * Get rid of this object!
     */
    public void destroy() {
      /************************************************/
      /* remove the listener from the component       */
      /************************************************/
      if( getWComponent() != null ) {
        ((WButton) getWComponent()).removeCommandListener( this );
      }
      /********************************************************/
      /* remove all remaining members                         */
      /********************************************************/
      if( hashRC != null ) { hashRC.clear(); hashRC = null; }
      combo = null;
      rm    =  null;

      super.destroy();
    }

}
