/*
 * Lays out choice elements by handing each one to the layout bridge held in its descriptor, and
 * offers public helpers for choice rendering. One helper wraps a caption with a context menu, and
 * another places a selection component beside a caption or in front of a body. A third sets the
 * selection component's click handler and builds a head script listing the UI ids and group names
 * the click should change. It also records those ids on the parent element's DrChoiceCreator, so
 * the creator and the script see the same set of ids.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLayout;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.skin.AStyleInfo;

import java.util.Vector;

/**
 * Layout class for CmChoiceElement type nodes.
 * See addContextMenuToCaption for the context menu handling. 
 * setDisableString implements the choice element selection mechanism.
 */

public class DrChoiceLayout extends DrGroupLayout
{
  /**
   * Prefix for every log message written by this class.
   */
  private static String CLAS = "DrChoiceLayout";
  private static boolean DEBUG = false;
  public static final String COPYRIGHT = "(C) Copyright Example Vendor 2000-2002";
 
  public DrChoiceLayout(){}
  
  public void layout(CmDataElement dataElement, DrRenderer renderer) {
    CmChoiceElement element = null;
    // Only CmChoiceElement nodes are laid out; any other node is logged at level 4 and the method
    // returns without building anything.
    if(dataElement != null && dataElement instanceof CmChoiceElement){
      element = (CmChoiceElement)dataElement;
    }else{
      DrLog.log(4, renderer.getUser(),
                CLAS + ".layout: "
                + "Cannot layout non-choice element node " + dataElement + " Name:" + ((CmElement)dataElement).getName()
                + " Tag:" + ((CmElement)dataElement).getTagName());
      return;
    }
    DrDescriptor desc =  DrUtilities.getDescriptor(element);
    if(desc != null && desc.lBridge != null){
      // The descriptor's lBridge must implement IDrChoiceLBridge, or this cast throws
      // ClassCastException; the bridge builds the layout and is given this instance to build into.
      IDrChoiceLBridge bridge = (IDrChoiceLBridge)desc.lBridge;
      bridge.createLayout(this, element, renderer);
    }else{
      DrLog.log(4, renderer.getUser(),
                CLAS + ".layout: " + "Invalid/Null Descriptor/Bridge for node " + element
                + " Name:" + element.getName() + " Tag:" + element.getTagName()
                + ". Cannot layout this element");
      return;
    }        
    return;
  }
  
  /**
   * addContextMenuToCaption - adds a context menu to the 
   * caption if both are not null and makes the result the caption layout.
   * Returns true if the context menu was added.
   */
  public boolean addContextMenuToCaption(WComponent caption, WComponent contextMenu) {
    boolean contextMenuAdded = false;
    if(caption != null) {
      // The wrapper box is only installed as the caption layout when a context menu is present;
      // otherwise it is discarded and false is returned.
      WBoxLayout outerLayout = new WBoxLayout();
      outerLayout.setWidth("0");
      if(contextMenu != null) {
        if(caption.isOfType(WTitledLayout.WTITLEDLAYOUT_TYPE)) {
          // arrange the components vertically with the Context Menu first
          // right-aligned and then the normal text that could have been
          // the original caption left-aligned.
          WTitledLayout titledLay = (WTitledLayout)caption;
          outerLayout.setVertical();
          outerLayout.add(contextMenu);
          outerLayout.setAlignment(contextMenu, "topright");
          // remove(i--) pulls the index back, so each pass takes the current first child. For
          // example, with two children, i stays at 0 and the count drops from 2 to 1 to 0, moving
          // both children in their original order. Each child is added to the box before it is
          // removed from the titled layout.
          for(int i=0;i<titledLay.getChildComponentCount();i++) {
            outerLayout.add(titledLay.getChildComponent(i));
            outerLayout.setAlignment(titledLay.getChildComponent(i), "left");
            titledLay.remove(i--);
          }
          // After the loop the titled layout holds only the box, so its old children now sit below
          // the right-aligned context menu.
          titledLay.add(outerLayout);
          this.setCaptionLayout(titledLay);
        }else{
          // arrange the components horizontally on the top with the 
          // original caption left-aligned and the context menu next to
          // it.
          outerLayout.setHorizontal();
          outerLayout.add(caption);
          outerLayout.setAlignment(caption, "topleft");
          outerLayout.add(contextMenu);
          outerLayout.setAlignment(contextMenu, "topright");
          this.setCaptionLayout(outerLayout);
        }
        contextMenuAdded = true;
      }
    }
    return contextMenuAdded;
  }
  
