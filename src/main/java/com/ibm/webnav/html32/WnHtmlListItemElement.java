/*
 * Builds the HTML for a list item. init stores the item text and, the first time any instance runs
 * it, fills the shared tag-fragment array that out reads. out writes nothing for a hidden item;
 * otherwise it writes an opening li tag, an escaped title taken from the tooltip when one is set,
 * the text, each child's output one indent level deeper, and the closing tag.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.Enumeration;

/**
 * This class is used to create the HTML generated for a <LI> HTML tag.
 *
 *
 */
public class WnHtmlListItemElement extends WnHtmlElement
{
	/**
	 * getCopyright
	 */
	private static String getCopyright ()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	public static final String DEFAULT_TEXT = "no text" ;

	/**
	 * Shared by all instances and filled once by the first init; out reads it by the LI_TAG index
	 * constants, so it must be built before out runs.
	 */
	protected static String [] saHtmlTag = null;
	/**
	 * Written between the opening tag and the children; if it is null, StringBuffer appends the
	 * four characters null.
	 */
	protected String sText               = DEFAULT_TEXT;

	protected static final int LI_TAG_OPEN_START = 0;
	protected static final int LI_TAG_OPEN_TITLE = 1;
	protected static final int LI_TAG_OPEN_STYLE = 2;
	protected static final int LI_TAG_OPEN_END   = 3;
	protected static final int LI_TAG_CLOSE      = 4;
	protected static final int LI_TAG_LENGTH    = 5;

	/**
	 * Constructor for WnHtmlListItemElement.
	 */
	public WnHtmlListItemElement ()
	{
		super ();

		init (DEFAULT_TEXT);
	}
	/**
	 * Constructor for WnHtmlListItemElement.
	 * @param helper
	 * @param dataElement
	 */
	public WnHtmlListItemElement (
		WnWebHelper helper, CmDataElement dataElement, String text
	)
	{
		super (helper, dataElement);
		
		init (text);
	}
	
	public void init (String text)
	{
		if (UtTrace.isDiagnosticTraceEnabled ())
		{
			WnDebug.wnLog
			(
				2,
				(null != dataElement) ? dataElement.getUser () : null,
				"\tWnHtmlListItemElement.init"
			);
		}

		if (saHtmlTag == null)
		{
			saHtmlTag = new String [LI_TAG_LENGTH];

			saHtmlTag [LI_TAG_OPEN_START] = "<li ";
			saHtmlTag [LI_TAG_OPEN_TITLE] = "title=";
			saHtmlTag [LI_TAG_OPEN_END]   = ">";
			saHtmlTag [LI_TAG_CLOSE]      = "</li>";
		}

		setText (text);
	}

	public void out (StringBuffer sb, int indentLevel)
	{
		if (UtTrace.isDiagnosticTraceEnabled ())
		{
			WnDebug.wnLog
			(
				2,
				(null != dataElement) ? dataElement.getUser () : null,
				"WnHtmlListItemElement.out "+getText()
			);
		}

		if (!isShown ())
		{
			return;
		}

		indent (sb, indentLevel);
	
		// With the space already in the fragment, this leaves two spaces after the tag name.
		sb.append (saHtmlTag [LI_TAG_OPEN_START]).append (" ");
		
		// The title attribute is written only when a tooltip is set, so an item with no tooltip
		// gets a bare li tag.
		if (null != getTooltip ())
		{
			sb.append (saHtmlTag[LI_TAG_OPEN_TITLE]).append ("\"");
			sb.append (encodeAttribute (getTooltip ())).append ("\" ");
		}
		
		sb.append (saHtmlTag [LI_TAG_OPEN_END]);

		sb.append (getText ()).append ("");

		// Children are written in enumeration order, after the text and before the closing tag.
		Enumeration childrenEnum = (Enumeration) this.getChildrenEnum ();

		while (childrenEnum.hasMoreElements ())
		{
			WnHtmlElement currentEl =
				(WnHtmlElement) childrenEnum.nextElement ();

			currentEl.out (sb, indentLevel + 1);
		}
		
		indent (sb, indentLevel);

		sb.append (saHtmlTag [LI_TAG_CLOSE]).append ("");
	}

	private static String encodeAttribute (String value)
	{
		if (value == null)
		{
			return value;
		}
		// Escapes the five markup characters, for example a"b becomes a&quot;b; the starting
		// capacity is only a hint and the buffer grows as entities lengthen it.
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

	public void destroy()
	{
		sText = null;
		super.destroy ();
	}

	public void setText (String string)
	{
		sText = string;
	}

	public String getText ()
	{
		return sText;
	}

	public int getClassType()
	{
		return 282;
	}

	protected boolean isChildAllowed (WnHtmlElement newChild)
	{
		int iNewChildClass = newChild.getClassType ();
		// A child is accepted if it is flow content or if the base class accepts its class type.
		if (newChild.isFlowContent ())
		{
			return true;
		}
		if (generalHtmlElementsAllowed (iNewChildClass))
		{
			return true;
		}
		return false;
	}
}
