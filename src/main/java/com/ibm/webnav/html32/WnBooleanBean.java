/*
 * Renders a boolean data element as HTML in one of three forms, chosen by its state. An editable,
 * enabled element whose renderer reports isAncestorOfWhen becomes a submitting true or false image
 * built by writeMeta. Any other editable, enabled element becomes a checkbox, wrapped in a
 * checkbox group unless its choice parent uses selection policy 2. A read-only or disabled element
 * becomes a non-submitting image. Each form gets a caption label and a help legend and is placed
 * into a cloned datatype template, which is finished, enclosed and linked back to the element as
 * its HTML target.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

public class WnBooleanBean extends WnHtml32Helper {

//************************************************************************
//* C L A S S   A T T R I B U T E S                                      *
//************************************************************************
   private static final String TRUE_ICON    = "media/WnTrue.gif";
   private static final String FALSE_ICON   = "media/WnFalse.gif";
   /**
    * These constants serve twice: they are compared case-insensitively against the element's
    * value, and they are the resource keys for the image alt text.
    */
   private static final String TRUE         = "TRUE";
   private static final String FALSE        = "FALSE";

//************************************************************************
//* O B J E C T   M E T H O D S                                          *
//************************************************************************
   public WnWebElement create(CmDataElement tag, WnWebHelper helper) {
      WnWebElement result = null;
      WnWebElement cb = null;
      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, tag.getUser(), "	WnBooleanBean::create");
      }
      
      CmBooleanElement t;
      // A failed cast is caught, and the method returns a stub element built from the tag's name
      // instead of throwing.
      try {
         t = (CmBooleanElement)tag;
      }
      catch (Exception e) {
         if (UtTrace.isWarningTraceEnabled())
            WnDebug.wnLog(4, tag.getUser(), 
               "I could not cast tag " + tag.getType() + " to " + this.getClass(), e);
         return new WnHtmlStubElement(helper,tag,tag.getTagName(),tag.getName());
      }          
      
      // A hidden element is still rendered under a parent of type 19; otherwise it yields an empty
      // element.
      if ((false==t.isShown()) &&
         !t.getParentElement().isOfType(19))  { 
         return new WnHtmlEmptyElement();
      }
      
      
      WnContextInfo info = getInfo(t);
      t.setUserObject(info);
      setIndent(t, info);
      
      if (info.isThisAHiddenCell) {
         return new WnHtmlEmptyElement();
      }
      
      String value = null;
      boolean isSelected = false;
      value = t.getValue();
      // A null value leaves the element unchecked, and "true" in any case checks it; any other
      // value, such as "yes", is only logged and also leaves it unchecked.
      if (null != value) {
         if (value.equalsIgnoreCase(TRUE)) isSelected = true;
         else if (value.equalsIgnoreCase(FALSE)) isSelected = false;
         else {
            if (UtTrace.isWarningTraceEnabled())
               WnDebug.wnLog(4, t.getUser(), 
                  t.getTagName() + "." + t.getName() +  
                  " has an incorrect value '"+value+"'.  It must be '"
                  + TRUE+"' or '"+FALSE+"'.");
         }
      }

      WnWebElement stateNode = null;
      String caption = null;
      
      caption = t.getCaptionText();
      if (null == caption) {
        caption = t.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");
      }

      WnDataTypeGuiBuilder build = (WnDataTypeGuiBuilder)WnDataTypeGuiBuilder.createBuilder((WnUser)tag.getUser());
      WnHtmlGenericRootElement treeVersion = build.getCloneTree();
      WnHtmlGenericRootElement templateRoot = WnWebUtils.getDataTypeTempleteTag(build, treeVersion, t);

      new WnMetaCollectionElement(helper, t);

      // The renderer null check applies only to this first branch, so an editable, enabled element
      // without a renderer falls through to the plain checkbox branch.
      if (!t.isReadOnly() && t.isEnabled()
          && t.getRenderer()!=null
          && ((WnWebRenderer)t.getRenderer()).isAncestorOfWhen(t)) {
         stateNode = writeMeta(true, helper, t, isSelected, templateRoot, build);

      } else if (!t.isReadOnly() && t.isEnabled()) {
         WnHtmlElement checkboxGroup = 
            new WnHtmlCheckboxGroupElement(helper, t); 
         WnHtmlElement cblook;


         cblook = new WnMetaCollectionElement(helper, t); 

         // The checkbox is named after the element, and its checked state comes from the parsed
         // value, not from isSelected.
         cb = new WnHtmlCheckboxElement(helper, t, t.getName(), isSelected);

         // add the tooltip information
         cb.setTooltip(t.getHintText());

         boolean parentIsTraditionalChoice = false;
         // The choice is searched for first in the parent and then in the grandparent; if neither
         // is of type 16, parentOfChoice stays null and the group wrapper is used.
         if (WnWebUtils.isPartOfChoice(t)) {
            CmListElement parentOfChoice = null;
            CmElement tmp = (CmDataElement)t.getParentElement();
            if (tmp.isOfType(16))
               parentOfChoice = (CmChoiceElement)tmp;
            else {
               tmp = (CmDataElement)tmp.getParentElement();
               if (tmp.isOfType(16))
                  parentOfChoice = (CmChoiceElement)tmp;
            }
            if ((parentOfChoice!=null)&& 
                (parentOfChoice.getSelectionPolicy()==2)) 
               parentIsTraditionalChoice = true;
         };
         // Inside a choice with selection policy 2 the checkbox goes straight into the collection;
         // everywhere else it is nested in the checkbox group.
         if (parentIsTraditionalChoice==true) 
            cblook.add(cb);
         else {
            cblook.add(checkboxGroup);
            checkboxGroup.add(cb);
         }


         caption = WnWebUtils.deNull(caption);
         WnWebElement caption_text_element = new WnHtmlFontElement(helper, t, caption);
         caption_text_element.setTooltip(t.getHintText());

         WnHtmlLabelElement linkedCaption = new WnHtmlLabelElement(helper, t);

         linkedCaption.add(caption_text_element);

         cblook.add(linkedCaption);

         ((WnHtmlCheckboxElement)cb).addLabel(linkedCaption);

         WnHtmlLegend.legendHelp(t, cblook, helper);


         if (templateRoot.getName().equals("WN_ROW_DATATYPE"))
            WnGuiBuilder.replaceElement(templateRoot, "WN_VALUE", cblook);
         else WnGuiBuilder.replaceElement(templateRoot, WnGuiBuilder.WN_CAPTION, cblook);
         // The state node is the checkbox itself, not its collection, so the name set below lands
         // on the input.
         stateNode = cb;
      } else {
         stateNode = writeMeta(false, helper, t, isSelected, templateRoot, build);
      }

      // Every branch leaves stateNode non-null, because writeMeta always returns a newly built
      // image.
      stateNode.setName(t.getName());

      // check to see if we really needed this extra columns (for vertical                
      // label and check box next to each other)                                       
      //
      if (t.getParentElement().isOfType(16)
           && ((CmChoiceElement)t.getParentElement()).
               getIntStyleProperty("ROWS",-1) != -1) {                               
           // ROWS defaults to -1 when unset, so any explicit value, for example 2, removes the
           // indent caption container.
           WnGuiBuilder.clearElement(templateRoot,                                   
                     "WN_INDENT_CAP_CONTAINER");                                     
      }                                                                              

      boolean selected = false;
      // The template's selection flag comes from the element's own isSelected, independent of the
      // parsed true/false value.
      if (t.isSelected()) selected = true;
      boolean onLine = false;

      WnWebUtils.finishingDataTypeTemplete(build, templateRoot, t, helper, selected, onLine, null);


      result = WnWebUtils.enclose(treeVersion,  t, helper, t.isSelected());
      // clear the context info
      WnGuiBuilder.clearElement(treeVersion, "WN_ROW_DATATYPE");
      WnGuiBuilder.clearElement(treeVersion, "WN_TOP_DATATYPE");
      WnGuiBuilder.clearElement(treeVersion, "WN_LEFT_DATATYPE");

      if (UtTrace.isWarningTraceEnabled() && null==result) {
         WnDebug.wnLog(4, tag.getUser(), "WnBooleanBean::create is returning a null stateNode.");
      }
      WnWebUtils.setHtmlTarget(t, (WnHtmlElement)result);
      return result;
   }

   /**
    * Builds an image showing the true or false icon and groups it with a linked caption label and
    * the help legend. The group goes into the template's value or caption slot, and the image is
    * returned so the caller can name it.
    */
   private WnMetaHtmlImageElement writeMeta(boolean makeSubmit, 
                                   WnWebHelper helper, 
                                   CmDataElement t,
                                   boolean isTrue,
                                   WnHtmlGenericRootElement templateRoot,
                                   WnDataTypeGuiBuilder build) {
      WnMetaHtmlImageElement result = null;
      WnHtmlElement collection;
      WnWebElement caption_text_element;

      collection = new WnMetaCollectionElement(helper, t);
      String caption = t.getCaptionText();
      if (null == caption) {
        caption = t.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");
      }

      CmUser mgrUser = t.getUser();
      // Without a user on the element, the static user is used to build the image and to look up
      // its alt text.
      if (mgrUser == null) mgrUser = IDrDefines.wnStaticUser;
      result = new WnMetaHtmlImageElement((WnUser)mgrUser, helper, t);
      // Only the branch guarded by isAncestorOfWhen passes true; the read-only or disabled path
      // makes an image that does not submit.
      result.setSubmitAction(makeSubmit);
      result.setImage((isTrue)? TRUE_ICON : FALSE_ICON);
      result.setAlign("center");
      result.setAltText(mgrUser.getString("com.ibm.webnav.html32.WnHtml32MRI", (isTrue)? TRUE : FALSE));

      collection.add(result);

      // add the tooltip information

      result.setTooltip(t.getHintText());

      caption_text_element = new WnHtmlFontElement(helper, t, caption);
      caption_text_element.setTooltip(t.getHintText());

      // add a label to the container
      WnHtmlLabelElement linkedCaption = new WnHtmlLabelElement(helper,t);

      linkedCaption.add(caption_text_element);

      collection.add(linkedCaption);

      result.addLabel(linkedCaption);

      WnHtmlLegend.legendHelp(t, collection, helper);

      if (templateRoot.getName().equals("WN_ROW_DATATYPE"))
         WnGuiBuilder.replaceElement(templateRoot, "WN_VALUE", collection);
      else WnGuiBuilder.replaceElement(templateRoot, WnGuiBuilder.WN_CAPTION, collection);

      return result;
   }

   /**
    * A checkbox group is handed to updateCheckbox, and its return becomes the result; any other
    * element goes to the superclass update, and true is returned.
    */
   public boolean update (WnWebRenderer rendering, CmDataElement data, WnWebElement curr, String id) throws CmException {
      boolean rc = true;
      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, data.getUser(), "	WnChoiceBean.update");
      }

      if (this.isCheckBoxGroup(curr)) {
         rc = this.updateCheckbox(rendering, data, curr, id);
      } else {
         super.update(rendering, data, curr, id);
      }
      return rc;
   }

}
