/*
 * Builds the HTML for an audio data element as an anchor whose text is the element's caption and
 * whose URL comes from an audio URL encoder. The encoder gets the element's source file and a base
 * taken from its data definition's resource name. The anchor and any legend are placed into a
 * cloned datatype template, which is finished and enclosed. The row, top and left datatype slots
 * are then cleared from the clone, and the result is linked back to the element as its HTML
 * target.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnAudioURLEncoder;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

public class WnAudioBean extends WnHtml32Helper {

//************************************************************************
//* C L A S S   A T T R I B U T E S                                      *
//************************************************************************
   static final int DEFAULT_MAXLENGTH = 12;

//************************************************************************
//* O B J E C T   M E T H O D S                                          *
//************************************************************************
   public WnWebElement create(CmDataElement t, WnWebHelper helper) {
      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, t.getUser(), "	WnAudioBean::create");
      }

      CmAudioElement myAudio = null;
      // A wrong element type raises ClassCastException, which is caught here, so the caller gets a
      // stub element named after the tag instead of an exception.
      try {
         myAudio = (CmAudioElement)t;
      }
      catch (Exception e) {
         if (UtTrace.isWarningTraceEnabled())
            WnDebug.wnLog(4, t.getUser(), 
               "I could not cast tag " + t.getType() + " to " + this.getClass(), e);
         return new WnHtmlStubElement(helper,t,t.getTagName(),t.getName());
      }          

      // A hidden element is still rendered when its parent is of type 19; in every other hidden
      // case an empty element is returned.
      if ((false==myAudio.isShown()) &&
         !myAudio.getParentElement().isOfType(19))  { 
         return new WnHtmlEmptyElement();
      }


      String caption = "";

      caption = myAudio.getCaptionText();
      // Only a null caption falls back to the localized resource string; an empty caption is kept
      // and rendered as is.
      if (null == caption) {
        caption = myAudio.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");
      }

      WnContextInfo info = getInfo(myAudio);

      // The context info is attached to the element before the hidden-cell check, so it stays
      // stored on the element even when nothing is rendered.
      myAudio.setUserObject(info);
      setIndent(myAudio, info);

      if (info.isThisAHiddenCell) {
         return new WnHtmlEmptyElement();
      }
      // Each call works on its own cloned tree, and templateRoot is a node inside that clone, so
      // the replacements below change only this rendering.
      WnDataTypeGuiBuilder build = (WnDataTypeGuiBuilder)WnDataTypeGuiBuilder.createBuilder((WnUser)t.getUser());
      WnHtmlGenericRootElement treeVersion = build.getCloneTree();
      WnHtmlGenericRootElement templateRoot = WnWebUtils.getDataTypeTempleteTag(build, treeVersion, myAudio);

      WnHtmlElement collection = new WnMetaCollectionElement(helper, myAudio);

      WnAudioURLEncoder myUrl = new WnAudioURLEncoder((WnUser)myAudio.getUser());
      myUrl.setFile(myAudio.getSrc());
      determineAudioBase(myUrl, myAudio);

      WnHtmlAudioAnchorElement audio = new WnHtmlAudioAnchorElement(helper, myAudio, 
         myUrl, "");


      collection.add(audio);
      // add the caption text inside the audio anchor
      WnWebElement caption_text_element = new WnHtmlFontElement(helper, myAudio, caption);
      audio.add(caption_text_element);

      // add the tooltip information
      audio.setTooltip(myAudio.getHintText());

      WnHtmlLegend.legend(false, true, myAudio, collection, helper);


      // A row-style template takes the content in its value slot; any other template takes it in
      // its caption slot.
      if (templateRoot.getName().equals("WN_ROW_DATATYPE")) 
         WnGuiBuilder.replaceElement(templateRoot, "WN_VALUE", collection);
      else WnGuiBuilder.replaceElement(templateRoot, WnGuiBuilder.WN_CAPTION, collection);
      boolean selected = false;
      boolean onLine = false;

      WnWebUtils.finishingDataTypeTemplete(build, templateRoot, myAudio, helper, onLine, selected, null);


      // The result is built from the whole cloned tree, not only from the template node that was
      // filled in.
      WnWebElement result = WnWebUtils.enclose(treeVersion, myAudio, helper, false);
      // clear the context info
      WnGuiBuilder.clearElement(treeVersion, "WN_ROW_DATATYPE");
      WnGuiBuilder.clearElement(treeVersion, "WN_TOP_DATATYPE");
      WnGuiBuilder.clearElement(treeVersion, "WN_LEFT_DATATYPE");

      // A null result is only logged; it is still passed on as the element's HTML target and
      // returned.
      if (UtTrace.isWarningTraceEnabled() && null==result) {
         WnDebug.wnLog(4, t.getUser(), "WnAudioBean::create is returning a null stateNode.");
      }
      WnWebUtils.setHtmlTarget(myAudio, (WnHtmlElement)result);
      return result;
   }

   /** Sets the base of the audio URL to the resource name of the element's
     * data definition without its extension, so that literal audio is
     * searched for relative to the datatype.
     */
   protected void determineAudioBase(WnAudioURLEncoder urlEncoder, CmDataElement element) {
      try {

          if (element==null) {
              // this case should never happen
              System.err.println("No dataElement found. Relative base for audio is unknown.");
              return;
          }

          // For a resource name "forms/Sound.xml", lastIndexOf finds the dot at index 11, so the
          // base is "forms/Sound"; for "a.b.c" only the last extension is dropped, giving "a.b".
          String path = ((WnWebRenderer)element.getRenderer()).getDataDefinition().getResourceName();
          int dotCharAt = path.lastIndexOf(".");

          String dataTypeName = null;
          if(dotCharAt != -1) {
              dataTypeName = path.substring(0, dotCharAt);
          } else {
              dataTypeName = "";
          }        
          urlEncoder.setBase(dataTypeName);
      } catch (Exception e) {
          e.printStackTrace();
      }
   }
}
