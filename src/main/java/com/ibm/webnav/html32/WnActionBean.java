package com.ibm.webnav.html32;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupContainer;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * <p>
 *   Builder for all action mediators.
 * </p>
 */
public class WnActionBean extends WnHtml32Helper
{
	/**
     * Default maximum caption length.
     */
    public static final int DEFAULT_MAXLENGTH = 12;

    /**
     * Static definition of the separator for menu items.
     */
    public static final String MENU_SEPERATOR = " - ";

    /**
     * Controls debug print statements.
     **/
    static final boolean debugMe = false;

    /**
     * Creates the web element representing an action.
     *
     * @param input   the action element.
     * @param helper  the web helper.
     */
    public WnWebElement create( CmDataElement input,
        WnWebHelper helper)
    {
      if( UtTrace.isDiagnosticTraceEnabled())
        WnDebug.wnLog( 2, input.getUser(),
        	"\tWnActionBean.create");
      CmActionElement action = null;
      WnMetaHtmlImageElement graphic = null;
      WnWebElement stateNode = null;
      WnHtmlAnchorElement anchor = null;

      WnContextInfo ci = new WnContextInfo();
      // This context is replaced by getInfo once the action is known to be shown; it only matters
      // for the stub and empty paths.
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
              "\tWnActionBean.create could not cast tag " +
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
        // Attach the context information of the action and its indentation.
        ci = getInfo( action);
        ((CmAliasableDataElement)action).setUserObject( ci);
        // The indentation must be stored in ci before addIndent reads it further down.
        setIndent( action, ci);

		boolean isLinkStyle = false;
		// Only a LINK style of "TRUE", in any letter case, gives link style; a missing property or
		// any other value gives button style.
		String styleString = ((CmDataElement)action).getStyleProperty( "LINK");
        if( null != styleString && styleString.equalsIgnoreCase( "TRUE"))
        	isLinkStyle = true;

        // Build a container for the data element.
        WnHtmlTableCellElement container = new WnHtmlTableCellElement(
        	helper, action, "");

		// The cell keeps the button on one line and aligned to the top of the row.
		container.setValign( "top");
		container.setNowrap(true);

        // setup the item.
        String text = ((CmAliasableDataElement)action).getCaptionText();

        // Fall back to the default caption when none is set.
		if( null == text)
			text = ((CmDataElement)action).getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");

        // A missing caption has already been replaced by the default caption, so the image always
        // gets non-null text.
        graphic = new WnMetaHtmlImageElement( u, helper, action);
        graphic.setText( text);
        graphic.setTooltip( ((CmAliasableDataElement)action).getHintText());
        graphic.setAltText( ((CmAliasableDataElement)action).getHintText());

        // Actions outside an action group are indented.
        if( 22 != action.getParentElement().getType())
          addIndent( container, ci);

        int actionType = action.getActionType();
        boolean usesJScript = u.getBrowserSupportsJS();

        // Link style actions look like body links, the others like buttons.
        if( isLinkStyle)
        {
          graphic.setColor(WnWebUtils.colorBuilder.getColor("DEFAULT_BODY_LINK"));
          graphic.setBgColor(WnWebUtils.colorBuilder.getColor("TRANSPARENT"));
          graphic.setBorder( 0);
        }
        else
        {
          graphic.setColor(WnWebUtils.colorBuilder.getColor("ACTION_BUTTON_TEXT"));
          graphic.setBgColor(WnWebUtils.colorBuilder.getColor("ACTION_BUTTON_BGCOLOR"));
          graphic.setBorder( 1);
        }

		// associate an image if one is set.
		if( null != ((CmAliasableDataElement)action).getCaptionImageSrc())
		    graphic.setImage( ((CmAliasableDataElement)action).getCaptionImageSrc());
		else if( null != ((CmDataElement)action).getCaptionImageIcon())
			graphic.setImage( ((CmDataElement)action).getCaptionImageIcon());
		graphic.setTextAlignment( 1);

			// The anchor rule is the same as in the action bar: type 2 without JavaScript, or type
			// 4. Type 2 always gets a servlet anchor. Type 4 gets a help-action anchor only with
			// server side font support; otherwise the help-action URL goes on the image itself.
			if( actionType == 2 && !usesJScript ||
					 actionType == 4)
      		  {
	          	if( actionType == 2)
		          {
		            anchor = new WnHtmlAnchorElement( helper, action, "WnServlet", "");
		            anchor.setActionType( 5);
		            anchor.setTarget("_blank");
					}
				else if( u.hasServerSideFontSupport())
				{
						anchor = new WnHtmlAnchorElement( helper, action,
									WnHtmlLegend.createHelpActionURL(action, true), "");
						anchor.setActionType( 6);
						anchor.setTarget("_blank");
						anchor.setIsHelpAnchor( true);
				}
				else
					 graphic.setAnchor( WnHtmlLegend.createHelpActionURL(action, true));

	          if( action.isEnabled())
	          {
			          	// The image is wrapped in the anchor only with server side font support;
			          	// otherwise the image is placed in the cell and submits the form itself.
			          	if( u.hasServerSideFontSupport())
			          	{
			          		// The anchor carries the action, so the image
			          		// does not submit the form.
			        		graphic.setSubmitAction( false);
			          		// add the graphic to the anchor.
							anchor.add( graphic);
				          	container.add( anchor);
				        }
				        else
				        {
			          		graphic.setSubmitAction( true);
			          		container.add( graphic);
		        	}
	          }
	          else
	          {
	        		// A disabled action in this branch never submits, even though an anchor may
	        		// have been built.
	        		graphic.setSubmitAction( false);
					container.add( graphic);
	          }
	        }
	        else
	        {
	          if(( actionType == 2 && usesJScript) ||
	            		 actionType == 3 || actionType == 0)
	            graphic.setActionType( 2);

	          if( actionType == 1)
	            graphic.setActionType( 3);

			container.add( graphic);
	        }

        // This repeats the disabled handling for every path, including the image-only branch,
        // after the action types were set.
        if( action.isEnabled() == false)
        {
          graphic.setDisabled( true);
          graphic.setSubmitAction( false);
        }

        // Add a help link when the action has a help element.
        if( null != ((CmAliasableDataElement)action).getHelpElement())
        {
	        // The help link always opens its URL in a new window; only its content depends on
	        // server side font support.
	        WnHtmlAnchorElement helpAnchor = new WnHtmlAnchorElement( helper, action, WnHtmlLegend.createHelpURL( action), "");
	        helpAnchor.setActionType( 6);
	        helpAnchor.setTarget("_blank");
	        helpAnchor.setIsHelpAnchor( true);
	        container.add( helpAnchor);

          	// Without server side font support the help link is a button image.
			if( !u.hasServerSideFontSupport())
			{
		        WnMetaHtmlImageElement helpGraphic = new WnMetaHtmlImageElement( u, helper, action);
		        helpGraphic.setText( u.getString("com.ibm.webnav.html32.WnHtml32MRI", "034"));
		        helpGraphic.setColor(WnWebUtils.colorBuilder.getColor("ACTION_BUTTON_TEXT"));
		        helpGraphic.setBgColor(WnWebUtils.colorBuilder.getColor("ACTION_BUTTON_BGCOLOR"));
		        helpGraphic.setBorder( 1);
		        helpGraphic.setUseGrid( false);
		        helpAnchor.add( helpGraphic);
		    }
		    else
				helpAnchor.setText( u.getString("com.ibm.webnav.html32.WnHtml32MRI", "034"));
        }

        // Outside an action group the cell is returned in its own row.
        if( 22 != action.getParentElement().getType())
        {
          // Outside an action group the cell spans 10 columns in a row of its own, and the hint
          // becomes the cell title.
          container.setTitle( ((CmAliasableDataElement)action).getHintText());
          container.setColspan( 10);

	        stateNode = new WnHtmlTableRowElement(helper, action);
	        stateNode.add( container);
        }
        else if( null != anchor && true == action.isEnabled() && ( actionType == 2 && !usesJScript || actionType == 4))
        {
          // The null check covers type 4 without server side font support, where no anchor is
          // built.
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

		// The default flag goes on the image and not on stateNode, so it is set whichever element
		// is returned.
		if( action.isDefaultAction())
			graphic.setDefaultAction( true);

        if( UtTrace.isWarningTraceEnabled())
          if( null == stateNode)
            WnDebug.wnLog( 4, u,
                   "\tWnActionBean.create is returning a null stateNode.");

	    // Code to set the target/window for action links
	    WnWebUtils.setHtmlTarget(action, (WnHtmlElement) stateNode);
      }
      else
        stateNode = new WnHtmlEmptyElement();

      return stateNode;
    }

