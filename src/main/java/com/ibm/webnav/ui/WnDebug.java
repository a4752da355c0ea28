package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * Class to handle debugging tools, provide useful methods during development
 */
public class WnDebug implements WnDefines {

  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2000, 2001";
  }

  private static final boolean debugMe = false;

  //log settings in here
  private static final String debugFileName =
    "properties/WnDebug.properties";
  public static boolean showHtmlFile = false;
 public static  boolean showBorders = false;
  public static boolean showColors = false;

  public static boolean showNames = false;
  public static boolean showTagNames = false;

  public final static boolean SAX = true;
  public final static boolean WN_BEANS = true;

  static {
    Properties win = new Properties();
    try {
      FileInputStream fis = new FileInputStream(new File(debugFileName));
      win.load(fis);
      fis.close();
      try {
        String sValue = (String) win.get("showHtmlFile");
        showHtmlFile = ((sValue).equals("true"));
      } catch (NullPointerException npe) {}
      try{
        String sValue = (String) win.get("showBorders");
        showBorders = ((sValue).equals("true"));
      } catch (NullPointerException npe) {}
      try {
        String sValue = (String) win.get("showColors");
        showColors = ((sValue).equals("true"));
      } catch (NullPointerException npe) {}
    } catch (FileNotFoundException fnfe) {
      //no debug settings file, keep the defaults
    } catch (Exception e){
        e.printStackTrace();
    }
  }

  /**
   * Debug log a message
   *
   * @param level Logging level (1 information, 2 diagnostic, 4 warning,
   *        8 error)
   * @param owner Logging category
   * @param msg Message to log
   */
  public static void wnLog(int level, Object owner,  String msg)
  {
    if(!UtTrace.isTraceOn())
    {
      return;
    }
    switch (level)
    {
      case 2 :
      {
        UtTrace.logDiagnostic(owner + " \t " + msg);
        break;
      }
      case 1:
      {
        UtTrace.logInformation(owner + " \t " + msg);
        break;
      }
      case 4 :
      {
        UtTrace.logWarning(owner + " \t " + msg);
        break;
      }
      case 8 :
      {
        UtTrace.logError(owner + " \t " + msg);
        break;
      }
      default:
      {
        //at least log it as an error
        UtTrace.logError("Log Level " + level + " - " + owner +
          " \t " + msg);
      }
    }
  }

  /**
   * Debug log a message with a throwable
   *
   * @param level Logging level (4 warning, 8 error)
   * @param owner Logging category
   * @param msg Message to log
   * @param t Throwable to log
   */
  public static void wnLog(int level, Object owner,  String msg, Throwable t)
  {
    if(!UtTrace.isTraceOn())
    {
      return;
    }

      if (4 == level)
      {
          UtTrace.logWarning(null != owner ? owner + msg : msg, t);
      }
      else if (8 == level)
      {
          UtTrace.logError(null != owner ? owner + msg : msg, t);
      }
      else
      {
          //always log it, even if unknown level
          UtTrace.logError("Level: " + level + " - " + owner + msg, t);
      }

  }

}
