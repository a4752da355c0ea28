/*
 * Checks each column comparator by sorting named elements of the shared Cells definition and
 * comparing the resulting name order with an expected list. Every test goes through sorted, which
 * maps names to elements, sorts them and maps them back, so a null name stands for a missing cell
 * from input to result. The definition is parsed once before all tests and only read afterwards.
 */
package com.ibm.mdr.wcl;

import static org.junit.Assert.assertEquals;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmElement;

/**
 * The comparators MDR sets on table columns, sorting the cells (elements of mdr/Cells.auiml) as a
 * sorted column does: a missing cell sorts first, a blank or invalid value last.
 */
public class DrComparatorTest
{
    private static CmDataDefinition cells;

    @BeforeClass
    public static void parse() throws Exception
    {
        // Runs before any test so that sorted can look elements up; if the resource is absent,
        // getResourceAsStream answers null and the class setup fails.
        cells = new CmDataDefinition(new InputStreamReader(
                DrComparatorTest.class.getResourceAsStream("/mdr/Cells.auiml"), "UTF-8"), "Cells", new Properties(), null);
    }

    /** Sorts the named cells (null for a missing cell) and answers their names in the sorted order. */
    private static List sorted(Comparator comparator, String[] names)
    {
        Vector elements = new Vector();
        for (int i = 0; i < names.length; i++)
            elements.addElement(names[i] == null ? null : cells.getElement(names[i]));
        // Collections.sort is stable, so elements the comparator calls equal keep their input
        // order; the wrong-type test relies on this.
        java.util.Collections.sort(elements, comparator);
        Vector result = new Vector();
        for (int i = 0; i < elements.size(); i++)
            result.addElement(elements.elementAt(i) == null ? null : ((CmElement) elements.elementAt(i)).getName());
        return result;
    }

    @Test
    public void stringsSortByTextWithBlankLastAndMissingFirst()
    {
        // From the input S1, S2, null, S4, S3, the missing cell must come first and S2 last.
        assertEquals(Arrays.asList(new String[] {null, "S3", "S4", "S1", "S2"}),
                sorted(new DrStringComparator(), new String[] {"S1", "S2", null, "S4", "S3"}));
    }

    @Test
    public void numbersSortByValueWithInvalidLast()
    {
        assertEquals(Arrays.asList(new String[] {"N4", "N3", "N1", "N2"}),
                sorted(new DrNumberComparator(), new String[] {"N2", "N1", "N3", "N4"}));
    }

    @Test
    public void datesAndTimesSortChronologically()
    {
        // One comparator class serves both date and time cells; in each pair the second-named cell
        // sorts first.
        assertEquals(Arrays.asList(new String[] {"D2", "D1"}), sorted(new DrDateTimeComparator(), new String[] {"D1", "D2"}));
        assertEquals(Arrays.asList(new String[] {"T2", "T1"}), sorted(new DrDateTimeComparator(), new String[] {"T1", "T2"}));
    }

    @Test
    public void booleansSortFalseFirst()
    {
        assertEquals(Arrays.asList(new String[] {"B2", "B1"}), sorted(new DrBooleanComparator(), new String[] {"B1", "B2"}));
    }

    @Test
    public void comparatorOfTheWrongTypeLeavesTheOrder()
    {
        // The expected result is just the input order, which the stable sort keeps when the
        // comparator calls the pair equal.
        assertEquals(Arrays.asList(new String[] {"N1", "S1"}), sorted(new DrStringComparator(), new String[] {"N1", "S1"}));
    }
}
