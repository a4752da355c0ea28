package com.ibm.mdr;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.ps.wcl.core.WComponent;

import java.util.Vector;

/**
 * This class is the dr descriptor. It holds the renderer objects linked
 * to a node in the tree.
 */
public class DrDescriptor implements IDrDefines {

   public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";

   /** Constant used to indicate that we should only clean the layouts */
   public static final int CLEAN_LAYOUTS_ONLY = 1;
   /** Constant used to indicate that we should clean all the members */
   public static final int CLEAN_ALL          = 2;

   /** The PS/WCL creator that is linked to the node */
   public DrCreator      creator          = null;

   /** The layout that is linked to the node */
   public DrLayout       layout           = null;

   /** The creator bridge that is linked to the node */
   public DrCBridge        cBridge = null;

   /** The layout bridge that is linked to the node */
   public DrLBridge        lBridge = null;

   /** The event listeners linked to the node */
   public Vector         listeners        = null;

   /** The validator linked to the node */
   public DrValidator    validator        = null;

   public CmChoiceElement choiceElement   = null;
   public WComponent     choiceWidget     = null;

   /** Whether the choice state has been verified; reset by clean */
   public boolean bChoiceStateVerified = false;

   /** Whether the node is a child of a choice */
   public boolean bIsChildOfChoice = false;

   /** Whether the binding has fired */
   public boolean bBindingFired = false;

   /**
    * see if this has been converted to a valid type of value
    * use setValid and setValue to set values
    */
   public boolean isValid = true;
   
   /**
    * if this is invalid, what is the value
    * use setValid and setValue to set values
    */
   public String invalidDataValue=null;

   /**
    * Public constructor to instantiate this object
    */
   public DrDescriptor() {
   }

   /**
    * Copying a descriptor is not supported; this always throws.
    */
   public void copy(DrDescriptor src) throws Exception {
      throw new Exception("something is making a copy of the DrDescriptor. This might cause problems");
   }

   /**
    * Adds a listener
    * 
    * @param listener
    */
   public void addListener(DrListener listener) {
      if (listeners == null)
         listeners = new Vector(3,3);

      listeners.addElement(listener);
   }

   /**
    * Removes listeners/layouts types of memory data, based one the passed mode
    */
   public void clean(int cleanMode) {
      if (layout != null) {
         layout.destroy();
         layout = null;
      }

      if (cleanMode==CLEAN_LAYOUTS_ONLY)
         return;

      if (listeners != null) {
         if ( listeners.size() > 0 ) {
            int size = listeners.size();
            for (int i=0; i<size; i++) {
               DrListener lst = (DrListener)listeners.elementAt(i);
               if (lst != null)
                  lst.destroy();
            }
           listeners.removeAllElements();
           listeners = null;
         }      
      }

      if (validator != null)
        validator.destroy();

      if (creator != null) {
         creator.destroy();
         creator = null;
      }

      cBridge = null;
      lBridge = null;
      choiceWidget = null;
      
      bChoiceStateVerified = false;
      
   }

   /**
    * Clean up
    */
   public void destroy() {
      
      if (! isValid)
         return;  // Already destroyed one, just bail out

      isValid = false;
     
     clean(CLEAN_ALL);     
   }
}
