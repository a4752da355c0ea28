package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrComparator;
import com.ibm.mdr.IDrDefines;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * class is used to sort a list of CmDateTimeElements and does so by comparing
 * dates AND times
 */

public class DrDateTimeComparator extends DrComparator implements Comparator, Serializable{


	
	/**
	 * keeps track of whether the Date/Time Element represents a date, time or
	 * unrecognized type
	 */
	public static int UNDEFINED=0;
	public static int TIME = 1;
	public static int DATE = 2;


	/**
	 * Compares the two elements; if either is not a CmDateTimeElement they
	 * are treated as equal.
	 */
	public int compare(Object o1, Object o2) {

		
		// Null elements sort first. Anything that is not a CmDateTimeElement compares equal to
		// everything.
		if (o1 == null && o2 == null){
			return 0;
		}else if (o1 == null){
			return -1;
		}else if (o2 == null){
			return 1;
		}else if (!(o1 instanceof CmDateTimeElement) || !(o2 instanceof CmDateTimeElement)){
			return 0;
		}
						
		CmDateTimeElement date1 = (CmDateTimeElement)o1;
		CmDateTimeElement date2 = (CmDateTimeElement)o2;

		CmUser u1 = ((CmDataElement)date1).getUser();
		if (u1 == null){
			u1 = IDrDefines.wnStaticUser;
		}
		CmUser u2 = ((CmDataElement)date2).getUser();
		if (u2 == null){
			u2 = IDrDefines.wnStaticUser;
		}		
		String formattedValue1 = date1.getValue();
		String formattedValue2 = date2.getValue();
		
		// Unlike null elements, null values sort last.
		if (formattedValue1 == null && formattedValue2 == null){
			return 0;
		}else if (formattedValue1 == null){
			return 1;
		}else if (formattedValue2 == null){
			return -1;
		}
		//parse out the formattedValue String to determine if it is a date or a time
		//does it have a colon, thus a time
		
		
		int value1Type = UNDEFINED;
		int value2Type = UNDEFINED;
		
		// A colon marks a time and is checked first, so a value with both a colon and a dash
		// counts as a time. Values with neither sort after typed ones.
		if (formattedValue1.indexOf(":") != -1){
			value1Type = TIME;
		}
		//does it have a dash, thus a date
		else if (formattedValue1.indexOf("-") != -1){
				value1Type = DATE;
		}
		if (formattedValue2.indexOf(":") != -1){
			value2Type = TIME;
		}
		//does it have a dash, thus a date
		else if (formattedValue2.indexOf("-") != -1){
			value2Type = DATE;
		}
		//if the types are not defined then they cannot be compared
		if (value1Type==UNDEFINED && value2Type==UNDEFINED){
			return 0;
		} else if (value1Type==UNDEFINED){
			return 1;
		} else if (value2Type==UNDEFINED){
			return -1;
		}
		
		//a time and a date are treated as equal
		if (value1Type != value2Type){
			return 0;
		}
		
		boolean invalid1 = false;
		//if the exception is thrown then it is considered invalid
		boolean invalid2 = false;
				
		//so need to populate a calendar object and then just use its before, after method
		GregorianCalendar calendar1 = new GregorianCalendar();
		GregorianCalendar calendar2 = new GregorianCalendar();

		//is it not a date?
		boolean TIME_MODE=false;
		if (value1Type==TIME && value2Type==TIME){
			TIME_MODE = true;
		} else if (value1Type==DATE && value2Type==DATE){
		} else {
		
			//just make em equal if they are not the same type
			return 0;
		}
		
		// Unparsable values sort after parsable ones; two unparsable values compare equal.
		try {
			calendar1 = populateCalendar(formattedValue1, TIME_MODE);
		} catch (Exception e){
			invalid1 = true;
			System.err.println("DrDateTimeComparator[INFO]: First element was INVALID");
		}
		
		try {
			
		calendar2 = populateCalendar(formattedValue2, TIME_MODE);	
		} catch (Exception e){
			invalid2 = true;
			System.err.println("DrDateTimeComparator[INFO]: Second element was INVALID");
		}
			
		//if neither are valid then return they are equal
		if (invalid1 && invalid2){
			return 0;
		}
		//if c1 is invalid then it should come after c2
		else if (invalid1){
			return 1;
		} else if (invalid2){
			return -1;
		}
		
		if (calendar1.before(calendar2)) {
		
			return -1;
        
        } else if (calendar1.after(calendar2))  {
			return 1;
		} else { 
			return 0;
		} 
		
	}
	
