package com.ibm.webnav.html32;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * The entry field of a TIME value: a SELECT element for each field of the
 * locale's time format (hour, minute, second, AM/PM, time zone), in the order
 * of that format. The value (canonical "HH:mm:ss" in GMT) is shown in the local
 * time zone, as <code>CmUser.formatTime</code> shows it. It is the time counterpart of <code>WnMetaDate</code>.
 * When all its SELECT elements have been updated from a request it formats the
 * chosen time in the element's format style and stores it
 * (<code>commonUpdate</code>), or hands it to its parent
 * <code>WnMetaOpenEnum</code>.
 */
public class WnMetaTime extends WnHtmlElement {

	//class members
	protected WnHtmlSelectElement hourField = null;
	protected WnHtmlSelectElement minuteField = null;
	protected WnHtmlSelectElement secondField = null;
	protected WnHtmlSelectElement amField = null;
	protected WnHtmlSelectElement timezoneField = null;
	/**
	 * Uses the user's locale and the JVM default time zone; every shown and entered time is read
	 * from or written into it.
	 */
	GregorianCalendar cal = null;

	private String result = null;

	/**
	 * Each flag is set when its SELECT is posted; updateState builds the time only once all
	 * present fields are flagged.
	 */
	private boolean hourUpdate = false;
	private boolean minuteUpdate = false;
	private boolean secondUpdate = false;
	private boolean amUpdate = false;
	private boolean timezoneUpdate = false;

	/** The pattern letter of the hour field: 'H' (0-23), 'k' (1-24), 'h' (1-12) or 'K' (0-11). */
	private char cHourLetter = 'H';

	/**
	 * Size 1 makes each SELECT a drop-down list.
	 */
	public static final int DEFAULT_SIZE = 1;

	private WnUser user = null;

	/**
	 * Prefix of hour option values
	 */
	private static final String HOUR = "WN_HOUR";
	/**
	 * Prefix of minute option values
	 */
	private static final String MINUTE = "WN_MIN";
	/**
	 * Prefix of second option values
	 */
	private static final String SECOND = "WN_SEC";
	/**
	 * Before noon
	 */
	private static final String AM = "WN_AM";
	/**
	 * After noon
	 */
	private static final String PM = "WN_PM";
	/**
	 * The time zone
	 */
	private static final String ZONE = "WN_TZ";

	/**
	 * Creates the time entry of a TIME element.
	 *
	 * @param user        the user, whose locale gives the format
	 * @param helper      the helper (a <code>WnHtml32Helper</code>)
	 * @param dataElement the TIME element (a <code>CmDateTimeElement</code>)
	 */
	public WnMetaTime(WnUser user, WnWebHelper helper, CmDataElement dataElement){
		super(helper,dataElement);
		this.user = user;
		init();
	}

	/**
	 * initializes the instance of the WnMetaTime HTML element
	 */
	private void init(){
		if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog( 2, (dataElement != null)?dataElement.getUser():null, "\tWnMetaTime.init");

		CmDateTimeElement ele = (CmDateTimeElement)getDataElement();
		String timeStr = ele.getValue();

		Locale locale = ((UserContext)user).getLocale();
		// the time is shown in the local time zone on the day the time formats use (1970-01-01)
		cal = new GregorianCalendar(locale);
		// A null or blank value shows the current local hour, minute and second.
		if (timeStr == null || timeStr.trim().equals("")) {
			GregorianCalendar now = new GregorianCalendar(locale);
			// Clearing keeps the date at 1970-01-01, as in the other branch, so both take the zone
			// offset of that day.
			cal.clear();
			cal.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
			cal.set(Calendar.SECOND, now.get(Calendar.SECOND));
		}
		else {
			// canonical form HH:mm:ss in GMT, seconds optional
			StringTokenizer tokenizer = new StringTokenizer(timeStr, ":");
			// A value with fewer than two fields, or with non-numeric fields, throws here.
			int hour = Integer.parseInt(tokenizer.nextToken().trim());
			int minute = Integer.parseInt(tokenizer.nextToken().trim());
			int second = 0;
			if (tokenizer.hasMoreTokens())
				second = Integer.parseInt(tokenizer.nextToken().trim());
			// Example: "14:30" in GMT, shown in a zone one hour ahead of GMT on that day, gives
			// 15:30.
			GregorianCalendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"), locale);
			gmt.clear();
			gmt.set(Calendar.HOUR_OF_DAY, hour);
			gmt.set(Calendar.MINUTE, minute);
			gmt.set(Calendar.SECOND, second);
			cal.setTime(gmt.getTime());
		}
		addEntryFields();
	}

