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
 * <p>Builds the option entries of an action menu.</p>
 */
public class WnActionComboBean extends WnActionBean
{
  static final boolean debugMe = false;

    /**
     * Creates the option element for a shown and enabled action.  Other
     * actions are replaced by an empty element.
     */
    public WnWebElement create( CmDataElement input, WnWebHelper helper)
    {
      if( UtTrace.isDiagnosticTraceEnabled())
        WnDebug.wnLog( 2, input.getUser(), "\tWnActionComboBean.create");
      CmActionElement action = null;
      WnHtmlOptionElement opt = null;


      WnContextInfo ci = new WnContextInfo();
      input.setUserObject( ci);

      // This builder expects the input object to be a CmAction (or
      // derivative).
      WnUser u = (WnUser)input.getUser();
      try
      {
        action = (CmActionElement)input;
      }
      catch( Exception e)
      {
        // This builder was called for the wrong kind of element.
        // Log this and generate a stub instead.
        if( UtTrace.isWarningTraceEnabled())
          WnDebug.wnLog( 4, u,
              "\tWnActionComboBean.create could not cast tag " +
              input.getType() + " to " + this.getClass(), e);
        return new WnHtmlStubElement( helper, input, input.getTagName(),
            input.getName());
      }

      // An unexpected element type is only logged; building continues.
      if( 23 != action.getType())
      {
        if( UtTrace.isWarningTraceEnabled())
          WnDebug.wnLog( 4, u,
              "\tWnActionComboBean::create - unexpected type: " +
              action.getTagName());
      }

      // If the action is not shown or not enabled we
      // will return an empty element.
      if( false != action.isShown() &&
          false != action.isEnabled())
      {
        String captionText = ((CmAliasableDataElement)action).getCaptionText();

        // Prefix built from the captions of the enclosing menus.
        boolean member = false;
		String tmp = "";

        // Check whether the action group is nested in a menu.
        CmDataElement t = (CmDataElement)input.getParentElement();
        // The parent and grandparent are assumed to exist; membership only depends on whether the
        // grandparent is of type 22.
        if( t.getParentElement().isOfType( 22))
          member = true;

        // If a action group is within another action group we need to pull
        // the parent text into this element.
        if( member == true)
        {
		   	String nodep = "";

          t = (CmDataElement)input.getParentElement();
          // Each enclosing type 22 caption is prepended and null captions are skipped. For
          // example, "Save" in group "File" inside group "Menu" gives tmp "Menu - File - ". The
          // walk stops at the first ancestor of another type.
          while( true == t.isOfType( 22))
          {
            // Get the caption
            nodep = t.getCaptionText();
            if( null != nodep)
              tmp = nodep + MENU_SEPERATOR + tmp;

            // Walk up the tree
            t = (CmDataElement)t.getParentElement();
          }
        }

        // Selected actions are marked with a star.
        String selectionText;
        // The star goes before the whole prefix, as in "*Menu - File - Save", which is the
        // character update strips off again.
        if(  action.isSelected())
          selectionText = "*" + tmp + captionText;
        else
          selectionText = tmp + captionText;

        opt = new WnHtmlOptionElement( helper, action,
	        ((CmAliasableDataElement)action).getName(), selectionText, false);

        // sanity check, report when we get problem.
        if( UtTrace.isWarningTraceEnabled())
          if( null == opt)
            WnDebug.wnLog( 4, u,
                   "\tWnActionBean.create is returning a null option.");

        WnWebUtils.setHtmlTarget(action, opt);

        return opt;
      }

      // Hidden or disabled actions become empty elements, so they never appear as options.
      return new WnHtmlEmptyElement();
    }

}
