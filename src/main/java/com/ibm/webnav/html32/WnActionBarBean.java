package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Handles rendering of action elements when in action bar mode.
 */
public class WnActionBarBean extends WnActionBean
{
  static final boolean debugMe = false;

  /**
   * Builds an action bar entry.  The action is rendered as an image; an
   * enabled action of type 2 on a browser without JavaScript, or of type 4,
   * is wrapped in an anchor that opens a new window.
   */
  public WnWebElement create(CmDataElement input, WnWebHelper helper)
  {
    if( UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog( 2, input.getUser(), "\tWnActionBarBean.create");
    CmActionElement action = null;
    WnMetaHtmlImageElement graphic = null;
    WnWebElement stateNode = null;
    WnHtmlAnchorElement anchor = null;

    // A fresh context object is attached before the cast, so even the stub path leaves the input
    // with a user object.
    WnContextInfo ci = new WnContextInfo();
    input.setUserObject( ci);

    // This builder expects the input object to be a CmAction (or
    // derivative).
    WnUser u = (WnUser)input.getUser();
    try
    {
      // Any other element kind throws here; the catch turns that into a stub element rather than
      // failing the whole build.
      action = (CmActionElement)input;
    }
    catch( Exception e)
    {
      // This builder was called for the wrong kind of element.
      // Log this and generate a stub instead.
      if( UtTrace.isWarningTraceEnabled())
        WnDebug.wnLog( 4, u,
            "\tWnActionBarBean.create could not cast tag " +
            input.getType() + " to " + this.getClass(), e);
      return new WnHtmlStubElement( helper, input, input.getTagName(),
          input.getName());
    }

    // An unexpected element type is only logged; building continues.
    if( 23 != action.getType())
    {
      if( UtTrace.isWarningTraceEnabled())
        WnDebug.wnLog( 4, u,
            "\tWnActionBean::create - unexpected type: " +
            action.getTagName());
    }

    // A hidden action, or a type 4 action inside PS, is replaced
    // by an empty element.
    if( false != action.isShown() &&
        (action.getActionType() != 4 ||
         !u.isInsidePS()))
    {
      // setup the item.
      graphic = new WnMetaHtmlImageElement( u, helper, action);
      // Every action is assumed to be a CmAliasableDataElement; a failing cast here is not caught.
      graphic.setText( ((CmAliasableDataElement)action).getCaptionText());

      // Use the data group action colors.
      graphic.setColor(WnWebUtils.colorBuilder.getColor("DATAGROUP_ACTION_TEXT"));
      graphic.setBgColor(WnWebUtils.colorBuilder.getColor("DATAGROUP_ACTION_BGCOLOR"));

      // prepare to add the action.  This will be either an anchored
      // image or an image.
      boolean usesJScript = u.getBrowserSupportsJS();
      int actionType = action.getActionType();

      // If this action is active then for those users without
      // javascript support or that are working on a type 4 action
      // put this action in an anchor crafted for the purpose.
      if( true == action.isEnabled())
      {
        // Type 2 needs an anchor only when the browser cannot run JavaScript, while type 4 always
        // gets one. The tooltip test below repeats this condition and uses anchor without a null
        // check, so the two must stay in step.
        if(( actionType == 2 && !usesJScript) ||
            actionType == 4)
        {
          if( actionType == 2)
          {
            anchor = new WnHtmlAnchorElement( helper, action, "WnServlet", "");
            anchor.setActionType( 5);
          }
          else
          {
            // use what the legend has to say about the action.
            anchor = new WnHtmlAnchorElement( helper, action,
                WnHtmlLegend.createHelpActionURL(action, true), "");
            anchor.setActionType( 6);
            anchor.setIsHelpAnchor( true);
          }

          // The anchor carries the action, so the image does not submit
          // the form.  The anchor opens a new window.
          graphic.setSubmitAction( false);
          anchor.setTarget("_blank");

          // add the graphic to the anchor.
          anchor.add( graphic);
        }
        else
        {
          // Without an anchor the image carries the action itself. Types 0, 3 and script-capable 2
          // become image type 2, and type 1 becomes image type 3. Any other type keeps the image
          // default.
          if(( actionType == 2 && usesJScript) ||
              actionType == 3 || actionType == 0)
            graphic.setActionType( 2);

          if( actionType == 1)
            graphic.setActionType( 3);
        }
      }

      // The tooltip goes on the element that is returned.
      if(( true == action.isEnabled()) &&
          (( actionType == 2 && !usesJScript) ||
                 actionType == 4))
      {
        anchor.setTooltip( ((CmAliasableDataElement)action).getHintText());
        new WnHtmlAnchorElement(helper, action, "", "");
        stateNode = anchor;
      }
      else
      {
        graphic.setTooltip( ((CmAliasableDataElement)action).getHintText());
        new WnMetaHtmlImageElement( u, helper, action);
        stateNode = graphic;
      }

      // set the button's feel to be disabled.
      if( action.isEnabled() == false)
      {
        // This runs after the type branches, so a disabled action never submits, whatever action
        // type was set on the image.
        graphic.setDisabled( true);
        graphic.setSubmitAction( false);
      }

       // The target below is set on the returned element, so for an anchored action it goes on the
       // anchor rather than the image.
       if( UtTrace.isWarningTraceEnabled())
        if( null == stateNode)
          WnDebug.wnLog( 4, u,
                 "\tWnActionBarBean.create is returning a null stateNode.");

      // Code to set the target/window for action links
      WnWebUtils.setHtmlTarget(action, (WnHtmlElement) stateNode);
    }
    else
      stateNode = new WnHtmlEmptyElement();

    // Complete the output.
    return stateNode;
  }
}
