package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrDataItemCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.WTextEntry;

/**
 * Time creator class.
 */
public class DrTimeCreator extends DrDataItemCreator implements IDrDefines
{

  /** Source file copyright */
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  /** Class name for debug use */
  private static final String CLAS = "DrTimeCreator";

  /**
   * Text entry widths in characters, chosen by the element's format style. Long and full use the
   * same width.
   */
  private static final int SHORT_LENGTH    = 8;
  private static final int MEDIUM_LENGTH   = 11;
  private static final int LONG_LENGTH     = 15;
  private static final int FULL_LENGTH     = 15;

  /**
   * Create method to be called by renderers. This will create the <i>body</i>
   * for a time field. The body will be either text when readonly, a
   * choice widget when an enumeration is available, or a text entry when
   * editable. The widget created is made the body of the descriptor.
   * 
   * @param element
   * The element upon which the create operation will be performed upon
   * @param renderer
   * The renderer calling to create the representation.
   */
  public void create(CmDataElement element,
      DrRenderer renderer)
  {

    CmDateTimeElement dateElement = null;
    String selectedValue = "";

    try
    {
      dateElement = (CmDateTimeElement)element;
    }
    catch (Exception e)
    {
      DrLog.log(8, renderer.getUser(),
        "DrTimeCreator.create() " +
        "could not cast tag "
          + ((CmElement)element).getType()
          + " to "
          + this.getClass()
          + e, e);
      renderer.queueListenerException(e);
      return;
    }

    DrDescriptor descriptor = getDescriptor(dateElement);

    if (null == descriptor)
    {
      DrLog.log(8, renderer.getUser(),
      "DrTimeCreator.create() the descriptor is null for "
          + ((CmElement)dateElement).getName()
          + " something might be wrong");
      return;
    }

    // The creator is recorded on the descriptor before the widgets are built, so the layout can
    // find it later.
    descriptor.creator = this;
    DrUtilities.setMyChoiceWidget(dateElement);

    // Get the time associated with this element.
    selectedValue = DrUtilities.renderTime(dateElement);
    // An invalid element shows the descriptor's invalid input text instead of the rendered time. A
    // null text becomes empty.
    if (!((CmDataItemElement)dateElement).isValid())
    {
      selectedValue = descriptor.invalidDataValue;
      if (selectedValue == null)
        selectedValue = "";
    }

    // An enumerated element is synchronised only when there is no value to show.
    if ((DrUtilities.isOpenEnum(dateElement)
          || DrUtilities.isClosedEnum(dateElement))
          && selectedValue.equals(""))
    {
      syncEnumValue(dateElement);
    }   
    //rules for rendering a read-only element:
    //an empty value inside a table cell is replaced by the caption text;
    //a label is only created for a non-empty value
    if (((CmDataItemElement)dateElement).isReadOnly())
    { // Is the tag read only?
      // Inside a parent of type 19, an empty read-only value is replaced by the caption text.
      // Otherwise an empty read-only value creates no body.
      if(selectedValue.trim().length() == 0 && 
          ((CmElement)dateElement).getParentElement() != null && 
          ((CmElement)dateElement).getParentElement().isOfType(19))
      {
        CmDataElement ele = (CmDataElement) dateElement;
        selectedValue = ele.getCaptionText();
        if (selectedValue == null)
          selectedValue = "";
      }
      if (!selectedValue.trim().equals(""))
      {
        body = createLabel(selectedValue);
        DrUtilities.setId(body, dateElement, "value");
      }
    }
    else
    {
      if (DrUtilities.isOpenEnum(dateElement))
      { // Is the time set as an open enumeration?
        body = createOpenEnumeration(dateElement, selectedValue);

      }
      else if (DrUtilities.isClosedEnum(dateElement))
      { // Is the time set as a closed enumeration?
        body = createClosedEnumeration(dateElement);
      }
      else
      { // must be an entry field
        String theText = selectedValue;

        int size = MEDIUM_LENGTH;

        int formatStyle =
          DrUtilities.getFormatStyle(dateElement);
        // Style 3 gives 8, style 2 gives 11, styles 1 and 0 give 15. Any other style keeps the
        // medium width of 11.
        switch (formatStyle)
        {
          case 3 :
            size = SHORT_LENGTH;
            break;
          case 2 :
            size = MEDIUM_LENGTH;
            break;
          case 1 :
            size = LONG_LENGTH;
            break;
          case 0 :
            size = FULL_LENGTH;
            break;
        }

        WTextEntry textEntry = new WTextEntry();

        DrUtilities.setId(textEntry, dateElement, "value");
        DrUtilities.setAccessKey(dateElement,textEntry);

        textEntry.setText(theText);
        textEntry.setSize(size);

        // for setting readwrite / formatting specs
        setComponentStatus(textEntry, dateElement);

        body = textEntry;
      }
           
      // The range example label is built only for editable fields.
      String exampleText = createExampleString(dateElement);
      exampleString = createLabel("" + exampleText + "");
      DrUtilities.setId(exampleString, dateElement, "example");
    }

    WContainer captionParent = DrUtilities
        .getCaptionComponent(dateElement);
    DrUtilities.setId(captionParent, dateElement, "caption");
    caption = captionParent;

    createCaptionImage(dateElement);
    createCaptionAudio(dateElement);
    WComponent invtext = null;
    if (!((CmDataItemElement)dateElement).isValid())
    {
      if (ISDIAGVERBOSEON)
      {
        DrLog.log(5, renderer.getUser(),
          "DrTimeCreator.create() "+
          "i'm invalid creating my error message -------> "
            + ((CmElement)dateElement).getName());
      }
      invtext = 
        createLabel(((CmDataElement)dateElement).getErrorMessage());

      DrUtilities.setId(invtext, dateElement, "error");
      setErrorComponent(invtext);
    }

    setComponentsEnabled(((CmDataItemElement)dateElement).isEnabled());
    setComponentsVisible(((CmDataItemElement)dateElement).isShown());
    setComponentsDescription(((CmDataElement)dateElement).getHintText());

    // Validators and listeners are attached only to editable fields, whose body is a widget that
    // accepts input.
    if (!((CmDataItemElement)dateElement).isReadOnly())
    {
      addValidator(dateElement, body, descriptor, renderer);
    }

    if (!((CmDataItemElement)dateElement).isReadOnly())
    {
      addListeners(dateElement, body, descriptor, renderer);
    }
  }

