/*
 * Builds the "go" button that goes with a menu or action-group select. It sets up its label,
 * colours, border and submit behaviour at construction. updateState passes updates for an
 * action-group data element on to the option currently selected in the linked select element,
 * choosing by depth between update and fireEvents. setName also pushes the button's name into that
 * select element as its go-button id, which links the two.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

///////////////////////////////////////////////////////////////
public class  WnHtmlGoButton extends WnMetaHtmlImageElement
                     implements WnMriKeys {

   private static String getCopyright() {
      return "(C)Copyright IBM Corp. 2000, 2001";
   }

  	WnMetaHtmlImageElement encoder = null; 
   //-------------------------------------------------------
   public WnHtmlGoButton(WnUser user, WnWebHelper helper, CmDataElement element) {
      super(user, helper, element);
      init(user, helper, element);
   }
   //-------------------------------------------------------
   private void init(WnUser user, WnWebHelper helper, CmDataElement element) {
      // The label text is looked up in the WnHtml32MRI resources under key 022 for this user.
      String iconString = ((CmUser) user).getString("com.ibm.webnav.html32.WnHtml32MRI","022");
      setText(iconString);
      // Text and background colours come from the MENU_GO_TEXT and MENU_GO_BGCOLOR colour entries.
      setColor(WnWebUtils.colorBuilder.getColor("MENU_GO_TEXT"));
      setBgColor(WnWebUtils.colorBuilder.getColor("MENU_GO_BGCOLOR"));
	  setBorder(1);
      setActionType(1);
      setSubmitAction(true);
      setUseGrid(false);
   }
   //-------------------------------------------------------
	public boolean autoAssignId(){
		// Unlike the generic element, which returns false, this button asks for an automatic id.
		return true;
	}
   //-------------------------------------------------------
   public int getClassType(){
	   return 291;
   }
   //-------------------------------------------------------
   protected boolean isChildAllowed(WnHtmlElement child) {
      // The button accepts no children.
      return false;
   }
   //-------------------------------------------------------
   public boolean updateState(WnWebRenderer startAt, String newState,
                              int depth)
       throws CmException {
      boolean result = true;

      if (UtTrace.isDiagnosticTraceEnabled())
	      WnDebug.wnLog(2,
                       (null != startAt)?startAt.getUser():null,
                    "WnHtmlGoButton.updateState (noop); depth=" + depth +
                       ", sNewState=" + newState);

      //The go button is a special case. When its data element is an action
      //group, the update is passed on to the option currently selected in
      //the matching select element.

      CmDataElement de = null;

      // Only type-22 data elements take this path. The lookup chain runs from group to context
      // info, to select element, to selected option, and a missing link at any step throws
      // CmException. Depth 10 calls the option helper's update and depth 20 calls fireEvents. Any
      // other depth, or any other data element type, returns true with nothing done.
      if (getDataElement().isOfType(22)) {
         //This a go button that goes with an action group combo.  Start
         //at the option element that is marked as selected and start there.
         CmActionGroupElement group = (CmActionGroupElement) getDataElement();
         WnHtml32Helper html32Helper = ((WnHtml32Helper) getHelper());
         WnContextInfo info = html32Helper.getInfo(group);

         if (null == info) {
            if (UtTrace.isWarningTraceEnabled())
	             WnDebug.wnLog(4, null,
                             "WnHtmlGoButton.updateState: the " +
                             "associated action group has a null WnContextInfo.");
            throw new CmException("the associated action " + 
                                  "group has a null WnContextInfo");
         }
         WnHtmlSelectElement se = info.select;

         if (null == se) {
            if (UtTrace.isWarningTraceEnabled())
	            WnDebug.wnLog(4, null,
                            "WnHtmlGoButton.updateState: the " +
                            "associated action group does not have a select element.");
            throw new CmException("the associated action " +
                                  "group does not have a select element");
         }
         WnWebElement wwe = se.getSelectedElement();

         if (null == wwe) {
            if (UtTrace.isWarningTraceEnabled())
	             WnDebug.wnLog(4, null,
                             "WnHtmlGoButton.updateState: " +
                             "the select element returned a null has the selected option element.");
            throw new CmException("the select element returned a null has the " +
                                  "selected option element");
         }
         de = wwe.getDataElement();

         //The Go button of an ActionGroup combo initiates the action
         //of the selected option.
         if (10 == depth) {
            result = wwe.getHelper().update(startAt, de, wwe, newState);
         }

         if (20 == depth) {
            result = wwe.getHelper().fireEvents(startAt, de, newState);
         }
      } else {
         if (UtTrace.isDiagnosticTraceEnabled())
	          WnDebug.wnLog(2, null,
                          "WnHtmlGoButton.updateState: THis non action group go button.");
      }
      return result;
   }

   //-------------------------------------------------------
   public void setName(String name) {
      // The name is stored on the superclass and in the inherited name field, then copied to the
      // linked select element.
      super.setName(name);
      this.name = name;
      setSelectGoButtonId(name);
   }
   //-------------------------------------------------------
   //Wires the go button to its select element.
   public void setSelectGoButtonId(String id){
      CmDataElement de = getDataElement();
      // Only type-22 or type-14 data elements are linked. If the context info has no select
      // element, nothing changes.
      if (de.isOfType(22) ||
          de.isOfType(14)) {
      		 WnHtml32Helper helper = (WnHtml32Helper) getHelper();
             WnContextInfo info = helper.getInfo(de);
             WnHtmlSelectElement se = info.select;
             if (se != null){
                 se.setGoButtonId(id);
             }
      }
   }
   //-------------------------------------------------------
}
///////////////////////////////////////////////////////////////
