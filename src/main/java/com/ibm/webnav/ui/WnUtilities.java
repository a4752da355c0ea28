package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnablable;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmUser;
import com.ibm.aui.shared.CmValidatable;
import com.ibm.mdr.IDrDefines;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Vector;

public class WnUtilities implements WnDefines
{
   private static String getCopyright ()
   {
      return "(C)Copyright Example Systems Inc. 2000, 2001";
   }

    /*
    * validates the page from the specified point in the
    * tree.
    */
   public static CmDataElement validateContainer(CmDataElement de)
   {
      // Returns the first element that fails, in depth-first order, or null when the subtree
      // passes. Hidden, disabled and inactive elements skip their whole subtree.
      CmDataElement badElement = null;
   
      // *** Note: if shown is false, this element and its children are NOT to be validated ***
      if (de instanceof CmShowable && !((CmShowable)de).isShown())
         return null;
   
      // *** Note: if enabled is false, this element and its children are NOT to be validated ***
      if (de instanceof CmEnablable && !((CmEnablable)de).isEnabled())
         return null;
   
      /*
      * If this element is NOT currently in the data set, then it and it's children must NOT
      * be validated.  It's as if it's not even on the tree.
      */
      if (!WnDataElementContext.isElementActive(de))
      {
         return null;
      }
      // an invalid element is sent back as a fail state,
      // unless it is a read-only data item
			else if (de instanceof CmValidatable && !((CmValidatable)de).isValid())
      {
            // An invalid read-only item of type 200 is excused and its children are not visited.
            if (((CmElement)de).isOfType(200) && ((CmDataItemElement)de).isReadOnly())
            {
               return null;
            }
            else
            {
               return de;
            }
      }
      else if (      ((CmElement)de).isOfType(200)
                  && ((CmDataItemElement)de).isMandatory()
                  && !((CmDataItemElement)de).isReadOnly())
      {
			   // Whitespace-only counts as blank: "  " trims to an empty string.
			   String val = ((CmDataItemElement)de).getValue();
			   if (val == null || val.trim().length() == 0)
			   {
				   /*
				   * Mandatory field left blank: mark it invalid and
				   * attach the mandatory field message
				   */
               
               CmUser usr = de.getUser();
               // Falls back to the static user so the message lookup always has a user.
               if (usr == null)
               {
                  usr = IDrDefines.wnStaticUser;
               }

               ((CmDataItemElement)de).setValid(false);
               ((CmDataElement)de).setErrorMessage(usr.getString("com.ibm.webnav.ui.WnUiMRI", "005"));
               // The element is marked invalid before it is returned, and its children are not
               // checked.
               return de;
				   
			   }
		   }

      // Stops at the first failing child, so only one element is reported even when several fail.
      Vector kids = de.getLogicalChildren();
      CmDataElement childDE;
      int i, kidCount = kids.size();
      for (i = 0; i < kidCount; i++)
      {
         childDE = validateContainer((CmDataElement)kids.elementAt(i));
         if (childDE != null)
         {
            badElement = childDE;
            break;
         }
      }
   
      return badElement;
   }
   
   /**
    * Check the logical children of an element as follows:
    * a) hidden children are skipped
	 *    - if a child is a data item that is editable, mandatory and enabled, and it is
	 *      invalid or its value is null or a blank string, then return true
    * b) for every other child call hasBlankOrInvalidMandatoryFields on the child.
    */
   public static boolean hasBlankOrInvalidMandatoryFields(CmDataElement node)
   {
	   if (node == null)
		  return false;

   /**
	* If this element is NOT currently in the data set, then it and it's children must NOT
	* be validated.  It's as if it's not even on the tree.
	*/
	if (!WnDataElementContext.isElementActive(node))
	   return false;

	// Only the children are checked, never the node itself; a node without children returns false.
	Vector children = node.getLogicalChildren();
	int nodeCnt = children.size();
	if (nodeCnt < 1)
	   return false;


	CmDataElement childElement = null;
	for (int i = 0; i < nodeCnt; i++)
	{
	   childElement = (CmDataElement) children.elementAt(i);
	   // Hidden children are skipped with their whole subtree. Disabled children that are not of
	   // type 200 are still descended into.
	   if (childElement instanceof CmShowable && !((CmShowable)childElement).isShown())
		  continue;

	   // Children of type 200 are checked directly and never descended into; every other child is
	   // recursed, which applies the active check to it.
	   if (((CmElement)childElement).isOfType(200))
	   {
		   CmDataItemElement item = (CmDataItemElement) childElement;
		   if (item.isReadOnly() == false)
		   {
			   if (item.isMandatory())
			   {
				   // an enabled item that is invalid or empty fails the check
				   if (item.isEnabled() && (!item.isValid() || ((item.getValue() == null) || item.getValue().trim().equals(""))))
				   {
					   return true;
				   }
			   }
		   }
	   }

	   /*
		 * Any other child is checked recursively.
		 */
	   else
	   {
		   if (hasBlankOrInvalidMandatoryFields(childElement))
		   {
			   return true;
		   }
	   }
	}
	return false;

}