    /**
     * Handles an event from the client's web browser for an action
     * shown as an option of an action menu.
     */
    public boolean update(WnWebRenderer wwr, CmDataElement input, WnWebElement output, String user) throws CmException
    {
      if( UtTrace.isDiagnosticTraceEnabled())
        WnDebug.wnLog( 2, input.getUser(), "\tWnActionBean.update");

      // Nothing below changes status, so this method returns true unless an exception is thrown.
      boolean status = true;
      CmDataElement p;

		// If the option menu was selected process the menu select.
		if( input.getParentElement().isOfType( 22) && 160 == ((WnHtmlElement)output).getClassType())
		{
			// get the action group.
			p = (CmDataElement)input.getParentElement();

			// Menus with selection policy 3 are left unchanged.
			if( 3 != ((CmActionGroupElement)p).getSelectionPolicy())
			{
				// Only an option of class type 160 whose parent is of type 22 reaches this point.
				CmActionElement trigger = (CmActionElement)input;
				WnContextInfo ci = getInfo( p);
				WnHtmlOptionElement option = (WnHtmlOptionElement)output;
				// Choosing the option that is already current changes nothing.
				if( ci.currentSelectedOption != option)
				{
					// Toggle the selection and its star prefix.
					if( trigger.isSelected())
					{
						trigger.setSelected( false);
						// A selected option's text starts with the "*" added on selection, so
						// dropping one character restores the caption; for example "*Save" becomes
						// "Save".
						option.setText( option.getText().substring( 1));
					}
					else
					{
						trigger.setSelected( true);
						String text = option.getText();
						option.setText( "*" + text);
					}

					// Radio menus: clear the previous selection.
					if( 0 ==
					   ((CmActionGroupElement)p).getSelectionPolicy())
				   {
				      // Policy 0 allows one selection: the previous current option loses its star
				      // and this option becomes current. This expects currentSelectedOption to be
				      // set already.
				      WnWebUtils.setMenuRadios( input);
					  WnHtmlOptionElement oe;
					  oe = getInfo( p).currentSelectedOption;
					  oe.setText( oe.getText().substring( 1));
					  getInfo( p).currentSelectedOption = option;
				   }
				}
			}
		}

      return status;
    }

