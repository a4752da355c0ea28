package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;

import java.util.StringTokenizer;

/** 
 * Helpers for determining the layout cells of elements.
 */
public abstract class WnTagLayoutMediator extends WnTagMediator {

  /**
   * Returns the copyright for WnTagLayoutMediator.
   * @return  the String representing copyright.
   */
  private static String getCopyright()
  {
   return "(C)Copyright IBM Corp. 2000, 2001";
  }

  /**
   * If the dataElement has a CELL=row, column style tag, 
   * return the cell 
   * @param dataElement whose style we are checking
   * @returns [row, column] or [-1,-1] if it can't.
   */
  public static int[] getCells(CmDataElement dataElement)  {

    // Returned unchanged when there is no element, no CELL property, or no parsable values.
    int cell[] = {-1,-1};

    if(dataElement == null) return cell;

    try {
      String value = dataElement.getStyleProperty("CELL");
      if(value == null) return cell;
      // "2,3" gives [2,3]. Tokens are not trimmed: "2, 3" fails on " 3" and gives [2,-1]. A single
      // "4" gives [4,-1].
      StringTokenizer tokens = new StringTokenizer(value,",");
      //row
      cell[0] = new Integer(tokens.nextToken()).intValue();
      //column
      cell[1] = new Integer(tokens.nextToken()).intValue();        
    }
    catch (Exception t) {
      t.printStackTrace();
    }

    return cell;
  }


  /**
   * Get the cell coordinates ([row, column]) of the caption for this object; 
   * [-1,-1] if no caption
   * @param the dataElement
   * @param preloadedCell the cell returned for element types that
   * don't preset their caption's cell
   * @returns cell
   */
  public static int[] determineCellOfCaption(CmDataElement dataElement, int[] preloadedCell)
      throws Exception {
    int[] cell;
    // For these types the caller's preloadedCell array itself is returned. Other types take the
    // caption's CELL, or [-1,-1] when there is no caption. A null dataElement throws to the
    // caller.
    if(dataElement.isOfType(31) ||
       dataElement.isOfType(29) ||
       dataElement.isOfType(23)) {  //we know these don't preset 
      cell = preloadedCell;
    }
    else {
      //get caption and see if it has a preset; or default
      cell = WnTagLayoutMediator.getCells(dataElement.getCaptionElement());
    }
    return cell;
  }

}
