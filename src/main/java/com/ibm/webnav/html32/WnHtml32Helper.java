package com.ibm.webnav.html32;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.aui.shared.CmWhenElement;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDataElementContext;
import com.ibm.webnav.ui.WnDataSynchHandler;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebStubElement;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public abstract class WnHtml32Helper extends
		 WnWebHelper implements
		WnDefines,
		WnMriKeys
{
	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	private static final boolean TRACE_THIS = false;
	private static final String ORIENTATION_ATTRIBUTE 		= "ORIENTATION";
	private static final String ORIENTATION_VALUE_HORIZONTAL = "HORIZONTAL";
	public static final String FORMAT_KEY = "FORMAT";

	/** Creates a WnWebElement with a separate caption; not supported here, a stub element is returned.
	 */
	public WnWebElement createWithSeperateCaption(CmDataElement dataNode, WnWebHelper parentHelper, WnWebElement parent)
	{
		// not handled in Html32
		return (new WnWebStubElement(null, dataNode, "Error. createWithSeperateCaption not implemented"));
	}

	/** Creates the WnWebElement for the data node.
	 */
	public abstract WnWebElement create(CmDataElement dataNode, WnWebHelper parentHelper);


	/** Updates the data node based upon the webNode and its contents. Return true if ok
	 */
	public boolean update(WnWebRenderer renderer, CmDataElement dataNode,
							WnWebElement webNode, String contents)
							throws CmException
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != dataNode) ? dataNode.getUser() : null,
				"WnHtml32Helper:update " +
				((CmElement) dataNode).getTagName()+"."+((CmElement) dataNode).getName()+
				" <- '"+contents+"'");
		boolean goodValue = true;
		try {
			String txt= contents;
			String value = txt;

			getInfo(dataNode).webEl = webNode;
			if (dataNode instanceof CmDataItemElement) {
				CmDataItemElement die = (CmDataItemElement) dataNode;

				CmUser user = renderer.getUser();
				if (null == user) user = IDrDefines.wnStaticUser;

				// determine the locale
				Locale locale = ((UserContext) user).getLocale();

				// translate the input from the user format to the canonical internal format
				try {

					if (((CmElement) dataNode).isOfType(27)) { // Date
							value = CmUser.unFormatDate(txt, locale, this.getFormatStyle(dataNode));
							goodValue = checkDateTime((CmDateTimeElement) dataNode, value, txt);
					}
					else if (((CmElement) dataNode).isOfType(28)) { // Time
							value = CmUser.unFormatTime(txt, locale, this.getFormatStyle(dataNode));
							goodValue = checkDateTime((CmDateTimeElement) dataNode, value, txt);
					}
					else if (((CmElement) dataNode).isOfType(26)) {
						// the number is parsed using the user's locale
						 value = unformatNumber(txt, locale); 
						 goodValue = checkNumber((CmNumberElement) dataNode, value, txt);
					}
					else if (((CmElement) dataNode).isOfType(25)) {
						goodValue = checkString((CmStringElement) dataNode, txt);
					}
				}
				catch (ParseException npe){
					if (UtTrace.isWarningTraceEnabled())
						WnDebug.wnLog(4, (null != dataNode) ? dataNode.getUser() : null,
							"WnHtml32Helper.update nonNav ",npe);
					getInfo(dataNode).invalidDataValue = txt;
					String msgId = "009";
					if (((CmElement) dataNode).isOfType(26))
						msgId = "016";
					else if (((CmElement) dataNode).isOfType(27)
						|| ((CmElement) dataNode).isOfType(28))
						msgId = "015";
					String errorMsg = user.getString("com.ibm.webnav.html32.WnHtml32MRI", msgId) +  txt;
					dataNode.setErrorMessage(errorMsg);
					goodValue = false;
				}
				catch (Exception ex){
					throw new CmException(ex);
				}

				String oldVal = WnWebUtils.deNull(die.getValue());
				String newVal = WnWebUtils.deNull(value);
				txt = WnWebUtils.deNull(txt);

				/* Check for data dependent errors */
				if (!goodValue) { 
					getInfo(dataNode).invalidDataValue = txt;
					if (WnDataElementContext.getDataElementContext(die).isDescOfChoice()) {
						renderer.registerDataSynchHandler(new MandatoryInvalidHandler(die, webNode));
						return true;
					} else {
						setDataItemError(die, webNode);
						//this short-ciruit is for the case where the data item is already in error and
						// the new value is still the old value ...
						if (!(oldVal.equals(newVal)))
						{
							return true;
						}
					}
				}
				if (((CmElement) dataNode).isOfType(29)) {
					if (((WnHtmlElement) webNode).getClassType() == 291)
						newVal = "new"; /* it will cause the equality check to be false. */
				}
				// Check for Mandatory errors
				if (die.isMandatory() && (newVal.trim()).equals("")) { /*Value is blank invalidate */
					getInfo(dataNode).invalidDataValue = txt;
					dataNode.setErrorMessage(user.getString("com.ibm.webnav.ui.WnUiMRI", "005"));
					if (WnDataElementContext.getDataElementContext(die).isDescOfChoice()) {
						renderer.registerDataSynchHandler(new MandatoryInvalidHandler(die, webNode));
						return true;
					} else {
						setDataItemError(die, webNode);
						// this short-ciruit is for the case where the data item is already in error and
						// the new value is still the old value ...
						if (!(oldVal.equals(newVal))) {
							return true;
						}
					}
				}
				// seems the data is not dirty therefore no need to notify.
				// This happens if someone modifies the text field and type the same value
				// does not cause the syching of the valid flag Hence the set valid to ture
				// if the string that caused the error is the same as the one that
				// currently being modified
				if (oldVal.equals(newVal)) {
					if (!(die.isValid()) && goodValue) {// case when the fisrt wrong data and second correct data have the same string
						String errVal = getInfo(dataNode).invalidDataValue;
						if (errVal != null && !errVal.equals(txt)) {
							die.setValid(true);
							getInfo(dataNode).invalidDataValue = null;
							renderer.addElementToRebuildList(getInfo(dataNode).webEl);
						}
					}
					return true;
				}
				// set Bcbox
				if (((CmElement) dataNode).isOfType(29)) {
					CmBooleanElement checkBox = (CmBooleanElement) dataNode;
					WnMetaHtmlImageElement wnw = (WnMetaHtmlImageElement) webNode;

					if ((null == checkBox.getValue()) || (checkBox.getValue().equals("FALSE"))) {
						((CmDataItemElement) checkBox).setValue("TRUE");
						wnw.setImage("media/WnTrue.gif");
					}
					else {
						((CmDataItemElement) checkBox).setValue("FALSE");
						wnw.setImage("media/WnFalse.gif");
					}
				}
				else
				{ /* Set the value */
					die.setValue(newVal);
					getInfo(dataNode).invalidDataValue = null;
				}
				/* update the renderer with value changed */
				markDirty(die, true);
				renderer.addElementToChangedList(die);

				if (!die.isValid()) {// case when the first wrong data and correct data have the same string
					die.setValid(true);
					renderer.addElementToRebuildList(getInfo(dataNode).webEl);
				}
				if (webNode instanceof WnHtmlSelectElement)
					updateSelect(renderer, dataNode, webNode, contents);
			}
			whenSelected(dataNode); /* this can back off the IBTreeNeedsRebuilt flag if there is a when active */
		}
		catch (Exception ce) {
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, (null != dataNode) ? dataNode.getUser() : null,
					"WnHtml32Helper.update ",ce);
			throw new CmException("Exception in WnHtml32Helper.update "+ce);
		}
		return true;
	}

	public boolean updateSelection(WnWebRenderer renderer, CmDataElement dataNode,
									WnWebElement webNode, String contents)
									throws CmException
	{
		CmDataElement updatedSelection = webNode.getDataElement();
		CmDataElement newSelection = null;
		CmDataElement childDataNode;

		WnHtmlRadiobuttonGroupElement whrge = ((WnHtmlRadiobuttonGroupElement)webNode);
		WnWebElement selected = whrge.getSelectedElement();
		if (null != selected) newSelection = selected.getDataElement();
		if (null == newSelection)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, null, "\tWnHtml32Helper.update  there is no data element");
			throw new CmException("WnHtml32Helper.update  there is no data element");
		}

		if (!(newSelection instanceof CmSelectable))
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, (null != newSelection) ? newSelection.getUser() : null,
					"\tWnHtml32Helper.update  data element is not instance of CmSelectable " +
					((CmElement) newSelection).getTagName()+"."+((CmElement) newSelection).getName());
			return (false);
		}

		try{
			if (!((CmSelectable) newSelection).isSelected()) {
				setSel(newSelection, true);
				markDirty(updatedSelection, true);
				if (dataNode.getRenderer() != null)
					((WnWebRenderer) dataNode.getRenderer()).addElementToChangedList(dataNode);
			}
		}
		catch(Exception ce)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4,
					(null != newSelection) ? newSelection.getUser() : null,
					"WnHtml32Helper.updateState - setSel failed");
			return false;
		}
		if (UtTrace.isDiagnosticTraceEnabled())
		{
		}
		CmElement[] children = ((CmElement) updatedSelection).getChildElements();
		for (int i=0; i<children.length; i++)
		{
			childDataNode = (CmDataElement) children[i];
			if (childDataNode.isOfType(10))
			{
				whenSelected((CmWhenElement) childDataNode);
			}
		}
		return true;
	}
	/** Updates the data node based upon the webNode and its contents. Return true if ok
	 */
	public boolean updateCheckbox(WnWebRenderer renderer, CmDataElement dataNode,
								WnWebElement webNode, String contents)
								throws CmException
	{
		 WnHtmlCheckboxGroupElement whcge = (WnHtmlCheckboxGroupElement) webNode;

		for (Enumeration e = whcge.getCheckBoxes() ; e.hasMoreElements() ;)
		{
			WnHtmlCheckboxElement checkbox = (WnHtmlCheckboxElement)(e.nextElement());
			if (! checkbox.isVisible()){ /* ignore inactive check boxes */
				continue;
			}
			boolean elSelected = checkbox.isChecked();
			CmDataElement el = checkbox.getDataElement();
			if (null == el)
			{
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4, null,
						"WnHtml32Helper.update??? - null data Element for the follwoing checkbox" + webNode);
				throw new CmException("WnHtml32Helper.update??? - null data Element for the following check box" + webNode);
			}
			if (((CmElement) el).isOfType(29)) /* set Bcbox */
			{
				CmBooleanElement checkBox = (CmBooleanElement) el;
				String oldValue = checkBox.getValue();
				if (oldValue == null) oldValue = "";
				if (elSelected) /* the check box for this item was chosen */
				{
					((CmDataItemElement) checkBox).setValue("TRUE");
				}
				else
				{
					((CmDataItemElement) checkBox).setValue("FALSE");
				}
				if ((oldValue).compareToIgnoreCase(checkBox.getValue()) != 0)
				{
					markDirty(checkBox, true);
					if (((CmDataElement) checkBox).getRenderer() != null)
						renderer.addElementToChangedList(checkBox);
				}
			}
			// check for CmSelectable children
			if (el instanceof CmSelectable)
			{
				if (((CmSelectable) el).isSelected() != elSelected)
				{
					((CmSelectable) el).setSelected(elSelected);
					markDirty(whcge.getDataElement(), true);
					if(whcge.getDataElement().getRenderer() != null)
						((WnWebRenderer) whcge.getDataElement().getRenderer()).addElementToChangedList(whcge.getDataElement());
					whenSelected(el); /* if there is a "when" that is having an effect */
				}
			}
			else
			{
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4, null,
						"WnHtml32Helper.update??? - the following data Element "+el+" "+
						el.getCaptionText()+" being updated is not CmSelectable for the follwoing checkbox" + checkbox);
				return false;
			}
		}
		return true;
	}
	/** Updates the data node based upon the webNode and its contents. Return true if ok
	 */
	public boolean updateSelect(WnWebRenderer renderer, CmDataElement enumDataNode,
								WnWebElement  webNode,  String contents)
								throws CmException
	{
		CmDataElement newSelection = null, childDataNode;

		newSelection = ((WnHtmlSelectElement) webNode).getSelectedElement().getDataElement();
		if (null == newSelection)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, null, "\tWnHtml32Helper.update  there is no data element");
			return false;
		}

		if (!(newSelection instanceof CmSelectable) && !(newSelection instanceof CmActionElement))
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, (null != newSelection) ? newSelection.getUser() : null,
					"\tWnHtml32Helper.updateState  data element is not instance of CmSelectable "+
					((CmElement) newSelection).getTagName()+"."+((CmElement) newSelection).getName());
			return (false);
		}

		try{
			if (isEnumDataType(enumDataNode)
				&& ((CmElement) newSelection).isOfType(35))
				setSel(newSelection, true);
			// check for a selectable whose parent is of type 16 and call
			// setSel to ensure the selection behaviour works correctly

			if ((newSelection instanceof CmSelectable)
				&& ((CmElement) newSelection).getParentElement().isOfType(16)
				&& !((CmSelectable) newSelection).isSelected())
			{
				setSel(newSelection, true);
				markDirty(enumDataNode, true);
				if(enumDataNode.getRenderer() != null)
					((WnWebRenderer) enumDataNode.getRenderer()).addElementToChangedList(enumDataNode);
			}
			// check for CmSelectable children
			if (enumDataNode != null)
			{
				CmElement[] children = ((CmElement) enumDataNode).getChildElements();
				for (int i=0; i<children.length; i++)
				{
					childDataNode = (CmDataElement) children[i];
					whenSelected(childDataNode);
				}
			}
		}
		catch(Exception ce)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4,
					(null != newSelection) ? newSelection.getUser() : null,
					"WnHtml32Helper.updateState - setSel failed");
			return false;
		}
		return true;
	}


	/** Marks the data item invalid and schedules its web element for rebuild.
	 */
	private void setDataItemError(CmDataItemElement die, WnWebElement webNode) throws CmException
	{
		die.setValid(false);
		 WnWebUtils.setJumpSpot(die,(WnHtmlElement) webNode);
		((WnWebRenderer) ((CmDataElement) die).getRenderer()).addElementToRebuildList(webNode);
	}

	private boolean checkString(CmStringElement element, String cnew) {
		if (cnew == null || (cnew.trim()).equals("")) {
			return true;
		}
		CmUser user = ((CmDataElement) element).getUser();
		if (null == user) user = IDrDefines.wnStaticUser;

		int len = cnew.length();
		int min = element.getMinLength();
		int max = element.getMaxLength();

		if (max < 0) {
			// max length not defined
			max = Integer.MAX_VALUE;
		}

		/* check length */
		if ((len >= min) && (len <= max)) {
			// number of characters is acceptable
			return true;
		}

		((CmDataElement) element).setErrorMessage(
			user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "030",
				new String[]{cnew, String.valueOf(min), String.valueOf(max)}));
		return false;
	}

	private boolean checkDateTime(CmDateTimeElement element, String cnew, String beforevalue) {
		if (beforevalue == null || (beforevalue.trim()).equals("")) {
			return true;
		}
		CmUser user = ((CmDataElement) element).getUser();
		if (null == user) user = IDrDefines.wnStaticUser;

		String earliest = element.getEarliest();
		String latest = element.getLatest();

		/* check range */
		if (((earliest != null) && (cnew.compareTo(earliest) < 0)) ||
			((latest != null) && (cnew.compareTo(latest) > 0))) {
			if (earliest == null) {
				earliest = "...";
			}

			if (latest == null) {
				latest = "...";
			}

			if (((CmDataItemElement) element).isOfType(27)) {
				earliest = formatDateString(earliest, user, this.getFormatStyle(element));
				latest = formatDateString(latest, user, this.getFormatStyle(element));
			}
			else if (((CmDataItemElement) element).isOfType(28)) {
				earliest = formatTimeString(earliest, user, this.getFormatStyle(element));
				latest = formatTimeString(latest, user, this.getFormatStyle(element));
			}
			((CmDataElement) element).setErrorMessage(
				user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "029",
					new String[]{beforevalue, earliest, latest}));
			return false;
		}
		return true;
	}

	private boolean checkNumber(CmNumberElement element, String cnew, String beforevalue) {
		if ((cnew == null) || (cnew.trim()).equals("")) {
			return true;
		}
		double value = 0;
		CmUser user = ((CmDataElement) element).getUser();
		if (null == user) user = IDrDefines.wnStaticUser;

		NumberFormat nf = NumberFormat.getNumberInstance(((UserContext) user).getLocale());
		try {
			value = Double.parseDouble(cnew);
		}
		catch (Exception nfe) {
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, user, "WnHtml32Helper.checkNumber ", nfe);
			((CmDataElement) element).setErrorMessage(
				user.getString("com.ibm.webnav.html32.WnHtml32MRI", "016")
				+ beforevalue);
			return false;
		}

		double min = element.getMin();
		double max = element.getMax();
		/* check range */
		if (((min != Double.NEGATIVE_INFINITY) && (value < min)) ||
			((max != Double.POSITIVE_INFINITY) && (value > max))) {
			try {
				((CmDataElement) element).setErrorMessage(
					user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "026",
						new String[]{beforevalue, nf.format(min), nf.format(max)}));
			}
			catch (Throwable pfe) {
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4, user, "WnHtml32Helper.checkNumber ", pfe);
			}
			return false;
		}

		/* check increment */
		double inc = element.getIncrement();

		if ((inc > 0) && (value != 0)) {
			// base is min if defined else max if defined else zero
			double base = 0;

			if (min != Double.NEGATIVE_INFINITY) {
				// min specified
				base = min;
			}
			else if (max != Double.POSITIVE_INFINITY) {
				// max specified
				base = max;
			}
			// now should get remainder if in the block size.
			if (!WnUtilities.isIncrementMultiple(value, base, inc)) {
				// input value not at right increment
				((CmDataElement) element).setErrorMessage(
					user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "027",
						new String[]{beforevalue, nf.format(inc)}));
				return false;
			}
		}
		// check precision
		String prec = element.getPrecision();
		if (prec != null) {
			// should not contain a decimal point
			int i = prec.indexOf(".");

			if (i != -1) {
				// put error on log
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4, ((CmDataElement) element).getUser(),
						"\tWnHtml32Helper.checkNumber the precision "+prec+" is not the correct format.");
			}
		}
		if (prec != null && prec.indexOf(".") == -1) {	// correct format
			int pre = 0;
			if (prec.trim().equals(""))
				return true;
			try {
				pre = new Integer(prec).intValue();
			}
			catch (Exception enfe) {
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4, ((CmDataElement) element).getUser(),
						"\tWnHtml32Helper.checkNumber the precision "+prec+" is not the correct format.");
				return true;/* this is an informational , soft error */
			}
			int i = cnew.indexOf('.');
			String decpart = "";
			if (i >= 0 && i < (cnew.length() - 1)) {
				decpart = cnew.substring(i + 1);
			}
			if (decpart.length() > pre) {
				String p = "";
				try {
					p = nf.format(new Integer(prec));
				}
				catch (Exception ppe) {
					p = prec;/* soft  */
				}
				((CmDataElement) element).setErrorMessage(
					user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "028",
						new String[]{beforevalue, p}));
				return false;
			}
		}
		return true;
	}
	/*
	 *  reurn value indicates if the next dirty field can be "marked" dirty ie true
	 */
	private boolean fireDataEvents(WnWebRenderer renderer, CmDataItemElement dataNode, String contents) throws CmException
	{
		if (!WnDataElementContext.isElementActive(dataNode))
			return true;
		String val = dataNode.getValue();
		RendererDataEvent rme;
		WnContextInfo ctxI;

		ctxI = getInfo(dataNode);

		if (ctxI.dirty &&
			dataNode.isNotifyComplete() &&
			((null != dataNode.getBinding() || (null != dataNode.getFormatBinding()))))
			{
			try
			{
				rme = new RendererDataEvent(renderer, dataNode, dataNode.getBinding(), val);
				renderer.fireValueChangedEvent(rme);
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2, dataNode.getUser(),
						"WnHtml32Helper::update fired valueChanged " +
						((CmElement) dataNode).getTagName()+"."+((CmElement) dataNode).getName());
				renderer.fireDataCompletedEvent(rme);
			}
			catch (DataException de) {
				if (UtTrace.isErrorTraceEnabled())
					WnDebug.wnLog(8, dataNode.getUser(),
					"WnHtml32Helper.fireDataEvents noted exception while fireValueChangedEvent "+ de, de);
				dataNode.setErrorMessage(de.toString());
				dataNode.setValid(false);
				WnWebUtils.setJumpSpot(dataNode,(WnHtmlElement) ctxI.webEl);
				renderer.addElementToRebuildList(ctxI.webEl);
				return false; /* we have an event pending and it resulted in an error */
			}
		}
		ctxI.dirty = false;
		return true;
	}

	/*
	 *  reurn value indicates if the next dirty field can be "marked" dirty ie true
	 */
	public boolean fireEvents(WnWebRenderer renderer, CmDataElement dataNode, String contents)
	throws CmException
	{
		boolean resp = true;

		if (!WnDataElementContext.isElementActive(dataNode))
			return true;
		try {
			WnContextInfo ctxInfo = getInfo(dataNode);
			CmDataItemElement die = null;
			if (((CmElement) dataNode).isOfType(200)) {
				die = (CmDataItemElement) dataNode;
			}
			if (null != die) {
				resp = fireDataEvents(renderer, die, contents);
			}
			ctxInfo.dirty = false;
		}
		catch (Exception e) {
			throw new CmException(e);
		}
		return resp;
	}
	/**
	 *  utility to work out the ContextInfo object of a data node
	 */
	protected WnContextInfo getInfo(CmDataElement dataNode)
	{
		Object rObj;
		WnContextInfo rn;

		rn = null;
		if (null == dataNode)
		{
			try
			{
				if (UtTrace.isWarningTraceEnabled())
					throw new CmException("WnHtml32Helper.getInfo detected a null data node");
			}
			catch (CmException ce)
			{
				WnDebug.wnLog(4, null, "", ce);
			}
			return rn;
		}

		rObj = dataNode.getUserObject();
		if (null == rObj)
		{
			rn = new WnContextInfo();
			dataNode.setUserObject(rn);
		}
		else if (rObj instanceof WnContextInfo)
			rn = (WnContextInfo) rObj;
		else
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, dataNode.getUser(),
				"WHtml32Helper:getInfo - the ContextInfo node was already in use: "+rObj);
		}

		return (rn);
	}

	public void markDirty(CmDataElement dataNode, boolean dirty)
	{
		WnContextInfo ctxInfo = getInfo(dataNode);
		if (null != ctxInfo)
		{
			ctxInfo.dirty = dirty;
		}
		else if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, dataNode.getUser(),
				"WHtml32Helper:markDirty - the ContextInfo for the data element "+dataNode+" "+
				dataNode.getCaptionText()+" was null thus could not mark it dirty");

	}

	/**
	 * set the selected state of a data element.
	 * Under single selection the selected siblings are deselected first.
	 */
	public void setSel(CmDataElement el, boolean selFlag)throws CmException
	{
		if (el instanceof CmSelectable)
		{

			CmDataElement prt = (CmDataElement) ((CmElement) el).getParentElement();
			if(!( null != prt))
			{
				throw new CmException("WnHtml32Helper.setSel - "+
					"The parent for the following node "+el+" was null thus could not finish setSel()");
			}
			boolean doSing = false;
			String selPol = prt.getAttribute(15);
			if(! (null != selPol ))
			{
				selPol = "";
			}
			if (selPol.equals(CmListElement.selectionPolicyStrings[0] ))
			{
				doSing = true;
			}
			else if (isOpenEnum((CmDataElement) ((CmElement) el).getParentElement() ) ||
					   isClosedEnum((CmDataElement) ((CmElement) el).getParentElement() ) )
			{
				/* process implied selection policy for enums */
				if(((CmElement) el).isOfType(35))
				{
					doSing = true;
				}
			}
			if (doSing)
			{
				CmElement[] childDataNodes = ((CmElement)prt).getChildElements();
				for (int j = 0; j < childDataNodes.length; j++)
				{
					if (childDataNodes[j] instanceof CmSelectable)
					{
						if (((CmSelectable) childDataNodes[j]).isSelected())
						{
							((CmSelectable) childDataNodes[j]).setSelected(false);
							whenSelected((CmDataElement)childDataNodes[j]);
						}
					}
				}
			}
			else
			{
				if (UtTrace.isWarningTraceEnabled())
				{
					WnDebug.wnLog(4, (null != el) ? el.getUser() : null,
						"WnHtml32Helper.setSel() parent not enum or does not have selection policy");
				}
			}
			((CmSelectable) el).setSelected(selFlag);	// set the selection state in the model.
			whenSelected(el); /* this can back off the IBTreeNeedsRebuilt flag if there is a when active */
		}
		else
		{
			if (UtTrace.isWarningTraceEnabled()) {
				WnDebug.wnLog(4, (null != el) ? el.getUser() : null,
				"WnHtml32Helper.setSel() suprise non selectable ");
			}
		}
	}

	/*
	 * This method is used to decide which form of a SplitPane is appropriate
	 */
	public static boolean isHorizontalSplitPane(CmDataElement el){
		CmElement [] flower;
		boolean split = false;
	
		if (((CmElement) el).isOfType(15)) {
			split = (((CmGroupElement) el).getStyle() == 1);
			int or = ((CmGroupElement) el).getOrientation();
			if(0 == or)
			{
				return (false);
			}
		}
		flower = ((CmElement) el).getChildElements();
		int cnt = 0;
		for (int i = 0; i < flower.length && cnt < 2; i++) {
			if (isCore(flower[i])) {/* exclude non interesting node eg branches */
				if ((flower[i] instanceof CmShowable) && (((CmShowable) flower[i]).isShown())) {
					cnt++;
				}
			}
		}
		if (2 <= cnt) {
			/* split panes have at least two elements */
		}
		else {
			split = false; /* downgraded 'horizontal' split into a one'er */
		}
		return split;
	}
	/*
	 * This method is used to decide which form of a SplitPane is appropriate
	 */
	public static boolean isVerticalSplitPane(CmDataElement el) {
		CmElement [] flower;
		boolean split = false;

		if (((CmElement) el).isOfType(15)) {
			int or = ((CmGroupElement) el).getOrientation();
			if(0 == or ) {
				split = (((CmGroupElement) el).getStyle() == 1);
			}
			else {
				return split;// false
			}
		}

		flower = ((CmElement) el).getChildElements();
		int cnt = 0;
		for (int i = 0; i < flower.length && cnt < 2; i++) {
			if (isCore(flower[i])) {/* exclude non interesting node eg branches */
				if ((flower[i] instanceof CmShowable) && (((CmShowable) flower[i]).isShown())) {
					cnt++;
				}
			}
		}
		if (2 <= cnt) {
			/* split panes have at least two elements */
		}
		else {
			split = false; /* downgraded 'vertical' split into a one'er */
		}
		return split;
	}
	/** return true if the group has the wanted style
	 */
	public static boolean isOfStyle(CmDataElement el, int wanted)
	{
		boolean ret = false;
		if (((CmElement) el).isOfType(14))
		{
			int style = ((CmDataGroupElement) el).getStyle();
			ret =  (style == wanted);
		}
		else if (((CmElement) el).isOfType(15))
		{
			int style = ((CmGroupElement) el).getStyle();
			ret =  (style == wanted);
		}
		return ret;
	}
	protected static CmElement[] flipContextMenu(CmElement elements[])
	{
		// pushes any context menu into the first position in the array
		int last;
		CmDataElement tmp;

		last = (elements.length -1);
		if((elements.length > 0) && elements[last].isOfType(22))
		{
			tmp = (CmDataElement) elements[last];
			for (int i=last; i > 0; i--)
				elements[i] = elements[i-1];
			elements[0] = tmp;
		}
		return elements;
	}

	/**
	* determines if the node is sematically in the node tree and worthy of display etc..
	*/
	protected static boolean isCore(CmElement el)
	{
		return (!el.isOfType(0) && 
				!el.isOfType(1) && 
				!el.isOfType(2) && 
				!el.isOfType(9) && 
				!el.isOfType(22) && 
				!el.isOfType(10));
	}

	/**
	* returns true if this is a real node in the tree. null returns from recurse data is filtered. can duel as a parameter check
	*/
	protected static boolean isReal(CmDataElement dataNode, WnWebElement retVal)
	{
		if (null == retVal)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, dataNode.getUser(),
					"\tWnHtml32Helper.isReal  Null returned from recurseData for "
					+((CmElement) dataNode).getTagName()+"."+((CmElement) dataNode).getName() );
			return false;
		}
		else if (retVal instanceof WnHtmlEmptyElement)
		{
			return false;
		}
		return true;
	}
	/*
	 * Adds an indent, a blank spacer image, to correctly
	 * format a component at the appropriate depth.
	 */
	protected void addIndent(WnHtmlElement el, WnContextInfo info)
	{
		if (info.indent > 0)
		{
			WnMetaHtmlImageElement wnw = new WnMetaHtmlImageElement( (WnUser) el.getDataElement().getUser(), el.getHelper(),
											el.getDataElement());
			wnw.setSubmitAction(false);
			wnw.setImage("WnBlank.gif");
			wnw.setBase("media");
			wnw.setHeight("1");
			wnw.setWidth(""+info.indent * 16);
			wnw.setAlign("left");
			wnw.setUseGrid(false);
			wnw.setTooltip("");
			el.add(wnw);
		}
	}
	/*
	 * returns an indent, a blank spacer image, to correctly
	 * format a component at the appropriate depth.
	 */
	protected WnHtmlElement getIndent(CmDataElement el, WnContextInfo info)
	{
		if (info.indent > 0)
		{
			WnMetaHtmlImageElement wnw = new WnMetaHtmlImageElement( (WnUser) el.getUser(), this, el);
			wnw.setSubmitAction(false);
			wnw.setImage("WnBlank.gif");
			wnw.setBase("media");
			wnw.setHeight("16");
			wnw.setWidth(""+info.indent * 16);
			wnw.setAlign("left");
			wnw.setUseGrid(false);
			wnw.setTooltip("");
			return (wnw);
		}
		return (null);
	}
	/*
	 * Compute the depth of a component in the tree.
	 */
	protected void setIndent(CmDataElement el, WnContextInfo info)
	{
		int ptyp, typ = ((CmElement) el).getType();
		CmDataElement parEl = (CmDataElement) ((CmElement) el).getParentElement();
		ptyp = ((CmElement) parEl).getType();
		int  i = getInfo(parEl).indent;
		if (14 == ptyp)
		{
			info.indent=0;
		}
		else if (15 == ptyp)
		{
			CmGroupElement gp = (CmGroupElement) parEl;
			if (-1 != ((CmDataElement) parEl).getIntStyleProperty("ROWS",-1))
			{
				info.indent = 0;
			}
			else if (15 != typ)
			{
				if (isOfStyle(gp, 0) &&
						(int) 0 == getInfo(parEl).captionFormat)
				{
					if (isHorFlower( parEl))
					{
						WnDataElementContext dCont = WnDataElementContext.getDataElementContext(gp);
						if (el == dCont.getFirstVisibleChild() )
						{
							if (null == gp.getCaptionText())
							{
								info.indent = i;
							}
							else
							{
								info.indent = i+1;
							}
						}
						else
						{
							info.indent = 0;
						}
					}
					else
					{
						if (null == gp.getCaptionText())
						{
							info.indent = i;
						}
						else
						{
							info.indent = i+1;
						}
					}
				}
				else
				{
					info.indent = 0;
				}
			}
			else if (15 == typ)
			{
				if (isHorFlower( parEl) )
				{
					WnDataElementContext dCont = WnDataElementContext.getDataElementContext(gp);
					if (el == dCont.getFirstVisibleChild() )
					{
						if (null == parEl.getCaptionText())
						{
							info.indent = i;
						}
						else
						{
							info.indent = i+1;
						}
					}
					else
					{
						info.indent = 0;
					}
				}
				if ((int) 1 == (int) info.captionFormat)
				{
					info.indent = 0;
				}
				if ((int) 1 == (int) getInfo(parEl).captionFormat)
				{
					info.indent = 0;
				}
				if ((int) 0 == (int) getInfo(parEl).captionFormat)
				{
					if (null == parEl.getCaptionText())
					{
						info.indent = i;
					}
					else
					{
						info.indent = i+1;
					}
				}
			}
		}
		else if (16 == ptyp)
		{
			info.indent=0;
		}
		else if (17 == ptyp)
		{
			info.indent=0;
		}
		else if (20 == ptyp)
		{
			info.indent=i;
		}
		else if (21 == ptyp)
		{
			info.indent=i+1;
		}

		return ;
	}


	public static void whenSelected(CmDataElement selectedDataNode)
	{
		CmDataElement childDataNode;
		CmWhenElement when;
		boolean selFlag = false;

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, (null != selectedDataNode) ? selectedDataNode.getUser() : null,
				"WnHtml32Helper:whenSelected " +
				((null != selectedDataNode)
					? ((CmElement) selectedDataNode).getTagName()+"."+((CmElement) selectedDataNode).getName()
					: "null"));

		if (null == selectedDataNode)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null,
					"WnHtml32Helper:whenSelected the node element is null");
			return;
		}

		CmElement[] children = ((CmElement) selectedDataNode).getChildElements();

		for (int i=0; i<children.length; i++)
		{
			childDataNode = (CmDataElement) children[i];
			if (childDataNode.isOfType(10))
			{
				when = (CmWhenElement) childDataNode;
				selFlag  =false;

				if (((CmElement) selectedDataNode).isOfType(29)) {/* set Bcbox */
					CmBooleanElement checkBox = (CmBooleanElement) selectedDataNode;
					String val = checkBox.getValue();
					if (null != val) {
						if (val.equals("TRUE")) {
							selFlag = true;
						}
					}
				}
				if (((CmSelectable) selectedDataNode).isSelected())
					selFlag = true;

				if (selFlag == when.getCondition())
				{
					if (UtTrace.isDiagnosticTraceEnabled())
						WnDebug.wnLog(2, (null != when) ? when.getUser() : null,
							"WnHtml32Helper:whenSelected going to set the bTreeNeedsRebuilt true" +
							when.getTagName()+"."+when.getName());
					((WnWebRenderer) ((CmDataElement) when.getParentElement()).getRenderer()).getStateManager().setBTreeNeedsRebuilt(true);
				}
				else
				{
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2, (null != when) ? when.getUser() : null,
						"WnHtml32Helper:whenSelected not going to do anything" +
						when.getTagName()+"."+when.getName());
				}
			}
		}
	}

	/*
	 * returns true if the node wants to deploy the child flow horizontally
	 */
	public boolean isHorFlower(CmDataElement dataElement) {
		/*
		 * We have 2 concepts to consider in Horizontal/Vertical The first is
		 * direction a node flows The second is the flow direction of its
		 * children
		 */
		boolean ans = false;

		if (null == ((CmElement) dataElement).getName()) {
			ans = false; /* nameless node: default to vertical */
		}
		else {
			String prop = dataElement.getStyleProperty(ORIENTATION_ATTRIBUTE);
			if (null != prop) {
				if (prop.equals(ORIENTATION_VALUE_HORIZONTAL)) {
					ans = true;
				}
				else {
					ans = false;
				}
			}
		}
		return ans;
	}

	/**
	 * returns true if the node is to be presented horizontally.
	 */
	public boolean isHorFlowee(CmDataElement dataElement) {
		WnContextInfo info = getInfo(dataElement);
		/*
		 * We have 2 concepts to consider in Horizontal/Vertical The first is
		 * direction a node flows The second is the flow direction of its
		 * children
		 */
		info.knowFlow = true;
		info.across = false;

		if (null == ((CmElement) dataElement).getParentElement()) {
			info.across = false;/* toplevel */
		}
		else if (null == ((CmElement) dataElement).getParentElement().getName()) {
			info.across = false; /* nameless parent: default to vertical */
		}
		else {
			String prop = ((CmDataElement) ((CmElement) dataElement).getParentElement()).getStyleProperty(ORIENTATION_ATTRIBUTE);
			if (null != prop) {
				if (prop.equals(ORIENTATION_VALUE_HORIZONTAL)) {
					info.across = true;
				}
				else {
					info.across = false;
				}
			}
		}
		return info.across;
	}

	/**
	 * determines if the dataType is of enumeration ie has the enumeration attribute
	 */
	protected boolean isEnum(CmDataElement tmp)
	{
		int i = 0;
		return ((isEnumDataType(tmp) && (null != tmp.getAttribute("ENUMERATION") ) )	?  true : false);
	}
	/**
	 * determines if the open Enum. ie has an enumeration attribute of OPEN.
	 * Does not work on binding atribs etc
	 */
	public boolean isOpenEnum(CmDataElement tmp)
	{
		if (false == isEnumDataType(tmp))
			return false;

		boolean retVal = false;
		String atrib = tmp.getAttribute("ENUMERATION");
		
		if(((null != atrib) && atrib.equals("OPEN" )))
		{
			retVal = true;
		}
		return retVal;
	}

	/**
	 * determines if the closed Enum. ie has an enumeration attribute of CLOSED.
	 * Does not work on binding atribs etc
	 */
	protected boolean isClosedEnum(CmDataElement tmp)
	{
		if (false == isEnumDataType(tmp))
			return false;

		boolean retVal = false;
		String atrib = tmp.getAttribute("ENUMERATION");
		
		if(((null != atrib) && atrib.equals("CLOSED" )))
		{
			retVal = true;
		}
		return retVal;
	}
	/**
	 * determines if the Enum is a dynamic enum. ie closed, has a binding attribute
	 * and no static valid values
	 */
	protected boolean isDynamicEnum(CmDataElement tmp)
	{
		String bnd;
		boolean retVal = false;

		retVal = isClosedEnum(tmp);
		if( retVal )
		{
			bnd = tmp.getAttribute("BINDING");
			retVal =  ( null != bnd );
		}
		if(retVal)
		{	/* may be an enum but with static valid values */
			Vector lg =((CmDataElement)tmp).getLogicalChildren();			
			for( int i = 0; ( i < lg.size()) && retVal; i++)
			{
				if (((CmDataElement) lg.elementAt(i)).getTagName().equals("VALID-VALUE"))
				{
					retVal = false; // static valid values present
				}
			}
		}

		return retVal;
	}

	/**
	 * determines if the data type can carry an enumeration
	 */
	public final static boolean isEnumDataType(CmDataElement dataElement) {
		return ((CmElement) dataElement).isOfType(25)
				|| ((CmElement)dataElement).isOfType(26)
				|| ((CmElement) dataElement).isOfType(27)
				|| ((CmElement)dataElement).isOfType(28);
	}

	private boolean hasWhenEnum(CmEnumerationElement em){
		CmValidValueElement vv[] = em.getValidValues();
		boolean ret = false;
		if(null != vv)
		{
			for(int i = 0; i < vv.length;i++)
			{
				ret |= hasWhenSelected(vv[i]);
			}
		}
		return ret;
	}
	/**
	 * creates an enumeration generator and returns a descendent of WnWebElement
	 */
	protected WnHtmlSelectElement writeEnumBox(WnWebHelper parentHelper,CmDataElement dataElement){
		WnHtmlSelectElement ordinary = new WnHtmlSelectElement(parentHelper,dataElement,1,false);
		boolean useList = false;
		boolean hasSelected = false;
		WnHtmlOptionElement option;
		CmValidValueElement vv[];

		String txt;
		ordinary.setMulti(false);
		if (null != (dataElement.getStyleProperty("CONTROL-TYPE")) &&
			dataElement.getStyleProperty("CONTROL-TYPE").equalsIgnoreCase("LIST") )		{
			useList = true; // the default is combo - ie size of 1
			if(null != (dataElement.getStyleProperty("OPTIMUM-SIZE")))
			{
				ordinary.setSize(new Integer(dataElement.getStyleProperty("OPTIMUM-SIZE")).intValue());
			}
			else
			{
				ordinary.setSize(5);// a sensible default
			}
		}
		//else we will put the datatype in size 1 becomes combo box
		vv = ((CmEnumerationElement) (Object) dataElement).getValidValues();
		if( null != vv){
			for(int i = 0; i < vv.length;i++){
				txt = null;
				if (((CmElement) dataElement).isOfType(27))
				{
					txt = renderDate(vv[i]);
				}
				else if (((CmElement) dataElement).isOfType(28))
				{
					txt = renderTime(vv[i]);
				}
				else if(((CmElement) dataElement).isOfType(26)){
					txt = renderNumber(vv[i]);
				}
				else
				{
					txt = vv[i].getValue();
				}
				String name = ((CmElement) vv[i]).getName();
				option = new WnHtmlOptionElement(parentHelper,vv[i], name,txt,vv[i].isSelected());
				if (name == null)
					option.setValue(((CmElement) vv[i]).getName());
				ordinary.add(option);
				if(vv[i].isSelected())
				{
					hasSelected = true;
					// would want this on the list always.
					ordinary.setSelectedElement(option);
				}
			}
		}
		if(hasSelected == false && null != vv && 0 < vv.length)
		{
			if (!useList) // a list with nothing selected is legal
			{
			// just pick the first one This is to help dynamic enum's be consistent
			vv[0].setSelected(true);
			ordinary.setSelectedElement((WnHtmlOptionElement) ordinary.getChildAt(0));
			}
		}
		txt = WnWebUtils.deNull(dataElement.getHintText());
		ordinary.setTooltip(txt);
		return ordinary;
	}

	protected WnMetaLabelContainer writeOpenEnumeration(WnMetaCollectionElement parentColl,WnWebHelper parentHelper,CmDataElement dataElement, String txt){
		/* open enumeration          open enumeration          open enumeration          */
		if (isOpenEnum(dataElement) && ((CmElement) dataElement).isOfType(200)) {
			CmDataItemElement die = (CmDataItemElement) dataElement;
			int len = -1;
			WnMetaOpenEnum wmoe;
			WnMetaHtmlImageElement wnw;

			if (die.isOfType(25)) {
				len = ((CmStringElement) die).getMaxLength();
			}
			wmoe = new WnMetaOpenEnum(parentHelper,dataElement);
			wmoe.setListField(writeEnumBox(parentHelper,dataElement));
			wmoe.add(wmoe.getListField());
			wmoe.addUseBelowOption();
			wmoe.add(new WnHtmlTextElement(parentHelper,dataElement,"<br />"));
			if (die.isMandatory() || (!die.isValid())){
				wnw = new WnMetaHtmlImageElement( (WnUser) dataElement.getUser(), this, dataElement);
				wnw.setSubmitAction(false);
				wnw.setImage("WnBlank.gif");
				wnw.setBase("media");
				wnw.setHeight("1");
				wnw.setWidth("1");
				wnw.setAlign("left");
				wnw.setUseGrid(false);
				wnw.setTooltip("");
				wmoe.add(wnw);
			}

			txt = die.getValue();
			if(txt == null){
				txt = "";
				// force a selection on the list or an invalid state.
				syncEnumValue(die); // value is a property of the data node while the element has a view of it
			}else{
				WnWebElement selected = wmoe.getListField().getSelectedElement();
				if(selected != null){
					CmElement vv = selected.getDataElement();
					if( (null != vv) && (vv.isOfType(35))&&
						txt.equals(((CmValidValueElement) vv).getValue()))
					{
						txt = "";
					}
				}
			}
			if(txt.length() != 0){
				wmoe.setUseBelowOptionSelected(true);
				if (die.isOfType(27)) {
					txt = (renderDate(die));
				}
				if (die.isOfType(28)) {
					txt = (renderTime(die));
				}
				if(die.isOfType(26)){
					txt = renderNumber(die);
				}
			}
			switch(((CmElement) dataElement).getType()){
			case 27:
				WnMetaDate wnm = new  WnMetaDate( (WnUser) dataElement.getUser(), parentHelper,dataElement);
				wmoe.setEntryField(wnm);
				break;
			
			case 28:
				WnMetaTime wnt = new WnMetaTime( (WnUser) dataElement.getUser(), parentHelper,dataElement);
				wmoe.setEntryField(wnt);
				break;
			default:
				wmoe.setEntryField(new WnHtmlTextInputElement( parentHelper,dataElement,20,len,txt));// may want to to error this is value not in listbox.
				((WnHtmlTextInputElement) wmoe.getEntryField()).setTooltip(dataElement.getHintText());
			}
			wmoe.add(wmoe.getEntryField());
			parentColl.add(wmoe);
			WnHtmlLegend.legendHelp(dataElement, parentColl, parentHelper);
			return wmoe.getListField();
		}
		return null;
	}
	protected WnMetaLabelContainer writeClosedEnumeration(WnMetaCollectionElement parentElement,WnWebHelper parentHelper,CmDataElement dataElement)
	{
		/* closed enumeration          closed enumeration          closed enumeration          */
		WnHtmlSelectElement list;

		list = writeEnumBox(parentHelper,dataElement);
		parentElement.add(list);
		if (hasWhenEnum((CmEnumerationElement) (Object) dataElement)) {
			parentElement.add(new WnHtmlGoButton((WnUser) dataElement.getUser(),parentHelper,dataElement));
		}
		WnHtmlLegend.legendHelp(dataElement, parentElement, parentHelper);
		return list;
	}
	public  String enumTip(CmDataElement dataElement){
		String tt;
		tt = WnWebUtils.deNull(dataElement.getHintText());
		if( isOpenEnum(dataElement)){
			CmValidValueElement vv[];
			String addMe = "";
			vv = ((CmEnumerationElement) (Object) dataElement).getValidValues();
			for( int i = 0; i < vv.length; i++){
				addMe += (( i > 0 ) ?  ", " : "") + vv[i].getValue();
			}
			tt += (addMe);
		}
		return (tt);
	}
	/**
	 * returns the string associated with the
	 * enum valid value.
	 */
	protected String renderDate(CmDataElement cn) {
		String val = null;
		if (((CmElement) cn).isOfType(27)) {
			val = WnWebUtils.deNull(((CmDataItemElement) cn).getValue());
		}
		else if (((CmElement) cn).isOfType(35)) {
			val = WnWebUtils.deNull(((CmValidValueElement) cn).getValue());
		}
		CmUser user = cn.getUser();
		if (((CmElement) cn).isOfType(27)) {
			return (formatDateString(val, user, getFormatStyle( cn)   )  );
		}
		else {
			return (formatDateString(val, user, getFormatStyle( (CmDataElement) ((CmElement) cn).getParentElement())));
		}
	}
	public String formatDateString(String date, CmUser user, int fmt) {
		String retVal = null;

		try
		{
			Locale loc = null;
			if(null == user)
			{
				loc = null;
			}
			else
			{
				loc = ((UserContext)user).getLocale();
			}
			retVal =CmUser.formatDate(date, loc,fmt);
		}catch (Exception  e) {
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, user,
				"WnHtml32Helper.formatDateString: could not format the date "
					+ date,e);
			retVal = date;
		}
		return (retVal);
	}

	/**
	 * returns the string associated with the
	 * enum valid value.
	 */
	protected String renderTime(CmDataElement cn)
	{
		String val = null;

		if (((CmElement) cn).isOfType(28))
		{
			val = WnWebUtils.deNull(((CmDataItemElement) cn).getValue());
		}
		else if (((CmElement) cn).isOfType(35))
		{
			val = WnWebUtils.deNull(((CmValidValueElement) cn).getValue());
		}
		CmUser user = cn.getUser();
		if (((CmElement) cn).isOfType(28))
		{
			return (formatTimeString(val, user, getFormatStyle( cn)));
		}
		else
		{
			return (formatTimeString(val, user, getFormatStyle((CmDataElement) ((CmElement) cn).getParentElement())));
		}
	}
	/**
	 * returns the string associated with the
	 * enum valid value.
	 */
	protected String renderNumber(CmDataElement cn){
		String val = null;
		if (((CmElement) cn).isOfType(26)){
			val = WnWebUtils.deNull(((CmDataItemElement) cn).getValue());
		}else if (((CmElement) cn).isOfType(35)){
			val = WnWebUtils.deNull(((CmValidValueElement) cn).getValue());
		}
		return formatNum(val,((UserContext)cn.getUser()).getLocale());
	}
	public String formatTimeString(String tim, CmUser user, int fmt) {
		String retVal = null;
		try {
			Locale loc = null;
			if(null == user)
			{
				loc = null;
			}
			else
			{
				loc = ((UserContext)user).getLocale();
			}
			retVal =CmUser.formatTime(tim, loc, fmt);
		}catch (Exception  e) {
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, user,
				"WnHtml32Helper.formatTimeString: could not format the time for "
					+ tim,e);
			retVal = tim;
		}
		return retVal;
	}

	private boolean hasWhenSelected(CmDataElement dataNode){
		boolean retVal = false;

		CmElement[] children = ((CmElement) dataNode).getChildElements();

		if(null == children )
		{
			return false;
		}

		for (int i=0; i<children.length; i++) {
			if (children[i].isOfType(10)) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * defers marking a mandatory or invalid data item in error when it lies
	 * under a choice, until the data synchronization handlers run.
	 */
	public class MandatoryInvalidHandler implements WnDataSynchHandler {
		private CmDataItemElement die = null;
		private WnWebElement webNode = null;
		public MandatoryInvalidHandler(CmDataItemElement die1, WnWebElement el){
			die = die1;
			webNode = el;
		}
		public boolean handle(WnWebRenderer renderer) throws CmException {
			boolean retVal = true;

			if (WnDataElementContext.isElementActive(die)) {
				setDataItemError(die, webNode);
				retVal = true;
			}
			renderer.unRegisterDataSynchHandler(this); // safe time to remove obj from the list
			return retVal;
		}
		public void destroy() { // helper method to release references
			die = null;
			webNode = null;
		}
	}
	/**
	 * utility to scan the wn flower for the first occurance of a class type
	 */
	public static final WnHtmlElement findElement(WnHtmlElement root, int clsT){
		Vector children;
		WnHtmlElement tmp, ret = null;
		if( null == root){
			return null;
		}
		children = root.getChildrenVector();
		if(null == children){
			return null;
		}
		// now scan my impl and my children.
		int len  = children.size();
		for( int i = 0; i < len; i++)
		{
			tmp =(WnHtmlElement) children.elementAt(i);
			if(tmp.getClassType() == clsT) // first occurence
			{
				ret = tmp;
				break;
			}
			else {
				ret = findElement(tmp, clsT);
				if( null != ret)
				{
					break;
				}
			}
		}
		return ret;
	}
	/*
	*  Sets the value of an enumerated data item from its selected valid value,
	*  selecting the first valid value if none is selected.
	*/
	public void syncEnumValue(CmDataItemElement cn){

		if(false == isClosedEnum(cn) && false == isOpenEnum(cn) )
		{
			return; /* not enumerated value */
		}
		CmValidValueElement vvs[] = ((CmEnumerationElement) (Object) cn).getValidValues();
		CmValidValueElement vv;

		if( (null == vvs) || (0 == vvs.length))
		{
			return; /* no valid values */
		}
		vv = null;
		for( int i = 0; i < vvs.length; i++)
		{
			if( vvs[i].isSelected())
			{
				vv = vvs[i];
				break;
			}
		}
		if( (null == vv))
		{
			vv = vvs[0];
			vvs[0].setSelected(true);
		}
		cn.setValue(vv.getValue());
		return ;
	}
	/**
	* just returns the style name  need for our custom mapping needs.
	* Place default here, as its part of the skin ..
	*/
	public int getFormatStyle(CmDataElement dEl){
		String val;
		val = null;
		if( dEl instanceof CmDateTimeElement){
			val = ((CmDateTimeElement)dEl).getStyleProperty(FORMAT_KEY);
			if( null == val){
				return  DateFormat.MEDIUM;
			}
			if( val.equalsIgnoreCase("full")){		
				return DateFormat.FULL;
			}
			if( val.equalsIgnoreCase("long")){		
				return DateFormat.LONG;
			}
			if( val.equalsIgnoreCase("short")){		
				return DateFormat.SHORT;
			}
			return  DateFormat.MEDIUM;
		}
		return DateFormat.MEDIUM;
}

	/**
	* unformats a localized number into its canonical string form
	*/
	private String unformatNumber(String str, Locale loc) throws ParseException{
		NumberFormat fmt;
		Number num;

		if( null == str){
			return null;	/* mimic the usual behaviour */
		}
		str = str.trim();//ensure not spaces
		if( 0 == str.length()){
			return null;	/* mimic the usual behaviour */
		}
		fmt = NumberFormat.getInstance(loc);
		num = fmt.parse(str); /* caller handles the ParseException */
		str = num.toString();
		return (str);
	}

	/* formats a canonical number string for the locale, without digit grouping
	*/
	private String formatNum(String str, Locale loc)
	{
		NumberFormat formatter;
		String retVal;

		if( null == str){
			return null;	/* mimic the usual behaviour */
		}
		String trimmed = str.trim();//ensure not spaces
		if( 0 == trimmed.length()){
			return null;	
		}
		formatter = NumberFormat.getInstance(loc);
		formatter.setGroupingUsed(false);
		try{
			retVal = formatter.format(new Double(trimmed));
		}catch (Exception e) {
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(4, null,
					"WnHtml32Helper.formatNum coun't format the number "
					+ str,e);
			retVal = str; // return unconverted.
		}
		return (retVal);
	}

	/**
	 * script is a string that is read as a url.
	 * the target is used if not null.
	 */
	public WnWebElement createNotification(String script1,String target)
	{
		WnWebElement  retVal = null;

		WnHtmlJavascriptElement ime = 
			new WnHtmlJavascriptElement(1,script1);
		ime.setWindowName(target);// could be null
		retVal = ime;
		return retVal;
	}

	public boolean isSelectableHtml(WnWebElement el)
	{
		boolean retVal;

		retVal = false;
		if (((WnHtmlElement) el).getClassType()==190)
		{
			retVal = true;
		}
		return (retVal);
	}

	/**
	 * is checkbox group
	 */
	public boolean isCheckBoxGroup(WnWebElement el)
	{
		boolean retVal;

		retVal = false;
		if (((WnHtmlElement) el).getClassType()==50)
		{
			retVal = true;
		}
		return (retVal);
	}
}
