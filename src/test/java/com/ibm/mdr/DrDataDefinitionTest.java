/*
 * Builds an MDR renderer for the AllTypes panel and checks what its DrDataDefinition reports:
 * element types, values, captions, attributes, selection rules, parse failures and events sent to
 * listeners. Each test calls render() again, so changes one test makes with setSelected, setValue
 * or setAttribute do not carry into another test. The parse test does not use the renderer; it
 * builds CmDataDefinition objects straight from strings.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererDataListener;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmItemEventElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmParseException;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.aui.shared.CmWhenElement;

/**
 * The AUIML panel src/test/resources/auiml/AllTypes.auiml (every element type, captions from
 * AllTypes.properties) read by the MDR renderer and walked through its DrDataDefinition.
 */
public class DrDataDefinitionTest {

    /** Creates an MDR renderer for the AllTypes panel, as PreviewAppDriver does: the panel from a reader, its properties beside it. */
    private static DrRenderer render() throws Exception {
        // The properties are loaded before the renderer is created because createRenderer takes
        // them as its last argument, and the caption, hint and help checks depend on them.
        Properties props = new Properties();
        InputStream in = DrDataDefinitionTest.class.getResourceAsStream("/auiml/AllTypes.properties");
        props.load(in);
        in.close();
        DrRendererFactory factory = new DrRendererFactory("H4", "Dt");
        // The panel is read as UTF-8, and the data group is picked by the name "AllTypes", which
        // is the root name the first test expects.
        return (DrRenderer) factory.createRenderer(
                new InputStreamReader(DrDataDefinitionTest.class.getResourceAsStream("/auiml/AllTypes.auiml"), "UTF-8"),
                null, "AllTypes", Locale.ENGLISH, null, props);
    }

    /**
     * Casts without a check: a name whose element is not a CmDataElement throws ClassCastException
     * here, and a null from getElement comes back as null.
     */
    private static CmDataElement el(DrDataDefinition dd, String sName) {
        return (CmDataElement) dd.getElement(sName);
    }

    /** Every element type parses into the tree with the type numbers, values and captions the renderers read. */
    @Test
    public void parsesEveryElementType() throws Exception {
        DrDataDefinition dd = (DrDataDefinition) render().getDataDefinition();
        CmElement root = (CmElement) dd.getRootElement();
        assertEquals("AllTypes", root.getName());
        assertTrue(root.isOfType(14));
        assertEquals("Every element type", dd.getCaptionText(root));
        assertEquals("auiml.AllTypesHelp", dd.getDataDefinition().getHelpID());

        // the type numbers the renderers test
        String[] names = { "Person", "Languages", "Books", "Row1", "Family", "Parent", "Buttons", "OK",
                "FirstName", "Age", "Born", "Wakes", "Married", "Portrait", "Voice" };
        // Parallel to names: index i pairs names[i] with types[i], so "Person" goes with 15 and
        // "Voice" with 31. Both arrays hold 15 entries, and each assertion uses the name as its
        // message, so a failure shows which element failed.
        int[] types = { 15, 16, 17, 19, 20, 21, 22, 23, 25, 26, 27, 28, 29, 30, 31 };
        for (int i = 0; i < names.length; i++)
            assertTrue(names[i], el(dd, names[i]).isOfType(types[i]));
        // isOfType can be true for more than one number: Age passes both 26 and 200, while Person
        // passes neither 200 nor 201.
        assertTrue(el(dd, "Age").isOfType(200));
        assertFalse(el(dd, "Person").isOfType(200));
        assertTrue(el(dd, "Books").isOfType(201));
        assertFalse(el(dd, "Person").isOfType(201));
        // The row structure is not a logical child of the table, so it is reached through
        // getRowStructure.
        assertTrue(((CmTableElement) el(dd, "Books")).getRowStructure().isOfType(18));
        assertTrue(((CmEnumerationElement) el(dd, "Country")).getValidValues()[0].isOfType(35));
        // The WHEN element comes from the definition's lookup for French, not from French's
        // children; its first child is the item event that targets Country.
        CmWhenElement when = (CmWhenElement) dd.getWhenElements(el(dd, "French"))[0];
        assertTrue(when.isOfType(10));
        CmItemEventElement change = (CmItemEventElement) when.getChildElements()[0];
        assertTrue(change.isOfType(11));
        assertEquals("Country", change.getItemName());
        assertEquals(5, change.getShowAction());
        assertEquals(0, change.getEnableAction());
        assertEquals(6, change.getSelectAction());

        // logical children leave out captions, styles, row structures and action groups
        Vector kids = ((CmDataElement) root).getLogicalChildren();
        // Only two logical children remain under the root once captions, styles and action groups
        // are left out, and Person comes first.
        assertEquals(2, kids.size());
        assertEquals("Person", ((CmElement) kids.elementAt(0)).getName());
        assertEquals(2, el(dd, "Books").getLogicalChildren().size());
        assertEquals("Buttons", ((CmDataGroupElement) root).getActionGroups()[0].getName());

        // values in their canonical forms
        assertEquals("Ada", dd.getValue(el(dd, "FirstName")));
        assertEquals("36", dd.getValue(el(dd, "Age")));
        assertEquals("1815-12-10", dd.getValue(el(dd, "Born")));
        assertEquals("07:30:00", dd.getValue(el(dd, "Wakes")));
        assertEquals("TRUE", dd.getValue(el(dd, "Married")));
        assertEquals("FR", dd.getValue(el(dd, "Country")));
        assertEquals("Notes", dd.getValue(el(dd, "Title1")));

        // captions, hints and help: written in the panel or resolved from the properties
        CmDataElement first = el(dd, "FirstName");
        // The plain caption keeps the raw ampersand marker, while the HTML form escapes it to
        // &amp;.
        assertEquals("&First name", dd.getCaptionText(first));
        assertEquals("&amp;First name", first.getCaptionTextInHTML());
        assertEquals('n', first.getCaptionMnemonic());
        assertEquals("Given name", dd.getHintText(first));
        assertEquals("The name the person was given at birth.", dd.getHelpText(first));
        // With no hint in the panel or the properties, the result is null rather than an empty
        // string.
        assertNull(dd.getHintText(el(dd, "Age")));
        assertEquals("auiml/ok.gif", dd.getCaptionImageSource(el(dd, "OK")));
        assertEquals("France", dd.getCaptionText(((CmEnumerationElement) el(dd, "Country")).getValidValues()[1]));
        // The default of -1 is returned only when ROWS is missing, so getting 2 shows the style
        // was read.
        assertEquals(2, el(dd, "Person").getIntStyleProperty("ROWS", -1));
    }

