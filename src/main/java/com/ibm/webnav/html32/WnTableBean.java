/*
 * Renders a table data element as nested HTML elements. An outer container table holds an optional
 * caption row and action rows, then a selection group (radio or checkbox, by selection policy)
 * that wraps a content table of header and data rows. When there are more rows than fit on a page,
 * it also gets up/down scroll buttons and a progress text. Per-table state (cursor, row container,
 * scroll buttons, progress element) lives in the WnContextInfo that getInfo attaches to the
 * element, so update can re-page the same content table in place after create has filled that
 * state. The columns field carries column definitions from writeHeaders to processColumnAttributes
 * for every row that writeRows renders.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmRowStructureElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDataElementContext;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * specific renderer for Table like data elements.
 */
public class WnTableBean extends WnHtml32Helper implements WnMriKeys
{

	/**
	 * Page size used when the table reports an optimum size of -1; see findSize.
	 */
	private static final int DEFAULT_TABLE_SIZE = 15;
	/**
	 * A table with more rows than this gets a scroll row even if its page size alone would not
	 * call for one.
	 */
	private static final int DEFAULT_CHILDREN_SIZE = 20;
	private static final String CONTEXT_ICON = "media/WnContext.gif";
	/**
	 * Logical children of the row structure, captured by the most recent writeHeaders call on this
	 * instance; processColumnAttributes indexes it by cell position, so headers must be written
	 * before rows.
	 */
	Object[] columns;
	private static String getCopyright(){ return "(C)Copyright Example Corp. 2000, 2001";}

	/**
	 * Passes no separate caption element, so the caption goes inside the outer table and rootNode
	 * is the returned element.
	 */
	public WnWebElement create( CmDataElement dataElement, WnWebHelper helper )
	{
		return createWithSeperateCaption ( dataElement, helper, null );
	}
			
