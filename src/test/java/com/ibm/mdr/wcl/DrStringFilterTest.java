/*
 * Checks which cells of the shared Cells definition the string and boolean column filters accept,
 * and that the descriptors they create carry their settings back. Each string filter is built on a
 * column of cell S1 from a string descriptor. The test then varies the text, the match location
 * and the case flag. The boolean filter is built with a null descriptor and set only through
 * copySettingsFrom. The definition is parsed once before all tests.
 */
package com.ibm.mdr.wcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.aui.ColumnBooleanFilterDescriptor;
import com.ibm.aui.ColumnStringFilterDescriptor;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;

/**
 * The column filters MDR puts on table columns: DrStringFilter and DrBooleanFilter match the cells
 * (elements of mdr/Cells.auiml) as the AUIML filter descriptor they are set from says, and give back
 * an equal descriptor.
 */
public class DrStringFilterTest
{
    private static CmDataDefinition cells;

    @BeforeClass
    public static void parse() throws Exception
    {
        cells = new CmDataDefinition(new InputStreamReader(
                DrStringFilterTest.class.getResourceAsStream("/mdr/Cells.auiml"), "UTF-8"), "Cells", new Properties(), null);
    }

    /**
     * The cast is needed because filters match data elements; it fails for an element of another
     * kind.
     */
    private static CmDataElement cell(String sName)
    {
        return (CmDataElement) cells.getElement(sName);
    }

    /**
     * The column always wraps cell S1 at index 0; only the descriptor varies, and the tests use
     * match locations 0, 1 and 2.
     */
    private static DrStringFilter stringFilter(String sText, int iMatchLocation, boolean bMatchCase)
    {
        return new DrStringFilter(new DrTableColumn(cell("S1"), 0),
                new ColumnStringFilterDescriptor("S1", sText, iMatchLocation, bMatchCase));
    }

    @Test
    public void stringFilterMatchesTheCellValueByConditionAndCase()
    {
        // S4 matches PP when case is ignored but not once case counts, so S4 holds those letters
        // in another case.
        DrStringFilter contains = stringFilter("PP", 0, false);
        assertTrue(contains.matches(cell("S3")) && contains.matches(cell("S4")));
        assertFalse(contains.matches(cell("S1")));
        assertFalse(stringFilter("PP", 0, true).matches(cell("S4")));
        // The same text gives different answers at locations 1 and 2, so the location changes the
        // matching rule and not only the text.
        assertTrue(stringFilter("ap", 1, false).matches(cell("S3")));
        assertFalse(stringFilter("ap", 1, false).matches(cell("S1")));
        assertTrue(stringFilter("ar", 2, false).matches(cell("S1")));
        assertFalse(stringFilter("ar", 2, false).matches(cell("S3")));
        assertTrue(stringFilter("", 0, false).matches(cell("S2")));
    }

    @Test
    public void stringFilterGivesBackItsDescriptor()
    {
        // createFilterDescriptor answers the general descriptor type, hence the cast.
        ColumnStringFilterDescriptor descriptor =
                (ColumnStringFilterDescriptor) stringFilter("pe", 2, true).createFilterDescriptor();
        assertEquals("pe", descriptor.getText());
        assertEquals(2, descriptor.getMatchLocation());
        assertTrue(descriptor.isMatchCase());
        // The copy starts with other settings, so the checks below show that copySettingsFrom
        // replaced them: with pe at location 2 S1 is rejected, with ar at location 2 it is
        // accepted.
        DrStringFilter copy = stringFilter("x", 0, false);
        copy.copySettingsFrom(descriptor);
        assertFalse(copy.matches(cell("S1")));
        copy.copySettingsFrom(new ColumnStringFilterDescriptor("S1", "ar", 2, true));
        assertTrue(copy.matches(cell("S1")));
    }

    @Test
    public void booleanFilterMatchesBooleanCellsOfItsValue()
    {
        // With a checked value, the filter accepts B1 and rejects B2, the string cell S1 and a
        // null cell; the null cell is expected to answer false rather than throw.
        DrBooleanFilter checked = new DrBooleanFilter(new DrTableColumn(cell("B1"), 0), null);
        checked.copySettingsFrom(new ColumnBooleanFilterDescriptor("B1", true));
        assertTrue(checked.matches(cell("B1")));
        assertFalse(checked.matches(cell("B2")));
        assertFalse(checked.matches(cell("S1")));
        assertFalse(checked.matches(null));
        assertTrue(((ColumnBooleanFilterDescriptor) checked.createFilterDescriptor()).isChecked());
    }
}
