package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.text.html.StyleSheet;

/** 
 * WnStyleSheet
 */
class WnStyleSheet extends StyleSheet 
{

  /**
   * Creates a new instance of the WnStyleSheet class and loads
   * the default style sheets.
   */
  public WnStyleSheet() 
  {
    // Swing's default.css is loaded first, then custom.css beside WnEditorPane, so the custom
    // rules are added after the defaults.
    try 
    {
      //load the default swing style sheet  
      InputStream styleStream = (htmlEditorKitClass == null ?
        (htmlEditorKitClass = loadClass("javax.swing.text.html.HTMLEditorKit")) :
         htmlEditorKitClass)          
           .getResourceAsStream("default.css");

      Reader styleReader  = new BufferedReader( new InputStreamReader(styleStream) );
      loadRules(styleReader,null);
      styleReader.close();
      
      //load the custom style sheet
      styleStream      = (wnEditorPaneClass == null ? 
        (wnEditorPaneClass = loadClass("com.ibm.webnav.ui.WnEditorPane")) :
          wnEditorPaneClass)          
            .getResourceAsStream("custom.css");
      // A missing resource fails inside this try. The error is logged and printed, and the
      // stylesheet keeps whatever rules were loaded before it.
      styleReader      = new BufferedReader(new InputStreamReader(styleStream));
      loadRules(styleReader,null);
      styleReader.close();
    }
    catch(Throwable t) 
    {
      if(UtTrace.isErrorTraceEnabled())
        WnDebug.wnLog(8, null,"",t);            
      t.printStackTrace();
    }
  }

  static Class htmlEditorKitClass;
  static Class wnEditorPaneClass;

  /**
   * Wrapper method for class.ForName that throws a NoClassDefFoundError
   * instead of a ClassNotFoundException if the desired class 
   * is not available.
   * @param className name of class to load
   * @returns the resolved class
   */
  static Class loadClass(String className)
  {
    // Turns the checked exception into an Error so the lookup can sit inside an expression. The
    // constructor's Throwable handler still catches it.
    try 
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException ee)
    {
      throw new NoClassDefFoundError(ee.getMessage());    
    }
  }
  
}
