/*
 * Orders two table-cell elements that are both audio or both image: audio by caption audio source,
 * image by caption text. The trimmed strings are compared lexicographically, with null or blank
 * values sorted after non-blank ones. A null object sorts before a non-null one, and a mixed or
 * unsupported pair is logged and treated as equal.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.mdr.DrComparator;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.IDrDefines;

import java.io.Serializable;
import java.util.Comparator;

public class DrAudioImageComparator extends DrComparator implements Comparator, Serializable, IDrDefines
{
  private static final String CLAS = "DrAudioImageComparator";

  //Copyright string
  public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";


  /***********************************************************************************
   * Method to compare objects which are of AUDIO/IMAGE class. This method is invoked
   * with table rows. Representing an audio or image element. Compare the contents of 
   * these objects.
   ***********************************************************************************/
  public int compare(Object o1, Object o2)
  {
  	if(o1 == null && o2 == null)
  	{  
      DrLog.log (8, null, CLAS + ".compare: " + "Asked to compare null elements. Aborting with equals as response");
      return 0;
  	}
  	else if (o1 == null)
  		return -1;
  	else if (o2 == null)
  		return 1;
  	
    // Both objects must share one supported type; an audio element paired with an image element,
    // or any other object, returns 0.
    if (! ((o1 instanceof CmAudioElement) && (o2 instanceof CmAudioElement) ||
  	       (o1 instanceof CmImageElement) && (o2 instanceof CmImageElement)))
    {
      DrLog.log (8, null, CLAS + ".compare: " + "Asked to compare elements that are not audio/image elements. Aborting.");
      DrLog.log (8, null, CLAS + ".compare: " + "ROOT CAUSE: Wrong comparator set on the table column being sorted.");
      return 0;
    }
    
    String cText1 = "", cText2 = "";
    
    if (o1 instanceof CmAudioElement)
    {
      cText1 = ((CmAudioElement) o1).getCaptionAudioSrc();
      cText2 = ((CmAudioElement) o2).getCaptionAudioSrc();
    }
    else
    {
      cText1 = ((CmImageElement) o1).getCaptionText();
      cText2 = ((CmImageElement) o2).getCaptionText();
    }
    
  	if (cText1 == null) 
  		cText1 = "";
  	if (cText2 == null) 
  		cText2 = "";
  	
   	// Example: captions "b" and "   " return -1, so the non-blank one sorts first; two blanks are
   	// equal.
   	if (cText1.trim().length() < 1 && cText2.trim().length() < 1)
   	  return 0;
  	else if (cText1.trim().length() < 1)
  	  return 1;
  	else if (cText2.trim().length() < 1)
  	  return -1;
  		
  	// String.compareTo is case-sensitive, so after trimming " beta" versus "alpha" compares "beta"
  	// with "alpha" and returns a positive value.
  	return (cText1.trim().compareTo(cText2.trim()));
  }


  /*******************************************************************************
   * Method returns the type. Type for this class is DrComparator.AUDIO_IMAGE
   *******************************************************************************/
  public int getType()
  {
  	// Tells callers which comparator kind this is, as the AUDIO_IMAGE constant of DrComparator.
  	return DrComparator.AUDIO_IMAGE;
  }

}
