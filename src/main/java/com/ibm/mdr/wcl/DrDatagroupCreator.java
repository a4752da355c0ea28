package com.ibm.mdr.wcl;

import com.ibm.aui.DataElement;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDataDefinition;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrRendererContainer;
import com.ibm.mdr.DrRendererManager;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.AWPage;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.WPage;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.AWSingleSelect;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WComboBox;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.ps.wcl.core.layout.AWLayout;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBorderLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WContentMarkup;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.markup.WHyperlink;
import com.ibm.ps.wcl.core.markup.WTextComponent;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.webnav.ui.WnUser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DefaultSingleSelectionModel;

public class DrDatagroupCreator extends DrGroupCreator {
  // debug information
  private static final String CLAS = "DrDatagroupCreator";
  
  public static final String COPYRIGHT = "(C) Copyright Example Software 2000-2002";

  protected WForm form = null;
  protected AWPage page = null;
  protected WBorderLayout consoleActions = null;
  protected WHyperlink aLogfiles = null;
  protected WHyperlink aLogOut = null;
  protected WHyperlink aHelp = null;
  protected WComboBox cPageSwitcher = null;
  protected WButton bGo = null;
  protected DrPageSwitcherCommandListener switchListener = null;
  protected WBoxLayout switchLayout = null;

  protected WHeadMarkup oWnClientRefresh = null;

  private static final boolean DEBUG = false;
  
  private Vector initEnableIds = null;
  private Vector initEnableGroups = null;
  private Vector initEnableIsRadios = null;
  
  public void addInitEnable(String sCommand, String sGroup, boolean fRadio)
  {
    if (sGroup == null)
      sGroup = "";

    if (sCommand != null && sCommand.trim().length() > 0)
    {
      // All three vectors get an insert at index 0 together, so a given index refers to one entry
      // in each, newest first. The vectors are null until create() has run. A null or blank
      // command adds nothing.
      initEnableIds.insertElementAt(sCommand, 0);
      initEnableGroups.insertElementAt(sGroup, 0);
      if (fRadio)
      {
        // The radio flag is kept as the string "true" or "false", not a Boolean.
        initEnableIsRadios.insertElementAt(new String("true"), 0);
      }
      else
      {
        initEnableIsRadios.insertElementAt(new String("false"), 0);
      }
    }
  }

  public Vector getInitEnableIds()
  {
    return initEnableIds;
  }

  public Vector getInitEnableGroups()
  {
    return initEnableGroups;
  }

  public Vector getInitEnableIsRadios()
  {
    return initEnableIsRadios;
  }

  private Vector allGroups = new Vector();

  public void addAllGroups(String group)
  {
    // Groups are compared after trimming, so " a" and "a" count as one. Newest entries come first.
    // A null group throws on trim().
    if (!(this.allGroups.contains(group.trim())))
      this.allGroups.insertElementAt(group.trim(), 0);
  }

  public Vector getAllGroups()
  {
    return this.allGroups;
  }

  /**
   * Initialize and layout all components in the data group.
   *
   */
  public void create(com.ibm.aui.shared.CmDataElement oDgElem, DrRenderer oData)
  {
    // Each create() starts with empty command and init-enable lists, so running it again does not
    // keep entries from an earlier run.
    commandElements = new Hashtable();
    initEnableIds = new Vector();
    initEnableGroups = new Vector();
    initEnableIsRadios = new Vector();
    CmDataGroupElement oDg = null;
    try
    {
      oDg = (CmDataGroupElement) oDgElem;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      DrLog.log(8,oData.getUser(),"DrDatagroupCreator.create could not cast tag",e);
      oData.queueListenerException(e);
    }


    DrDescriptor oDgDes = getDescriptor(oDg);
    // Without a descriptor nothing is built, and page and form keep whatever they held before.
    if (null == oDgDes)
    {
      return;
    }

    // To gain access to the creator from the descriptor we need to have the creator stored
    // in the descriptor.
    oDgDes.creator = this;


    // Getting format components caption info
    String sCaption = DrUtilities.getActualCaptionText(oDg);

    page = new WPage(sCaption);
    body = page;

    // The hex identity hash of this creator is appended to the name, e.g. "FormDataGp1b6d3586", so
    // forms of different creator instances usually get different names.
    StringBuffer sFormName = new StringBuffer("FormDataGp");
    sFormName.append(Integer.toHexString(System.identityHashCode(this)));
    form = new WForm(sFormName.toString());
    form.setMethod("POST");
    ((IDrDatagroupCBridge) oDgDes.cBridge).addDisableChildrenJS(form, oData);
    createConsoleActions(oDg,(WnUser)oDg.getUser(),oData);
    createPageSwitcher(oDg);
    
    // Add client refresh if needed
    if (!oData.getDevice().equals("Ppc"))
    {
      addClientRefreshToPageHeaderIfNeeded(oDg, oData);
      addClientRefreshToFormIfNeeded(oDg, oData);
    }
 
    // A null or blank caption leaves no caption component.
    if ((sCaption == null) || (sCaption.trim().equals("")))
    {
    }
    else
    {
      if (DrUtilities.isSeperateCaptionNeeded(oDg))
      {
        WContainer captionComponent = DrUtilities.getCaptionComponent(oDg);
        DrUtilities.setId(captionComponent, oDg, "caption");
        caption = captionComponent;
      }
      else
      {
        WTitledLayout titledLayout = new WTitledLayout(sCaption);
        caption = titledLayout;
        titledLayout.setSubheading(isASubheading(oDg));
      }

    }

    // Adding "description" component to the data group
    setComponentsDescription(((CmDataElement) oDg).getHintText());

    // Selectable groups recurse their selectable children, sequential groups recurse
    // their children serially, all other groups recurse every child.
    switch (oDg.getStyle())
    {
      case 3: // selectable
        String sInitialCommand = oDg.getInitialBinding();
        boolean isInitialDefined = false;
        if (sInitialCommand != null)
          isInitialDefined = true;

        // The last argument is true only when the group has no initial binding.
        recurseSelectableChildren(oDg, oData, isInitialDefined == false);
        break;

      case 2: // sequential
        recurseSerialChildren(oDg,oData);
        break;

      default:
        recurseChildren(oDg, oData);
        break;
    }

  }

