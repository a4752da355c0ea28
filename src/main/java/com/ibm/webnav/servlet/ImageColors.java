package com.ibm.webnav.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Returns a ImageColors object that contains all colors used in current 
 * Image object including a transparent color and respective index of it.
 * This ImageColors object with index and transparent color variables will 
 * be used while creating and writing values to a color table of the GIF image.
 */
class ImageColors extends Vector {
  /**
   * A value of -1 means no transparent color is set.
   */
  int transparentIndex = -1;
  int transparentRGB = -1;

  /**
   * Returns color's RGB value->Integer, or null if it is not present.
   *
   *@param num RGB value as Int from the current Image
   *@return object Object of current image's RGB
   */  
  public Object get(int num) {
    if (isEmpty()) 
      return null; 
    // This is a linear scan. It returns the stored Integer, so indexOf finds the first equal
    // entry.
    for (Enumeration e = elements(); e.hasMoreElements();) {
      Integer i = (Integer) e.nextElement();
      if (i.intValue() == num)
        return i;
    } 
    return null; 
  } // ImageColors - get()

  /**
   * Returns index of a specific color RGB value from the ImageColors object.
   *
   *@param num RGB value as Int from the current Image
   *@return returnValue byte valued index of specific color RGB value
   */
  byte getIndex(int num) throws IOException{
    byte returnValue = 0x00;
    Object o = get(num);     
    if (o == null) 
      throw new IOException("color not found");
    // Indexes above 255 wrap, so 256 becomes 0. The list needs at most 256 colors to keep indexes
    // distinct.
    returnValue = (byte) (indexOf(o) & 255);
    return returnValue;
  } // ImageColors -  getIndex()

  /**
   * Appends an object to the end of this ImageColors object.
   *
   *@param obj Object of current RGB values 
   */
  void put(Object obj) {
    // Duplicates are not checked, and a repeated color keeps its first index.
    addElement(obj); 
  } // ImageColors - put()

  /**
   * Checks existence of a transparent color from the current object.
   *
   *@return boolean True if a transparent color exist, otherwise False
   */
  boolean hasTransparent() {
    boolean returnValue = false;
    
    if (transparentIndex != -1) 
      returnValue = true;
    return returnValue;
  } // ImageColors - hasTransparent()

  /**
   * Puts _o_ as a transparent color value to respective index.
   *
   *@param obj Object of transparent color object 
   */
  void putTransparent(Object obj) {
    // Only the first color found in the list is kept. If obj is absent, the index stays -1 and a
    // later call can still set it.
    if (transparentIndex == -1) {
      transparentIndex = indexOf(obj);
      transparentRGB = ((Integer)obj).intValue();
    } 
  } // ImageColors - putTransparent()
  
} // ImageColors