	/**
	 * When captionElement is given, the caption row and a row wrapping the outer table are
	 * appended to it and it is returned instead of rootNode; rootNode is still built, named and
	 * registered as the HTML target either way.
	 */
	public WnWebElement createWithSeperateCaption( CmDataElement dataElement, WnWebHelper helper, WnWebElement captionElement )
	{
			
		if( UtTrace.isDiagnosticTraceEnabled())
		{
			WnDebug.wnLog( 2, dataElement.getUser(), "\tWnTableBean::create" );
		}
		
		CmTableElement table = null;
		WnUser user = ( WnUser ) dataElement.getUser();
		
			try 
			{
				// A failed cast does not propagate; the element is rendered as a stub so the rest
				// of the page still builds.
				table = ( CmTableElement ) dataElement;
			}
			catch ( Exception throwaway )
			{
				if( UtTrace.isWarningTraceEnabled() )
				{
					WnDebug.wnLog( 4, dataElement.getUser(), "\tWnTableBlean.create  could not cast tag " + dataElement.getType() + " to " + this.getClass() );
				}
				return new WnHtmlStubElement ( helper, dataElement, dataElement.getTagName(), dataElement.getName() );
			}

		// A type other than 17 only produces a warning; rendering continues with the cast element.
		if( 17 != table.getType() )
		{
			if( UtTrace.isWarningTraceEnabled())
			{
				WnDebug.wnLog( 4,  table.getUser(),"\tWnTableBean.create - unexpected type: " + table.getTagName() );
			}
		}

		boolean shown = table.isShown();

		// Hidden tables return an empty element before any context info is attached, so a later
		// update has no cursor or buttons to work with.
		if ( false == shown )
		{
			return new WnHtmlEmptyElement();
		}

		WnContextInfo info = getInfo( table );
		
		
		// Attaching the info lets update and fireEvents find the same state later; the cursor
		// reset makes every fresh render start at the first page.
		table.setUserObject( info );
		setIndent( table, info );
		info.tableCursor = 0;
		// find the # of rows per page
		
		int nBeanSize = findSize ( table );
		
		// find whether a work-with-selected action is needed
		
		boolean needWorkWithSelected = false;
		boolean isWhen = false;
		// Being under a when ancestor counts like selection notification when deciding whether a
		// work-with-selected action is needed.
		if( ((WnWebRenderer) table.getRenderer()).isAncestorOfWhen( table))
		{
			isWhen = true;
		}
		needWorkWithSelected = findNeedWorkWithSelected( table, isWhen );
				
		// The root cell spans 10 columns and holds the outer table unless a separate caption
		// element takes it.
		WnWebElement rootNode = new WnHtmlTableCellElement( helper, table, "" );
		addIndent((WnHtmlElement) rootNode, info );
		( ( WnHtmlTableCellElement) rootNode ).setColspan( 10 );

		WnHtmlTableElement bigTable = new WnHtmlTableElement ( helper, table, "" );
		bigTable.setBgcolor( WnWebUtils.colorBuilder.getColorString( "CONTAINER_BGCOLOR"));
		bigTable.setBorder( 0 );
		bigTable.setCellPadding( 0 );
		bigTable.setCellSpacing( 0 );

		WnHtmlElement checkboxGroup = null;
		String checkboxGroupName = null;
		String caption = table.getCaptionTextInHTML();
		if ( caption == null )
			caption = "";
		else
			caption.trim();
		Object actions = null;
	
		actions = table.getActionGroup();
		
		boolean hasActions = actions != null;
		// A caption row is built only when caption text is non-null; it goes to the separate
		// caption element if one was passed, otherwise to the top of the outer table.
		if ( null != table.getCaptionText() )
		{
			boolean useStandaloneCaption = false;
			if ( captionElement != null )
			{  useStandaloneCaption = true; }
			WnHtmlTableRowElement captionElement2 = WnWebUtils.createCaptionRow ( table, helper, needWorkWithSelected, useStandaloneCaption );
			if ( captionElement != null )
			{
				captionElement.add (captionElement2);
			}
			else
			{
				bigTable.add( captionElement2);
			}
		}

		if ( captionElement != null )
		{
			WnHtmlElement topCaptionRow = new WnHtmlTableRowElement( helper, dataElement );
			WnHtmlElement topCaptionCell  = new WnHtmlTableCellElement( helper, dataElement, "" );
			topCaptionRow.add( topCaptionCell );
			topCaptionCell.add( bigTable);
			captionElement.add( topCaptionRow );
		}
		else
		{
			rootNode.add( bigTable );
		}

			// This action row sits above the content rows; it appears when the table has an action
			// group or needs work-with-selected.
			if( true == needWorkWithSelected || hasActions )
			{
				WnHtmlTableRowElement actionRow = new WnHtmlTableRowElement ( helper, table );
				bigTable.add ( actionRow);
				WnWebUtils.createActionContents( table, helper, needWorkWithSelected, actionRow );
			}

		// render the selection buttons associated with the column headers....

		WnHtmlElement select = null;
		// The selection row holds one two-column cell. Policy 0 wraps the content in a radio
		// group, policies 1 and 2 in a checkbox group; with any other policy select stays null and
		// the content table goes straight into the cell.
		WnHtmlElement row = new WnHtmlTableRowElement ( helper, table );
		bigTable.add( row );
		WnHtmlTableCellElement selectionContainer = new WnHtmlTableCellElement ( helper, table, "" );
		selectionContainer.setColspan( 2 );	
		row.add ( selectionContainer );
			
		if( 0 == table.getSelectionPolicy() )
		{
			select = new WnHtmlRadiobuttonGroupElement ( helper, table );
			selectionContainer.add( select );
		}
		else if( 2 == table.getSelectionPolicy() || 1 == table.getSelectionPolicy() )
		{
			select = new WnHtmlCheckboxGroupElement( helper, table );
			selectionContainer.add( select );
			checkboxGroup = select;
			// The table name is kept so renameCheckboxes can apply it once all rows, and their
			// checkboxes, exist.
			checkboxGroupName = table.getName();
		}

		// now that we have a selection column, we need to to render the actual table
			
		String hint = table.getHintText();
		// Without hint text the caption text (null turned into a non-null string by deNull) is
		// used as the content table's label.
		if ( null == hint )
		{
			hint = WnWebUtils.deNull( table.getCaptionText() );
		}
		WnHtmlTableElement contentTable = new WnHtmlTableElement( helper, table, hint );
		contentTable.setCellPadding( 0 );
		contentTable.setCellSpacing( 4 );
		// Same policy test as above, so select is non-null whenever this branch adds to it.
		if( 0 == table.getSelectionPolicy() ||
			2 == table.getSelectionPolicy() ||
				1 == table.getSelectionPolicy() )
			select.add( contentTable );
		else
			selectionContainer.add( contentTable );
		
		boolean isSelectable = false;
		if( 0 == table.getSelectionPolicy() ||
			2 == table.getSelectionPolicy() ||
				1 == table.getSelectionPolicy() )
		{ isSelectable = true; }

		boolean isRadio = false;
		boolean isCheckbox = false;
		if( 0 == table.getSelectionPolicy() ) isRadio = true;
		if( 2 == table.getSelectionPolicy() || 1 == table.getSelectionPolicy() ) isCheckbox = true;
		
		// Writing headers also refreshes the columns field, which writeRows needs for
		// processColumnAttributes.
		writeHeaders( contentTable, table, helper, isSelectable );

		info = getInfo( table );
		// Only children passing isOfType(19) count as rows; totalRows and all paging arithmetic
		// use this filtered count.
		CmElement[] childRows = purify( table.getChildElements(), 19 );
		info.totalRows = childRows.length;
		// The first page starts at cursor 0, set just after the info was attached.
		int rowsRendered = writeRows ( contentTable, childRows, info.tableCursor, nBeanSize, info );

		// && binds tighter than ||. Example: 18 rows with page size 15 shows the scroll row with
		// buttons; 25 rows with page size 30 shows the row too, but the inner test below fails and
		// it gets only two blank cells.
		boolean showScroll =  childRows.length > DEFAULT_CHILDREN_SIZE  || childRows.length > nBeanSize && 0 < nBeanSize;

		if( showScroll )
		{

			// construct the scroll (up, down) / action buttons
			if( true == needWorkWithSelected || hasActions )
			{
				// The action row is repeated below the content rows when the scroll row is shown.
				WnHtmlTableRowElement actionRow = new WnHtmlTableRowElement ( helper, table );
				bigTable.add ( actionRow);
				WnWebUtils.createActionContents( table, helper, needWorkWithSelected, actionRow );
			}

		
			boolean showResetButton = false;
			boolean showActionButtons = false;

			WnHtmlTableRowElement scrollRow = new WnHtmlTableRowElement( helper, table );
			scrollRow.setValign ( "middle" );
			bigTable.add( scrollRow );

			WnContextInfo rtTableInfo = info;
			// Buttons are built only when a positive page size really splits the rows; storing
			// them in the info lets update and updateScrollButtons toggle them later.
			if( rtTableInfo.totalRows > nBeanSize && 0 < nBeanSize )
			{
				rtTableInfo.showPartial = true;

				WnHtmlTableCellElement scrollCell = new WnHtmlTableCellElement( helper, table, "" );
				scrollCell.setValign( "middle" );
				scrollRow.add( scrollCell );
								
				WnMetaHtmlImageElement up = new WnMetaHtmlImageElement( user, helper, table );
				WnMetaHtmlImageElement down = new WnMetaHtmlImageElement( user, helper, table );
				rtTableInfo.buttonUp = up;
				rtTableInfo.buttonDown = down;
					

				Color color = WnWebUtils.colorBuilder.getColor( "TABLE_SCROLL_ACTIONS_TEXT" );
				Color bgColor = WnWebUtils.colorBuilder.getColor( "TABLE_SCROLL_ACTIONS_BGCOLOR" );
				// setup rendering properties

				up.setActionCommand( 0 );
				up.setText( user.getString( "com.ibm.webnav.ui.WnUiMRI", "001" ) );
				up.setColor( color );
				up.setBgColor( bgColor );
				up.setBorder( 1 );
				up.setActionType( 1 );
				// Up starts disabled and non-submitting because the first page is showing; down
				// keeps its default state.
				up.setDisabled( true );
				up.setSubmitAction ( false );

				down.setActionCommand( 1 );
				down.setText( user.getString( "com.ibm.webnav.ui.WnUiMRI", "002" ) );
				down.setColor( color );
				down.setBgColor( bgColor );
				down.setBorder( 1 );
				down.setActionType( 1 );

				// initial values: disable up, progress, enable down....

				WnHtmlFontElement progress = new WnHtmlFontElement( helper, table, "" );
				rtTableInfo.progress = progress;
				// Example: 40 rows with page size 15 gives first 1, last 15, total 40 for the
				// progress message.
				updateProgressText( 1, rowsRendered, rtTableInfo.totalRows, rtTableInfo.progress );

				scrollCell.add( up );
				scrollCell.add ( new WnHtmlFontElement( helper, table, "&nbsp;") );
				scrollCell.add( down );

				WnHtmlTableCellElement textContainer = new WnHtmlTableCellElement( helper, table, "" );
				textContainer.setValign ( "middle" );
				textContainer.setNowrap( true );
				scrollRow.add ( textContainer );
				textContainer.add( progress );
				textContainer.add( new WnHtmlFontElement( helper, table, "&nbsp;") );

			}
			else
			{
				// Two blank cells fill the scroll row when no paging buttons are needed.
				scrollRow.add( new WnHtmlTableCellElement( helper, table, "&nbsp;") );
				scrollRow.add( new WnHtmlTableCellElement( helper, table, "&nbsp;") );
			}
		}
	
		// now we have the table contents, rendered, but found
		// out that the check boxes were not named perfectly right....
		if ( null != checkboxGroup )
			renameCheckboxes( checkboxGroup, checkboxGroupName );

		// do all the wiring stuff right, and make sure the
		// root node has the correct assoicated element ( Cm data model )
		WnWebUtils.setHtmlTarget( table, (WnHtmlElement) rootNode );
		rootNode.setName( table.getName() );

		if( UtTrace.isWarningTraceEnabled() && null == rootNode )
		{
			WnDebug.wnLog( 4, table.getUser(), "\tWnTableBean.create is returning a null stateNode." );
		}	
		if ( captionElement != null )
		{ return captionElement; }
		return rootNode;
	}