  /**
   * Retrieve WComponent to be rendered
   */
  public WForm getForm()
  {
    return form;
  }

  /**
   * Retrieve AWPage instance 
   */
  public AWPage getPage()
  {
    return page;
  }

  /**
   * Gets the component that should be rendered first on the client device
  */
  public WComponent getWclRoot()
  {
    ((WContainer)page).add(form);
    return page;
  }

  /**
   * Retrieves WComponent instance, should be a consoleActions instance (menu)
   */
  public WBorderLayout getConsoleActionsComponent()
  {
    return consoleActions;
  }

  /**
    * Stores a consoleActions instance (menu)
    */
  public void setConsoleActionsComponent(
      WBorderLayout consoleActions)
  {
    this.consoleActions = consoleActions;
  }

  public void createPageSwitcher(CmDataElement oNodeElement)
  {
    // Now create the pagen switcher to switch pages
    // Get the renderer of the group
    DrRenderer dgRen = (DrRenderer) oNodeElement.getRenderer();
    // Get the manager for this device renderer
    DrRendererManager rMgr = dgRen.getRendererManager();
    // The switcher exists only in the single window model. Otherwise cPageSwitcher, bGo,
    // switchLayout and switchListener stay null.
    if (rMgr.isSingleWindowModel())
    {
      switchLayout = new WBoxLayout();
      switchLayout.setGap(0);
      switchLayout.setOrientation("horizontal");
      switchLayout.setWidth(null);
      // Text instruction that is positionedd before the Page switcher
      WTextComponent text = new WTextComponent(((CmUser)dgRen.getUser()).getString("com.ibm.webnav.ui.WnNewMRI", "092"));
      switchLayout.add(text);
      switchLayout.setAlignment(text, "center");
      // The page switching component
      DefaultListModel model = new DefaultListModel();
      DefaultSingleSelectionModel selModel = new DefaultSingleSelectionModel();
      cPageSwitcher = new WComboBox();
      cPageSwitcher.setModel(model);
      cPageSwitcher.setSelectionModel(selModel);
      cPageSwitcher.setEditable(false);
      switchLayout.add(cPageSwitcher);
      switchLayout.setAlignment(cPageSwitcher, "center");
      // The button to use when the arrow in the drop down is not visible
      bGo = new WButton();
      bGo.setText(((CmUser)dgRen.getUser()).getString("com.ibm.webnav.html32.WnHtml32MRI","022"));
      switchLayout.add(bGo);
      switchLayout.setAlignment(bGo, "center");
      StringBuffer sbOnChange = new StringBuffer();
      if (cPageSwitcher.getOnChange() != null)
      {
        sbOnChange.append(cPageSwitcher.getOnChange());
      }
      // Any existing onChange script is kept, and "<bGo id>.click();" is appended. Choosing a page
      // therefore triggers the Go button and its command listener, with no separate handler.
      sbOnChange.append(bGo.getID());
      sbOnChange.append(".click();");
      cPageSwitcher.setOnChange(sbOnChange.toString());
      // Add the listener that will handle when the button is clicked.
      switchListener = new DrPageSwitcherCommandListener(dgRen, rMgr, bGo, cPageSwitcher);
      bGo.addCommandListener(switchListener);
      // Now add the listener to the stack, so the component is updated with the correct values
      // when the node is refreshed
      DrDescriptor dgDesc = this.getDescriptor(oNodeElement);
      // Registering on the descriptor lets the listener update the switcher when the node is
      // refreshed.
      dgDesc.addListener(switchListener);
    }
  }

