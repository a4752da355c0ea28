package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * This class is used to create the HTML generated for a <LINK> HTML tag.
 *
 *
 */
public class WnHtmlLinkElement extends WnHtmlElement
{
	/**
	 * getCopyright
	**/
	private static String getCopyright ()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	/** The strings used to create the HTML link tags */
	protected static String [] saHtmlTag = null;

	/** The rel attribute value */
	protected String sRel = null;
	protected String sHref = null;

	/** The type of URL */
	protected String sType = null;

	/** indexes into the array to generate attributes */
	protected static final int LINK_TAG_START   = 0;
	protected static final int LINK_TAG_REL     = 1;
	protected static final int LINK_TAG_TYPE    = 2;
	protected static final int LINK_TAG_HREF    = 3;
	protected static final int LINK_TAG_END     = 4;
	protected static final int LINK_TAG_LENGTH = 5;

	/**
	 * Constructor for WnHtmlLinkElement.
	 */
	public WnHtmlLinkElement ()
	{
		super ();

		init ();
	}
	/**
	 * Constructor for WnHtmlLinkElement.
	 * @param helper WnWebHelper is the HTML renderer
	 * @param dataElement CmDataElement used to generate Link element
	 */
	public WnHtmlLinkElement (
		WnWebHelper helper, CmDataElement dataElement
	)
	{
		super (helper, dataElement);
		
		init ();
	}
	
	/**
	 * Initialize the attributes of the WnHtmlLinkElement
	 */
	public void init ()
	{
		if (UtTrace.isDiagnosticTraceEnabled ())
		{
			WnDebug.wnLog
			(
				2,
				(null != dataElement) ? dataElement.getUser () : null,
				"\tWnHtmlLink.init"
			);
		}
	
		if (saHtmlTag == null)
		{
			saHtmlTag = new String [LINK_TAG_LENGTH];

			saHtmlTag [LINK_TAG_START] = "<link";
			saHtmlTag [LINK_TAG_REL]   = "rel=";
			saHtmlTag [LINK_TAG_TYPE]  = "type=";
			saHtmlTag [LINK_TAG_HREF]  = "href=";
			saHtmlTag [LINK_TAG_END]   = " />";
		}
	}

	/**
	 * Output the HTML for the link tag
	 * @param sb StringBuffer to hold the newly generated HTML
	 * @param indentLevel int the amount to indent the output
	 */
	public void out (StringBuffer sb, int indentLevel)
	{
		if (UtTrace.isDiagnosticTraceEnabled ())
		{
			WnDebug.wnLog
			(
				2,
				(null != dataElement) ? dataElement.getUser () : null,
   				"WnHtmlLinkElement.out"
			);
		}

		indent (sb, indentLevel);
		sb.append (saHtmlTag [LINK_TAG_START]).append (" ");
		sb.append (saHtmlTag [LINK_TAG_REL]).append ("\"").append (encodeAttribute (getRel ())).append ("\" ");
		sb.append (saHtmlTag [LINK_TAG_TYPE]).append ("\"").append (encodeAttribute (getType ())).append ("\" ");
		sb.append (saHtmlTag [LINK_TAG_HREF]).append ("\"").append (encodeAttribute (getHref ())).append ("\" ");
		indent (sb, indentLevel);
		sb.append (saHtmlTag [LINK_TAG_END]).append ("");
	}

	/**
	 * Destroy the content for this instance
	 */
	public void destroy()
	{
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
	 * Returns the class type.
	 * @see com.ibm.webnav.html32.WnHtmlElement#getClassType()
	 */
	public int getClassType()
	{
		return 530;
	}

	/** No children are allowed in this HTML element. */
	protected boolean isChildAllowed (WnHtmlElement newChild)
	{
		return false;
	}

	/**
	 * Method autoAssignID.
	 * @see com.ibm.webnav.html32.WnHtmlElement#autoAssignId()
	 */
	public boolean autoAssignId()
	{
		return false;
	}

	/**
	 * Sets the rel information for this element
	 * @param string the rel information to set
	 */
	public void setRel (String string)
	{
		sRel = string;
	}

	/**
	 * Returns the rel information from this element
	 * @return the rel information for this element
	 */
	public String getRel ()
	{
		return sRel;
	}

	/**
	 * Sets the type information for this element
	 * @param string the type information to set
	 */
	public void setType (String string)
	{
		sType = string;
	}

	/**
	 * Returns the type information from this element
	 * @return the type information for this element
	 */
	public String getType ()
	{
		return sType;
	}

	/**
	 * Sets the href information for this element
	 * @param string the href information to set
	 */
	public void setHref (String string)
	{
		sHref = string;
	}

	/**
	 * Returns the href information from this element
	 * @return the href information for this element
	 */
	public String getHref ()
	{
		return sHref;
	}

	/**
	 * @see com.ibm.webnav.html32.WnHtmlElement#isHeadMiscContent()
	 */
	public boolean isHeadMiscContent()
	{
		return true;
	}

}