	/**
	 * Takes the time from the SELECT elements once all of them were updated.
	 *
	 * @param reqRenderer the renderer of the request
	 * @param newState    the value of the updated field
	 * @param ignore      the update type, handed on
	 * @return the status of the update
	 * @throws CmException if the value cannot be stored
	 */
	public boolean updateState(WnWebRenderer reqRenderer,  String newState, int ignore) throws CmException {
		if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2, (null != reqRenderer)?reqRenderer.getUser():null,"WnMetaTime.updateStatesNewState="+newState);
		boolean retStatus = true;
		String retString = null;

		// A null field is absent from the format and is not waited for; hour and minute always
		// exist (see addEntryFields).
		if (isHourUpdate() && isMinuteUpdate()
			&& (secondField == null || isSecondUpdate())
			&& (amField == null || isAmUpdate())
			&& (timezoneField == null || isTimezoneUpdate())) {

			// Reads the option text, not its value; parseInt takes the padded minute text "07" as
			// 7.
			int hour = Integer.parseInt(hourField.getSelectedElement().getText().trim());
			// Stays false without an AM/PM field; addEntryFields always adds one for 'h' and 'K'.
			boolean pm = (amField != null) && PM.equals(amField.getSelectedElement().getValue());
			int hourOfDay;
			switch (cHourLetter) {
				case 'k':
					// On a 1-24 clock, 24 is midnight: hour 24 gives 0.
					hourOfDay = (hour == 24) ? 0 : hour;
					break;
				case 'h':
					// 12 AM gives 0, 12 PM gives 12, 3 PM gives 15.
					hourOfDay = (hour % 12) + (pm ? 12 : 0);
					break;
				case 'K':
					// 0-11 clock: 11 PM gives 23.
					hourOfDay = hour + (pm ? 12 : 0);
					break;
				default:
					hourOfDay = hour;
					break;
			}
			int minute = Integer.parseInt(minuteField.getSelectedElement().getText().trim());
			int second = 0;
			if (secondField != null)
				second = Integer.parseInt(secondField.getSelectedElement().getText().trim());

			// Only the time fields change; cal keeps the 1970-01-01 date and its zone, the one
			// zone the zone SELECT offers.
			cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			cal.set(Calendar.MINUTE, minute);
			cal.set(Calendar.SECOND, second);
			DateFormat timeFormat = DateFormat.getTimeInstance(
																 ((WnHtml32Helper)getHelper()).getFormatStyle(getDataElement()),
																 ((UserContext)user).getLocale());
			// Formats in cal's zone so the stored text shows the same clock time the user picked.
			timeFormat.setTimeZone(cal.getTimeZone());
			retString = timeFormat.format(cal.getTime());
			result = retString;

			// Cleared so the next request must post every field again before a new time is taken.
			setHourUpdate(false);
			setMinuteUpdate(false);
			setSecondUpdate(false);
			setAmUpdate(false);
			setTimezoneUpdate(false);

			// Inside an open enumeration the parent handles the update; commonUpdate is skipped
			// here.
			if (getParent() != null && (getParent() instanceof WnMetaOpenEnum)) {
				WnMetaOpenEnum oEnum = (WnMetaOpenEnum)getParent();
				oEnum.setEntryUpdate(true);
				return oEnum.updateState(reqRenderer, newState, ignore);
			}
			// Only the formatted time is stored, never newState, which is one field's value.
			retStatus = commonUpdate(reqRenderer, retString, ignore);
		}
		return retStatus;
	}

	/**
	 * Creates the SELECT element of the hours, numbered as the pattern letter says.
	 */
	private void createHourField(char cLetter) {
		cHourLetter = cLetter;
		int first;
		int last;
		int current;
		switch (cLetter) {
			case 'k':
				first = 1; last = 24;
				current = cal.get(Calendar.HOUR_OF_DAY);
				// HOUR_OF_DAY 0 (midnight) is shown as 24 on a 1-24 clock.
				if (current == 0) current = 24;
				break;
			case 'h':
				first = 1; last = 12;
				current = cal.get(Calendar.HOUR);
				// Calendar.HOUR gives 0 for both midnight and noon; a 1-12 clock shows it as 12.
				if (current == 0) current = 12;
				break;
			case 'K':
				first = 0; last = 11;
				current = cal.get(Calendar.HOUR);
				break;
			default:
				first = 0; last = 23;
				current = cal.get(Calendar.HOUR_OF_DAY);
				break;
		}
		hourField = new WnHtmlSelectElement (getHelper(), getDataElement(), DEFAULT_SIZE, false);
		for (int i = first; i <= last; i++) {
			// Hour 7 gets the value "WN_HOUR7" and the text "7"; updateState reads the text.
			hourField.add(new WnHtmlOptionElement(getHelper(), getDataElement(), HOUR + i, String.valueOf(i), current == i));
		}
	}

	private void createMinuteField() {
		minuteField = createSixtyField(MINUTE, cal.get(Calendar.MINUTE));
	}

	private void createSecondField() {
		secondField = createSixtyField(SECOND, cal.get(Calendar.SECOND));
	}

	/**
	 * Creates a SELECT element with the two-digit numbers 00 to 59.
	 */
	private WnHtmlSelectElement createSixtyField(String sPrefix, int current) {
		WnHtmlSelectElement field = new WnHtmlSelectElement (getHelper(), getDataElement(), DEFAULT_SIZE, false);
		for (int i = 0; i < 60; i++) {
			// Padded to two digits: 5 shows as "05" with the value "WN_MIN5".
			String text = (i < 10) ? "0" + i : String.valueOf(i);
			field.add(new WnHtmlOptionElement(getHelper(), getDataElement(), sPrefix + i, text, current == i));
		}
		return field;
	}

	/**
	 * Creates the SELECT element of AM and PM, in the locale's words.
	 */
	private void createAmField() {
		String[] amPm = new DateFormatSymbols(((UserContext)user).getLocale()).getAmPmStrings();
		boolean pm = cal.get(Calendar.AM_PM) == Calendar.PM;
		amField = new WnHtmlSelectElement (getHelper(), getDataElement(), DEFAULT_SIZE, false);
		// getAmPmStrings is indexed by Calendar.AM (0) and Calendar.PM (1).
		amField.add(new WnHtmlOptionElement(getHelper(), getDataElement(), AM, amPm[Calendar.AM], !pm));
		amField.add(new WnHtmlOptionElement(getHelper(), getDataElement(), PM, amPm[Calendar.PM], pm));
	}

	/**
	 * Creates the SELECT element of the time zone. The stored time has no zone,
	 * so it offers the zone the time is shown in.
	 */
	private void createTimezoneField(boolean bLong) {
		TimeZone zone = cal.getTimeZone();
		// Whether the daylight or standard name is used depends on the shown time's date,
		// 1970-01-01.
		String name = zone.getDisplayName(zone.inDaylightTime(cal.getTime()),
				bLong ? TimeZone.LONG : TimeZone.SHORT, ((UserContext)user).getLocale());
		timezoneField = new WnHtmlSelectElement (getHelper(), getDataElement(), DEFAULT_SIZE, false);
		timezoneField.add(new WnHtmlOptionElement(getHelper(), getDataElement(), ZONE, name, true));
	}

	/**
	 * @return true if hourField has been updated
	 */
	public boolean isHourUpdate() {
		return hourUpdate;
	}

	/**
	 * @return true if minuteField has been updated
	 */
	public boolean isMinuteUpdate() {
		return minuteUpdate;
	}

	/**
	 * @return true if secondField has been updated
	 */
	public boolean isSecondUpdate() {
		return secondUpdate;
	}

	/**
	 * @return true if amField has been updated
	 */
	public boolean isAmUpdate() {
		return amUpdate;
	}

	/**
	 * @return true if timezoneField has been updated
	 */
	public boolean isTimezoneUpdate() {
		return timezoneUpdate;
	}

	/** Marks whether the hour field has been updated. */
	public void setHourUpdate(boolean hourUpdate) {
		this.hourUpdate = hourUpdate;
	}

	/** Marks whether the minute field has been updated. */
	public void setMinuteUpdate(boolean minuteUpdate) {
		this.minuteUpdate = minuteUpdate;
	}

	/** Marks whether the second field has been updated. */
	public void setSecondUpdate(boolean secondUpdate) {
		this.secondUpdate = secondUpdate;
	}

	/** Marks whether the AM/PM field has been updated. */
	public void setAmUpdate(boolean amUpdate) {
		this.amUpdate = amUpdate;
	}

	/** Marks whether the time zone field has been updated. */
	public void setTimezoneUpdate(boolean timezoneUpdate) {
		this.timezoneUpdate = timezoneUpdate;
	}

	/**
	 * @return SELECT element of the hours
	 */
	public WnHtmlSelectElement getHourField() {
		return hourField;
	}

	/**
	 * @return SELECT element of the minutes
	 */
	public WnHtmlSelectElement getMinuteField() {
		return minuteField;
	}

	/**
	 * @return SELECT element of the seconds, or null if the format has none
	 */
	public WnHtmlSelectElement getSecondField() {
		return secondField;
	}

	/**
	 * @return SELECT element of AM/PM, or null if the format has none
	 */
	public WnHtmlSelectElement getAmField() {
		return amField;
	}

	/**
	 * @return SELECT element of the time zone, or null if the format has none
	 */
	public WnHtmlSelectElement getTimezoneField() {
		return timezoneField;
	}

	/**
	 * @return the time chosen by the user, formatted in the element's format style
	 */
	public String getResult(){
		return result;
	}

	/** Releases the element. */
	public void destroy() {
		super.destroy();
	}

	// metadata implementations
	/** @return the class type of the time entry, 600 */
	public int getClassType(){
		return 600;
	}

	protected boolean isChildAllowed(WnHtmlElement element){
		return true;
	}

	/** Writes the SELECT elements. */
	public void out(StringBuffer out, int indent){
		if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog( 2, dataElement.getUser(), "WnMetaTime.out");
		// A hidden time entry writes none of its SELECT elements.
		if(!isShown())
			return;
		for(Enumeration e= getChildrenEnum(); e.hasMoreElements(); ){
			WnHtmlElement nem = (WnHtmlElement) e.nextElement();
			nem.out (out, indent+1);
		}
	}

	/**
	 * Adds the fields in the order of the locale's time format of the
	 * element's format style.
	 */
	private void addEntryFields() {
		Locale locale = ((UserContext)user).getLocale();
		int style = ((WnHtml32Helper)getHelper()).getFormatStyle(getDataElement());
		String pattern = ((SimpleDateFormat)DateFormat.getTimeInstance(style, locale)).toPattern();

		boolean inQuote = false;
		char[] charArray = pattern.trim().toCharArray();
		for (int i=0; i<charArray.length; i++) {
			char c = charArray[i];
			// Text in single quotes is literal and makes no field; a doubled quote toggles twice
			// and changes nothing.
			if (c == '\'') {
				inQuote = !inQuote;
				continue;
			}
			if (inQuote)
				continue;
			if (c == 'H' || c == 'k' || c == 'h' || c == 'K') {
				// A run such as "HH" or "mm" makes only one field, added where the letter first
				// appears.
				if (hourField == null) {
					createHourField(c);
					add(hourField);
				}
			}
			else if (c == 'm') {
				if (minuteField == null) {
					createMinuteField();
					add(minuteField);
				}
			}
			else if (c == 's') {
				if (secondField == null) {
					createSecondField();
					add(secondField);
				}
			}
			else if (c == 'a') {
				if (amField == null) {
					createAmField();
					add(amField);
				}
			}
			else if (c == 'z' || c == 'Z' || c == 'v' || c == 'V') {
				if (timezoneField == null) {
					// Counts the run of this letter: four or more ("zzzz") give the long zone
					// name, fewer the short one.
					int count = 1;
					while (i + count < charArray.length && charArray[i + count] == c)
						count++;
					createTimezoneField(count >= 4);
					add(timezoneField);
				}
			}
		}
		// every time has hours and minutes
		if (hourField == null) {
			createHourField('H');
			add(hourField);
		}
		if (minuteField == null) {
			createMinuteField();
			add(minuteField);
		}
		// a 12 hour clock needs AM/PM even where the format shows a day period instead
		if (amField == null && (cHourLetter == 'h' || cHourLetter == 'K')) {
			createAmField();
			add(amField);
		}
	}
}