	/**
	 * Renders up to nBeanSize rows starting at tableCursor into the container, records container
	 * and cursor in the info for update, and returns how many rows were actually added. Example:
	 * 40 rows, cursor 30, size 15 means t runs 0 to 9 and ten rows are written.
	 */
	private int writeRows( WnHtmlTableElement tableRowContainer, CmElement[] childRows, int tableCursor, int nBeanSize, WnContextInfo info )
	{
		if ( debugMe )
			System.err.println( "WnTableBean.writeRows: start=" + tableCursor + ", size=" + nBeanSize );
		int nTableCursor;
		boolean dataMeansNothing = false;
		info.tableRowContainer = tableRowContainer;
		info.tableCursor = tableCursor;
		int rowsRendered = 0;
		int realatXpos = 0;
		for ( int t = 0; t+tableCursor < childRows.length && t < nBeanSize; t++ )
		{
			nTableCursor = tableCursor + t;
			// Column attributes are copied onto the row's cells before buildElement so the built
			// cells reflect them.
			if( childRows[ nTableCursor ].isOfType( 19 ) )
			{
				processColumnAttributes( (CmRowElement)childRows[nTableCursor] );
				WnWebElement node = WnTagMediator.buildElement ( (CmDataElement) childRows[ nTableCursor ], null );
				// Rows that isReal rejects are skipped, logged, and not counted in rowsRendered.
				if( isReal ( (CmDataElement) childRows[ nTableCursor ], node ) ) 
				{  
					tableRowContainer.add( node ); 
					rowsRendered += 1;
					if( dataMeansNothing )
					{
						info.firstVisibleRow = node;
						dataMeansNothing = false;
					}
					// save the row node for updates....

				
					WnContextInfo rowInfo = getInfo ( (CmDataElement) childRows[ nTableCursor ] );
					// rowNumber is the absolute index in the filtered row array, not the offset
					// within the page.
					rowInfo.rowNumber = nTableCursor;
				}  
				else
				{
					if ( UtTrace.isWarningTraceEnabled() )
					{
						WnDebug.wnLog( 4, null, "\tWnTableBean Assert faliure: unreal child: " + childRows[ nTableCursor ].getName() );
					}
					if( debugMe) System.err.println ( "unreal row " + childRows[nTableCursor].getTagName() );
				}
			} 
			else if ( debugMe )
			{
				System.err.println ( "non row detected " + childRows[nTableCursor].getTagName() ); 
			}
		}
		return rowsRendered;
	}