  /**
   * Creates the console actions: the log files, logout and help links.
   */
  public void createConsoleActions(CmDataElement oNodeElement,WnUser user,DrRenderer dgRen)
  {
    
    consoleActions = new WBorderLayout();
    // To hold the log files, logout and help links
    WBoxLayout holderLayout = new WBoxLayout();
    holderLayout.setGap(5);
    holderLayout.setOrientation("horizontal");
    holderLayout.setWidth(null);
    consoleActions.add(holderLayout,"east");
    consoleActions.setAlignment(holderLayout,"right");
        
    // Add the log files
    if (!user.isPortletUser())
    {
      aLogfiles = new WHyperlink();
      aLogfiles.setURL("html/debug/frames.html");
      aLogfiles.setTarget("_blank");
      aLogfiles.setText(((CmUser)user).getString("com.ibm.webnav.html32.WnHtml32MRI","023"));
      holderLayout.add(aLogfiles);
      holderLayout.setAlignment(aLogfiles,"right");
    }
    // Add the logout - doesn't work for projects using portlets
    if (!user.isPortletUser())
    {
      aLogOut = new WHyperlink();
      StringBuffer sbLogOut = new StringBuffer();

      String sRCID = "DrRendererContainer_";
      
      try {
        // If the renderer or container is missing, the id is just "DrRendererContainer_" and the
        // logout link is still built. A typical URL is
        // "WnServlet?WnLogout.x=selected&WnRCID=DrRendererContainer_<id>".
        sRCID += ((DrRendererContainer)oNodeElement.getRenderer().getRendererContainer()).getID();
      } catch (NullPointerException npe) {
        DrLog.log(4,dgRen.getUser(),"DrDatagroupCreatorcould not resolve renderer container if",npe);
      }
      sbLogOut.append("WnServlet?WnLogout.x=selected&WnRCID=");
      sbLogOut.append(sRCID);
      
      aLogOut.setURL(sbLogOut.toString());
      aLogOut.setTarget(null);
      aLogOut.setText(((CmUser)user).getString("com.ibm.webnav.html32.WnHtml32MRI","019"));
      holderLayout.add(aLogOut);
      holderLayout.setAlignment(aLogOut,"right");
    }    
    
    // Add the help
    if (!user.isPortletUser())
    {
      DrDataDefinition dataDefinition = (DrDataDefinition)dgRen.getDataDefinition();
      Locale loc = user != null ? ((UserContext)user).getLocale() : ((UserContext)IDrDefines.wnStaticUser).getLocale();
      aHelp = new WHyperlink();
      if (!dgRen.getDevice().equals("Ppc"))
      {
        aHelp.setTarget("_blank");
      }
      aHelp.setText(((CmUser)user).getString("com.ibm.webnav.html32.WnHtml32MRI","010"));
      
      // Compose the help servlet URL
      StringBuffer appHelpServlet = new StringBuffer("DrUaHelpServlet?");
      java.lang.String helpSetName = getHelpSetName(dataDefinition,dgRen);
      java.lang.String helpID = getHelpID(dataDefinition,dgRen);
      java.lang.String htmlFileName = getHtmlFileName(dataDefinition,dgRen);
      // This is language and country joined by "_", e.g. "en_US". A locale with no country gives
      // "en_".
      java.lang.String locName = new StringBuffer(loc.getLanguage()).append("_").append(loc.getCountry()).toString();
      java.lang.String helpSetNameParam = "WnHelpSetName";
      java.lang.String helpIdParam = "WnHelpIdName";
      java.lang.String htmlFileNameParam = "WnHtmlName";
      java.lang.String locNameParam = "WnLocaleName";
      // The resulting URL looks like
      // DrUaHelpServlet?WnHelpSetName=Panel.hs&WnHelpIdName=a.b.Panel.Grp&WnHtmlName=...&WnLocaleName=en_US&DrDevice=<device>.
      // The "Ppc" device also gets &WnRenderer=<renderer id>. Values are appended as they are.
      appHelpServlet.append(helpSetNameParam).append("=").append(helpSetName).append("&");
      appHelpServlet.append(helpIdParam).append("=").append(helpID).append("&");
      appHelpServlet.append(htmlFileNameParam).append("=").append(htmlFileName).append("&");
      appHelpServlet.append(locNameParam).append("=").append(locName).append("&");
      appHelpServlet.append("DrDevice").append("=").append(dgRen.getDevice());
      if (dgRen.getDevice().equals("Ppc"))
        appHelpServlet.append("&WnRenderer=").append(dgRen.getID());
      if (IDrDefines.ISDIAGMON)
      {
        DrLog.log(6,oNodeElement.getUser(),new StringBuffer().append("DrDatagroupCreator.createConsoleActions() the help url is ").append(appHelpServlet.toString()).toString());
      }        
      aHelp.setURL(appHelpServlet.toString());
      holderLayout.add(aHelp);
      holderLayout.setAlignment(aHelp,"right");
    }    
  }