  /**
   * Implements the choice element selection mechanism.
   * Registers the processClick handler on the selection component and
   * returns a head markup script listing the element and group ids to
   * change, or null if there are none.
   */
  public WHeadMarkup setDisableString(WContainer markupContainer, AWInputComponent component, CmDataElement element, String disable)
  {
    StringBuffer toBufHdr = new StringBuffer();
    StringBuffer fromBufHdr = new StringBuffer();
    // The two body buffers build script lines such as elementsToChange['c1'] = new Array(' and
    // groupsToChange['c1'] = new Array('. Here c1 stands for the selection component's id, which
    // keys both arrays.
    StringBuffer toBufBdy = new StringBuffer("elementsToChange['");
    toBufBdy.append(component.getID()).append("'] = new Array('");
    StringBuffer fromBufBdy = new StringBuffer("groupsToChange['");
    fromBufBdy.append(component.getID()).append("'] = new Array('");
    boolean hasGrp = false;
    boolean hasElm = false;
    WHeadMarkup hdr = null;
    DrChoiceCreator choiceCreator = null;
  
    // Only when the parent element is of type 16 is its creator fetched and cast to
    // DrChoiceCreator; otherwise no ids are recorded and no element ids reach the script.
    if(((CmElement)element).getParentElement().isOfType(16))
    {
      choiceCreator = (DrChoiceCreator)DrUtilities.getCreator((CmChoiceElement)((CmElement)element).getParentElement());
    }   
    
    if(choiceCreator != null){
      choiceCreator.addSelectionElementToChange(component.getID());
    }  
    DrUtilities.getDescriptor(element);
    DrCreator creator = DrUtilities.getCreator(element);
    
    // A type 200 element contributes the UI ids found in its node layout and in its creator's body
    // component. A type 15 element contributes only its group name.
    if(((CmElement)element).isOfType(200)){
      WComponent bodyComp = creator.getBodyComponent();
      if(bodyComp != null) {
        WComponent nodeLayout = DrUtilities.getLayout(element).getLayout();
        if(nodeLayout.isOfType(WContainer.WCONTAINER_TYPE)){
          Vector containedElementIds = new Vector();
          DrUtilities.getAllComponentIdsInLayout((WContainer)nodeLayout, containedElementIds, component.getID());
          if((containedElementIds != null) && (choiceCreator != null)){
            for(int i = 0; i < containedElementIds.size(); i++) {
              String uiId = ((String)containedElementIds.elementAt(i)).trim();
              choiceCreator.addActualElementToChange(uiId);
              // This check skips ids already listed. It also skips an id equal to the selection
              // component's own id, because the prefix already contains it quoted as ['c1']. The
              // creator, however, receives every id, including repeats.
              if(toBufBdy.toString().indexOf("'" + uiId + "'") == -1 ){
                toBufBdy.append(uiId).append("','");
                hasElm = true;
              }
            }
          }
        }
        if(bodyComp.isOfType(WContainer.WCONTAINER_TYPE)){
          Vector containedElementIds = new Vector();
          DrUtilities.getAllComponentIdsInLayout((WContainer)bodyComp, containedElementIds, component.getID());
          if((containedElementIds != null) && (choiceCreator != null)){
            for(int i = 0; i < containedElementIds.size(); i++) {
              String uiId = ((String)containedElementIds.elementAt(i)).trim();
              choiceCreator.addActualElementToChange(uiId);
              if(toBufBdy.toString().indexOf("'" + uiId + "'") == -1 ){
                toBufBdy.append(uiId).append("','");
                hasElm = true;
              }
            }
          }
        }
        // The body component's own id is registered with the creator but never written into the
        // script.
        if(choiceCreator != null)
          choiceCreator.addActualElementToChange(bodyComp.getID());
      }
    }else if(((CmElement)element).isOfType(15)){
      // A type 15 element must have a DrGroupLayout as its layout. Its markup component, if any,
      // is added to the caller's container so that it is rendered.
      DrGroupLayout grplay = (DrGroupLayout)DrUtilities.getLayout(element);
      hasGrp = true;
      fromBufBdy.append(grplay.getGroupName()).append("'");
      if(grplay.getMarkupComponent() != null){
        markupContainer.add(grplay.getMarkupComponent());
      }
    }
    toBufHdr.append(toBufBdy);
    fromBufHdr.append(fromBufBdy);
    if(hasGrp){
      fromBufHdr.append(");");
    }else{
      // With no group, the group line is emptied so the script carries only the element line.
      fromBufHdr.setLength(0);
    }
    
    if(hasElm){
      // drop the trailing ",'" left by the last appended id
      toBufHdr.setLength(toBufHdr.length()-2);
      toBufHdr.append(");");
    }else{
      toBufHdr.setLength(0);
    }
     
    String doProcessClickString = "true";
    if(component.isOfType(WCheckBox.WCHECKBOX_TYPE)){
      // Checkboxes pass false as the third processClick argument; every other component type
      // passes true.
      doProcessClickString = "false";
    }
    
    StringBuffer processClick = new StringBuffer();   
    // Any existing onClick is kept in front, unchanged and with no separator added. For example,
    // foo(); becomes foo();processClick('c1', 'd',true); where d is the disable value.
    if(component.getOnClick() != null)
      processClick.append(component.getOnClick());
  
    processClick.append("processClick('").append(component.getID()).append("', ");
    processClick.append("'").append(disable).append("'");
    processClick.append(",").append(doProcessClickString);
    processClick.append(");");
    component.setOnClick(processClick.toString());
    
    // When neither element ids nor a group were found, no head markup is built and null is
    // returned. The onClick handler above is set in every case.
    if(hasElm || hasGrp){
      hdr = new WHeadMarkup();
      StringBuffer javaScript = new StringBuffer();
      javaScript.append("<script>").append(toBufHdr).append(fromBufHdr).append("</script>");
      ((AWMarkup)hdr).setMarkup(javaScript.toString(), new RendererInfo(RendererInfo.HTML_ALL));
    }
    return hdr;
  }

