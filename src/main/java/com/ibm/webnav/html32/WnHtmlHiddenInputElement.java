package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Extends WnHtmlInputElement(), and represents an HTML Form hidden element.
 * Specifically, WnHtmlHiddenInputElement represents the
 * 'hidden' type of the HTML 'input' tag.
 *
 *
 * <p>input        <li>The HTML 'input' tag is written in the following format:<br>
 *                     &lt;input type="HIDDEN" name="string" value="string" /&gt;
 */
public class WnHtmlHiddenInputElement extends WnHtmlInputElement {
   private static String getCopyright() {
     return "(C)Copyright Sample Vendor 2000, 2001";
   }

  /**
   * Construct a hidden html element.
   */
   public WnHtmlHiddenInputElement() {
      super();
      // The no-argument form leaves both name and value as empty strings.
      init("", "");
   }//end WnHtmlHiddenInputElement()

  /**
   * This takes the name before the value, but init takes them the other way round. The call below
   * swaps the arguments to match.
   */
  public WnHtmlHiddenInputElement(WnWebHelper wnWebHelper, CmDataElement dataElement, String sHiddenName, String sDefaultValue) {
      super(wnWebHelper, dataElement);
      init(sDefaultValue, sHiddenName);
   }//end WnHtmlHiddenInputElement()

    /**
   * Initialize this object state.
   *
   */
   private void init(String sDefaultValue, String sHiddenName) {
      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlHiddenInputElement.init type="+sType);
      }

      // Let's set the type, value and name attributes for this element.
      setType(WnHtmlInputElement.TYPE_HIDDEN);

      setValue(sDefaultValue);
      setName(sHiddenName);

   }//end init()

   public void out(StringBuffer sb, int depth) {
      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "WnHtmlHiddenInputElement.out type="+getType());
      }

      // We do not want to show text and attributes for format nodes or invisible components.
      if (false == isShown()) return;

      // The output looks like <input type="HIDDEN" name="n" value="v"  />, with two spaces because
      // the end string starts with its own space. The type is written unescaped, while name and
      // value are escaped.
      indent(sb, depth);

      // Start the INPUT tag of a FORM.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_START]);

      // Now specify the input type= attribute.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_TYPE]).append("\"").append(getType()).append("\" ");

      //...do the name= attribute.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_NAME]).append("\"").append(escapeAttribute(getName())).append("\" ");

      //...do the value= attribute.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_VALUE]).append("\"").append(escapeAttribute(getValue())).append("\" ");

      // Finally the INPUT ending tag.
      sb.append(WnHtmlInputElement.saHtmlTag[WnHtmlInputElement.INPUT_TAG_END]);

   }//end out()

   /**
    * Each character is escaped once, so the entities it produces are never escaped again: a"b&c
    * becomes a&quot;b&amp;c. A null input returns null, which StringBuffer.append writes as the
    * text "null".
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
   * Determine if this element should be automatically assigned an id.
   *
   * @return boolean false - hidden elements are not auto assigned an id.
   */
   public boolean autoAssignId() {
     // Because this returns false, WnHtmlIdMgr keeps the name given at construction instead of
     // replacing it with a generated id.
     return false;

   }//end autoAssignId()

  /**
   * Return the class type of this element.
   */
   public int getClassType() {
      return 120;
   }//end getClassType()

   /**
    * Return whether this child is allowed to be nested below this current element.
    * Hidden elements cannot have children.
    *
    * @param child1 - reference to the child HTML element to be nested beneath this current element.
    *
    * @return boolean false - INPUT elements cannot have any nested children.
    */
   protected boolean isChildAllowed(WnHtmlElement child1) {
      return false;
   }//end isChildAllowed()

}//end class()
