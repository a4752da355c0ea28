package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;

import java.util.Enumeration;

/**
 * A WnWebStubElement serves as a container for a piece of fixed text
 * that has no counterpart in the XML data definition. The text is
 * written out before the output of the child elements.
*/

public class WnWebStubElement extends WnWebElement 
  {
   /**
    * @semantics returns the copyright text
    * @return the copyright string 
    */
    private static String getCopyright()
    {
      return (("(C)Copyright IBM Corp. 2000, 2001" ));
    }

    /**
     * The empty default means an element without text adds nothing before its children.
     */
    private String text = ""; // storage of the text of the tag.

    /**
      *  appends the 'text' to the StringBuffer 'out' and then
      *  the output of all child elements
      * @param out is the StringBuffer
      * @param depth is the depth, passed on to the child elements
      */
    public void out ( StringBuffer out, int depth)
      {
        // After destroy, text is null, and StringBuffer appends it as the four characters "null".
        out.append( text );

        Enumeration properties = elements();
        while ( properties.hasMoreElements() )
          {
              ( ( WnWebElement )properties.nextElement() ).out ( out, depth );
          }
      }

    public WnWebStubElement ( WnWebHelper renderer, CmDataElement uiel, String text  )
    {
      super ( renderer, uiel );
      this.text = text;
    }

    /**
     * Fixed text has no state, so every update reports success without doing anything.
     */
    public boolean updateState (WnWebRenderer renderer, String strXPath, int iOriginator)
    {
      // NOOP
      return true;
    }

    public void destroy() 
    {
      text = null;
      super.destroy();
    }

    /**
     * Returns the text of this element
     * @return the text of this element
     */
    public String getText()
    {
      return text;
    }

  }
