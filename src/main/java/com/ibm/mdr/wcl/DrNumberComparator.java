package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmNumberElement;
import com.ibm.mdr.DrComparator;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares two CmNumberElement objects.
 *
 * 1) This comparator is specific to cm number objects.
 * 2) It assumes that the cm number element is VALID as would normally be required by
 * the AUI Framework.
 * 3) A null object is placed first; a null value or an invalid number is
 * placed LAST in the ordering.
 *
 * See DrComparator instance methods for more information.
 */

public class DrNumberComparator extends DrComparator implements Comparator, Serializable
{
	/**
	 * Ordering: a null object sorts first, and a null value or an unparsable value sorts last.
	 * Values that parse are compared as numbers. Elements that are not number elements compare as
	 * equal.
	 */
	public int compare(Object o1, Object o2)
	{
		
		//If either is null, make one first
		if(o1 == null && o2 == null)
		{
			System.err.println("DrNumberComparator[ERROR]: Asked to compare null elements. Aborting with equals as response");
			return 0;
		}
		if(o1 == null)
		{
			return -1;
		}
		if(o2 == null)
		{
			return 1;
		}
		
		//comparing the cm elements...null value always last
		if(!(o1 instanceof CmNumberElement) || !(o2 instanceof CmNumberElement))
		{
			System.err.println("DrNumberComparator[ERROR]: Asked to compare elements that are not number elements. Aborting.");
			System.err.println("DrNumberComparator[ERROR]: ROOT CAUSE: Wrong comparator set on the table column being sorted.");
			// Returning equal for elements of the wrong type lets the sort finish instead of
			// throwing.
			return 0;
		}
		else
		{
			String cm1Value = ((CmNumberElement)o1).getValue();
			String cm2Value = ((CmNumberElement)o2).getValue();
			if(cm1Value == null && cm2Value == null)
			{
				return 0;
			}
			else if(cm1Value == null)
				return 1;
			else if(cm2Value == null)
				return -1;
			else
			{
				
				//two strings to convert to number
				double v1=0, v2=0;
				boolean invalid1 = true, invalid2 = true;
				
                try
				{
					// Text such as "1,000" fails to parse, so that element sorts after every valid
					// number.
					v1 = Double.parseDouble(cm1Value);
					invalid1 = false;         
				}
				catch(Exception e1)
				{
					System.err.println("DrNumberComparator[ERROR]: Asked to compare elements that are not proper number elements. Aborting.");
				}
				
                try
				{
					v2 = Double.parseDouble(cm2Value);
					invalid2 = false;
				}
				catch(Exception e2)
				{
					System.err.println("DrNumberComparator[ERROR]: Asked to compare elements that are not proper number elements. Aborting.");
				}
				if(invalid1 && invalid2)
					return 0;
				else if(invalid1)
					return 1;
				else if(invalid2)
					return -1;
				else
				{
					// -0.0 and 0.0 compare as equal here.
					if(v1 == v2)
						return 0;
					else if(v1 < v2)
						return -1;
					else
						return 1;
				}
			}
		}
	}

	
	public int getType()
	{
		return NUMBER;
	}

}
