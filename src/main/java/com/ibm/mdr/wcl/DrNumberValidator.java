package com.ibm.mdr.wcl;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.webnav.ui.WnUtilities;

import java.text.NumberFormat;

/**
 * Validator to ensure that input given to a numeric field is a number and does
 * not exceed the amount specified in either max or min fields for the dataelement.
 */
public class DrNumberValidator extends DrDataItemValidator {
    /**
     * Creates the DrNumberValidator for the given dataelement, renderer, and component
     * @param element The CmDataElement to validate
     * @param rndr The DrRenderer that is being validated for a form post
     * @param comp The component that will recieve error message if there is a problem
     */
    public DrNumberValidator( CmDataElement element, DrRenderer rndr, WComponent comp ) {
        super( element, rndr, comp );
    }

    /**
     * Subclass must call setErrorMessage with the error message if there is a problem
     * and then return false.
     * @param ele CmDataItemElement that is being validated
     * @param fldValue The field text used in the error messages
     * @param prevValue The entered value that is validated
     * @return True is ok or False if there is a problem.
     */
    public boolean validateWithAttributes( CmDataItemElement ele, String fldValue, String prevValue ) {
        // Null or blank input passes without any check, so a required value has to be enforced
        // elsewhere.
        if( prevValue != null && !prevValue.trim().equals("")) {
            CmNumberElement element = (CmNumberElement)ele;
            CmUser user = ((CmDataElement)element).getUser();
            // Falls back to the static user so the messages and the locale below are always
            // available.
            if( user == null ) { user = IDrDefines.wnStaticUser; }
            // This locale only formats the numbers shown in messages. Parsing uses
            // Double.parseDouble, which does not depend on locale, so "1,5" is rejected even where
            // the comma is the decimal separator.
            NumberFormat nf = NumberFormat.getNumberInstance( ((UserContext)user).getLocale() );
            double value = 0.0;
            try {
                value = Double.parseDouble( prevValue );
            } catch( Exception pe ) {
                setErrorMessage( new StringBuffer()
                        .append( user.getString( "com.ibm.webnav.html32.WnHtml32MRI", "016" ) )
                        .append( fldValue ).toString() );
                return false;
            }
            double min = element.getMin();
            double max = element.getMax();
            // An infinite bound means that side has no limit.
            if((min != Double.NEGATIVE_INFINITY  && value < min ) ||
                (max != Double.POSITIVE_INFINITY && value > max ) ) {
                try {
                    // If building the message throws, the error is only printed and false is still
                    // returned, possibly with no message set.
                    setErrorMessage( user.getFormattedString(
                        "com.ibm.webnav.html32.WnHtml32MRI", "026", new String[]{
                        fldValue, nf.format( min ), nf.format( max )}));
                } catch( Throwable t ) {
                    System.err.println( t );
                }
                return false;
            }
            /******************************************************/
            /* check the increment                                */
            /******************************************************/
            double increment = element.getIncrement();
            if( increment > 0.0 ) {
                // Zero always passes the increment check.
                if( value != 0.0 ) {
                    double start  = 0.0;
                    // The start handed to isIncrementMultiple is min if set, otherwise max,
                    // otherwise zero.
                    if( min != Double.NEGATIVE_INFINITY ) { start = min; }
                    else if( max != Double.POSITIVE_INFINITY ) { start = max; }
                    if( !WnUtilities.isIncrementMultiple( value, start, increment ) ) {
                        setErrorMessage( user.getFormattedString( "com.ibm.webnav.html32.WnHtml32MRI", "027", 
                                new String[]{fldValue, nf.format( increment ) } ) );
                        return false;
                    }
                }
            }
            //====================================================
            // PRECISION VALIDATION (PRECISION IS THE MAX NUMBER OF DECIMALS)
            //====================================================
            String precStr = element.getPrecision();
            // A precision containing a dot is only logged. The next block skips it, so the value
            // passes with no decimal limit.
            if(( precStr != null ) && ( precStr.indexOf( "." ) != -1 )) {
                    System.err.println( "\tWnHtml32Helper.checkNumber the precision "
                                        + precStr + " is not the correct format." );
            }
            if(( precStr != null) && ( precStr.indexOf( "." ) == -1 )) {
                    int precision = 0;
                    // A blank precision means no decimal limit.
                    if( precStr.trim().equals( "" )) { return true;
                    } else {   
                            try {
                                    precision = Integer.valueOf( precStr ).intValue();
                            } catch( Exception e ) {
                                    System.err.println( "\tWnHtml32Helper.checkNumber the precision "
                                            + precStr + " is not the correct format." );
                                    // A precision that is not an integer is logged and the value
                                    // is accepted.
                                    return true;
                            }
                    }
                    int ix = prevValue.indexOf( '.' );
                    String decStr = "";
                    // A trailing dot, as in "12.", counts as zero decimals. With precision 2,
                    // "12.345" gives "345", and its length 3 > 2 fails. Exponent forms count too:
                    // "1.5e3" gives "5e3", three characters.
                    if(( ix >= 0 ) && ( ix < (prevValue.length() - 1))) {
                            decStr = prevValue.substring( ix + 1 );
                    }
                    if( decStr.length() > precision  ) {
                            String precStrFmt ="";
                            try {
                                    // Shows the limit in the user's locale, falling back to the
                                    // raw precision string.
                                    precStrFmt = nf.format(Integer.valueOf( precStr ) );
                            } catch( Exception e ) {
                                    precStrFmt = precStr;
                            }
                            setErrorMessage( user.getFormattedString(
                                    "com.ibm.webnav.html32.WnHtml32MRI", "028",
                                        new String[]{ fldValue, precStrFmt }));
                            return false;
                    }
            }

            return true;
        } else { return true; }

    }

}
