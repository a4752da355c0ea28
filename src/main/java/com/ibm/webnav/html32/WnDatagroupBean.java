/*
 * Builds the HTML 3.2 page tree for a data group element and handles the form posts that come back
 * for it. create adds a doctype root, a head and a body with a form that posts to WnServlet. The
 * group's style then picks the layout: a header row plus a wizard, a tabbed property sheet, or a
 * header row plus a plain panel of children. Wizard buttons carry action commands; update stores
 * the clicked one in the renderer's shared WnGuiContext, and fireEvents reads it back, validates
 * and stores values, and fires the matching command. Each read resets the stored command to 3, so
 * fireEvents sees a button only if update recorded it for that post.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;
import java.util.Vector;

/**
 * Factory and event handler for data group elements, built on WnGroupBean and deferring to it for
 * ordinary groups and for images without an action command. create and buildHeaderRow cast this to
 * WnHtml32Helper, so an instance must also be of that type.
 */
public class WnDatagroupBean extends WnGroupBean {

 private final static boolean debugMe = false;

 private static String getCopyright() { return "(C)Copyright Example Company 2000, 2001"; }

 // doctype, images height and width
 private static final String DOCTYPE = "HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"";
 /**
  * Pixel size, kept as strings for the image setters, of the caption icon that writeWizard places
  * in the wizard template.
  */
 private static final String IMAGE_WIDTH = "48";
 private static final String IMAGE_HEIGHT = "48";

 /**
  * Create a web element from a data group element.
  */
 public WnWebElement create(CmDataElement dataElement, WnWebHelper factory) {

  if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2,
                                            dataElement.getUser(), "\tWnDatagroupBean.create");

  WnHtmlElement body;
  WnWebElement rootNode;

  CmDataGroupElement element=null;

