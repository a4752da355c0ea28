/*
 * Maps XML tag names to shared mediator instances and uses them to turn a data-element tree into
 * web elements. When the class is initialized, it reads a locale-specific properties file of
 * tag-to-class pairs, instantiates the named classes and fills hashAssoc. getTagMediator looks up
 * a tag without regard to case, and buildWebTree and buildElement pair that mediator with a helper
 * from WnElementMatcher before calling build. buildWebTree loads the matcher rules itself, while
 * buildElement uses whatever rules are already loaded.
 */
package com.ibm.webnav.ui;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public abstract class WnTagMediator extends WnMediator implements WnSupportedStyles, WnDefines {

  /**
   * Maps an upper-cased tag name to its mediator, and several tags can share one instance. It
   * stays null if loading fails, so every lookup then ends in a caught exception and returns null.
   */
  protected static Hashtable hashAssoc = null;

  static {
    try {
      // Runs once at class initialization; loadAssocFile prints its own failures rather than
      // throwing them.
      if (null == hashAssoc)
        loadAssocFile();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected static final String BASE_MEDIATOR_ASSOC_FILE = "xml/TagMediators.properties";

  /**
   * buildWebTree passes a null hint and needs a WnWebStateTree back, while buildElement treats a
   * null return as nothing built.
   */
  public abstract WnWebElement build(CmDataElement xmlTree, WnWebHelper behavior, WnWebRenderingHint rh);

  protected static void loadAssocFile() {
    try {
      String resourceFileName = BASE_MEDIATOR_ASSOC_FILE;
      UserContext uc = (UserContext) IDrDefines.wnStaticUser;
      URL fileUrl = CmResourceSupplier.getResource(resourceFileName, uc.getLocale());
      InputStream input = fileUrl.openStream();
      Properties p = new Properties();
      p.load(input);

      //----------------------------------------------------------
      // Load each mediator class just once and cache a single instance
      //----------------------------------------------------------
      Hashtable htMediators = new Hashtable();
      // First pass creates one instance per distinct class name, keyed by that name; e.g. keys td
      // and th both naming class a.B give a single a.B instance.
      Enumeration mediatorNameEnum = p.keys();
      while (mediatorNameEnum.hasMoreElements()) {
        String key = (String) mediatorNameEnum.nextElement();
        String mediatorClassName = (String) p.get(key);
        if (htMediators.containsKey(mediatorClassName))
          continue;
        else {
          if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, (Object)null, "WnTagMediator.loadAssocFile() " + mediatorClassName);
          }
          // Each class needs a public no-argument constructor; any failure aborts the whole load
          // before hashAssoc is assigned.
          Class mediatorClass = Class.forName(mediatorClassName);
          Object mediator = mediatorClass.newInstance();
          if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, (Object)null, "WnTagMediator.loadAssocFile() ok");
          }
          htMediators.put(mediatorClassName, mediator);
        }
      }

      // Second pass points each upper-cased tag key at the shared instance from the first pass, so
      // TD and TH above map to the same object.
      hashAssoc = new Hashtable();
      mediatorNameEnum = p.keys();
      while (mediatorNameEnum.hasMoreElements()) {
        String key = (String) mediatorNameEnum.nextElement();
        if (hashAssoc.contains(key))
          continue;
        else {
          String mediatorClassName = (String) p.get(key);
          Object o = (Object) htMediators.get(mediatorClassName);
          if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, (Object)null,"Associated " + key + " with " + mediatorClassName);
          }
          hashAssoc.put(key.toUpperCase(), o);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static WnTagMediator getTagMediator(CmDataElement cmde) {
    try {
      // A data element that is not a CmElement throws ClassCastException, which is caught and
      // yields null.
      CmElement ce = (CmElement) cmde;
      return getTagMediator(ce.getTagName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static WnTagMediator getTagMediator(String tagName) {
    try {
      // Surrounding spaces and case are ignored, e.g. " td " becomes "TD"; an unknown tag or a
      // null name yields null.
      String key = tagName.toUpperCase().trim();
      WnTagMediator mediator = (WnTagMediator) hashAssoc.get(key);
      return mediator;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static WnWebStateTree buildWebTree(CmDataElement dataModel, String actionMappingFile) {
    try {
      if (UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(2, (Object)null, "WnTagMediator.buildWebTree() " + dataModel);
      }

      //----------------------------------------------------------------
      // Set the element-to-behavior association.
      //----------------------------------------------------------------
      WnElementMatcher.loadRules(actionMappingFile);
      WnWebHelper wh = WnElementMatcher.getBeanByName(dataModel);
      WnTagMediator sm = getTagMediator(dataModel);
      // The root tag's mediator builds the whole tree. A missing mediator or a result of the wrong
      // type ends in a caught exception and a null return.
      return (WnWebStateTree) sm.build(dataModel, wh, null);
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static WnWebElement buildElement(CmDataElement dataModel, WnWebRenderingHint rh) {
    WnWebElement webElement = null;
    try {
      if (UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(2, (Object)null, "WnTagMediator.buildElement() " + dataModel);
      }
      WnWebHelper wh = WnElementMatcher.getBeanByName(dataModel);
      WnTagMediator sm = getTagMediator(dataModel);
      // A missing mediator and a null build result both fall through to the stub below, so callers
      // get a placeholder naming the data element instead of null.
      if (sm != null)
        webElement = (WnWebElement) sm.build(dataModel, wh, rh);
      if (webElement == null) {
        if (UtTrace.isErrorTraceEnabled()) {
          WnDebug.wnLog(8, (Object)null, "WnTagMediator: buildElement() no element was built for " + dataModel);
        }
        webElement = (WnWebElement) new WnWebStubElement(
                                                         (WnWebHelper)null,
														 dataModel,                       
                                                         "Error: " + dataModel);
      }

    } catch (Exception e) {
      if (UtTrace.isErrorTraceEnabled()) {
        WnDebug.wnLog(8, (Object)null, "", e);
      }
      e.printStackTrace();
    }
    return webElement;
  }

  private static String getCopyright() {
    return ("(C)Copyright Example Corp. 2000, 2001");
  }
}