  /**
   * Adds the menubar to the consoleActions component.
   */
  public void createMenuBar(CmDataElement oDgElem)
  {
          if (IDrDefines.ISDIAGHON)
          {
                  DrLog.log(7,oDgElem.getUser(),new StringBuffer().append("DrDatagroupCreator.createMenuBar: Invoked for element :").append(oDgElem).append(" Name:").append(((CmElement)oDgElem).getName()).toString());
          }
          DrCreator oDgCreator = DrUtilities.getCreator(oDgElem);
          if (oDgCreator == null)
          {
                  DrLog.log(7,oDgElem.getUser(),new StringBuffer().append("DrDatagroupCreator.createMenuBar: Invoked on an element ").append(oDgElem).append(" name:").append(((CmElement)oDgElem).getName()).append(" which has not been created properly (no creator). Cannot continue adding menu bar").toString());
                  return;
          }
          WComponent compToGetAdded = oDgCreator.getMenu();
          if (compToGetAdded != null)
          {
                  // Creating the layout here lets a menu bar be added even when
                  // createConsoleActions has not run.
                  if (consoleActions == null)
                  {
                          consoleActions = new WBorderLayout();
                          if (IDrDefines.ISDIAGVERBOSEON)
                          {
                                  DrLog.log(5,oDgElem.getUser(),new StringBuffer().append("DrDatagroupCreator.createMenuBar: consoleActions component created for element ").append(oDgElem).append(" with name ").append(((CmElement)oDgElem).getName()).toString());
                          }
                  }
                  // If a component already sits on the west side, the menu and that component are
                  // wrapped in a horizontal box with a gap of 10, menu first. The box then takes
                  // the west slot.
                  WComponent eastComp = consoleActions.getWest();
                  if (eastComp != null)
                  {
                          if (IDrDefines.ISDIAGVERBOSEON)
                          {
                                  DrLog.log(5,oDgElem.getUser(),new StringBuffer().append("DrDatagroupCreator.createMenuBar: consoleActions component of element ").append(oDgElem).append(" with name ").append(((CmElement)oDgElem).getName()).append(" has an east component to which the menu bar is added").toString());
                          }
                          // the consoleActions has a west side component. So we need to put the menubar aside it
                          WBoxLayout holderLayout = new WBoxLayout();
                          holderLayout.setWidth(null);
                          holderLayout.setGap(10);
                          holderLayout.setHorizontal();
                          holderLayout.add(compToGetAdded);
                          holderLayout.add(eastComp);
                          consoleActions.add(holderLayout,"west");
                          consoleActions.setAlignment(holderLayout,"left");
                  }
                  else
                  {
                          if (IDrDefines.ISDIAGVERBOSEON)
                          {
                                  DrLog.log(5,oDgElem.getUser(),new StringBuffer().append("DrDatagroupCreator.createMenuBar: consoleActions component of element ").append(oDgElem).append(" with name ").append(((CmElement)oDgElem).getName()).append(" does not have an east component. The menu will be the east component").toString());
                          }
                          // the consoleActions does NOT have a west side component. So the menu becomes the west side component
                          consoleActions.add(compToGetAdded,"west");
                          consoleActions.setAlignment(compToGetAdded,"left");
                  }
          }
          else
          {
                          if (IDrDefines.ISDIAGVERBOSEON)
                          {
                                  DrLog.log(5,oDgElem.getUser(),new StringBuffer().append("DrDatagroupCreator.createMenuBar: The element ").append(oDgElem).append(" name:").append(((CmElement)oDgElem).getName()).append(" did not have a menu component to add as menubar").toString());
                          }
          }
  }
  /**
   * Refreshes the list of pages when the single window model is in use.
   */
  public void refresh() throws java.lang.Exception
  {
    DrRenderer oRen = (DrRenderer) this.getNode().getRenderer();
    DrRendererManager rMgr = oRen.getRendererManager();
    // cPageSwitcher exists only in the single window model, so updatePages is reached only under
    // that model.
    if (rMgr.isSingleWindowModel())
      updatePages(rMgr);
  }

