package com.ibm.mdr.wcl;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.DefaultCell;
import com.ibm.ps.wcl.core.markup.WImage;
import com.ibm.ps.wcl.core.markup.WTextComponent;
import com.ibm.webnav.html32.WnWebUtils;

/**
 * Tree cell showing an image and the caption of a data element.
 */
public class DrTreeStaticCell extends DefaultCell implements IDrDefines
{
  public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  /**
   * Class name used in log messages
   */
  private final static String CLAS = "DrTreeSelectableCell";

  /**
   * Debugging flag
   */
  private final static boolean DEBUG = false;

  /**
   * These are the fallback icons used when the element's creator supplies no caption image. They
   * are resolved against the renderer URI.
   */
  static final String LEAF_IMAGE_SRC      = "media/WnTrLeaf.gif";
  static final String OPEN_IMAGE_SRC      = "media/WnTrOpen.gif";
  static final String CLOSED_IMAGE_SRC    = "media/WnTrClosed.gif";

  /**
   * Every icon in the cell is set to 15 by 15, passed as a markup attribute string.
   */
  private final static String IMAGE_SIZE = "15";

  /**
   * Constructor
   */
  public DrTreeStaticCell()
  {
    super();
  }

  /**
   * Constructor
   * @param treeCell, the text component of the cell
   */
  public DrTreeStaticCell(WTextComponent treeCell)
  {
    super(treeCell);
  }

  /**
   * Initialization must happen after test for selected
   * has been performed.
   */
  public void init()
  {
    //=========================================
    // set the text
    //=========================================
    setText("");

    //=========================================
    // Remove the image from the cell.
    //=========================================
    WImage image = getImage();
    // Clearing the text and the index 0 image lets a reused cell be filled again by setText and
    // setImage without stacking icons.
    if (image != null)
    {
      remove(image);
    }
  }

  /**
   * Obtain the tree node image
   * @return WImage - the cell icon image
   */
  public WImage getImage()
    throws ClassCastException
  {
    //=========================================
    // Get the image from the cell.
    // The image is at index 0
    //=========================================
    WComponent child = getChildComponent(0);
    // Only the child at index 0 is checked. Any other component there is logged and gives null,
    // which init treats as no image.
    if (child.isOfType(WImage.WIMAGE_TYPE))
    {
      return (WImage)child;
    }

    DrLog.log(4, null, CLAS + ".getImage found non WImage " + child);
    return null;
  }

  public void setImage(CmDataElement el)
  {
    // The creator's caption image is preferred. The built-in icons are used only when it is null
    // or not of WImage type.
    WImage image = (WImage)DrUtilities.getCreator(el).getCapImage();

    if (image != null && image.isOfType(WImage.WIMAGE_TYPE))
    {
      //=========================================
      // Add the image to the cell.
      // The image is at index 0
      //=========================================
      add(image, 0);

      // Set dimension attrs

      image.setHeight(IMAGE_SIZE);
      image.setWidth(IMAGE_SIZE);
      image.setAltText(WnWebUtils.deNull(el.getHintText()));
    }
    else
    {
      // Type 21 elements get the open or closed icon according to their state. All other elements
      // get the leaf icon.
      if (((CmElement)el).isOfType(21))
      {
        if ((((CmNodeElement)el).getState() == 0)) // collapsed
        {
          add(getClosedImage(el), 0);
        }
        else  // expanded
        {
          add(getOpenImage(el), 0);
        }
      }
      else
      {
        add(getLeafImage(el), 0);
      }
    }
  } // end setImage

  /**
   * Get the leaf image
   */
  public WImage getLeafImage(CmDataElement el)
  {
      String actualCaption = el.getHintText();

      // The hint text is passed for both text arguments, and the icon is aligned left of the
      // caption.
      WImage leafImage = DrImageCreator.makeImage(LEAF_IMAGE_SRC, el.getRenderer().getURI(),
                                                actualCaption, actualCaption, ((UserContext)el.getUser()).getLocale());
      leafImage.setHeight(IMAGE_SIZE);
      leafImage.setWidth(IMAGE_SIZE);
      leafImage.setAlign("left");

    return(leafImage);
  }

  /**
   * Get the open image
   */
  public WImage getOpenImage(CmDataElement el)
  {
      String actualCaption = el.getHintText();

      WImage openImage = DrImageCreator.makeImage(OPEN_IMAGE_SRC, el.getRenderer().getURI(),
                                                actualCaption, actualCaption, ((UserContext)el.getUser()).getLocale());
      openImage.setHeight(IMAGE_SIZE);
      openImage.setWidth(IMAGE_SIZE);
      openImage.setAlign("left");

    return(openImage);
  }

  /**
   * Get the closed image
   */
  public WImage getClosedImage(CmDataElement el)
  {
      String actualCaption = el.getHintText();

      WImage closedImage = DrImageCreator.makeImage(CLOSED_IMAGE_SRC, el.getRenderer().getURI(),
                                                actualCaption, actualCaption, ((UserContext)el.getUser()).getLocale());
      closedImage.setHeight(IMAGE_SIZE);
      closedImage.setWidth(IMAGE_SIZE);
      closedImage.setAlign("left");

    return(closedImage);
  }

  /**
   * Sets text on the cell - do not call with null
   *
   * @param element, the element whose caption to display
   */
  public void setText(CmDataElement element)
    throws ClassCastException
  {
    // A null caption is replaced by a localized default text from the MRI bundle, and the
    // replacement is logged with the element name.
    String actualCaption = DrUtilities.getActualCaptionText(element);

    if (actualCaption == null)
    {
      // If the caption is null, use a default value, since a
      // null caption is not appropriate.
      actualCaption = element.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");

      DrLog.log(4, element.getUser(), CLAS + ".setText detected a null caption for " + ((CmElement)element).getName());
    }

    setText(actualCaption);
  }

  /**
   * Sets text on the cell - do not call with null
   *
   * @param pValue, caption|description to display
   */
  public void setText(String pValue)
    throws ClassCastException
  {
    WComponent child = null;

    //==========================================
    // Iterate all the children. If it is a
    // text component, set the text.
    //==========================================
    for (int i = 0; i < getChildComponentCount(); i++)
    {
      child = getChildComponent(i);

      if (child != null && child.isOfType(WTextComponent.WTEXTCOMPONENT_TYPE))
      {
        ((WTextComponent)child).setText(pValue);
      }
    }

  }

  /**
   * Entry point to allow a cleared cell
   */
  public void reset()
  {
  }

  public void destroy()
  {
  }
}