    /** States and attributes as the renderers read them, by name and by number, with their defaults. */
    @Test
    public void statesAndAttributes() throws Exception {
        DrDataDefinition dd = (DrDataDefinition) render().getDataDefinition();
        CmStringElement first = (CmStringElement) el(dd, "FirstName");
        assertEquals("TRUE", dd.getAttribute(first, "ENABLED"));
        // Attribute 4 is the numbered form of ENABLED: FirstName gives "TRUE" both ways, and Year
        // gives "FALSE".
        assertEquals("TRUE", first.getAttribute(4));
        assertEquals("FALSE", el(dd, "Year").getAttribute(4));
        assertTrue(first.isMandatory());
        assertEquals(20, first.getMaxLength());

        // action types by number and, for the events, TYPE as text (compared with == by the renderers)
        assertEquals(0, ((CmActionElement) el(dd, "OK")).getActionType());
        assertEquals(1, ((CmActionElement) el(dd, "Cancel")).getActionType());
        // assertSame checks identity, not equality, so the value must be the very same String
        // instance as the interned literal "CANCEL".
        assertSame("CANCEL", el(dd, "Cancel").getAttribute(16));
        assertEquals(3, ((CmActionElement) el(dd, "Refresh")).getActionType());

        // selection policies, styles and node states
        assertEquals(2, ((CmChoiceElement) el(dd, "Languages")).getSelectionPolicy());
        assertEquals("SINGLE", el(dd, "Family").getAttribute("SELECTION-POLICY"));
        assertEquals(3, ((CmDataGroupElement) dd.getRootElement()).getStyle());
        assertEquals(1, ((CmNodeElement) el(dd, "Parent")).getState());
        assertEquals(0, ((CmNodeElement) el(dd, "Child")).getLogicalChildren().size());

        // hiding through the attribute, as the WHEN handlers do
        dd.setAttribute(first, "SHOWN", "FALSE");
        // The change made through the data definition shows at once in the element's own isShown.
        assertFalse(first.isShown());
    }

