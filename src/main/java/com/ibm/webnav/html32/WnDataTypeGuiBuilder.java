package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnUser;

/**
 * Singleton that holds the datatype template. It is built once, like the color builder.
 */
public class WnDataTypeGuiBuilder extends WnGuiBuilder{

    //singleton stuff
    protected static WnDataTypeGuiBuilder builder = null;
    protected WnDataTypeGuiBuilder() {};
    /**
     * this method creates the Builder object for the datatype template.  If 
     * the Builder exists then it is returned rather than 
     * re-creation.
     */
    public static WnGuiBuilder createBuilder(WnUser user) {
	// Later calls return the first instance and ignore their user.
	if ( builder != null ) return builder;
	WnDataTypeGuiBuilder builder = new WnDataTypeGuiBuilder();
	builder.setFile(sFile);
	// init swallows exceptions, so a failed load is still cached and is never retried.
	builder.init(user);
	WnDataTypeGuiBuilder.builder = builder;
	return builder;
    }
    /**
     * Just calls the parent method and catches exceptions
     */
    public void init(WnUser user) {
	try {
	    super.init(user);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    /**
     * takes an element to place in all INDENT locations in a table
     * @param tree the table to update
     * @param indent the element to place into the table
     */
    public void replaceIndents(WnHtmlGenericRootElement tree, WnHtmlElement indent) {
        // The same element goes into all three indent tags. The _CONTAINER tags are left as they
        // are.
        WnGuiBuilder.replaceElement(tree, WN_INDENT_CAP, indent);
        WnGuiBuilder.replaceElement(tree, WN_INDENT_VAL, indent);
        WnGuiBuilder.replaceElement(tree, WN_INDENT_ERR, indent);
    }
    static final protected String sFile = "guicomponents/datatype.html"; 

    static final public String
    	WN_SELECTABLE = "WN_SELECTABLE",
	WN_MAND_INVAL = "WN_MAND_INVAL",
	WN_VALUE = "WN_VALUE",
	WN_CONTEXT_MENU = "WN_CONTEXT_MENU",
	WN_ERROR = "WN_ERROR",
	WN_ERROR_TEXT = "WN_ERROR_TEXT",
	WN_CAPTION_CONTAINER = "WN_CAPTION_CONTAINER",
	WN_VALUE_CONTAINER = "WN_VALUE_CONTAINER",
	WN_TOP_DATATYPE = "WN_TOP_DATATYPE",
	WN_LEFT_DATATYPE = "WN_LEFT_DATATYPE",
	WN_ROW_DATATYPE = "WN_ROW_DATATYPE",
	WN_CAP_CONTEXT_MENU = "WN_CAP_CONTEXT_MENU",
	WN_VAL_CONTEXT_MENU = "WN_VAL_CONTEXT_MENU",
	// indent values
	WN_INDENT_CAP = "WN_INDENT_CAP",
	WN_INDENT_VAL = "WN_INDENT_VAL",
	WN_INDENT_ERR = "WN_INDENT_ERR",
	WN_INDENT_CAP_CONTAINER = "WN_INDENT_CAP_CONTAINER",
	WN_INDENT_VAL_CONTAINER = "WN_INDENT_VAL_CONTAINER",
	WN_INDENT_ERR_CONTAINER = "WN_INDENT_ERR_CONTAINER";
}
