/*
 * Builds the HTML for an action group and collects the result in a WnMetaCollectionElement.
 * Depending on selection policy, child counts, nested menus and the parent's type, the actions
 * appear either as a combo box with a go button or as a row of buttons in table cells. A
 * WnContextInfo stored as the group's user object records the select, go button and help action,
 * so nested groups can reuse them. Child actions are built by the shared combo and bar beans or by
 * the generic tag mediator. A failed cast yields a stub element, and a group with no counted
 * actions yields an empty element.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 *      This mediator is responsible for handling acion groups. It also has to handle the places
 *      where you might find actiongroups, e.g. along with selection lists and in forms
 */
public class WnActiongroupBean extends WnHtml32Helper
{
private static String getCopyright()
{
  return "(C)Copyright IBM Corp. 2000, 2001";
}

	final static int DEFAULT_MAXLENGTH = 12 ;
	// If the number of actions in an actiongroup exceeds this threshold, the actions
	// should be shown in a comboBox.
	final static int ACTION_THRESHOLD = 5;
	// if the number of actions within a datagroup is greated than this amount, the actions should be shown as a comboBox
	final static int ACTION_THRESHOLD_DG = 3;

	final static String MENU_SEPERATOR = " - ";	
	

	/**
	 * Shared by every call; the combo bean builds the option entries for a select, and the bar
	 * bean builds buttons under data-group parents.
	 */
	static final WnActionComboBean actionComboBeanInstance = new WnActionComboBean();
	static final WnActionBarBean actionBarBeanInstance = new WnActionBarBean();

