package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Extends WnHtmlSubmitInputElement(), and represents an HTML Form type=image element, which
 * treats a clicked image as if it were a SUBMIT button.
 *
 * <p>The HTML 'input' tag is written with a 'type=image' attribute and a
 * 'src' attribute that names the image file.
 */
public class WnHtmlImageInputElement extends WnHtmlSubmitInputElement {
   private static String getCopyright() {
     return "(C)Copyright Sample Vendor 2000, 2001";
   }

   /**
    * Alt text kept by this class; it is written only when non-null.
    */
   protected String     sAltText                = null;

   public final static String DEFAULT_ALIGN = WnHtmlInputElement.ALIGN_LEFT;

   public WnHtmlImageInputElement() {
      super();
      // The no-argument form gives an empty src and left alignment, unlike WnHtmlImageElement,
      // whose default is ALIGN_NONE.
      init("", DEFAULT_ALIGN);
   }//end WnHtmlImageInputElement()

   public WnHtmlImageInputElement(WnWebHelper wnWebHelper, CmDataElement dataElement, String src, String align) {
      // The "" goes to the superclass constructor, and src and align are set afterwards by init.
      super(wnWebHelper, dataElement, "");
      init(src, align);
   }//end WnHtmlImageInputElement()

   /**
   * Initialize this object state.
   *
   */
   private void init(String src, String align) {

      // Let's set the type attribute for this element.
      setType(WnHtmlInputElement.TYPE_IMAGE);

      // Initialize the align attribute values.
      setAlign(align);

      // Set the src source file for the image.
      setSrc(src);

   }//end init()

   public void out(StringBuffer sb, int depth) {

      // We do not want to show text and attributes for format nodes or invisible components.
      if (false == isShown()) return;

      // No value attribute is written. The browser sends the click position as name.x and name.y,
      // which WnHtmlIdMgr.findElementForID strips back to the name.
      indent(sb, depth);

      // Start the INPUT tag of a FORM.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_START]).append(" ");

      // Now specify the input type= attribute.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_TYPE]).append("\"").append(getType()).append("\" ");

      //...do the name= attribute.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_NAME]).append("\"").append(escapeAttribute(getName())).append("\" ");

      //Now specify the appropriate image name.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_SRC]).append("\"").append(escapeAttribute(getSrc())).append("\" ");

      //...do the title= attribute.
      if (null != getTooltip()) {
         // Name and src are always written, escaped, and title only when a tooltip is set.
         sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_TITLE]).append("\"").append(escapeAttribute(getTooltip())).append("\" ");
      }

      // No border around the image.
      sb.append("border='0'");

      //...do the align= attribute.
      if (null != getAlign()) {
         sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_ALIGN]).append("\"").append(escapeAttribute(getAlign())).append("\" ");
      }

      //...do the alt text attribute.
      if (null != getAltText()) {
         // Alt is spelled out literally because saHtmlTag has no entry for it.
         sb.append("alt=").append("\"").append(escapeAttribute(getAltText())).append("\" ");
      }

      // Finally the INPUT ending tag.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_END]);

   }//end out()

   /**
    * Each character is escaped once, so a"b&c becomes a&quot;b&amp;c. A null input returns null.
    */
   private static String escapeAttribute(String text) {
      if (text == null) return null;
      StringBuffer out = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
         }
      }
      return out.toString();
   }//end escapeAttribute()

  /**
   * Return the class type of this element.
   */
   public int getClassType() {
      return 140;
   }//end getClassType()

   /**
    * Return whether this child is allowed to be nested below this current element.
    * Image input elements cannot have children.
    *
    * @param child1 - reference to the child HTML element to be nested beneath this current element.
    *
    * @return boolean false - INPUT elements cannot have any nested children.
    */
   protected boolean isChildAllowed(WnHtmlElement child1) {
      return false;
   }//end isChildAllowed()

   public void setAltText(String text) {
      sAltText = text;
   }//end setAltText()

   public String getAltText() {
      return sAltText;
   }//end getAltText()

}//end class()
