package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ps.wcl.core.WComponent;

/**
 * This is the DrDtH4CBridge class
 */
public class DrDtH4CBridge extends DrCBridge implements IDrCBridge {

   /**
    * Public constructor to instantiate this object
    */
   public DrDtH4CBridge() {
       super();
   }

   /**
    * This method sets the component's enabled state.
    */
   public void setEnabled(WComponent toModify, boolean isEnabled, CmDataElement dataElement) {
      // The data element is ignored; the widget's enabled state is set directly.
      toModify.setEnabled(isEnabled);
   }

   /**
    * This method sets the component's visible state.
    */
   public void setVisible(WComponent toModify, boolean isVisible, CmDataElement dataElement) {
      // The data element is ignored; the widget's visibility is set directly.
      toModify.setVisible(isVisible);
   }

}
