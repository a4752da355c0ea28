package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnIdMgr;
import com.ibm.webnav.ui.WnWebElement;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Assigns ids to the HTML elements of a page and finds the element
 * for an id that the browser sends back with an action.
 * The id prefix tells the action type of the element.
 */
public class WnHtmlIdMgr implements WnIdMgr {
   protected Hashtable            hashIDsToElements = null;
   protected WnHtmlElement        htmlStateTree = null;
   protected Vector               vAvailableElements = null;
   protected WnWebElement  defaultActionElement = null;
   /**
    * Set once an image marked isDefaultAction is found. It then locks defaultActionElement for the
    * rest of the pass.
    */
   protected boolean              bDefaultSet = false;

   public WnHtmlIdMgr(WnHtmlElement wnHtmlElement) {
      htmlStateTree = wnHtmlElement;
      hashIDsToElements = new java.util.Hashtable();
      vAvailableElements = new java.util.Vector(10,10);

   }//end WnHtmlIdMgr()

   /**
    * Return an element for a given id, or null if not found.
    */
   public WnWebElement getElement(java.lang.String id) {
      return (WnWebElement)hashIDsToElements.get(id);

   }//end getElement()

   /**
    * Assign ids to id-able elements.
    */
   public void assignIds() {
      // Each pass starts with no default action, and ids are counted from 0.
      defaultActionElement = null;
      bDefaultSet = false;
      assignIds(htmlStateTree, 0);

   }//end assignIds()

   /**
    * Assign ids to id-able elements.
    */
   protected int assignIds(WnHtmlElement wnHtmlElement, int nextId) {
      int newId = nextId;
      String newIdStr = null;
      WnHtmlElement wnHtmlElementChild = null;
      int actionType = 0;

      // Only class types 291, 10 and 230 are cast here and read for an action type. Every other
      // element keeps action type 0 and gets the "no_" prefix.
      if (wnHtmlElement.getClassType() == 291) {
         WnMetaHtmlImageElement image = (WnMetaHtmlImageElement)wnHtmlElement;
         actionType = image.getActionType();
         // Set the default action.
         if (bDefaultSet == false) {
            if (image.isDefaultAction()) {
               defaultActionElement = image;
               bDefaultSet = true;
            }
            else
            if (image.getActionType() == 2) {
               defaultActionElement = image;
            }
         }
      }
      else
      if (wnHtmlElement.getClassType() == 10) {
         WnHtmlAnchorElement anchor = (WnHtmlAnchorElement)wnHtmlElement;
         actionType = anchor.getActionType();
      }
      else
      if (wnHtmlElement.getClassType() == 230) {
         WnHtmlSubmitInputElement input = (WnHtmlSubmitInputElement)wnHtmlElement;
         actionType = input.getActionType();
      }

      // The id prefix is chosen by the action type.
      newIdStr = null;

      // The prefix and number together form the id; for example, action type 2 with nextId 4 gives
      // "sub_4".
      switch(actionType) {
         case 5:
            newIdStr = "opn_"+nextId;
            break;
         case 3:
            newIdStr = "can_"+nextId;
            break;
         case 2:
            newIdStr = "sub_"+nextId;
            break;
         case 1:
            newIdStr = "nav_"+nextId;
            break;
         default:
            newIdStr = "no_"+nextId;
            break;
      }

      // Add it to a list of available elements and associated ids for clients of this class.
      vAvailableElements.addElement(newIdStr);
      if (wnHtmlElement.autoAssignId()) {
         // Add an id to the hash table.
         wnHtmlElement.setName(newIdStr);
         hashIDsToElements.put(newIdStr, wnHtmlElement);
         newId++;
      }

      // Now process child elements.
      if (wnHtmlElement.isLeaf() == false) {
         Enumeration elements = wnHtmlElement.getChildrenEnum();
         while (elements.hasMoreElements()) {
            wnHtmlElementChild = (WnHtmlElement)elements.nextElement();
            newId = assignIds(wnHtmlElementChild, newId);
         }
      }
      return newId;

   }//end assignIds()

   /**
    * Let's free up the cached hash table.
    */
   public void destroy() {
      if (hashIDsToElements != null) {
         hashIDsToElements.clear();
      }
      // After destroy, getElement and findElementForID throw NullPointerException.
      hashIDsToElements = null;
      htmlStateTree = null;

   }//end destroy()

   /**
    * Return an element for a given id, or null if not found.
    */
   public WnWebElement findElementForID(java.lang.String id) {
      // Strip the '.x' or '.X' off the text if that is what it ends with.
      String idStr = id;
      // Image inputs submit their name with ".x" and ".y" suffixes. Only ".x" is stripped, so
      // "sub_3.x" finds "sub_3". A null id throws NullPointerException.
      if (idStr.endsWith(".x") || idStr.endsWith(".X")) {
         idStr = id.substring(0, id.length()-2);
      }
      return (WnHtmlElement)hashIDsToElements.get(idStr);

   }//end findElementForID()

   /**
    * Let's list the set of available Elements present in the page.
    */
   public Enumeration listAvailableElements() {
      return vAvailableElements.elements();

   }//end listAvailableElements()

   /**
    * Return the default action element for this page.
    */
   public WnWebElement getDefaultAction() {
      return defaultActionElement;

   }//end getDefaultAction()

}//end class