  /**
   * When the SingleWindowModel is in use the Renderermanager maintains a list of pages that it has created.
   * This method is called to update the list of pages in the group box. 
   */
  private void updatePages(DrRendererManager rMgr) throws java.lang.Exception
  {
    // Get the model for the component
    DefaultListModel model = (DefaultListModel) this.cPageSwitcher.getModel();
    // The model is rebuilt from scratch on each refresh. Entries follow the Hashtable key
    // enumeration order, not the order the pages were created.
    model.clear();
    Hashtable captions = rMgr.getCaptionsOfPages();
    Enumeration capList = captions.keys();
    int i=0;
    while (capList.hasMoreElements())
    {
      String cValue = (String) capList.nextElement();
      model.add(i++,cValue);      
    }
    // Only show the switcher when there is more than one page
    if (i >= 2)
      this.switchLayout.setVisible(true);
    else
      this.switchLayout.setVisible(false);
      
    // Store the hashtable into the listener as well
    this.switchListener.setHash(captions);
  }
  
  /**
   * Gets the layout switchLayout anyone wanting to change the look at feel just overrides or wraps the devices
   * layout 
   */
  public WBoxLayout getSwitcherComponent()
  {
    return switchLayout;
  }

  /**
   * Adds the mechanisim for the clinet to refresh it's content from the server periodically
   */
  public void addClientRefreshToFormIfNeeded (CmDataGroupElement oDgElem, DrRenderer oData)
  {

    // Obtain style property of data group if present
    String sClientRefresh = null;
    
    StringBuffer sb = null; 

    // Only read the refresh style when the configured refresh interval is not -1.
    if (null != oDgElem &&
      ((CmDataElement)oDgElem).getUser().getCfgRefreshInterval() != -1)
    {
      sClientRefresh = ((CmDataElement)oDgElem).getStyleProperty("REFRESHINTERVAL");
      // Validate value from style
      try
    {
      if (Long.parseLong(sClientRefresh) <= 0)
        sClientRefresh = null; 
    }
      catch (NumberFormatException nfe)
    {
      // Invalid number for refresh interval
      sClientRefresh = null; 
    }
    }
    
    if (null != sClientRefresh)
    {
        sb = new StringBuffer();
        // This produces <INPUT id="WnCliRefresh" name="WnCliRefresh" type="hidden" value="false">.
        // The page scripts flip it to 'true' just before submitting.
        sb.append("<INPUT id=\"");
        sb.append("WnCliRefresh");
        sb.append("\" name=\"");
        sb.append("WnCliRefresh");
        sb.append("\" type=\"hidden\" value=\"false\"");
        sb.append(">");

        // Add the hidden field to the form
        AWMarkup oMarkup = new WContentMarkup();
        if (null != oMarkup)
        {
          // The first reusable renderer hint is used to render the raw markup.
          IRendererInfo hint = oData.getRendererManager().getReusableWCLInfo().hints[0];
          oMarkup.setMarkup(sb.toString(), hint);
          ((WContainer)form).add(oMarkup);
        }
    }

    return; 

  }
  