  /**
   * Helper to create the example string from the time element. Uses the
   * earliest and latest times of the element.
   * 
   * @NOTE doesn't look at "value"
   * @param dateElement
   * The time element to create the example string for
   * @return The example string
   */
  public String createExampleString(CmDateTimeElement dateElement)
  {

    String exampleString = "";
    String start = "...";

    // Examples: earliest 10:30:00 and latest 17:30:00 give "(10:30:00-17:30:00)". Only the latest
    // gives "(...17:30:00)", and only the earliest gives "(10:30:00...)". Each time is formatted
    // in the element's style.
    String timeination = dateElement.getEarliest();
    String total = dateElement.getLatest();

    CmUser cmUser = dateElement.getUser();

    exampleString = exampleString + "(";

    //EXAMPLE   (10:30:00 ... 17:30:00)
    //FORMATTED (10:30 AM ... 5:30 PM)

    if (timeination == null && total == null)
    {
      //example
      //format stuff
      exampleString += DrUtilities.formatTimeString("12:30:00", cmUser, DrUtilities
              .getFormatStyle(dateElement));

      // With no range, a formatted 12:30:00 sample, including the leading "(", is substituted into
      // the user's localized message. The ")" is appended afterwards.
      String p[] = {exampleString};
      exampleString = cmUser.getFormattedString(
      "com.ibm.webnav.html32.WnHtml32MRI", "038", p);
    }
    else
    {
      if (timeination != null)
        exampleString += DrUtilities.formatTimeString(timeination, cmUser,
            DrUtilities.getFormatStyle(dateElement));

          if ((total != null) && (timeination != null))
      { // (10:30 - 20:30)
        exampleString += "-";
      }
      else
      { // (... 20:30)
        exampleString += start;
      }

      if (total != null)
        exampleString += DrUtilities.formatTimeString(total, cmUser, DrUtilities
              .getFormatStyle(dateElement));

    }
    exampleString += ")";

    return exampleString;
  }

  /**
   * No caption image support for Time creator at this time.
   * 
   * @param element
   * Becomes a noop
   * @param caption
   * Becomes a noop
   */
  public void setCaptionImageSource(CmDataElement element, String caption)
  {
    return;
  }

  /**
   * No caption audio support for Time creator at this time.
   * 
   * @param element
   * Becomes a noop
   * @param caption
   * Becomes a noop
   */
  public void setCaptionAudioSource(CmDataElement element, String caption)
  {
    return;
  }
}
