package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * Web Navigator support for the HTML <CODE>&lt;TEXTAREA&gt;</CODE> tag.
 * Textarea tags are editable fields (unlike &lt;TI&gt; tags, they typically
 * allow multiple lines of input and are scrollable). Use a WnHtmlTextInputElement
 * to generate a <CODE>&lt;INPUT TYPE=TEXT&gt;</CODE> textbox (single line, typically
 * non-scrollable).
 * 
 * 
 */


public class WnHtmlTextAreaElement extends WnMetaLabelContainer
{

	private static String getCopyright(){return "(C)Copyright Example Corp. 2000, 2001";}

	//  WrapType
	public final static String WRAP_OFF  = "off";   // no word wrap and VERTICAL scroll bar
	public final static String WRAP_HARD = "hard";  // word wrap and NO VERTICAL scroll bar

	public final static int DEFAULT_ROWS = 3;
	public final static int DEFAULT_COLS = 20;
	public final static String DEFAULT_WRAP = WRAP_OFF;
	
	/**
	 * This array is shared by all text areas and is built by the first init call. Each constructor
	 * runs init, so the array is always filled before out uses it.
	 */
	protected static String [] saHtmlTag = null;

	protected String sValue = null;
	protected int iRows = DEFAULT_ROWS;
	protected int iCols = DEFAULT_COLS;
	protected String sWrap = DEFAULT_WRAP;

	// Indexes in the html tag construction
	protected final static int TEXTAREA_TAG_OPEN_START           = 0;
	protected final static int TEXTAREA_TAG_OPEN_NAME            = 1;
	protected final static int TEXTAREA_TAG_OPEN_ROWS            = 2;
	protected final static int TEXTAREA_TAG_OPEN_COLS            = 3;
	protected final static int TEXTAREA_TAG_OPEN_WRAP            = 4;
	protected final static int TEXTAREA_TAG_OPEN_TITLE           = 5;
	protected final static int TEXTAREA_TAG_OPEN_END 			= 6;
	protected final static int TEXTAREA_TAG_CLOSE	= 7;
	
	protected final static int TEXTAREA_TAG_LENGTH = 8;

	
	/**
	* Default constructor.
	* Uses the default rows and columns (defined above as DEFAULT_xxx) and an empty value.
	*/
	public WnHtmlTextAreaElement()
	{
		// This constructor skips the helper and data element. The value starts empty, not null.
		init(DEFAULT_ROWS, DEFAULT_COLS, "");
	}

	/**
	* Main constructor.
	* Sets the rows, columns and initial value of this textarea.
	*/
	public WnHtmlTextAreaElement(WnWebHelper wh, CmDataElement de, int iRows, int iCols, String sIn)
	{
		super(wh,de);
		init (iRows, iCols, sIn);
	}

	/**
	* Internal method to parse input parameters
	* 
	* @param iRows - the number of rows to display
	* 
	* @param iCols - the number of columns to display
	* 
	* @param sIn - the input (initial) value of this textarea
	* 
	*/
	private void init(int iRows, int iCols, String sIn )
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog (2,(null != dataElement ? dataElement.getUser() : null),"\tWnHtmlTextAreaElement.init ");

		setRows(iRows);
		setCols(iCols);
		setValue(sIn);

