package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebRendererContainer;

import java.util.Enumeration;

/**
 * Extends HTML elements, and represents an HTML element.
 * Specifically, WnHtmlHeadElement represents the 'head' HTML tag.
 *
 * <p>Head content, head misc content and general HTML elements
 * may be nested within it.  When the DATA-GROUP sets a REFRESHINTERVAL,
 * a client refresh script is written into the head.
 */
public class WnHtmlHeadElement extends WnHtmlElement {
   private static String getCopyright() {
     return "(C)Copyright Sample Vendor 2000, 2001";
   }

   /**
    * Filled once by the first init() and shared by every instance. HEAD_TAG_LENGTH must stay one
    * past the last index used here.
    */
   protected static String  []   saHtmlTag = null;
   protected static final int    HEAD_TAG_START = 0;
   protected static final int    HEAD_TAG_END   = 1;
   protected static final int    HEAD_TAG_LENGTH = 2;

   /**
    * A configured interval equal to this turns client refresh off, and the DATA-GROUP value is
    * then ignored.
    */
   protected static final long	DISABLE_REFRESHINTERVAL = -1;

   public WnHtmlHeadElement() {
      super();
      init();
   }

   public WnHtmlHeadElement(WnWebHelper wnWebHelper, CmDataElement dataElement) {
      super(wnWebHelper, dataElement);
      init();
   }