  /**
   * Adds the refresh mechanism to the page if supported by the client
   */
  public void addClientRefreshToPageHeaderIfNeeded (CmDataGroupElement oDgElem, DrRenderer oData)
  {
    boolean isScriptNeeded = false;
    StringBuffer sbScript = null;
    StringBuffer sbBody = null;
     AWMarkup bodyMarkup = null;
     AWMarkup headMarkup = null;

    if (null == oDgElem)
      return; 

    String sClientRefresh = ((CmDataElement) oDgElem).getStyleProperty("REFRESHINTERVAL");
    long cfgRefresh = ((CmDataElement)oDgElem).getUser().getCfgRefreshInterval();

    try 
    {
      // A configured refresh interval of -1 disables client refresh.
      if (cfgRefresh != -1)
      {
        long lClientRefresh = Long.parseLong(sClientRefresh); 
        if (lClientRefresh > 0)
        {
          if (lClientRefresh < cfgRefresh)
          {
            sClientRefresh = Long.toString(cfgRefresh * 1000);
          }
          else
          {
            if (IDrDefines.ISDIAGMON)
            {
              DrLog.log(2, 
                (null!=oDgElem?((CmDataElement) oDgElem).getUser():null), 
                "\nThe REFRESHINTERVAL of: " + lClientRefresh +
                " is set for the DATA-GROUP name: " + ((CmElement)oDgElem).getName());
            }
    
            sClientRefresh = Long.toString(lClientRefresh * 1000);
          }
        }
        else
        {
          sClientRefresh = null; 
        }
      }
      else
      {
        sClientRefresh = null; 
      }

    }
    catch(NumberFormatException nfe)
    {
      sClientRefresh = null; 
    }
      
    if (null != sClientRefresh)
    {
      sbScript = new StringBuffer();
      sbBody = new StringBuffer();

      // Browser type 20 at version 5.0 or later polls through a web service behaviour and
      // setInterval. Type 10 at version 4.0 or later polls through a one-pixel applet. Any other
      // client gets no refresh markup even with a valid interval.
      if (((WnUser) ((CmDataElement)oDgElem).getUser()).getClientBrowserType() == 20
        && ((WnUser) ((CmDataElement)oDgElem).getUser()).getClientBrowserVersion() >= 5.0)
      {
        isScriptNeeded = true;
        sbScript.append("<script language=\"JavaScript\">");
        sbScript.append("var refCycleTimer = null; var refCycle = ");
        sbScript.append(sClientRefresh);
        sbScript.append(";");
        sbScript.append("function init(){");
        sbScript.append(" refCycleTimer = setInterval(\"checkRefresh();\",refCycle);}");
        sbScript.append("function checkRefresh(){service.useService(\"html/ServerPoll.wsdl\",\"svcPush\");");
        sbScript.append("service.svcPush.callService(refreshPage,\"refreshPage\",\"");
        sbScript.append(((DrRendererContainer)oData.getRendererContainer()).getID());
        sbScript.append(":");
        sbScript.append(oData.getID());
        sbScript.append("\"); }");

        sbScript.append("function refreshPage(result){ if (result.value) {document.getElementById('");
        sbScript.append("WnCliRefresh");
        // The poll result sets the hidden WnCliRefresh field to 'true' before submitting the first
        // form, so the server can tell a refresh submit from a user submit. The field is added by
        // addClientRefreshToFormIfNeeded, and refresh depends on both methods adding their markup.
        sbScript.append("').value='true'; clearInterval(refCycleTimer); document.forms[0].submit();} }");

        sbScript.append("</script>");
        sbBody.append("<div id=\"service\" style=\"BEHAVIOR: url(html/webservice.htc)\"></div>");
      }
      else if (((WnUser) ((CmDataElement)oDgElem).getUser()).getClientBrowserType() == 10
        && ((WnUser) ((CmDataElement)oDgElem).getUser()).getClientBrowserVersion() >= 4.0)
      {
        isScriptNeeded = true;
        sbScript.append("<script language=\"JavaScript\">");

        sbScript.append("function refreshPage(result){if (result) {document.getElementById('");
        sbScript.append("WnCliRefresh");
        sbScript.append("').value='true'; document.forms[0].submit();} }");

        sbScript.append("</script>");
        
        sbBody.append("<applet code=\"com/ibm/webnav/applet/ServerPoll.class\" archive=\"./html/ServerPoll.jar\" WIDTH=1 HEIGHT=1 MAYSCRIPT><PARAM NAME=\"RefreshInterval\" VALUE=");
        sbBody.append(sClientRefresh);
        sbBody.append(" /><PARAM NAME=\"ClientID\" VALUE=\"");
        sbBody.append(((DrRendererContainer)oData.getRendererContainer()).getID());
        sbBody.append(":");
        sbBody.append(oData.getID());
        sbBody.append("\" /></APPLET>");
      }

      if (isScriptNeeded)
      {
        bodyMarkup = new WContentMarkup();
        headMarkup = new WHeadMarkup();
        if (null != headMarkup && null != bodyMarkup)
        {
          IRendererInfo hint = oData.getRendererManager().getReusableWCLInfo().hints[0];
          headMarkup.setMarkup(sbScript.toString(), hint);
          ((WContainer)page).add(headMarkup);
          bodyMarkup.setMarkup(sbBody.toString(), hint);
          ((WContainer)page).add(bodyMarkup);
          
          // For IE5 clients that are not portlet users, run init() when the page loads
          if (((WnUser) ((CmDataElement)oDgElem).getUser()).getClientBrowserType() == 20
            && ((WnUser) ((CmDataElement)oDgElem).getUser()).getClientBrowserVersion() >= 5.0
            && !((WnUser) ((CmDataElement)oDgElem).getUser()).isPortletUser())
          {
            WPage oPage = (WPage) page;
            // init() is put in front of any existing onload script, so the existing handler still
            // runs after the timer starts. Only type 20 clients that are not portlet users get it,
            // because only their script defines init().
            String sOnload = "init();";
            if (oPage.getOnLoad() != null)
            {
              sOnload = sOnload + oPage.getOnLoad();
            }
            oPage.setOnLoad(sOnload);
          }
        }
      }
    }

    return; 

  }

