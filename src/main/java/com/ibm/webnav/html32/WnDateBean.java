/*
 * Renders a date-time data element as HTML. createWithSeperateCaption casts the element and works
 * out a display value. It then fills the WN_VALUE slot of a cloned data-type template with one of
 * these: a closed-enumeration list, an open-enumeration field, a plain text field with a format
 * hint, a date widget, or read-only text. Finally it finishes the template and wraps it in a state
 * node. When a caption element is passed in, the template's caption and value containers are moved
 * into that caption, and the caption is returned instead. createDateString builds the
 * parenthesized range or format hint shown beside the text field.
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

public class WnDateBean extends WnHtml32Helper {

    //////////////////////////////////////////////////////////////////////
    // Constants                                                        //
    //////////////////////////////////////////////////////////////////////
    static final int DEFAULT_MAXLENGTH = 120;
    /**
     * Visible width of the text field; DEFAULT_MAXLENGTH caps how many characters can be typed
     * into it.
     */
    static final int DEFAULT_DATE_LENGTH = 10;

    //////////////////////////////////////////////////////////////////////
    // Methods                                                          //
    //////////////////////////////////////////////////////////////////////

    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    } // end getCopyright

    /**
     * Passing a null caption means the enclosing state node is returned, never a caption.
     */
    public WnWebElement create(CmDataElement iElement, WnWebHelper iParent) {
        return createWithSeperateCaption(iElement, iParent, null);
    }

    /**
     * Takes the element, its parent web helper, and an optional caption that will receive the
     * rendered caption and value containers.
     */
    public WnWebElement createWithSeperateCaption(CmDataElement iElement, WnWebHelper iParent, WnWebElement caption) {

        CmDateTimeElement theElement = null;
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, iElement.getUser(), "\tWnDateBean.create");
        }
        WnWebElement theResult = null;
        WnUser user = (WnUser) iElement.getUser();

        // If the element is not a date-time element, a stub element built from its tag name and
        // name is returned, so the caller still gets a non-null element.
        try {
            theElement = (CmDateTimeElement) iElement;
        } catch (Exception UnexpectedType) {
            theResult = null;
            if (UtTrace.isWarningTraceEnabled()) {
                WnDebug.wnLog(4, iElement.getUser(), "\tWnDateBean.create  could not cast tag "
                        + ((CmElement) iElement).getType()
                        + " to "
                        + this.getClass()
                );
            }
            return new WnHtmlStubElement(
                    iParent,
                    iElement,
                    ((CmElement) iElement).getTagName(),
                    ((CmElement) iElement).getName()
            );
        }

        // Elements that are not shown render as an empty element, unless their parent element is
        // of type 19, in which case rendering goes on.
        if (false == ((CmDataItemElement) theElement).isShown() && !((CmElement) theElement).getParentElement().isOfType(19)) {
            return new WnHtmlEmptyElement();
        }

        boolean useTextfield = true;

        // The context info is stored on the element as its user object before indenting, and its
        // hidden-cell flag is checked only after setIndent has run.
        WnContextInfo mcInfo = getInfo(theElement);
        ((CmDataElement) theElement).setUserObject(mcInfo);
        setIndent(theElement, mcInfo);

        if (mcInfo.isThisAHiddenCell) {
            return new WnHtmlEmptyElement();
        }

        // A null value becomes a non-breaking space when the element cannot be edited, so
        // read-only output still shows a blank. When it can be edited, a null value becomes an
        // empty string, so the input starts empty.
        String theIndirectValue = renderDate(theElement);
        String theDisplayvalue = null;
        if ((null == theIndirectValue) && (((CmDataItemElement) theElement).isReadOnly() || !((CmDataItemElement) theElement).isEnabled())) {
            theDisplayvalue = "&nbsp;";
        } else if (null == theIndirectValue) {
            theDisplayvalue = "";
        } else {
            theDisplayvalue = theIndirectValue;
        }

        // build the template
        WnDataTypeGuiBuilder tb = (WnDataTypeGuiBuilder) WnDataTypeGuiBuilder.createBuilder((WnUser) iElement.getUser());
        // Each call works on its own cloned template tree. MetaTag is the part of that tree the
        // widget is placed into, and the whole template is enclosed later.
        WnHtmlGenericRootElement template = tb.getCloneTree();
        WnHtmlGenericRootElement MetaTag = WnWebUtils.getDataTypeTempleteTag(tb, template, theElement);
        WnMetaCollectionElement Data = new WnMetaCollectionElement(iParent, theElement);
        WnMetaLabelContainer labelContainer = null;

        // Sync the value if the enumeration is closed.
        boolean MutableData = false;
        // A closed enumeration with a null or empty value is synced before the widget is built, so
        // the list can show the synced value.
        if (isClosedEnum(theElement)) {
            if (null == ((CmDataItemElement) theElement).getValue()) {
                syncEnumValue(theElement);
            } else if (((CmDataItemElement) theElement).getValue().equals("")) { // try syncing anyway.
                syncEnumValue(theElement);
            }

        }

        // if enabled and not readonly then is mutable
        if (!((CmDataItemElement) theElement).isReadOnly() && ((CmDataItemElement) theElement).isEnabled()) {
            // Only enabled, non-read-only elements get an editable widget; every other element
            // falls through to the read-only branch.
            MutableData = true;
        }

        // The next if..then..else structure finds out what widget should be created.
        if (isClosedEnum(theElement) && MutableData == true) {
            // Build a drop down list box of enum values.
            labelContainer = writeClosedEnumeration(Data, iParent, theElement);
            //Handle the legend indicator
            WnHtmlLegend.legendHelp(theElement, Data, iParent);
            WnGuiBuilder.replaceElement(MetaTag, "WN_VALUE", Data);
        } else if (isOpenEnum(theElement) && MutableData == true) { // show a fill in the blank control
            // The open enumeration gets the computed display value as its starting text.
            labelContainer = writeOpenEnumeration(Data, iParent, theElement, theDisplayvalue);
            WnGuiBuilder.replaceElement(MetaTag, "WN_VALUE", Data);
        } else if (!((CmDataItemElement) theElement).isReadOnly() && ((CmDataItemElement) theElement).isEnabled()) { // All other editable data.

            // A CONTROL-TYPE style of TEXTFIELD, in any letter case, selects a plain text input
            // with a format hint. Any other value, or none, selects the date widget.
            String widgetHint = ((CmDataElement) theElement).getStyleProperty("CONTROL-TYPE");
            if (widgetHint != null && widgetHint.equalsIgnoreCase("TEXTFIELD") == true) {
                String toBeDisplayed;
                // For an invalid element, the invalid value kept in the context info is shown if
                // there is one; otherwise the normal display value is used.
                if (((CmDataItemElement) theElement).isValid()) {
                    toBeDisplayed = theDisplayvalue;
                } else if (mcInfo.invalidDataValue != null) {
                    toBeDisplayed = mcInfo.invalidDataValue;
                } else {
                    toBeDisplayed = theDisplayvalue;
                }

                WnHtmlTextInputElement MetaText = new WnHtmlTextInputElement(
                        iParent,
                        theElement,
                        DEFAULT_DATE_LENGTH,
                        DEFAULT_MAXLENGTH,
                        WnWebUtils.deNull(toBeDisplayed));
                labelContainer = MetaText;

                MetaText.setTooltip(enumTip(theElement));
                Data.add(MetaText);
                // The hint is padded with three non-breaking spaces on each side. For example,
                // with only an earliest date E it reads "(E...)".
                String formatAsString = createDateString(theElement);

                String format = "&nbsp;&nbsp;&nbsp;" + formatAsString + "&nbsp;&nbsp;&nbsp;";
                WnHtmlFontElement MetaFont = new WnHtmlFontElement(iParent, theElement, format);

                WnHtmlLabelElement labelElement = new WnHtmlLabelElement(iParent, theElement);
                labelElement.add(MetaFont);

                Data.add(labelElement);
                // The label is registered on the text field so the template finishing step can
                // link the caption to it.
                labelContainer.addLabel(labelElement);
            } else {
                WnMetaDate dateWidget = new WnMetaDate(user, iParent, theElement);
                // The date widget's first child is cast to a label container and used as the label
                // target.
                labelContainer = (WnMetaLabelContainer) dateWidget.getChildAt(0);
                Data.add(dateWidget);
            }

            //Handle the legend indicator
            WnHtmlLegend.legendHelp(theElement, Data, iParent);
            WnGuiBuilder.replaceElement(MetaTag, "WN_VALUE", Data);
        } else { // This is the readOnly case.
            // Read-only text uses the element's hint text as its tooltip instead of the
            // enumeration tip used by the text field.
            WnHtmlFontElement MetaText = new WnHtmlFontElement(iParent, theElement, theDisplayvalue);
            MetaText.setTooltip(((CmDataElement) theElement).getHintText());
            WnHtmlLegend.legendHelp(theElement, MetaText, iParent);
            WnGuiBuilder.replaceElement(MetaTag, "WN_VALUE", MetaText);
        }

        // make a copy of the meta template for the specific data of this instance
        WnWebUtils.finishingDataTypeTemplete(tb, MetaTag, theElement, iParent, ((CmDataItemElement) theElement).isSelected(), false, labelContainer);

        // The whole template is wrapped with the selection state, and then its row, top and left
        // data-type slots are cleared.
        WnWebElement stateNode = WnWebUtils.enclose(template, theElement, iParent, ((CmDataItemElement) theElement).isSelected());
        WnGuiBuilder.clearElement(template, "WN_ROW_DATATYPE");
        WnGuiBuilder.clearElement(template, "WN_TOP_DATATYPE");
        WnGuiBuilder.clearElement(template, "WN_LEFT_DATATYPE");



        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, iElement.getUser(), "\tWnDateBean..create is returning a null stateNode.");
        }
        // The element's HTML target is set to the state node before any caption handling, so it
        // stays the state node even when the caption is returned.
        WnWebUtils.setHtmlTarget(theElement, (WnHtmlElement) stateNode);

        // A separate caption was given: move the caption and value into it
        if (caption != null) {
            // The three indent containers are cleared. Then the caption and value containers are
            // moved under the given caption.
            WnGuiBuilder.clearElement(MetaTag, "WN_INDENT_CAP_CONTAINER");
            WnGuiBuilder.clearElement(MetaTag, "WN_INDENT_ERR_CONTAINER");
            WnGuiBuilder.clearElement(MetaTag, "WN_INDENT_VAL_CONTAINER");
            WnHtmlGenericRootElement valueCaption = WnGuiBuilder.getElementReference(MetaTag, "WN_VALUE_CONTAINER");
            caption.add(WnGuiBuilder.getElementReference(MetaTag, "WN_CAPTION_CONTAINER"));
            caption.add(valueCaption);
            return caption;
        }

        // return any other elements.
        return stateNode;
    }

    /**
     * Builds a bracketed hint from the earliest and latest bounds, each formatted in the user's
     * style. With both bounds set it gives "(E-L)". With only the earliest it gives "(E...)", and
     * with only the latest "(...L)". With neither bound, a formatted sample date is shown through
     * a localized message.
     */
    public String createDateString(CmDateTimeElement myParent) {
        String theResult = "";
        String userString;
        String earlyDate = myParent.getEarliest();
        String lastDate = myParent.getLatest();
        CmUser iUser = ((CmDataElement) myParent).getUser();

        theResult = theResult + "(";
        if ((earlyDate == null) && (lastDate == null)) {
            // With no bounds, a fixed sample date is formatted in the element's style to show the
            // expected pattern. The message receives the string with its opening bracket; the
            // closing bracket is added later at the common exit.
            userString = formatDateString("2001-12-31", iUser, getFormatStyle(myParent));

            theResult = theResult + userString;
            String returnString = iUser.getFormattedString(
                    "com.ibm.webnav.html32.WnHtml32MRI",
                    "038",
                    new String[]{theResult});
            theResult = returnString;
        } else {
            if (earlyDate != null) {
                userString = formatDateString(earlyDate, iUser, getFormatStyle(myParent));
                theResult = theResult + userString;
            }
            // The dash appears only when both bounds exist. Any single bound gets "...", which
            // marks the open side of the range.
            if ((lastDate != null) && (earlyDate != null)) {
                theResult = theResult + "-";
            } else {
                theResult = theResult + "...";
            }
            if (lastDate != null) {
                userString = formatDateString(lastDate, iUser, getFormatStyle(myParent));
                theResult = theResult + userString;
            }
        }

        theResult = theResult + ")";

        return theResult;
    }
} // end WnDateBean
