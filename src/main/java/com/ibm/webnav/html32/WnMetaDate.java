/*
 * Shows a date as three form controls: a month list, a day list and a year text box. init reads
 * the data element's value, which has the form year-month-day, into a GregorianCalendar and uses
 * the current date when the value is empty. addEntryFields then builds the controls with the
 * calendar's values preselected and adds them as children in the order of the locale's short date
 * pattern. Callers set the three update flags, and updateState acts only once all three are set.
 * It rebuilds the date, formats it into result and hands it to a WnMetaOpenEnum parent or to
 * commonUpdate.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class WnMetaDate extends WnHtmlElement {

	//class members
	protected WnHtmlSelectElement monthField = null;
	protected WnHtmlSelectElement dayField = null;
	protected WnHtmlTextInputElement yearField = null;
	/**
	 * Set by init and read by every create method and by updateState; it stays null when there is
	 * no data element.
	 */
	GregorianCalendar cal = null;

	/**
	 * Holds the last date formatted by updateState, or null until all three fields have been
	 * updated once.
	 */
	private String result = null;
	
	/**
	 * The three flags are set from outside through the setters; updateState does nothing until all
	 * of them are true.
	 */
	private boolean monthUpdate = false;
	private boolean yearUpdate = false;
	private boolean dayUpdate = false;

	public static final int DEFAULT_SIZE = 1;
	public static final String MRI = "com.ibm.webnav.ui.WnMRI";

	/**
	 * Index i holds the text for day i; index 0 is never shown because createDayField starts at 1.
	 */
	private static final String[] daysString = {
														     	"0", "1", "2", "3", "4", "5", "6", "7", "8","9", "10", "11", "12",
															"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", 
															"23", "24", "25", "26", "27", "28", "29", "30", "31"};

  /**
   * Cast to UserContext for the locale and to CmUser for localized strings, so the object passed
   * in must implement both.
   */
  private WnUser user = null;
    
  /** 
   * January
   */
  private static final String JAN = "WN_JAN";
  /** 
   * February
   */
  private static final String FEB = "WN_FEB";
  /** 
   * March
   */
  private static final String MAR = "WN_MAR";
  /** 
   * April
   */
  private static final String APR = "WN_APR";
  /** 
   * May
   */
  private static final String MAY = "WN_MAY";
  /** 
   * June
   */
  private static final String JUN = "WN_JUN";
  /** 
   * July
   */
  private static final String JUL = "WN_JUL";
  /** 
   * August
   */
  private static final String AUG = "WN_AUG";
  /** 
   * September
   */
  private static final String SEP = "WN_SEP";
  /** 
   * October
   */
  private static final String OCT = "WN_OCT";
  /** 
   * November
   */
  private static final String NOV = "WN_NOV";
  /** 
   * December
   */
  private static final String DEC = "WN_DEC";

  /** 
   * Prefix of day option values
   */
  private static final String DAY = "WN_DAY";
    
	
	// constructors
	public WnMetaDate(){
    // init returns early when getDataElement gives null, which leaves cal and all three fields
    // null.
    init();
	}

	public WnMetaDate(WnUser user, WnWebHelper helper, CmDataElement dataElement){
		super(helper,dataElement);
    this.user = user;
    init();
	}

	/**
	 * initializes the instance of the WnMetaDate HTML element
	 */
	private void init(){
		if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog( 2, (dataElement != null)?dataElement.getUser():null, "\tWnMetaDate.init");

    // The data element must be a CmDateTimeElement, or this cast throws.
    CmDateTimeElement ele = (CmDateTimeElement)getDataElement();
    if (ele == null) return; // made without a data element: no date to show
    String dateStr = ele.getValue();

		if (dateStr == null || dateStr.trim().equals(""))
		  cal = new GregorianCalendar(((UserContext)user).getLocale());
		else {
		  // For "2004-03-15" this gives year 2004, month 2 (Calendar months start at 0) and day
		  // 15. A missing part throws NoSuchElementException, and a non-numeric part throws
		  // NumberFormatException.
		  StringTokenizer tokenizer = new StringTokenizer(dateStr, "-");
		  int year = Integer.parseInt(tokenizer.nextToken().trim());
		  int month = Integer.parseInt(tokenizer.nextToken().trim()) - 1;
		  int day = Integer.parseInt(tokenizer.nextToken().trim());

		  cal = new GregorianCalendar(((UserContext)user).getLocale());
		  // Only year, month and day are set, so the time of day stays at the moment of creation.
		  cal.set(year, month, day);
		}
		// Must run after cal is set, because every field takes its preselected value from cal.
		addEntryFields();
	}

	public boolean updateState(WnWebRenderer reqRenderer,  String newState, int ignore) throws CmException {
    if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2, (null != reqRenderer)?reqRenderer.getUser():null,"WnMetaDate.updateStatesNewState="+newState);
		boolean retStatus = true;
		String retString = null;

    // Until every field has reported a change, the method returns true and leaves result and cal
    // untouched.
    if (isMonthUpdate() && isDayUpdate() && isYearUpdate()) {

      String month = monthField.getSelectedElement().getValue();
      // Maps the option key back to a zero-based month; any value that is not JAN through NOV
      // falls through to 11.
      int monthInt;
      if (month.equals(JAN))
        monthInt = 0;
      else if (month.equals(FEB))
        monthInt = 1;
      else if (month.equals(MAR))
        monthInt = 2;
      else if (month.equals(APR))
        monthInt = 3;
      else if (month.equals(MAY))
        monthInt = 4;
      else if (month.equals(JUN))
        monthInt = 5;
      else if (month.equals(JUL))
        monthInt = 6;
      else if (month.equals(AUG))
        monthInt = 7;
      else if (month.equals(SEP))
        monthInt = 8;
      else if (month.equals(OCT))
        monthInt = 9;
      else if (month.equals(NOV))
        monthInt = 10;
      else
        monthInt = 11;

      // Uses the option text and not its value, because the value is "WN_DAY" plus the number; for
      // example, WN_DAY7 has the text "7".
      int day = new Integer(dayField.getSelectedElement().getText()).intValue();
      // A non-numeric year typed by the user throws NumberFormatException here.
      int year = new Integer(yearField.getValue()).intValue();

		  // GregorianCalendar is lenient by default, so an impossible date rolls over: year 2003,
		  // month 1, day 31 becomes 3 March 2003.
		  cal.set(year, monthInt, day);
		  DateFormat dateFormat = DateFormat.getDateInstance(
																 ((WnHtml32Helper)getHelper()).getFormatStyle(getDataElement()),
																 ((UserContext)user).getLocale());
		  retString = dateFormat.format(cal.getTime());
      result = retString;

      // Clearing the flags means the next update again waits for all three fields.
      setMonthUpdate(false);
      setDayUpdate(false);
      setYearUpdate(false);

      // When nested in a WnMetaOpenEnum, the parent is flagged and does the update itself, so
      // commonUpdate is skipped here and the parent's result is returned.
      if (getParent() != null && (getParent() instanceof WnMetaOpenEnum)) {
        WnMetaOpenEnum oEnum = (WnMetaOpenEnum)getParent();
        oEnum.setEntryUpdate(true);
        return oEnum.updateState(reqRenderer, newState, ignore);
      }
      retStatus = commonUpdate(reqRenderer, retString, ignore);
    }
		return retStatus;
	}

	/**
	 * Creates the SELECT element that represents the month name
	 */
	private void createMonthField() {
		monthField = new WnHtmlSelectElement (getHelper(), getDataElement(), DEFAULT_SIZE, false);

		// Each option's value is a WN_ month key and its label is a localized string from the MRI
		// bundle. It is selected when it matches cal's month.
		WnHtmlOptionElement optjan = new WnHtmlOptionElement(getHelper(), getDataElement(), JAN, ((CmUser)user).getString(MRI, "053"), cal.get(Calendar.MONTH) == Calendar.JANUARY);
		monthField.add(optjan);

		WnHtmlOptionElement optfeb = new WnHtmlOptionElement(getHelper(), getDataElement(), FEB, ((CmUser)user).getString(MRI, "054"), cal.get(Calendar.MONTH) == Calendar.FEBRUARY);
		monthField.add(optfeb);

		WnHtmlOptionElement optmar = new WnHtmlOptionElement(getHelper(), getDataElement(), MAR, ((CmUser)user).getString(MRI, "055"), cal.get(Calendar.MONTH) == Calendar.MARCH);
		monthField.add(optmar);

		WnHtmlOptionElement optapr = new WnHtmlOptionElement(getHelper(), getDataElement(), APR, ((CmUser)user).getString(MRI, "056"), cal.get(Calendar.MONTH) == Calendar.APRIL);
		monthField.add(optapr);

		WnHtmlOptionElement optmay = new WnHtmlOptionElement(getHelper(), getDataElement(), MAY, ((CmUser)user).getString(MRI, "057"), cal.get(Calendar.MONTH) == Calendar.MAY);
		monthField.add(optmay);

		WnHtmlOptionElement optjun = new WnHtmlOptionElement(getHelper(), getDataElement(), JUN, ((CmUser)user).getString(MRI, "058"), cal.get(Calendar.MONTH) == Calendar.JUNE);
		monthField.add(optjun);

		WnHtmlOptionElement optjul = new WnHtmlOptionElement(getHelper(), getDataElement(), JUL, ((CmUser)user).getString(MRI, "059"), cal.get(Calendar.MONTH) == Calendar.JULY);
		monthField.add(optjul);

		WnHtmlOptionElement optaug = new WnHtmlOptionElement(getHelper(), getDataElement(), AUG, ((CmUser)user).getString(MRI, "060"), cal.get(Calendar.MONTH) == Calendar.AUGUST);
		monthField.add(optaug);

		WnHtmlOptionElement optsep = new WnHtmlOptionElement(getHelper(), getDataElement(), SEP, ((CmUser)user).getString(MRI, "061"), cal.get(Calendar.MONTH) == Calendar.SEPTEMBER);
		monthField.add(optsep);

		WnHtmlOptionElement optoct = new WnHtmlOptionElement(getHelper(), getDataElement(), OCT, ((CmUser)user).getString(MRI, "062"), cal.get(Calendar.MONTH) == Calendar.OCTOBER);
		monthField.add(optoct);

		WnHtmlOptionElement optnov = new WnHtmlOptionElement(getHelper(), getDataElement(), NOV, ((CmUser)user).getString(MRI, "063"), cal.get(Calendar.MONTH) == Calendar.NOVEMBER);
		monthField.add(optnov);

		WnHtmlOptionElement optdec = new WnHtmlOptionElement(getHelper(), getDataElement(), DEC, ((CmUser)user).getString(MRI, "064"), cal.get(Calendar.MONTH) == Calendar.DECEMBER);
		monthField.add(optdec);
	}

	private void createDayField(){
		dayField = new WnHtmlSelectElement (getHelper(), getDataElement(), DEFAULT_SIZE, false);
    WnHtmlOptionElement opt = null;

    //Going from 1 to 31
		for(int i = 1; i < daysString.length; i++){
			// Gives each option a distinct value such as WN_DAY5, which updateState ignores in
			// favour of the text.
			String day = DAY + i; //Used to uniquely identify the OPT element
			// All 31 days are offered whatever the month; the day equal to cal's day of month is
			// preselected.
			opt = new WnHtmlOptionElement (getHelper(), getDataElement(), day, daysString[i], cal.get(Calendar.DATE) == i);
			dayField.add(opt);
		}
	}

	private void createYearField(){
    // The initial text is cal's year as a number, for example "2004".
    yearField = new WnHtmlTextInputElement (getHelper(), getDataElement(), 4, 4, String.valueOf(cal.get(Calendar.YEAR)));
	}

	/**
	 * @return true if monthField has been updated
	 */
	public boolean isMonthUpdate() {
		return monthUpdate;
	}
  
	/**
	 * @return true if dayField has been updated
	 */
	public boolean isDayUpdate() {
		return dayUpdate;
	}
  
	/**
	 * @return true if yearField has been updated
	 */
	public boolean isYearUpdate() {
		return yearUpdate;
	}
  
	public void setMonthUpdate(boolean monthUpdate) {
		this.monthUpdate = monthUpdate;
	}
  
	public void setDayUpdate(boolean dayUpdate) {
		this.dayUpdate = dayUpdate;
	}
  
	public void setYearUpdate(boolean yearUpdate) {
		this.yearUpdate = yearUpdate;
	}

	/**
	 * @return SELECT element that contains the different month names
	 */
	public WnHtmlSelectElement getMonthField() {
		return monthField;
	}
  
	/**
	 * @return SELECT element that contains the day numbers from which user can choose
	 */
	public WnHtmlSelectElement getDayField() {
		return dayField;
	}
  
	/**
	 * @return the INPUT element in which the user enters the year to be updated
	 */
	public WnHtmlTextInputElement getYearField() {
		return yearField;
	}

  /**
	 * @return the date chosen by the user
	 */
	public String getResult(){
		return result;
	}

	public void destroy() {
		super.destroy();
	}

	// metadata implementations
	public int getClassType(){
		return 590;
	}

	/**
	 * Always returns true, so any child element is accepted.
	 */
	protected boolean isChildAllowed(WnHtmlElement element){
		boolean retcode = false;

		if (retcode == false){
			retcode = true;
		}
		return retcode;
	}

	public void out(StringBuffer out, int indent){
    if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog( 2, dataElement.getUser(), "WnMetaCollection.out");
      // A hidden element writes nothing, not even its children.
      if(!isShown())
        return;
      // Children are written in the order they were added, which is the locale order chosen in
      // addEntryFields.
      for(Enumeration e= getChildrenEnum(); e.hasMoreElements(); ){
        WnHtmlElement nem = (WnHtmlElement) e.nextElement();
        nem.out (out, indent+1);
    }
	}

  private void addEntryFields() {
    createMonthField();
    createDayField();
    createYearField();
    //using the locale's short date format, add the fields in the proper order
    SimpleDateFormat dateFormat = new SimpleDateFormat();
    UserContext tthUserContext = (UserContext)user;
    Locale tthLocale = tthUserContext.getLocale();
    // The cast assumes the locale's short date format is a SimpleDateFormat.
    dateFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, tthLocale);
    // For example, the US short pattern "M/d/yy" yields month, day, year, while "dd.MM.yy" yields
    // day, month, year.
    String pattern = dateFormat.toPattern();

    int month = (int) 'M';
    int day = (int) 'd';
    int year = (int) 'y';
    // Each flag ensures a field is added only once, even though its letter repeats in the pattern,
    // as in "dd".
    boolean monthFlag = false, dayFlag = false, yearFlag = false;
    char[] charArray = pattern.trim().toCharArray();
    // Only the letters M, d and y count; a field whose letter is missing from the pattern is
    // created but never added as a child, so it is never written.
    for (int i=0; i<charArray.length; i++) {
      if (charArray[i] == month) {
        if (monthFlag == false) {
          monthFlag = true;
          add(getMonthField());
        }
      }
      else if (charArray[i] == day) {
        if (dayFlag == false) {
          dayFlag = true;
          add(getDayField());
        }
      }
      else if (charArray[i] == year) {
        if (yearFlag == false) {
          yearFlag = true;
          add(getYearField());
        }
      }
    }
  }
}