    /**
     * Look for the action event to fire and make the action event.
     */
    public boolean fireEvents( WnWebRenderer wwr, CmDataElement input, String user) throws CmException
    {
      if( UtTrace.isDiagnosticTraceEnabled())
        WnDebug.wnLog( 2, input.getUser(), "\tWnActionBean.fireEvents");

      try
      {
        boolean status = true;
        CmActionElement action = (CmActionElement)input;
        CmDataElement p = (CmDataElement)input.getParentElement();

        // Find the action group
        CmDataElement action_grp = p;
		// Walks up from the parent to the nearest CmActionGroupContainer. The result is null when
		// there is none, and that null is passed on as the event's group.
		while ( action_grp != null && !(action_grp instanceof CmActionGroupContainer)) {
			action_grp = (CmDataElement)action_grp.getParentElement();
		}

        if( UtTrace.isDiagnosticTraceEnabled())
          WnDebug.wnLog( 2, input.getUser(), "WnActionBean.fireEvents is about to fireActionPerformedEvent for "+((CmElement)input).getTagName()+"."+((CmElement)input).getName());

        // A type 0 action first stores the values; if a container has to
        // be shown again it is displayed and no event is fired.
        if( action.getActionType() == 0)
        {
        	// Order matters. Validation runs first, and a container it returns is shown again with
        	// no event fired. Otherwise the values are stored, and a container returned by
        	// storeAllValues is shown instead. Only when both return null is the panel completed
        	// and the event fired.
        	CmDataElement o = wwr.getDataGroupElement();
			o = WnUtilities.validateContainer( o);
			if( null != o)
			{
				try
				{
					wwr.getStateManager().display( o);
					return status;
				}
				catch( Exception e)
				{
				    throw new CmException( e);
				}
			}
			else
			{
				o = wwr.storeAllValues( true);
				if( null != o)
				{
					try
					{
						wwr.getStateManager().display( o);
						return true;
					}
					catch ( Exception e)
					{
					    throw new CmException( e);
					}
				}
				else
					wwr.panelComplete();
			}
        }

        RendererActionEvent evt=new RendererActionEvent(wwr,input, action.getBinding(),action.getAttribute(16), (CmDataElement)action_grp);

        wwr.fireActionPerformedEvent(evt);

      }
      catch( Exception e)
      {
        // Any failure marks the tree for rebuild before it is rethrown. A CmException thrown by
        // the display calls above is caught here as well, so it reaches the caller wrapped a
        // second time.
        wwr.getStateManager().setBTreeNeedsRebuilt( true);
        throw new CmException( e);
      }

      // Reaching here means the event was fired; the early returns above skip it.
      return true;
    }
}
