/*
 * Hyperlink cell used for selectable tree rows. DrTreeSelectableRenderer.prepareCell calls init to
 * clear it, then setText and setImage with the row's element. The image always sits at child index
 * 0. It is either the caption image of the element's creator or a leaf, open or closed icon built
 * from the media paths, each sized 15 by 15. The text is the element's actual caption, or a
 * message string when the caption is null.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.DefaultHyperlinkCell;
import com.ibm.ps.wcl.core.markup.WHyperlink;
import com.ibm.ps.wcl.core.markup.WImage;

/**
* Draw the image and item value for WTree in HTML
*/
public class DrTreeSelectableCell extends DefaultHyperlinkCell implements IDrDefines{
    public static final String COPYRIGHT = "(C) Copyright Example Company 2000-2002";
    
    private static final boolean DEBUG = false;
    private static final String CLAS = "DrTreeSelectableCell";
   
    static final String LEAF_IMAGE_SRC     = "media/WnTrLeaf.gif";
    static final String OPEN_IMAGE_SRC     = "media/WnTrOpen.gif";
    static final String CLOSED_IMAGE_SRC     = "media/WnTrClosed.gif";
    
    /**
     * Applied as both height and width to every image this cell adds.
     */
    private final static String IMAGE_SIZE = "15";
    
    
    public DrTreeSelectableCell() 
    {
        super();
    }
    
    /**
     * @param listener
     *            ICommandListener
     */
    public DrTreeSelectableCell(final ICommandListener listener) 
    {
        super(listener);
    }
    
    public DrTreeSelectableCell(final WHyperlink hyperlink) 
    {
        super(hyperlink);
    }
    
    /**
     * Clears the text and removes the image.
     */
    public void init() 
    {
        // setImage always inserts a new image at index 0, so without this removal, preparing the
        // cell again would stack images in front of each other.
        setText("");
        // First clear out all images...
        final WImage image = getImage();
        
        if (null != image) 
        {
            remove(image);
        }
    }

    /**
     * @return WImage
     * @exception java.lang.ClassCastException
     */
    public WImage getImage() throws ClassCastException 
    {
        // Only child index 0 is inspected, which matches where setImage inserts its image.
        final WComponent childComponent = getChildComponent(0);
        if (childComponent.isOfType(WImage.WIMAGE_TYPE)) 
        {
            return (WImage) childComponent;
        }
        return null;
    }
    
    /**
     * Adds the caption image, or a node or leaf image, for the element.
     * @param xdataEl
     *            CmDataElement
     */
    public void setImage(final CmDataElement xdataEl) 
    {
        // The creator's caption image takes precedence. When present, it is resized to 15 by 15
        // and its alt text set to the hint, or to "" when the hint is null.
        final WComponent swComp = (WImage) DrUtilities.getCreator(xdataEl).getCapImage();
        if(swComp!=null && swComp.isOfType(WImage.WIMAGE_TYPE) ) 
        {
        
            final WImage image = (WImage)swComp;      
            add(image, 0);
            
            image.setHeight(IMAGE_SIZE );
            image.setWidth(IMAGE_SIZE );
            final String altText = deNull(xdataEl.getHintText());
            image.setAltText(altText);
        }
        else
        {
        
         // Type 21 elements with state 0 get the closed icon and any other state the open icon;
         // for example state 1 shows open. All other types get the leaf icon.
         if(xdataEl.isOfType(21) )
         {
            if( (((CmNodeElement)xdataEl).getState() == 0) )
            add(getClosedImage(xdataEl), 0);
	   			else
            add(getOpenImage(xdataEl), 0);

         }
         else
         {
          add(getLeafImage(xdataEl), 0);     
         }
         
        }
    }    
        
    /**
     * @param xdataEl
     *            CmDataElement
     */
    public void setText(final CmDataElement xdataEl) 
    { 
    	final CmDataElement edataElement = xdataEl;
      String caption = DrUtilities.getActualCaptionText(xdataEl);
      // Only a null caption is replaced: the fallback message string is used and the event logged
      // at level 4. An empty caption is shown as is.
      if(caption == null)
          {
          caption = edataElement.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");
          DrLog.log(4, edataElement.getUser(), "DrTreeSelectableCell.setText detected a null caption for " + xdataEl.getName());
          }
      super.setText(caption);
    }
    
    /**
     * @param caption
     *            String
     */
    public void setText(String caption) 
    { 
      super.setText(caption);
    }
    
    
    /**
    * @return WHyperlink
    * @exception ClassCastException
    */
    public WHyperlink getHyperlink() throws ClassCastException 
    {
      return super.getHyperlink();
    }
    
    /**
     * @param link
     *            WHyperlink
     */
    public void setHyperlink(final WHyperlink link) 
    {
      super.setHyperlink(link);
    }
    
    /**
     * Reset defaults
     */
    public void reset() 
    {
        super.reset();
    }
    
    public WImage getLeafImage(CmDataElement xDataEl) 
    {
	        	final String label = xDataEl.getHintText();
	       
	        	// The hint text serves as both labels of the image; the base URI comes from the
	        	// element's renderer and the locale from its user, which must be a UserContext.
	        	WImage leafImage = DrImageCreator.makeImage(LEAF_IMAGE_SRC, xDataEl.getRenderer().getURI(), label, label, ((UserContext)xDataEl.getUser()).getLocale());
            leafImage.setHeight(IMAGE_SIZE );
            leafImage.setWidth(IMAGE_SIZE );
        return leafImage;
    } 
    
    public WImage getOpenImage(CmDataElement xDataEl) 
    {
        	  	final String label = xDataEl.getHintText();
            WImage openImage = DrImageCreator.makeImage(OPEN_IMAGE_SRC, xDataEl.getRenderer().getURI(), label, label, ((UserContext)xDataEl.getUser()).getLocale());
            openImage.setHeight(IMAGE_SIZE );
            openImage.setWidth(IMAGE_SIZE );
        return openImage;
    }
    
    public WImage getClosedImage(CmDataElement xDataEl) 
    {
        	  	final String label = xDataEl.getHintText();
            WImage closedImage = DrImageCreator.makeImage(CLOSED_IMAGE_SRC, xDataEl.getRenderer().getURI(), label, label, ((UserContext)xDataEl.getUser()).getLocale());
            closedImage.setHeight(IMAGE_SIZE );
            closedImage.setWidth(IMAGE_SIZE );
        return closedImage;
    }
    

    
    
        /**
         * Maps null to an empty string so alt text is never null.
         */
        public static String deNull(final String x)
    {
        return (null != x) ? x : "";
    }
    

    public void destroy() 
    {
        super.destroy();
    }
}
