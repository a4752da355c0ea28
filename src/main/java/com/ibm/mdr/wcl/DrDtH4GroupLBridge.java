/*
 * Builds WCL layouts for a group element and registers each one with a DrGroupLayout wrapper.
 * createLayout picks a grid or box layout. Each layout method registers its layout with
 * setActualLayout, then recurses into each non-null logical child and adds it to that layout. The
 * selectable variant builds a notebook with one page per group page and hooks a listener to both
 * the descriptor and the notebook's page changes. setDisableStringJS emits head markup that
 * assigns JavaScript arrays keyed by a name.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.mdr.DrLBridge;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.components.notebook.WNotebook;
import com.ibm.ps.wcl.components.notebook.WNotebookPage;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WGridLayout;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.skins.base.BaseSimpleLayoutStyleInfo;
import com.ibm.webnav.ui.WnMriKeys;

import java.util.Vector;

/**
 * Base class for H4 tag group.  
 *
 * This is the base bridge implementation
 *
 */
public class DrDtH4GroupLBridge extends DrLBridge implements IDrGroupLBridge, WnMriKeys
{
  private static final String CLAS = "DrDtH4GroupLBridge";

  private static final boolean DEBUG = false;

  /**
   * Both createBoxLayout and createGridLayout call this, so an override changes the width handling
   * of both.
   */
  public void setWidth(AWSimpleLayout aLayout)
  {
    aLayout.setWidth(null);
  }

  public void createLayout(DrGroupLayout aWrapper, CmDataElement aData,
                           DrRenderer aRenderer)
  {
    // The wrapper decides from the data element; any group that is not a grid gets a box layout.
    if (aWrapper.isGridLayout(aData))
      createGridLayout(aWrapper, aData, aRenderer);
    else
      createBoxLayout(aWrapper, aData, aRenderer);
  }

  public void createDualLayout(DrGroupLayout aWrapper, CmDataElement aData,
                               DrRenderer aRenderer)
  {
    WBoxLayout layout = new WBoxLayout();
    layout.setOrientation
        (aWrapper.getWCLOrientation(aData, layout));

    // Uses a gap of -1 and a null width. The style info gives the table collapsed borders and each
    // cell a 2px solid blue border.
    layout.setGap(-1);
    layout.setWidth(null);

    aWrapper.setActualLayout(aData, layout);

    aWrapper.getLayout();

    AStyleInfo sInfo = new BaseSimpleLayoutStyleInfo();
    sInfo.setStyleValue("wclSimpleLayout","border-collapse","collapse");
    sInfo.setStyleValue("wclSimpleLayoutCell","border","2px solid #0000FF");

    layout.setStyleInfo(sInfo);

    // only the first two children are laid out
    Vector children = aData.getLogicalChildren();
    if (null != children)
    {
      // Only indexes 0 and 1 are visited. With five children only the first two are used, and with
      // one child only index 0 is used. Null entries still use up one of the two slots.
      for (int a = 0; a < children.size() && 2 > a; a++)
      {
        Object obj = children.elementAt(a);
        if (null != obj)
        {
          CmDataElement child = (CmDataElement) obj;
          // Recursing into the child comes before adding it, so children are handled one at a time
          // in vector order.
          aWrapper.recurseData(child);
          aWrapper.addToBox(layout, child, aRenderer);
        }
      }
    }
  }

  public void createBoxLayout(DrGroupLayout aWrapper, CmDataElement aData,
                              DrRenderer aRenderer)
  {
    WBoxLayout layout = new WBoxLayout();
    layout.setOrientation
        (aWrapper.getWCLOrientation(aData, layout));

    layout.setGap(10);
    // The explicit null width after this call keeps the box width null even if a subclass
    // overrides setWidth to set one.
    setWidth(layout);
    layout.setWidth(null);
    

    // The layout is registered with the wrapper before any child is added to it.
    aWrapper.setActualLayout(aData, layout);

    Vector children = aData.getLogicalChildren();
    if (null != children)
    {
      for (int a = 0; a < children.size(); a++)
      {
        Object obj = children.elementAt(a);
        if (null != obj)
        {
          CmDataElement child = (CmDataElement) obj;
          aWrapper.recurseData(child);
          aWrapper.addToBox(layout, child, aRenderer);
        }
      }
    }
  }

  public void createGridLayout(DrGroupLayout aWrapper,CmDataElement aData, DrRenderer aRenderer)
  {
    try
    {
      // ROWS and COLUMNS fall back to -1 when absent, and the values are passed to WGridLayout as
      // they stand.
      int rows = aData.getIntStyleProperty("ROWS", -1);
      int cols = aData.getIntStyleProperty("COLUMNS", -1);

      WGridLayout aGrid = new WGridLayout(rows, cols);

      aGrid.setGap(10);
      setWidth(aGrid);
      aWrapper.setActualLayout(aData, aGrid);

      Vector children = aData.getLogicalChildren();

      if (null != children)
      {
        for (int a = 0; a < children.size(); a++)
        {
          Object obj = children.elementAt(a);
          if (null != obj)
          {
            CmDataElement child = (CmDataElement) obj;
            aWrapper.recurseData(child);
            aWrapper.addToGrid(aGrid, child, aRenderer);
          }
        }
      }
    }
    catch (Throwable thr)
    {
      // Any Throwable from building the grid or adding children is logged at level 8 and
      // swallowed. Children added before the failure stay in the grid.
      DrLog.log(8,null,"DrDtH4GroupLBridge.createGridLayout()",thr);
    }
  }

