package com.ibm.webnav.ui;

import javax.servlet.http.HttpServletResponse;

/**<p>
 * WnWebStateTreeFilter is the base class of state tree filters. A filter
 * works on a root web element and returns the filtered root web element.
 * </p><p>
 * The mode of the filter tells whether it filters on "value insert" time,
 * on "value remove" time or neither (see setMode(int)).
 * </p>
 * 
 * @see WnWebRenderer
 */

public abstract class WnWebStateTreeFilter
{
 /**
  * @semantics returns the copyright text
  * @return the copyright string 
  */
 private static String getCopyright()
 {
   return (( "(C)Copyright IBM Corp. 2000, 2001" ));
 }

/**
  * Constants for the mode of the filter (when to filter)
  */
 public final static int MODE_INSERT_VALUES = 1;
 public final static int MODE_REMOVE_VALUES = 2;
 /**
  * This default means the filter works neither on insert nor on remove. setMode accepts any int
  * without checking it.
  */
 public final static int MODE_NOT_SET = 0;

 /**
  * Subclasses read this to decide whether addValue or removeValue should act.
  */
 protected int iMode = MODE_NOT_SET;

/**
  * Members containing the web elements root node
  */
 protected WnWebElement root = null;

/**
  * Constructor with given root web element
  */
 public WnWebStateTreeFilter ( WnWebElement root )
   {
     // The root may be null here and set later with setRoot. Subclasses see it only through this
     // field.
     this.root = root;
   }

/**
  * Returns the current root web element
  * @return the web element root
  */
 public WnWebElement getRoot()
   {
     return root;
   }

/**
  * Sets the root of the state tree
  * @param root the root web element for the state tree filter
  */
 public void setRoot ( WnWebElement root )
   {
     this.root = root;
   }

/**
  * Filters the given state tree .
  * @return the filtered root web element
  */
 public abstract WnWebElement filter();

/**
  * Returns the mode that the state tree filter uses
  * @return the mode that the state tree filter uses
  */
 public int getMode()
   {
     return iMode;
   }

/**
  * Sets the mode for the filter (one of the accepted constants when to filter)
  * @param iMode the mode for the filter
  */
 public void setMode ( int iMode )
   {
     this.iMode = iMode;
   }

/**
  * NOOP implementation for value add
  * That should be overridden by the real state tree filter
  * @param path the state path for the values
  * @param addValue the value that will be added to the state tree
  */
 public void addValue ( String path, String addValue )
 {
 }

/**
  * NOOP implementation for value remove
  * That should be overridden by the real state tree filter
  * @param path the state path for the value to be removed
  * @see #MODE_NOT_SET
  * @see #MODE_INSERT_VALUES
  * @see #MODE_REMOVE_VALUES
  */
 public void removeValue ( String path )
   {
   }

/**
 * Does nothing by default. A filter that needs the response overrides this.
 */
public void setServletResponse(HttpServletResponse response)
  {
  }

}