	/**
	 * True only when the table has logical children, is enabled, and either notifies selection or
	 * sits under a when ancestor. A radio-policy table with exactly one row is excluded; with two
	 * rows under the same conditions the result is true.
	 */
	private boolean findNeedWorkWithSelected( CmTableElement table, boolean isWhen )
	{
		boolean needWorkWithSelected = false;
		
		int rowCount = ((CmDataElement) table).getLogicalChildren().size();
		if ( rowCount > 0 )
		{
			if ( ( true == table.isNotifySelection() || isWhen) &&
				true == table.isEnabled() )
			{	
				needWorkWithSelected = true;
				if ( table.getSelectionPolicy()== 0 && rowCount == 1)
				{ needWorkWithSelected = false; }
				
			}
		}
		return needWorkWithSelected;
	}
	
	/**
	 * Returns without adding anything, and without changing columns, when there is no row
	 * structure. Otherwise it adds a header row and an underline row, with a selection-column
	 * header when selectable. Each column that passes isCore and isReal adds one header and one
	 * underline cell, so both rows keep the same cell count.
	 */
	private void writeHeaders( WnHtmlTableElement writableTable, CmTableElement table, WnWebHelper helper, boolean isSelectable )
	{
		CmRowStructureElement structure = table.getRowStructure();
		CmElement[] columnElements;
		if( null != structure )
		{
			columnElements = ( ( CmElement ) structure).getChildElements();
			
			Object[] things = structure.getLogicalChildren().toArray();
			this.columns = things;
		}
		else 
		{ return; }

		// now for the real stuff....
		WnHtmlElement headerRow = new WnHtmlTableRowElement ( helper, table );
		WnHtmlElement keyRow = new WnHtmlTableRowElement ( helper, table );
		writableTable.add( headerRow );
		writableTable.add( keyRow );

		// add action off a radio/checkbox as need be
		if ( isSelectable )
		{
			String text = ((CmDataElement)table).getUser().getString( "com.ibm.webnav.html32.WnHtml32MRI", "097" ) + "&nbsp;";
			headerRow.add( new WnHtmlTableHeaderElement ( helper, table, text ) );
			keyRow.add( makeUnderlineCell( helper, table ) );
		}
		
		WnWebElement node = null;
		
		for ( int t = 0; t < columnElements.length; t++ )
		{
			if( isCore( columnElements[t] ) )
			{
				node = WnTagMediator.buildElement ( (CmDataElement) columnElements[t], null );
				if( isReal ( (CmDataElement) columnElements[t], node ) ) 
				{  headerRow.add( node ); 
				   keyRow.add (makeUnderlineCell( helper, table ) );
				}
			}

		}
	}
	
