/*
 * Builds an in-memory table of generated rows once, at construction, and serves fixed-size slices
 * of it by row index.
 */
package com.ibm.mdr.stubs;

import java.util.Vector;

/**
 * Stub data bean that supplies rows of generated test data.
 *
 */
public class DataBeanStub
{
    public Vector allData = null;
    public int totalDataCount = 10000;
    
    public DataBeanStub()
    {
        String a, b;
        allData = new Vector();
        
        // add a bunch of data
        for (int i = 0; i < totalDataCount; i++)
        {
            a = i+"_String1";
            b = i+"_String2";
            // Row i holds three columns: for example, row 7 is {"7_String1", 7, "7_String2"}.
            Object data[] = {a, new Integer(i), b};
            allData.add(data);
        }
    }
    
    public int getRowCount()
    {
        return totalDataCount;
    }
    
    public Vector getRows(int startingRow, int numberRows)
    {
        // A slice running past the end yields null rather than a short page. With 10000 rows,
        // getRows(9995, 10) returns null, while getRows(9990, 10) returns rows 9990 to 9999.
        if ((startingRow + numberRows) > allData.size())
            return null;
        Vector rows = new Vector();
        for (int i = startingRow; i < (startingRow + numberRows); i++)
            rows.add(allData.elementAt(i));
            
        return rows;
    }
}