  // Must stick to a particular type of element
  try { element = (CmDataGroupElement)dataElement; }
  catch (Exception e) {
   // ClassCastException is caught here, so any non data group element gets a stub element named
   // after its tag and name instead of a page, and the failure is only logged.
   if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4,
                                                      dataElement.getUser(), "\tWnDatagroupBean.create could not cast tag "
                                                      + ((CmElement)dataElement).getType() + " to " + getClass(), e);
   return new WnHtmlStubElement(factory, dataElement, ((CmElement)dataElement).getTagName(),
                                ((CmElement)dataElement).getName());
  } // end catch

  // gui context initialization
  WnWebRenderer renderer = (WnWebRenderer)element.getRenderer();
  // The renderer keeps one WnGuiContext across requests. A new one is attached when none exists;
  // otherwise the existing one is reused with its target web element cleared.
  WnGuiContext    gui =     (WnGuiContext)renderer.getGuiObject();
  if (gui == null) renderer.setGuiObject(new WnGuiContext());
  else gui.setTargetWebElement(null);

  // caption text format
  ((WnHtml32Helper)this).getInfo(element).captionFormat = 1;

  // the HTML
  rootNode = new WnHtmlDoctypeElement(factory,element,DOCTYPE);
  // don't need start tag here since the JS console will load first
  if ( renderer.getProperty("JSCONSOLE") != null &&
       renderer.getProperty("CONSOLE_RIGHT") == null && 
       renderer.getProperty("CONSOLE_LEFT") == null &&
       renderer.getProperty("CONSOLE_TOP") == null ) {
    ((WnHtmlDoctypeElement)rootNode).setUseNullFilter(true);
  }

  // head--------------------------------------------------------------------------------------------
  boolean isInsidePS = ((WnUser)dataElement.getUser()).isInsidePS();
  // The CSS font element depends on whether the user is inside PS. Outside PS, a stylesheet link
  // to guicomponents/WnGui.css is also prepared for the head.
  WnHtmlCSSFontElement fontTag = new WnHtmlCSSFontElement(null, isInsidePS);
  WnHtmlLinkElement linkTag = null;

  if (!isInsidePS)
  {
    linkTag = new WnHtmlLinkElement();
    linkTag.setHref("guicomponents/WnGui.css");
    linkTag.setRel("stylesheet");
    linkTag.setType("text/css");
  }
  
  // Head children go in this order: font CSS, the optional stylesheet link, then the title. The
  // title falls back to an empty string when the group has no caption text.
  WnHtmlElement header = new WnHtmlHeadElement();

  WnHtmlTitleElement titleElement = new WnHtmlTitleElement(factory, element,
	  (null != dataElement.getCaptionText() ? dataElement.getCaptionText() : ""));
  
  header.add(fontTag);
  if (!isInsidePS)
  {
    header.add(linkTag);
  }
  header.add(titleElement);
  
  // Script text the user supplies for LDAP is added as raw text after the title; a null buffer
  // adds nothing.
  StringBuffer jsScript = ((WnUser)dataElement.getUser()).getJSForLDAP();
  if (jsScript != null)
  {
    String javaScript = jsScript.toString();
    header.add(new WnHtmlTextElement(factory, element, javaScript));
  }
    
  // The root holds the head first and the body second.
  rootNode.add(header);
  //header--------------------------------------------------------------------------------------------
  body = new WnHtmlBodyElement();
  rootNode.add(body);
  
  // form
  WnWebElement form = new WnHtmlFormElement(factory, element, "WnServlet");
  // All content goes inside this form so that controls and action buttons submit back to
  // WnServlet.
  body.add(form);

  // This full-width table is only used for the property sheet (style 3). It is created on every
  // call but attached to the form only in that case, though it is named further down in every
  // case.
  WnHtmlTableElement stateInfoNode = new WnHtmlTableElement(null, element, "");
  stateInfoNode.setWidth("100%");

  // A null name becomes empty so setName below always receives a string.
  String elementName = ((CmElement)element).getName();
  if (elementName == null) elementName = "";

  // With CONSOLE_TOP set, only the header row is rendered; otherwise the style picks the body. For
  // example, style 2 gives header plus wizard, style 3 gives the sheet with no header, and style 5
  // falls to the default panel.
  final int style = element.getStyle();
  if ( renderer.getProperty("CONSOLE_TOP") == null )
  {
    switch(style)
    {
      // Wizard: the header row, then the selected page framed by the wizard template.
      case 2 :
      {
	// Just need to have headers and pages
	form.add(buildHeaderRow(element, factory));
	writeWizard(factory, element, form); 
	break;
      }
    
      // Property sheet: no header row; the tabbed pane goes into the state table.
      case 3 :
      {
	form.add(stateInfoNode);
	writePropertySheet(factory, element, stateInfoNode);
	break;
      }
    
      // Any other style gets the header row followed by every core child laid out in turn.
      default:
      {
	form.add(buildHeaderRow(element, factory));
	writePanel(factory, element, form);
      }
    }
  }else{
    // Only the header row is built, and the notice goes to standard error on every such render.
    form.add(buildHeaderRow(element, factory));

    //
    // The renderer top console flag is set, so don't render
    // anything else for now.
    //
    System.err.println("WnDataGroupBean.create() rendererTop detected");
  }

  // The name is set after the content is in place; for styles other than 3 the table stays
  // detached.
  stateInfoNode.setName(elementName);

  if (UtTrace.isWarningTraceEnabled() && null == stateInfoNode) WnDebug.wnLog(4,
                                                                          dataElement.getUser(), "\tWnDatagroupBean.create is returning a null stateNode.");
  // The caller receives the doctype root, which holds the whole page, not just the body or form.
  return rootNode;
 }

 /**
  * Write a top-level panel of nodes.
  *
  *  @param factory             helper
  *  @param element              the data group element for this panel
  *  @param stateNode            the tree to add new items to 
  */
 protected void writePanel( WnWebHelper factory,
                            CmDataElement element,
                            WnWebElement stateNode)
 {
  // Children are read once from the group, and each core child is built, checked and appended to
  // stateNode followed by a line break. A group with no children adds nothing.
  int elementCount;
  CmElement [] elements;

  // get the elements, create components for each element
  elements = ((CmElement)element).getChildElements();
  elementCount = elements.length;

  // Each child has its own try block, so a child that fails is logged and skipped while the rest
  // of the panel still renders.
  for (int i = 0; i < elementCount; i++) {
   try {
    // Only core elements are laid out. Type 22 children are skipped here; buildHeaderRow uses the
    // same type test to choose the menubar node.
    if (WnHtml32Helper.isCore(elements[i]))
    {
     if ( ((CmElement)elements[i]).isOfType(22) ) continue;
     // The child is built through WnTagMediator with no parent and placed only if isReal accepts
     // the element together with its built node.
     WnWebElement componentNode =
     WnTagMediator.buildElement((CmDataElement)elements[i], null);
     if (WnHtml32Helper.isReal((CmDataElement)elements[i], componentNode) )
     {
      // The wrapper table has no border or padding and 4-pixel cell spacing. It is created for
      // every real child but attached only by the branches that use it.
      WnHtmlElement nodeTable = new WnHtmlTableElement(factory, element, "");
      ((WnHtmlTableElement)nodeTable).setBorder(0);
      ((WnHtmlTableElement)nodeTable).setCellPadding(0);
      ((WnHtmlTableElement)nodeTable).setCellSpacing(4);

      // For types 17 and 20, only the first child of the built node is added, directly to
      // stateNode, without the wrapper table.
      if ( ((CmElement)elements[i]).isOfType(17)   ||
           ((CmElement)elements[i]).isOfType(20) )
      {
       stateNode.add((WnHtmlElement) componentNode.getChildAt(0));
      } else if ( ((CmElement)elements[i]).isOfType(16) ) {
       // For type 16, the first child of the built node goes into a single row of the wrapper
       // table.
       stateNode.add(nodeTable);
       WnHtmlElement nodeRow = new WnHtmlTableRowElement(factory, element);
       ((WnHtmlElement) nodeTable).add(nodeRow);
       nodeRow.add((WnHtmlElement) componentNode.getChildAt(0));
      } else if ( ((CmElement)elements[i]).isOfType(15) ) {
       // Type 15 is wrapped in the table only when it has style 0; any other style of type 15 is
       // added bare.
       if ( WnHtml32Helper.isOfStyle((CmDataElement)elements[i],0) ) {
        stateNode.add(nodeTable);
        ((WnHtmlElement) nodeTable).add(componentNode);
       } else {
        stateNode.add(componentNode);
       }
      } else {
       // Any other core type is wrapped in the table.
       stateNode.add(nodeTable);
       ((WnHtmlElement) nodeTable).add(componentNode);
      }

      // blank line
      stateNode.add(new WnHtmlTextElement(factory, element, "<br />"));
     }
    } // end if it's a core widget
   } // end try 
   catch(Exception e) {
    // Logged with the child's tag and name; nothing is rethrown, so the panel stays partial but
    // usable.
    if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4,
                                                       element.getUser(), 
                                                       "WnDatagroupBean.writePanel encountered an exception for " 
                                                       +((CmElement)elements[i]).getTagName() 
                                                       + "." + ((CmElement)elements[i]).getName(), e);
   }
  } // end for
 }// end writePanel

 /**
  * Adds the tabbed pane of the property sheet to the given node.
  */
 protected static void writePropertySheet( WnWebHelper factory,
                                           CmDataElement element,
                                           WnWebElement stateNode)
 {
  // writeTabbedPane is called with true as its third argument. firePropertySheetEvents later turns
  // the submitted command into COMPLETE or CANCEL.
  stateNode.add(writeTabbedPane(factory, element, true));
 } 

 /**
  * Write a wizard and its pages.
  */
 protected static void writeWizard( WnWebHelper factory,
                                    CmDataElement element,
                                    WnWebElement stateNode) {

   // Pages come from WnUtilities.getPages. With none, the method logs and returns without adding
   // anything, so the form holds only the header row.
   Vector vPages = WnUtilities.getPages(element);
   int nValidPages = vPages.size();

  CmGroupElement page = null;

  // Set only when a selected page is found at the last index; it decides whether Next or Finish
  // becomes the default action.
  boolean bIsOnLastPage = false; // do we show "Finish" or "Next" ?
  if ( nValidPages < 1 )
  {
   if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4, element.getUser(), 
                                                      "\tWnDatagroupBean.writeWizard could not find a valid page to show!");
   return;		    
  }

  int nPage;
  boolean bFoundPage = false;  // do we have one page active?
  // Stops at the first selected page, leaving page pointing at it.
  for(nPage=0; nPage<nValidPages; ++nPage)
  {
   page = (CmGroupElement)vPages.elementAt(nPage);
   if ( page.isSelected() )
   {
    bFoundPage = true;
    if (nPage == nValidPages - 1)
    {
     bIsOnLastPage = true;
    }
    break;
   }   
  }

  // If nothing is selected, page still holds the last page from the loop, so it is replaced by the
  // first page, which is marked selected in the model. bIsOnLastPage stays false in this case.
  if ( bFoundPage == false )
  {
   page = (CmGroupElement)vPages.firstElement();
   page.setSelected(true);
   if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2,
                                                         element.getUser(),
                                                         "\tWnDatagroupBean.writePage, selecting first page " + page);
  }

  ////////////////////////////////////////////////////////////////////////////////
  // new wizard GUI
  WnUser user = (WnUser)element.getUser();
  // Without a user, the static user from IDrDefines supplies the builder and the label strings.
  if (user == null) user = IDrDefines.wnStaticUser;
  WnHtmlGenericRootElement wizardTableCloneTree;

  // The builder's tree is the wizard template. It is attached to stateNode first, then its WN_
  // placeholders are replaced or cleared below.
  WnWizardGuiBuilder wizBuilder = (WnWizardGuiBuilder)WnWizardGuiBuilder.createBuilder(user);
  wizardTableCloneTree = wizBuilder.getCloneTree();
  stateNode.add(wizardTableCloneTree);

  ////////////////////////
  // icon
  if ( null != element.getCaptionImageSrc() )
  {
   // Caption icon at 48 by 48, non-submitting, aligned to top, with the hint text as alt text and
   // tooltip. With no caption image, the WN_META_IMAGE placeholder is left untouched.
   WnMetaHtmlImageElement img = new WnMetaHtmlImageElement((WnUser)element.getUser(), factory, element);
   img.setImage(element.getCaptionImageSrc());
   img.setAlign("top");
   img.setWidth(IMAGE_WIDTH);
   img.setHeight(IMAGE_HEIGHT);
   img.setAltText(element.getHintText());
   img.setTooltip(element.getHintText());
   img.setSubmitAction(false);
   WnGuiBuilder.replaceElement(wizardTableCloneTree, "WN_META_IMAGE", img);
  }

  ////////////////////////
  // caption
  if ( null != page.getCaptionText() )
  {
   // Caption of the selected page in bold, coloured by WIZARD_PAGE_TEXT. With no caption, the
   // whole caption container is cleared rather than left empty.
   WnHtmlFontElement captionEl = new WnHtmlFontElement(factory, element, "<b>" + page.getCaptionText() + "</b>");      
   String s = WnWebUtils.colorBuilder.getColorString("WIZARD_PAGE_TEXT");
   captionEl.setColor(s);
   WnGuiBuilder.replaceElement(wizardTableCloneTree, WnGuiBuilder.WN_CAPTION, captionEl);
  }
  else
  {
   WnGuiBuilder.clearElement(wizardTableCloneTree, "WN_CAPTION_CONTAINER");
  }

  // set the font information in order to render the HintText
  WnWebUtils.setCaptionFormatInfo(page, ((WnHtml32Helper)factory).getInfo(page));

  ////////////////////////
  // hint text
  if ( null != page.getHintText() )
  {
   // Hint text uses the same colour key. The caption format info set just above is what the hint
   // is rendered with; with no hint, its container is cleared.
   WnHtmlFontElement captionEl = new WnHtmlFontElement(factory, element,  page.getHintText() );
   String s = WnWebUtils.colorBuilder.getColorString("WIZARD_PAGE_TEXT");
   captionEl.setColor(s);
   WnGuiBuilder.replaceElement(wizardTableCloneTree, "WN_HINT", captionEl);
  }
  else
  {
   WnGuiBuilder.clearElement(wizardTableCloneTree, "WN_HINT_CONTAINER");
  }

  ////////////////////////
  // children
  WnHtmlElement simpleContainer = new WnMetaCollectionElement(factory, element);
  // Only the selected page's content is built, and it replaces WN_CHILDREN wrapped in a collection
  // element.
  WnWebElement tmpNode = WnTagMediator.buildElement((CmDataElement) page, null);
  simpleContainer.add(tmpNode);
  WnGuiBuilder.replaceElement(wizardTableCloneTree, "WN_CHILDREN", simpleContainer);

  ////////////////////////
  // create buttons and cells
  // prev  
  WnMetaHtmlImageElement prevButton = new WnMetaHtmlImageElement(user, factory, element);

  // These two colours are shared by all action buttons, including help.
  final Color wizardActionTextColor =  WnWebUtils.colorBuilder.getColor("WIZARD_ACTIONS_TEXT");
  final Color wizardActionBgColor =  WnWebUtils.colorBuilder.getColor("WIZARD_ACTIONS_BGCOLOR");

  // Action commands: 0 previous, 1 next, 2 finish, 3 cancel. update stores the clicked one and
  // fireWizardEvents maps it to PREVIOUS, NEXT, COMPLETE or CANCEL.
  prevButton.setActionCommand(0);
  prevButton.setText(((CmUser)user).getString("com.ibm.webnav.ui.WnUiMRI","001"));
  prevButton.setTextAlignment(1);
  prevButton.setColor(wizardActionTextColor);
  prevButton.setBgColor(wizardActionBgColor);
  prevButton.setBorder(1);
  prevButton.setActionType( 1 );
  // Only the previous button gets special event handling.
  prevButton.setSpecialEventHandling( true );

  // next
  WnMetaHtmlImageElement nextButton = new WnMetaHtmlImageElement(user, factory, element);
  nextButton.setActionCommand(1);
  nextButton.setText(((CmUser)user).getString("com.ibm.webnav.ui.WnUiMRI","002"));
  nextButton.setTextAlignment(1);
  nextButton.setColor(wizardActionTextColor);
  nextButton.setBgColor(wizardActionBgColor);
  nextButton.setBorder(1);
  nextButton.setActionType(1);
  // Next is the default action unless the selected page is the last one, and Finish takes the
  // opposite value, so exactly one of the two is the default.
  nextButton.setDefaultAction( !bIsOnLastPage );

  // finish
  WnMetaHtmlImageElement finishButton = new WnMetaHtmlImageElement(user, factory, element);
  finishButton.setActionCommand(2);
  finishButton.setText(((CmUser)user).getString("com.ibm.webnav.ui.WnUiMRI","003"));
  finishButton.setTextAlignment(1);
  finishButton.setColor(wizardActionTextColor);
  finishButton.setBgColor(wizardActionBgColor);
  finishButton.setBorder(1);
  finishButton.setActionType(1);
  finishButton.setDefaultAction( bIsOnLastPage );

  // cancel
  WnMetaHtmlImageElement cancelButton = new WnMetaHtmlImageElement(user, factory, element);
  cancelButton.setActionCommand(3);
  cancelButton.setText(((CmUser)user).getString("com.ibm.webnav.ui.WnUiMRI","004"));
  cancelButton.setTextAlignment(1);
  cancelButton.setColor(wizardActionTextColor);
  cancelButton.setBgColor(wizardActionBgColor);
  cancelButton.setBorder(1);
  // Cancel uses action type 3, while previous, next and finish use 1.
  cancelButton.setActionType(3);

  // help, only when the user is not inside PS

  WnHtmlAnchorElement helpAnchor = null;
  WnMetaHtmlImageElement helpButton = null;

  // Help is built only outside PS. With server-side font support, the button sits inside an anchor
  // that opens the help URL with target _blank; otherwise the URL is set on the button itself.
  // Either way it does not submit the form.
  if (!user.isInsidePS())
  {
    helpButton = new WnMetaHtmlImageElement(user, factory, element);
    String tmpStr = ((CmUser)user).getString("com.ibm.webnav.html32.WnHtml32MRI","010");	
    helpButton.setText(tmpStr);
    helpButton.setTextAlignment(1);
    helpButton.setColor(wizardActionTextColor);
    helpButton.setBgColor(wizardActionBgColor);
    helpButton.setBorder(1);
    helpButton.setActionType(6);
    helpButton.setSubmitAction(false);

    helpAnchor = new WnHtmlAnchorElement( factory, element, "", "" );
    helpAnchor.setTarget("_blank");
    helpAnchor.setActionType(6);
    helpAnchor.setIsHelpAnchor(true);
    if ( user.hasServerSideFontSupport() )
    {
      helpAnchor.add(helpButton);
      helpAnchor.setHref(WnHtmlLegend.createHelpActionURL( element, true));
    }
    else
    {
      helpButton.setAnchor( WnHtmlLegend.createHelpActionURL( element, true ) );		
    }
  }


  // look at page...if its index is zero then disable back;
  // if it has the highest possible value disable next
  int nPageIndex = vPages.indexOf(page);
  // Index 0 disables Previous, the last index disables Next, and disabled buttons do not submit.
  // Example: with three pages and the second selected, both stay enabled; with a single page, both
  // are disabled.
  boolean bIsFirstPage = nPageIndex == 0        ? true : false;
  boolean bIsLastPage  = nPageIndex == vPages.size() - 1 ? true : false;

  if ( bIsFirstPage )
  {
   prevButton.setDisabled(true);
   prevButton.setSubmitAction(false);
  }
  if ( bIsLastPage )
  {
   nextButton.setDisabled( true );
   nextButton.setSubmitAction(false);
  }

  // create the cell to hold the actions
  WnHtmlTableCellElement actionCell = new WnHtmlTableCellElement(factory, element, "");
  // One non-wrapping cell holds Previous, Next, Finish, Cancel and, outside PS, Help, in that
  // order. Each button is followed by its own 3 by 16 blank image from media as a spacer.
  actionCell.setNowrap(true);

  // prev spacer
  WnMetaHtmlImageElement spacer1 = new WnMetaHtmlImageElement((WnUser) element.getUser(), factory, element );
  spacer1.setSubmitAction(false);
  spacer1.setImage( "WnBlank.gif" );
  spacer1.setBase("media");    
  spacer1.setUseGrid(false);
  spacer1.setHeight("16");
  spacer1.setWidth("3");    

  // add prev and prev spacer
  actionCell.add( prevButton );
  actionCell.add( spacer1 );

  // next spacer
  WnMetaHtmlImageElement spacer2 = new WnMetaHtmlImageElement((WnUser) element.getUser(), factory, element );
  spacer2.setSubmitAction(false);
  spacer2.setImage( "WnBlank.gif" );
  spacer2.setBase("media");    
  spacer2.setUseGrid(false);
  spacer2.setHeight("16");
  spacer2.setWidth("3");            

  // add next and next spacer
  actionCell.add( nextButton );
  actionCell.add( spacer2 );

  // finish spacer
  WnMetaHtmlImageElement spacer3 = new WnMetaHtmlImageElement((WnUser) element.getUser(), factory, element );
  spacer3.setSubmitAction(false);
  spacer3.setImage( "WnBlank.gif" );
  spacer3.setBase("media");    
  spacer3.setUseGrid(false);
  spacer3.setHeight("16");
  spacer3.setWidth("3");


  // add finish and finish spacer
  actionCell.add( finishButton );
  actionCell.add( spacer3 );

  // cancel spacer
  WnMetaHtmlImageElement spacer4 = new WnMetaHtmlImageElement((WnUser) element.getUser(), factory, element );
  spacer4.setSubmitAction(false);
  spacer4.setImage( "WnBlank.gif" );
  spacer4.setBase("media");    
  spacer4.setUseGrid(false);
  spacer4.setHeight("16");
  spacer4.setWidth("3");        

  // add cancel and cancel spacer
  actionCell.add( cancelButton );
  actionCell.add( spacer4 );

  // add the help action. only if user is not inside PS
  if (!user.isInsidePS())
  {
    // The help spacer is added only when help is shown. The same server-side font test as above
    // decides whether the anchor or the bare button goes into the cell.
    WnMetaHtmlImageElement spacer5 = new WnMetaHtmlImageElement((WnUser) element.getUser(), factory, element );
    spacer5.setSubmitAction(false);
    spacer5.setImage( "WnBlank.gif" );
    spacer5.setBase("media");    
    spacer5.setUseGrid(false);
    spacer5.setHeight("16");
    spacer5.setWidth("3");        

    // add help and help spacer
    if ( user.hasServerSideFontSupport() )
    {
      actionCell.add( helpAnchor );
    }
    else
    {
       actionCell.add( helpButton );
    }
    actionCell.add( spacer5 );
  }

  // replace the placeholder with the new actions
  WnGuiBuilder.replaceElement( wizardTableCloneTree, "WN_ACTIONS", actionCell );

}// end writeWizard

