package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;

import java.util.Hashtable;

/**
 * Base factory that resolves element tags to creator/bridge/layout classes. Device-specific factories
 * are subclassed from this one.
 */

public class DrBaseFactory implements IDrDefines
{

  public static final String COPYRIGHT = "(C) Copyright Example Systems 2000-2002";

  protected DrRenderer renderer = null;

  /** The name of the class for logging and debugging. */

  private static final String CLAS = "DrBaseFactory";

  /**
   * Shared placeholder cached when no bridge class exists for a name, so later lookups return it
   * at once instead of trying Class.forName again.
   */
  protected static DrBridge dummyBridge = new DrBridge();

  /** Hands in the renderer reference used by this factory. */

  public void setRenderer(DrRenderer renderer)
  {
    this.renderer = renderer;
  }

  /** Returns the renderer reference held by this factory. */

  public DrRenderer getRenderer()
  {
    return this.renderer;
  }

  /**  Accepts a node and returns a new instance of the class assembled from the
   *   given name parts and the node's tag name. Resolved classes are cached per tag name. */

  public static Object getInstanceOfClass(CmDataElement node, String baseName, String classNameTag, String suffix, Hashtable cache)
  {
    // Get element info from CM node

    String elemName = ((CmElement)node).getTagName();
    String className = null;
    Object instance = null;

    try
    {
      // Check to see if we're already using this class

      Class classObj = (Class) cache.get(elemName);

      // The cache key is the tag name alone, so a later call for the same tag returns the first
      // resolved class even if baseName, classNameTag or suffix differ.
      if (classObj==null)
      {
        // Generate the class name (static)

        className = DrBaseFactory.getClassName(elemName);

        // Assemble the full class name

        className = baseName + classNameTag + className + suffix;

        // Turn that baby into a class

        classObj = Class.forName(className);
        
        // Save it
        
        cache.put(elemName, classObj);
      }
      
      // Instantiate the class

      if (null != classObj)
      {
        // Only the Class is cached; every call builds a new instance, which needs a public
        // no-argument constructor.
        instance = classObj.newInstance();
      }
      else
      {
        // We couldn't get a class

        DrLog.log(4, null, CLAS + ".getInstanceOfClass() " +
                 "Error: Could not create a Class for " + elemName + "'" + className + "'");
      }

    } catch (Exception e) {
      // We couldn't get hold of the class

      DrLog.log(4, null, CLAS + ".getInstanceOfClass() "+
                 "Error: Could not create a Class for " + elemName + "'" + className + "'");

      // Nothing is cached on failure, so the next call for this tag tries the lookup again.
      e.printStackTrace();
    }

    // Null when the class could not be found or instantiated.
    return instance;

  } // end-getInstanceOfClass()

  /** Accepts a node and returns an instance of the appropriate Bridge to
    * handle creation of the components (creator) for that node. */

  public DrBridge getBridge(CmDataElement node, String baseName, String clientName, String suffix, Hashtable cache)
  {
    // Get element info from CM node

    String elemName = ((CmElement)node).getTagName();
    Class classObj = null;
    String className = null;

    // Device and markup become part of the bridge class name

    String device = this.renderer.getDevice();
    // The renderer must have been set through setRenderer before this call.
    String markupVer = this.renderer.getMarkup();

    // Generate the class name (static)

    className = DrBaseFactory.getClassName(elemName);

    // Assemble the full class name

    baseName = baseName + clientName + device + markupVer + className + suffix;
    
    // The key is the full class name, so each client, device and markup combination has its own
    // entry, and the cached bridge instance is shared by all later calls.
    DrBridge bridge = (DrBridge) cache.get(baseName);
    if (null != bridge) return bridge;

    try
    {
      // Turn that baby into a class

      classObj = Class.forName(baseName);

      // Instantiate the class

      if (null != classObj)
      {
        bridge = (DrBridge) classObj.newInstance();
        
        // Caches the instance, not the class, so every node with this tag gets the same bridge.
        cache.put(baseName,bridge);

        return bridge;
      }

    } catch (ClassNotFoundException e) {
      // cache the fact that there is no bridge
      cache.put(baseName, dummyBridge);
      // A missing class is expected; callers get dummyBridge, not null.
      return dummyBridge;
    } catch (Exception e) {
      DrLog.log(4, null,CLAS + ".getBridge() "+
                 "FYI: Could not create a bridge for "+ elemName + "'" + baseName + "'", e);
    }

    // Null only for failures other than a missing class (instantiation or cast), and these are not
    // cached, so they recur on every call.
    return null;

  } // end-getBridge()

  /** Converts a cm markup tag into a class name.
    * Example: altText -> Alttext, KEYWORD -> Keyword */

  public static String getClassName(String cmname)
  {
    // Convert to all lower case

    cmname = cmname.toLowerCase();

    // Take out the first dash

    int dash = cmname.indexOf('-');
    // Only the first dash is removed: "alt-text" gives "Alttext", but "a-b-c" gives "Ab-c". cmname
    // must be non-null and non-empty, because substring(0,1) below throws on an empty string.
    if (0 <= dash) cmname = cmname.substring(0,dash) +
        cmname.substring(dash+1, cmname.length());

    // Get first letter, toUppperCase() it

    String firstLetter = cmname.substring(0,1).toUpperCase();

    // Put it back in and return result to caller

    return firstLetter + cmname.substring(1);

  } // end-getClassName()

  /** Cleanup this object, release the renderer reference. */

  public void destroy()
  {
    // Drops the reference only; the renderer itself is not destroyed here.
    this.renderer = null;
  }

} // end-class