	/**
	 * Builds a one-pixel-high cell in the caption line color, holding a non-submitting blank image
	 * of the same height.
	 */
	private WnHtmlTableCellElement makeUnderlineCell( WnWebHelper helper, CmDataElement dataElement )
	{
		WnHtmlTableCellElement cell = new WnHtmlTableCellElement( helper, dataElement, "" );
		cell.setBgColor( WnWebUtils.colorBuilder.getColorString( "TABLE_CAPTION_LINE" ) );
		cell.setValign ( "middle" );
		cell.setHeight( "1" );
		WnMetaHtmlImageElement keyLine = new WnMetaHtmlImageElement( (WnUser) dataElement.getUser(), helper, dataElement );
		keyLine.setSubmitAction( false );
		keyLine.setImage( "WnBlank.gif" );
		keyLine.setBase( "media" );
		keyLine.setUseGrid( false );
		keyLine.setHeight( "1" );
		cell.add( keyLine );
		return cell;
	}

	/**
	 * Clicks on an image whose text matches MRI key 024 are accepted with no change. Selection
	 * controls and checkbox groups go to their own handlers. Any other node is treated as a scroll
	 * button that moves the page. Every exception comes back wrapped in a CmException.
	 */
	public boolean update (	WnWebRenderer renderer, CmDataElement element , WnWebElement node, String newValue ) throws CmException
	{
		if( UtTrace.isDiagnosticTraceEnabled() )
		{
			WnDebug.wnLog( 2, null != element ? element.getUser() : null, "WnTableBean.update " + element.getTagName() + "." + element.getName() + " <- '" + newValue + "'" );
		}
		if( debugMe ) System.err.println ( "\nWnTableBean.update " + element.getTagName() + "." + element.getName() + ": newValue='" + newValue + "' webNode=" + node );
		boolean refresh = true;
		try
		{
			if( ! element.isOfType( 17 ) )
			{
				throw new CmException ( "Table recevied update for non Table node" );
			}
			if ( node instanceof WnMetaHtmlImageElement
				&& ((WnMetaHtmlImageElement)node).getText().equals(element.getUser().getString( "com.ibm.webnav.html32.WnHtml32MRI", "024" )))
			{ return true; }

			else if ( isSelectableHtml( node ))
			{
				boolean tmp = updateSelection( renderer, element, node, newValue );
				return tmp;

			}
			
			else if ( isCheckBoxGroup( node ) )
			{
				boolean tmp =  updateCheckbox( renderer, element, node, newValue );
				return tmp;
			}
			
			// Reached only for scroll clicks; a node that is not a WnMetaHtmlImageElement fails
			// the cast below and surfaces as a CmException.
			CmTableElement table = (CmTableElement) element;
			CmElement[] childRows = purify( table.getChildElements(), 19 );
			boolean scrollUp = false;
		
			if( 0 == ((WnMetaHtmlImageElement) node).getActionCommand() )
			{ 
				scrollUp = true;
			}

			WnContextInfo info = getInfo( element );
			int nBeanSize = findSize ( table );

			// set the pre-clcik button statei to normal, and able to resubmit
			
			info.buttonUp.setDisabled( false );
			info.buttonUp.setSubmitAction( true );
			info.buttonDown.setDisabled( false );
			info.buttonDown.setSubmitAction( true );

			// first remove contents of row container

			info.tableRowContainer.removeAllChildren();

			boolean isSelectable = isSelectable( table );

			writeHeaders( info.tableRowContainer, table, this, isSelectable );
			
			// Example with 40 rows and page size 15: down from cursor 15 gives 30, and 30 + 15 >
			// 40, so the cursor becomes 25 and rows 26 to 40 show. Up from 10 gives -5, clamped to
			// 0.
			if ( false == scrollUp )
			{ 
				info.tableCursor += nBeanSize;
				if ( info.tableCursor + nBeanSize > childRows.length )
				{
					// reduce the cursor to the last regular start position
					info.tableCursor = childRows.length - nBeanSize;
					if ( info.tableCursor < 0 ) info.tableCursor = 0;
				}
			}
			else
			{
				info.tableCursor -= nBeanSize;
				if ( info.tableCursor < 0 ) info.tableCursor = 0;
			}
			int rowsRendered = writeRows ( info.tableRowContainer, childRows, info.tableCursor, nBeanSize, info );

			updateScrollButtons( info.tableCursor, nBeanSize, childRows.length, info );
			// The progress text is one-based: cursor 25 with 15 rows rendered shows 26 to 40.
			updateProgressText( info.tableCursor + 1, info.tableCursor + rowsRendered, childRows.length, info.progress );
			
			// now make sure the focus follows this by jumping
			// to the top of the row container
			WnWebUtils.setJumpSpot( table, info.tableRowContainer );
		}
		catch  ( Exception caught )
		{
			throw new CmException ( caught );
		}
		
		return refresh;
	}

