package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.servlet.WnLogManager;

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

  /** The log manager whose log file gets the trace too; null when none runs. */
  private static WnLogManager logManager = null;

  static {
    Properties win = new Properties();
    try {
      // The relative path resolves against the working directory. Only the exact, case-sensitive
      // value "true" enables a flag. A missing key makes get() return null, and the caught
      // NullPointerException keeps the default. showNames and showTagNames are not read here.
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
   * Makes the log manager's file the trace log: from now on the entries
   * that UtTrace has enabled are written there too.
   *
   * @param manager the log manager
   */
  public static void setLogManager(WnLogManager manager)
  {
    logManager = manager;
  }

  /**
   * Stops writing the trace to the log manager's file, if it is the trace log.
   *
   * @param manager the log manager being destroyed
   */
  public static void removeLogManager(WnLogManager manager)
  {
    // The comparison is by reference, so removing an older manager does not detach a newer one.
    if (logManager == manager)
    {
      logManager = null;
    }
  }

  /**
   * Writes an entry to the log manager's file, when one runs and the
   * entry's level is enabled.
   */
  private static void traceToLogFile(int level, String msg, Throwable t)
  {
    // The field is read once into a local so a concurrent removeLogManager() cannot null it
    // between the check and the call.
    WnLogManager manager = logManager;
    if (manager == null)
    {
      return;
    }
    switch (level)
    {
      case 1:
        if (UtTrace.isInformationTraceEnabled())
          manager.trace("INFO", msg, t);
        break;
      case 2:
        if (UtTrace.isDiagnosticTraceEnabled())
          manager.trace("DIAG", msg, t);
        break;
      case 4:
        if (UtTrace.isWarningTraceEnabled())
          manager.trace("WARNING", msg, t);
        break;
      // Level 8 and every unknown level are written as ERROR.
      default:
        if (UtTrace.isErrorTraceEnabled())
          manager.trace("ERROR", msg, t);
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
    // When trace is off, nothing reaches the log file either.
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
    // The file gets the plain message, without the "Log Level" prefix used for unknown levels. A
    // null owner is printed as "null".
    traceToLogFile(level, owner + " \t " + msg, null);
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

      // Here owner and msg are joined without the tab separator used by the three-argument form.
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
      // Every level except 4 goes to the file as ERROR, so a level-2 call with a throwable is
      // logged as an error in both places.
      traceToLogFile(4 == level ? 4 : 8, null != owner ? owner + msg : msg, t);

  }

}
