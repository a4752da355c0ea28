package com.ibm.webnav.html32;

import com.ibm.aui.DataElement;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.aui.shared.CmTextElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnHelpURLEncoder;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Vector;

/**
 * WnHtmlLegend is a helper module for adding legend information to the user
 * interface
 *
 */
public class WnHtmlLegend
	implements WnDefines, WnMriKeys
{
	public static final String MANDATORY_IMG	=  "WnMandatory.gif";
	private static final String INVALID_IMG 	=  "WnInvalid.gif";
		
	private static final String IMAGE_BASE 		=  "media";
		
	/**
	 * getCopyright
	**/
	private static String getCopyright ()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}
	/**
	*	legendMandatory is a static method that places an element that 
	* describes a mandatory (required) field on the form.
	 * @param bShow boolean if true then show field, if false don't show field
	 * @param dataElement CmDataElement which is describing a mandatory field
	 * @param parentHtmlElement WnWebElement into with the mandatory information
	 * should be placed.
	 * @param helper WnWebHelper which this information should be rendered with.
	 */
	public static void legendMandatory
	(
		boolean bShow, 
		CmDataElement dataElement, 
		WnWebElement parentHtmlElement,
		WnWebHelper helper
	)
	{
		CmUser user	= (WnUser)dataElement.getUser ();
		
		if (user == null) user = IDrDefines.wnStaticUser;		
		// Handle Required or not Required
		WnMetaHtmlImageElement img =
			new WnMetaHtmlImageElement ((WnUser) dataElement.getUser (), helper, dataElement);
		img.setSubmitAction (false);
		img.setImage (MANDATORY_IMG);
		img.setBase ((String) IMAGE_BASE);
		img.setAlign ("top");
		img.setAltText (user.getString ("com.ibm.webnav.html32.WnHtml32MRI","008"));
		
		if (bShow)
		{
			parentHtmlElement.add (img);
		}
	}

	/**
	 * lengendInvalid -- add the invalid information to the display if
	 * there was a data exception on this element
	 * @param bHide boolean if true hide invalid data information, 
	 * if false, show it.
	 * @param dataElement CmDataElement describing the data element
	 * @param parentHtmlElement WnWebElement to place the rendered Invalid
	 * information into.
	 * @param helper WnWebHelper for which this information is to be rendered.
	 */
	public static void legendInvalid
	(
		boolean bHide,
		CmDataElement dataElement,
		WnWebElement parentHtmlElement,
		WnWebHelper helper
	)
	{
		CmUser user	= (WnUser)dataElement.getUser ();
		
		if (user == null) user = IDrDefines.wnStaticUser;
		WnMetaHtmlImageElement img =
			new WnMetaHtmlImageElement ((WnUser) dataElement.getUser (), helper, dataElement);
		img.setSubmitAction (false);
		img.setImage (INVALID_IMG);
		img.setBase ((String) IMAGE_BASE);
		img.setAlign ("top");
		img.setAltText (user.getString ("com.ibm.webnav.html32.WnHtml32MRI", "009"));
		String sErrorMsg = dataElement.getErrorMessage ();
		if  (null == sErrorMsg)
		{
			sErrorMsg = user.getString ("com.ibm.webnav.html32.WnHtml32MRI", "009");
		}
		
		img.setTooltip (sErrorMsg);
		
		if (!bHide)
		{
			parentHtmlElement.add  (img);
		}
	}
	
	/**
	 * Add the Help information to the display if the element has help
	 * @param dataElement CmDataElement describing the data element
	 * @param parentHtmlElement WnWebElement to place the rendered Help
	 * information into.
	 * @param helper WnWebHelper for which this information is to be rendered.
	 */
	public static void legendHelp
	(
		CmDataElement dataElement,
		WnWebElement parentHtmlElement,
		WnWebHelper helper
	)
	{
		WnUser user	= (WnUser)dataElement.getUser ();
		
		if (user == null) user = IDrDefines.wnStaticUser;

		if (user.isInsidePS ())
		{
			/* not for Primary Server */
			return;
		}

		WnMetaHtmlImageElement img =
			new WnMetaHtmlImageElement ((WnUser) user, helper, dataElement);
		img.setAltText (((CmUser)user).getString ("com.ibm.webnav.html32.WnHtml32MRI", "010"));
		img.setImage ("media/WnHelp.gif");
		img.setSubmitAction (false);
		img.setAlign ("top");
		
		/* add a link to Help */
		if (null != dataElement.getHelpElement())
		{
			WnHtmlAnchorElement anchor =
				new WnHtmlAnchorElement
				(helper, dataElement, createHelpURL (dataElement), "")
				;
			anchor.setActionType (6);
			anchor.setTarget ("_blank");
			anchor.add (img);
			anchor.setIsHelpAnchor (true);
			parentHtmlElement.add (anchor);
		}
	}
	
	/**
	 * legendValues -- add the list of values to the display if
	 * the field allows for it
	 * @param dataElement CmDataElement describing the data element
	 * @param parentHtmlElement WnWebElement to place the rendered values
	 * information into.
	 * @param helper WnWebHelper for which this information is to be rendered.
	 */
	public static void legendValues
	(
		CmDataElement dataElement,
		WnWebElement parentHtmlElement,
		WnWebHelper helper
	)
	{
		WnHtml32Helper html32Helper = (WnHtml32Helper) helper;
		
		if (html32Helper.isOpenEnum (dataElement))
		{
			parentHtmlElement.add 
				(
					new WnHtmlFontElement
					(
						helper, 
						dataElement, 
						"<br />"+html32Helper.enumTip (dataElement)
					)
				);
		}
	}

	/**
	 * Method legend which incorporates the mandatory legend, the invalid
	 * legend and the help legend
	 * @param bMandatory boolean if True a mandatory legend is generated if False
	 * no mandatory legend is generated.
	 * @param bInvalid boolean if False the invalid data description is
	 * generated. If True it is not generated.
	 * @param dataElement CmDataElement describing the element to be legend'd
	 * @param parentHtmlElement WnWebElement to place the legend information 
	 * into.
	 * @param helper WnWebHelper this legend is to be rendered with
	 */
	public static void legend
	(
		boolean bMandatory,
		boolean bInvalid,
		CmDataElement dataElement,
		WnWebElement parentHtmlElement,
		WnWebHelper helper
	)
	{
		legendMandatory (bMandatory, dataElement, parentHtmlElement, helper);
		legendInvalid (bInvalid, dataElement, parentHtmlElement, helper);
		legendHelp (dataElement, parentHtmlElement, helper);
	}

	/**
	 * create help URL
	 * @param dataElement CmDataElement
	 */
	public static String createHelpURL(CmDataElement dataElement)
	{
		try
		{
			/* instiate encoder */
			WnHelpURLEncoder encoder = new WnHelpURLEncoder();

			/* default help root is application root */
			String helpRoot = null;

			/* get the renderer  */
			WnWebRenderer renderer = 
				(WnWebRenderer) dataElement.getRenderer();

			helpRoot = (String) renderer.getProperties().get("@HelpRoot");
			if (helpRoot == null)
			{
				helpRoot = renderer.getURI();
			}

			/* get the Meta Element associated with this element */
			CmMetaElement metaElement = dataElement.getHelpElement();
			if (metaElement == null)
			{
				/* there is no meta information */
				encoder.setType("ERROR_DATA");
			}
			else
			{
				CmTextElement textElement = metaElement.getMetaTextElement();
				if (textElement == null)
				{
					/* there is no text element */
					encoder.setType("ERROR_DATA");
				}
				else
				{
					/* there is a text element */
					String nlSrc = textElement.getNlSrc();
							
					if ((nlSrc != null) && (!nlSrc.equals("")))
					{
						/* raw data to be searched for */
						String file =
							helpRoot.replace('.', '/') +
							"/" + nlSrc +
							".html";

						encoder.setType("RAW_DATA");
						encoder.setData(file);						
					}
					else
					{
						/* absolute data to give back to user */
						String helptext = textElement.getText();

						encoder.setType("ABS_DATA");
						encoder.setData(helptext);						
					}					
				}	
			}							

			/* return the encoded URL */
			return encoder.encode("WnHelpServlet");
		}
		catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled ())
			{
				WnDebug.wnLog(
						             4,
						             dataElement.getUser(),
						             "WnHtmlLegend.createHelpURL hit exception '"+e+"'",
						             e);
			}
		}
		return null;
	}


	/** 
	 * @param dataElement CmDataElement
	 */
	public static String createDefaultHelpURL(CmDataElement dataElement)
	{
		try
		{
			/* instiate encoder */
			WnHelpURLEncoder encoder = new WnHelpURLEncoder();

			String helpRoot = null;

			String resName = WnUtilities.DEFAULT_HELP_RESOURCENAME + 
				WnUtilities.DEFAULT_HELP_FILENAME;
			int index = resName.lastIndexOf("/");

			if (index != -1)
			{
				helpRoot = resName.substring(0,index);
			}
			else
			{
				helpRoot = "";
			}

			helpRoot = helpRoot.replace('.', '/');

			String file =
				helpRoot +
				"/" + WnUtilities.DEFAULT_HELP_FILENAME;
			
			encoder.setType("RAW_DATA");
			encoder.setData(file);

			/* return the encoded URL */
			return encoder.encode("WnHelpServlet");
		}
		catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled ())
			{
				WnDebug.wnLog(
						             4,
						             dataElement.getUser(),
						             "WnHtmlLegend.createDefaultHelpURL hit exception '"+e+"'",
						             e);
			}
		}
		return null;
	}


	/**
	 * @param dataElement CmDataElement
	 */
	public static String createHelpActionURL
	(
		CmDataElement dataElement,
		boolean bUseDefaultHelp
	)
	{
		try
		{
			/* instiate encoder */
			WnHelpURLEncoder encoder = new WnHelpURLEncoder();

			WnWebRenderer renderer = (WnWebRenderer) dataElement.getRenderer();
			CmDataDefinition dataDefinition =
				(CmDataDefinition) renderer.getDataDefinition();

			/* default help root is application root */
			String helpRoot = null;

			helpRoot = (String) renderer.getProperties().get("@HelpRoot");
			if (helpRoot == null)
			{
				helpRoot = renderer.getURI();
			}

			/* grab chunk name */
			String chunkName = dataDefinition.getDataGroup();

			DataElement currElement = dataDefinition.getRootElement();
			if (currElement instanceof CmDataGroupElement)
			{
				CmDataGroupElement dgElement =
					(CmDataGroupElement) currElement;
				int style = dgElement.getStyle();
				if ((style == 2) ||
				    (style == 3))
				{
					Vector vc = WnUtilities.getPages(dgElement);
					CmGroupElement group;
					String dfgrName = null;
					int count = vc.size();

					for (int i = 0; i < count; ++i)
					{
						group = (CmGroupElement) vc.elementAt(i);

						if (group.isSelected())
						{
							dfgrName = group.getName();
							break;
						}						
					}			
					if ((dfgrName != null) && (dfgrName.trim().length() > 0))
					{
						chunkName = dfgrName;
					}
				}
			}		

			if (
			    (chunkName == null) ||
			    (chunkName.equals(""))
			    )
			{
				if (UtTrace.isWarningTraceEnabled ())
				{
					WnDebug.wnLog(
							             4,
							             dataElement.getUser(),
							             "WnHtmlLegend.createHelpActionURL: DataGroup element did not have a name, thus using default help");
				}

				String resName = 
					WnUtilities.DEFAULT_HELP_RESOURCENAME + 
					WnUtilities.DEFAULT_HELP_FILENAME;
				int index = resName.lastIndexOf("/");

				String webName = "";

				if (index != -1)
				{
					webName = resName.substring(0,index);
				}

				webName = webName.replace('.', '/');

				String file =
					webName +
					"/" + WnUtilities.DEFAULT_HELP_FILENAME;

				encoder.setType("RAW_DATA");
				encoder.setData(file);
			}
			else
			{
				if (helpRoot == null)
				{
					/*
					 * no help root defined.  Set the help
					 * root to be a default value
					 */
					helpRoot = "preview_mode_no_help";
				}
				/* raw data to be searched for */
				String file =
					helpRoot.replace('.', '/') +
					"/" + chunkName +
					".html";

				encoder.setType("RAW_DATA");
				encoder.setData(file);						

				if (bUseDefaultHelp)
				{
					WnWebUtils.setHelpAnchorURL(dataElement);
				}
			}

			/* return the encoded URL */
			return encoder.encode("WnHelpServlet");
		}
		catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled ())
			{
				WnDebug.wnLog(
						             4,
						             dataElement.getUser(),
						             "WnHtmlLegend.createHelpActionURL hit exception '"+e+"'",
						             e);
			}
		}
		return null;
	}

}
