/*
 * Turns an image data element into a rendered web element tree. The data is cast to
 * CmImageElement, and a stub or empty element is returned when the cast fails, when the image is
 * hidden or when its cell is hidden. Otherwise a data type template is cloned and its WN_VALUE
 * slot is filled with a collection holding a non-submitting image element. The template is then
 * finished and the page is enclosed as the state node. When a caption element is supplied, the
 * template's caption and value containers are moved under it, and it is returned instead.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * <b>Class Purpose:</b>
 * <br>Builds and returns an image bean for a CmImageElement.
 */
public class WnImageBean extends WnHtml32Helper {

	// Copyright information.
	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}


/* Defaults */
	static final int DEFAULT_MAXLENGTH = 12;
	
//-----------------------------------------------------------------------
// Method create
//-----------------------------------------------------------------------
	public WnWebElement create(CmDataElement cmData, WnWebHelper webHelper)
	{
		// Passing null for the caption makes the result the enclosed state node itself.
		return createWithSeperateCaption(cmData, webHelper, null);
	}

//-----------------------------------------------------------------------
// Method create
//-----------------------------------------------------------------------
/**
* Builds the image element; when whCaption is given, the caption and value
* containers are added to it and it is returned instead.
*/
	public WnWebElement createWithSeperateCaption(CmDataElement cmData, WnWebHelper webHelper, 
													WnWebElement whCaption)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, cmData.getUser(), "\tWnImageBean::create");

		CmImageElement cmImage = null;

		try
		{
			// A data element of another class makes this cast throw ClassCastException, which the
			// catch below turns into a stub.
			cmImage = (CmImageElement) cmData;
		}
		catch(Exception e)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, cmData.getUser(), "\tWnImageBean.create  could not cast tag " 
				+ cmData.getType() + " to " + getClass(), e);
			// The stub keeps the tag name and name, so the page still gets an element in place of
			// the image.
			return new WnHtmlStubElement(webHelper, cmData, cmData.getTagName(), cmData.getName());
		}

		// A hidden image yields an empty element, except when its parent element reports type 19,
		// in which case construction goes on.
		if (cmImage.isShown() == false && 
			!cmImage.getParentElement().isOfType(19))
		{
			return new WnHtmlEmptyElement();
		}

		WnUser user = (WnUser) cmImage.getUser();

		boolean top = true;
		WnContextInfo info = getInfo(cmImage);
		// The context info is attached as the data element's user object before setIndent runs; a
		// hidden cell flag in it then ends construction with an empty element.
		cmImage.setUserObject(info);
		setIndent(cmImage, info);
		if (info.isThisAHiddenCell == true)
		{
			return new WnHtmlEmptyElement();
		}

/* Build the basis of a data type template */
		WnDataTypeGuiBuilder dataTypeBuilder = (WnDataTypeGuiBuilder)
				WnDataTypeGuiBuilder.createBuilder((WnUser) cmData.getUser());
		WnHtmlGenericRootElement guiPage = dataTypeBuilder.getCloneTree();
		WnHtmlGenericRootElement largeTemplate = WnWebUtils.getDataTypeTempleteTag(dataTypeBuilder, guiPage, cmImage);

		WnHtmlElement contents = new WnMetaCollectionElement(webHelper, cmImage);
		WnMetaHtmlImageElement formElement = new WnMetaHtmlImageElement(user, webHelper, cmImage);
			// Alt text falls back from hint text to caption text only when the hint is null; for
			// example, a null hint with caption "Logo" gives alt "Logo".
			formElement.setSubmitAction(false);
			formElement.setImage(cmImage.getSrc());
			formElement.setTooltip(cmImage.getHintText());
			String sAltText = cmImage.getHintText();
			if (sAltText == null)
				sAltText = cmImage.getCaptionText();
			formElement.setAltText(sAltText);
		contents.add(formElement);

/* Set up the label */
		boolean showLabel = false;
		boolean inline = true;
		WnHtmlLegend.legend(showLabel, inline, cmImage, contents, webHelper);

/* Put any content into the template */
		WnGuiBuilder.replaceElement(largeTemplate, "WN_VALUE", contents);

		WnWebUtils.finishingDataTypeTemplete(dataTypeBuilder, largeTemplate, cmImage, 
				webHelper, cmImage.isSelected(), false, null);

/* Mark any container */
		WnWebElement stateNode = WnWebUtils.enclose(guiPage, cmImage, webHelper, 
													cmImage.isSelected());

		// These placeholders are cleared only after enclose has already run on the page.
		WnGuiBuilder.clearElement(guiPage, "WN_ROW_DATATYPE");
		WnGuiBuilder.clearElement(guiPage, "WN_TOP_DATATYPE");
		WnGuiBuilder.clearElement(guiPage, "WN_LEFT_DATATYPE");
	
		// A null state node is only logged, then still passed to setHtmlTarget and returned when
		// no caption is given.
		if (UtTrace.isWarningTraceEnabled() && stateNode == null)
			WnDebug.wnLog(4, ((CmDataElement) cmImage).getUser(), 
						"\tWnImageBean.create is returning a null stateNode.");

/* Set the DOM ids on the returned element. */
		WnWebUtils.setHtmlTarget(cmImage, (WnHtmlElement) stateNode);
	
		if (whCaption != null)
		{
			// With a caption, the indent containers are cleared, and the caption container is
			// added before the value container. The caption element then holds both in that order,
			// and it replaces the state node as the result, although the DOM ids were set on the
			// state node.
			WnGuiBuilder.clearElement(largeTemplate, "WN_INDENT_CAP_CONTAINER");
			WnGuiBuilder.clearElement(largeTemplate, "WN_INDENT_ERR_CONTAINER");
			WnGuiBuilder.clearElement(largeTemplate, "WN_INDENT_VAL_CONTAINER");

			WnHtmlGenericRootElement valueContainer = WnGuiBuilder.getElementReference(
														largeTemplate, "WN_VALUE_CONTAINER");
			WnHtmlGenericRootElement captionContainer = WnGuiBuilder.getElementReference(
														largeTemplate, "WN_CAPTION_CONTAINER");
			whCaption.add(captionContainer);
			whCaption.add(valueContainer);
			stateNode = whCaption;
		}
		return stateNode;
	}


}
