/*
 * Builds the image widget for an image element. create() registers itself as the element's
 * creator, resolves the image path from the renderer's URI and the user's locale, and makes a
 * WImage whose alt text and mouseover text are both the element's hint text. It then adds a
 * caption when the element has caption text, plus the caption image and audio, and applies the
 * enabled, shown and description state. Later changes to the hint or caption text update these
 * built components through setHintText and setCaptionText.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.mdr.DrComponentCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.markup.WImage;
import com.ibm.ps.wcl.core.markup.WTextComponent;
import com.ibm.ps.wcl.core.resource.PathResource;

import java.util.Locale;

/**
 * The <code>DrImageCreator</code> is the creator for the image
 * widget.
 */
public class DrImageCreator extends DrComponentCreator implements IDrDefines
{
   public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";

   private static final String CLAS = "DrImageCreator";

   private static final boolean DEBUG = false;

   /**
    * Constructor for this creator.
    */
   public DrImageCreator()
   {
   }

   /**
    * Create the WCL components for an image widget.
    */
   public void create(CmDataElement de, DrRenderer rend)
   {
      if(IDrDefines.ISDIAGHON)
         DrLog.log(7, rend.getUser(), "DrImageCreator.create " + de);
      CmImageElement ie = null;
      try
      {
         ie = (CmImageElement) de;
      }
      catch (Exception e)
      {
         DrLog.log(4, rend.getUser(), "DrImageCreator.create " + ((CmElement)de).getType()
                          + " to " + this.getClass() + e);
      }

      DrDescriptor desc = getDescriptor(ie);
      // No components are built when the element has no descriptor.
      if (null == desc)
      {
         DrLog.log(4, rend.getUser(),
                          "DrImageCreator.create: the descriptor is null for " + ((CmElement)ie).getName());
         return;
      }
      // Registering this creator on the descriptor lets other code reach it through the
      // descriptor.
      desc.creator = this;

      DrUtilities.setMyChoiceWidget(ie);
      

      String uri = rend.getURI();
      String src = ie.getSrc();
      String myDesc = ((CmDataElement)ie).getHintText();      
      UserContext user = (UserContext) rend.getUser();
      Locale locale = user.getLocale();
      // The hint text serves as both the alt text and the mouseover text.
      body = makeImage(src, uri, myDesc, myDesc, locale);
      DrUtilities.setId(body, ie, "image");
      
      String altText = ((CmDataElement)ie).getHintText();     
      if(altText != null)
      {
            ((WImage)body).setAltText(altText);
      }
      
      // A caption is created only when there is actual caption text; otherwise caption is not
      // assigned here.
      if (DrUtilities.getActualCaptionText(ie) != null)
      {        
         caption = DrUtilities.getCaptionComponent(ie);
         DrUtilities.setId(caption, ie, "caption");
      }

      super.createCaptionImage(ie);
      createCaptionAudio(ie);
            
      // State is applied last, once the body and caption exist.
      setComponentsEnabled(ie.isEnabled());
      setComponentsVisible(ie.isShown());
      setComponentsDescription(((CmDataElement)ie).getHintText());      
   }

   /**
    * Static, so it works without a creator instance. The path found for the source, URI and locale
    * becomes a PathResource backing the WImage.
    */
   public static WImage makeImage(String src, String uri, String altText, String mouseover,
                                  Locale locale)
   {
      String imgPath = DrUtilities.findMediaPath(src, uri, locale);
      if (ISDIAGHON)
         DrLog.log(6, null, "DrImageCreator.makeImage img='" + imgPath);
      PathResource resource = new PathResource(imgPath);
      WImage normal = new WImage(resource);// the path
      normal.setAltText(altText);
      normal.setDescription(mouseover);// the mouse over text

      return normal;
   }

   /**
    * Sets the caption text for this element.
    * 
    * @param text the caption text for this element's caption component
    */
   public void setCaptionText(CmDataElement de, String text)
   {
      if(ISDIAGHON)
         DrLog.log(7, null, "DrImageCreator.setCaptionText setting the caption text to " + text + " for " + de);
      WComponent captionComponent = getCaptionComponent();
      if (captionComponent != null)
      {
         // A text caption is updated in place; any other kind of caption component is handled by
         // the superclass.
         if(captionComponent.isOfType(WTextComponent.WTEXTCOMPONENT_TYPE))
            ((WTextComponent) captionComponent).setText(text);
         else
            super.setCaptionText(de, text);
      }
   }

   /**
    * Ignored for images, so the caption image source is not changed after creation.
    */
   public void setCaptionImageSource(CmDataElement kid, String src)
   {
   }

   /**
    * Ignored for images, so the caption audio source is not changed after creation.
    */
   public void setCaptionAudioSource(CmDataElement kid, String src)
   {
   }
   
   /** * Sets the description (mouseover text) for this component. */
   public void setHintText(CmDataElement kid, String text)
   {
      super.setHintText(kid, text);
      
      WComponent body = getBodyComponent();
      
      // The alt text follows the new hint text only when the body is a WImage.
      if(body != null && body.isOfType(WImage.WIMAGE_TYPE))
      {
         ((WImage)body).setAltText(text);
      }
   }

}
