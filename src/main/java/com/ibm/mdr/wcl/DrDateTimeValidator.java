package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Validates that a date or time value lies within the earliest and latest
 * bounds of its element.
 *
 */
public class DrDateTimeValidator
	extends DrDataItemValidator
{
	/**
	 * Construct new instance
	 * 
	 * @param node node being transformed
	 * @param renderer DrRenderer object doing renderer
   * @param dtBridge bridge object
    */
	public DrDateTimeValidator(
		CmDataElement node,
		DrRenderer renderer,
    WComponent dtBridge)
	{
        super(node, renderer, dtBridge);
    }
    
  /**
   * Returns true when the key is null or blank, or when the value lies within both bounds.
   * Otherwise it sets an error message and returns false.
   */
  public boolean validateWithAttributes(CmDataItemElement itemNode, String aValidationKey, String aParsedValue) 
  {
    if (aValidationKey != null && !aValidationKey.trim().equals("")) {
      String message = null;
      CmUser user = ((CmDataElement)itemNode).getUser();
      
      // Fall back to the static user when the element has none.
      if (user == null)
        user = IDrDefines.wnStaticUser;
      
      // The cast requires itemNode to be a CmDateTimeElement. aParsedValue must be non-null
      // whenever a bound is set.
      CmDateTimeElement dtNode = (CmDateTimeElement)itemNode;
      String earliest = dtNode.getEarliest();
      String latest = dtNode.getLatest();
  
      // The comparison is lexicographic, so it orders correctly only when the value and the bounds
      // share one fixed-width format. A null bound leaves that side open.
      if ((earliest != null && aParsedValue.compareTo(earliest) < 0) ||
          (latest != null && aParsedValue.compareTo(latest) > 0)) {
        // "..." stands in for a missing bound in the message.
        if (earliest == null) earliest = "...";
        if (latest == null) latest = "...";
  
        // convert to better date/time format if out of range
        if (itemNode.isOfType(27)) {
          // The type decides whether the bounds are formatted as dates or as times. Any other type
          // keeps the raw strings.
          earliest = DrUtilities.formatDateString (earliest, user, DrUtilities.getFormatStyle(dtNode));
          latest = DrUtilities.formatDateString (latest, user, DrUtilities.getFormatStyle(dtNode));
        }
        else if (itemNode.isOfType(28)) {
          earliest = DrUtilities.formatTimeString (earliest, user, DrUtilities.getFormatStyle(dtNode));
          latest = DrUtilities.formatTimeString (latest, user, DrUtilities.getFormatStyle(dtNode));
        }

				// The message arguments are, in order, the key, the lower bound and the upper
				// bound.
				message = user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI",
          "029",
          new String[] {aValidationKey, earliest, latest });
        
        setErrorMessage(message);
        return false;
      }
    }
    return true;
  }
}