	  	// Once the array is filled, later instances reuse the same entries.
	  	if (saHtmlTag == null)
	 	{
	  		saHtmlTag = new String[TEXTAREA_TAG_LENGTH];
	  		saHtmlTag[TEXTAREA_TAG_OPEN_START    ] = "<textarea ";
	  		saHtmlTag[TEXTAREA_TAG_OPEN_NAME     ] = "name=";
	  		saHtmlTag[TEXTAREA_TAG_OPEN_ROWS     ] = "rows=";
	  		saHtmlTag[TEXTAREA_TAG_OPEN_COLS     ] = "cols=";
	  		saHtmlTag[TEXTAREA_TAG_OPEN_WRAP     ] = "wrap=";
	  		saHtmlTag[TEXTAREA_TAG_OPEN_TITLE    ] = "title=";
	  		saHtmlTag[TEXTAREA_TAG_OPEN_END   ]   = ">";
	  		
	  		saHtmlTag[TEXTAREA_TAG_CLOSE               ] = "</textarea>";
	  	}
	}

	/**
	* redefined New Content. If the new state is null, an empty value is used instead
	* @param sNewState - The new value to set
	* @param iState - state of this object
	* @param wr - reference to the current web renderer
	* 
	* @return true if update was successful.
	*/
	public boolean updateState(WnWebRenderer wr, String sNewState, int iState) throws CmException 
	{
		boolean bUpdateState = false;

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog (2,(null != wr ? wr.getUser() : null),
	             "WnHtmlTextInputElement.updateStatesNewState="+sNewState);

		// A null new state becomes "", so neither setValue nor commonUpdate receives null from
		// here.
		String sStateToSet = (null == sNewState) ? "" : sNewState;
		// Only state 10 replaces the stored value. Every state, including 10, is still passed to
		// commonUpdate.
		if(10 == iState)
		{
			setValue(sStateToSet);
		}
		bUpdateState = commonUpdate(wr, sStateToSet, iState);
		
		return bUpdateState;
	}

	/**
	* Outputs the html starting from this tag, indented(level) number of indents
	* 
	* @param s - StringBuffer object to which the html should be output
	* @param level - the indent level of this tag
	* 
	*/
	public void out (StringBuffer s, int level )
	{

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog (2,(null != dataElement ? dataElement.getUser() : null),"WnHtmlTextAreaElement.out ");

		// A hidden text area writes nothing.
		if(!isShown()) return;

		indent(s,level);

		s.append(saHtmlTag[TEXTAREA_TAG_OPEN_START]).append(" ");
		// Name and id come from getName and getID and are written quoted.
		s.append(saHtmlTag[TEXTAREA_TAG_OPEN_NAME ]).append("\"").append(getName()).append("\" ");

		// Add ID to the textarea tag
		s.append("id=").append("\"").append(getID()).append("\" ");		
		
		s.append(saHtmlTag[TEXTAREA_TAG_OPEN_ROWS ]).append("\"").append(getRows()).append("\" ");
		s.append(saHtmlTag[TEXTAREA_TAG_OPEN_COLS ]).append("\"").append(getCols()).append("\" ");
		s.append(saHtmlTag[TEXTAREA_TAG_OPEN_WRAP ]).append("\"").append(getWrap()).append("\" ");
		// A title is written only when a tooltip is set.
		if(null != getTooltip())
			s.append(saHtmlTag[TEXTAREA_TAG_OPEN_TITLE]).append("\"").append(getTooltip()).append("\" ");
		
		// No indent or line break follows the open tag. In HTML, whitespace inside a textarea
		// becomes part of its value.
		s.append(saHtmlTag[TEXTAREA_TAG_OPEN_END  ]) ;

	   // The value is HTML-escaped, so text containing "</textarea>" cannot end the tag early. A
	   // null value leaves the area empty.
	   if(null != getValue())
		s.append(WnUtilities.escapeHtml(getValue()));

		// The close tag directly follows the value for the same whitespace reason.
		s.append(saHtmlTag[TEXTAREA_TAG_CLOSE]).append("");
	}

	public int getClassType(){return 550;}

	/**
	 * Value and wrap are cleared before the parent's destroy runs.
	 */
	public void destroy(){

		sValue=null;
		sWrap=null;

		super.destroy();
	}

	/**
	* @param sIn - the wrap attribute to be set
	*/
	public void setWrap(String sIn) { this.sWrap = sIn; }

	/**
	* @return wrap attribute
	*/
	public String getWrap() { return this.sWrap; }

	/**
	* @param sIn - the value attribute to be set (usually text inside the textarea tags)
	*/
	public void setValue(String sIn) { this.sValue = sIn; }

	/**
	* @return value attribute
	*/
	public String getValue() { return this.sValue; }


	/**
	* @param iIn - the cols attribute to be set
	*/
	public void setCols(int iIn) { this.iCols = iIn; }
	
	/**
	* @return cols attribute
	*/
	public int getCols() { return iCols; }

	/**
	* @param iIn - the rows attribute to be set
	*/
	public void setRows(int iIn) { this.iRows = iIn; }
	
	/**
	* @return rows attribute
	*/
	public int getRows() { return iRows; }

	/**
	 * A text area takes no children; its text comes only from the value.
	 */
	protected boolean isChildAllowed(WnHtmlElement we){
		return false;
	}
	public boolean isFormContent() {return true;}

}