	/**
	 * Inactive elements are skipped. For a dirty table with selection notification, a selection
	 * event is fired and dirty is cleared; without notification, dirty stays set. A non-blank
	 * binding adds the table to the changed list whether or not an event fired.
	 */
	public boolean fireEvents( WnWebRenderer renderer, CmDataElement element, String tag ) throws CmException
	{
		if( ! WnDataElementContext.isElementActive( element ) ) return true;
		try
		{
			WnContextInfo info = getInfo( element );
		
			if( info.dirty )
			{
				CmListElement list = (CmTableElement) element;
				String binding = list.getBinding();
				if ( true == list.isNotifySelection() )
				{
					if ( debugMe )
						System.err.println( "a selection change has been fired for the following table: " + element.getCaptionText() );
					renderer.fireSelectionChangedEvent ( new RendererSelectionEvent( renderer,  list, binding ) );
					info.dirty = false;
				}
				
				if( null != binding && binding.trim().length() > 0 )
				{
					renderer.addElementToChangedList( list );
				}
			}
		}
		catch ( Exception caught )
		{
			throw new CmException( caught );
		}

		return true;
	}
	
	/**
	 * Example: an optimum size of -1 becomes 15. Any other value, including 0, is used as is, and
	 * a size of 0 makes writeRows render no rows.
	 */
	private int findSize( CmTableElement table )
	{
		int nBeanSize = table.getOptimumSize();
		if ( -1 == nBeanSize ) nBeanSize = DEFAULT_TABLE_SIZE;
		return nBeanSize;
	}

	