   /**
    * This method sets the selection state of an element to the value passed.  Only update
	* the data element itself, not the UI displayed.
    *
    * @param el The element to set selection state on.
    */
   public static void setSel(CmDataElement el, boolean selected)
   {
      // element is selected, will check it's selection policy
	  if (el instanceof CmSelectable)
	  {
			CmDataElement elementParent = (CmDataElement)((CmElement)el).getParentElement();
		 if (null != elementParent)
		 {
				String selectionPolicy = elementParent.getAttribute(15);
			 /*
			  * If the parent's selection policy is the first one, the other
			  * children are deselected first.
			  */
			 if (selectionPolicy != null && selectionPolicy.equals(CmListElement.selectionPolicyStrings[0]))
			 {
					// Only 1 can be selected, so set the others false
					CmElement[] childElements = ((CmElement)elementParent).getChildElements();
					// Every selectable child is cleared, including el; el is set only after this
					// loop. Passing false therefore leaves all of them unselected.
					for (int i =0; i < childElements.length; i++)
					{
						if (childElements[i] instanceof CmSelectable)
						{
							((CmSelectable)childElements[i]).setSelected(false);
						}
					}
			 }
		 }
			((CmSelectable)el).setSelected(selected);
	  }
	  else
	  {
			 // A non-selectable element is left unchanged; the call is only logged.
			 System.err.println("WnUtilities.setSel invoked on non-selectable element " + el);
	  }
   }

   /**
    * This method does stuff needed for moving from one screen to the next screen.
    *  - set showing = true in data model
    *  - set selected = true in data model
    *  - deselect the other selectable siblings
	* - sync the state tree jump spot to the element
    *
    * @param el The element to set as shown and selected.
    */
   public static void setGroup(CmDataElement el, CmDataElement parent, WnWebStateTree webStateTree)
   {
      el.setAttribute("SHOWN", "TRUE");
      el.setAttribute("SELECTED", "TRUE");
      // parent must be non-null. The identity check below keeps el selected while its selectable
      // siblings are cleared.
      CmElement [] sibs = ((CmElement)parent).getChildElements();
      // make sure only current moveTo element is selected
      for (int index = 0; index < sibs.length; index++)
      {
         if (sibs[index] != el && sibs[index] instanceof CmSelectable)
         {
            ((CmSelectable)sibs[index]).setSelected(false);
         }
      }
	  // The state tree is optional; without it only the data model changes.
	  if (null != webStateTree)
	  {    
		 webStateTree.syncJumpSpot(el);
	  }
   }

   /**
    * This method recursively sets the "selected" attribute to false on all
	* descendants of the passed element, except the element to keep.
    *
	* @param de         The element to start with.
	* @param keepVector The element whose selection is left unchanged.
    */

   public static void setTree(CmDataElement de, CmDataElement keepVector)
   {
	   if (de == null)  return;
	   CmElement[] childElements = ((CmElement)de).getChildElements();
	   for (int i =0; i < childElements.length; i++)
	   {
		   // Identity comparison; the kept element's own descendants are still cleared, and de
		   // itself is never touched.
		   if (keepVector != childElements[i])
		   {
						childElements[i].setAttribute("SELECTED", "FALSE");
		   }
		   setTree((CmDataElement)childElements[i], keepVector);
	   }
   }

   /**
    * @summary This method accumulates all the enabled and shown page elements of a given parent.
    *
    * @param inParent The parent of the page elements.
    *
    * @return A vector of page elements.
    */
   public static Vector getPages(CmDataElement inParent)
   {
      // Only direct logical children are considered, with no recursion.
      Vector ret = inParent.getLogicalChildren();  
      int iCount = ret.size();
      Vector pages = new Vector(iCount);

      // add all page elements
      for (int i = 0; i < iCount; i++)
      {
         CmElement oneElement = (CmElement)ret.elementAt(i);
         // An element of type 15 must be both enabled and shown to count as a page.
         if (oneElement.isOfType(15) && ((CmGroupElement)oneElement).isEnabled() && ((CmGroupElement)oneElement).isShown())
         {
            pages.addElement(oneElement);
         }
      }
      return pages;
   }

