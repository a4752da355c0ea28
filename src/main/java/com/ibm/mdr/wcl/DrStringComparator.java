package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmStringElement;
import com.ibm.mdr.DrComparator;
import com.ibm.mdr.DrLog;

import java.io.Serializable;
import java.util.Comparator;

/****************************************************************************
 * Comparator used when sorting a table in the client
 */
public class DrStringComparator 
    extends DrComparator 
    implements Comparator, Serializable  {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
    private static final String CLAS = "DrStringComparator";


    /***************************************************************************
    * Compare object1 to object2 alphanumeric-ally; blank values sort last
    * @param object1 the first item to compare
    * @param object2 the second item to compare
    * @returns -1 if object1 comes before object2
    *          0 if object1 equals object2
    *          1 if object1 comes after object2
    */
    public int compare(Object object1, Object object2) {

        // Null objects count as equal to each other and sort before any non-null object, ahead of
        // blanks.
        if((object1 == null) && (object2 == null)) {
            return 0;
        }else if(object1 == null) {
            return -1;
        }else if(object2 == null) {
            return 1;
        }
    
        String item1 = null;
        String item2 = null;
    
        // A pair that is not two string elements is logged and treated as equal.
        if((object1 instanceof CmStringElement) && (object2 instanceof CmStringElement) ) {
            item1 = ((CmStringElement) object1).getValue();
            item2 = ((CmStringElement) object2).getValue();
        }else {
            DrLog.log(4, null,
                CLAS+".compare() Asked to compare elements that are not strings. Aborting. ");
            DrLog.log(4, null,
            CLAS+".compare() ROOT CAUSE: Wrong comparator set on the table column being sorted. ");
            return 0;
        }
    
        // A null value is handled as blank.
        if(item1 == null) {
            item1 = "";
        }
        if(item2 == null) {
            item2 = "";
        } 

        // Blank means empty after trimming. Blank values sort after all others, so "  " comes
        // after "a".
        if((item1.trim().length() < 1) && (item2.trim().length() < 1) ) {
            return 0;
        }else if(item1.trim().length() < 1) {
            return 1;
        }else if(item2.trim().length() < 1) {
            return -1;
        }
    
        // The trimmed values are compared by character code with case, and only the sign of the
        // result counts. "A" against "a" gives -32, and "10" sorts before "9".
        return item1.trim().compareTo(item2.trim());
    }

    /****************************************************************************
     * @return the type of comparator this is
     */
    public int getType() {
        return DrComparator.STRING;
    }

}//eoc