	/**
	 * Fills MRI message 021 with the first row, last row and total as Integer parameters,
	 * formatted for the element's user.
	 */
	private void updateProgressText( int first, int last, int total, WnHtmlFontElement progress )
	{
		if ( debugMe )
			System.err.println( "updateProgressText " + first + ", " + last );
		Object[] params = { new Integer ( first ), new Integer ( last ), new Integer ( total ) };
		String value = progress.getDataElement().getUser().getFormattedString( "com.ibm.webnav.html32.WnHtml32MRI", "021", params );
		if ( debugMe )
			System.err.println( value );
		progress.setText( value );
	}

	/**
	 * Down is enabled only while rows remain past start + nBeanSize, and up only when start is
	 * above 0. Example: start 25, size 15, total 40 disables down (40 is not below 40) and enables
	 * up.
	 */
	private void updateScrollButtons( int start, int nBeanSize, int total, WnContextInfo ti )
	{
		if ( start + nBeanSize < total )
		{
			ti.buttonDown.setDisabled( false );
			ti.buttonDown.setSubmitAction ( true );
		}
		else
		{
			ti.buttonDown.setDisabled( true );
			ti.buttonDown.setSubmitAction( false );
		}
		if ( 0 >= start )
		{
			ti.buttonUp.setDisabled( true );
			ti.buttonUp.setSubmitAction( false );
		}
		else
		{
			ti.buttonUp.setDisabled( false );
			ti.buttonUp.setSubmitAction( true );
		}
	}

	/**
	 * Returns a new array of the children that pass isOfType(filter), in their original order; an
	 * empty input gives an empty array.
	 */
	private CmElement[] purify ( CmElement[] children, int filter )
	{
		ArrayList vb = new ArrayList( children.length );
		for ( int t = 0; t < children.length; t++ )
		{
			if( children[t].isOfType( filter ) )
				vb.add( children[t] );
		}
		CmElement[]  cma = new CmElement[vb.size()];
		for ( int t = 0; t < vb.size(); t++ )
		{
			cma[t] = ( CmElement ) vb.get( t );
		}
		return cma;
	}
	
	/**
	 * Walks the tree depth first. A node of class type 40 takes the group name and is not
	 * descended into. Children of class type 50 are skipped along with their subtrees.
	 */
	private void renameCheckboxes( WnHtmlElement checkboxGroup, String checkboxGroupName )
	{
		if( checkboxGroup.getClassType() != 40 )
		{
			Enumeration e = checkboxGroup.getChildrenEnum();
			while( e.hasMoreElements() )
			{
				WnHtmlElement node = (WnHtmlElement) e.nextElement();
				if ( node.getClassType() != 50 )
				{  renameCheckboxes( node, checkboxGroupName ); }
			}
		}
		else
		{
			// ah ha, this is it..	
			checkboxGroup.setName( checkboxGroupName );
		}
	}

	
	/**
	 * Same policy test create uses inline: policies 0, 1 and 2 are selectable.
	 */
	private boolean isSelectable ( CmTableElement table )
	{
		if( 0 == table.getSelectionPolicy() ||
		2 == table.getSelectionPolicy() ||
		1 == table.getSelectionPolicy() )
		{  return true; }
		return false;
	}
	
	/**
	 * Static switch for the System.err tracing in this class.
	 */
	private static boolean debugMe = false;
	