   /**
    * Both constructors call this. Because it is public, an override in a subclass runs before that
    * subclass's own field initializers.
    */
   public void init() {
      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlHead.init");
      }
      if (saHtmlTag == null) {
         saHtmlTag = new String[WnHtmlHeadElement.HEAD_TAG_LENGTH];
         saHtmlTag[WnHtmlHeadElement.HEAD_TAG_START] = "<head>";
         saHtmlTag[WnHtmlHeadElement.HEAD_TAG_END] = "</head>";
      }
   }//end init()

   public void out(StringBuffer sb, int depth) {
      if (UtTrace.isDiagnosticTraceEnabled()) {
         WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "WnHtmlHeadElement.out");
      }
      indent(sb, depth);

      // The start tag goes first so that the refresh script below lands inside the head, ahead of
      // the children.
      sb.append(saHtmlTag[WnHtmlHeadElement.HEAD_TAG_START] + "");

      // The refresh settings come from the parent's data element.
      CmDataElement hostElement = ((WnHtmlElement)getParent()).getDataElement();
      // The parent must be a WnHtmlElement whose data element has a WnWebRenderer. A null parent
      // throws NullPointerException.
      WnUser user = (WnUser) ((WnHtmlElement)getParent()).getDataElement().getUser();

      WnWebRenderer rendererHelper = (WnWebRenderer) hostElement.getRenderer();
      CmDataElement dataGroupElement = (CmDataElement) rendererHelper.getDataGroupElement();

      // Get the DATA-GROUP refresh attribute if any.
      String refreshAttribute = dataGroupElement.getStyleProperty("REFRESHINTERVAL");

      long userRefreshInterval = rendererHelper.getUser().getCfgRefreshInterval();
      String refreshInterval = null;
      // The DATA-GROUP value in seconds is raised to the configured interval if it is lower, then
      // passed to setInterval in milliseconds. For example, REFRESHINTERVAL "10" with a configured
      // 30 gives "30000", and "60" gives "60000". Zero or a negative value leaves refresh off.
      if (userRefreshInterval != DISABLE_REFRESHINTERVAL) {
         try {
            long refreshIntervalNumber = Long.parseLong(refreshAttribute);
            if (refreshIntervalNumber > 0) {
               if (refreshIntervalNumber < userRefreshInterval) {
                  refreshInterval = Long.toString(userRefreshInterval*1000);
                  if (UtTrace.isDiagnosticTraceEnabled()) {
                     WnDebug.wnLog(2
                                   , ((this.dataElement != null) ? this.dataElement.getUser() : null)
                                   , "\n"
                                   + "The REFRESHINTERVAL of: "
                                   + refreshIntervalNumber
                                   + " is set to the Administrator allowed setting of: "
                                   + userRefreshInterval
                                   + " for the DATA-GROUP name: " + ((CmElement)dataGroupElement).getName()
                                   );
                  }
               }
               else {
                  if (UtTrace.isDiagnosticTraceEnabled()) {
                     WnDebug.wnLog(2
                                   , ((this.dataElement != null) ? this.dataElement.getUser() : null)
                                   , "\n"
                                   + "The REFRESHINTERVAL of: "
                                   + refreshIntervalNumber
                                   + " is set for the DATA-GROUP name: " + ((CmElement)dataGroupElement).getName());
                  }
                  refreshInterval = Long.toString(refreshIntervalNumber*1000);
               }
            }
         }
         catch (NumberFormatException e) {
            // A missing (null) or non-numeric REFRESHINTERVAL also makes parseLong throw, which
            // leaves refresh off.
            refreshInterval = null;
         }
      }

      // If this is not null then client refresh has
      // been set in the DATA-GROUP.
      if (refreshInterval != null) {
         // Browser type 20, version 5 or later, polls the server through a web service.
         if ((user.getClientBrowserType() == 20)
         &&
             (user.getClientBrowserVersion() >= 5.0)
         ) {
               // The timer runs checkRefresh every refreshInterval milliseconds. The service call
               // passes "containerID:rendererID", and a true result makes refreshPage set the
               // WnCliRefresh field and submit the first form.
               sb.append("<script language=\"JavaScript\">");
               sb.append("function init(){setInterval(\"checkRefresh();\","+refreshInterval+");}");
               sb.append("function checkRefresh(){service.useService(\"html/ServerPoll.wsdl\",\"svcPush\");");
               sb.append("service.svcPush.callService(refreshPage,\"refreshPage\",\"");
               sb.append(((WnWebRendererContainer)rendererHelper.getRendererContainer()).getID());
               sb.append(":");
               sb.append(((WnWebRenderer)hostElement.getRenderer()).getID());
               sb.append("\"); }");
               sb.append("function refreshPage(result){ if (result.value) {document.getElementById('"+"WnCliRefresh"+"').value='true'; document.forms[0].submit();} }");
               sb.append("</script>");
         }
         // Browser type 10 from version 4, or type 30 from version 5, only get the refresh handler.
         else
         if (((user.getClientBrowserType() == 10)
         &&
             (user.getClientBrowserVersion() >= 4.0))
         ||
            ((user.getClientBrowserType() == 30)
         &&
             (user.getClientBrowserVersion() >= 5.0))
         ) {
               // Only the refreshPage handler is written here, with no timer. In this branch a
               // version below 5 can only be type 10, so that path reaches the field through
               // document.forms[0] rather than getElementById.
               sb.append("<script language=\"JavaScript\">");
               if (user.getClientBrowserVersion() < 5.0) {
                  sb.append("function refreshPage(result){ if (result) {document.forms[0].");
                  sb.append("WnCliRefresh");
                  sb.append(".value='true'; document.forms[0].submit();} }");
               }
               else {
                  sb.append("function refreshPage(result){ if (result) {document.getElementById('"+"WnCliRefresh"+"').value='true'; document.forms[0].submit();} }");
               }
               sb.append("</script>");
         }
      }
      // END OF CLIENT REFRESH.

         Object target = null;
         Object method = null;
         Object arguments = null;

      // Children are written after any refresh script, one level deeper than the head tag.
      outChildren(sb, depth); //output all children of this component.

      indent(sb, depth);

      sb.append(saHtmlTag[WnHtmlHeadElement.HEAD_TAG_END] + "");

   }//end out()

   public void destroy() {
      super.destroy();

   }//end destroy()

   public int getClassType() {
      return 110;
   }//end getClassType()

   /**
    * Accepts head content, head misc content, or any class type that generalHtmlElementsAllowed
    * admits.
    */
   protected boolean isChildAllowed(WnHtmlElement child) {
      int childCmdType = child.getClassType();

      // Head content and head misc content are allowed.
      if (child.isHeadContent() || child.isHeadMiscContent()) {
         return true;
      }

      // General tags, that are not related to the head content,are allowed.
      else
      if (generalHtmlElementsAllowed(childCmdType) == true) {
         return true;
      }

      return false;
   }//end isChildAllowed()

   /**
    * WnHtmlIdMgr names and registers only elements that return true, so the head never gets a
    * generated id.
    */
   public boolean autoAssignId() {
     return false;

   }//end autoAssignId()

   //...StringBuffer processing
    public String outChildren() {
      // Children start at depth 1, because outChildren adds one to the depth it is given.
      StringBuffer sb = new StringBuffer();
      outChildren(sb, 0);
      return sb.toString();

    }//end outChildren()


    public void outChildren(StringBuffer sb, int depth) {
      WnHtmlElement btnObj;

      // Children are written in enumeration order, each at depth+1.
      for (Enumeration e = getChildrenEnum() ; e.hasMoreElements() ;) {
        btnObj = (WnHtmlElement)e.nextElement();
        btnObj.out(sb, depth+1);

      }//end for()

    }//end outChildren()

}//end class()