  /**
   * Retrieves the helpset name.
   * This is used in order to compose the help URL
   */
  public java.lang.String getHelpSetName(DrDataDefinition dataDefinition,DrRenderer dgRen)
  {
    java.lang.String retval = null;
    if (retval == null)
    {
      String absDocPath = dataDefinition.getDataDefinition().getResourceName();
      // The text after the last '.' of the resource name is used, or the whole name if there is no
      // '.'. For example, "a.b.Panel" gives "Panel", which becomes "Panel.hs".
      int lastSlashPos = absDocPath.lastIndexOf(".");
      String staticName = absDocPath.substring(lastSlashPos+1);
      if (IDrDefines.ISDIAGMON)
        DrLog.log(6,dgRen.getUser(),new StringBuffer().append("DrDatagroupCreator.getHelpSetName the name of my auiml file is ").append(staticName).toString());
      // If this is multiple groups the datagroup can contain more than one static so we need
      // to switch to use them if they are defined and use the right one
      DataElement rootElem = dataDefinition.getRootElement();
      String group = dataDefinition.getDataDefinition().getDataGroup();
      if (rootElem instanceof CmDataGroupElement)
      {
        CmDataGroupElement dgElem = (CmDataGroupElement) rootElem;
        String realName = null;
        // For sequential (2) or selectable (3) root groups, the name of the first selected page
        // replaces the file-based name. If no page is selected, or its name is blank, the data
        // group name is used.
        switch (dgElem.getStyle())
        {
        // If sequential, if there are groups those have names and we use those names
        case 2: // The multipleGroups
        case 3: // The selectable one
          Vector baseStaticGroups = DrUtilities.getPages(dgElem);
          int rep = baseStaticGroups.size();
          for (int q=0;q<rep;q++)
          {
            CmGroupElement gElem = (CmGroupElement) baseStaticGroups.elementAt(q);
            if (gElem.isSelected())
            {
              realName = ((CmElement)gElem).getName();
              break;
            }
          }
          if (realName == null || realName.trim().length() == 0)
          {
            // No selected page name, fall back to the data group
            realName = group;
          }
          staticName = realName;
        }
      }
      
      if (staticName != null)
        retval = new StringBuffer().append(staticName).append(".hs").toString();
    }
    if (retval != null)
      retval = retval.replace('/','_');
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7,dgRen.getUser(),new StringBuffer().append("DrDatagroupCreator.getHelpSetName() the name of the helpset is ").append(retval).toString());
    return retval;
  }

  /**
   * Retrieves the help ID.
   * This is used in order to compose the help URL
   */
  public java.lang.String getHelpID(DrDataDefinition dataDefinition,DrRenderer dgRen)
  {
    java.lang.String retval = null;
    if (retval == null)
    {
      String absDocPath = dataDefinition.getDataDefinition().getResourceName();
      if (IDrDefines.ISDIAGMON)
        DrLog.log(6,dgRen.getUser(),new StringBuffer().append("DrDatagroupCreator.getHelpID the name of my auiml file is ").append(absDocPath).toString());
      // If this is multiple groups the datagroup can contain more than one static so we need
      // to switch to use them if they are defined and use the right one
      DataElement rootElem = dataDefinition.getRootElement();
      String group = dataDefinition.getDataDefinition().getDataGroup();
      if (rootElem instanceof CmDataGroupElement)
      {
        CmDataGroupElement dgElem = (CmDataGroupElement) rootElem;
        String realName = null;
        switch (dgElem.getStyle())
        {
        // If sequential, if there are groups those have names and we use those names
        case 2: // The multipleGroups
        case 3: // The selectable one
          Vector baseStaticGroups = DrUtilities.getPages(dgElem);
          int rep = baseStaticGroups.size();
          for (int q=0;q<rep;q++)
          {
            CmGroupElement gElem = (CmGroupElement) baseStaticGroups.elementAt(q);
            if (gElem.isSelected())
            {
              realName = ((CmElement)gElem).getName();
              break;
            }
          }
          if (realName == null || realName.trim().length() == 0)
          {
            // No selected page name, fall back to the data group
            realName = group;
          }
          group = realName;
        }
      }        
      if (IDrDefines.ISDIAGMON)
        DrLog.log(6,dgRen.getUser(),new StringBuffer().append("DrDatagroupCreator.getHelpID the name of my panel is ").append(absDocPath).toString());

      // The help ID is the full resource name, a '.', then the group or selected page name, e.g.
      // "a.b.Panel.Grp". Slashes are kept here, unlike the helpset and html names.
      if (absDocPath != null)
        retval = new StringBuffer().append(absDocPath).append(".").append(group).toString();
    }
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7,dgRen.getUser(),new StringBuffer().append("DrDatagroupCreator.getHelpID() the name of the helpset is ").append(retval).toString());
    return retval;
  }
  /**
   * Retrieves the name of the html file that corresponds to the requested panel
   */
  public java.lang.String getHtmlFileName(DrDataDefinition dataDefinition,DrRenderer dgRen)
  {
    // Start from the help root property, falling back to the renderer URI
    java.lang.String retval = (String) dgRen.getProperties().get("@HelpRoot");
    if (retval == null)
    {
      retval = dgRen.getURI();
    }
    java.lang.String htmlFile = null;
    if (htmlFile == null)
    {
       // If this is multiple groups the datagroup can contain more than one static so we need
      // to switch to use them if they are defined and use the right one
      DataElement rootElem = dataDefinition.getRootElement();
      String group = dataDefinition.getDataDefinition().getDataGroup();
      if (rootElem instanceof CmDataGroupElement)
      {
        CmDataGroupElement dgElem = (CmDataGroupElement) rootElem;
        String realName = null;
        switch (dgElem.getStyle())
        {
        // If sequential, if there are groups those have names and we use those names
        case 2: // The multipleGroups
        case 3: // The selectable one
          Vector baseStaticGroups = DrUtilities.getPages(dgElem);
          int rep = baseStaticGroups.size();
          for (int q=0;q<rep;q++)
          {
            CmGroupElement gElem = (CmGroupElement) baseStaticGroups.elementAt(q);
            if (gElem.isSelected())
            {
              realName = ((CmElement)gElem).getName();
              break;
            }
          }
          if (realName == null || realName.trim().length() == 0)
          {
            // No selected page name, fall back to the data group
            realName = group;
          }
          group = realName;
        }
      }        
      // The file is the group, or the selected page for styles 2 and 3, plus ".html", e.g.
      // "Grp.html".
      htmlFile = new StringBuffer().append(group).append(".html").toString();
    }
    if (htmlFile != null && retval != null)
    {
      retval = DrUtilities.adjustMediaPath(htmlFile,retval);
    }
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7,dgRen.getUser(),new StringBuffer().append("DrDatagroupCreator.getHtmlFileName() the html file name while the '/' are in the path name ").append(retval).toString());

     if (retval != null)
      retval = retval.replace('/','_');
     if (IDrDefines.ISDIAGMON)
      DrLog.log(6,dgRen.getUser(),new StringBuffer().append("DrDatagroupCreator.getHtmlFileName() the the html file name while after the '/' are replaced with '_' ").append(retval).toString());

    return retval;
  }  

  /**
   * Sets the caption text and the page title
   */
  public void setCaptionText(CmDataElement element, String text)
  {
    if (IDrDefines.ISDIAGHON)
      DrLog.log(7,null,new StringBuffer().append("DrDatagroupCreator.setCaptionText setting the caption text to ").append(text).append(" for ").append(element).toString());
    super.setCaptionText(element,text);
    // The page title is set only for users that are not portlet users. The caption text is still
    // set for portlet users by the super call.
    if (!((WnUser)element.getUser()).isPortletUser())
    {
      getCaptionComponent();
      WPage xPage = ((WPage)page);
      if (xPage != null)
        xPage.setTitle(text);
    }
  }

  /**
   * Ignores the caption image source
   */
  public void setCaptionImageSource(CmDataElement element, String source)
  {
  }

  /**
   * Ignores the caption audio source
   */
  public void setCaptionAudioSource(CmDataElement element, String source)
  {
  }

  /**
   * Finalizing  all components.
   */
  public void destroy()
  {
    // The base class is cleaned up first. Each component is then destroyed and its field nulled,
    // so calling destroy() again skips components already released.
    super.destroy();

    if (aLogfiles != null)
    {
      aLogfiles.destroy();
      aLogfiles = null;
    }

    if (aLogOut != null)
    {
      aLogOut.destroy();
      aLogOut = null;
    }

    if (aHelp != null)
    {
      aHelp.destroy();
      aHelp = null;
    }
    
    if (cPageSwitcher != null)
    {
      cPageSwitcher.destroy();
      cPageSwitcher = null;
    }

    if (bGo != null)
    {
      bGo.destroy();
      bGo = null;
    }

    if (switchLayout != null)
    {
      switchLayout.destroy();
      switchLayout = null;
    }

    if (consoleActions != null)
    {
      consoleActions.destroy();
      consoleActions = null;
    }
  }
}
