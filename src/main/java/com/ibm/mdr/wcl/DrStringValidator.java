/*
 * Checks a data item's string input against the element's minimum and maximum lengths, accepting
 * blank input outright; on a length failure it stores a localized error message built from the
 * value and both bounds and returns false.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Class <code>DrStringValidator</code> extends
 * <code>DrDataItemValidator</code>.
 * <p>
 */
public class DrStringValidator extends DrDataItemValidator {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2000-2002";


	public DrStringValidator( CmDataElement dataItem,
					DrRenderer wr,
					WComponent bodyComponent ) {
		super(dataItem, wr, bodyComponent);
	}

	/**
	 * Perform the validations on the data - this might also
	 * involve looking at the original set of attributes
	 */
	public boolean validateWithAttributes( CmDataItemElement  dataItem, 
					String tagName, 
					String value) {

		// nothing to validate
		if ( value==null || value.trim().equals("")) {
			return true;
		}
		
		
		CmStringElement stringElement = ((CmStringElement)dataItem);

		// Falls back to the shared static user when the element has none, so the message
		// formatting below always has a user to call.
		CmUser user = ((CmDataElement)stringElement).getUser();
		if (user==null)
			user = IDrDefines.wnStaticUser;
		int length = value.length();
		int minLength = stringElement.getMinLength();
		int maxLength = Integer.MAX_VALUE;

		//Minlength & maxlength
		maxLength = stringElement.getMaxLength();
		// A negative max length means no upper bound: a value of -1 becomes Integer.MAX_VALUE, so
		// a 500-character value with min 0 passes.
		maxLength = (maxLength < 0) ? Integer.MAX_VALUE : maxLength;
	
	
		// Length is taken from the untrimmed value, so leading and trailing spaces count toward
		// both bounds.
		if ( ( length < minLength) || ( length > maxLength) ) { 
			String errorMessage = user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", 
				"030", new String[]{value, String.valueOf(minLength), 
				String.valueOf(maxLength)} );
			setErrorMessage(errorMessage);
			return false;
		}
	

		return true;
	}
}