    /** Selecting an item of a single-selection choice deselects the others; a valid value selects the item's value. */
    @Test
    public void selection() throws Exception {
        DrDataDefinition dd = (DrDataDefinition) render().getDataDefinition();
        // Large is selected and Small then reads as deselected, as the single-selection rule
        // requires.
        dd.setSelected(el(dd, "Large"), true);
        assertTrue(dd.isSelected(el(dd, "Large")));
        assertFalse(dd.isSelected(el(dd, "Small")));
        dd.setSelected(el(dd, "French"), true);
        // A count of 2 after selecting French shows the selection was added to Languages and did
        // not replace what was already selected.
        assertEquals(2, dd.getSelectedElementCount(el(dd, "Languages")));
        dd.setSelected(el(dd, "Details"), true);
        assertFalse(dd.isSelected(el(dd, "Person")));

        CmEnumerationElement country = (CmEnumerationElement) el(dd, "Country");
        CmValidValueElement uk = country.getValidValues()[0];
        // Selecting a valid value sets the enumeration's value to "UK" and deselects the item at
        // index 1.
        dd.setSelected(uk, true);
        assertEquals("UK", dd.getValue(country));
        assertFalse(country.getValidValues()[1].isSelected());
        // The link also works the other way: setting the value to "FR" deselects the UK valid
        // value.
        dd.setValue(country, "FR");
        assertFalse(uk.isSelected());
    }

    /** A malformed panel, an unknown tag and a missing data group raise CmParseException. */
    @Test
    public void malformedPanels() throws Exception {
        // The first panel leaves STRING unclosed, the second uses the unknown TEXTFIELD tag, and
        // the third defines only Q while P is requested.
        String[] panels = {
            "<AUIML><DATA-GROUP NAME=\"P\"><STRING NAME=\"S\"></DATA-GROUP></AUIML>",
            "<AUIML><DATA-GROUP NAME=\"P\"><TEXTFIELD NAME=\"S\"/></DATA-GROUP></AUIML>",
            "<AUIML><DATA-GROUP NAME=\"Q\"/></AUIML>" };
        for (int i = 0; i < panels.length; i++) {
            try {
                // fail is reached only if parsing succeeds; its AssertionError is not a
                // CmParseException, so the catch does not swallow it.
                new CmDataDefinition(new StringReader(panels[i]), "P", null, new CmUser(Locale.ENGLISH));
                fail("parsed " + panels[i]);
            } catch (CmParseException e) {
                // expected
            }
        }
    }

    /** A value change and an action reach the listeners registered with the renderer. */
    @Test
    public void eventsReachListeners() throws Exception {
        DrRenderer renderer = render();
        DrDataDefinition dd = (DrDataDefinition) renderer.getDataDefinition();
        // The vectors are final so the anonymous listeners can add to them; the tests then read
        // the first recorded event.
        final Vector vChanges = new Vector();
        final Vector vActions = new Vector();
        renderer.addRendererDataListener(new RendererDataListener() {
            public void valueNeeded(RendererDataEvent e) {
            }
            public void valueChanged(RendererDataEvent e) {
                vChanges.addElement(e);
            }
            public void dataCompleted(RendererDataEvent e) {
            }
        });
        renderer.addRendererActionListener(new RendererActionListener() {
            public void actionPerformed(RendererActionEvent e) {
                vActions.addElement(e);
            }
        });

        dd.setValue(el(dd, "FirstName"), "Augusta");
        // Setting the value alone fires nothing to read here; the valueChanged event is read only
        // after storeValue is called on the enclosing Person group, and it names FirstName with
        // the new text.
        renderer.storeValue(el(dd, "Person"));
        RendererDataEvent changed = (RendererDataEvent) vChanges.elementAt(0);
        assertEquals(el(dd, "FirstName"), changed.getDataElement());
        assertEquals("Augusta", changed.getValue());

        CmActionElement ok = (CmActionElement) el(dd, "OK");
        // The event carries OK's binding and attribute 16; the listener receives the action type
        // "COMPLETE" and the binding "ok".
        renderer.fireActionPerformedEvent(new RendererActionEvent(renderer, ok, ok.getBinding(),
                ok.getAttribute(16), (CmDataElement) dd.getRootElement()));
        RendererActionEvent action = (RendererActionEvent) vActions.elementAt(0);
        assertEquals("COMPLETE", action.getActionType());
        assertEquals("ok", action.getBinding());
    }
}
