package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;

/**
 * Implements the HTML Label Element
 *
 */

public class WnHtmlLabelElement extends WnHtmlElement
{
	/**
	 * getCopyright
	**/
	private static String getCopyright ()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	public static final String DEFAULT_FOR_ATTRIBUTE = null;
	public static final boolean USELABELTAGS = true;

	protected static String [] saHtmlTag = null;
	protected String sFor = DEFAULT_FOR_ATTRIBUTE;

	protected static final int LABEL_TAG_OPEN_START = 0;
	protected static final int LABEL_TAG_OPEN_FOR   = 1;
	protected static final int LABEL_TAG_OPEN_END   = 2;
	protected static final int LABEL_TAG_CLOSE      = 3;
	protected static final int LABEL_TAG_LENGTH    = 4;

	/**
	 * Constructor for WnHtmlLabelElement.
	 */
	public WnHtmlLabelElement ()
	{
		super ();

		init (DEFAULT_FOR_ATTRIBUTE);
	}
	/**
	 * Constructor for WnHtmlLabelElement.
	 * @param helper
	 * @param dataElement
	 */
	public WnHtmlLabelElement (
		WnWebHelper helper, CmDataElement dataElement
	)
	{
		super (helper, dataElement);
		init (DEFAULT_FOR_ATTRIBUTE);
	}

	/**
	 * Initialize the content of this class.
	 */
	public void init (String sHRef)
	{
		if (UtTrace.isDiagnosticTraceEnabled ())
		{
			WnDebug.wnLog
			(
				2,
				(null != dataElement) ? dataElement.getUser () : null,
				"\tWnHtmlLabelElement.init href="+sHRef
			);
		}

		if (saHtmlTag == null)
		{
			saHtmlTag = new String [LABEL_TAG_LENGTH];

			saHtmlTag [LABEL_TAG_OPEN_START] = "<label ";
			saHtmlTag [LABEL_TAG_OPEN_FOR]   = "for=";
			saHtmlTag [LABEL_TAG_OPEN_END]   = ">";
			saHtmlTag [LABEL_TAG_CLOSE]      = "</label>";
		}

		setFor (sHRef);
	}

	/**
	* Updates the current form state with the data from the given form
	* request.
	* @param thisRenderer the WnWebRenderer for this component for this request
	* @param dataPath the data path of the element data to be updated
	* @param iDataRow the row number of the data to be updated
	* @return the result of the common update
	*/

	public boolean updateState (
		WnWebRenderer thisRenderer,
		String dataPath,
		int iDataRow
	)
		throws CmException
	{
		return commonUpdate (thisRenderer, dataPath, iDataRow);
	}

	/**
	* Generate the HTML output for this HTML element and all it
	* children.  The output is to be placed in the StringBuffer
	* passed in.
	* @param sb the buffer containing the HTML output for this HTML element
	*        and all it children
	* @param indentLevel the amount to indent the output
	*/

	public void out (StringBuffer sb, int indentLevel)
	{
		if (UtTrace.isDiagnosticTraceEnabled ())
		{
			WnDebug.wnLog
			(
				2,
				(null != dataElement) ? dataElement.getUser () : null,
				"WnHtmlLabelElement.out "+getFor()
			);
		}

		if (!isShown ())
		{
			return;
		}

		indent (sb, indentLevel);
		sb.append (saHtmlTag[LABEL_TAG_OPEN_START]).append (" ");

		String sValue = getFor ();

		if (sValue == null)
		{
			sValue = "";
		}

		sb.append (saHtmlTag[LABEL_TAG_OPEN_FOR])
			.append ("\"").append (encodeAttribute (sValue)).append ("\" ");

		sb.append (saHtmlTag[LABEL_TAG_OPEN_END]);

		{
			Enumeration lblEnum = (Enumeration) this.getChildrenEnum ();

			while (lblEnum.hasMoreElements ())
			{
				WnHtmlElement currentEl =
					(WnHtmlElement) lblEnum.nextElement ();

				currentEl.out (sb, indentLevel + 1);
			}

		}


		sb.append (saHtmlTag[LABEL_TAG_CLOSE]).append ("");
	}

	/**
	* Destroy the content for this instance
	*/

	public void destroy()
	{
		sFor = null;
		super.destroy ();
	}

	private static String encodeAttribute (String value)
	{
		if (value == null)
		{
			return value;
		}
		StringBuffer out = new StringBuffer (value.length ());
		for (int i = 0; i < value.length (); i++)
		{
			char c = value.charAt (i);
			switch (c)
			{
				case '&':  out.append ("&amp;");  break;
				case '<':  out.append ("&lt;");   break;
				case '>':  out.append ("&gt;");   break;
				case '"':  out.append ("&quot;"); break;
				case '\'': out.append ("&#39;");  break;
				default:   out.append (c);
			}
		}
		return out.toString ();
	}

	/**
	* Sets the for information for this label
	* @param string the for information to set
	*/
	public void setFor (String string)
	{
		sFor = string;
	}

	/**
	* Returns the for information from this label
	* @return the for information for this label
	*/
	public String getFor ()
	{
		return sFor;
	}

	/**
	 * Returns the class type.
	 * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
	 */
	public int getClassType()
	{
		return 610;
	}

	/**
	 * Only children of class type 90 are allowed
	 * @return true if the child is allowed
	 */
	protected boolean isChildAllowed (WnHtmlElement newChild)
	{
		newChild.getClassType ();

		if (newChild.getClassType () == 90)
		{
			return true;
		}

		return false;
	}

	/**
	 * Method isFormContent.
	 * @see com.ibm.webnav.html32.WnHtmlElement#isFormContent()
	 */
	public boolean isFormContent()
	{
		return true;
	}

	/**
	 * Method autoAssignId.
	 * @see com.ibm.webnav.html32.WnHtmlElement#autoAssignId()
	 */
	public boolean autoAssignId()
	{
		return false;
	}

}
