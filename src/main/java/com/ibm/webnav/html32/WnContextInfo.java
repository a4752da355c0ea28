package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Mutable rendering state that elements share while a page is built. Reference fields are shared
 * with the source context by copy(), not duplicated.
 */
public class WnContextInfo
    implements WnDefines {
    private static String getCopyright() {
        return "(C)Copyright Sample Company 2000, 2001";
    }

    /* 
     * changes to this file should be reflected in the copy() method
     * below 
     */
    // the dataThatMustBeValid passed over by reference to the meta
    // html image element to mark it as not valid
    public String invalidDataValue = null;
    public int indent = 0;
    public boolean dirty = false;
    public CmGroupElement previousPage = null;
    // various objects to be reused by the elements
    public WnWebHelper helper = null;
    public WnWebElement webEl = null;
    public int rowNumber = 0;
    // next and previous row are to cycle through the rows in a table/scroll area
    public WnWebElement nextRow = null;
    public WnWebElement previousRow = null;
    // the current table top an bottom, only use for gridlayout
    public WnMetaHtmlImageElement buttonUp = null;
    public WnMetaHtmlImageElement buttonDown = null;
    public WnMetaHtmlImageElement marker = null;
    public WnHtmlTableElement tableRowContainer = null;
    public WnWebElement firstVisibleRow = null;
    public int totalRows = 0;
    public int tableCursor = 0;
    public boolean showPartial = false;
    public WnHtmlFontElement progress = null;
    public WnTreeInfo treeInfo = null;
    public boolean knowFlow = false;
    public boolean across = false;
    public WnHtmlSelectElement select = null;
    public WnHtmlGoButton goB = null;
    public boolean bgcolor = false;
    /**
     * These fields are package-private, unlike the public ones above.
     */
    CmActionElement help = null;
    WnHtmlOptionElement currentSelectedOption = null;
    public boolean isThisAHiddenCell = false; 
    /**
     * Set to 1 by the datagroup grid mediator so that the caption is formatted normally.
     */
    int captionFormat = 0;
    /**
     * copies the elements of the given context into this context
     *
     * @param ci the context to copy from
     */
    public void copy(WnContextInfo ci){
	indent = ci.indent;
	dirty = ci.dirty;
	helper = ci.helper;
	rowNumber = ci.rowNumber;
	nextRow = ci.nextRow;
	previousRow = ci.previousRow;
	buttonUp = ci.buttonUp;
	buttonDown = ci.buttonDown;
	marker = ci.marker;
	firstVisibleRow = ci.firstVisibleRow;
	progress = ci.progress;
	tableCursor = ci.tableCursor;
	totalRows = ci.totalRows;
	showPartial = ci.showPartial;
	progress = ci.progress;
	tableRowContainer = ci.tableRowContainer;
 	treeInfo = ci.treeInfo;
	knowFlow = ci.knowFlow;
	across = ci.across;
	select = ci.select;
	goB = ci.goB;
	bgcolor = ci.bgcolor;
	help = ci.help;
	currentSelectedOption = ci.currentSelectedOption;
	captionFormat = ci.captionFormat;
    }
}