/**
 * Records the action command of an action element; always returns true.
 */
public boolean update(WnWebRenderer dataRenderer, CmDataElement dataElement, WnWebElement element, String value)
throws CmException {

  if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2,
                                        dataElement.getUser(), "\tWnDataGroupBean.update"+
                                        "  newValue=" + value);
  try {
   // Only elements of class type 291 are handled, as WnMetaHtmlImageElement; any other element is
   // ignored, and the method still returns true.
   if (291 == ((WnHtmlElement)element).getClassType())
   {
    WnGuiContext ctx = (WnGuiContext)dataRenderer.getGuiObject();
    final int actionCommand = ((WnMetaHtmlImageElement)element).getActionCommand();
    // An image with a negative action command goes to the superclass update. Otherwise the command
    // is stored in the GUI context for fireEvents, and nothing is stored when the renderer has no
    // context.
    if (actionCommand < 0)
    {
     super.update(dataRenderer, dataElement, element, value);
    }
    else
    {
     if (ctx != null) ctx.setActionCommand(actionCommand);
    }
   }
   // Any exception, including a failed cast, is rethrown wrapped in CmException.
   return true;
  } // end try
  catch (Exception e) { throw new CmException(e); }
 }

 /**
  * Fire events for data groups.
  */
 public boolean fireEvents(WnWebRenderer dataRenderer,
                           CmDataElement dataElement,
                           String pathName)
 throws CmException {

  if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2,
                                        dataElement.getUser(), "\tWnDataGroupBean.fireEvents");
  try {
   // A type 14 group with style 2 gets wizard handling, and with style 3 property sheet handling,
   // both only when a GUI context exists. Everything else, including a missing context, goes to
   // the superclass.
   WnGuiContext ctx = (WnGuiContext)dataRenderer.getGuiObject();
   if( ((CmElement)dataElement).isOfType(14) &&
     ((CmDataGroupElement)dataElement).getStyle() == 2 &&
     ctx != null )
   { fireWizardEvents(dataRenderer, dataElement, pathName); }
   else if( ((CmElement)dataElement).isOfType(14) &&
     ((CmDataGroupElement)dataElement).getStyle() == 3 &&
     ctx != null )
   { firePropertySheetEvents(dataRenderer, dataElement, pathName); }
   else
   { super.fireEvents(dataRenderer, dataElement, pathName); }
   return true;
  } // end try
  catch (Exception e) {
   // On any failure the state manager is told to rebuild its tree before the exception is wrapped
   // and rethrown.
   dataRenderer.getStateManager().setBTreeNeedsRebuilt(true);
   throw new CmException(e);
  }
 } // end fireEvents

 /**
  * Turns the command recorded by update into a wizard command and fires it on the renderer, unless
  * validation or storing sends the user back to a container first. fireEvents checks that the
  * context exists before calling this.
  */
 private void fireWizardEvents(WnWebRenderer dataRenderer, CmDataElement dataElement, String pathName)
 throws CmException, com.ibm.aui.DataException {
  WnGuiContext ctx = (WnGuiContext)dataRenderer.getGuiObject();
  // Stays CANCEL when the recorded command is none of 0 to 3.
  String sCommand = "CANCEL";
  boolean bStoreAll = false;

  Vector vPages = WnUtilities.getPages(dataElement);
  final int nValidPages = vPages.size();
  CmGroupElement page = null;

  boolean bFoundPage = false;
  // page stays null if no page is selected; the later steps allow for that.
  for(int nPage=0; nPage<nValidPages; ++nPage)
  {
   CmGroupElement candidate = (CmGroupElement)vPages.elementAt(nPage);
   if ( candidate.isSelected() )
   {
    page = candidate;
    bFoundPage = true;
    break;
   }   
  }

  // The command is read, then reset to 3, so the next request counts as cancel unless update
  // records another button.
  final int nActionCommand = ctx.getActionCommand();

  ctx.setActionCommand(3);

  switch(nActionCommand)
  {
    case 0:
    {
    sCommand = "PREVIOUS";
    break;
    }

    // Next validates only the selected page. If validateContainer returns a container, it is
    // displayed and no event fires, which keeps the wizard on the invalid page.
    case 1:
    {
    sCommand = "NEXT";
    bStoreAll = true;
    // show the current page again if it is not valid
    if ( bFoundPage )
    {
     CmDataElement container = WnUtilities.validateContainer(page);
     if(container != null)
     {
      try { dataRenderer.getStateManager().display(container); }
      catch (Exception e) { throw new CmException(e); }
      return;
     }
    }
    break;
    }

    // Finish validates each page in order and stops at the first one that returns a container,
    // displaying it with no event fired.
    case 2:
    {
    sCommand = "COMPLETE";
    bStoreAll = true;
    // all pages are validated based on what is in their containers
    Vector vPages2 = WnUtilities.getPages(dataElement);
    final int nValidPages2 = vPages2.size();
    CmDataElement container = null;
    for(int i=0; i<nValidPages2; ++i)
    {
     container = WnUtilities.validateContainer((CmDataElement)vPages2.elementAt(i));
     if(container != null)
     {
      try { dataRenderer.getStateManager().display(container); }
      catch (Exception e) { throw new CmException(e); }
      return;
     } 
    }
    break;
    }

    case 3:
    {
    sCommand = "CANCEL";
    break;
    }
  } // end switch

  if ( null != sCommand )
  {
   // The tree is flagged for rebuild before any store, so it is rebuilt whether the event fires or
   // the user is sent back.
   dataRenderer.getStateManager().setBTreeNeedsRebuilt(true);

   // check whether the page wants to be notified on completion
   boolean bNotifyComplete = false;
   // Without a selected page there is no completion notification.
   if (page != null)
   {
    bNotifyComplete = page.isNotifyComplete();
   }

   // Next and Finish store all values quietly. A non-null result is the element with the error; it
   // is displayed and handling ends.
   if (bStoreAll) {
    CmDataElement tmp = dataRenderer.storeAllValues(true); // quiet
    // If there was an error, go back to that place
    if (tmp != null)
    {
     try { dataRenderer.getStateManager().display(tmp); }
     catch (Exception e) { throw new CmException(e); }
     return;
    }
   }

   // A page that asks for notification has its container values stored, and if that succeeds a
   // data completed event with its initial binding fires before the action event. This runs for
   // every command, including PREVIOUS and CANCEL.
   if (bNotifyComplete)
   {
    CmDataElement tmp = dataRenderer.storeContainerValues((CmDataElement)page);
    // If there was an error, go back to that place
    if (tmp != null)
    {
     try { dataRenderer.getStateManager().display(tmp); }
     catch (Exception e) { throw new CmException(e); }
     return;
    }
    dataRenderer.fireDataCompletedEvent(new RendererDataEvent(dataRenderer,
                                                              (CmElement)page,
                                                              ((CmAliasableDataElement)page).getInitialBinding(),
                                                              null));
   }
   // The action event carries the command string and the selected page, which may be null.
   dataRenderer.fireActionPerformedEvent(new RendererActionEvent(dataRenderer, dataElement,
                                                                 null, sCommand,
                                                                 (CmElement)page));
  } // end if
 }// end fire

 /**
  * Property sheet events
  */
 private void firePropertySheetEvents(WnWebRenderer dataRenderer, CmDataElement dataElement, String pathName)
 throws CmException, com.ibm.aui.DataException {
  // Only command 4 completes the sheet; any other recorded value fires CANCEL. The context is
  // reset to 3 right after it is read.
  WnGuiContext ctx = (WnGuiContext)dataRenderer.getGuiObject();
  boolean bStoreAll = false;
  String sCommand = "CANCEL";
  if ( ctx.getActionCommand() == 4 )
  {
   sCommand = "COMPLETE";
   bStoreAll = true;
  }
  ctx.setActionCommand(3);

  // find the selected page
  Vector vPages = WnUtilities.getPages(dataElement);
  final int nValidPages = vPages.size();
  CmGroupElement page = null;
  // The selected page is found only to attach it to the events; null when none is selected.
  for(int nPage=0; nPage<nValidPages; ++nPage)
  {
   CmGroupElement candidate = (CmGroupElement)vPages.elementAt(nPage);
   if ( candidate.isSelected() )
   {
    page = candidate;
    break;
   }   
  }

  // The tree is flagged for rebuild on every path, before validation or storing.
  dataRenderer.getStateManager().setBTreeNeedsRebuilt(true);

  // On COMPLETE, every page is validated first and then all values are stored; the first failure
  // is displayed and no event fires. The completion event fires only here, only on COMPLETE, and
  // without a separate container store.
  if (bStoreAll) {
   final int nValidPages2 = vPages.size();
   for(int i=0; i<nValidPages2; ++i)
   {
    CmDataElement container = WnUtilities.validateContainer((CmDataElement)vPages.elementAt(i));
    if(container != null)   {
     try { dataRenderer.getStateManager().display(container); }
     catch (Exception e) { throw new CmException(e); }
     return;
    }
   }

   CmDataElement tmp = dataRenderer.storeAllValues(true);
   if (tmp != null)
   {
    try { dataRenderer.getStateManager().display(tmp); }
    catch (Exception e) { throw new CmException(e); }
    return;
   }

   if (page != null && page.isNotifyComplete())
   {
    dataRenderer.fireDataCompletedEvent(new RendererDataEvent(dataRenderer,
                                                              (CmElement)page,
                                                              ((CmAliasableDataElement)page).getInitialBinding(),
                                                              null));
   }
  } // end if
  // Fires for CANCEL and for a COMPLETE that passed validation and storing.
  dataRenderer.fireActionPerformedEvent(new RendererActionEvent(dataRenderer, dataElement,
                                                                null, sCommand,
                                                                (CmElement)page));
 }// end fire   

 /**
  * Do the header row. This area is customized differently in LDAP.
  */
 public WnWebElement buildHeaderRow(CmDataElement element, WnWebHelper factory) {


  // Application mode 1 selects the LDAP header variant; every other mode uses the regular one.
  boolean ldap = false;
  WnWebElement menubarNode = null;

  //	 Check for ldap mode
  int appMode = WnUtilities.getApplicationMode();

  if (appMode == 1) ldap = true;


  // Creation
  String captionString = element.getCaptionTextInHTML();
  // A null or empty caption becomes an empty string, so the caption markup is always built from a
  // string.
  if ((null == captionString) || (0 == captionString.length())) captionString = "";

  WnHtmlGenericRootElement guiTable;
  final WnUser user = (WnUser)element.getUser();

  WnHtmlGenericRootElement headerTableCloneTree;
  // The builder's tree holds both header variants. The one needed is taken out with
  // duplicateElement, and the rest of the method edits that result.
  WnHeaderGuiBuilder headerBuilder = (WnHeaderGuiBuilder)WnHeaderGuiBuilder.createBuilder(user);

  headerTableCloneTree = headerBuilder.getCloneTree();

  if ( ldap )
  {
    // LDAP: the title bar is cleared and the caption is shown in STRONG, coloured by
    // LDAP_DATAGROUP_CAPTION_TEXT, with class ldapbanner.
    guiTable = WnGuiBuilder.duplicateElement(headerTableCloneTree, "WN_LDAP_HEADER");
    //border around caption
    WnGuiBuilder.clearElement(guiTable, "WN_TITLE_BAR");

    WnHtmlFontElement captionEl = new WnHtmlFontElement(factory, element, "<STRONG>" + captionString + "</STRONG>");
    String s = WnWebUtils.colorBuilder.getColorString("LDAP_DATAGROUP_CAPTION_TEXT");
    captionEl.setColor(s);

    captionEl.setCssClass("ldapbanner");
    WnGuiBuilder.replaceElement(guiTable, WnGuiBuilder.WN_CAPTION, (WnHtmlElement)captionEl);
  }
  else
  {
    // Regular header: the caption gets the banner class and the DATAGROUP_CAPTION_TEXT colour,
    // unless the user is inside PS.
    guiTable = WnGuiBuilder.duplicateElement(headerTableCloneTree, "WN_REGULAR_HEADER");

    // Inside PS, the title bar is cleared and no caption element is placed.
    if (user.isInsidePS())
    {
      //clear out the title bar if the frame is expanded
      WnGuiBuilder.clearElement(guiTable, "WN_TITLE_BAR");
    }
    else
    {
      WnHtmlFontElement captionEl = new WnHtmlFontElement(factory, element, "<strong>" + captionString + "</strong>");
      String s = WnWebUtils.colorBuilder.getColorString("DATAGROUP_CAPTION_TEXT");
      captionEl.setColor(s);
      captionEl.setCssClass("banner");
      WnGuiBuilder.replaceElement(guiTable, WnGuiBuilder.WN_CAPTION, (WnHtmlElement)captionEl);
    }
  }

  // remove the status bar
  // The statusbar is what displays validation errors.
  WnGuiBuilder.clearElement(guiTable, "WN_STATUSBAR");

  // top row
  // Actions, etc.
  final WnHtmlTableCellElement actionCell =
  new WnHtmlTableCellElement(factory, element, "");
  // The right-aligned action cell starts with a vertical bar separator coloured by
  // DATAGROUP_ACTION_SEPERATOR. It is used only when there are several menus.
  actionCell.setHalign("right");
  actionCell.setValign("middle");
  actionCell.setNowrap(true);

  // create separator
  WnHtmlFontElement font = new WnHtmlFontElement(factory, element, "|&nbsp;");
  String fontColor = WnWebUtils.colorBuilder.getColorString("DATAGROUP_ACTION_SEPERATOR");
  font.setColor(fontColor);
  actionCell.add(font);

  // another space
  WnHtmlFontElement spacerFont = new WnHtmlFontElement(factory, element, "&nbsp;");

  // create menus, one menu per actiongroup
  CmActionGroupElement [] actionGroups = ((CmDataGroupElement)element).getActionGroups();

  // With no action groups, or a null array, both menubar placeholders are removed and no menu is
  // built.
  if (actionGroups==null || actionGroups.length==0)
  {
    // remove references
    WnGuiBuilder.clearElement(guiTable, "WN_MENUBAR");
    WnGuiBuilder.clearElement(guiTable, "WN_MENUBAR_CONTAINER");
  }
  else
  {
    // Counts groups that are not toolbars. More than one gives a drop-down of groups with a Go
    // button; exactly one puts its menubar node in directly.
    int count=0;
    for (int i=0; i<actionGroups.length; ++i)
    {
      // skip toolbars
      if (WnWebUtils.isToolbar(actionGroups[i]) ) continue;
      ++count;
    }

    // Single-row, single-choice select that reacts on change.
    WnHtmlSelectElement actionMenu =
    new WnHtmlSelectElement(factory, element,
                            1, false);
    actionMenu.setOnChange(true);

    for (int i=0; i<actionGroups.length; ++i)
    {
      // Toolbars are logged and skipped in both loops, so they never reach the menu.
      if (WnWebUtils.isToolbar(actionGroups[i]) )
      {
        if (UtTrace.isInformationTraceEnabled()) WnDebug.wnLog(1, user, 
                                                               "WnDatagroupBean.create: Toolbar not supported in HTML Renderer.");
        continue;

      }
      if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2,
                                                            element.getUser(), "WnDatagroupBean.create: Creating the menubar");
      // build the menubar element
      if (((CmAliasableDataElement)actionGroups[i]).isOfType(22)) {
       // The menubar node is built from a type 22 group and keeps its value across iterations.
       // With exactly one non-toolbar group, it fills WN_MENUBAR in a duplicate of the menubar
       // container.
       menubarNode = WnTagMediator.buildElement(actionGroups[i], null);
      }

      // toolbars are ignored; only build the option menu for the
      // rest of the actionbars
      if ( count > 1 )
      {
        // With several groups, each group's select from its info record is added to the menu.
        actionMenu.add(((WnHtml32Helper)this).getInfo(actionGroups[i]).select);
      }
      else
      {
        final WnHtmlGenericRootElement guiTable2 =
        WnGuiBuilder.duplicateElement(guiTable, "WN_MENUBAR_CONTAINER");
        WnGuiBuilder.replaceElement(guiTable2, "WN_MENUBAR", (WnHtmlElement)menubarNode);
      }
    } // end for

    // Layout: the action cell, then a cell holding a one-row table with the menu and a Go button
    // followed by a space. The menu and button are stored in the element's info record. Example:
    // three non-toolbar groups give a select with three entries plus Go.
    if ( count > 1 )
    {	
      // set the menu in a table to make it visible in the screen

      final WnHtmlElement simpleContainer = new WnMetaCollectionElement(factory, element);

      simpleContainer.add(actionCell);

      WnHtmlElement col = new WnHtmlTableCellElement(factory, element, "");
      simpleContainer.add(col);

      WnHtmlElement locTable = new WnHtmlTableElement(factory, element, "");
      col.add(locTable);

      WnHtmlElement locRow = new WnHtmlTableRowElement(factory, element);
      locTable.add(locRow);

      WnHtmlTableCellElement locCell = new WnHtmlTableCellElement(factory, element, "");
      locCell.setNowrap(true);
      locCell.setValign("middle"); 
      locRow.add(locCell);

      locCell.add(actionMenu);

      locCell = new WnHtmlTableCellElement(factory, element, "");
      locCell.setNowrap(true);
      locCell.setValign("middle"); 
      locRow.add(locCell);

      final WnHtmlGoButton goButton = new WnHtmlGoButton(user, factory, element);

      locCell.add(goButton);
      locCell.add(spacerFont);
      
      ((WnHtml32Helper)this).getInfo(element).select = actionMenu; 
      ((WnHtml32Helper)this).getInfo(element).goB = goButton;         

      // replace in the header placeholder
      WnGuiBuilder.replaceElement( WnGuiBuilder.duplicateElement(guiTable, "WN_MENUBAR_CONTAINER"),
                                   "WN_MENUBAR", (WnHtmlElement)simpleContainer );
    } // end if 

    // remove references
    WnGuiBuilder.clearElement(guiTable, "WN_MENUBAR");
    // Both placeholders are cleared whichever branch ran, after any duplicates have been filled.
    WnGuiBuilder.clearElement(guiTable, "WN_MENUBAR_CONTAINER");
  
  } // end else


  // add user defined actions  
  WnGuiBuilder.replaceElement( WnGuiBuilder.duplicateElement(guiTable, "WN_CONSOLE_ACTION_CONTAINER"),
                               "WN_CONSOLE_ACTION", WnWebUtils.createConsoleActions(element, factory,user) );  
  
  // remove references
  WnGuiBuilder.clearElement(guiTable, "WN_CONSOLE_ACTION");
  // Console actions fill a duplicate of WN_CONSOLE_ACTION_CONTAINER, then the original
  // placeholders are cleared the same way as the menubar ones.
  WnGuiBuilder.clearElement(guiTable, "WN_CONSOLE_ACTION_CONTAINER");

  // Returns the edited header variant, which create adds straight to the form.
  return guiTable;
 }// end header
 
}
