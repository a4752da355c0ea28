/*
 * Builds the HTML rendering of a date-time data element as a time field. It casts the source,
 * returns an empty element for hidden items, works out the display string, then fills the WN_VALUE
 * slot of a data type template with a closed enumeration, an open enumeration, a text input with a
 * range hint, a time widget or read-only text, depending on enumeration kind and writability. The
 * finished tree is enclosed into a state node registered as the source's HTML target, or, with a
 * separate caption, its caption and value containers are moved into the caller's element.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

public class WnTimeBean extends WnHtml32Helper {

	static private String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	/**
	 * Passed as the two size arguments of the text input built for a TEXTFIELD control type.
	 */
	static final int DEFAULT_TIME_LENGTH = 10;
	static final int DEFAULT_MAXLENGTH = 120;


	/**
	 * With no separate-caption element the whole enclosed state node is returned.
	 */
	public WnWebElement create(CmDataElement sourceElement, WnWebHelper bean) {

		return createWithSeperateCaption(sourceElement, bean, null);

	}


	public WnWebElement createWithSeperateCaption(CmDataElement sourceElement, WnWebHelper bean, WnWebElement wweFirstElement ) {

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, sourceElement.getUser(), "\tWnTimeBean::create");

		  CmDateTimeElement source = null;
		  WnUser user = (WnUser) sourceElement.getUser();

			try {
				  // A source that is not a CmDateTimeElement throws ClassCastException here and is
				  // rendered as a stub built from its tag name and name.
				  source = (CmDateTimeElement) sourceElement;
			} catch (Exception e) {
			  if (UtTrace.isWarningTraceEnabled())
						WnDebug.wnLog(4, sourceElement.getUser(), "\tWnTimeBean.create could not cast tag "+((CmElement)sourceElement).getType()+" to "+this.getClass());
				WnHtmlStubElement stub = new WnHtmlStubElement(bean, sourceElement, ((CmElement)sourceElement).getTagName(), ((CmElement)sourceElement).getName());
			return stub;
			}


			// Hidden elements render as empty unless their parent is a section (type 19).

			if ((false == ((CmDataItemElement)source).isShown()) &&
					(!(((CmElement)source).getParentElement().isOfType(19)))){
		return new WnHtmlEmptyElement();
			}

		WnContextInfo wnContextInfo = getInfo(source);

		// The context info is stored on the source before setIndent and before the hidden-cell
		// check, so even an element rendered empty carries it.
		source.setUserObject(wnContextInfo);
		setIndent(source, wnContextInfo);

			if (wnContextInfo.isThisAHiddenCell) {
		WnHtmlEmptyElement wheeEmpty = new WnHtmlEmptyElement();
		return wheeEmpty;
			}

		WnHtmlFontElement value = null;

			String strValue;

			strValue = renderTime((CmDateTimeElement)source);

			// A missing value becomes a non-breaking space when the element will show as read-only
			// text, and an empty string otherwise, so editable inputs start blank.
			if ((strValue == null) && (((CmDataItemElement)source).isReadOnly() || !(((CmDataItemElement)source).isEnabled()))) {
				strValue = "&nbsp;";
			} else if (strValue == null) {
				strValue = "";
			}

		WnDataTypeGuiBuilder dataTypeBuilder = (WnDataTypeGuiBuilder) WnDataTypeGuiBuilder.createBuilder((WnUser)sourceElement.getUser());
		// wrFinalResult is a fresh clone of the builder's template tree; wrGUIRoot is the data
		// type template inside it whose placeholders each branch below fills.
		WnHtmlGenericRootElement wrFinalResult = dataTypeBuilder.getCloneTree();
		WnHtmlGenericRootElement wrGUIRoot = WnWebUtils.getDataTypeTempleteTag(dataTypeBuilder, wrFinalResult, source);
		boolean scroll = false;
		WnMetaCollectionElement tempList = new WnMetaCollectionElement(bean, source);
		WnMetaLabelContainer ratio = null;

		// if the source is closed enum and it has no value, sync the enum value.
		if (isClosedEnum(source)) {
		   // Null and empty values both trigger the sync; any other value is kept as it is.
		   if (null == ((CmDataItemElement)source).getValue()) {
				syncEnumValue(source);
		   } else {
			   if (((CmDataItemElement)source).getValue().equals("")) {
					   syncEnumValue(source);
			   }
		   }
		}

		// true if the element is editable.
		boolean writable = ((false == ((CmDataItemElement)source).isReadOnly()) &&
				((CmDataItemElement)source).isEnabled());

		// It's an enumeration element.
		if (isClosedEnum(source) && writable) {

			// Branches run in order: closed enumeration, open enumeration, plain editable, then
			// read-only. Writable means not read-only and enabled. Each writable branch sets ratio
			// to the label container that finishingDataTypeTemplete receives.
			ratio = writeClosedEnumeration(tempList, bean, (CmDateTimeElement)source );

			// Legend help support.
			WnHtmlLegend.legendHelp(source, tempList, bean);


			WnGuiBuilder.replaceElement(wrGUIRoot, "WN_VALUE" ,tempList);
				WnWebUtils.finishingDataTypeTemplete(dataTypeBuilder, wrGUIRoot, source, bean, ((CmDataItemElement)source).isSelected(), scroll, ratio);


		} else
		// It's an open enumeration element.
		if (isOpenEnum(source) && writable) {

			// Unlike the closed case, the open enumeration also receives strValue, the rendered
			// current time.
			ratio = writeOpenEnumeration(tempList, bean, (CmDateTimeElement)source, strValue);


			WnGuiBuilder.replaceElement(wrGUIRoot, "WN_VALUE" ,tempList);
				WnWebUtils.finishingDataTypeTemplete(dataTypeBuilder, wrGUIRoot, source, bean, ((CmDataItemElement)source).isSelected(), scroll, ratio);

		} else
		// It's a normal, editable element.
		if (writable) {

			// The control type is compared ignoring case, so TEXTFIELD or textfield gives a plain
			// text input; any other or missing value gives the WnMetaTime widget.
			String sTemp = ((CmDataElement)source).getStyleProperty("CONTROL-TYPE");
			if (null != sTemp && sTemp.equalsIgnoreCase("TEXTFIELD")) {

				//change to deal with bad entries...

				if (!((CmDataItemElement)source).isValid()) {

					// For an invalid value, the stored invalid entry, when present, replaces the
					// rendered time in the input.
					if (wnContextInfo.invalidDataValue != null) strValue = wnContextInfo.invalidDataValue;

				}

				WnHtmlTextInputElement tmpText;
				tmpText = new WnHtmlTextInputElement(bean, source, DEFAULT_TIME_LENGTH, DEFAULT_MAXLENGTH, WnWebUtils.deNull(strValue));
				ratio = tmpText;
				tmpText.setTooltip(enumTip(source));

				tempList.add(tmpText);

				//add help text...
				String format = createTimeString(source);
				// The range hint, for example (E-L), is padded with three non-breaking spaces on
				// each side, then wrapped in a label added both to the list and to the input's
				// label container.
				String creTemp = "&nbsp;&nbsp;&nbsp;" + format + "&nbsp;&nbsp;&nbsp;";

				WnHtmlFontElement stuff = new WnHtmlFontElement(bean, source, creTemp);

				WnHtmlLabelElement tmpLabel = new WnHtmlLabelElement(bean, source);
				tmpLabel.add(stuff);
				tempList.add(tmpLabel);
				ratio.addLabel(tmpLabel);

			} else {
				WnMetaTime tmpTime = new WnMetaTime(user, bean, source);
				// The widget's first child is taken as its label container; the cast needs that
				// child to be a WnMetaLabelContainer.
				ratio = (WnMetaLabelContainer)tmpTime.getChildAt(0);
				tempList.add(tmpTime);
			}

			// Legend help support.
			WnHtmlLegend.legendHelp(source, tempList, bean);


			WnGuiBuilder.replaceElement(wrGUIRoot, "WN_VALUE" ,tempList);
				WnWebUtils.finishingDataTypeTemplete(dataTypeBuilder, wrGUIRoot, source, bean, ((CmDataItemElement)source).isSelected(), scroll, ratio);

			} else {

				// Read-only or disabled elements show the plain string with the hint text as
				// tooltip; ratio stays null on this path.
				value = new WnHtmlFontElement(bean, source, strValue);
				value.setTooltip(((CmDataElement)source).getHintText());

				// Legend help support.
				WnHtmlLegend.legendHelp(source, value, bean);

				WnGuiBuilder.replaceElement(wrGUIRoot, "WN_VALUE" ,value);
				WnWebUtils.finishingDataTypeTemplete(dataTypeBuilder, wrGUIRoot, source, bean, ((CmDataItemElement)source).isSelected(), scroll, ratio);

			}

		// Graft data type gui into stateNode.
		WnWebElement stateNode = WnWebUtils.enclose(wrFinalResult, source, bean, ((CmDataItemElement)source).isSelected());

		// The row, top and left data type placeholders are cleared only after enclose has used the
		// tree.
		WnGuiBuilder.clearElement(wrFinalResult, "WN_ROW_DATATYPE");
		WnGuiBuilder.clearElement(wrFinalResult, "WN_TOP_DATATYPE");
		WnGuiBuilder.clearElement(wrFinalResult, "WN_LEFT_DATATYPE");

			// If stateNode is null log a warning.
			if (UtTrace.isWarningTraceEnabled() && ((null == stateNode )||(null == ((stateNode)))))
			WnDebug.wnLog(4, ((CmDataElement)source).getUser(), "\tWnTimeBean.create is returning a null stateNode.");


		// Register the html target.
		WnWebUtils.setHtmlTarget(source, (WnHtmlElement)stateNode);
		// If the caption is separate, move the caption and value containers into the supplied element and return it.
		if (wweFirstElement != null) {
				// Indent containers are cleared first, then the caption and value containers are
				// appended to wweFirstElement in that order; the state node, though registered as
				// target, is not returned.
				WnGuiBuilder.clearElement(wrGUIRoot, "WN_INDENT_CAP_CONTAINER");
				WnGuiBuilder.clearElement(wrGUIRoot, "WN_INDENT_ERR_CONTAINER");
				WnGuiBuilder.clearElement(wrGUIRoot, "WN_INDENT_VAL_CONTAINER");

				//grab the value
				WnHtmlGenericRootElement x = WnGuiBuilder.getElementReference(wrGUIRoot, "WN_VALUE_CONTAINER");
				wweFirstElement.add(WnGuiBuilder.getElementReference(wrGUIRoot, "WN_CAPTION_CONTAINER"));
				wweFirstElement.add(x);
			return wweFirstElement;
		}

		return stateNode;

	}

	/**
	 *  Builds a hint string showing the allowed time range from the earliest and latest values.
	 */
	public String createTimeString(CmDateTimeElement cdte) {

    String sTemp = "";
	  String sReturn = "";

	  String sEarliest = cdte.getEarliest();
	  String sLatest   = cdte.getLatest();
	  CmUser user = ((CmDataElement)cdte).getUser();

    sReturn = sReturn + '(';
		// Both bounds null gives the sample time 12:30:00 formatted for the user inside message
		// 038. With only an earliest bound E the result is (E...), with only a latest bound L it
		// is (...L), and with both it is (E-L).
		if (sEarliest == null && sLatest == null) {
			// The opening parenthesis is passed inside the formatted sample.
			sTemp = sReturn + this.formatTimeString("12:30:00", user, this.getFormatStyle(cdte));
			// The message result replaces sReturn, and the closing parenthesis is still appended
			// below.
			sReturn = user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "038", new String[] { sTemp });
		} else {
			if (sEarliest != null) {
				sReturn = sReturn + this.formatTimeString(sEarliest, user, this.getFormatStyle(cdte));
			}
			if (sLatest != null && sEarliest != null) {
				sReturn = sReturn + "-";
			} else {
				sReturn = sReturn + "...";
			}
			if (sLatest != null) {
				sReturn = sReturn + this.formatTimeString(sLatest, user, this.getFormatStyle(cdte));
			}
		}
		sReturn = sReturn + ')';
		return sReturn;
	}

}
