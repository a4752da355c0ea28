/*
 * Turns a group data element into a tree of HTML 3.2 table elements. createWithSeperateCaption is
 * the entry point, and create calls it with no state node. It casts the model to a group, drops
 * hidden groups and stores a WnContextInfo as the model's user object. It then picks one layout by
 * testing, in order: custom, horizontal split, vertical split, style 3 (tabbed), style 2 (deck),
 * horizontal flow, and otherwise a vertical panel. Children are built recursively through
 * WnTagMediator.buildElement and wrapped in rows, cells or tables according to their class type
 * codes. update and fireEvents handle a tab switch: update moves the selection, records the
 * previous page and calls markDirty, and fireEvents does nothing for a group until its context
 * info is dirty, then stores the previous page, fires events and clears the flag.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.ElementRenderer;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmActionGroupContainer;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.ui.util.custom.UtCustomLoader;
import com.ibm.webnav.ui.WnDataElementContext;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;
import java.util.Hashtable;

//
// Builds the HTML 3.2 representation of group elements (panels, split panes,
// tabbed panes, decks, horizontal groups and custom components).
//

public class WnGroupBean extends WnHtml32Helper 
{
    private static String getCopyright()
    {
        return "(C)Copyright Sample Vendor 2000, 2001";
    }

    /**
     * Technology key passed with the element name to UtCustomLoader.loadElementRenderer when
     * writeCustomComponent has no renderer registered in the renderer properties.
     */
    private final String TECH = "html32";

    private final String CUSTOM = "CUSTOM";
    /**
     * Style property read by isCustomComponent; a value equal to CUSTOM, ignoring case, sends the
     * group to writeCustomComponent ahead of every other layout test.
     */
    private final String CUSTOM_KEY = "STYLE";
    private final String CUSTOM_VALUE = "CUSTOM";

    private static final boolean debugMe = false;

    /**
     * Markup for a 3 by 16 pixel blank image used as horizontal spacing between buttons;
     * writeTabbedPane writes the same markup inline between its action buttons.
     */
    private static final String BUTTON_SPACE = "<img src='media/WnBlank.gif' width=\"3\" height=\"16\">";

    private static final String CONTEXT_ICON = "media/WnContext.gif";

    // Keys used for registry/init file lookup 
    static final String APPLICATION_REGISTRY_NAME = "Unity.Toolkit";

    static final String CLASS_NAME_PROPERTY = "class";

    static final String CLASS_PATH_PROPERTY = "classpath";

    /**
     * Passing a null state node means the caption is rendered inside the group's own output, and
     * the situated indent is computed in createWithSeperateCaption.
     */
    public WnWebElement create(CmDataElement model, WnWebHelper helper)
    {
        return createWithSeperateCaption(model, helper, null);
    }
    
    // When stateNode is given, the group's caption is placed into it instead of
    // being rendered with the group itself.
    public WnWebElement createWithSeperateCaption(
        CmDataElement model,
        WnWebHelper helper,
        WnWebElement stateNode)
    {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, model.getUser(), "\tWnGroupBean.create");

        WnWebElement retValue = null;

        // Cast the incoming arg to gain access to the group interface.
        CmGroupElement modelGroup;
        // A model that is not a CmGroupElement fails the cast; the exception is caught and a stub
        // element carrying the tag name and name is returned, so the page still renders around it.
        try
        {
            modelGroup = (CmGroupElement) model;
        }
        // If we weren't given a group make a warning and return a HtmlStubElement.
        catch (Exception ex) {
        	
            if (UtTrace.isWarningTraceEnabled())
                WnDebug.wnLog(4, model.getUser(), "\tWnGroupBean.create could not cast tag " + ((CmElement) model).getType() + " to " + this.getClass()); 
            
            return new WnHtmlStubElement(helper, model, ((CmElement) model).getTagName(), ((CmElement) model).getName());
        }
        
        // Handle the hidden property
        if (false == modelGroup.isShown())
        	return new WnHtmlEmptyElement(); 
        
        // Computed once before the dispatch chain and reused as its second test.
        boolean isHorSplit = isHorizontalSplitPane(modelGroup);

        WnContextInfo contextInfo = null;
        // The same context info object is set as the model's user object and given its caption
        // format. Later builders read contextInfo.captionFormat and render the caption themselves
        // only when it is 0.
        contextInfo = getInfo(modelGroup);
        model.setUserObject(contextInfo);
        WnWebUtils.setCaptionFormatInfo(modelGroup, contextInfo);

        // Indent is only computed for standalone rendering; with a state node the caller places
        // the group and its caption.
        if (null == stateNode)
            setIndent(modelGroup, contextInfo); // Calc any situated indent.
        

        // Custom is tested first, so a group whose STYLE property is CUSTOM is rendered by its
        // custom renderer even if its style would make it a split, tab or deck.
        if (isCustomComponent(modelGroup))
        {
            // With a state node, the collection replaces stateNode and is returned from the
            // state-node block below. Otherwise it is nested in a row, then a cell spanning 10
            // columns, then a borderless zero-padding table.
            WnMetaCollectionElement customElement = writeCustomComponent(helper, modelGroup, stateNode);
            if (null == stateNode)
            {
                // The standalone result is a table row, so the caller has to place it inside a
                // table.
                retValue = new WnHtmlTableRowElement(helper, modelGroup);
                WnHtmlTableCellElement cellNode = new WnHtmlTableCellElement(helper, modelGroup, "");
                addIndent(cellNode, contextInfo);
                
                // Span the widest table we have, the self-expanding type with 10 columns
                cellNode.setColspan(10);

                WnHtmlTableElement container = new WnHtmlTableElement( null, null, "");
                container.setBorder(0);
                container.setCellPadding(0);
                container.setCellSpacing(0);

                container.add(customElement);
                cellNode.add(container);
                ((WnHtmlTableRowElement) retValue).add(cellNode);
            }

            else
                stateNode = customElement;
        }
        else if (isHorSplit)
        {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2, null, "WnGroupBean.createwithsepcaption() SPLIT PANE");

            // writeHorSplitPane fills this table with one row holding the two shown children side
            // by side.
            retValue = new WnHtmlTableElement(helper, modelGroup, "");
            writeHorSplitPane(helper, modelGroup, retValue);

            // With a state node, a caption row and a row whose cell holds the split table are
            // appended to the caller's node, and that node is returned instead of retValue.
            if (null != stateNode)
            {
                WnHtmlTableRowElement th = null;
                th = WnWebUtils.createCaptionRow(modelGroup, helper, false, true);


                WnHtmlElement rowNode = new WnHtmlTableRowElement(helper, modelGroup);
                WnHtmlElement cellNode = new WnHtmlTableCellElement(helper, modelGroup, "");
                rowNode.add(cellNode);
                cellNode.add(retValue);

                stateNode.add(th);
                stateNode.add(rowNode);
            }
        }
        else if (isVerticalSplitPane(modelGroup))
        {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2, null, "WnGroupBean.createwithsepcaption() SPLIT PANE");

            // Same structure as the horizontal split, except writeVerticalSplitPane stacks the two
            // children in separate rows.
            retValue = new WnHtmlTableElement(helper, modelGroup, "");
            writeVerticalSplitPane(helper, modelGroup, retValue);

            // Caption row plus a row holding the split table are appended to the caller's node, as
            // in the horizontal split branch.
            if (null != stateNode)
            {
                WnHtmlTableRowElement th = null;
                th = WnWebUtils.createCaptionRow(modelGroup, helper, false, true);

                WnHtmlElement rowNode = new WnHtmlTableRowElement(helper, modelGroup);
                WnHtmlElement cellNode = new WnHtmlTableCellElement(helper, modelGroup, "");
                rowNode.add(cellNode);
                cellNode.add(retValue);

                stateNode.add(th);
                stateNode.add(rowNode);
            }
        }
        else if (isOfStyle(modelGroup, 3))
        {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2, null, "WnGroupBean.createwithsepcaption() TABBED PANE");

            // Style 3 builds the tabbed pane from its template tree without action buttons; the
            // returned root is the whole pane.
            retValue = writeTabbedPane(helper, modelGroup);
            // Caption row and wrapped tab pane go into the caller's node, which becomes the return
            // value.
            if (null != stateNode)
            {
                WnHtmlTableRowElement th = null;
                th = WnWebUtils.createCaptionRow(modelGroup, helper, false, true);

                WnHtmlElement rowNode = new WnHtmlTableRowElement(helper, modelGroup);
                WnHtmlElement cellNode = new WnHtmlTableCellElement(helper, modelGroup, "");
                rowNode.add(cellNode);
                cellNode.add(retValue);

                stateNode.add(th);
                stateNode.add(rowNode);
            }
        }
        else if (isOfStyle(modelGroup, 2))
        {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2, null, "WnGroupBean.createwithsepcaption() DECK PANE");

            // writeDeckPane adds only the selected child group to this table.
            retValue = new WnHtmlTableElement(helper, modelGroup, "");
            writeDeckPane(helper, modelGroup, retValue);
            // Setting stateNode to null sends the deck down the standalone path: the caller's node
            // gets neither caption nor content, and the table is returned.
            stateNode = null;
        }
        else if (isHorFlower(modelGroup))
        {
            boolean doTopLine = true;
            boolean suppressCaption = false;

            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2, null, "WnGroupBean.createwithsepcaption() HORZ PANE");

            // When a caller supplies the state node it renders the caption, so the top line and
            // the caption inside the horizontal group are both turned off.
            if (null != stateNode)
            {
                doTopLine = false;
                suppressCaption = true;
            }

            // The row holds one cell spanning 10 columns and carrying the group's indent.
            retValue = new WnHtmlTableRowElement(helper, modelGroup);
            WnHtmlTableCellElement cellNode = new WnHtmlTableCellElement(helper, modelGroup, "");
            cellNode.setColspan(10);
            addIndent(cellNode, contextInfo);

            WnMetaCollectionElement panel =
                writeHorizontalGroup(helper, modelGroup, contextInfo, doTopLine, suppressCaption);

            // Standalone: the panel's collection is nested in a borderless zero-spacing table
            // inside the cell. With a state node, the bare collection becomes stateNode and is
            // returned.
            if (null == stateNode) // Wrap the panel into an HTML table
            {
                WnHtmlTableElement container = new WnHtmlTableElement( null, null, "");
                container.setBorder(0);
                container.setCellPadding(0);
                container.setCellSpacing(0);

                container.add(panel);
                cellNode.add(container);
                ((WnHtmlTableRowElement) retValue).add(cellNode);
            }
            else
                stateNode = panel;

        }
        else
        {
            // Default layout: children stacked vertically by writePanel, with the same caption and
            // top line suppression rule as the horizontal group.
            boolean dogtopLine = true;
            boolean nodCaption = false;

            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2, null, "WnGroupBean.createwithsepcaption() VERT PANE");

            if (null != stateNode)
            {
                dogtopLine = false;
                nodCaption = true;
            }

            retValue = writePanel(helper, modelGroup, contextInfo, dogtopLine, nodCaption);
            // writePanel returns a collection; with a state node it becomes the value returned
            // below.
            if (null != stateNode)
                stateNode = retValue;

        }

        // All state-node results return here, which skips both the split-parent wrapping and
        // setHtmlTarget further down.
        if (null != stateNode)
        {
            // Handle the choice group
            if (WnWebUtils.isPartOfChoice(modelGroup))
            {
                // For a choice member, a cell with the radio control is inserted in front of the
                // first cell of the first row. The first child of stateNode is cast to a table
                // row, so this path requires the node to start with a row.
                WnTreeNode row = (WnHtmlTableRowElement) stateNode.getChildAt(0);
                WnMetaLabelContainer radio =
                    WnWebUtils.getHtmlChoiceElement(modelGroup, helper, modelGroup.isSelected());
                WnHtmlElement cellNode = new WnHtmlTableCellElement(null, null,"");
                cellNode.add(radio);
                row.insertChildBefore(cellNode, row.getChildAt(0));
            }

            return stateNode;
        }

        // Only a warning is logged; a null retValue still goes through the wrapping below.
        if (UtTrace.isWarningTraceEnabled() && null == retValue)
        {
            WnDebug.wnLog(
                4,
                model.getUser(),
                "\tWnGroupBean.create  is returning a null stateNode.");
        }

        // A group nested directly into a horizontal split is wrapped into a cell
        if (isHorizontalSplitPane((CmDataElement) ((CmElement) modelGroup).getParentElement()))
        {
            // A group whose parent is a horizontal split is returned as a table cell, because
            // writeHorSplitPane adds each built child straight into its single row. Style 0 output
            // is first wrapped in a table inside that cell.
            WnHtmlElement temp = new WnHtmlTableCellElement(helper, modelGroup, "");
            if (modelGroup.getStyle() == 0)
            {
                WnHtmlElement table = new WnHtmlTableElement(helper, modelGroup, "");
                table.add(retValue);
                temp.add(table);
            }
            else
                temp.add(retValue);

            return temp;
        }

        // Part of a choice: add the choice control and the caption in front of the group
        if (WnWebUtils.isPartOfChoice(modelGroup))
        {
            // Choice member outside a split: a collection holding an optional header row followed
            // by the group's own output.
            WnHtmlElement tempRoot = new WnMetaCollectionElement(helper, modelGroup);

            // A header is added when the group has no caption or is not style 0. It is an indented
            // cell with the choice control and the caption, using the MRI text 025 when no caption
            // exists, followed by a black line.
            if (null == ( (CmDataElement)modelGroup ).getCaptionText() 
                    || !isOfStyle(modelGroup, 0) ) 
            {
                WnHtmlElement rowNode = new WnHtmlTableRowElement(helper, modelGroup);
                tempRoot.add(rowNode);

                WnHtmlElement cellNode =
                    new WnHtmlTableCellElement(helper, modelGroup, "&nbsp;&nbsp;");
                rowNode.add(cellNode);

                WnMetaLabelContainer check =
                    WnWebUtils.getHtmlChoiceElement(modelGroup, helper, modelGroup.isSelected());
                if (null != check)
                    cellNode.add(check);

                String captionText = ( (CmDataElement)modelGroup ).getCaptionText();
                if (null == captionText)
                    captionText = ((CmDataElement)modelGroup).getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");

                WnHtmlElement fontNode = new WnHtmlFontElement(helper, modelGroup, captionText);
                cellNode.add(fontNode);

                addBlackLine(
                    helper,
                    modelGroup,
                    (WnHtmlElement) tempRoot,
                    contextInfo,
                    false);
            }

            // Style 0 output joins the collection directly; any other style is placed in a cell
            // indented by two non-breaking spaces, aligning it under the choice control.
            if (isOfStyle(modelGroup, 0))
                tempRoot.add(retValue);
            else
            {
                WnHtmlElement rowNode = new WnHtmlTableRowElement(helper, modelGroup);
                tempRoot.add(rowNode);

                WnHtmlElement cellNode =
                    new WnHtmlTableCellElement(helper, modelGroup, "&nbsp;&nbsp;");
                rowNode.add(cellNode);

                cellNode.add(retValue);
            }

            return tempRoot;
        }

        // We are not part of any choice at all, just a standalone group
        WnWebUtils.setHtmlTarget(modelGroup, (WnHtmlElement) retValue);
        // Standalone groups have their HTML target bound just before returning; the choice and
        // split-parent paths return earlier without this call.
        return retValue;
    }

    //
    // Handle a general group whose children are laid out vertically.
    //
    private WnWebElement writePanel(
        WnWebHelper helper,
        CmGroupElement element,
        WnContextInfo contextInfo,
        boolean doTopLine,
        boolean suppressCapti)
    {
        // Collection of table rows that the caller inserts into a table.
        WnHtmlElement retValue = new WnMetaCollectionElement(helper, element);

        // The caption header is written only when caption text exists and the caption format is 0.
        // It is a nowrap, 10-column, indented cell holding a table with the caption row, an
        // optional black line, and a break row as spacer.
        if (null != ( (CmDataElement)element ).getCaptionText() && 0 == contextInfo.captionFormat)
        {
            // Create the header row (Caption)
            WnHtmlElement headerRow = new WnHtmlTableRowElement(helper, element);
            retValue.add(headerRow);
            WnHtmlTableCellElement labelCell = new WnHtmlTableCellElement(helper, element, "");
            headerRow.add(labelCell);
            labelCell.setNowrap(true);
            labelCell.setColspan(10);
            addIndent(labelCell, contextInfo); // Paste on some indent if needed

            WnHtmlElement captionTable = new WnHtmlTableElement(helper, element, "");
            labelCell.add(captionTable);

            WnHtmlElement captionRow = WnWebUtils.createCaptionRow(element, helper, false, suppressCapti);
            captionTable.add(captionRow);

            if (doTopLine)
            {
                addBlackLine(helper, element, (WnHtmlElement) retValue, contextInfo, false);
            }

            // Add the required spacer.
            WnHtmlElement spacer = new WnHtmlTableRowElement(helper, element);
            spacer.add(new WnHtmlTableCellElement(helper, element, "<br />"));
            retValue.add(spacer);
        }

        // A fresh row is made for each child that survives the filters and is only used by some of
        // the branches below.
        WnHtmlElement leastRow = null;

        // True when the last added row was a spacer row
        boolean spacerrow = true;

        CmElement[] childNodes = ( (CmElement)element ).getChildElements();

        // spacerrow starts true, so no break row is written above the first child. Each branch
        // sets it to say whether the last row written was a break. Example: a plain field, a type
        // 17 child, then a plain field give rows: field, break, type 17, break, field.
        for (int r = 0; r < childNodes.length; r++)
        {
        	
        	// Non-core children are skipped before they are built.
        	if (!isCore(childNodes[r]))
        		continue;

            // Each child is built through the mediator; isReal then discards output for things
            // that were not actually displayed.
            WnWebElement child = WnTagMediator.buildElement((CmDataElement) childNodes[r], null);

            // Skip/discard the hidden stuff we didn't really display
            if (!isReal((CmDataElement) childNodes[r], child))
                continue;

            leastRow = new WnHtmlTableRowElement(helper, element);

            child.getDataElement();

            // Types 17, 16 and 20 sit in their own row with a break row after them. They get a
            // break row before them only if the previous row was not already a break, which avoids
            // two breaks in a row.
            if (childNodes[r].isOfType(17)
            		 || childNodes[r].isOfType(16)
                     || childNodes[r].isOfType(20))
            {
                // add a break if we last added a non-break row
                if (!spacerrow)
                {
                    WnHtmlElement lineRow = new WnHtmlTableRowElement(helper, element);
                    ( (WnHtmlTableRowElement) lineRow).add(
                        new WnHtmlTableCellElement(helper, (CmDataElement) childNodes[r], "<br />"));
                    retValue.add(lineRow);
                    spacerrow = true;
                }

                retValue.add(leastRow);

                leastRow.add(child);

                WnHtmlElement lineRow = new WnHtmlTableRowElement(helper, element);
                ( (WnHtmlTableRowElement) lineRow).add(
                    new WnHtmlTableCellElement(helper, (CmDataElement) childNodes[r], "<br />"));
                retValue.add(lineRow);
                spacerrow = true;
            }
            else if (childNodes[r].isOfType(15))
            {
            	
            	// Nested groups of style 3 or 1 go in a cell inside a row with no break rows.
            	// continue leaves spacerrow as it was.
            	if (((CmGroupElement) childNodes[r]).getStyle() == 3
            			|| ((CmGroupElement) childNodes[r]).getStyle() == 1)
            	{
            		retValue.add(leastRow);
            		WnHtmlElement cellNode = new WnHtmlTableCellElement(helper, (CmDataElement) childNodes[r], "");
                	leastRow.add(cellNode);
                	cellNode.add(child);
            		continue;
            	}
            	
                // Other nested groups are added without a wrapping row, since their output is
                // already made of rows, and they get the same break rows before and after as types
                // 17, 16 and 20.
                if (!spacerrow)
                {
                    WnHtmlElement lineRow = new WnHtmlTableRowElement(helper, element);
                    ( (WnHtmlTableRowElement) lineRow).add(
                        new WnHtmlTableCellElement(helper, (CmDataElement) childNodes[r], "<br />"));
                    retValue.add(lineRow);
                    spacerrow = true;
                }

                retValue.add(child);

                WnHtmlElement lineRow = new WnHtmlTableRowElement(helper, element);
                ( (WnHtmlTableRowElement) lineRow).add(
                    new WnHtmlTableCellElement(helper, (CmDataElement) childNodes[r], "<br />"));
                retValue.add(lineRow);
                spacerrow = true;
            }
            else if (childNodes[r].isOfType(200) || childNodes[r].isOfType(30) || childNodes[r].isOfType(31))
            {
                retValue.add(child);
                spacerrow = false;
            }
            else
            {
                // Every other child clears spacerrow. Output of class type 280 joins the
                // collection directly, and anything else is put into the row made above.
                spacerrow = false;

                if (280 == ((WnHtmlElement) child).getClassType())
                {
                    retValue.add(child);
                }
                else
                {
                    leastRow.add(child);
                    retValue.add(leastRow);
                }

            }

        }

        // Binds the panel's collection as the group's HTML target.
        WnWebUtils.setHtmlTarget(element, (WnHtmlElement)retValue); // Bind a webnavID to it.
        return retValue;
    }

    //
    // Build a deck of groups, showing only the selected one
    private static void writeDeckPane(WnWebHelper helper, CmDataElement model, WnWebElement stateNode)
    {

        // Selection rule: the first type-15 child is the default, and the first selected one
        // replaces it and ends the loop. Example: children [label, A, B(selected), C(selected)]
        // picks B; with none selected it picks A.
        CmDataElement childNodeGroup = null;
        CmElement[] childNodes = ( (CmElement)model ).getChildElements();
        // Run through, find the one to show and do it.
        int groupCount = 0;
        for (int i = 0; i < childNodes.length; i++)
        {
            if (childNodes[i].isOfType(15))
            {
                if (groupCount == 0) // Default to the first group
                {
                    childNodeGroup = (CmDataElement) childNodes[i];
                }

                // Walk down list and find selected group
               if (((CmGroupElement) childNodes[i]).isSelected()){
                   childNodeGroup = (CmDataElement) childNodes[i];
                   break;
                }

                groupCount++;
            }
        }

        // No type-15 child at all: a warning is logged and the table is left empty.
        if (childNodeGroup == null)
        {
            if (UtTrace.isWarningTraceEnabled())
                WnDebug.wnLog(4,
                    model.getUser(),
                     "\tWnGroupBean.writeDeckPane could not find a group to show!");
            return;
        }

        ((WnHtml32Helper) helper).getInfo(childNodeGroup).bgcolor = false; // Resets color 
	        
        // Build and add the element of the group.
        WnWebElement child = WnTagMediator.buildElement(childNodeGroup, null);
        // The chosen group's background color flag is cleared before it is built. It is added only
        // when building yields an element that reports itself shown.
        if ( null != child && child.isShown() )
            stateNode.add(child);

    }

    /**
     * Builds a tabbed pane without the default action buttons.
     */
    protected static WnHtmlElement writeTabbedPane(WnWebHelper helper, CmDataElement model)
    {
        return writeTabbedPane(helper, model, false);
    }

    //
    // Builds the tabbed pane from the tabbed pane template tree
    protected static WnHtmlElement writeTabbedPane(WnWebHelper helper, CmDataElement model, boolean wantButtons)
    {
        // Works on a cloned template tree from WnTabbedpaneGuiBuilder. Placeholders named WN_* are
        // replaced, duplicated for each tab, or cleared, and the root of the clone is returned as
        // the pane.
        CmElement[] childNodes = ( (CmElement)model ).getChildElements();
        WnUser user = (WnUser)model.getUser();

        WnTabbedpaneGuiBuilder guiConstructor =
            (WnTabbedpaneGuiBuilder)
                WnTabbedpaneGuiBuilder.createBuilder(user);

        WnHtmlGenericRootElement rootElement= guiConstructor.getCloneTree();
        WnWebUtils.setHtmlTarget(model, rootElement); // Bind it back if someone needs to know.

        // Find the selected tab, defaulting to the first group
        CmDataElement selectedTabDataElement = null;
        // Same rule as the deck: the first type-15 child is the default and the first selected one
        // wins.
        int groupCount = 0;

        for (int i = 0; i < childNodes.length; i++)
        {
            if (childNodes[i].isOfType(15))
            {

                if (groupCount == 0)
                    selectedTabDataElement = (CmDataElement) childNodes[i];

                if (((CmGroupElement) childNodes[i]).isSelected())
                {
                    selectedTabDataElement = (CmDataElement) childNodes[i];
                    break;
                }

                groupCount++;
            }
        }

        // Type 14 models get a header bar with the caption in bold, or a non-breaking space when
        // there is none. In application mode 1 the caption is also wrapped in STRONG and given the
        // banner CSS class. Console actions fill WN_CONSOLE_ACTIONS.
        if (((CmElement)model).isOfType(14))
        {
            String captionETC =
                (null == model.getCaptionText()) ?
                    "&nbsp;"
                    : "<b>" + model.getCaptionText() + "</b>";

            boolean isCustomAWED = false;
            if (WnUtilities.getApplicationMode() == 1)
                isCustomAWED = true;

            if (isCustomAWED)
                captionETC = 
                     "<STRONG>" + captionETC + "</STRONG>";

            WnHtmlFontElement captionFont = new WnHtmlFontElement(helper, model, captionETC);
            captionFont.setColor(WnWebUtils.colorBuilder.getColorString("TABBEDPANE_CAPTION_TEXT"));
            if (isCustomAWED) captionFont.setCssClass("banner");

            WnGuiBuilder.replaceElement( rootElement, WnGuiBuilder.WN_CAPTION, captionFont);

            WnGuiBuilder.replaceElement(rootElement, "WN_CONSOLE_ACTIONS", WnWebUtils.createConsoleActions(model, helper, user));
        }
        // Otherwise hide the header bar
        else 
        {
            // Other models lose the header bar, and the console actions slot gets a cell holding
            // only a non-breaking space.
            WnGuiBuilder.clearElement(rootElement, "WN_HEADER");

            WnGuiBuilder.replaceElement(rootElement, "WN_CONSOLE_ACTIONS", new WnHtmlTableCellElement(helper, model,"&nbsp;") );
        }

        // Each type-15 child adds a copy of a tab template, in child order. The selected one
        // copies WN_SELECTED_TAB with a bold caption and the hint text as tooltip. The others copy
        // WN_UNSELECTED_TAB with an image element of action type 1, the action type update checks
        // for as a tab click.
        if (null != selectedTabDataElement)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                if (childNodes[i].isOfType(15))
                {
                    // Stamps the selected tab
                    if ((CmGroupElement)childNodes[i] == (CmGroupElement)selectedTabDataElement)
                    {
                        WnHtmlGenericRootElement tabElement = WnGuiBuilder.duplicateElement(rootElement, "WN_SELECTED_TAB");

                        // A missing caption uses the MRI text 025 without bold or leading space.
                        String captionETC = ((CmDataElement)childNodes[i]).getCaptionText();
                        if (null == captionETC)
                            captionETC = model.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");
                        else
                            captionETC= "&nbsp;<b>" + captionETC + "</b>";

                        WnHtmlFontElement  _captionFont = new WnHtmlFontElement(helper, model, captionETC);
                        _captionFont.setColor(WnWebUtils.colorBuilder.getColorString("TABBEDPANE_TAB_TEXT"));

                        // add tool-tip
                        if ( null != ((CmDataElement)childNodes[i]).getHintText())
                        	_captionFont.setTooltip(((CmDataElement)childNodes[i]).getHintText());

                        WnGuiBuilder.replaceElement(tabElement, "WN_SELECTED_CAPTION", _captionFont);
                        selectedTabDataElement = (CmDataElement) childNodes[i];
                    }
                    else
                    {
                        // Caption
                        String captionETC = ((CmDataElement)childNodes[i]).getCaptionText();
                        if (null == captionETC)
                            captionETC = model.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");

                        // The tab image carries the child group as its data element, so a click
                        // reports that group as the source to update.
                        WnMetaHtmlImageElement treasure = 
                            new WnMetaHtmlImageElement( user, helper, (CmDataElement)childNodes[i] );
                        
                        treasure.setActionType(1);
                        treasure.setText(captionETC); // text
                        treasure.setColor(WnWebUtils.colorBuilder.getColor("TABBEDPANE_TAB_TEXT")); // text.color
                        treasure.setBgColor(WnWebUtils.colorBuilder.getColor("TRANSPARENT"));  // text.bgcolor
                        treasure.setBorder(3);

                        // Adds the corresponding unselected tab
                        WnHtmlGenericRootElement topcrud = WnGuiBuilder.duplicateElement( rootElement, "WN_UNSELECTED_TAB");
                        WnGuiBuilder.replaceElement(topcrud, "WN_UNSELECTED_CAPTION", treasure);
                    }
                }
            }

            // Cleanup of the template elements
            WnGuiBuilder.duplicateElement( rootElement, "WN_WHITE_LINE" );
            // The template placeholders are cleared only after every copy has been taken from
            // them, so the finished pane shows only the generated tabs and the copied white line.
            WnGuiBuilder.clearElement(rootElement, "WN_SELECTED_TAB");
            WnGuiBuilder.clearElement(rootElement, "WN_UNSELECTED_TAB");
            WnGuiBuilder.clearElement(rootElement, "WN_WHITE_LINE");

            // Borderless zero-spacing frame that holds the selected tab's contents.
            WnHtmlTableElement frameTable = new WnHtmlTableElement(helper, model, "");

            frameTable.setBorder( 0 );
            frameTable.setCellSpacing( 0 );
            frameTable.setCellPadding( 0 );

            // Create the new Element
            WnWebElement contents = WnTagMediator.buildElement( selectedTabDataElement, null );
            // Groups of style 3 or 1 replace WN_SELECTED_GROUP directly, the same exception
            // writePanel makes. Other contents replace it inside the frame table. If building
            // returns null the placeholder is left unchanged.
            if ( null != contents ) 
            {
                // groups of style 3 or 1 are not nested into the frame table
                if ( ( ((CmGroupElement)selectedTabDataElement).getStyle() == 3 )
                    || ( ((CmGroupElement)selectedTabDataElement).getStyle() == 1 ) )
                      WnGuiBuilder.replaceElement( rootElement, "WN_SELECTED_GROUP", (WnHtmlElement)contents );
                else 
                {
                	// everything else goes into the table
                	frameTable.add( contents );
	                WnGuiBuilder.replaceElement( rootElement, "WN_SELECTED_GROUP", frameTable);
                }
            }
        }
        else
        {
            // No type-15 child: a warning is logged, tab templates and white line are cleared, and
            // WN_SELECTED_GROUP is left untouched.
            if (UtTrace.isWarningTraceEnabled())
                WnDebug.wnLog(4,
                    model.getUser(),
                     "\tWnGroupBean.writeTabbedPane could not find a valid tab to show!");

            WnGuiBuilder.duplicateElement(rootElement, "WN_WHITE_LINE");
            WnGuiBuilder.clearElement( rootElement, "WN_SELECTED_TAB");
            WnGuiBuilder.clearElement(rootElement, "WN_UNSELECTED_TAB");
            WnGuiBuilder.clearElement(rootElement, "WN_WHITE_LINE");
        }

        // Add our actionGroup -- Using the first one

        CmActionGroupElement topActionGroup = null;
        // Type 14 models use the first of their action groups; a null or empty array means none.
        // Every other model is cast to CmActionGroupContainer, so it must implement that
        // interface.
        if (((CmElement)model).isOfType(14))
        {
            CmActionGroupElement[] groups = ((CmDataGroupElement) model).getActionGroups();

            if ( null != groups && 0 != groups.length ) 
            {
                    topActionGroup= groups[0];
            }
        }
        else 
        {
            topActionGroup = ((CmActionGroupContainer) model).getActionGroup();
        }

        //  if the actionGroup exists, build and replace the element
        if (null != topActionGroup)
        {
            // An existing action group always takes precedence over wantButtons.
            WnGuiBuilder.replaceElement(rootElement, "WN_ACTIONS", (WnHtmlElement)WnTagMediator.buildElement(topActionGroup, null) );

        }
        else
        if ( wantButtons ) 
        {
            // With no action group and wantButtons set, two buttons are built: a default primary
            // button (MRI 006, action type 2, command 4) and a secondary one (MRI 004, action type
            // 3, command 3). All buttons share the action text and background colors.
            Color textColor =  WnWebUtils.colorBuilder.getColor("TABBEDPANE_ACTIONS_TEXT");
            Color bgColor = WnWebUtils.colorBuilder.getColor("TABBEDPANE_ACTIONS_BGCOLOR");

            WnMetaHtmlImageElement primaryAction = 
                    new WnMetaHtmlImageElement(user,  helper, model );

            primaryAction.setText( ((CmUser)user).getString( "com.ibm.webnav.ui.WnUiMRI", "006") );
            primaryAction.setTextAlignment( 1 );
            primaryAction.setColor(textColor);
            primaryAction.setBgColor( bgColor );
            primaryAction.setBorder(1);
            primaryAction.setActionType(2);
            primaryAction.setActionCommand(4);

            // Designate this one as the default action
            primaryAction.setDefaultAction(true);

            WnMetaHtmlImageElement secondaryAction = new WnMetaHtmlImageElement( user,  helper, model );
            secondaryAction.setText( ((CmUser)user).getString( "com.ibm.webnav.ui.WnUiMRI",  "004") );
            secondaryAction.setTextAlignment( 1 );
            secondaryAction.setColor( textColor );
            secondaryAction.setBgColor( bgColor );
            secondaryAction.setBorder(1);
            secondaryAction.setActionType(3);
            secondaryAction.setActionCommand(3);

            // only add the help action if not inside PS
            WnHtmlAnchorElement helpAction = null;
            WnMetaHtmlImageElement helpActionButton = null;
            // A help button (MRI 010, action type 6, no submit) is built only when the user is not
            // inside PS.
            if ( !user.isInsidePS() ) 
            {
                // create & populate the helpAction button
                helpActionButton = 
                    new WnMetaHtmlImageElement(user, helper, model);
                helpActionButton.setText(
                        ((CmUser)user).getString("com.ibm.webnav.html32.WnHtml32MRI","010") );
                helpActionButton.setTextAlignment( 1 );
                helpActionButton.setColor(textColor);
                helpActionButton.setBgColor( bgColor );
                helpActionButton.setBorder(1);
                helpActionButton.setActionType(6);
                helpActionButton.setSubmitAction(false);

                // The help opens in a new window
                helpAction = new WnHtmlAnchorElement(helper, model, "", "");
                helpAction.setTarget("_blank");
                helpAction.setActionType(6);
                helpAction.setIsHelpAnchor(true);

                // With server-side font support the button is nested in an anchor that opens the
                // help URL in a new window. Otherwise the URL is set as the button's own anchor
                // and the anchor element stays unused.
                if (user.hasServerSideFontSupport())
                {
                    helpAction.add(helpActionButton);
                    helpAction.setHref(WnHtmlLegend.createHelpActionURL(model,true));
                }
                else
                {
                    helpActionButton.setAnchor(WnHtmlLegend.createHelpActionURL(model, true));
                }
            }

            // One nowrap cell holds the buttons in order primary, secondary, then help if built,
            // separated by 3 pixel blank images.
            WnHtmlTableCellElement cellNode = new WnHtmlTableCellElement( helper, model, "");
            cellNode.setNowrap(true);

            // add the primary and secondary action buttons
            cellNode.add( primaryAction );
            cellNode.add( new WnHtmlFontElement( null, null, "<img src='media/WnBlank.gif' width=\"3\" height=\"16\">") ) ;
            cellNode.add( secondaryAction );

            // set up the help action button
            if (!user.isInsidePS())
            {
                if (user.hasServerSideFontSupport())
                {
                    // add graphic spacing between the two buttons
                    cellNode.add( new WnHtmlFontElement( null, null, "<img src='media/WnBlank.gif' width=\"3\" height=\"16\">") ) ;
                    cellNode.add( helpAction );
                }
                else
                {
                    cellNode.add( new WnHtmlFontElement( null, null, "<img src='media/WnBlank.gif' width=\"3\" height=\"16\">") ) ;
                    cellNode.add( helpActionButton );
                }
            }

            WnGuiBuilder.replaceElement(rootElement, "WN_ACTIONS", cellNode);

        }
        else
        {
            // Fill the actions container with an empty cell
            WnGuiBuilder.replaceElement(rootElement, "WN_ACTIONS", new WnHtmlTableCellElement(helper, model,"&nbsp") );
        }

        // Without an action group or wantButtons, WN_ACTIONS was filled with a near-empty cell
        // above.
        return rootElement;
    }

    //
    // Renders a horizontal split pane as two side by side cells
    private static void writeHorSplitPane(WnWebHelper helper, CmDataElement modelGroup, WnWebElement retValue)
    {
        // setup the main split pane table
        ((WnHtmlTableElement) retValue).setBorder(1);

        // Nested in a horizontal split pane (parent or grandparent): take the full height
        CmDataElement parent = (CmDataElement) ((CmElement) modelGroup).getParentElement();
        // The table takes full height when its parent, or its grandparent when the parent is not a
        // horizontal split, is a horizontal split pane.
        if (null != parent)
        {
            if (isHorizontalSplitPane(parent))
            {
                ((WnHtmlTableElement) retValue).setHeight("100%");
            }
            else
            {
                CmDataElement grandePappa = (CmDataElement) ((CmElement) parent).getParentElement();
                if (null != grandePappa && isHorizontalSplitPane(grandePappa))
                {
                    ((WnHtmlTableElement) retValue).setHeight("100%");
                }
            }
        }

        // add a row to the split pane table, the row will contain the 2 cells
        WnHtmlElement rowNode = null;
        // A single row with top alignment holds both panes as its two cells.
        rowNode = new WnHtmlTableRowElement(helper, modelGroup);
        retValue.add(rowNode);
        ((WnHtmlTableRowElement) rowNode).setValign("top");

        WnWebElement mChildTable = null;
        WnWebElement mChildCell = null;

        // find the first two shown core children
        CmElement[] childNodes = ( (CmElement)modelGroup ).getChildElements();
        
        // The loop finds the first two children that are core, showable and shown, and stops once
        // it has two. Example: [hidden, A, non-core label, B, C] gives firstChild 1 and
        // secondChild 3. With fewer than two hits the unset index stays 0, so child 0 is used in
        // its place.
        int kidCount = 0;
        int firstChild = 0;
        int secondChild = 0;

        for (int retryCount = 0; retryCount < childNodes.length && kidCount < 2; retryCount++)
        {
            CmDataElement child = (CmDataElement) childNodes[retryCount];

            if (isCore(child) && child instanceof CmShowable && ((CmShowable) child).isShown())
            {
                if (0 == kidCount)
                    firstChild = retryCount;
                else
                    secondChild = retryCount;

                kidCount++;
            }
        }
        // A short count only produces this warning; building continues with the fallback indexes.
        if (2 > kidCount && UtTrace.isWarningTraceEnabled())
            WnDebug.wnLog(4,
                modelGroup.getUser(),
                 "\tWnGroupBean.writeHorSplitPlane  You don't have two children for your SplitPane Group '" +
                ((CmElement)modelGroup).getTagName() + "'.  You have " + kidCount + " hits.");

        ((WnHtml32Helper) helper).getInfo((CmDataElement) childNodes[firstChild]).bgcolor = false;
        ((WnHtml32Helper) helper).getInfo((CmDataElement) childNodes[secondChild]).bgcolor = false;

        // Both panes have their background color flag cleared just before they are built.
        mChildTable = WnTagMediator.buildElement( ( (CmDataElement) childNodes[firstChild]), null) ;
        mChildCell = WnTagMediator.buildElement( ( (CmDataElement) childNodes[secondChild]), null) ; 

        // Rows are wrapped into a table inside a cell
        if (WnArrayContainer.isRow((WnHtmlElement) mChildTable))
        {
            // A child whose output is a row is nested in a table inside a new cell, so the split
            // row only receives cells; createWithSeperateCaption already returns cells for direct
            // group children.
            WnHtmlTableCellElement temp = new WnHtmlTableCellElement(null, null, "");            
            WnHtmlTableElement table1 = new WnHtmlTableElement(null, null, "");
            table1.add(mChildTable);
            temp.add(table1);
            mChildTable = temp;
        }

        if (WnArrayContainer.isRow((WnHtmlElement) mChildCell))
        {
            WnHtmlTableCellElement temp = new WnHtmlTableCellElement(null, null, "");            
            WnHtmlTableElement table2 = new WnHtmlTableElement(null, null, "");
            table2.add(mChildCell);
            temp.add(table2);
            mChildCell = temp;
        }

        // add the 2 cells
        rowNode.add(mChildTable); 
        // The second pane always follows the first in the row, keeping document order left to
        // right.
        rowNode.add(mChildCell);
    }

    //
    // Renders a vertical split pane, stacking the two children
    //
    private static void writeVerticalSplitPane(WnWebHelper helper, CmDataElement modelGroup, WnWebElement retValue)
    {
        // setup the main split pane table
        ((WnHtmlTableElement) retValue).setBorder(1);

        // Nested directly in a split pane: take the full height;
        // nested in a split pane's child: take the full width
        CmDataElement parentPainGroup = (CmDataElement) ((CmElement) modelGroup).getParentElement();
        // Full height when the parent is a split pane of either direction. When only the
        // grandparent is one, the table takes full width instead.
        if (null != parentPainGroup)
        {
            if (isHorizontalSplitPane(parentPainGroup) || isVerticalSplitPane(parentPainGroup))
            {
                ((WnHtmlTableElement) retValue).setHeight("100%");
            }
            else
            {
                CmDataElement grandePappa = (CmDataElement) ((CmElement) parentPainGroup).getParentElement();
                if (null != grandePappa
                        && (isHorizontalSplitPane(grandePappa) || isVerticalSplitPane(grandePappa)))
                {
                    ((WnHtmlTableElement) retValue).setWidth("100%");
                }
            }
        }

        WnWebElement mChildTable = null;
        WnWebElement mChildCell = null;

        // find the first two shown core children
        CmElement[] childNodes = ((CmElement)modelGroup).getChildElements();

        // Same selection of the first two core, shown children as the horizontal split, with the
        // same fallback to index 0.
        int kidCount = 0;

        int firstChild = 0;
        int secondChild = 0;

        for (int retryCount = 0; retryCount < childNodes.length && kidCount < 2; retryCount++)
        {
            CmDataElement child = (CmDataElement) childNodes[retryCount];

            if (isCore(child) && child instanceof CmShowable && ((CmShowable) child).isShown())
            {
                if (0 == kidCount)
                    firstChild = retryCount;
                else
                    secondChild = retryCount;

                kidCount++;
            }
        }
        if (2 > kidCount && UtTrace.isWarningTraceEnabled())
            WnDebug.wnLog(4,
                modelGroup.getUser(),
                 "\tWnGroupBean.writeHorSplitPlane  You don't have two children for your SplitPane Group '" +
                ((CmElement)modelGroup).getTagName() + "'.  You have " + kidCount + " hits.");

        ((WnHtml32Helper) helper).getInfo((CmDataElement) childNodes[firstChild]).bgcolor = false;
        ((WnHtml32Helper) helper).getInfo((CmDataElement) childNodes[secondChild]).bgcolor = false;

        mChildTable = WnTagMediator.buildElement((CmDataElement) childNodes[firstChild], null);
        mChildCell = WnTagMediator.buildElement((CmDataElement) childNodes[secondChild], null);

        // safeAdd gives each pane the row and cell wrapping this table needs, so the two panes end
        // up stacked in separate rows.
        safeAdd(retValue, mChildTable, helper, modelGroup);
        safeAdd(retValue, mChildCell, helper, modelGroup);
    }

    //
    // Lays out the children of a group side by side in one row.
    //
    private WnMetaCollectionElement writeHorizontalGroup(
        WnWebHelper helper,
        CmGroupElement modelGroup,
        WnContextInfo contextInfo,
        boolean doTopLine,
        boolean suppressCaption)
    {

        // Collection of rows: optional caption rows first, then the single row that holds all
        // children.
        WnMetaCollectionElement retVal = new WnMetaCollectionElement();

        // Caption rows are written only for caption format 0. The black line and the break spacer
        // are added only when doTopLine is set, which the caller clears when it owns the caption.
        if ( ( null != ( (CmDataElement)modelGroup ).getCaptionText() ) && 
                ( 0 == contextInfo.captionFormat ) )
        {
            WnHtmlTableRowElement captionRow = WnWebUtils.createCaptionRow(modelGroup, helper, false, suppressCaption);
            retVal.add(captionRow);

            if ((null != ( (CmDataElement)modelGroup ).getCaptionText() )
                    && (doTopLine)){

                addBlackLine(helper, modelGroup, retVal, contextInfo, false);

                WnHtmlElement spacer = new WnHtmlTableRowElement(helper, modelGroup);
                spacer.add(new WnHtmlTableCellElement(helper, modelGroup, "<br />"));
                retVal.add(spacer);
            }

        }

        // Init vars
        WnWebElement object = null;
        WnWebElement row = null;
        WnWebElement cell = null;

        CmElement[] childNodes = ((CmElement)modelGroup).getChildElements();
        // Every accepted child becomes one or more cells in this top-aligned row, laid out left to
        // right in child order.
        WnHtmlTableRowElement root = new WnHtmlTableRowElement(helper, modelGroup);

        retVal.add(root);
        root.setValign("top");

        // Non-core children and showable children that are not shown are skipped before building,
        // so they take no cell.
        for (int i = 0; i < childNodes.length; i++)
        {
            CmDataElement childNode = (CmDataElement) childNodes[i];

            // Skip the non-candidates
            if (!isCore(childNode))
                continue;

            if (childNode instanceof CmShowable)
            {
                if (!((CmShowable) childNode).isShown())
                    continue;
            }

            object = WnTagMediator.buildElement(childNode, null);
            // The class type is read before isReal runs; the built object has to be a
            // WnHtmlElement for this cast.
            int templarnished = ((WnHtmlElement)object).getClassType();

            // Skip/discard the hidden stuff we didn't really display
            if (isReal(childNode, object)) 
            {
                // A collection is placed according to its first child. Class type 300 or a table
                // row puts the collection in a borderless zero-padding table inside a cell; a cell
                // joins the row directly; anything else gets a cell. An empty collection, where
                // getChildAt(0) is null, adds nothing.
                if (293 == templarnished) 
                { // A collection: look at its first child
                    WnHtmlElement first = (WnHtmlElement) ((WnMetaCollectionElement) object).getChildAt(0);
                    if (null != first) 
                    {
                        if (300 == first.getClassType())
                        {
                            cell = new WnHtmlTableCellElement( helper, childNode, "");
                            WnHtmlElement table = new WnHtmlTableElement( helper, childNode, "");
                            ((WnHtmlTableElement) table).add(object);

                            ((WnHtmlTableElement) table).setBorder(0);
                            ((WnHtmlTableElement) table).setCellPadding(0);
                            ((WnHtmlTableCellElement) cell).add(table);
                            root.add(cell);
                        } 
                        else if (first instanceof WnHtmlTableRowElement) 
                        {
                            cell = new WnHtmlTableCellElement( helper, childNode, "");
                            WnHtmlElement table = new WnHtmlTableElement( helper, childNode, "");
                            ((WnHtmlTableElement) table).setBorder(0);
                            ((WnHtmlTableElement) table).setCellPadding(0);
                            ((WnHtmlTableElement) table).add(object);
                            ((WnHtmlTableCellElement) cell).add(table);
                            root.add(cell);
                        } 
                        else if (first instanceof WnHtmlTableCellElement) 
                        {
                            root.add(object);
                        } 
                        else 
                        {
                            cell = new WnHtmlTableCellElement( helper, childNode, "");
                            ((WnHtmlTableCellElement) cell).add(object);
                            root.add(cell);
                        }
                    }
                } 
                else if (250 == templarnished) 
                {
                    // Class type 250 output goes into the row as it is.
                    row = object;
                    root.add(row);
                } 
                else if (280 == templarnished)
                {
                    // Class type 280 output is nested in a borderless zero-padding table inside a
                    // new cell; these wrappers are built with the parent group as their model, not
                    // the child.
                    cell = new WnHtmlTableCellElement( helper, modelGroup, "");
                    WnHtmlElement table = new WnHtmlTableElement( helper, modelGroup, "");
                    ((WnHtmlTableElement) table).setBorder(0);
                    ((WnHtmlTableElement) table).setCellPadding(0);
                    ((WnHtmlTableElement) table).add(object);
                    ((WnHtmlTableCellElement) cell).add(table);
                    root.add(cell);
                } 
                else if (300 == templarnished && ( ((CmElement) childNode).isOfType(200)
                        || ((CmElement) childNode).isOfType(30)
                        || ((CmElement) childNode).isOfType(31) ))
                {
                    // Class type 300 output of element types 200, 30 or 31 goes into a table with
                    // default border inside a cell.
                    cell = new WnHtmlTableCellElement( helper, modelGroup, "");
                    // this is a table with 1 row one column
                    WnHtmlElement table = new WnHtmlTableElement( helper, modelGroup, "" );
                    row = table;
                    ( (WnHtmlTableElement) row).add(object);
                    ( (WnHtmlTableCellElement) cell).add(row);
                    root.add(cell);
                }
                else 
                { // Catchall
                    // Anything else is simply wrapped in a cell.
                    cell = new WnHtmlTableCellElement(helper, modelGroup, "");
                    ( (WnHtmlTableCellElement) cell).add(object);
                    root.add(cell);
                }
            }
        }
        return retVal;
    }

    // Handles a click on an unselected tab of a tabbed pane
    public boolean update(
        WnWebRenderer renderer,
        CmDataElement source,
        WnWebElement rootNode,
        String newValue)
            throws CmException
    {

        // Returns true on every path that does not throw.
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, source.getUser(), "\tWnGroupBean.update  newValue=" + newValue);

        boolean needRefresh = true;

        try
        {
            // Only acts when the clicked node has class type 291, an image whose action type is 1
            // (how writeTabbedPane marks unselected tabs), and the source is a type-15 group. The
            // cast to the image class runs only after the class type check has passed.
            if (291 == ((WnHtmlElement)rootNode).getClassType() && 
            		((WnMetaHtmlImageElement)rootNode).getActionType() == 1 &&
            		((CmElement) source).isOfType(15))
            {

                // get parent of group
                CmDataElement parent = (CmDataElement) ((CmElement) source).getParentElement();
                // The parent's style comes from type 14 or type 15 parents; any other parent keeps
                // style 0, and so does nothing.
                int style = 0;

                // get style of parent
                if ( ((CmElement) parent).isOfType(14))
                    style = ((CmDataGroupElement) parent).getStyle();
                else if (((CmElement) parent).isOfType(15))
                    style = ((CmGroupElement) parent).getStyle();

                // return if not a tab style
                if (style != 3)
                    return needRefresh;
                
                // Clicking the tab that is already selected changes nothing.
                if ( ((CmSelectable) source).isSelected())
                    return needRefresh;

                CmElement[] childNodes = ((CmElement)parent).getChildElements();
                int length = childNodes.length;

                // The context info of the newly clicked tab records the page being left;
                // fireEvents later reads it from that same source.
                WnContextInfo contextInfo = getInfo(source);

                // remember the previously selected tab
                contextInfo.previousPage = null;

                // Every sibling group is deselected. If more than one was selected, the last one
                // in child order is the one remembered.
                for (int i = 0; i < length; i++)
                {
                    CmDataElement childNode = (CmDataElement) childNodes[i];

                    if (((CmElement) childNode).isOfType(15))
                    {
                        CmGroupElement _group = (CmGroupElement) childNodes[i];

                        if (_group.isSelected())
                        {
                            contextInfo.previousPage = _group;
                            _group.setSelected(false);
                        }
                    }
                }
                ((CmSelectable) source).setSelected(true);

                // Marks the source dirty, which is what lets fireEvents process this switch.
                markDirty(source, true);

                WnWebUtils.setJumpSpot(parent, (WnHtmlElement) rootNode);

                // The source is queued on its renderer's changed list only when it has a renderer.
                if ( source.getRenderer() != null ) {
                    ((WnWebRenderer) source.getRenderer()).
                            addElementToChangedList(source);
                }

            }
        }
        catch (Exception ex)
        {
            // Any exception, including a failed cast above, is logged and rethrown as a
            // CmException whose message contains the original exception's text.
            if (UtTrace.isWarningTraceEnabled())
                WnDebug.wnLog(4,
                    source.getUser(),
                     "WnGroupBean.update encountered an exception", ex );
            throw new CmException("WnGroupBean.update encountered an exception " + ex);
        }

        return needRefresh;
    }

    public boolean fireEvents(WnWebRenderer renderer, CmDataElement source, String newValue)
        throws CmException
    {
        // Skip elements that are no longer active
        if (!WnDataElementContext.isElementActive(source))
            return true;

        try
        {
        	// Only type-15 groups are processed, and only after update has made them dirty; other
        	// elements and clean groups just continue.
        	if (((CmElement)source).isOfType(15)) {
                WnContextInfo contextInfo = getInfo( source );
                if (!contextInfo.dirty) return true;

                if (null != contextInfo.previousPage)
                {
                	
                    // If validating the page being left returns an element, that element is
                    // displayed and the method returns at once. dirty and previousPage stay set,
                    // so the switch is not completed.
                    CmDataElement result = WnUtilities.validateContainer(contextInfo.previousPage);
                    if (null != result)
                    {
                        renderer.getStateManager().display(result);
                        return true;
                    }
                    
                    // If storing the old page's values returns an element, it is displayed the
                    // same way and the switch is again left incomplete. A failure to display is
                    // wrapped in a CmException.
                    result = renderer.storeContainerValues(contextInfo.previousPage);

                    if (null != result)
                    {
                        try
                        {
                            renderer.getStateManager().display(result);
                            return true;
                        } catch (Exception e)
                        {
                            throw new CmException(e);
                        }
                    }

                    // After a clean validate and store, a data completed event is fired for the
                    // old page when it asks for completion notice.
                    if (contextInfo.previousPage.isNotifyComplete())
                    {
                        renderer.fireDataCompletedEvent(
                            new RendererDataEvent(
                                renderer,
                                 contextInfo.previousPage ,
                                 contextInfo.previousPage.getInitialBinding(),
                                null));
                    }
                }

                contextInfo.previousPage = null;

                // notify for group selection (notify for TAB select)
                CmElement parent = ((CmElement) source).getParentElement();
                // A selection event is fired only for a type-15 parent that requests it; update
                // also accepts type-14 parents, which get no event here.
                if (null != parent && parent.isOfType(15))
                {
                    CmGroupElement parentGroup = (CmGroupElement) parent;
                    if (parentGroup.isNotifySelection())
                    {
                        renderer.fireSelectionChangedEvent(
                            new RendererSelectionEvent(
                                renderer,
                                parentGroup,
                                parentGroup.getInitialBinding()));
                    }
                }
                
                // Clearing dirty ends the switch, and the state manager is told to rebuild its
                // tree on the next pass.
                contextInfo.dirty = false;
                renderer.getStateManager().setBTreeNeedsRebuilt(true);
            }
        }
        catch (Exception ex)
        {
            // Make sure the btree gets rebuilt
            renderer.getStateManager().setBTreeNeedsRebuilt(true);

            // The rebuild flag is set before the failure is rethrown as a CmException.
            throw new CmException(ex);
        }

        return true; // default behavior is to continue
    }

    // Returns the simple class name of the given element.
    private static String webClass(WnWebElement that)
    {
        // Class.toString gives "class " plus the full name. Example: "class a.b.Foo" has its last
        // dot at index 9, so i is 10 and "Foo" is returned. A name with no dot gives i = 0 and the
        // whole string.
        String thatClass = that.getClass().toString();

        // use only the last token of the class name
        int i = thatClass.lastIndexOf(".") + 1;
        return thatClass.substring(i);
    }

    // Adds child to parent, inserting intermediate table, row or cell elements
    // depending on the class types of both.
    private static void safeAdd(
        WnWebElement parent,
        WnWebElement child,
        WnWebHelper helper,
        CmDataElement model)
    {
        // If either side is not a WnHtmlElement, nothing is inspected and the child is added as it
        // is.
        if (!(parent instanceof WnHtmlElement) || !(child instanceof WnHtmlElement))
        {
            parent.add(child);
        }
        else
        {
            // A collection stands in for the type of its first child, so a collection passed here
            // must not be empty.
            int parType = ((WnHtmlElement) parent).getClassType();
            int chType = ((WnHtmlElement) child).getClassType();

            // for collections use the type of their first child
            if (293 == parType)
                parType = ((WnHtmlElement)((WnMetaCollectionElement) parent).getChildAt(0)).getClassType();

            if (293 == chType)
                chType = ((WnHtmlElement)((WnMetaCollectionElement) child).getChildAt(0)).getClassType();

            // Wrapping is chosen from the parent and child types. Example: parent 280 with a
            // collection whose first child is 280 gets a new cell, a table in that cell, and the
            // collection in the table.
            switch (parType)
            {
                // Under a 240 parent, a 280 child is added directly, a 250 child gets a new row,
                // and anything else gets a row and a cell.
                case 240 :
                    if (280 == chType)
                    {
                        parent.add(child);
                    }
                    else if (250 == chType)
                    {
                        WnHtmlElement row = new WnHtmlTableRowElement(helper, model);
                        parent.add(row);
                        row.add(child);
                    }
                    else
                    {
                        WnHtmlElement cell = new WnHtmlTableCellElement(helper, model, "");
                        WnHtmlElement row = new WnHtmlTableRowElement(helper, model);
                        parent.add(row);
                        row.add(cell);
                        cell.add(child);
                    }
                    break;
                // Under a 250 parent, a 280 child gets a table, a 250 child gets a table and a
                // row, and anything else is added directly.
                case 250 :
                    if (280 == chType)
                    {
                        WnHtmlElement table = new WnHtmlTableElement(helper, model, "");
                        parent.add(table);
                        table.add(child);
                    }
                    else if (250 == chType)
                    {
                        WnHtmlElement table = new WnHtmlTableElement(helper, model, "");
                        WnHtmlElement row = new WnHtmlTableRowElement(helper, model);
                        parent.add(table);
                        table.add(row);
                        row.add(child);
                    }
                    else
                        parent.add(child);

                    break;
                // Under a 280 parent, a 250 child is added directly, a 280 child gets a cell
                // holding a table, and anything else gets a cell.
                case 280 :
                    if (chType == 250)
                    {
                        parent.add(child);
                    }
                    else if (chType == 280)
                    {
                        WnHtmlElement cell = new WnHtmlTableCellElement(helper, model, "");
                        WnHtmlElement table = new WnHtmlTableElement(helper, model, "");
                        parent.add(cell);
                        cell.add(table);
                        table.add(child);
                    }
                    else
                    {
                        WnHtmlElement cell = new WnHtmlTableCellElement(helper, model, "");
                        parent.add(cell);
                        cell.add(child);
                    }
                    break;
                // Any other parent type takes the child with no wrapping.
                default :
                    parent.add(child);

            }
        }
    }

    // Appends a row holding the thin line drawn below a group caption.
    public void addBlackLine(WnWebHelper helper,
        CmGroupElement modelGroup,
        WnHtmlElement retVal,
        WnContextInfo contextInfo,
        boolean doSpacing)

    {
        // Builds one row whose nowrap, 10-column cell holds a full-width borderless table. Its
        // single cell is filled with the GROUP_CAPTION_LINE color and holds a blank image that
        // sets the line's height.
        WnHtmlTableRowElement spacercrud = new WnHtmlTableRowElement(helper, modelGroup);
        WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, modelGroup, "");
        spacercrud.add(cell);
        cell.setNowrap(true);
        cell.setColspan(10);

        cell.setHeight("1");

        // Init vars
        WnHtmlElement subBlackLine = null;
        WnHtmlTableCellElement blackLineCell = null;
        
        WnHtmlTableElement table = null;

        // Horizontal flow groups get no indent here because createWithSeperateCaption already
        // indents the cell that holds them.
        if (!isHorFlower(modelGroup))
            addIndent(cell, contextInfo);

        // Construct the black line
        table = new WnHtmlTableElement(helper, modelGroup, "");
        table.setWidth("100%");
        table.setBorder(0);
        table.setCellPadding(0);
        cell.add(table);
        subBlackLine = new WnHtmlTableRowElement(helper, modelGroup);
        table.add(subBlackLine);

        blackLineCell = new WnHtmlTableCellElement(helper, modelGroup, "");
        blackLineCell.setBgColor(WnWebUtils.colorBuilder.getColorString("GROUP_CAPTION_LINE")); 
        blackLineCell.setValign("middle");
        blackLineCell.setHeight("1");

        WnMetaHtmlImageElement black =
            new WnMetaHtmlImageElement((WnUser)((CmDataElement)modelGroup).getUser(), helper,  modelGroup);
        black.setSubmitAction(false);
        black.setImage("WnBlank.gif");
        black.setBase("media");
        black.setUseGrid(false);
        // A thicker line when the parent's caption format is 1
        if (!doSpacing && 1 == ((WnHtml32Helper)helper).getInfo((CmDataElement)((CmElement)modelGroup).getParentElement() ).captionFormat)
        { 
            // The line is 2 pixels high when doSpacing is false and the parent's caption format is
            // 1, and 1 pixel otherwise. Every call in this class passes false, so here only the
            // parent's format decides.
            blackLineCell.setHeight("2");
            black.setHeight("2");
        }
        else
        {
            blackLineCell.setHeight("1");
            black.setHeight("1");
        }
        blackLineCell.add(black);
        subBlackLine.add(blackLineCell);

        // The row is appended last, after any rows the caller already added, such as the caption
        // row.
        retVal.add(spacercrud);
    }

    private boolean isCustomComponent(CmGroupElement modelGroup)
    {
        // A missing STYLE property means the group is not custom.
        boolean retValue = false;

        String value = ( (CmDataElement) modelGroup).getStyleProperty(CUSTOM_KEY);
        if (null != value)
            retValue = value.equalsIgnoreCase(CUSTOM);

        return retValue;
    }

    private WnMetaCollectionElement writeCustomComponent(
        WnWebHelper webHelper,
        CmDataElement sourceModel,
        WnWebElement targetStateNode)
    {
        // The result is a collection: an optional caption row, black line and break row, then one
        // row whose single cell holds either the custom element or an error text.
        WnMetaCollectionElement retVal = new WnMetaCollectionElement( webHelper, sourceModel);
        WnHtmlTableRowElement el = new WnHtmlTableRowElement(  webHelper,  sourceModel);
        WnHtmlTableCellElement cell = new WnHtmlTableCellElement( webHelper,sourceModel, "" );

        WnContextInfo contextInfo = getInfo(sourceModel);
        // The element name is the only argument used to format MRI message 031 in every error
        // widget below.
        Object[] sarry = {
            ((CmElement) sourceModel).getName()};

        // Caption rows are written only for caption format 0. The caption is suppressed when a
        // target state node exists, and the black line is added only when there is none.
        if (null != sourceModel.getCaptionText() && 0 == contextInfo.captionFormat)
        {
        	WnHtmlTableRowElement row1 = WnWebUtils.createCaptionRow( sourceModel, webHelper, false, (null != targetStateNode) );
            retVal.add(row1);

            if (null == targetStateNode)
                addBlackLine(webHelper, (CmGroupElement) sourceModel, retVal, contextInfo, false);

            WnHtmlTableRowElement row2 = new WnHtmlTableRowElement( webHelper, sourceModel);
            row2.add( new WnHtmlTableCellElement( webHelper, sourceModel, "<br />" ) );
            retVal.add(row2);

        }

        Object classObject = null;
        try
        {
            // A renderer may be registered in the renderer properties under "<name>.ELEMENTRENDERER"
            Hashtable firstHash = ((WnWebRenderer) sourceModel.getRenderer()).getProperties();
            classObject = firstHash.get(((CmElement) sourceModel).getName() + ".ELEMENTRENDERER");

            // An object registered under "<name>.ELEMENTRENDERER" is used only if it is an
            // ElementRenderer. It is wrapped, initialized, added to the cell and recorded as the
            // element's custom renderer.
            if ( (null != classObject) && (classObject instanceof ElementRenderer) )
            {
                WnMetaCustomElement customElementUgly =
                    new WnMetaCustomElement(webHelper, sourceModel, (ElementRenderer) classObject);
                customElementUgly.init();
                cell.add(customElementUgly);
                WnDataElementContext.getDataElementContext(sourceModel).setCustomRenderer(classObject);
            }
            else
            {
                // Otherwise the renderer is loaded by element name and the html32 technology key.
                // A null result puts the formatted 031 message in the cell and logs the properties
                // searched.
                ElementRenderer renderer =
                    UtCustomLoader.loadElementRenderer(
                        ((CmElement) sourceModel).getName(),
                        TECH);

                    if (null == renderer)
                    { 
                        cell.add(writeErrorWidget(
                                webHelper,
                                sourceModel,
                             sourceModel.getUser().getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "031", sarry)));
                        if (UtTrace.isWarningTraceEnabled())
                            WnDebug.wnLog(4,
                                sourceModel.getUser(),
                             "No item in registry or properties for " + ((CmElement) sourceModel).getName() + " props=" + firstHash);
                    }
                    else
                    {
                        WnMetaCustomElement customElementUgly =
                            new WnMetaCustomElement(webHelper, sourceModel, renderer);
                        customElementUgly.init();
                        cell.add(customElementUgly);
                        WnDataElementContext.getDataElementContext(sourceModel).setCustomRenderer(renderer);
                        if (UtTrace.isDiagnosticTraceEnabled())
                            WnDebug.wnLog(2,
                                sourceModel.getUser(),
                                 "WnGroupBean.writeCustomCompoment loaded "
                                    + renderer
                                    + " for + "
                                    + ((CmElement) sourceModel).getName()
                                    + ", "
                                    + TECH);
                    }

            }
        }
        catch (ClassNotFoundException cnf)
        {
            // A missing renderer class is logged at error level and rendered as the same 031
            // message, so the page still builds.
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8,
                    sourceModel.getUser(),
                     "WnGroupBean.writeCustomComponent could not load custom class for " + ((CmElement) sourceModel).getName(),
                     cnf );
            cell.add(writeErrorWidget(
                    webHelper, sourceModel, 
                 sourceModel.getUser().getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "031", sarry)));
        }
        catch (Throwable ugh)
        {
            // Any other Throwable, errors included, is caught, logged and rendered as the 031
            // message in place of the component.
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8,
                    sourceModel.getUser(),
                     "WnGroupBean.writeCustomComponent encountered an exception", ugh );
            cell.add(writeErrorWidget(
                    webHelper, sourceModel,
                 sourceModel.getUser().getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "031", sarry)));
        }

        // The content row is always appended, whether it holds the component or an error text.
        el.add(cell);
        retVal.add(el);
        return retVal;
    }

    private WnHtmlElement writeErrorWidget(WnWebHelper webHelper, CmDataElement sourceModel, String msg)
    {
        // A null message falls back to tag name, a dot and element name, for example
        // "GROUP.chart".
        if (null == msg)
            msg =
                new StringBuffer().append(((CmElement) sourceModel).getTagName()).append(".").append(((CmElement) sourceModel).getName()).toString();

        return new WnHtmlTextElement(  webHelper, sourceModel, msg) ;
    }

}
