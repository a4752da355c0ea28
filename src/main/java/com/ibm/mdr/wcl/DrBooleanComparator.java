package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrComparator;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.IDrDefines;

import java.io.Serializable;
import java.util.Comparator;

/*******************************************************************************
 * Class to implement compare in DrElements of "boolean" data type
 *
 *******************************************************************************/
public class DrBooleanComparator extends DrComparator implements Comparator, Serializable
{
	private static String CLAS = "DrBooleanComparator";
	private static boolean DEBUG = false;
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	/**
	 * The generic comparator. Compares the two input objects and returns an int.
	 * The two objects are CmElement objects, of Boolean type.
	 * @param obj1 One of the two Boolean type CmElement objects
	 * @param obj2 The second of the two Boolean type CmElement objects
	 * @return 0 if the arguments are equal, a negative value if the first argument is lesser than the second,
	 *         a positive value if the first argument is greater than the second
	 */
	public int compare( Object obj1, Object obj2 )
	{
		//Declare and initialize local variables
		CmUser user    = null;

		//Find the user
		if( obj1 instanceof CmElement )
			user = ((CmElement)obj1).getUser();
		else
		if( obj2 instanceof CmElement )
			user = ((CmElement)obj2).getUser();

		// user comes from the first argument that is a CmElement and may stay null. It is used
		// only for the log calls.
		if( IDrDefines.ISDIAGMON )
			DrLog.log( 6, user, CLAS + 
			           ".compare: Comparator invoked " +
					   "for " + obj1 + " " +
					   "and " + obj2 );

		// Null arguments never throw. Two nulls compare equal, a null first argument sorts before
		// a non-null one, and a null second argument sorts after.
		if( ( obj1 == null ) && ( obj2 == null ) )
		{
			DrLog.log( 4, 
			           user, 
			           CLAS + ".compare: " +
			           "Compare elements are both null. " +
			           "Aborting with equals as response" );
			return 0;
		}
		else
		if( obj1 == null )
		{
			if( IDrDefines.ISDIAGMON )
				DrLog.log( 6, 
				           user, 
				           CLAS + ".compare: " +
				           "Comparator invoked with null first object. " +
				           "Returning first object lesser than second." );
			return -1;
		}
		else
		if( obj2 == null )
		{
			if( IDrDefines.ISDIAGMON )
				DrLog.log( 6, 
				           user, 
				           CLAS + ".compare: " +
				           "Comparator invoked with null second object. " +
				           "Returning first object greater than second." );
			return 1;
		}
		else
		if( (obj1 instanceof CmBooleanElement) &&
		    (obj2 instanceof CmBooleanElement)    )
		{
			//Declare local variables and typecast
			CmBooleanElement e1 = (CmBooleanElement )obj1;
			CmBooleanElement e2 = (CmBooleanElement )obj2;

			//Declare and get the values
			boolean val1 = false;
			boolean val2 = false;
			String str1 = e1.getValue();
			String str2 = e2.getValue();

			if( ( str1 == null ) && ( str2 == null ) )
			{
				DrLog.log( 4, 
				           user, 
				           CLAS + ".compare: " +
				           "Compare elements both have null values. " +
				           "Aborting with equals as response." );
				return 0;
			}
			else
			if( str1 == null )
			{
				if( IDrDefines.ISDIAGMON )
					DrLog.log( 6, 
					           user, 
					           CLAS + ".compare: " +
					           "Comparator invoked with null valued first object. " +
					           "Returning first object lesser than second." );
				return 1;
			}
			else
			if( str2 == null )
			{
				if( IDrDefines.ISDIAGMON )
					DrLog.log( 6, 
					           user, 
					           CLAS + ".compare: " +
					           "Comparator invoked with null valued second object. " +
					           "Returning first object greater than second." );
				return -1;
			}

			//Compare the two boolean values
			val1 = str1.trim().equalsIgnoreCase( "true" );
			val2 = str2.trim().equalsIgnoreCase( "true" );

			//Normalize the values to "TRUE"/"FALSE" and compare them as strings
			if( val1 )
				str1 = "TRUE";
			else
				str1 = "FALSE";

			if( val2 )
				str2 = "TRUE";
			else
				str2 = "FALSE";

			// Both sides are normalized first, so " True " and "TRUE" compare equal. Because
			// "FALSE" sorts before "TRUE", false orders before true: comparing false with true
			// gives a negative result.
			return str1.trim().compareTo( str2.trim() );
		}
		else
		{
			DrLog.log( 4, 
			           user, 
			           CLAS + ".compare: " +
			           "Asked to compare elements that are " +
			           "not Boolean elements. " +
			           "Aborting with equals as response" );
			DrLog.log( 4, user, 
			           "Probable Cause: " +
					   "Wrong comparator set on the " +
					   "table column being sorted." );
			return 0;
		}
	}

	/**
	 * Return the data type check for which this comparator can be
	 * used
	 * @return int the type for which this comparator can be used
	 */
	public int getType()
	{
		return BOOLEAN;
	}
}
