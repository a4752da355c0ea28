/*
 * Renders a tree data element as nested HTML table elements and handles the requests that come
 * back from the rendered page. createWithSeperateCaption builds the caption, the action header and
 * a selection group, then adds one row per visible element through the recursive addNode. addNode
 * stores a WnTreeNodeInfo as each element's user object, holding its row and twister image, so
 * hideKids, showKids, twistNode and update can change rows later without rebuilding. When a
 * renderer console property is "TRUE" the tree runs in nav mode: only node rows are listed, and
 * createNavArea adds a right-hand pane from makeNav for a focus node. update dispatches clicks by
 * HTML element class type, and fireEvents turns a dirty tree into a selection-changed event.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDataElementContext;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;

public class WnTreeBean extends WnHtml32Helper implements WnDefines, WnMriKeys {

    private static final boolean FORCEOPEN = false;
    private static final boolean debugMe   = false;
    private static final boolean PERF      = false;


    /**
     * Get the Copyright for this class.
     *
     * @return java.lang.String - the copyright.
     */

    private static String getCopyright() {

        return "(C)Copyright Example Corp. 2000, 2001";
    }
    
    /**
     * Resolved once when the class loads, from the color builder's CONTAINER_BGCOLOR entry; only
     * trees not in nav mode get it as their table background.
     */
    private static final String HIGHLIGHT_BG_COLOR = WnWebUtils.colorBuilder.getColorString("CONTAINER_BGCOLOR");

    /**
     * Action target for the anchors on nav-mode node captions, breadcrumb links and right-pane
     * category links.
     */
    protected static final String SERVLET_NAME = "WnServlet";
    protected static final String OLD_CONSOLE_TAG   =  "CONSOLE";
    protected static final String OLD_CONSOLE_VALUE =  "TRUE";

    /**
     * update recognizes a twister click by comparing the clicked image's path with these two exact
     * strings, so any change here must keep the images set on twisters equal to them.
     */
    protected static final String OPENED_ICON = "media/WnTnOpened.gif";
    protected static final String CLOSED_ICON = "media/WnTnClosed.gif";
    /**
     * addNode shows these read-only check images in place of checkbox or radio inputs when the
     * tree is disabled.
     */
    protected static final String CHECK_ON    = "media/WnTrue.gif";
    protected static final String CHECK_OFF   = "media/WnFalse.gif";
    protected static final String RADIO_ON    = "media/WnRadioOn.gif";
    protected static final String RADIO_OFF   = "media/WnRadioOff.gif";
    protected static final String CONTEXT_ICON= "media/WnContext.gif";
    private static final String N_UPDATE      = "WnTreeBean.update ";
    private static final String N_TWISTNODE   = "WnTreeBean.twistNode ";
    private static final String M_NODEINFO    = "could not find nodeInfo";
    private static final String M_WRONG_CLASS = "userObject was not the expected WnTreeNodeInfo class";
    private static final String M_NON_NODE0   = "wrong type. Expected CmTreeNode and found ";
    private static final String M_NULL        = "null value ";

    protected final static int THRESHOLD               = 10;
    /**
     * Static, so it is shared by every instance and every concurrent render; create resets it to
     * zero and addNode adds one for each row it builds.
     */
    private static       int totalNodes                = 0;

    /**
     * Size of the blank spacer image that stands in for a missing twister, so rows without one
     * still line up with rows that have one.
     */
    protected final static String IMAGE_WIDTH = "16";
    protected final static String IMAGE_HEIGHT = "16";

    /**
     * Only sets the initial capacity of addNode's buffer; nothing is appended to it, so the cells
     * built from it get empty text.
     */
    private static final int STRING_BUF_SIZE = 1024;
    /**
     * Color of the "More" link text in the right pane that makeNav builds.
     */
    private static final Color WWSTEXT = Color.blue.darker();


    /**
     * Converts a CmElement tree to an HTML tree.
     */
    public WnWebElement create(CmDataElement daDaElement, WnWebHelper daHelper) {
        // Passing no caption holder means the caption row stays inside the tree's own table and
        // the result is wrapped in a table cell.
        return createWithSeperateCaption(daDaElement, daHelper, null);
    } // end create

    /**
     * Create this element and let caller handle the caption.
     */

    public WnWebElement createWithSeperateCaption(CmDataElement daDaElement, WnWebHelper daHelper, WnWebElement wwsTextMeta) {

        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog( 2, ((CmDataElement) daDaElement).getUser(), "\tWnTreeBean::create");
        }

        WnWebElement        retelement          =   null;
        CmTreeElement       theCmTreeElement    =   null;
        try {
            // When the element is not a CmTreeElement the cast throws and is caught, and the
            // element's name is rendered as plain font text in place of a tree.
            theCmTreeElement = (CmTreeElement) daDaElement;
        } catch (Exception garbage) {
            if (UtTrace.isWarningTraceEnabled()) {
                WnDebug.wnLog( 4, ((CmDataElement) daDaElement).getUser(), "\tWnTreeBean.create could not cast tag " + ((CmElement) daDaElement).getType());
            }
            return new WnHtmlFontElement(daHelper, daDaElement, ((CmElement) daDaElement).getName());
        }

        // A hidden tree still returns a non-null element, but an empty one, so callers can add the
        // result without checking.
        if (! theCmTreeElement.isShown()) {
            return new WnHtmlEmptyElement();
        }

        WnWebRenderer   theWwsRenderer          = (WnWebRenderer) ((CmDataElement) theCmTreeElement).getRenderer();
        WnMetaCollectionElement outerCollection;
        WnMetaCollectionElement table           = null;
        WnHtmlElement           kidsHost        = null;
        try {
            // getTreeInfo attaches a WnTreeInfo on first use. The nav flag is computed once per
            // render and stored there because hideKids and showKids only receive a node and read
            // the flag back through treeOf and getTreeInfo.
            WnTreeInfo      theWnTreeInfo           = getTreeInfo(theCmTreeElement);
            setIndent(theCmTreeElement, getInfo(theCmTreeElement));
            theWnTreeInfo.isNav = isNav(theCmTreeElement);
            table = new WnMetaCollectionElement(daHelper, (CmDataElement) theCmTreeElement);
            // outerCollection is the same object as table; the caption-holder branch below takes
            // the caption row from its first child.
            outerCollection = table;
            /*
             * Combines tree header information like the caption and buttons.
             */
            String  theCaption      = ((CmDataElement) theCmTreeElement).getCaptionTextInHTML();
                    // A null caption becomes an empty string, so the equality test below decides
                    // whether a caption row is added.
                    theCaption      = (theCaption == null) ? "" : theCaption.trim();
            boolean ivHasActions    = (theCmTreeElement.getActionGroup() != null);
            Boolean hasSelectable   = null;
            boolean isWhenAncestor  = theWwsRenderer.isAncestorOfWhen(theCmTreeElement);
            
            // Selection controls appear in the header only when the tree has logical children, is
            // not in nav mode, is enabled, and either notifies selection or is an ancestor of a
            // "when" condition. For example, an enabled tree with three children and
            // notifySelection false, but with isAncestorOfWhen true, gets true. A tree with no
            // children always gets false.
            if (((CmDataElement) theCmTreeElement).getLogicalChildren().size() > 0) {
                final boolean result =  ! theWnTreeInfo.isNav
                                            &&                            
                                                (  ((CmListElement) theCmTreeElement).isNotifySelection()
                                                    || isWhenAncestor
                                                )
                                            && ((CmListElement) theCmTreeElement).isEnabled()
                                            ; 
                hasSelectable = Boolean.valueOf(result);
            } else {
                hasSelectable = Boolean.FALSE;
            }
            if (! theCaption.equals("")) {
                final boolean hasSeperateCaption =  (wwsTextMeta != null);
                table.add(WnWebUtils.createCaptionRow(theCmTreeElement, daHelper, hasSelectable.booleanValue(), hasSeperateCaption));
            }
            // The header row holding actions and selection controls is added only when there is an
            // action group or the selection test above passed.
            if (ivHasActions || hasSelectable.booleanValue()) {
                WnHtmlTableRowElement theTreeHeader = new WnHtmlTableRowElement(daHelper, theCmTreeElement); 
                table.add(theTreeHeader);
                WnWebUtils.createActionContents(theCmTreeElement, daHelper, hasSelectable.booleanValue(), theTreeHeader);
            }

            // selection policy 0 is single selection, 2 is multiple selection
            WnHtmlElement   selectionGroupRenderedValue         = null;
            // Outside nav mode, policy 0 wraps the node rows in a radio group and policy 2 wraps
            // them in a checkbox group. Nav mode, or any other policy, uses a plain collection
            // that passes its rows through.
            if (! theWnTreeInfo.isNav
                    && (0 == ((CmListElement) theCmTreeElement).getSelectionPolicy() || 2 == ((CmListElement) theCmTreeElement).getSelectionPolicy())) {
                if (0 == ((CmListElement) theCmTreeElement).getSelectionPolicy()) {
                    selectionGroupRenderedValue = new WnHtmlRadiobuttonGroupElement( daHelper, theCmTreeElement);
                    table.add(selectionGroupRenderedValue);
                } else {
                    selectionGroupRenderedValue = new WnHtmlCheckboxGroupElement( daHelper, theCmTreeElement);
                    table.add(selectionGroupRenderedValue);
                }
            } else {
                selectionGroupRenderedValue = new WnMetaCollectionElement(daHelper, (CmDataElement) theCmTreeElement); // treat as a pass through cell.
                table.add(selectionGroupRenderedValue);
            }

            // Every row built below goes into kidsHost, including all descendants, because addNode
            // adds descendant rows to the same parent it was given.
            kidsHost = selectionGroupRenderedValue;

            CmElement[]     childActuals    = ((CmElement) theCmTreeElement).getChildElements();
            // Resets the shared row counter for this render.
            totalNodes           = 0;
            long stTime = 0;
            long endTime = 0;
            CmDataElement   nextBecomesChild    = null;
            // Only core children are rendered. In nav mode a top-level node gets a row only if it
            // has node children or a binding. In any other mode every core child is added.
            for (int i = 0; i < childActuals.length; i++) {
                if (WnHtml32Helper.isCore(childActuals[i])) {
                    if (theWnTreeInfo.isNav) {
                        CmNodeElement node = (CmNodeElement) childActuals[i];
                        if (hasNodeKids(node) || null != node.getBinding()) { // build a tree of first visible children
                            nextBecomesChild = (CmDataElement) childActuals[i];
                            addNode( nextBecomesChild, daHelper, kidsHost, "", theCmTreeElement);
                        }
                    } else {
                        nextBecomesChild = (CmDataElement) childActuals[i];
                        addNode( nextBecomesChild, daHelper, kidsHost, "", theCmTreeElement);                        
                    }
                    // All descendant rows start shown, so each type-21 child's subtree is hidden
                    // and then re-shown only when the child's state is 1. The result is that
                    // collapsed branches start hidden. This needs addNode to have stored an info
                    // on every descendant first.
                    if (childActuals[i].isOfType(21)) {
                        // hide the kids of each node, then show them again for expanded nodes
                        hideKids((CmNodeElement) childActuals[i]);
                        if (1 == ((CmNodeElement) childActuals[i]).getState())
                            showKids((CmNodeElement) childActuals[i]);
                    }
                } // if core
            } // for []

            // With no caption holder, the collection is placed in a borderless table with zero
            // padding and spacing, inside a cell that spans 10 columns.
            if (wwsTextMeta == null) {
                retelement = new WnHtmlTableCellElement(daHelper, theCmTreeElement, "");
                ((WnHtmlTableCellElement) retelement).setColspan(10);
                WnHtmlTableElement theTreeHeader2 = new WnHtmlTableElement(daHelper, theCmTreeElement, "AUIML_TABLE");
                if (! theWnTreeInfo.isNav) {
                    theTreeHeader2.setBgcolor(HIGHLIGHT_BG_COLOR);
                }
                theTreeHeader2.setBorder(0);
                theTreeHeader2.setCellPadding(0);
                theTreeHeader2.setCellSpacing(0);
                retelement.add(theTreeHeader2);
                theTreeHeader2.add(outerCollection);
                
                // The plain tree cell is registered as the tree's HTML target before nav wrapping.
                // In nav mode the value returned becomes the outer two-pane cell, with this cell
                // as its left side.
                WnWebUtils.setHtmlTarget(theCmTreeElement, (WnHtmlElement) retelement);
                if (theWnTreeInfo.isNav) {
                    retelement = createNavArea(daHelper, theCmTreeElement, retelement);
                }
                if (UtTrace.isWarningTraceEnabled() && null == retelement) {
                    WnDebug.wnLog( 4, ((CmDataElement) theCmTreeElement).getUser(), "\tWnTreeBean.create is returning a null theTree.");
                }
            } else {
                // move the caption row into the caller's element
                retelement = (WnWebElement) outerCollection.getChildAt(0);	
                // When the caption is non-empty, the caption row was the first child added, so it
                // is detached here, placed first in the caller's element, and the rest of the tree
                // follows it there.
                outerCollection.removeChild(retelement, false); 
                wwsTextMeta.add(retelement);
                retelement = wwsTextMeta;
                wwsTextMeta.add(outerCollection);
            }

        } catch (Exception exception) {
            // Any failure while building gives a single row whose cell shows the exception text,
            // so the page still renders; the stack trace goes to standard error.
            exception.printStackTrace();
            WnHtmlTableCellElement outerCell = new WnHtmlTableCellElement(daHelper, theCmTreeElement, exception.toString());
            WnHtmlElement theTreeHeader1 = new WnHtmlTableRowElement(daHelper, theCmTreeElement);
            theTreeHeader1.add(outerCell);
            retelement = theTreeHeader1;
        }
        return retelement;
    }

    /**
     * create a two panned table. one on the left, one on the right.
     */
    private static WnHtmlTableCellElement createNavArea(WnWebHelper daHelper, CmDataElement daDaElement, WnWebElement daTree) {
        // Puts the tree cell on the left at 25% width and the makeNav pane for the focus node on
        // the right, in a full-size borderless table. daTree must be a WnHtmlTableCellElement
        // because it is cast to one. A tree with no logical children gives an empty cell, and one
        // with no node child gives a cell holding an error message.
        WnHtmlTableCellElement retelement = null;
        try {
            CmTreeElement theElement            = (CmTreeElement) daDaElement;
            Vector        childCmElements = ((CmDataElement) theElement).getLogicalChildren();
            if (0 == childCmElements.size()) {
                return new WnHtmlTableCellElement(daHelper, daDaElement, "");
            }
            // findFocusNode also fires the value-needed event for the node it picks, so its data
            // is requested before makeNav reads it.
            CmNodeElement theFocusNode = findFocusNode(childCmElements);
            if (null == theFocusNode) {
                return new WnHtmlTableCellElement(daHelper, daDaElement, "WnTreeBean::createNavTable  could not find your first tree NODE");
            }
            WnHtmlTableElement     theOuterTable   = new WnHtmlTableElement(    daHelper, daDaElement, "AUIML_TABLE");
            theOuterTable.setBorder(0);
            theOuterTable.setWidth("100%");
            theOuterTable.setHeight("100%");
            theOuterTable.setCellSpacing(0);
            WnHtmlTableRowElement  theTableRow     = new WnHtmlTableRowElement( daHelper, daDaElement);
            theTableRow.setValign("top");
            WnHtmlTableCellElement theRightSide    = makeNav(theFocusNode, daHelper);
            WnTreeInfo             theInfo         = getTreeInfo((CmTreeElement)theElement);
            // The focus node and right pane are kept in the tree info so update can swap the right
            // pane on later clicks without rebuilding the tree.
            theInfo.focusNode = theFocusNode;
            theInfo.rightSide = theRightSide;

            theTableRow.add(daTree);
            ((WnHtmlTableCellElement) daTree).setWidth("25%");
            ((WnHtmlTableCellElement) daTree).setNowrap(true);
            theTableRow.add(theRightSide);
            theRightSide.setNowrap(true);
            theOuterTable.add(theTableRow);
            retelement = new WnHtmlTableCellElement(daHelper, daDaElement, "");
            retelement.add(theOuterTable);
        } catch (Exception exception) {
            exception.printStackTrace();
            retelement = new WnHtmlTableCellElement( daHelper, daDaElement, "WnTreeBean::createNavTable " + exception);
        }
        return retelement;
    }


    /**
     * Update the element. Fires parent level tree events on user request.
     */
    public boolean update(WnWebRenderer daPage, CmDataElement daDaElement, WnWebElement daWebElement, String newVal) throws CmException {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog( 2, daDaElement.getUser(), "\t" + N_UPDATE +
                    ((CmElement) daDaElement).getTagName() + "." + daDaElement.getCaptionText() + ", newVal=" + newVal);
        }

        // Stays true in both twist branches; in the selection branches the result of the update
        // helper decides it.
        boolean          shouldSendValue         = true;
        WnHtmlElement    setMetaFormValue        = (WnHtmlElement) daWebElement;

        CmNodeElement    theFocusNode            = null;
        // Class type 10 is a tree twist. The clicked node becomes the new focus: it and its node
        // ancestors are opened, its subtree is shown, its twister switches to the opened icon, and
        // in nav mode the right pane is rebuilt for it.
        if (10 == setMetaFormValue.getClassType()) {    // tree twist
            if (((CmElement) daDaElement).isOfType(21)) {
                theFocusNode = (CmNodeElement) daDaElement;
            } else {
                if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog( 4, daDaElement.getUser(),
                        N_UPDATE + " new focusNode is not a NODE", new CmException(N_UPDATE +
                        " new focusNode is not a NODE"));
            }
            // treeOf climbs from the clicked element to its nearest type-20 ancestor, whose info
            // holds the focus node and right pane.
            WnTreeNodeInfo  theNodeInfo     = getNodeInfo(theFocusNode);
            WnTreeInfo      theTreeInfo     = getTreeInfo(treeOf( (CmDataElement) daDaElement));

            // For tree: expand the Focus NODE, remove the old focus node if and add the new one.
            openNode(theFocusNode);
            if (hasNodeKids(theFocusNode)) {
                showKids(theFocusNode);
            }

            if ((null != theNodeInfo) && (null != theNodeInfo.getTwister())) {
                theNodeInfo.getTwister().setImage(OPENED_ICON);
                // Uses message "096", the same key setTwistHint and twistNode use for an expanded
                // node, so the alt text stays in step with the opened icon.
                theNodeInfo.getTwister().setAltText(((CmDataElement) daDaElement).getUser().getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "096", new String[] { daDaElement.getCaptionText()}) );
            }
            // The focus is recorded before the value-needed event fires, so listeners can fill in
            // the new focus node's data. A failure there is only logged at error level, and the
            // right pane is still rebuilt.
            theTreeInfo.focusNode = theFocusNode;

            // Send the value needed event
            try {
                ((WnWebRenderer) ((CmDataElement) theFocusNode).getRenderer()).fireValueNeededEvent( new RendererDataEvent( ((CmDataElement) theFocusNode).getRenderer(),
                                                                                                  (CmDataElement) theFocusNode, null, ""));
            } catch (Exception exception)  {
                if (UtTrace.isErrorTraceEnabled()) {
                    WnDebug.wnLog( 8, daDaElement.getUser(), "\tWnTreeBean.update Error trying to fire the value needed event.");
                }
            }

            // Remove the old right side
            WnTreeNode       theOld             = theTreeInfo.rightSide;
            // A right pane exists only after createNavArea, so this step runs in nav mode only.
            // The old pane's parent row is captured first. The old pane is removed only when the
            // focus node has no binding, and the new pane is then appended to that same row.
            if (null != theOld) {
                WnHtmlElement    theTree            = (WnHtmlElement) theOld.getParent();
                // Create and add in the new right side
                if (null == theFocusNode.getBinding()) {
                    theTreeInfo.rightSide.getParent().removeChild(theTreeInfo.rightSide, true);
                }
                WnWebHelper theHelper = daWebElement.getHelper();
                // makeNav casts its helper to WnTreeBean, so a fresh WnTreeBean stands in when the
                // clicked element has no helper.
                if (null == theHelper) {
                    theHelper = new WnTreeBean();
                }
                theTreeInfo.rightSide = makeNav(theFocusNode, theHelper);
                theTree.add(theTreeInfo.rightSide);
            }
        } else if (291 == setMetaFormValue.getClassType()) {
            // A meta image whose image path is neither twister icon is accepted only when its text
            // equals message "024", which is the "More" link that makeNav builds. Any other such
            // image throws CmException.
            WnMetaHtmlImageElement theObject = (WnMetaHtmlImageElement) setMetaFormValue;
            String sentValue = theObject.getImage();
            if (! sentValue.equals(CLOSED_ICON)  && ! sentValue.equals(OPENED_ICON)) {
                String theText = theObject.getText();
                if (! theText.equals(daDaElement.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "024"))) {
                    if (UtTrace.isWarningTraceEnabled()) {
                        WnDebug.wnLog( 4, daDaElement.getUser(),
                                N_UPDATE + " Unknown tree update: non twistie meta");
                    }
                    throw new CmException(N_UPDATE + " Unknown tree update: non twistie meta");
                }
                shouldSendValue = true;
            } else {
                // A twister click toggles the node through twistNode. The cast requires the
                // element to be a node, and getNodeInfo returns the WnTreeNodeInfo that addNode
                // stored on it.
                WnContextInfo theNodeInfo = getNodeInfo((CmNodeElement) daDaElement); // tree twist
                twistNode(daPage, daDaElement, daWebElement, (WnTreeNodeInfo) theNodeInfo);
            }
        } else {
            // Any other element must be a selectable control or a checkbox group, and its helper's
            // result decides whether a value is sent. Anything else is logged and rejected with
            // CmException.
            if (isSelectableHtml(daWebElement)) { // selection will send a value
                shouldSendValue = updateSelection(daPage, daDaElement, daWebElement, newVal);
            } else {
                if (isCheckBoxGroup(daWebElement)) {
                    shouldSendValue = updateCheckbox(daPage, daDaElement, daWebElement, newVal);
                } else {
                    if (UtTrace.isWarningTraceEnabled()) {
                        WnDebug.wnLog( 4, daDaElement.getUser(),
                                    N_UPDATE + " unknown tree update: non Anchor, non meta image, non selectable");
                    }
                    throw new CmException(N_UPDATE + " Unknown tree update: non Anchor, non meta image, non selectable");
                }
            }
        }

        return shouldSendValue;
    } // update


    /** 
     * Expand or contract a tree node depending on the state where we started.
     */
    private void twistNode(WnWebRenderer page , CmDataElement daDaElement, WnWebElement sourceObject,
            WnTreeNodeInfo userObject) throws CmException {

        // Flips a node between state 1 and state 0. Collapsing sets 0, hides every descendant row
        // and shows the closed icon with message "095". Expanding sets 1 and shows the child rows,
        // descending only into child nodes already in state 1, with the opened icon and "096". Any
        // element that is not type 21 throws CmException.
        WnTreeNodeInfo info;
        if (((CmElement) daDaElement).isOfType(21)) {
            CmNodeElement                   theFocusNode = (CmNodeElement) daDaElement;
            info    =   userObject;
            // A null info is reported on standard error with the element's tag, name and caption,
            // plus a stack trace to show the call path.
            if (null == info) {
                System.err.println("null passed to twistNode for " + ((CmElement) daDaElement).getTagName() +
                        ((CmElement) daDaElement).getName() + daDaElement.getCaptionText());
                try {
                    throw new Exception("twistie");
                } catch (Exception garbage) {
                    garbage.printStackTrace();
                }
            }
            if (1 == theFocusNode.getState()) {
                theFocusNode.setState(0);
                hideKids(theFocusNode);
                info.getTwister().setImage(CLOSED_ICON);
                info.getTwister().setAltText(((CmDataElement) daDaElement).getUser().getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "095",
                        new String[] { daDaElement.getCaptionText()})) ;
            } else {
                theFocusNode.setState(1);
                showKids(theFocusNode);
                info.getTwister().setImage(OPENED_ICON);
                info.getTwister().setAltText(((CmDataElement) daDaElement).getUser().getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "096",
                        new String[] { daDaElement.getCaptionText()})) ;
            }
        } else {        // not a node
            throw new CmException(N_TWISTNODE + M_WRONG_CLASS + " " + ((CmElement) daDaElement).getTagName() + "." + ((CmElement) daDaElement).getName());
        }
    } // twistNode


    private void workWithSelected(WnWebRenderer daPage,  CmDataElement daDaElement, WnWebElement daWebElement) throws CmException {
        String theMsg = N_UPDATE + " work with selected note implemented yet";
        try {
            throw new CmException(theMsg);
        } catch (Exception exception) {
            if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog( 4, daDaElement.getUser(), theMsg, exception);
        }
    }

    /**
     * turn on a selectable row and turn 
     * off the row currently selected
     */
    public void setSel(CmDataElement daDaElement, boolean daSelected) throws CmException {
        // Changes the selection of an element. Every selected element in its tree is cleared
        // first; if the new selection were set before that, turnOffRadio would clear it too. The
        // tree is then marked dirty and put on the renderer's changed list so fireEvents fires a
        // selection-changed event, and whenSelected runs for the element.
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog( 2, daDaElement.getUser(), "\tWnTreeBean." + "setSel");
        }
        CmDataElement tree = treeOf(((CmDataElement) daDaElement));

        // we need to hide the prior selected node.
        turnOffRadio(tree);
        ((CmSelectable) daDaElement).setSelected(daSelected);
        // The dirty mark is what fireEvents checks before firing a selection-changed event for
        // this tree.
        markDirty(tree, true);
        if (tree.getRenderer() != null)
            ((WnWebRenderer) tree.getRenderer()).addElementToChangedList(tree);

        whenSelected( daDaElement);
        if (UtTrace.isInformationTraceEnabled()) {
            WnDebug.wnLog( 1, daDaElement.getUser(), "WnTreeBean.changeSelection fired selectionChangedEvent for " +
                    ((CmElement) daDaElement).getTagName() + "." + ((CmElement) daDaElement).getName());
        }

    } // setSel

    /** 
     * Deselect the selected entity in a single select node
     */
    private void turnOffRadio(CmDataElement selectedVector) throws CmException {
        // Walks the children recursively. A selectable child whose SELECTED attribute is "TRUE" is
        // set to "FALSE" and passed to whenSelected. The walk only descends into selectable
        // children that were not selected, and it skips non-selectable children together with
        // their subtrees. A null child list is logged and ends the walk.
        Vector theKids = ((CmElement) selectedVector).getChildren();
        if (null == theKids) {
            if (UtTrace.isWarningTraceEnabled()) {
                WnDebug.wnLog( 4, null, "\tWnTreeBean.turnOffRadio" +
                        " no kids for " + ((CmElement) selectedVector).getTagName() + ((CmElement) selectedVector).getName());
            }
            return;
        }
        Object info = null;
        String oldVal = null;

        for(int i = 0; i < theKids.size(); i++) {
            CmDataElement sourceNode = null;

            sourceNode = (CmDataElement) theKids.elementAt(i);
            if ((CmDataElement) theKids.elementAt(i) instanceof CmSelectable) {
                if (sourceNode.getAttribute("SELECTED").equals("TRUE")) { // go for the user object
                    sourceNode.setAttribute("SELECTED", "FALSE");
                    info = ((WnTreeNodeInfo) sourceNode.getUserObject());
                    whenSelected((CmDataElement) theKids.elementAt(i));                    
                } else {
                    turnOffRadio((CmDataElement) theKids.elementAt(i));
                }
            }
        } // end for each kid

    } // turnOffRadio


    /**
     * Hide the rows of the node's descendants.
     */ 
    private void hideKids(CmNodeElement ivTreeNode) {
        // Hides the rows of every core descendant, whatever each node's state, so collapsing a
        // node also hides its grandchildren. In nav mode only node descendants are touched. An
        // element with no user object is skipped together with its subtree.
        CmElement[] childElements = (ivTreeNode).getChildElements();
        boolean isNav = false;
        isNav = getTreeInfo(treeOf(ivTreeNode)).isNav;
        
        for (int nodeIndex = 0; nodeIndex < childElements.length; nodeIndex++) {
            if (WnHtml32Helper.isCore(childElements[nodeIndex])) {
                if (! isNav || childElements[nodeIndex].isOfType(21)) {
                    Object sentObject = ((CmDataElement) childElements[nodeIndex]).getUserObject();
                    if (null != sentObject){
                        WnWebElement row = ((WnTreeNodeInfo) sentObject).getRow();
                        if (null != row) {
                            row.setShown(false);
                        }
                        if (childElements[nodeIndex].isOfType(21)) { 
                            hideKids((CmNodeElement)childElements[nodeIndex]);
                        }
                    }
                } // else isNav ..
            } // end if core      
        } // end loop
    } // end hideKids

    /**
     * Show the rows of the node's descendants, descending into expanded nodes.
     */ 
    private void showKids(CmNodeElement ivTreeNode) {
        // Shows the rows of the core children that pass shouldShow, and descends only into child
        // nodes whose state is 1. For example, if expanded A has collapsed child B, which has
        // child C, showKids(A) shows B's row but not C's. Every child shown must carry a
        // WnTreeNodeInfo from addNode.
        CmElement[] childElements = (ivTreeNode).getChildElements();
        int startIndex = 0;
        boolean isNav = getTreeInfo(treeOf(ivTreeNode)).isNav;

        for (int nodeIndex = startIndex; nodeIndex < childElements.length; nodeIndex++) {
            if (WnHtml32Helper.isCore(childElements[nodeIndex])) {
                if (!isNav || childElements[nodeIndex].isOfType(21)) {
                    if (shouldShow((CmDataElement) childElements[nodeIndex], isNav)) {
                       WnWebElement row = ((WnTreeNodeInfo) ((CmDataElement) childElements[nodeIndex]).getUserObject()).getRow();
                        if (null != row) {
                            row.setShown(true);
                        }
                        if (childElements[nodeIndex].isOfType(21)) { 
                            if (1 == ((CmNodeElement)childElements[nodeIndex]).getState()) {
                                showKids((CmNodeElement)childElements[nodeIndex]);
                            }
                        }
                    }
                } // else isNav ..
            } //if core
        } //for
    } // end showKids

    /**
     * Count the number of node levels of a subtree.
     */
    public int countLevels(CmDataElement daDaElement) {
        // Sums the counts of every type-21 child recursively. The counter itself grows by one only
        // when the child at index 1 is such a node. For example, a node whose first two children
        // are nodes with no node children returns 1. A null child array returns 0.
        int daLevel = 0;
        int x = 0;

        CmElement[] childElements = ( (CmElement) daDaElement).getChildElements();
        for (int nodeIndex = x; (null != childElements) && (nodeIndex < childElements.length);
                    nodeIndex++) {

                if (childElements[nodeIndex].isOfType(21)) {
                    if (nodeIndex == 1) {
                        daLevel += 1;
                    }

                    daLevel = daLevel + countLevels((CmDataElement) childElements[nodeIndex]);
                }
        }

        return daLevel;
    }


    /**
     * Builds one row for the element: the left cell gets the indent and holds a nested table whose
     * single nowrap layout cell holds the twister or a spacer, then a selection control, a caption
     * image and the caption or value. For a node, the qualifying children are then added by
     * recursion to the same daParent. The tree is therefore a flat list of rows in pre-order, with
     * depth shown only through indentation.
     */
    public void addNode(CmDataElement daNode, WnWebHelper daHelper, WnHtmlElement daParent, String wwsReserved, CmTreeElement daBaseTree) {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog( 2, daNode.getUser(), "\tWnTreeBean.addNode \t" + ((CmElement) daNode).getTagName() +
                ":" + daNode.getCaptionText());
        }
        StringBuffer     wwsClasses         = new StringBuffer(STRING_BUF_SIZE);
        WnMetaHtmlImageElement wwsTwister = null;

        totalNodes++; // count of tree nodes added
        CmDataElement   ivTreeNode          = daNode;
        WnUser      ivDaUser         = (WnUser) ivTreeNode.getUser();
        CmElement[] childElements    = ((CmElement) ivTreeNode).getChildElements();
        int         nodeIndex        = 0;
        boolean     isNav          = false;

        // The nav flag is worked out again from the base tree's renderer for every row.
        isNav = isNav(daBaseTree);
        // create the node row.
        WnHtmlTableRowElement theRow        = new WnHtmlTableRowElement(daHelper, daNode);

        // create and add the left cell.
        WnHtmlElement         ivLeftCell    = new WnHtmlTableCellElement(daHelper, daNode, wwsClasses.toString());

        //  create and add the nested table.
        WnHtmlElement              ivLeftTable   = new WnHtmlTableElement(daHelper, daNode, "AUIML_TABLE");
        WnHtmlElement        nestedRow1      = new WnHtmlTableRowElement(daHelper, daNode);

        theRow.add(ivLeftCell);            // add the cell
        ivLeftTable.add(nestedRow1);                 // add the node row to the nested table
        WnHtmlTableCellElement layoutCell       = new WnHtmlTableCellElement(daHelper, daNode, wwsClasses.toString());
        layoutCell.setNowrap(true);
        nestedRow1.add(layoutCell);

        // The row joins the parent before any descendants are added, which keeps a node's row
        // ahead of its subtree's rows.
        daParent.add(theRow);
        theRow.setTooltip(daNode.getHintText());
        theRow.setTitle(daNode.getHintText());
        // An existing user object is reused and must therefore be a WnTreeNodeInfo. Otherwise the
        // new info, tied to the base tree, is stored on the element.
        Object sentObject = daNode.getUserObject();
		WnTreeNodeInfo      theTreeNodeInfo     = new WnTreeNodeInfo(daBaseTree);
        // if no user object then create
		if (null == sentObject) {
            daNode.setUserObject(theTreeNodeInfo);
        } else {
            theTreeNodeInfo = (WnTreeNodeInfo) sentObject;
        }
        // The row is saved in the info so hideKids, showKids and update can reach it later.
        theTreeNodeInfo.isNav = isNav;
        theTreeNodeInfo.setRow(theRow);
        WnWebUtils.setHtmlTarget(daNode, theRow);
        setIndent(daNode, theTreeNodeInfo);
        addIndent(ivLeftCell, theTreeNodeInfo);
        ivLeftCell.add(ivLeftTable);                   // add the nested program view table to the cell
        if (((CmElement) ivTreeNode).isOfType(21)) {
            CmNodeElement theCmTreeNode = (CmNodeElement) ivTreeNode;
            // A node with a binding always gets a twister. Any other node gets one only if some
            // logical child qualifies.
            boolean       isSync        = null != theCmTreeNode.getBinding();
            boolean       addTwist      = isSync;
            if (! addTwist) {
                //Add twistie, if there are either show CmShowable kids or node kids.
                Vector kids = ivTreeNode.getLogicalChildren();
                // The loop stops at the first qualifying child. In nav mode a child qualifies only
                // through shouldShow. For example, a node whose children are an item and a node
                // with no node children gets no twister. In any other mode a child qualifies if it
                // is shown or is a node.
                for (nodeIndex = 0; (nodeIndex < kids.size()) && ! addTwist; nodeIndex++) {
                    if (isNav) {
                        addTwist = shouldShow((CmDataElement) kids.elementAt(nodeIndex), isNav);
                    } else {
                        addTwist = (((kids.elementAt(nodeIndex) instanceof CmShowable)
                                && ((CmShowable) kids.elementAt(nodeIndex)).isShown()) ||
                            ((CmDataElement) kids.elementAt(nodeIndex)).isOfType(21));
                    }
                } // for
            } // should add twistie

            if (addTwist) {
                theTreeNodeInfo.setIsTwistie(true);
                // The icon follows the node's state (1 gives the opened icon), and the twister is
                // saved in the info so twistNode, update and setTwistHint can change its image and
                // alt text.
                boolean isExpanded  = (1 == theCmTreeNode.getState());
                wwsTwister = new WnMetaHtmlImageElement(ivDaUser, daHelper, (CmDataElement) ivTreeNode);
                wwsTwister.setActionType(1); // make all twists javascript
                if (isExpanded) {                                          
                    wwsTwister.setImage(OPENED_ICON);
                } else {
                    wwsTwister.setImage(CLOSED_ICON);
                }
                layoutCell.add(wwsTwister);
                theTreeNodeInfo.setTwister(wwsTwister);
            } else {
                // A non-submitting 16 by 16 blank image takes the twister's place so captions line
                // up across rows.
                WnMetaHtmlImageElement twister = new WnMetaHtmlImageElement((WnUser) ivTreeNode.getUser(), daHelper, (CmDataElement) ivTreeNode);
                twister.setSubmitAction(false);
                twister.setImage("WnBlank.gif");
                twister.setBase("media");
                twister.setUseGrid(false);
                twister.setAltText("");
                twister.setHeight(IMAGE_HEIGHT);
                twister.setWidth(IMAGE_WIDTH);
                layoutCell.add(twister);
            }
        } else { // not an cmNode
            WnMetaHtmlImageElement twister = new WnMetaHtmlImageElement((WnUser) ivTreeNode.getUser(), daHelper, (CmDataElement) ivTreeNode);
            twister.setSubmitAction(false);
            twister.setImage("WnBlank.gif"); 
            twister.setBase("media");
            twister.setUseGrid(false);
            twister.setAltText("");
            twister.setHeight(IMAGE_HEIGHT);
            twister.setWidth(IMAGE_WIDTH);

            layoutCell.add(twister);
        } // end else

        // Pick the selection policy for this node: 0 is single, 2 is multiple selection.
        theTreeNodeInfo.setSingleSelect(false);
        theTreeNodeInfo.setMultiSelect(false);
        // Nav mode, or any policy other than 0 or 2, leaves both selection flags false and adds no
        // control. Inside this branch the nav flag is always false.
        if (isNav || (0 != ((CmListElement) daBaseTree).getSelectionPolicy()
                        && 2 != ((CmListElement) daBaseTree).getSelectionPolicy())) {
            // no selection
        } else {

            if (0 == ((CmListElement) daBaseTree).getSelectionPolicy() || isNav) {
                theTreeNodeInfo.setSingleSelect(true);
            }
            else if (2 == ( (CmListElement) daBaseTree).getSelectionPolicy() && !isNav) {
                theTreeNodeInfo.setMultiSelect(true);
              }
            // Only data items (type 200) and nodes (type 21) report a selected state; any other
            // element counts as unselected.
            boolean isSelected = false;                
            if (((CmElement) ivTreeNode).isOfType(200)) {
              isSelected =  ((CmDataItemElement) ivTreeNode).isSelected();
              } else if (((CmElement) ivTreeNode).isOfType(21)) {
                isSelected =  ((CmNodeElement) ivTreeNode).isSelected();
              }

            // A disabled tree shows non-submitting check images with messages "017" or "018" as
            // alt text in place of input controls.
            if (! ((CmListElement) daBaseTree).isEnabled()) {
                WnMetaHtmlImageElement icon = null;

                if (isSelected) {
                    icon = new WnMetaHtmlImageElement((WnUser) daNode.getUser(), daHelper, (CmDataElement) ivTreeNode);
                    icon.setImage(CHECK_ON);
                    icon.setSubmitAction(false);
                    icon.setAltText(daNode.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "017"));
                } else {
                    icon = new WnMetaHtmlImageElement((WnUser) daNode.getUser(), daHelper, (CmDataElement) ivTreeNode);
                    icon.setImage(CHECK_OFF);
                    icon.setSubmitAction(false);
                    icon.setAltText(daNode.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "018"));
                }
                layoutCell.add(icon);
            } // end if not enabled                    
            else if( 2 == ((CmListElement) daBaseTree).getSelectionPolicy()) {
                // Policy 2 gives a checkbox named after the element and policy 0 a radio button,
                // each pre-set from the element's selected state.
                WnHtmlCheckboxElement box = new WnHtmlCheckboxElement( daHelper, ivTreeNode, ((CmElement) ivTreeNode).getName(), isSelected);
                layoutCell.add(box);
            } else {
                if( 0 ==((CmListElement) daBaseTree).getSelectionPolicy() ) {
                    WnHtmlRadiobuttonElement radio = 
                        new WnHtmlRadiobuttonElement( daHelper, ivTreeNode, ((CmElement) ivTreeNode).getName(), isSelected);
                    layoutCell.add(radio);
                } else {
                    if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog( 4, daNode.getUser(),
                            "\tWnTreeBean.addNode  f) I don't know about your tree selection policy");
                }
            } //end else
        } // end else some selection
        // The caption image uses the image source if there is one, otherwise the image icon,
        // otherwise a non-submitting blank spacer. Its alt text and tooltip come from the hint
        // text.
        WnMetaHtmlImageElement layoutKid = new WnMetaHtmlImageElement((WnUser) ivTreeNode.getUser(), daHelper, (CmDataElement) ivTreeNode);
        if (null != ((CmDataElement) ivTreeNode).getCaptionImageSrc()) {
            layoutKid.setImage(((CmDataElement) ivTreeNode).getCaptionImageSrc());
        } else if (null != ((CmDataElement) ivTreeNode).getCaptionImageIcon()) {
            layoutKid.setImage(((CmDataElement) ivTreeNode).getCaptionImageIcon());
        }
        else {
            layoutKid.setSubmitAction(false);
            layoutKid.setImage("WnBlank.gif");
            layoutKid.setBase("media");
            layoutKid.setUseGrid(false);
        }
        layoutKid.setAlign("top");
        layoutKid.setAltText(((CmDataElement) ivTreeNode).getHintText());
        layoutKid.setTooltip(daNode.getHintText());
        layoutCell.add(layoutKid); 	// add the caption image
        if (((CmElement) ivTreeNode).isOfType(21)) { 
            // In nav mode a node's caption is a servlet anchor with CSS class "nav"; an empty or
            // null caption falls back to message "014".
            if (isNav) {
                String wwsKidTag = ((CmDataElement) ivTreeNode).getCaptionTextInHTML();
                if ((null == wwsKidTag) || wwsKidTag.equals("")) {
                    wwsKidTag = ivDaUser.getString("com.ibm.webnav.html32.WnHtml32MRI", "014");
                }
                WnHtmlAnchorElement theElement = new WnHtmlAnchorElement(daHelper, (CmDataElement) ivTreeNode, SERVLET_NAME, wwsKidTag);
                theElement.setTooltip(daNode.getHintText());
                theElement.setCssClass("nav");
                theElement.setActionType(1);
                layoutCell.add(theElement);
            } else {
                // Outside nav mode a null caption falls back to message "014" and the twister
                // keeps the alt text it was built with. Otherwise setTwistHint sets alt text that
                // matches the node's state.
                if (null == ((CmDataElement) ivTreeNode).getCaptionTextInHTML()) {
                         layoutCell.add(new WnHtmlFontElement(daHelper, daNode, ivDaUser.getString("com.ibm.webnav.html32.WnHtml32MRI", "014")));
                } else {
                    layoutCell.add(new WnHtmlFontElement(daHelper, daNode, ((CmDataElement) ivTreeNode).getCaptionTextInHTML()));
                    // set the twister's alt text from the node state
                    setTwistHint((CmNodeElement) ivTreeNode, wwsTwister);
                }

            }
        } else if (daNode instanceof CmDataItemElement) {
            // A data item shows its caption, or its value if the caption is null. Date (27) and
            // time (28) values are formatted for the user's locale, with a null locale when there
            // is no user.
            String wwsTag = ((CmDataElement) ivTreeNode).getCaptionTextInHTML();
            String value = ((CmDataItemElement) ivTreeNode).getValue();
            try {
                Locale locale = null;
                if (null == ivDaUser) {
                    locale = null;
                } else {
                    locale = ((UserContext) ivDaUser).getLocale();
                }
                if ( ((CmElement) ivTreeNode).isOfType(27)) { // date item
                    value = CmUser.formatDate(value, locale);
                }
                if ( ((CmElement) ivTreeNode).isOfType(28)) { // time item
                    value = CmUser.formatTime(value, locale);
                }

            } catch (Exception exception) {
                // When formatting fails, the value becomes message "015" followed by the raw
                // value, or the exception text if there is no user.
                String oldVal = null;
                if (null == ivDaUser) {
                    oldVal = exception.toString();
                } else {
                    oldVal = ((CmUser) ivDaUser).getString("com.ibm.webnav.html32.WnHtml32MRI", "015") + value;
                }

                value = oldVal;
                if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog( 4, ivDaUser, oldVal, exception);

            }
            // A boolean item shows its caption, then ": &nbsp;", then the selected message "012"
            // or "013". A null caption drops both the caption and the separator. For example, a
            // selected "Active" gives "Active: &nbsp;" followed by the text of "012".
            if (((CmElement) ivTreeNode).isOfType(29)) { // for boolean, pick selected or not selected phrasing
                String theWnTag = ((CmDataElement) ivTreeNode).getCaptionTextInHTML();
                if (((CmBooleanElement) ivTreeNode).isSelected()) {
                    wwsTag = WnWebUtils.deNull(theWnTag) + (null == theWnTag ? "" : ": &nbsp;") +
                    ((CmUser) ivDaUser).getString("com.ibm.webnav.html32.WnHtml32MRI", "012");
                } else {
                    wwsTag = WnWebUtils.deNull(theWnTag) + (null == theWnTag ? "" : ": &nbsp;") +
                    ((CmUser) ivDaUser).getString("com.ibm.webnav.html32.WnHtml32MRI", "013");
                }
            } else {
                // For other items a non-null caption wins; otherwise the value is used, and "014"
                // only when both are null.
                if (wwsTag == null && value != null)
                         wwsTag = value;
                else if (wwsTag == null)
                         wwsTag = ((CmUser) ivDaUser).getString("com.ibm.webnav.html32.WnHtml32MRI", "014");
            }
            layoutCell.add(new WnHtmlFontElement( daHelper, daNode, wwsTag));
          } else if (daNode instanceof CmAudioElement) {
              // An audio element links to its encoded source URL. Its text is the caption, then
              // the source, then "tag.name", and it gets a tooltip only when the caption is
              // present.
              String  theCaption = ((CmDataElement) ivTreeNode).getCaptionTextInHTML();
              if (null == theCaption) {
                  theCaption = ((CmAudioElement) ivTreeNode).getSrc();
              }
              if (null == theCaption) {
                  theCaption = ((CmElement) ivTreeNode).getTagName() + "." +
                      ((CmElement) ivTreeNode).getName();
              }
              WnHtmlAnchorElement theElement  = new WnHtmlAnchorElement( daHelper, ivTreeNode,
                   encodeURL(daNode, ((CmAudioElement) daNode).getSrc()), "");
              theElement.add(new WnHtmlFontElement( daHelper, daNode, theCaption));
              if (null != ((CmDataElement) ivTreeNode).getCaptionTextInHTML()) {
                  theElement.setTooltip(((CmDataElement) ivTreeNode).getCaptionTextInHTML());
                  }
                layoutCell.add(theElement);
            } else if (daNode instanceof CmImageElement) {
                // An image element is shown inline, with alt text from its caption, then its
                // source, then "tag.name".
                WnMetaHtmlImageElement theElement = new WnMetaHtmlImageElement((WnUser) ivTreeNode.getUser(), daHelper, (CmDataElement) ivTreeNode);
                                        theElement.setAlign("top");
                                        theElement.setImage(((CmImageElement) daNode).getSrc());
                String theCaption = ((CmDataElement) ivTreeNode).getCaptionTextInHTML();

                if (null == theCaption) {
                    theCaption = ((CmImageElement) daNode).getSrc();
                }
                if (null == theCaption) {
                    theCaption = ((CmElement) ivTreeNode).getTagName() + "." +
                        ((CmElement) ivTreeNode).getName();
                }
                theElement.setAltText(theCaption);
                layoutCell.add(theElement);
        } else {
            // Any other element type is shown as an italic "tag.caption" stub.
            layoutCell.add(new WnHtmlStubElement(daHelper, daNode, ((CmElement) ivTreeNode).getName(), "<i>" + ((CmElement) ivTreeNode).getTagName() + "." +
                    ((CmDataElement) ivTreeNode).getCaptionText() + "</i>"));
        }
        layoutCell.setTooltip(daNode.getHintText());

        WnHtmlLegend.legend(false, true, daNode, layoutCell, daHelper);
        daNode.setUserObject(theTreeNodeInfo);

        // For a node, each core child that passes shouldShow becomes a later row under the same
        // daParent. In nav mode that means only child nodes that have node children of their own.
        if (((CmElement) ivTreeNode).isOfType(21)) {
            if (null != childElements) {
                for (nodeIndex = 0; nodeIndex < childElements.length; nodeIndex++) {                    
                    if( WnHtml32Helper.isCore(childElements[nodeIndex])) {
                        CmDataElement child = (CmDataElement) childElements[nodeIndex];
                        if (shouldShow(child, isNav)) {
                            addNode(child, daHelper, daParent, "", daBaseTree);
                        }
                    }
                }
            }
        } // end if instanceof CmNode
    } // addNode


    /**
     * Without filtering every element passes. With filtering, only a type-21 element with at least
     * one type-21 logical child passes. For example, a node whose children are all items fails,
     * and so does an item.
     */
    private static boolean shouldShow(CmDataElement daDaElement, boolean doFilter) {
        boolean showit = true;
        if (doFilter) {
            showit = false;
            if (((CmElement) daDaElement).isOfType(21)) {
                Vector  childDaElement = ((CmDataElement) daDaElement).getLogicalChildren();
                for (int  i = 0; i < childDaElement.size() && ! showit; i++) {
                    if (((CmDataElement) childDaElement.elementAt(i)).isOfType(21)) {
                        showit = true;
                    }
                }
            }
        }
        return showit;
    }

    /**
     * given a number of CmElements,
     * is at least one of them
     * SHOWN && CORE?
     */

    protected static boolean hasCore(CmElement[] kids) {
        // True as soon as one element is core, showable and shown; a null array gives false.
        boolean theResponse = false;
            if (null == kids) {
                return theResponse;
            }
            for (int i = 0; (i < kids.length) && ! theResponse; i++) {
                theResponse |= (WnHtml32Helper.isCore(kids[i]) && (kids[i] instanceof CmShowable)
                            && ((CmShowable) kids[i]).isShown());
            }

        return theResponse;
    } // end hasCore

    /**
     * An inactive element fires nothing and returns true. Any failure inside is wrapped in a
     * CmException.
     */
    public boolean fireEvents(WnWebRenderer daWWSFrame, CmDataElement daDaElement, String displayWidth) throws CmException {
        if ( ! WnDataElementContext.isElementActive(daDaElement)) {
            return true;
        }

        boolean theResponse = true;

        try {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog( 2, daDaElement.getUser(), "\tWnTreeBean.fireEvents \t" +
                        ((CmElement) daDaElement).getTagName() + ":" + daDaElement.getCaptionText());
            CmListElement theDaBaseTree = treeOf(daDaElement);
            WnContextInfo info = getNodeInfo(theDaBaseTree);
            // The dirty flag comes from setSel. The event fires, and the flag clears, only when
            // the tree notifies selection; otherwise the flag stays set. A tree whose binding is
            // non-blank is also put on the changed list.
            if (info.dirty) {
                String baseURL = theDaBaseTree.getBinding();
                if(theDaBaseTree.isNotifySelection()) {
                    daWWSFrame.fireSelectionChangedEvent(
                            new RendererSelectionEvent(daWWSFrame, theDaBaseTree, baseURL));
                    info.dirty = false;
                    if (UtTrace.isDiagnosticTraceEnabled()) {
                        WnDebug.wnLog( 2, daDaElement.getUser(),
                                "\tWnTreeBean.fireEvents fired selectionChangedEvent for  \t" + ((CmElement) daDaElement).getTagName() +
                                                    ":" + daDaElement.getCaptionText());
                    }
                }
                if (baseURL != null && baseURL.trim().length() > 0) {
                    daWWSFrame.addElementToChangedList(theDaBaseTree);
                }
            }
          
            // a bound node means the tree has to be rebuilt
            if (((CmElement) daDaElement).isOfType(21)) {
                // A node with a binding marks the state manager so the tree is built again.
                CmNodeElement theDaElement = (CmNodeElement) daDaElement;
                if ( null != theDaElement.getBinding()) {
                    ((WnWebRenderer) ((CmDataElement) theDaElement).getRenderer()).
                        getStateManager().setBTreeNeedsRebuilt(true);
                }
            }

        } catch (Exception exception) {
            throw new CmException(exception);
        }

        return theResponse;
    } // fireEvents


    /**
     * True when either renderer property equals "TRUE" exactly, compared case-sensitively. The
     * element's renderer must be a non-null WnWebRenderer.
     */
    protected boolean isNav(CmDataElement ivTree) {
        boolean isNav = false;
        WnWebRenderer renderer = (WnWebRenderer) ivTree.getRenderer();
        String atom = renderer.getProperty("@AUIMLCONSOLE");
        String config = renderer.getProperty(OLD_CONSOLE_TAG);
        if ((null != atom) && atom.equals(OLD_CONSOLE_VALUE)) {
            isNav = true;
        }
        else if ((null != config) && config.equals(OLD_CONSOLE_VALUE)) {
            isNav = true;
        } // end if console
        
        return isNav;
    }

    /**
     * Find the node which should be the right side of a tree:
     * the tree's current focus node, else the first expanded node
     * after the first node, else the first node.
     */
    protected static CmNodeElement findFocusNode(Vector daDaElementChildren) {
        // Scans the node children in order. A focus node already recorded in the tree info wins at
        // once. Otherwise the first node is kept, and the scan stops at the first later node with
        // state 1, which then wins. For example, with children [n1 collapsed, item, n2 collapsed,
        // n3 expanded] and no recorded focus, n3 is chosen. With no later expanded node, n1 is
        // chosen whatever its state. An empty list returns null.
        CmNodeElement theFocusNode = null;
        if (0 == daDaElementChildren.size()) {
            return null;
        }

        int x = 0;
        boolean hadFocusKid = false;
        CmNodeElement theFirstNode = null;
        CmNodeElement theFirstExpandedNode = null;
        WnTreeInfo theTreeInfo = null;
        CmDataElement kid = null;

        for (int i = x; (i < daDaElementChildren.size()) && (! hadFocusKid); i++) {
            kid = (CmDataElement) daDaElementChildren.elementAt(i);
            if (kid.isOfType(21)) {
                CmNodeElement theNodeElement = (CmNodeElement) kid;
                theTreeInfo = getTreeInfo(treeOf(theNodeElement));
                if (null != theTreeInfo.focusNode) { // current selected nav
                    theFocusNode = theTreeInfo.focusNode;
                    hadFocusKid = true;
                } else {
                    if (null == theFirstNode) {
                        theFirstNode = theNodeElement;                        
                    } else if (1 == theNodeElement.getState()) { // a later node is an expanded parent, use it
                        theFirstExpandedNode = theNodeElement;
                        hadFocusKid = true;   // don't go past here. 
                    }
                }
            }
        } // end for

        if (null == theFocusNode) {
            if (null == theFirstExpandedNode) {
                theFocusNode = theFirstNode;
            } else {
                theFocusNode = theFirstExpandedNode;
            } // end else a focus
        } // end check for done

       // Send the value needed event
        if (null != theFocusNode) {
            // The chosen node's value-needed event fires with a null value. A DataException is
            // only logged, and the node is still returned.
            WnWebRenderer renderer = ( (WnWebRenderer) ( (CmDataElement) theFocusNode).getRenderer());
            try {
                renderer.fireValueNeededEvent(new RendererDataEvent(renderer, (CmDataElement) theFocusNode, null, null));
            } catch (DataException exception)  {
                if (UtTrace.isWarningTraceEnabled()) {
                    WnDebug.wnLog( 4, ( (CmDataElement) theFocusNode).getUser(), "\tWnTreeBean.findFocusNode" +
                                " could not fire valueNeeded ", exception);
                }
            }
        } // end if fire the default event

        return theFocusNode;
    } // end findFocusNode


    /**
     * Builds the breadcrumb cell, which spans two columns of the right pane.
     */
    private static WnHtmlTableCellElement makeBreadCrumbCell(WnWebHelper daHelper, CmDataElement daDaElement) {
        ArrayList   parentList      = new ArrayList(5);
        CmDataElement   theParent       = null;
                        theParent       = (CmDataElement) ((CmElement) daDaElement).getParentElement();
        WnHtmlTableCellElement retelement   = new WnHtmlTableCellElement(daHelper, daDaElement, "");
                               retelement.setCssClass("breadcrumbs");
        WnHtmlAnchorElement    theAnchor    = null;

        // Climbs from the element's parent up to, but not including, the type-20 tree, collecting
        // a servlet anchor for each node ancestor, nearest first.
        while ( (theParent != null) && ! ((CmElement) theParent).isOfType(20)) {
            if (((CmElement) theParent).isOfType(21)) {
                theAnchor = new WnHtmlAnchorElement(daHelper, theParent, WnTreeBean.SERVLET_NAME,
                                theParent.getCaptionTextInHTML());
                theAnchor.setCssClass("wws");
                theAnchor.setActionType(1);
                parentList.add(theAnchor);
            }
            theParent = (CmDataElement) ((CmElement) theParent).getParentElement();
        } // end while not at the top

        // build the breadcrumb links from the top node down
        for (int i = parentList.size() - 1; i >= 0; i--) {
            // Reading the list backwards puts the links top-down, each followed by
            // "&nbsp;>&nbsp;". For example, with tree > A > B > C and focus C, the cell reads "A >
            // B > ".
            retelement.add((WnHtmlElement) parentList.get(i));
            retelement.add(new WnHtmlFontElement(daHelper, ((WnHtmlElement) parentList.get(i)).getDataElement(),
                   "&nbsp;>&nbsp;"));
        }

        // A focus with no node ancestors gets a lone non-breaking space, so the cell is never
        // empty.
        if (0 == parentList.size()) {
            retelement.add(new WnHtmlFontElement(daHelper, daDaElement, "&nbsp;"));
        }

        retelement.setColspan(2);
        return retelement;
    } // makeBreadCrumbCell

    /**
     * Adds the right pane's column titles and returns how many were added. When the focus has a
     * node child, the titles come from the non-node logical children of its first one, since the
     * right pane only lists leaves one level down. Otherwise they come from the focus's own leaves
     * through addLeafTitles. No focus or no children gives 0.
     */
    private static int addPropertyTitles(CmNodeElement theFocusNode, WnHtmlTableRowElement theTableRow) {
        WnWebHelper theHelper = theTableRow.getHelper();
        int rads = 0;
        if (null == theFocusNode) {
            return 0;
        } else {
            Vector kids = ((CmDataElement) theFocusNode).getLogicalChildren();
            if ((null == kids) || (0 == kids.size())) {
                return 0;
            } else {
                // firstKid searches getChildElements, not the logical children; the helper of the
                // row must be a WnTreeBean.
                CmDataElement theKid = ((WnTreeBean) theTableRow.getHelper()).firstKid(theFocusNode);
                if (null == theKid) {
                    return addLeafTitles(theFocusNode, theTableRow);
                } else {
                    // Right side only does leafs, don't look past the level 2 children
                    kids = null; 
                        kids = theKid.getLogicalChildren();
                    CmDataElement child = null;
                    if ((null == kids) || (0 == kids.size())) {
                        return addLeafTitles(theFocusNode, theTableRow);
                    } else {
                        // For example, a first node child whose children are items titled "Size"
                        // and "Owner" plus one node gives two title cells and returns 2.
                        for (int i = 0; i < kids.size(); i++) {
                            if (! ((CmDataElement) kids.elementAt(i)).isOfType(21)) {
                                rads++;
                                child = (CmDataElement) kids.elementAt(i);
                                WnWebElement theCell = new WnHtmlTableCellElement(theHelper, theFocusNode, child.getCaptionTextInHTML());
                                theCell.setCssClass("navTitle");
                                theTableRow.add(theCell);
                            }
                        } // end for
                    } // else kids
                } // else focus node is not a leaf
            } // else has childen
        } // else not null

        return rads;
    } // addPropertyTitles


    /**
     * Adds one "navTitle" cell per non-node logical child, in order, and returns the count; no
     * focus or no children gives 0.
     */
    private static int addLeafTitles(CmNodeElement theFocusNode, WnHtmlTableRowElement theTableRow) {
        int rads = 0;
        int x = 0;

        if (null == theFocusNode) {
            return 0;
        } // end if no focus node
        Vector kids = ((CmDataElement) theFocusNode).getLogicalChildren();
        if ((null == kids) || (0 == kids.size())) {
            return 0;
        } // end if no kids.

        CmDataElement child = null;
        int startPoint = x;

        for (int i = startPoint; i < kids.size(); i++) {
            child = (CmDataElement) kids.elementAt(i);
            if (! ((CmDataElement) kids.elementAt(i)).isOfType(21)) {
                rads++;
                WnWebElement theCell = new WnHtmlTableCellElement(theTableRow.getHelper(),
                    theFocusNode, child.getCaptionTextInHTML());
                theCell.setCssClass("navTitle");
                theTableRow.add(theCell);
            }
        } // end for

         return rads;
    } // addLeafTitles


    /**
     * Adds one nowrap "navItem" cell per type-200 logical child, in child order, holding the
     * HTML-escaped value. The focus must have a non-null logical child list.
     */
    private static void addProperties(CmNodeElement theFocusNode, WnHtmlTableRowElement theTableRow) {
        WnWebHelper theHelper = theTableRow.getHelper();
        Vector kids = null;

        if (null == theFocusNode) {
            return;
        } //if no node, return now

        kids = ((CmDataElement) theFocusNode).getLogicalChildren();
        CmDataItemElement elem = null;

        for (int i = 0; i < kids.size(); i++) {

            if (((CmDataElement) kids.elementAt(i)).isOfType(200)) {
                elem = (CmDataItemElement) kids.elementAt(i);
                WnHtmlTableCellElement theCell = new WnHtmlTableCellElement(theHelper, theFocusNode, WnUtilities.escapeHtml(elem.getValue()));
                theCell.setCssClass("navItem");
                theCell.setNowrap(true);
                theTableRow.add(theCell);
            }
        }

    } // end addProperties

    /**
     * Adds a right-aligned "itemActions" cell to the row.
     */
    public void addItemActions(CmNodeElement daFocusNode, WnHtmlTableRowElement theRow) {
        WnHtmlTableCellElement theItemCell = new WnHtmlTableCellElement(theRow.getHelper(), daFocusNode, "");
        theItemCell.setCssClass("itemActions");
        theItemCell.setHalign("right");
        theRow.add(theItemCell);

        WnWebElement actionActual = null;
        CmActionGroupElement theActionGroup = null;
        // The first node child's action group is used whenever such a child exists, even if it has
        // none. Only a focus with no node child uses its own group. When there is no group, a
        // placeholder text fills the cell.
        CmNodeElement theFocusKid = firstKid(daFocusNode);
        if (null != theFocusKid) {
            theActionGroup = theFocusKid.getActionGroup();
        } else {
            theActionGroup = daFocusNode.getActionGroup();
        }

        if (null != theActionGroup) {
            actionActual = (WnWebElement) WnTagMediator.buildElement(theActionGroup, null);
        }

        if (null != actionActual) {
            theItemCell.add(actionActual);
        } else {
            theItemCell.add( (WnHtmlElement) new WnHtmlTextElement( theRow.getHelper(), daFocusNode, "&nbsp"));
        }

    } // end method addItemActions




    private static ArrayList getCommonActions(CmNodeElement daDaParent) {
        CmActionGroupElement theGroup = null;
        CmElement[] actions = null;
        ArrayList theAlist = new ArrayList();
        Vector kids = null;
        

        kids = ((CmDataElement) daDaParent).getLogicalChildren();

        for (int i = 0; i < kids.size(); i++) {
            if (((CmDataElement) kids.elementAt(i)).isOfType(21)) {
                theGroup = ((CmNodeElement) kids.elementAt(i)).getActionGroup();
                if (null != theGroup) {
                    actions = theGroup.getChildElements();
                    for (int x = 0; x < actions.length; x++) {
                        if (actions[x].isOfType(23)) {
                            theAlist.add((CmElement) actions[x]);
                        }
                    }
                } // end if group
            } // end if a node
        } // end for

        return theAlist;
    } // end getCommonActions


    /**
     * Appends a full-size "navRight" table holding one non-breaking-space cell below the nav grid,
     * filling the rest of the pane.
     */
    private static void addSpacerTable(WnHtmlTableCellElement theCell, CmNodeElement theTree) {
        WnWebHelper theHelper = theCell.getHelper();

        WnHtmlTableCellElement aCell = new WnHtmlTableCellElement(theHelper, theTree, "&nbsp;");
        WnHtmlElement aRow = new WnHtmlTableRowElement(theHelper, theTree);
        aRow.add(aCell);
        WnHtmlTableElement aTable = new WnHtmlTableElement(theHelper, theTree, "AUIML_TABLE");
        aTable.setHeight("100%");
        aTable.setWidth("100%");
        aTable.setCssClass("navRight");
        aTable.setCellSpacing(0);
        aTable.add(aRow);
        theCell.add(aTable);
    } // end addSpacerTable


    /**
     * Builds the right pane grid. It has a header row, a blank checkbox column, a name column
     * titled with message "020" and one column per property title. Below it is a row of thin
     * colored lines, then one row per node child with its link and values.
     */
    private static void addNavTable(WnHtmlTableCellElement theCell, CmNodeElement theFocusNode) {
        WnWebHelper theHelper = theCell.getHelper();

        Vector kids = null;
        kids = ((CmDataElement) theFocusNode).getLogicalChildren();
        int nodeKids = 0;
        CmDataElement child = null;

        // Created the table to hold all the titles, values and actions
        nodeKids = numNodeKids(theFocusNode);
        // The number of node children decides below whether the focus itself gets a row.
        WnHtmlTableElement table = new WnHtmlTableElement(theHelper, theFocusNode, "AUIML_TABLE");
        table.setCssClass("navRight");
        table.setCellPadding(3);
        table.setCellSpacing(3);
        table.setWidth("100%");

        WnHtmlTableRowElement aRow = new WnHtmlTableRowElement(theHelper, theFocusNode);
        aRow.setCssClass("navTitle");
        table.add(aRow);

        //checkmark cell
        aRow.add( (WnHtmlElement) new WnHtmlTableCellElement(theHelper, theFocusNode, "&nbsp;"));

        // Header name cell
        WnHtmlTableCellElement c2 =
            new WnHtmlTableCellElement(theHelper,
                                       theFocusNode,
                                       ( (CmDataElement) theFocusNode).getUser().
                                       getString("com.ibm.webnav.html32.WnHtml32MRI", "020"));
        aRow.add(c2);

        // Add the children names
        int y = addPropertyTitles(theFocusNode, aRow);

        // Create a row to add all of the horizontal lines
        WnHtmlElement bigRow = new WnHtmlTableRowElement(theHelper, theFocusNode);
        // The second row holds one empty cell, then one line cell per column after the checkbox
        // column.
        table.add(bigRow);

        WnHtmlTableCellElement bigCell = new WnHtmlTableCellElement(theHelper, theFocusNode, "");
        bigRow.add(bigCell);
        // one thin header line for each title column

        for (int navBox = 0; navBox < (2 + y - 1); navBox++) {
            // The loop runs y+1 times, covering the name column plus one per title. For example,
            // with y=2 the header row has four cells (checkbox, name, two titles), and this row
            // gets one empty cell plus three lines, which is also four.
            WnHtmlTableElement treeTable = new WnHtmlTableElement(theHelper, theFocusNode, "AUIML_TABLE");
            treeTable.setCellPadding(0);
            treeTable.setCellSpacing(0);
            treeTable.setWidth("90%");
            WnHtmlElement tRow = new WnHtmlTableRowElement(theHelper, theFocusNode);
            treeTable.add(tRow);
            WnHtmlTableCellElement headBarCell = new WnHtmlTableCellElement(theHelper, theFocusNode, "");
            tRow.add(headBarCell);
            // Each line is a one-pixel blank image inside a 90% wide cell colored with
            // NAV_TREE_TABLE_HEADER_LINE.
            headBarCell.setBgColor(WnWebUtils.colorBuilder.getColorString("NAV_TREE_TABLE_HEADER_LINE"));
            WnHtmlElement cell = new WnHtmlTableCellElement(theHelper, theFocusNode, "");
            cell.add(treeTable);
            
            WnMetaHtmlImageElement barBlank = new WnMetaHtmlImageElement((WnUser) ((CmDataElement) theFocusNode).getUser(), theHelper, (CmDataElement) theFocusNode);
            barBlank.setSubmitAction(false);
            barBlank.setImage("WnBlank.gif");
            barBlank.setBase("media");
            barBlank.setUseGrid(false);
            barBlank.setHeight("1");
            headBarCell.add(barBlank);
            bigRow.add(cell); // add the cell to the large row
        }// make the table

        // A focus with no node children gets one row of its own, with its caption and its own
        // values.
        if (0 == nodeKids) {
            aRow = null;
            aRow = new WnHtmlTableRowElement(theHelper, theFocusNode);
            aRow.add(new WnHtmlTableCellElement(theHelper, theFocusNode, ""));
            WnHtmlTableCellElement c3 = new WnHtmlTableCellElement(theHelper, theFocusNode, theFocusNode.getCaptionTextInHTML());
            c3.setNowrap(true);
            aRow.add(c3);
            addProperties(theFocusNode, aRow);
            table.add(aRow);
        }

        WnHtmlAnchorElement anchor = null;
        // Only node children get rows; items show up as values through addProperties.
        for (int i = 0; i < kids.size(); i++) {
                // gather category name and values
                if (((CmDataElement) kids.elementAt(i)).isOfType(21)) {
                    child = (CmDataElement) kids.elementAt(i);
                    CmNodeElement theKidCMNodeVersion = (CmNodeElement) kids.elementAt(i);
                    nodeKids = numNodeKids(theKidCMNodeVersion);
                    aRow = null;
                    aRow = new WnHtmlTableRowElement(theHelper, child);
    
                    // A checkbox appears only when the focus has more than one logical child,
                    // counting items as well; otherwise the column cell is blank.
                    if (1 < kids.size()) {
                        // create checkmark
                        WnHtmlTableCellElement c1 = new WnHtmlTableCellElement(theHelper, child, "");
                        c1.add(new WnHtmlCheckboxElement( theHelper, child, "", false));
                        c1.setHalign("CENTER");
                        aRow.add(c1);
                    } else {
                        aRow.add(new WnHtmlTableCellElement(theHelper, child, ""));
                    }
                    // create all category names
                    WnHtmlTableCellElement c4 = new WnHtmlTableCellElement(theHelper, child, "");
                    c4.setNowrap(true);
    
                    // A child with node children is shown in bold, so the user can see it leads
                    // further down.
                    if (0 < nodeKids) {
                        // parent nodes are shown in bold
                        anchor = new WnHtmlAnchorElement(theHelper, child, WnTreeBean.SERVLET_NAME,
                                                           "<b>" + child.getCaptionTextInHTML() + "</b>");
                    } else {
                        //leaf cell
                        anchor = new WnHtmlAnchorElement(theHelper, child, WnTreeBean.SERVLET_NAME, child.getCaptionTextInHTML());
                    }
                    anchor.setCssClass("nav");
                    anchor.setActionType(1);
                    c4.add(anchor);
                    aRow.add(c4);
                    addProperties(theKidCMNodeVersion, aRow); // add values
                    table.add(aRow);

                } // end if a tree node
        } // for each kid

        theCell.add(table);

    } // addNavTable


    /**
     * Builds the right pane cell. A navRight table holds three rows: the breadcrumbs, a header
     * with the caption image, the bold "caption:" label and the container actions, and a row with
     * the "More" link and the item actions. The nav grid and the spacer table are then appended to
     * the same cell below it. daHelper is cast to WnTreeBean for the action methods.
     */
    private static WnHtmlTableCellElement makeNav(CmNodeElement theFocusNode, WnWebHelper daHelper) {
        String imgSrc = null; // icon.jpg or no icon then null
        String theName;
        WnHtmlTableCellElement theCell = new WnHtmlTableCellElement(daHelper, theFocusNode, "");
        WnHtmlTableElement theTable1 = new WnHtmlTableElement(daHelper, theFocusNode, "AUIML_TABLE");
        theCell.add(theTable1);
        theTable1.setBorder(0);
        theTable1.setCssClass("navRight");
        theTable1.setWidth("100%");
        theTable1.setCellSpacing(0);

        WnHtmlElement aTableRow0 = new WnHtmlTableRowElement(daHelper, theFocusNode);
        WnHtmlTableRowElement aTableRow = new WnHtmlTableRowElement(daHelper, theFocusNode);
        WnHtmlTableRowElement plusRow = new WnHtmlTableRowElement(daHelper, theFocusNode);

        // Rows are added empty first and filled below, so their order on the page is set here.
        theTable1.add(aTableRow0);   // add the container information
        theTable1.add(aTableRow);
        theTable1.add(plusRow);

        // This creates the breadcrumb links
        WnHtmlTableCellElement aTableCell = makeBreadCrumbCell(daHelper, theFocusNode);
        // The breadcrumb cell spans both columns of the header row below it.
        aTableRow0.add(aTableCell);
        aTableRow.setCssClass("containerHeader");
        aTableCell = new WnHtmlTableCellElement(daHelper, theFocusNode, "");

        // if we have a tree title add in with caption
        // positioned at the top of the container cell nav
        theName = null;
        // The image source is used before the icon, the same order addNode follows.
        imgSrc = ((CmDataElement) theFocusNode).getCaptionImageSrc();
        ImageIcon    iconPicture   = ((CmDataElement) theFocusNode).getCaptionImageIcon();

        if ((null != imgSrc) || (null != iconPicture)) {
            WnMetaHtmlImageElement actualPicture = new WnMetaHtmlImageElement((WnUser) ((CmDataElement) theFocusNode).getUser(), daHelper, theFocusNode);

            if (null != imgSrc) {
                actualPicture.setImage(((CmDataElement) theFocusNode).getCaptionImageSrc());
            }
            else {
                actualPicture.setImage(((CmDataElement) theFocusNode).getCaptionImageIcon());
            }

            actualPicture.setAltText(theFocusNode.getHintText());
            actualPicture.setTooltip(theFocusNode.getHintText());
            aTableCell.add(actualPicture);
        } // end if an icon

        theName = theFocusNode.getCaptionText();
        if (null != theName) {
            aTableCell.add(new WnHtmlFontElement(daHelper, theFocusNode,
                                                   "<b>" +
                                                   theName + ":" + "</b>"));
            aTableCell.setCssClass("navLabel");
        }
        aTableRow.add( (WnHtmlElement) aTableCell);

        // create the actions cell
        if (null == daHelper) {
            // Without a helper, a marker cell takes the place of the container actions.
            aTableRow.add(new WnHtmlTableCellElement(null, theFocusNode,"null helper!"));
        } else {
            aTableRow.add(((WnTreeBean) daHelper).makeContainerActions(theFocusNode));
        }

        // Create the More... image
        if (0 < numNodeKids(theFocusNode)) {

          // A focus with node children gets a "More" link with message "024" as text, alt and
          // tooltip. update recognizes a click on it by that same text.
          WnHtmlTableCellElement moreCell = new WnHtmlTableCellElement(daHelper, theFocusNode, "");
          WnMetaHtmlImageElement theMore = new WnMetaHtmlImageElement((WnUser) ((CmDataElement) theFocusNode).getUser(), daHelper, theFocusNode);
          theMore.setColor(WWSTEXT);
          theMore.setText(((CmDataElement) theFocusNode).getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));
          theMore.setAltText(((CmDataElement) theFocusNode).getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));
          theMore.setBorder(0);
          theMore.setTooltip(((CmDataElement) theFocusNode).getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));
          theMore.setActionType(1);
          moreCell.setNowrap(true);
          moreCell.add(theMore);
          plusRow.add(moreCell);
        } else {
          plusRow.add(new WnHtmlTableCellElement(daHelper, theFocusNode, "&nbsp;"));
        }
        // Add any itemActions
        ((WnTreeBean) daHelper).addItemActions(theFocusNode, plusRow);

        // Call a method to add the tree children and their heading values
        // first a table and then a row
        addNavTable(theCell, theFocusNode);

        // The spacer table follows the grid in the same cell and fills the remaining height.
        addSpacerTable(theCell, theFocusNode);

        return theCell;
    } // end makeNav


    /**
     * Build the header cell holding the node's action group, if any.
     */

    private WnHtmlTableCellElement makeContainerActions(CmNodeElement daDaElement) {

        // Builds a right-aligned "containerHeader" cell with this bean as helper. It holds the
        // node's action group, built by WnTagMediator into a one-row table, or a non-breaking
        // space when there is none.
        WnHtmlTableCellElement foundActions = new WnHtmlTableCellElement(this, daDaElement, "");
        foundActions.setHalign("right");

        CmActionGroupElement theActionGroup = daDaElement.getActionGroup();
        WnWebElement theActionElements;
        if (null != theActionGroup) {
            theActionElements = WnTagMediator.buildElement(theActionGroup, null);

            WnHtmlElement table = new WnHtmlTableElement(this, theActionGroup, "AUIML_TABLE");
            WnHtmlElement madedRow = new WnHtmlTableRowElement(this, theActionGroup);
            madedRow.add(theActionElements);
            table.add(madedRow);
            foundActions.add(table);
        } else {
            foundActions.add( (WnHtmlElement)
                              new WnHtmlFontElement(this, daDaElement, "&nbsp;"));
        }

        foundActions.setCssClass("containerHeader");

        return foundActions;

    } // makeContainerActions


    /**
     * Get the node info stored as the element's user object; trees get one created if needed.
     */
    private static WnTreeNodeInfo getNodeInfo(CmDataElement daDaElement) {

        // Returns the WnTreeNodeInfo stored as the element's user object. Trees get a new one when
        // needed, and any other element without one gets null.
        Object  sourceValue     = daDaElement.getUserObject();
        WnTreeNodeInfo retnode        = null;
        
        // For a tree with no user object, a new info is returned without being stored on the
        // element.
        if (null == sourceValue) {
            if (((CmElement) daDaElement).isOfType(20)) {
                retnode = new WnTreeNodeInfo((CmTreeElement) daDaElement);
            }
        } else if (sourceValue instanceof WnTreeNodeInfo) {
            retnode = (WnTreeNodeInfo) sourceValue;
        } else {
            // A tree whose user object is some other type gets a new info, copied from it when it
            // is a WnContextInfo and stored in its place. For a non-tree element the result is
            // null.
            if (((CmElement) daDaElement).isOfType(20)) {
                retnode  = new WnTreeNodeInfo((CmTreeElement) daDaElement);
                if (daDaElement.getUserObject() instanceof WnTreeNodeInfo) {
                    retnode.copy((WnTreeNodeInfo) daDaElement.getUserObject());
                } else if (daDaElement.getUserObject() instanceof WnContextInfo) {
                    retnode.copy((WnContextInfo) daDaElement.getUserObject());
                }
                daDaElement.setUserObject(retnode);
            } else {
                retnode = null;
            }
        }

        return retnode;
    }    // end getNodeInfo


    /**
     * Creates the WnTreeInfo the first time and keeps it in the tree's node info, so later calls
     * through the same info share the focus node, right pane and nav flag.
     */
    private static WnTreeInfo getTreeInfo(CmTreeElement daDaElement) {
        WnTreeInfo retnode = null;

        WnContextInfo info = getNodeInfo(daDaElement);
        WnTreeInfo sourceNode = info.treeInfo;
        if (null == sourceNode) {
            info.treeInfo = new WnTreeInfo((CmTreeElement) daDaElement);
            retnode = (WnTreeInfo) info.treeInfo;
        } else if (sourceNode instanceof WnTreeInfo) {
            retnode = (WnTreeInfo) sourceNode;
        }

        return retnode;
    }    // end getTreeInfo


    /**
     * Expand the node and all of its node ancestors
     */
    protected static void openNode(CmNodeElement daFocusNode) {
        // Sets state 1 on the node, then on each parent while the parent is type 21. It stops at
        // the first non-node ancestor, such as the tree, or at the top.
        CmElement focusLoop = null; 
        focusLoop = daFocusNode;
        while (null != focusLoop) {
            ((CmNodeElement) focusLoop).setState(1);
            focusLoop = (CmDataElement) ((CmElement) focusLoop).getParentElement();
            if (null != focusLoop) {
                if (focusLoop.isOfType(21)) {
                    focusLoop = (CmNodeElement) focusLoop;
                } else {
                    focusLoop = null;
                }
            }
        } // end while not done
    } // end openNode

    /**
     * Returns the element itself if it is type 20, otherwise its nearest type-20 ancestor. Callers
     * must pass an element inside a tree, because each parent is tested without a null check.
     */
    private static CmTreeElement treeOf(CmDataElement daDaElement) {

        CmElement theLoop = daDaElement;
        CmTreeElement retElement = null;
        
        if (theLoop.isOfType(20)) {
            retElement = (CmTreeElement) theLoop;
        } else {
            while ( (null != theLoop) && (null == retElement)) {
                theLoop = (CmDataElement) ((CmElement) theLoop).getParentElement();
                if (theLoop.isOfType(20)) {
                    retElement = (CmTreeElement) theLoop;
                }
            }
        }

        return retElement;
    } // treeOf

    private static CmNodeElement getFocusNode(CmDataElement daNode) {
        return getNodeInfo(treeOf(daNode)).focusNode;
    } // end getFocusNode

    /**
     * Stops at the first type-21 logical child.
     */
    private static boolean hasNodeKids(CmNodeElement daTarget) {
        int x = 0;
        boolean hadone = false;
        Vector kids = ((CmDataElement) daTarget).getLogicalChildren();

        for (x = 0; (x < kids.size()) && (! hadone); x++) {
            if (((CmDataElement) kids.elementAt(x)).isOfType(21)) {
                hadone = true;
            }
        } //

        return hadone;
    }    // end hasNodeKids

    /**
     * Counts all type-21 logical children; makeNav and addNavTable use the count to choose between
     * parent and leaf layouts.
     */
    private static int numNodeKids(CmNodeElement daTarget) {
        int rtnKids = 0;
        Vector kids = ((CmDataElement) daTarget).getLogicalChildren();

        for (int x = 0; x < kids.size(); x++) {
            if (((CmDataElement) kids.elementAt(x)).isOfType(21)) {
                rtnKids++;
            }
        }
        return rtnKids;
    }    // end numNodeKids


    /**
     * Returns the first type-21 element among getChildElements, or null when there are none.
     */
    protected CmNodeElement firstKid(CmNodeElement parent) {
        CmElement[] kids  = (parent).getChildElements();
        CmNodeElement        childNode   = null;
                       if ((null != kids) && (0 != kids.length)) {
                           boolean foundIt = false;
                           for (int nodeIndex = 0; (nodeIndex < kids.length) && !foundIt; nodeIndex++) {
                               if (kids[nodeIndex].isOfType(21)) {
                                    childNode   = (CmNodeElement) kids[nodeIndex];
                                    foundIt     = true;
                               }
                           }
                       } // end if any kids
        return childNode;
    }

    /**
     * Sets the twister's alt text from the node's state: "096" for state 1, "095" otherwise, each
     * formatted with the caption. These are the keys twistNode uses, so the text stays in step
     * after clicks. A null twister does nothing.
     */
    private void setTwistHint(CmNodeElement sentNodeCmElement, WnMetaHtmlImageElement daImage) {
        if( daImage == null )
          return;
        String theText = sentNodeCmElement.getCaptionText();
        String theAlt  = "";
        
        if( 1 == sentNodeCmElement.getState() ) {
          theAlt = ((CmDataElement) sentNodeCmElement).getUser().getFormattedString("com.ibm.webnav.html32.WnHtml32MRI","096",  new String[] {theText});
        } else {
          theAlt = ((CmDataElement) sentNodeCmElement).getUser().getFormattedString("com.ibm.webnav.html32.WnHtml32MRI","095",new String[] {theText});
        }
        
        daImage.setAltText(theAlt);
    
    }

} // WnTreeBean