	//This method is used to extract a collection of data element attributes that
	//are common among rows of a table.   The attributes can be extracted from
	//the attributes and styles of a row's columns.  If a column
	//has the attribute, then the column's value is used for the cell.
	
	//NOTE: only one attribute is handled here (CONTROL-TYPE) in addition to the hidden table cell
	//      attribute.  Columns can specify this special attribute along with the Hidden property.
	private void processColumnAttributes ( CmRowElement row )
	{
		Object[] cells = ( ( CmDataElement ) row).getLogicalChildren().toArray();
		
		CmDataElement cell = null;
		boolean haveColumns = true;
		
		//We iterate over the cells in the row.  The index of the cell tells us
		//which column we need to get an attribute from.
		for ( int j=0; j < cells.length; j++ )
		{
			if ( this.columns != null ) //Do I have any columns?
			{
				if ( j >= columns.length )
					haveColumns = false;
				if ( haveColumns )
				{
					cell = (CmDataElement) cells[j];
					
					//Mark this cell as hidden if the column determines that the cells of
					//the column should be hidden.
					setHiddenCellBoolean(cell, j);

					
					if( cell instanceof CmDataItemElement )
					{
						if( ! cell.isOfType( 29 ) )
						{
							//Copy the column's style property over to the cell.
							useColumnProperty( cell, "CONTROL-TYPE", j );
						}
					}
				}
			}
		}
	}
		
	//This assumes no room for inheritance of properties/attributes in tables.
	//You do not look at the next level up in terms of the style hierarchy.
	private void useColumnAttribute ( CmDataElement cell, String attribute, int column_index )
	{
		try 
		{
			CmDataElement c = (CmDataElement) columns[column_index];
			
			//Does the column that this cell belongs to have this attribute?
			if ( null != (c.getAttribute( attribute )))
			{
				//Let the cell use the column's attribute.
				cell.setAttribute( attribute, c.getAttribute( attribute ) );
			}
		
		}
		catch (ArrayIndexOutOfBoundsException aioob )
		{
			if ( UtTrace.isWarningTraceEnabled())
			{ 
				WnDebug.wnLog( 4, null, "\tWnTableBean useColumnAttribute: this cell des not have a column defined." , aioob ); 
			}
		}
		catch ( Exception e )
		{
			if( UtTrace.isWarningTraceEnabled())
			{ 
				WnDebug.wnLog( 4, null, "\tWnTableBean useColumnattribute: an exception was thrown.", e  );
			}
		}
	}
	
	
	//This assumes no room for inheritance of properties/attributes in tables.
	//You do not look at the next level up in terms of the style hierarchy.
	private void useColumnProperty ( CmDataElement cell, String property, int column_index )
	{
		try
		{
			CmDataElement c = (CmDataElement) columns[column_index];
			
			//Does the column that this cell belongs to have this style property?
			if ( null != (c.getStyleProperty( property )))
			{
				//Let the cell use the column's style property.
				cell.setStyleProperty( property, c.getStyleProperty( property ) );
			}
		
		}
		catch (ArrayIndexOutOfBoundsException aioob )
		{
			if ( UtTrace.isWarningTraceEnabled())
			{ 
				WnDebug.wnLog( 4, null, "\tWnTableBean useColumnProperty: this cell des not have a column defined." , aioob ); 
			}
		}
		catch ( Exception e )
		{
			if( UtTrace.isWarningTraceEnabled())
			{ 
				WnDebug.wnLog( 4, null, "\tWnTableBean useColumnProperty: an exception was thrown.", e  );
			}
		}
	}
	
	
	
	//This method marks the table cell columns when the column has been set to hidden.
	//NOTE//This assumes no room for inheritance of properties/attributes in tables.
	private void setHiddenCellBoolean ( CmDataElement cell, int column_index)
	{
		String hidden = ((CmDataElement)columns[column_index]).getAttribute( 4 );
		
		WnContextInfo rtInfo = getInfo( cell );
		if ( hidden.equalsIgnoreCase( "TRUE" ) )
			rtInfo.isThisAHiddenCell = false;
		else
			rtInfo.isThisAHiddenCell = true;
	}

}
