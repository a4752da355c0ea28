package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Extends WnMetaLabelContainer(), and represents an HTML Form 'INPUT' element.
 * Specifically, WnHtmlInputElement is the abstract parent class of
 * the 'INPUT' HTML tag elements.
 *
 *
 * <p>input        <li>The HTML 'input' tag has the following general format:<br>
 *                     &lt;input type="string" name="string" value="string" /&gt;
 */
public abstract class WnHtmlInputElement extends WnMetaLabelContainer {
   private static String getCopyright() {
     return "(C)Copyright Sample Vendor 2000, 2001";
   }

 // General member data.
 protected static String[] saHtmlTag = null;
 /**
  * Holds one of the TYPE_ constants, which out() writes verbatim as the type attribute.
  */
 protected String      sType     = null;
 protected String      sValue    = null;

 protected boolean     bChecked  = false;
 /**
  * The defaults are size 1 and maxlength 30 until a setter changes them. The setters apply no
  * range checks.
  */
 protected int         iSize     = 1;
 protected int         iMaxLength = 30;

 protected String      sSrc = null;
 protected String      sAlign = null;

 // Input element tag constants.
 protected static final int INPUT_TAG_START = 0;
 /**
  * Indexes into saHtmlTag must run from 0 to INPUT_TAG_LENGTH-1 with no gaps. A new entry needs
  * its own index and a larger INPUT_TAG_LENGTH, or init throws ArrayIndexOutOfBoundsException.
  */
 protected static final int INPUT_TAG_TYPE = 1;
 protected static final int INPUT_TAG_NAME = 2;
 protected static final int INPUT_TAG_VALUE = 3;
 protected static final int INPUT_TAG_CHECKED = 4;
 protected static final int INPUT_TAG_SIZE = 5;
 protected static final int INPUT_TAG_MAXLENGTH = 6;
 protected static final int INPUT_TAG_SRC = 7;
 protected static final int INPUT_TAG_ALIGN = 8;
 protected static final int INPUT_TAG_TITLE = 9;
 protected static final int INPUT_TAG_END = 10;
 protected static final int INPUT_TAG_LENGTH = 11;

 //...define constants to be used to align images handled by the 'input' tag.
 public final static String ALIGN_NONE = WnWebUtils.ALIGN_NONE;
 public final static String ALIGN_TOP = "top";
 public final static String ALIGN_MIDDLE = "middle";
 public final static String ALIGN_BOTTOM = "bottom";
 public final static String ALIGN_LEFT = "left";
 public final static String ALIGN_RIGHT = "right";

 //...define constants to handle building the proper 'input' tag element.
 public final static String TYPE_TEXT = "TEXT";      //...will render an text input field of type 'string'.
 public final static String TYPE_PASSWORD = "PASSWORD";      //...will render an text input field of type 'password'.
 public final static String TYPE_CHECKBOX = "CHECKBOX";  //...will render a checkbox.
 public final static String TYPE_RADIO = "RADIO";      //...will render a radio button.
 public final static String TYPE_SUBMIT = "SUBMIT";      //...will render a submit button.
 public final static String TYPE_RESET = "RESET";       //...will render a reset button.
 public final static String TYPE_FILE = "FILE";        //...will render a file input field.
 public final static String TYPE_HIDDEN = "HIDDEN";      //...will render a hidden input field.
 public final static String TYPE_IMAGE = "IMAGE";       //...will render an image.

  /**
   * Construct an html element:INPUT
   */
   public WnHtmlInputElement() {
      // Subclass constructors run this private init first and then their own. Private methods are
      // not overridden, so each runs once per construction, and the shared saHtmlTag that
      // subclasses read is always filled before their out().
      super();
      init();
   }//end WnHtmlInputElement()

  public WnHtmlInputElement(WnWebHelper wnWebHelper, CmDataElement dataElement) {
      super(wnWebHelper, dataElement);
      init();
   }//end WnHtmlInputElement()

  /**
   * Initialize this object state.
   *
   */
   private void init() {

      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlInputElement.init type="+sType);
      }

      // One-time process to allocate the input field strings.
      if (saHtmlTag == null) {
         // Create the access attribute strings.
         saHtmlTag = new String[WnHtmlInputElement.INPUT_TAG_LENGTH];
         // Each piece carries its own separator: the start ends with a space, attribute names end
         // with '=', and the end starts with a space. Joined, they give "<input " + "type=" +
         // "\"TEXT\" " + ... + " />".
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_START] = "<input ";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_TYPE] = "type=";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_NAME] = "name=";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_VALUE] = "value=";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_CHECKED] = "checked";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_SIZE] = "size=";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_MAXLENGTH] = "maxlength=";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_SRC] = "src=";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_ALIGN] = "align=";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_TITLE] = "title=";
         saHtmlTag[WnHtmlInputElement.INPUT_TAG_END] = " />";
      }

   }//end init()

   public void destroy() {
      // This class's strings are cleared before handing on to the superclass teardown.
      sType = null;
      sValue = null;
      sSrc = null;
      sAlign = null;

      super.destroy();

   }//end destroy()

   public void setType(String type) {
      sType = type;
   }//end setType()

   public String getType() {
      return sType;
   }//end getType()

   public void setAlign(String align) {
      sAlign = align;
   }//end setAlign()

   public String getAlign() {
      return sAlign;
   }//end getAlign()

   public void setValue(String value) {
      sValue = value;
   }//end setValue()

   public String getValue() {
      return sValue;
   }//end getValue()

   public void setSrc(String src) {
      sSrc = src;
   }//end setSrc()

   public String getSrc() {
      return sSrc;
   }//end getSrc()

   /**
    * Only subclasses can change the checked state.
    */
   protected void setChecked(boolean checked) {
      bChecked = checked;
   }//end setChecked()

   public boolean isChecked() {
      return bChecked;
   }//end isChecked()

   public void setMaxlength(int maxlength) {
      iMaxLength = maxlength;
   }//end setMaxlength()

   public int getMaxlength() {
      return iMaxLength;
   }//end getMaxlength()

   public void setSize(int size) {
      iSize = size;
   }//end setSize()

   public int getSize() {
      return iSize;
   }//end getSize()

   /**
    * Input elements are form content.
    */
   public boolean isFormContent() {
      return true;
   }//end isFormContent()

}//end class()
