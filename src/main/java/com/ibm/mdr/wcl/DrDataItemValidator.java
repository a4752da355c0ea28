package com.ibm.mdr.wcl;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrDataItemCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.DrValidator;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.AWSingleSelect;
import com.ibm.ps.wcl.core.form.WComboBox;
import com.ibm.ps.wcl.core.form.WSelectionBox;
import com.ibm.ps.wcl.core.form.WTextArea;
import com.ibm.ps.wcl.core.form.WTextEntry;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.DefaultListModel;

/**
 * Common validation for data items; subclasses supply the attribute checks.
 */
public abstract class DrDataItemValidator extends DrValidator {
	/**
	 * Only SHORT_LENGTH is unused here; the validator keeps no state other than errorMessage.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	private static final String CLAS = "DrDataItemValidator";

	private static final boolean DEBUG = false;

	public String errorMessage = null;

	public DrDataItemValidator(CmDataElement e, DrRenderer renderer,
			WComponent component) {
		super(e, renderer, component);

	}

	/**
	 * this checks whether the user entered SOMETHING is valid
	 */
	public boolean validate(TriggerContext context, WComponent component,
			Object o) {
		// always use the WComponent passed in unless it does not equal the one
		// set when creating the DrDataItemValidator
                DrLog.log(7, renderer.getUser(),"DrDataItemValidator.validate " + this  + "  for " + element);
		// A validator called for a different component logs the mismatch and answers valid without
		// touching the element.
		if (component != this.component) {
			DrLog
					.log(
							4,
							renderer.getUser(),
							"DrDataItemValidatorvalidate() the component " + component + " passed in to validate does not match the one " + this.component + " stored in the Validator");
			return true;
		}
		// Inactive elements are never validated.
		if (!DrUtilities.isElementActive(element)) {
			return true;
		}

		boolean success = true;

		CmDataItemElement dataItem = (CmDataItemElement)element;
		DrDataItemCreator drc = null;

		// processedValue is the value after the unFormat methods are acting on
		// the value the user entered
		String processedValue = null;
        //modelValue is the actual model's element's value
		String modelValue = dataItem.getValue();
		DrDescriptor descriptor = DrUtilities.getDescriptor(dataItem);
		drc = (DrDataItemCreator) DrUtilities.getCreator(dataItem);

		// formattedUserEnteredValue is what the user entered before unformat
		// methods are called (ie "1/1/2010"
		String formattedUserEnteredValue = null;

		CmUser u = ((CmDataElement) dataItem)
				.getUser();
		// Elements without a user fall back to the shared static user, so the locale and message
		// strings below still resolve.
		if (u == null) {
			u = IDrDefines.wnStaticUser;
		}
		Locale locale = ((UserContext) u).getLocale();

		// so figure out whatever the user entered no matter what type of
		// component it is
		try {
			// If the entry cannot be read, the exception is queued on the renderer and the value
			// is treated as valid rather than shown as a user error.
			formattedUserEnteredValue = figureUserEnteredValue(o);
		} catch (Exception e) {
                    DrLog.log(8, renderer.getUser(),"DrDataItemValidatorvalidate() had problems determining the type of userValue "+o +" , thus could validate correctly",e);
			renderer.queueListenerException(e);
			return true;
		}

		// figureUserEnteredValue yields null for unhandled component types and for out-of-range
		// combo indexes; validation is skipped then.
		if (formattedUserEnteredValue == null) {
                    DrLog.log(4, renderer.getUser(),"DrDataItemValidatorvalidate() unable to determine the raw user entry for " + component);
			return true;
		}

		// first need to check for parsing problems then attributes
		try {
			// Element types other than 25 to 28 unformat to null, which the mandatory check below
			// treats as blank.
			processedValue = unformatUserValue(locale, formattedUserEnteredValue);
		} catch (ParseException e) {
			// default message 009, with specific ones for numbers and
			// dates/times
			String key = "009";
			if (dataItem.isOfType(26)) {
				key = "016";
			} else if (dataItem.isOfType(27)
					|| dataItem.isOfType(28)) {
				key = "015";
			}
			// The raw text is kept so a rebuilt component can show what the user typed instead of
			// the model value.
			descriptor.invalidDataValue = formattedUserEnteredValue;
			setErrorMessage(u.getString("com.ibm.webnav.html32.WnHtml32MRI", key)+formattedUserEnteredValue);
			success = false;
		}

		// called subclass's implementation of validate
		if (success){
			// Attribute checks run only after parsing succeeded, and get both the raw and the
			// unformatted value.
			success = validateWithAttributes(dataItem,formattedUserEnteredValue,processedValue);
		}

		// now check if it is blank and mandatory
		if (success) {
			if (dataItem.isMandatory()) {
				if (processedValue == null || processedValue.trim().equals("")) {
					descriptor.invalidDataValue = formattedUserEnteredValue;
					setErrorMessage(
						u.getString("com.ibm.webnav.ui.WnUiMRI", "005"));
					success = false;
					// A blank mandatory entry that differs from the model is reported through
					// validationFailed and answered with true, bypassing the general failure path
					// below.
					if (!(modelValue == null ? processedValue == null : modelValue.equals(processedValue))) {
						descriptor.invalidDataValue = formattedUserEnteredValue;
						renderer.validationFailed(dataItem, getErrorMessage());
						return true;
					}
				}
			}
			// the user did not change the value only cared about the validity
			if (modelValue == null ? processedValue == null : modelValue.equals(processedValue)) {
				// and the value was not previously valid, thus rebuild it now
				if (!dataItem.isValid() && success) {
					// could be VALID after not previously entering anything
					// valid thus need additional check
					String prevInvalid = descriptor.invalidDataValue;
					// Invalid state is cleared only when the entry differs from the text rejected
					// last time; resubmitting the same rejected text leaves the element invalid.
					if (prevInvalid != null && !prevInvalid.equals(formattedUserEnteredValue)) {
						dataItem.setValid(true);
						descriptor.invalidDataValue = null;
						renderer.addElementToRebuildList(dataItem);
						success = true;
					}
				}
			} else {
				// the user changed the value thus addElementToRebuildList
				// if the
				// element needs to be rebuild
				//
				// because the processedValue would be modified via unFormat
				// methods
				drc.userEnteredValue = processedValue;

				// A changed value that passed every check drops the stale rejected text; an
				// element that was invalid is marked valid and queued for rebuild.
				descriptor.invalidDataValue = null;
				if (!dataItem.isValid()) {
					dataItem.setValid(true);
					renderer.addElementToRebuildList(dataItem);
					success = true;
				}
			}
		}

		if (!success) {
			// failure thus set invalidatDataValue and allow rebuild of bad data
			descriptor.invalidDataValue = formattedUserEnteredValue;
			renderer.validationFailed(dataItem, getErrorMessage());


			// A failure is still answered with true when the model has a value and the entry
			// differs from it; only a null model value or an unchanged entry returns false.
			if (modelValue != null) {
				if (!modelValue.equals(processedValue)) {
					return true;
				}
			}
		}

		// return the success whichever way it went

		return success;
	}