  /**
   * Create a tabbed view
   */
  public void createSelectableLayout(DrGroupLayout aWrapper,CmDataElement aData, DrRenderer aRenderer)
  {
    // pass the group's notify-selection flag
    createSelectableLayoutTabs(aWrapper, aData, aRenderer, ((CmGroupElement) aData).isNotifySelection());
  }

  /**
   * Returns the notebook after registering it as the wrapper's layout. Every page gets a tab with
   * a caption, but only pages flagged as selected have their contents built.
   */
  public WNotebook createSelectableLayoutTabs(DrGroupLayout aWrapper,
                                              CmDataElement aData,
                                              DrRenderer aRenderer,
                                              boolean aNotifyFirst)
  {
    // Create and set the notebook as the layout component
    WNotebook aNotebook = new WNotebook();
    aNotebook.setValidationActive(true);
    
    aWrapper.setActualLayout(aData, aNotebook);

    WNotebookPage theActivePage = null;

    // Every entry is cast to CmGroupElement, so the pages vector must hold only group elements.
    Vector pages = DrUtilities.getPages(aData);
    int pageCount = pages.size();
    for (int i = 0; i < pageCount; i++)
    {
      CmGroupElement page = (CmGroupElement) pages.elementAt(i);

      String binding = page.getInitialBinding();
      boolean getDataFromThisPage = false;

      if (null != binding)
      {
        getDataFromThisPage = true;
      }

      // fall back to a default caption when the page has none
      String captionText = DrUtilities.getActualCaptionText(page);
      // A null, empty or all-whitespace caption is replaced by message 094 from the WnNewMRI
      // bundle, looked up through the element's user.
      if (captionText == null || captionText.trim().length() == 0)
      {
        captionText = aData.getUser().getString("com.ibm.webnav.ui.WnNewMRI", "094");
      }

      // here's the page that we add to the notebook
      WNotebookPage aPage = new WNotebookPage(captionText);
      aNotebook.addPage(aPage);
      
      // hint text
      String hintText=((CmDataElement) page).getHintText();
      // A null hint leaves the page description unset.
      if (hintText!=null)
      {
        aPage.setDescription(hintText);
      }
      
      // remember selected page and fill in its contents
      if (page.isSelected())
      {
        // If several pages are selected, each one gets its contents filled, and the last of them
        // becomes the current page.
        theActivePage=aPage;
        
        // The page is recursed through the wrapper's layout factory before its contents are added
        // to the notebook page.
        aWrapper.getLayoutFactory().recurseData(page);
        aWrapper.addPageContents(aPage, page, aRenderer);
      }
    }

    // With no selected page, the notebook keeps whatever current page it defaults to.
    if (theActivePage != null)
    {
      aNotebook.setCurrentPage(theActivePage);
    }

    // Listen for descriptor changes and notebook page changes.
    DrSelectablePropertyChangeListener dsListener = new DrSelectablePropertyChangeListener(aData, aRenderer, aNotebook);
    // One listener instance receives both descriptor changes and the notebook's "pageChanged"
    // events.
    DrUtilities.getDescriptor(aData).addListener(dsListener);
    aNotebook.addPropertyChangeListener("pageChanged",dsListener);

    return aNotebook;
  }

  /**
   * Used to specify the JavaScript for toggling off controls when
   * all choices for components are not valid.
   * @param name The name the script arrays are keyed by.
   * @param actualElements Vector The actual elements to toggle.
   * @param groups Vector The groups to toggle in terms of the groups contained.
   * @return WHeadMarkup The WCL component rendering needed scripts, or null if there is nothing to toggle.
   */
  public WHeadMarkup setDisableStringJS(String name,Vector actualElements,Vector groups)
  {
    // Trace with name "n", elements [a,b] and no groups: the element buffer ends as
    // actualElementsToChange['n'] = new Array('a','b'); and the groups buffer is cleared.
    StringBuffer actualSB = new StringBuffer("actualElementsToChange['");
    actualSB.append(name).append("'] = new Array('");
    StringBuffer groupsSB = new StringBuffer("groupsToChange['");
    groupsSB.append(name).append("'] = new Array('");

    boolean hasActual = false;
    boolean hasGroups = false;
    for (int i = 0; i < actualElements.size(); i++)
    {
      String nextName = (String)actualElements.elementAt(i);
      // The last name closes its quote, and each earlier name is followed by a quote-comma-quote
      // separator.
      if (i == actualElements.size()-1)
        actualSB.append(nextName).append("'");
      else
        actualSB.append(nextName).append("','");
      hasActual = true;
    }

    for (int i = 0; i < groups.size(); i++)
    {
      String nextName = (String)groups.elementAt(i);
      if (i == groups.size()-1)
        groupsSB.append(nextName).append("'");
      else
        groupsSB.append(nextName).append("','");
      hasGroups = true;
    }

    // An empty vector clears its buffer, so the half-built prefix never reaches the script.
    if (hasGroups)
      groupsSB.append(");");
    else
      groupsSB.setLength(0);

    if (hasActual)
      actualSB.append(");");
    else
      actualSB.setLength(0);

    // When both vectors are empty, the method produces no component at all.
    if ((!hasActual) && (!hasGroups))
      return null;

    WHeadMarkup theComponent = new WHeadMarkup();

    // The element array comes before the group array inside one script tag, which is rendered for
    // all HTML renderer types.
    StringBuffer js = new StringBuffer("<script>");
    js.append(actualSB).append(groupsSB).append("</script>");
    theComponent.setMarkup(js.toString(),
                       new RendererInfo(RendererInfo.HTML_ALL));

    return theComponent;
  }
}