	/**
	 * populates a calendar object given the formattedValue, if isTime is true then it will compare them as times thus it is IMPORTANT
	 * to know if it is a DATE or TIME ONLY
	 * @param formattedValue the formatted value that we get from the CmDateTimeElement.getValue() method
	 * @param isTime true if it represents a TIME otherwise false
	 * @return the populated calendar
	 */
	private GregorianCalendar populateCalendar(String formattedValue, boolean isTime)  throws Exception {
		
		
		// Starts at the current instant; fields not set below, such as milliseconds, keep the
		// values from when it was created.
		GregorianCalendar calendar = new GregorianCalendar();
		
		StringTokenizer st = null;
		
		int dateCnt0 = 0;
		
		int dateCnt1 = 0;
		
		int dateCnt2 = 0;
		
		String ampm = null;
		
		
		if (isTime){
			
			st = new StringTokenizer(formattedValue,":");
			
			try {
				 
				 // Times are "h:m:s" with an optional AM/PM marker after a space. Fewer than three
				 // fields or non-numeric parts throw, which marks the value invalid.
				 dateCnt0 = Integer.parseInt(st.nextToken().trim());
				 dateCnt1 = Integer.parseInt(st.nextToken().trim());
				 
				String mseconds = st.nextToken().trim();
				int idx = 0;
				//if there is a space then there is a am/pm indicator, otherwise assume it was a 24 hour clock format
				if ((idx = mseconds.indexOf(" ")) != -1 ){
					
					dateCnt2 =Integer.parseInt(mseconds.substring(0,idx));
					
					ampm = mseconds.substring(idx,mseconds.length()).trim();
					//if am then 0, pm then 1
					if (ampm.equalsIgnoreCase("AM")) {
						// Any marker other than AM counts as PM.
						idx = Calendar.AM;
					}  else {
						idx = Calendar.PM;
					}

					calendar.set(Calendar.AM_PM, idx);
	
				} else {
					dateCnt2 = Integer.parseInt(mseconds);
				}
				// With a marker, 12 becomes hour 0 of that half: "12:30:00 AM" is 0:30 and
				// "12:30:00 PM" is 12:30.
				calendar.set(Calendar.HOUR, ampm != null ? dateCnt0 % 12 : dateCnt0);
				calendar.set(Calendar.MINUTE, dateCnt1);

				calendar.set(Calendar.SECOND, dateCnt2);

			}catch (Exception e){
				throw e;
			} 
		
		} else {
			//just assume that everything is as it should be
			
			st = new StringTokenizer(formattedValue,"-");
			try {
				// Dates are "year-month-day" with a 1-based month. "2001-12-31" sets MONTH to 11.
				dateCnt0 = Integer.parseInt(st.nextToken().trim());
				dateCnt1 = Integer.parseInt(st.nextToken().trim());
				dateCnt2 = Integer.parseInt(st.nextToken().trim());
				calendar.set(Calendar.YEAR,dateCnt0);
				//need to subtract one because JANUARY = 0;
				calendar.set(Calendar.MONTH,dateCnt1-1);
				calendar.set(Calendar.DATE,dateCnt2);
				
				//set the rest of the time fields to some uninteresting value
				calendar.set(Calendar.HOUR, 12);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
			} catch (Exception e){
				throw e;
			}
			
		}
			return calendar;
			
	}
			
	/**
	 * returns the type of comparator
	 */
	public int getType() {
		return DrComparator.DATE_TIME;
	}

	

}