	/**
	 * 
	 * @param drDI dr data item, should not have to cast since caller would have performed the NULL check prior to calling this method
	 * @param userEnteredValue the representation that the user entered
	 * @param processedValue the value of processedValue unFormatted
	 * @return true if passed validation
	 * 
	 */
	public abstract boolean validateWithAttributes(CmDataItemElement drDI,String userEnteredValue,String processedValue);
	
	/**
	 * figures out whatever the user entered via the component.  This takes
	 * the numeric IDs for a combo box or selection box and makes it into a readable value
	 * @param userValue
	 * @return returns whatever the user entered for the component
	 */
	public String figureUserEnteredValue(Object userValue) {

		// Stays null for component types not handled below and for combo indexes below -1 or past
		// the editable slot.
		String value = null;
		// determine which component and what value the user entered
		if (component.isOfType(WTextEntry.WTEXTENTRY_TYPE)) {
			value = (String) userValue;
		} else
			if (component.isOfType(WTextArea.WTEXTAREA_TYPE)) {
				value = (String) userValue;
		} else
			if (component.isOfType(WSelectionBox.WSELECTIONBOX_TYPE)) {
				String array[] = (String[]) userValue;
				if (array.length > 1) {
						DrLog.log(4, null,"DrDataItemValidator.figureUserEnteredValue: the size of the array is greator than one we might be ignoring other selected values.");
				}
				WSelectionBox wsb = (WSelectionBox) component;
				// Only the first selected index is used. A non-numeric string or an empty array
				// throws here, and validate turns that into a pass.
				int listIdx = new Integer(array[0]);
				if (listIdx == -1) {
					value = "";
				} else {
					DefaultListModel m = (DefaultListModel) wsb.getModel();
					value = (String) m.getElementAt(listIdx);
				}
			} else {
				// for combo boxes
				if (component.isOfType(WComboBox.WCOMBOBOX_TYPE)) {

					WComboBox cb = (WComboBox) component;
					AWSingleSelect ass = (AWSingleSelect) cb;
					DefaultListModel m = (DefaultListModel) ass.getModel();
					int selectedElement = -2;

					// if the user selected the textentry entry then userValue
					// will be
					// a string with "editable" in it otherwise userValue will
					// be an Integer
					if (userValue instanceof String) {
						String uValue = (String) userValue;
						if (uValue.equalsIgnoreCase("editable")) {
							// "editable" maps to one past the last list entry, the slot for
							// typed-in text. With 3 items it becomes index 3 and reads
							// getCurrentTextEntryValue.
							selectedElement = m.size();
						} else {
							selectedElement = new Integer(uValue).intValue();
						}
					} else {
						selectedElement = ((Integer) userValue).intValue();
					}

					if (selectedElement != -1
							&& selectedElement < m.size()) {
						value = (String) m.getElementAt(selectedElement);
					} else
						if (selectedElement != -1
							&& selectedElement == m.size()) {
						// the editable entry the user might have typed in
						value = (String) cb.getCurrentTextEntryValue();
					} else
						if (selectedElement == -1) {
						value = "";
					}
				} else {
						DrLog.log(4, null,"DrDataItemValidator.figureUserEnteredValue: the following component " + component + " may not be valid for data items thus do not know how to handle its validation");
				}
			}
		return value;
	}