   /**
    * This method returns 'true' if the passed in element has
    * any of it's children, or children's children, selected.
    *
    * @param currentChild The current child to be checked.
    * @return <i>true</i> if there are selected children.<br/>
    *	<i>false</i> otherwise.
    */
   public static boolean hasSelectedChild(CmDataElement currentChild)
   {
      boolean ret = false;

      // currentChild itself is not checked, only its descendants; a null child list gives false.
      Vector childs = currentChild.getLogicalChildren();
      if (null != childs)
      {
  	    // The loop stops as soon as one selected descendant is found.
  	    for (int i=0; i < childs.size() && !ret; i++)
	    {
           CmDataElement kid = (CmDataElement)childs.elementAt(i);
		   if (kid instanceof CmSelectable) {
             ret |= ((CmSelectable)kid).isSelected();
		   }
           // recurse, except into elements of type 19
           if (!ret && !((CmElement)kid).isOfType(19))
          {
			  // Elements of type 19 are checked themselves but never descended into.
			  ret |= hasSelectedChild(kid);
		  }
        }
      }

      return ret;
   }

   /**
    * Send the stack trace to a string.
    *
    * returns = the stack trace as a string.
    */
   /**
    * Encodes the HTML special characters of a text or attribute value.
    */
    public static String escapeHtml(String s)
    {
        // null returns null; an empty string returns an empty string.
        if (null == s) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                // Each character is replaced once in a single pass, so nothing is encoded twice:
                // "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

   /**
    * Answers whether the value lies a whole number of increments from the start,
    * compared in decimal so that steps such as 0.1 hold exactly.
    */
   public static boolean isIncrementMultiple(double value, double start, double increment)
   {
      try {
         // BigDecimal.valueOf goes through Double.toString, so 0.3 stays 0.3: value 0.3, start
         // 0.0, increment 0.1 gives remainder 0 and true. Plain double arithmetic would leave a
         // tiny nonzero remainder.
         return BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(start))
                 .remainder(BigDecimal.valueOf(increment)).signum() == 0;
      } catch (NumberFormatException e) {
         // Reached for NaN or infinite inputs, which BigDecimal.valueOf rejects. A NaN or infinite
         // value gives a NaN remainder and so false; an infinite increment is true only when value
         // equals start.
         return Math.IEEEremainder(value - start, increment) == 0.0;
      }
   }

   public static String getStackTrace(Exception oneException)
   {
      // Create a byte array output stream
      // Create the print writer referring the byte array stream with auto-flush ON
      ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
      // printStackTrace writes through println, so auto-flush empties the writer before the bytes
      // are read.
      PrintWriter printWriter = new PrintWriter(byteArrayOut, true);

      // Print the stack trace to this stream
      oneException.printStackTrace(printWriter);

      // Get the stack trace into the byte stream
      String stackTrace = byteArrayOut.toString();

      // Return the string
      return stackTrace;
   }

   public static final int regular = 0;
   public static final int ldap    = 1;

   /* Default config settings
    */

   public static int cfgApplicationMode        = regular;
   /**
    * These static defaults are shared by every user until a setter replaces them.
    */
   public static String cfgLogFileNamePrefix   = "WnServlet_";
   public static String cfgLogoutPage          = "Logout.html";
   /**
    * These have no initializer, so they stay null until assigned.
    */
   public static String DEFAULT_HELP_RESOURCENAME;
   public static String DEFAULT_HELP_FILENAME;


   //  Only 2 modes currently :
   //     regular
   //     ldap
   public static void setApplicationMode(String cfg)
   {
      // Only "ldap", in any case, switches the mode. Any other non-null string leaves the mode
      // unchanged; only null resets it to regular.
      if (cfg != null)
      {
         if (cfg.equalsIgnoreCase("ldap"))
            cfgApplicationMode = ldap;
      }
      else
         cfgApplicationMode = regular;
   }

   public static int getApplicationMode()
   {
      return cfgApplicationMode;
   }

   public static void setLogoutPage(String cfgLogoutPage)
   {
      // null keeps the current page.
      if (cfgLogoutPage != null)
         WnUtilities.cfgLogoutPage = cfgLogoutPage;
   }

   public static String getLogoutPage()
   {
      return cfgLogoutPage;
   }

   public static void setLogFileNamePrefix(String prefix)
   {
      // An empty prefix keeps the current one; null is stored as is.
      if (!"".equals(prefix))
         cfgLogFileNamePrefix = prefix;
   }

   public static String getLogFileNamePrefix()
   {
      return cfgLogFileNamePrefix;
   }
}