	/**
	 * 	Producer method for the combo box or action.
	 *  @param parent helper that creates the elements
	 *	@param aliasingElement a dataelement bean that is generating this dynabean.
	 */
	public WnWebElement create( CmDataElement aliasingElement, WnWebHelper parent )
	{

		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog( 2, aliasingElement.getUser(), 
				"\tWnActiongroupBean::create" );
		CmActionGroupElement actiongroupDataElement = null;
		WnUser u = ( WnUser )aliasingElement.getUser();
		try
		{	
			// An element that is not an action group throws ClassCastException, which is caught
			// below and replaced by a stub so rendering continues.
			actiongroupDataElement = ( CmActionGroupElement ) aliasingElement ;
		}
		catch (Exception e )
		{
			if ( UtTrace.isWarningTraceEnabled() ){
				WnDebug.wnLog( 4, u , 
					"I could not cast tag " + aliasingElement.getType() + " to " + getClass(), e );
				}
			return new WnHtmlStubElement( parent , aliasingElement, aliasingElement.getTagName(),aliasingElement.getName() );
		}			
		
		// Attaching the info as user object lets a nested group read this group's select and go
		// button through getInfo.
		WnContextInfo info = getInfo( actiongroupDataElement );
		
		((CmAliasableDataElement)actiongroupDataElement).setUserObject( info ) ;
		WnWebUtils.setHtmlTarget( actiongroupDataElement, null );				
		int parentType = aliasingElement.getParentElement().getType();
		WnHtmlElement build = new WnMetaCollectionElement( parent, actiongroupDataElement );

		// Toolbars return the collection with no children.
		if ( WnWebUtils.isToolbar( actiongroupDataElement ) )
		{		
			if ( UtTrace.isInformationTraceEnabled() )
				WnDebug.wnLog( 1, u, 
					"WnActiongroupBean.create: Toolbar not supported in HTML Renderer." );
			return build;
		}	
		boolean useComboBox = false;
		boolean emitAsHorizontalFlow = false;
		boolean hasSelectable = false;
		// Any selection policy other than 3 makes the options selectable, and that always needs a
		// combo box.
		if ( 3 != actiongroupDataElement.getSelectionPolicy() )
		{
			useComboBox = true;
			hasSelectable = true;
		}		
		
		CmElement[] allChildElements = ((CmAliasableDataElement)actiongroupDataElement).getChildElements();

		boolean seenSelectedItem = false;
		int firstOptionOffset = -1;
		int count = 0;

		// Counts type 23 actions. A non-toolbar type 22 child forces a combo box and ends the
		// loop, so children [23,23,22,23] give count 3.
		for ( int i = 0; i < allChildElements.length; ++i )
		{	
			int type = ((CmDataElement)allChildElements[i]).getType();	
			if ( 22 == type &&
				( !WnWebUtils.isToolbar( (CmDataElement)allChildElements[i] ) ) )
			{	
				useComboBox = true;
				++count;
				break;
			}		
			else if ( 23 == type)
			{
				++count;
				if ( hasSelectable )				
				{
					if ( ((CmSelectable)allChildElements[i]).isSelected() )
						seenSelectedItem = true;					
					if ( firstOptionOffset < 0 )
						firstOptionOffset = i;
				}
			}
		}

		// Under policy 0, if nothing is selected, the first type 23 child is preselected.
		if ( hasSelectable && 
			seenSelectedItem == false && 
			0 == actiongroupDataElement.getSelectionPolicy() )
		{
			if ( firstOptionOffset >= 0 )
				((CmSelectable)allChildElements[firstOptionOffset]).setSelected( true );
		}
		if ( count > ACTION_THRESHOLD )
			useComboBox = true;
		
		// A group inside a type 22 element flows its entries into the parent's select instead of
		// building its own.
		if ( parentType == 22 )
		{
			useComboBox = true;			
			emitAsHorizontalFlow = true;
		}
		if ( 14 == parentType && count > ACTION_THRESHOLD_DG )
			useComboBox = true;

		
		if ( aliasingElement.getParentElement().isOfType( 200 )
			|| parentType == 30 
			|| parentType == 31 )				
		{
			useComboBox = true ;
		}

		// Checked after all the flags, so a group with no counted actions always renders as an
		// empty element.
		if ( 0 == count )
			return new WnHtmlEmptyElement();

		if ( useComboBox )
		{
			if ( UtTrace.isDiagnosticTraceEnabled() )
				WnDebug.wnLog( 2, u ,
					"WnActiongroupBean.create: Entering the logic for generating actions in a combo box." );
			WnHtmlSelectElement selectEl = new WnHtmlSelectElement( parent,
				actiongroupDataElement, 1, false );		
			// Recorded so that nested groups flowing horizontally can add their options to this
			// select.
			info.select = selectEl ;
			selectEl.setOnChange( true );
			
			if ( !emitAsHorizontalFlow )
			{
				// The "|" separator cell is added only under a data group whose style is not 3.
				if (    parentType == 14 && 
						( ( CmDataGroupElement )aliasingElement.getParentElement()).getStyle() != 3  )
				{
					WnHtmlTableCellElement verticalLine = new WnHtmlTableCellElement( parent, actiongroupDataElement, "" );
					verticalLine.setHalign("right");
					verticalLine.setNowrap(true);
					verticalLine.setValign("middle");
					WnHtmlFontElement verticalSeperatorBar = new WnHtmlFontElement( parent, actiongroupDataElement, "|&nbsp;" );
					verticalSeperatorBar.setColor( WnWebUtils.colorBuilder.getColorString("DATAGROUP_ACTION_SEPERATOR") );
					verticalLine.add(verticalSeperatorBar);    
					build.add(verticalLine);
				}
				
				WnHtmlTableCellElement data = new WnHtmlTableCellElement( parent, actiongroupDataElement,"" );
				data.setValign( "top" );			
				build.add( data );
				//
				// now make element to put the combo box to
				//
				WnHtmlElement innerTable = new WnHtmlTableElement( parent, actiongroupDataElement,"" ) ;
				data.add(innerTable);					
				//
				// and a table row
				//
				WnHtmlTableRowElement row = new WnHtmlTableRowElement( parent, actiongroupDataElement  );
				innerTable.add( row );					
				WnHtmlTableCellElement comboBoxCell = new WnHtmlTableCellElement( parent, actiongroupDataElement,""  );	
				comboBoxCell.setNowrap( true );
				comboBoxCell.setValign( "top" );	
				row.add( comboBoxCell );
				//
				// add the first cell for the combo box
				//					
				comboBoxCell.add( selectEl );
				//
				// add the second cell for the button
				//
				WnHtmlTableCellElement cell = new WnHtmlTableCellElement(parent,actiongroupDataElement,""  );					
				cell.setNowrap(true);
				cell.setValign( "top" );
				row.add( cell );

				WnHtmlGoButton goB = new WnHtmlGoButton( u,parent, actiongroupDataElement );
				
				info.goB = goB;		

				cell.add( goB );		
			
				if ( parentType == 14	 )			
					cell.add( new WnHtmlFontElement(parent,actiongroupDataElement,"&nbsp;") );

			}
			// case of horizontal flow
			else 
			{
				// In horizontal flow this group creates no select; it takes over the parent's
				// select and go button and adds its entries to build.
				info.select = getInfo( (CmDataElement)aliasingElement.getParentElement() ).select;
				info.goB = getInfo( (CmDataElement)aliasingElement.getParentElement() ).goB;
			}			

				
			for ( int i = 0; i < allChildElements.length; ++i )
			{
				if ( allChildElements[i].isOfType( 22 ) || 
					 allChildElements[i].isOfType( 23 ) )
				{
					CmDataElement actionDataElement = 
						(CmDataElement)allChildElements[i];			
					int dataType = actionDataElement.getType();					
					if ( WnWebUtils.isToolbar( actionDataElement ) )
					{								
						if ( UtTrace.isInformationTraceEnabled() )
							WnDebug.wnLog( 1, u,
								"WnActiongroupBean.create: Toolbar not supported in HTML Renderer." );
						continue ;
					}				
					else if ( dataType == 23 )
					{
						// Action type 4 is the help action; it is held aside rather than added to
						// the select.
						if ( 4 == 
							 ( ( CmActionElement ) actionDataElement ).getActionType() )
						{
							info.help =  ( CmActionElement )actionDataElement;
							
						}
						else
						{
							WnWebElement subActionElement = actionComboBeanInstance.create(actionDataElement,actionComboBeanInstance);
							//
							// if it is an table element, don't render it in a select each inner cell its own action bar
							//
							
							if ( emitAsHorizontalFlow )
							{
								build.add( subActionElement );
							}
							else							
							{
								selectEl.add( subActionElement );								
							}
							
							// Under policy 0, the option of the selected action is remembered in
							// info.
							if ( hasSelectable &&
								0 == actiongroupDataElement.getSelectionPolicy() )
							{
								if ( ((CmSelectable)actionDataElement).isSelected() ) 
								{
									info.currentSelectedOption = ( WnHtmlOptionElement ) subActionElement;
								}
							}
						}
					}
					else if ( dataType == 22 )
					{
						// A nested menu is built through the generic mediator, and its help
						// action, if any, replaces this group's.
						WnWebElement menu = WnTagMediator.buildElement( actionDataElement , null );

							
						if ( emitAsHorizontalFlow )
						{
							build.add( menu );
						}
						else
						{
							selectEl.add( menu );					
						}
						if ( getInfo( actionDataElement ).help != null )
							info.help = getInfo( actionDataElement ).help;
					}
				}				
			}
			
			// Help gets its own cell unless the group flows horizontally or the user is inside PS.
			// Under a data-group parent (14) the help URL goes to the legend and the method
			// returns at once, skipping that cell.
			if ( null != info.help && 
				 ! emitAsHorizontalFlow && 
				 ! u.isInsidePS() )
			{
				if (parentType == 14) {
					WnHtmlLegend.createHelpActionURL(info.help,true);
					return build;
				}
				WnWebElement helpAction = WnTagMediator.buildElement( info.help,null);
				WnHtmlTableCellElement data = new WnHtmlTableCellElement( parent, actiongroupDataElement, "" );
				data.setNowrap( true );
				data.setValign( "middle" );
				build.add( data );
				data.add( helpAction );
			}
		}		
		else // put the actions side by side. 
		{
			if ( UtTrace.isDiagnosticTraceEnabled() )
				WnDebug.wnLog( 2, u,
					"WnActiongroupBean.create: Creating actions as a set of buttons." );
			for ( int i = 0; i < allChildElements.length; ++i )
			{
				if ( allChildElements[i].isOfType( 22 ) || 
					 allChildElements[i].isOfType( 23 ) )
				{
					CmDataElement actionDataElement = 
						(CmDataElement)allChildElements[i];			
					int dataType = actionDataElement.getType();					
					if ( WnWebUtils.isToolbar( actionDataElement ) )
					{								
						if ( UtTrace.isInformationTraceEnabled() )
							WnDebug.wnLog( 1, u,
								"WnActiongroupBean.create: Toolbar not supported in HTML Renderer." );
						continue;
					}		
					else
					{
						if (  14 == parentType )
						{

							WnHtmlTableCellElement verticalLine = new WnHtmlTableCellElement( parent, actiongroupDataElement,"" );
							verticalLine.setHalign("right");
							verticalLine.setNowrap(true);
							verticalLine.setValign("middle");
							WnHtmlFontElement verticalSeperatorBar = new WnHtmlFontElement( parent, actiongroupDataElement, "|&nbsp;" );
							verticalSeperatorBar.setColor( WnWebUtils.colorBuilder.getColorString("DATAGROUP_ACTION_SEPERATOR") );
							verticalLine.add(verticalSeperatorBar);    
							build.add( verticalLine );
							
						}
						WnHtmlTableCellElement tmp = new WnHtmlTableCellElement(parent,actiongroupDataElement,"" );
						tmp.setHalign("right");
						tmp.setNowrap(true);
						tmp.setValign("middle");
						build.add( tmp );
						// Only data-group parents (14) and parent types 15, 17 and 20 produce a
						// button, kept only when isReal accepts it; other parents only log, which
						// leaves the cell empty.
						if ( dataType == 23 )
						{
							if ( 14 == parentType )
							{
								WnWebElement menu = actionBarBeanInstance.create(actionDataElement,actionBarBeanInstance );

								if (isReal(actionDataElement ,menu))
								{																	
									tmp.add(menu);
								}
							}
							else if ( parentType == 15 ||
								parentType == 17 ||
								parentType == 20 )
							{
								WnWebElement menu = WnTagMediator.buildElement(
									actionDataElement,null ) ;
								if (isReal(actionDataElement,menu))									
								{							
									tmp.add( menu );
								}
							}
							else 
							{
								if ( UtTrace.isInformationTraceEnabled() )
									WnDebug.wnLog( 1, u,
										new StringBuffer().append("WnActiongroupBean.create: This type parent ").
											append(actionDataElement.getParentElement()).
											append(" does not generate actions as a set of buttons.").toString());
							}							
						}
						else 
						{
							if ( UtTrace.isDiagnosticTraceEnabled() )
							WnDebug.wnLog( 2, u,
								new StringBuffer().
									append("WnActiongroupBean.create: I got a selection list or action group (which shouldn't happen) ").
									append("when creating a set of buttons. I got the following element ").
									append(actionDataElement.getClass()).append(" ").append(actionDataElement.getCaptionText()).toString());							
						}		
						// This non-breaking-space spacer is added even when the cell received no
						// button.
						tmp.add(new WnHtmlFontElement( parent, actiongroupDataElement, "&nbsp;" )  );
					}
				}
			}
		}
		return build;
	}
}