	/**
	 * the Unformat methods
	 * @param locale
	 * @param processedValue
	 * @return the unformatted value, or null for an unhandled element type
	 * @throws ParseException
	 */
	public String unformatUserValue(Locale locale, String processedValue)
		throws ParseException {
			String returnValue = null;
		

			// Types 27 and 28 use the user's date and time unformatting with the element's format
			// style. Type 26 is parsed as a locale number, and type 25 passes through unchanged.
			if (((CmElement) element).isOfType(27)) {
				returnValue = CmUser.unFormatDate(processedValue, locale,
						DrUtilities.getFormatStyle(element));
			} else
				if (((CmElement) element).isOfType(28)) {
					returnValue = CmUser.unFormatTime(processedValue, locale,
							DrUtilities.getFormatStyle(element));
				} else
					if (((CmElement) element).isOfType(26)) {
						returnValue = unformatNumber(processedValue, locale);
					} else
						if (((CmElement) element).isOfType(25)) {
						returnValue = processedValue;
					}
		
		return returnValue;
	}
	
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
	

	/**
	 * parses a locale formatted number and returns its plain String form.
	 * @param formattedString
	 * @return the parsed number as a String, or null if the input is null or blank
	 * @throws java.text.ParseException
	 */
	private String unformatNumber(String formattedString,Locale locale) throws java.text.ParseException
	{
		String processedString = null;
		if (null == formattedString)
		{
			return processedString;
		}
		// Surrounding blanks are ignored; a blank entry unformats to null instead of failing.
		processedString = formattedString.trim();
		if (processedString.length() == 0)
		{
			return null;
		}
		NumberFormat numberFormat = NumberFormat.getInstance(locale);
		ParsePosition position = new ParsePosition(0);
		// The parse must consume the whole string, so "12abc" fails even though NumberFormat alone
		// would return 12. In an English locale "1,234.5" becomes "1234.5" and "1,234" becomes
		// "1234".
		Number parsed = numberFormat.parse(processedString, position);
		if (parsed == null || position.getIndex() != processedString.length())
		{
			// The error offset is where parsing stopped.
			throw new ParseException(processedString, position.getIndex());
		}
		return parsed.toString();
	}
	
}