  /**
   * Sets white-space to nowrap for the wclTextComponent style class on the given component's style
   * info, then stores that style info back on the component.
   */
  private void setStyleProperties(WComponent component, DrRenderer renderer) {
    AStyleInfo si = DrUtilities.getStyleInfo(component, renderer);
    si.setStyleValue("wclTextComponent", "white-space", "nowrap");
    component.setStyleInfo(si);
  }
  
  /**
   * Places the selection component next to the element's caption, or in
   * front of its body when no separate caption is needed.
   */
  public void associateSelectComponent(CmDataElement element, WComponent selectComp, DrRenderer renderer) {
    DrLog.log(6,
              renderer.getUser(),
              CLAS + ".associateSelectComponent: Associating " + ((CmElement)element).getName() +
              " with selection component " + selectComp);
    
    DrLayout layout = DrUtilities.getLayout(element);
    if(layout == null) {
      DrLog.log(4, renderer.getUser(), 
                CLAS + ".associateSelectComponent: " +
                "Layout created for node " + ((CmElement)element).getName() + " passed in is null");
      return;
    }
    try {
      // Create the BoxLayout to contain the components 
      WBoxLayout localLayout = new WBoxLayout();
      localLayout.setHorizontal();
      localLayout.setWidth(null);
     
      // When a separate caption is needed, the selection component joins the caption. Otherwise it
      // is placed in front of the whole node layout.
      if (DrUtilities.isSeperateCaptionNeeded(element)) {
        // if there is a caption element, add both selection component and caption 
        // to box layout, which will be used as the new caption layout
        if(element.getCaptionElement() != null) {
          WComponent captionComp = layout.getCaptionLayout();
          // In the caption path either component may be null and is then left out. The new box
          // replaces the caption layout even if both components are null.
          if(selectComp != null) {
            localLayout.add(selectComp);
            localLayout.setAlignment(selectComp, "topleft");
          }
          if(captionComp != null) {
            // The caption is set to nowrap so that its text stays on one line next to the
            // selection component.
            setStyleProperties(captionComp, renderer);
            localLayout.add(captionComp);
            localLayout.setAlignment(captionComp, "topleft");
          }
          layout.setCaptionLayout(localLayout);
          DrLog.log(5, 
                    renderer.getUser(),
                    CLAS + ".associateSelectComponent: " +
                    "Updated caption layout with the select component");
        } else {
          // Without a caption element, the layout is left unchanged and the case is only logged.
          DrLog.log(4,
                    renderer.getUser(),
                    CLAS + ".associateSelectComponent: " +
                    "No caption element avaible for " + ((CmElement)element).getName());
        }
      } else {
        // get the layout for the node, and arrange it in a horizontal 
        // box layout, with the selection component placed as the first element
        WComponent nodeLayout = layout.getLayout();
        // In the body path the selection component is added without a null check, and the box
        // replaces the element's whole layout.
        localLayout.add(selectComp);
        localLayout.add(nodeLayout);
        localLayout.setAlignment(selectComp, "topleft");
        localLayout.setAlignment(nodeLayout, "topleft");
        layout.setLayout(localLayout);
        DrLog.log(5, 
                  renderer.getUser(),
                  CLAS + ".associateSelectComponent: " +
                  "Compositing body with selection component");
      }
    } catch (Exception e) {
      DrLog.log(5, renderer.getUser(), 
          CLAS + ".associateSelectComponent: " 
          + "Cannot associate selection component for current choice child: "
          + ((CmElement)element).getName() + " due to " + e);
      renderer.queueListenerException(e);
    }
    return;
  }
}
