/*
 * Builds a tree of page elements from an HTML template by acting as the callback of the Swing HTML
 * parser. Each start tag adds a new element under the current one and pushes the old current
 * element on a stack, and each end tag pops it back, so nesting follows the markup. Tags whose
 * names contain WN_ become named container nodes or special elements, and WN_DEFINE attributes are
 * kept as settings. Callers take a clone of the parsed tree, whose WN_ nodes are indexed by name,
 * and use the static helpers to look up, copy, swap, empty or remove those named nodes.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnImageURLEncoder;
import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnUser;

import java.awt.Color;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public abstract class WnGuiBuilder extends HTMLEditorKit.ParserCallback implements WnDefines
{
  /**
   * Settings read from WN_DEFINE tags, keyed by upper-cased attribute name.
   */
  protected Hashtable hashDefines = null;

  public static String WN_CAPTION = "WN_CAPTION";

  public static String WN_BLANK_IMAGE = "WN_BLANK_IMAGE";

  protected WnHtmlGenericRootElement root = null;

  protected String sFile = null;

  private Stack stack = null;

  private WnHtmlGenericElement currentElement = null;

  protected Hashtable hashReplace = null;

  protected static final String BASEDIR = "guicomponents/";

  /**
   * Parser positions of every start tag seen by ignoreTag; an end tag reported at one of these
   * positions is skipped instead of popping the stack.
   */
  protected Vector ignoredPos = new Vector();

  /**
   * Holds a ready-made src='...' attribute for blank images, set by init before parsing starts.
   */
  String blankImageURL = null;

  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2000, 2001";
  }  // end getCopyright

  /**
   * createRoot is called here, so a subclass override runs before the subclass's own fields are
   * initialised; the root starts as the current element so top-level markup attaches to it.
   */
  protected WnGuiBuilder()
  {
    stack = new Stack();
    hashReplace = new Hashtable();
    hashDefines = new Hashtable();
    root = createRoot();
    currentElement = root;
  }  // end constructor

  public void setFile(String sFile)
  {
    this.sFile = sFile;
  }  // end setFile

  /**
   * setFile must have been called first, since the template is loaded through the user's resource
   * stream using sFile.
   */
  public void init(WnUser user)
  {
    try
    {
      // The blank image attribute is built before the parse because handleStartTag prepends it to
      // every WN_BLANK_IMAGE element.
      WnImageURLEncoder encoder = new WnImageURLEncoder(user);
      encoder.setImage("WnBlank.gif");
      encoder.setBase("media");
      // Hardcoded values, perhaps move to the constants block?
      encoder.setBorder(3);
      encoder.setText("");
      encoder.setUseGrid(false);
      encoder.setDisabled(true);
      // This will add the src='[image]' that will be appended to the attribute string before
      // the creation of the element.
      blankImageURL = (new StringBuffer()).append("src='").append(encoder.encode()).append("'").toString();

      InputStreamReader reader = new InputStreamReader(((CmUser)user).getResourceAsStream(sFile));
      ParserDelegator delegator = new ParserDelegator();
      delegator.parse(reader, this, false);
    }
    catch (Exception ex)
    {
      if (UtTrace.isErrorTraceEnabled())
      {
        WnDebug.wnLog(8, null, "", ex);
      }
      ex.printStackTrace();
    }
  }  // end init

  /**
   * Builds the name lookup on the copy, not on the shared root, so each caller gets its own index
   * into its own tree; returns null if cloning fails.
   */
  public WnHtmlGenericRootElement getCloneTree()
  {
    try
    {
      WnHtmlGenericRootElement retValue = (WnHtmlGenericRootElement)root.clone();
      buildQuickRefTable(retValue, retValue.getHashtable());
      return retValue;
    }
    catch (Exception ex)
    {
      if (UtTrace.isErrorTraceEnabled())
      {
        WnDebug.wnLog(8, null, "", ex);
      }
      ex.printStackTrace();
      return null;
    }
  }  // end getCloneTree

  /** Methods from parser callback **/
  public void flush()
  {
    if (UtTrace.isDiagnosticTraceEnabled())
    {
      WnDebug.wnLog(2, null, "GuiBuilder: flush");
    }
  }  // end flush

  public void handleComment(char [] chrs, int pos)
  {
    if (UtTrace.isDiagnosticTraceEnabled())
    {
      WnDebug.wnLog(2, null, (new StringBuffer()).append("GuiBuilder: handleComment:").append((Object)chrs).append(" ").append(pos).toString());
    }
  }  // end handleComment

  /**
   * Restores the parent that handleStartTag pushed; with an empty stack the current element is
   * left as it is.
   */
  public void handleEndTag(HTML.Tag tag, int pos)
  {
    if (UtTrace.isDiagnosticTraceEnabled())
    {
      WnDebug.wnLog(2, null, (new StringBuffer()).append("GuiBuilder: handleEndTag:").append(tag).append(" ").append(pos).toString());
    }
    if (ignoredPos.contains(new Integer(pos)))
    {
      return;
    }
    if (!stack.empty())
    {
      currentElement = (WnHtmlGenericElement)stack.pop();
    }
  }  // end handleEndTag

  public void handleError(String str, int pos)
  {
    if (UtTrace.isDiagnosticTraceEnabled())
    {
      WnDebug.wnLog(2, null, (new StringBuffer()).append("GuiBuilder: handleError:").append(str).append(" ").append(pos).toString());
    }
  }  // end handleError

  /**
   * The Swing parser reports tags it does not recognise as simple tags and marks the closing ones
   * with the endtag attribute, so WN_ tags are routed here to the start or end handlers to keep
   * the stack balanced.
   */
  public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attSet, int pos)
  {
    if (UtTrace.isDiagnosticTraceEnabled())
    {
      WnDebug.wnLog(2, null, (new StringBuffer()).append("GuiBuilder: handleSimpleTag:").append(tag).append(" ").append(attSet).append(" ").append(pos).toString());
    }
    String stag = tag.toString().toUpperCase();
    // This is one of our controlling tags (i.e start with WN_), send this to handleStart or endtag
    // according to if it says endTag=true.
    if (stag.indexOf("WN_") != -1)
    {
      String endTag = (String)(attSet.getAttribute(HTML.Attribute.ENDTAG));
      if ((endTag != null) && (endTag.equals("true")))
      {
        handleEndTag(tag, pos);
      }
      else
      {
        handleStartTag(tag, attSet, pos);
      }
      return;
    }
    // -- Not our controlling tags, just process the HTML ...
    String attribs = fixAttribs(tag, attSet);
    // __ENDOFLINE tags are not added
    if(stag.indexOf("__ENDOFLINE") != -1)
    {
      return;
    }
    // Plain simple tags become childless elements added under the current element without touching
    // the stack.
    WnHtmlGenericElement element = (WnHtmlGenericElement)WnObjectPool.getObject("com.ibm.webnav.html32.WnHtmlGenericElement");
    element.reconstruct(stag, attribs);
    element.setSingular(true);
    currentElement.add(element);
  }  // end handleSimpleTag

  public void handleStartTag(HTML.Tag tag, MutableAttributeSet attSet, int pos)
  {
    if (UtTrace.isDiagnosticTraceEnabled())
    {
      WnDebug.wnLog(2, null, (new StringBuffer()).append("GuiBuilder: handleStartTag:").append(tag).append(" ").append(attSet).append(" ").append(pos).toString());
    }
    // ignoreTag also records this position, so the matching end tag at the same position does not
    // pop the stack.
    if (ignoreTag(tag, attSet, pos))
    {
      return;
    }
    String stag = tag.toString().toUpperCase();
    String attribs = fixAttribs(tag, attSet);
    WnHtmlGenericElement element = null;
    if (stag.indexOf("WN_") != -1)
    {
      // A WN_DEFINE tag is stored as settings and still falls through to create a container
      // element like other WN_ tags.
      if (stag.indexOf("WN_DEFINE") != -1)
      {
        handleDefineTag(attSet);
      }
      // Create an IMG element that is blank.
      if(stag.indexOf("WN_BLANK_IMAGE") != -1)
      {
        element = (WnHtmlGenericElement)WnObjectPool.getObject("com.ibm.webnav.html32.WnHtmlGenericElement");
        element.reconstruct("img", (new StringBuffer()).append(blankImageURL).append(" ").append(attribs).toString());
      }
      else
      {
        // Other WN_ tags become root-type elements, which is what the lookup helpers cast their
        // entries to.
        element = (WnHtmlGenericRootElement)WnObjectPool.getObject("com.ibm.webnav.html32.WnHtmlGenericRootElement");
        element.reconstruct(stag, attribs);
      }
    }
    else
    {
      element = (WnHtmlGenericElement)WnObjectPool.getObject("com.ibm.webnav.html32.WnHtmlGenericElement");
      element.reconstruct(stag, attribs);
    } // end of if..else
    if (currentElement != null)
    {
      currentElement.add(element);
      stack.push(currentElement);
    }
    currentElement = element;
  }  // end handleStartTag

  /**
   * Replaces each WN_SPACE with a non-breaking space: "aWN_SPACEb" gives index 1, prefix
   * "a&nbsp;", and index + 8 = 9 is below the length 10, so "b" is appended to give "a&nbsp;b". A
   * trailing WN_SPACE has nothing appended after it.
   */
  public void handleText(char [] chrs, int pos)
  {
    if (UtTrace.isDiagnosticTraceEnabled())
    {
      WnDebug.wnLog(2, null, (new StringBuffer()).append("GuiBuilder: handleText:").append(new String(chrs)).append(" ").append(pos).toString());
    }
    String text = new String(chrs);
    int index = text.indexOf("WN_SPACE");
    // Replace each WN_SPACE with &nbsp;
    while ((index != -1) && (index < text.length()))
    {
      String replaced = (new StringBuffer()).append(text.substring(0, index)).append("&nbsp;").toString();
      if ((index + 8) < text.length())
      {
        replaced = (new StringBuffer()).append(replaced).append(text.substring(index + 8, text.length())).toString();
      }
      text = replaced;
      index = text.indexOf("WN_SPACE");
    }// end of while
    // The text is set on whichever element is current, so text between tags goes to the innermost
    // open element.
    currentElement.setText(text);
  }  // end handleText


  // Helper functions
  protected boolean ignoreTag(HTML.Tag tag, MutableAttributeSet attSet, int pos)
  {
    // Records the position whether or not the tag is then ignored.
    ignoredPos.addElement(new Integer(pos));
    // Page structure tags and tags the parser added on its own (marked _implied_) are not put in
    // the tree.
    if (tag.equals(HTML.Tag.BODY) || tag.equals(HTML.Tag.HEAD) ||
        tag.equals(HTML.Tag.META) || tag.equals(HTML.Tag.HTML) ||
        tag.equals(HTML.Tag.OBJECT) || attSet.containsAttribute("_implied_", Boolean.TRUE))
    {
      return true;
    }
    else
    {
      return false;
    }
  }  // end ignoreTag


  // OTHER METHODS
  public static WnHtmlGenericRootElement getElementReference(WnHtmlGenericRootElement root, String elementName)
  {
    // Plain lookup in the root's name table; returns null for an unknown name and fails with a
    // cast error if the entry is not a root-type element.
    return (WnHtmlGenericRootElement)((WnHtmlGenericElement)root.getHashtable().get(elementName));
  }

  /**
   * Clones the named element, indexes the clone's own names, and appends the clone to the
   * original's parent so it follows the original's siblings. A missing name, or an entry that is
   * not a root-type element, gives null.
   */
  public static WnHtmlGenericRootElement duplicateElement(WnHtmlGenericRootElement root, String elementName)
  {
    try
    {
      WnHtmlGenericElement element = (WnHtmlGenericElement)root.getHashtable().get(elementName);
      if (element == null)
      {
        if (UtTrace.isDiagnosticTraceEnabled())
        {
          WnDebug.wnLog(2, null, "WnGuiBuilder: duplicateElement: No element found");
        }
        return null;
      }
      WnHtmlGenericRootElement retValue = (WnHtmlGenericRootElement)element.clone();
      buildQuickRefTable(retValue, retValue.getHashtable());
      ((WnHtmlElement)element.getParent()).add(retValue);
      return retValue;
    }
    catch (Exception ex)
    {
      if (UtTrace.isErrorTraceEnabled())
      {
        WnDebug.wnLog(8, null, "", ex);
      }
      ex.printStackTrace();
      return null;
    }
  }  // end duplicateElement

  /**
   * Returns false when any argument is null or the name is not in the table; otherwise the new
   * element takes the old one's place under its parent.
   */
  public static boolean replaceElement(WnHtmlGenericRootElement root, String elementName, WnHtmlElement newElement)
  {
    if ((root == null) || (newElement == null) || (elementName == null))
    {
      return false;
    }

    WnHtmlElement element = (WnHtmlElement) root.getHashtable().get(elementName);

    if (element == null)
    {
      if (UtTrace.isDiagnosticTraceEnabled())
      {
        WnDebug.wnLog(2, null, "WnGuiBuilder: replaceElement: No element found");
      }
      return false;
    }

    ((WnHtmlElement)element.getParent()).replaceChild(element, newElement);

    // The swap is done first so the old element is still attached when its parent is looked up;
    // only then is it destroyed.
    element.destroy(); // destroy the old element

    return true;
  }  // end replaceElement

  /**
   * Walks the whole subtree depth first and files each element whose name contains WN_ under that
   * name; when two share a name, the one visited later replaces the earlier entry.
   */
  protected static void buildQuickRefTable(WnHtmlElement root, Hashtable hashtable)
  {
    Enumeration e = null;
    String tmp = root.getName();
    if (tmp.indexOf("WN_") != -1)
    {
      hashtable.put(tmp, root);
    }
    e = root.getChildrenEnum();
    while (e.hasMoreElements())
    {
      buildQuickRefTable((WnHtmlElement)e.nextElement(), hashtable);
    }
  }  // end buildQuickRefTable

  /**
   * Destroys only the children, so the named element stays in the tree and in the lookup table as
   * an empty placeholder.
   */
  protected static void emptyElement(WnHtmlGenericRootElement root, String elementName)
  {
    if (root == null || elementName == null)
    {
      return;
    }
    WnHtmlElement element = (WnHtmlElement)root.getHashtable().get(elementName);
    if (element == null)
    {
      if (UtTrace.isDiagnosticTraceEnabled())
      {
        WnDebug.wnLog(2, null, "WnGuiBuilder: clearElement: No element found");
      }
      return;
    }

    element.destroyChildren();
  }  // end emptyElement

  /**
   * Detaches the named element from its parent; null arguments, an unknown name or an already
   * destroyed element leave the tree unchanged.
   */
  public static void clearElement(WnHtmlGenericRootElement root, String elementName)
  {
    if (root == null || elementName == null)
    {
      return;
    }
    WnHtmlElement element = (WnHtmlElement)root.getHashtable().get(elementName);
    if (element == null)
    {
      if (UtTrace.isDiagnosticTraceEnabled())
      {
        WnDebug.wnLog(2, null, "WnGuiBuilder: clearElement: No element found");
      }
      return;
    } 
    if (!element.isValid())
    {
      if (UtTrace.isDiagnosticTraceEnabled())
      {
        WnDebug.wnLog(2, null, "WnGuiBuilder: clearElement: element was previously destroyed");
      }
      return;
    }
    if (element != null)
    {
      WnHtmlElement parent = (WnHtmlElement)element.getParent();
      if (parent != null)
        parent.removeChild(element);
    }
  }  // end clearElement

  /**
   * Turns the attribute set back into markup text, prefixing guicomponents/ to image sources and
   * to table or cell backgrounds; for example an img with src x.gif gives
   * src="guicomponents/x.gif" followed by a space.
   */
  protected String fixAttribs(HTML.Tag tag, MutableAttributeSet attSet)
  {
    Enumeration e = attSet.getAttributeNames();
    String a = "";
    Object key;
    while (e.hasMoreElements())
    {
      key = e.nextElement();
      Object value = attSet.getAttribute(key);
      String val = value.toString();
      String atr = key.toString();
      if (tag.equals(HTML.Tag.IMG) && atr.equals("src"))
      {
        val = (new StringBuffer()).append(BASEDIR).append(val).toString();
      }
      else if (tag.equals(HTML.Tag.TD) && atr.equals("background"))
      {
        val = (new StringBuffer()).append(BASEDIR).append(val).toString();
      }
      else if (tag.equals(HTML.Tag.TABLE) && atr.equals("background"))
      {
        val = (new StringBuffer()).append(BASEDIR).append(val).toString();
      }
      // Single tags as selected or checked does not need to have a value, just exist.
      if (atr.equals(val))
      {
        a = (new StringBuffer()).append(a).append(" ").append(atr).append(" ").toString();
      }
      else
      {
        a = (new StringBuffer()).append(a).append(" ").append(atr).append("=\"").append(val).append("\" ").toString();
      }
    }  // End of while
    return a;
  }  // end fixAttribs

  /**
   * The root is taken from the shared object pool and reset with reconstruct before use.
   */
  protected WnHtmlGenericRootElement createRoot()
  {
    WnHtmlGenericRootElement element =
    (WnHtmlGenericRootElement)WnObjectPool.getObject("com.ibm.webnav.html32.WnHtmlGenericRootElement");
    element.reconstruct();
    return element;
  }  // end createRoot

  // Stores defines
  protected void handleDefineTag(MutableAttributeSet attSet)
  {
    Enumeration e = attSet.getAttributeNames();
    Object key;
    while (e.hasMoreElements())
    {
      key = e.nextElement();
      Object value = attSet.getAttribute(key);
      String val = value.toString();
      String atr = key.toString().toUpperCase();
      // A repeated name replaces the value stored earlier.
      hashDefines.put(atr, val);
      if (UtTrace.isDiagnosticTraceEnabled())
      {
        String a = "";
        // Single tags as selected or checked does not need to have a value, just exist.
        if (atr.equals(val))
        {
          a = (new StringBuffer()).append(a).append(" ").append(atr).append(" ").toString();
        }
        else
        {
          a = (new StringBuffer()).append(a).append(" ").append(atr).append("=\"").append(val).append("\" ").toString();
        }
        WnDebug.wnLog(2, null, (new StringBuffer()).append("WnGuiBuilder: WnDefined: ").append(a).toString());
      } // end of if
    }  // end of while
  }  // end handleDefineTag

  /**
   * Turns a '#' colour into hex notation for Color.decode: "#336699" becomes "0x336699".
   */
  protected Color decodeColor(String str)
  {
    StringBuffer buffer = new StringBuffer("0");
    buffer.append(str.replace('#', 'x'));
    return Color.decode(buffer.toString());
  }  // end decodeColor
}  // end class WnGuiBuilder
