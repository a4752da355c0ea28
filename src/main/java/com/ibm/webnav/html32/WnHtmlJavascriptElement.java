package com.ibm.webnav.html32;

/**
 * Extends from WnHtmlElement, but represents a direct
 * javascript coding construct that is part of an
 * HTML document.
 */
public class WnHtmlJavascriptElement extends WnHtmlElement {
   /**
    * Any other command value makes out() write nothing.
    */
   public final static int OPEN_CMD = 1;
   public final static int CLOSE_CMD = 2;

   private final static String COMMA = ",";

   protected int iCommand = 0;
   /**
    * Used as the URL for window.open. A null value is written as the text "null".
    */
   protected String sArgs = "";
   protected String sWindowName = "";

   protected boolean isChildAllowed(WnHtmlElement child) {
   //...No child may be nested in a script element.
   return false;

   }//end isChildAllowed()

   private static String getCopyright() {
     return "(C)Copyright Sample Vendor 2000, 2001";
   }

 /**
  * Create a script element for the given command and its arguments.
  */
  public WnHtmlJavascriptElement(int command, String args) {
    // Built without a helper or data element; only the command and its arguments are set.
    super();
    iCommand = command;
    sArgs = args;

  }//end WnHtmlJavascriptElement()

   public boolean autoAssignId() {
      return false;
   }//end autoAssignId()

   public void out(StringBuffer sb, int depth) {

      // The depth is ignored and no indentation is written. The HTML comment markers keep the
      // script text hidden from browsers that do not run scripts.
      if (iCommand == WnHtmlJavascriptElement.OPEN_CMD) {
         sb.append("<script>").append("\r\n");
         sb.append("<!-- ").append("\r\n");
         sb.append("window.open(").append("\"").append(escapeScriptString(sArgs)).append("\"");
         sb.append(WnHtmlJavascriptElement.COMMA);
         sb.append("\"").append(escapeScriptString(sWindowName)).append("\"");
         sb.append(WnHtmlJavascriptElement.COMMA);
         sb.append("\"").append("scrollbars,resizable,menubar,status").append("\"");
         sb.append(");").append("\r\n");
         sb.append("//-->").append("\r\n");
         sb.append("</script>");
      }
      else
      if (iCommand == WnHtmlJavascriptElement.CLOSE_CMD) {
         sb.append("<script>").append("\r\n");
         sb.append("<!-- ").append("\r\n");
         sb.append("window.close();").append("\r\n");
         sb.append("//-->").append("\r\n");
         sb.append("</script>");
      }

   }//end out()

   /**
    * Makes text usable inside a double-quoted script string. The characters <, > and & become hex
    * escapes, so "</script>" turns into \x3c/script\x3e and cannot end the script block.
    * toHexString gives exactly two digits for these three characters.
    */
   private static String escapeScriptString(String text) {
      if (text == null) return null;
      StringBuffer out = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '\\': out.append("\\\\"); break;
            case '"': out.append("\\\""); break;
            case '\'': out.append("\\'"); break;
            case '\r': out.append("\\r"); break;
            case '\n': out.append("\\n"); break;
            case '<':
            case '>':
            case '&': out.append("\\x").append(Integer.toHexString(c)); break;
            default:
               // Other control characters and U+2028/U+2029, which end a line in JavaScript,
               // become a backslash, 'u' and four hex digits. A tab (0x9) is padded to 0009.
               if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                  String hex = Integer.toHexString(c);
                  out.append("\\u");
                  for (int j = hex.length(); j < 4; j++) {
                     out.append('0');
                  }
                  out.append(hex);
               }
               else {
                  out.append(c);
               }
         }
      }
      return out.toString();
   }//end escapeScriptString()

   public void destroy() {
      super.destroy();
   }//end destroy()

   public int getClassType() {
      return 400;
   }//end getClassType()

   public void setWindowName(String name) {
      sWindowName = name;
   }//end setWindowName()

   /**
    * Marks this element as special content.
    */
   public boolean isSpecialContent() {
      return true;
   }//end isSpecialContent()

   /**
    * Marks this element as head misc content.
    */
   public boolean isHeadMiscContent() {
      // This lets WnHtmlHeadElement accept the element as a child.
      return true;
   }//end isHeadMiscContent()

}//end class()
