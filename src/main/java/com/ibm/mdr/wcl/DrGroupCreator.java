package com.ibm.mdr.wcl;

import com.ibm.aui.ElementRenderer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.mdr.DrContainerCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.WContentMarkup;
import com.ibm.ps.wcl.core.markup.WTextComponent;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ui.framework.ElementManager;
import com.ibm.ui.util.custom.UtCustomLoader;
import com.ibm.webnav.ui.WnUser;

import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates the components for a group element, including custom groups
 * and the menus of the group.
 */
public class DrGroupCreator extends DrContainerCreator
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  private static final String CLAS = "DrGroupCreator";

  private static final boolean DEBUG = false;

  /**
   * Filled by addMenu, never holds null, and is returned live by getMenus.
   */
  protected Vector menus = new Vector();
  private final String TECH = "html32";
  private static final String CUSTOM = "CUSTOM";
  private static final String CUSTOM_KEY = "STYLE";
  private static final String CUSTOM_VALUE = "CUSTOM";
  private final String ELEMENTRENDERER_KEY = ".ELEMENTRENDERER";

  private Reader fReader;
  private ElementRenderer fCustomRenderer;
  private StringBuffer fContent;
  public boolean isCustom = false; //store if the component is custom

  /**
   * Builds the group in this order: descriptor link, caption, enabled/visible/hint state, body by
   * style, then menus. An element that is not a group, or a group with no descriptor, is logged,
   * queued on the renderer and built no further.
   */
  public void create(CmDataElement aData, DrRenderer aRenderer)
  {
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7, aRenderer.getUser(), "DrGroupCreator.create");
    CmGroupElement theWrapper = null;
    try
    {
      theWrapper = (CmGroupElement) aData;
    }
    catch (Exception e)
    {
      DrLog.log(8, aData.getUser(),
                "DrGroupCreator.create could not cast tag " +
                ((CmElement)aData).getType() + " to " + this.getClass() + e);
      aRenderer.queueListenerException(e);
      return;
    }

    DrDescriptor aDescriptor = getDescriptor(theWrapper);
    if (null == aDescriptor)
    {
      DrLog.log(8, theWrapper.getUser(),
                "DrGroupCreator the descriptor is null for " +
                ((CmElement)theWrapper).getName() +
          " something might be wrong");
      aRenderer.queueListenerException(new Exception("null descriptor"));
      return;
    }
    // Links the descriptor back to this creator.
    aDescriptor.creator = this;

    DrUtilities.setMyChoiceWidget(theWrapper);


    String capText = DrUtilities.getActualCaptionText(theWrapper);
    // A group whose parent is a selectable group gets no caption.
    boolean bCreate = !DrUtilities.isOfStyle((CmDataElement) theWrapper.getParentElement(), 3);
    if (bCreate && (capText != null
                    && !capText.trim().equals("")))
    {
      // A caption is made only when it has non-blank text. It is either a separate caption
      // component with id "caption" or a titled layout around the body.
      if (DrUtilities.isSeperateCaptionNeeded(theWrapper))
      {
        WContainer captionComponent = DrUtilities.getCaptionComponent(theWrapper);
        DrUtilities.setId(captionComponent, theWrapper, "caption");
        caption = captionComponent;
      }
      else
      {
        WTitledLayout titledLayout = new WTitledLayout(capText);
        caption = titledLayout;
        ((WTitledLayout)caption).setSubheading(isASubheading(theWrapper));
      }
    }

    // set initial rendering here.
    setComponentsEnabled(theWrapper.isEnabled());
    setComponentsVisible(theWrapper.isShown());

    setComponentsDescription(((CmDataElement) theWrapper).getHintText());

    // The custom check comes before the style switch, so a CUSTOM group never recurses into its
    // children.
    if (isCustomComponent(theWrapper))
    {
      createCustomComponent(theWrapper);
    }
    else
    {
      switch (theWrapper.getStyle())
      {
        // Serial groups - go to the page with the selected attribute.
        case 2:
          recurseSerialChildren(theWrapper, aRenderer);
          break;

        // Selectable tabs - the selected page is the one displayed first.
        case 3:
          String bindingName = theWrapper.getInitialBinding();
          boolean bindingExists = false;
          if (bindingName != null)
          {
            bindingExists = true;
          }
          
          // The flag is true only when the group does not notify selection and has no initial
          // binding.
          recurseSelectableChildren(theWrapper, aRenderer, (!theWrapper.isNotifySelection() && !bindingExists));
          break;

        default:
          recurseChildren(theWrapper, aRenderer);
      }
    }

    // hook up the menu
    fabricateMenus(theWrapper, aRenderer);
  }

  /**
   * Tells whether the group has the custom style.
   *
   * @param group CmGroupElement
   * @return boolean true if the STYLE property is CUSTOM
   */
  public static boolean isCustomComponent(CmGroupElement group)
  {
    // STYLE is compared ignoring case, and a missing STYLE means not custom.
    boolean isCustom = false;
    CmGroupElement wrapper = (CmGroupElement)group;
    String custom = wrapper.getStyleProperty(CUSTOM_KEY);
    if (null != custom)
      isCustom = custom.equalsIgnoreCase(CUSTOM_VALUE);
    return isCustom;
  }

  /**
   * Every path leaves body set: hidden markup for an excluded element, rendered content on
   * success, or the stub on any failure. isCustom is set before any of these.
   */
  private void createCustomComponent(CmDataElement aData)
  {
    String label = ((CmDataElement) aData).getCaptionText();
    if (label == null)
    {
      label = ((CmElement) aData).getName();
    }

    WnUser user = ((DrRenderer) aData.getRenderer()).getUser();

    isCustom = true; //mark as custom
    try
    {
      if (aData.isExcluded())
      {
        WContentMarkup aContent = new WContentMarkup();
        // An excluded element still gets a body, but only a hidden HTML comment naming it.
        aContent.setMarkup("<!-- Excluded " + ((CmElement) aData).getName() +
                           " -->",new RendererInfo(RendererInfo.HTML_ALL));
        aContent.setVisible(false);
        body = aContent;
        return;
      }

      Hashtable props = ((DrRenderer) aData.getRenderer()).getProperties();

      if (props == null)
      {
        DrLog.log(4, user, "DrGroupCreator.createCustomComponent - no properties",
                  new Exception("No properties found for " + label));
        body = customStub(aData);
        return;
      }

      // The properties are checked first. Only when the name + ".ELEMENTRENDERER" entry is absent
      // is the renderer loaded from the registry for "html32".
      Object obj = props.get(((CmElement) aData).getName() + ".ELEMENTRENDERER");
      if (obj == null)
      {
        // not in the properties, so load the renderer from the registry
        fCustomRenderer = UtCustomLoader.loadElementRenderer(((CmElement) aData).
            getName(), TECH);
      }
      else if (obj instanceof ElementRenderer)
      {
        setCustomRenderer((ElementRenderer) obj);
      }
      else if (obj instanceof ElementManager)
      {
        // An ElementManager entry is not rendered here and falls back to the stub.
        body = customStub(aData);
        return;
      }
      else
      {
        DrLog.log(4, user, "DrGroupCreator.createCustomComponent - unexpected custom type " + obj);
        body = customStub(aData);
        return;
      }

      // Initialize the custom control
      if (fCustomRenderer == null)
      {
        DrLog.log(4, aData.getUser(),
                  "DrGroupCreator problem creating custom component '" + label +
                  "': No item in registry or properties. props=" + props);
        body = customStub(aData);
        return;
      }

      initCustomControl(aData, fCustomRenderer);
      String content = fContent.toString();
      if (DrUtilities.isThereHtmlText(content))
      {
        content = DrUtilities.stripHtmlTags(content);
      }

      WContentMarkup aContent = new WContentMarkup();
      aContent.setMarkup(content,new RendererInfo(RendererInfo.HTML_ALL));

      if (!((CmGroupElement) aData).isShown())
      {
        // The content is built even for a hidden group, then marked invisible.
        aContent.setVisible(false);
      }

      body = aContent;
    }

    catch (ClassNotFoundException e)
    {
      DrLog.log(8, aData.getUser(),
                "DrGroupCreator.createCustomComponent could not load custom class for " + label, e);
      body = customStub(aData);
      return;
    }
    catch (Throwable e)
    {
      DrLog.log(8, aData.getUser(),
                "DrGroupCreator.createCustomComponent encountered an exception", e);
      body = customStub(aData);
      return;
    } // end try
  }

  /**
   * Message 031 of the WnHtml32MRI bundle, formatted with the element's tag name.
   */
  private WTextComponent customStub(CmDataElement aData)
  {
    WnUser user = (WnUser)aData.getUser();
    String msg = user.getFormattedString(
        "com.ibm.webnav.html32.WnHtml32MRI",
        "031", new Object[]{((CmElement) aData).getTagName()});
    return new WTextComponent(msg);
  }

  /**
   * Renders through getCustomRenderer(), so the renderer must have been stored first. The
   * component is registered with the state manager even when no renderer is set.
   */
  public void initCustomControl(CmDataElement wrapper, ElementRenderer aRenderer)
  {
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7, null, "DrGroupCreator.initCustomControl");
    try
    {
      if (getCustomRenderer() != null)
      {
        // Get the renderable content from the custom renderer
        setReader((Reader) getCustomRenderer().render(((CmElement) wrapper).getName(),wrapper.getRenderer()));

        // Read the content of the renderable into a string buffer
        fContent = readContent(getReader());
      }
      else
      {
        DrLog.log(4, (null != wrapper ? ((CmDataElement) wrapper).getUser() : null),
                  "\tWnMetaCustomElement.init - null renderer");
      }

      // register the custom component with the statemanager
      ((DrRenderer) wrapper.getRenderer()).getStateManager().
          registerCustomComponent(((CmElement) wrapper).getName(), this);
    }
    catch (Exception e)
    {
      DrLog.log(4, (null != wrapper ? wrapper.getUser() : null),
                "WnMetaCustomElement.init", e);
      body = customStub(wrapper);
    }
  }

  /**
   * Reads the content for the custom component from the reader
   * param Reader aReader The reader to read the content from
   */
  private StringBuffer readContent(Reader aReader)
  {
    // Starts with room for 16384 chars and reads in 4096-char chunks. A null reader gives an empty
    // buffer.
    StringBuffer aBuffer = new StringBuffer(16384);

    char[] cbuf = new char[4096];

    if (null != aReader)
    {
      try
      {
        // Loops until read returns -1; a read of 0 chars simply tries again. On an exception,
        // whatever was read so far is kept.
        for (int b = 0; -1 != b;)
        {
          b = aReader.read(cbuf, 0, cbuf.length);
          if (b > 0)
          {
            aBuffer.append(cbuf, 0, b);
          }

          if (b < 0)
          {
            b = -1;
          }
        }
      }
      catch (Exception e)
      {
        DrLog.log(4, null, "CLAS.readContent", e);
      }
    }

    return aBuffer;
  }

  //---------------------------------------------------------------
  // Custom Method
  //---------------------------------------------------------------
  public void setReader(Reader aReader)
  {
    fReader = aReader;
  }

  public Reader getReader()
  {
    return fReader;
  }

  //---------------------------------------------------------------
  // Custom Method
  //---------------------------------------------------------------
  public void setCustomRenderer(ElementRenderer aRenderer)
  {
    fCustomRenderer = aRenderer;
  }

  public ElementRenderer getCustomRenderer()
  {
    return fCustomRenderer;
  }

  public boolean storeCustomValues(String aValue) throws CmException
  {
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7, null, "DrGroupCreator.updateState " + "***" + aValue + "***");
    try
    {
      // Returns false only on RendererException; other exceptions reach the caller.
      getCustomRenderer().storeValue(aValue);
    }
    catch (RendererException r)
    {
      DrLog.log(4, null, "DrGroupCreator.storeCustomValues", r);
      return false;
    }

    return true;
  }

  /**
   * Recurses into the page identified with the selected attribute,
   * or into null if no page is selected.
   * @param aData CmDataElement
   * @param aRenderer DrRenderer
   */
  public void recurseSerialChildren(CmDataElement aData, DrRenderer aRenderer)
  {
    // get the children elements
    Vector children = DrUtilities.getPages(aData);
    int pageCount = children.size();
    CmGroupElement page = null;

    // get the page with the selected attribute
    for (int i = 0; i < pageCount; i++)
    {
      CmGroupElement child = (CmGroupElement) children.elementAt(i);

      if (child.isSelected())
      {
        page = child;
        break;
      }
    }

    creatorFactory.recurseData(page);
  }

  /**
   * Recurses into the page identified with the selected attribute,
   * or into null if no page is selected.
   * @param aData CmDataElement
   * @param aRenderer DrRenderer
   * @param beNotifyFirstSelectionOnly boolean - Indicates if listening for selections is handled automatically
   */
  public void recurseSelectableChildren(CmDataElement aData, DrRenderer aRenderer, boolean beNotifyFirstSelectionOnly)
  {
    // get the children elements
    Vector children = DrUtilities.getPages(aData);
    int pageCount = children.size();
    CmGroupElement page = null;

    // get the page with the selected attribute
    for (int i = 0; i < pageCount; i++)
    {
      CmGroupElement child = (CmGroupElement) children.elementAt(i);

      if (child.isSelected())
      {
        page = child;
        break;
      }
    }

    creatorFactory.recurseData(page);
  }

  public void fabricateMenus(CmDataElement aData, DrRenderer aRenderer)
  {
    // Without a descriptor or a cBridge, menu keeps its current value.
    DrDescriptor descriptor = DrUtilities.getDescriptor(aData);
    if (descriptor == null)
    {
      return; // No need to continue processing. Nothing could be required for this.
    }

    IDrGroupCBridge bridge = (IDrGroupCBridge) descriptor.cBridge;
    if (bridge != null)
    {
      menu = bridge.fabricateMenus(this, aData, aRenderer);
    }

  }

  // Adds to menu, no command element info
  public void addMenu(WComponent aMenu)
  {
    if (menus != null && aMenu != null)
    {
      menus.add(aMenu);
    }
  }

  // Adds to menu & command elements
  public void addMenu(WComponent aMenu, Hashtable aHash)
  {
    // aHash is merged into commandElements even when aMenu is null.
    if (menus != null && aMenu != null)
    {
      menus.add(aMenu);
    }
    if (commandElements != null)
    {
      commandElements.putAll(aHash);
    }
  }

  public Vector getMenus()
  {
    return menus;
  }

  public Hashtable getCommandElements()
  {
    return commandElements;
  }

  /**
   * Set this to show a caption image.
   */
  public void setCaptionImage()
  {
  }

  /**
   * Set this to specify audio text.
   */
  public void setCaptionAudioText()
  {
  }
}
