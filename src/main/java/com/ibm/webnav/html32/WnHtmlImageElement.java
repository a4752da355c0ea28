package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Extends HTML elements, and represents the HTML 'img' tag.
 *
 * <p>The 'img' tag is written with a 'src' attribute naming the image
 * file, and optional name, title, align, width, height and alt attributes.
 */
public class WnHtmlImageElement extends WnHtmlElement {
   private static String getCopyright() {
     return "(C)Copyright Sample Vendor 2000, 2001";
   }

   protected String sWidth = null;
   protected String sHeight = null;
   protected String sSrc = null;
   protected String sAlign = null;
   protected String sAltText = null;

   /**
    * The ALIGN constants are written verbatim as the align attribute. The no-argument constructor
    * uses DEFAULT_ALIGN.
    */
   public final static String ALIGN_NONE = WnWebUtils.ALIGN_NONE;
   public final static String ALIGN_TOP = "top";
   public final static String ALIGN_MIDDLE = "middle";
   public final static String ALIGN_BOTTOM = "bottom";
   public final static String ALIGN_LEFT = "left";
   public final static String ALIGN_RIGHT = "right";
   public final static String DEFAULT_ALIGN = ALIGN_NONE;

   public WnHtmlImageElement() {
      super();
      // The no-argument form gives an empty src and DEFAULT_ALIGN.
      init("", DEFAULT_ALIGN);
   }//end WnHtmlImageElement()

   public WnHtmlImageElement(WnWebHelper wnWebHelper, CmDataElement dataElement, String src, String align) {
      super(wnWebHelper, dataElement);
      init(src, align);
   }//end WnHtmlImageElement()

   /**
   * Initialize this object state.
   *
   */
   private void init(String src, String align) {

      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlHiddenInputElement.init src="+src);
      }

      // Initialize the align attribute values.
      setAlign(align);

      // Set the src source file for the image.
      setSrc(src);

   }//end init()

   /**
    * Width and height are kept as strings and written unchanged apart from escaping, so values
    * such as "50%" pass through.
    */
   public void setWidth(String width) {
      sWidth = width;
   }//end setWidth()

   public void setHeight(String height) {
      sHeight = height;
   }//end setHeight()

   public String getWidth() {
      return sWidth;
   }//end getWidth()

   public String getHeight() {
      return sHeight;
   }//end getHeight()

   public void out(StringBuffer sb, int depth) {

      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "WnHtmlImageElement.out src="+getSrc());
      }

      // We do not want to show text and attributes for format nodes or invisible components.
      if (false == isShown()) return;

      indent(sb, depth);

      // Start the img tag.
      sb.append("<img ");

      // Attributes are single-quoted, which is why escapeAttribute also turns ' into &#39;. Name,
      // title, align, width, height and alt are written only when non-null, but src is always
      // written. An example is <img name = 'n' src='a.gif' border='0' />.
      if (null != getName()) {
         sb.append("name = '").append(escapeAttribute(getName())).append("'");
      }

      //Now specify the appropriate image name.
      sb.append(" src='").append(escapeAttribute(getSrc())).append("'");

      //...do the title= attribute.
      if (null != getTooltip()) {
         sb.append(" title='").append(escapeAttribute(getTooltip())).append("'");
      }

      //...do the align= attribute.
      if (null != sAlign) {
         sb.append(" align='").append(escapeAttribute(sAlign)).append("'");
      }

      //...okay, set the width if present.
      if (null != sWidth) {
         sb.append(" width='").append(escapeAttribute(sWidth)).append("'");
      }

      //...okay, set the height if present.
      if (null != sHeight) {
         sb.append(" height='").append(escapeAttribute(sHeight)).append("'");
      }

      //...okay, set the alt text if present.
      if (null != sAltText) {
         sb.append(" alt='").append(escapeAttribute(sAltText)).append("'");
      }

      // No border around the image.
      sb.append(" border='0'");

      // Finally the img ending tag.
      sb.append(" />");

   }//end out()

   /**
    * Each character is escaped once, so "it's<b>" becomes it&#39;s&lt;b&gt;. A null input returns
    * null.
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
      return 130;
   }//end getClassType()

   /**
    * Return whether this child is allowed to be nested below this current element.
    * Image elements cannot have children.
    *
    * @param child1 - reference to the child HTML element to be nested beneath this current element.
    *
    * @return boolean false - image elements cannot have any nested children.
    */
   protected boolean isChildAllowed(WnHtmlElement child1) {
      return false;
   }//end isChildAllowed()

   public void setSrc(String src) {
      sSrc = src;
   }//end setSrc()

   public String getSrc() {
      return sSrc;
   }//end getSrc()

   /**
    * A null align omits the align attribute entirely.
    */
   public void setAlign(String align) {
      sAlign = align;
   }//end setAlign()

   public String getAlign() {
      return sAlign;
   }//end getAlign()

   public void setAltText(String text) {
      sAltText = text;
   }//end setAltText()

   public String getAltText() {
      return sAltText;
   }//end getAltText()

   /**
    * Marks this element as special content.
    */
   public boolean isSpecialContent() {
      return true;
   }//end isSpecialContent()

}//end class()
