/*
 * Shows HTML in a WnEditorPane and walks the pane's component tree for the text fields and buttons
 * its form views created, so tests can check what a page turns into. The pane is built and laid
 * out on the event thread, and the components are collected only after a second event-thread pass.
 * One test checks the values, labels and shared styles of the rendered preview page. The other
 * checks that border=0 stops a button's border from being painted.
 */
package com.ibm.webnav.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.html.StyleSheet;

import org.junit.Test;

/**
 * The Swing page view: WnEditorPane shows a page with WnFormView drawing its inputs and WnStyleSheet
 * (Swing's default.css and com/ibm/webnav/ui/custom.css) its styles. Headless: no window is needed.
 */
public class WnEditorPaneTest
{
    /** Shows sHtml in a WnEditorPane laid out on the event thread; answers the pane's form components. */
    static Vector show(final String sHtml) throws Exception
    {
        // A one-element array lets the anonymous Runnable hand the pane back, because a captured
        // local must be final.
        final WnEditorPane[] pane = new WnEditorPane[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                pane[0] = new WnEditorPane(sHtml);
                pane[0].setEditable(false);
                pane[0].setSize(800, 600);
                // Asking for the preferred size makes the pane lay out its views before the
                // Runnable returns.
                pane[0].getPreferredSize();
            }
        });
        // The empty Runnable only waits: invokeAndWait returns once every event queued before it
        // has run.
        SwingUtilities.invokeAndWait(new Runnable() // the views add their components on the event thread
        {
            public void run()
            {
            }
        });
        Vector components = new Vector();
        collect(pane[0], components);
        return components;
    }

    /**
     * Depth-first, in the order each container holds its children, which the border test relies
     * on; a matched field or button is not searched further.
     */
    private static void collect(Container container, Vector components)
    {
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);
            if (c instanceof JTextField || c instanceof AbstractButton)
                components.addElement(c);
            else if (c instanceof Container)
                collect((Container) c, components);
        }
    }

    @Test
    public void showsThePreviewPageWithItsInputsAndStyles() throws Exception
    {
        Vector components = show(WnWebRendererFactoryTest.staticPreview());
        Vector texts = new Vector();
        Vector buttons = new Vector();
        for (int i = 0; i < components.size(); i++)
        {
            if (components.elementAt(i) instanceof JTextField)
                texts.addElement(((JTextField) components.elementAt(i)).getText());
            else
                buttons.addElement(((AbstractButton) components.elementAt(i)).getText());
        }
        // The field texts must match exactly, so "30" in a longer value would fail.
        assertTrue(texts.toString(), texts.contains("Boeblingen") && texts.contains("30"));
        // The labels are checked inside the Vector's string, so "Next" only has to appear within
        // some button's text.
        assertTrue(buttons.toString(), buttons.toString().contains("Next") && buttons.toString().contains("Cancel"));

        StyleSheet styles = WnEditorPane.sharedStyles;
        assertEquals(new Color(0x33, 0x66, 0x99), styles.getBackground(styles.getRule("td.banner"))); // custom.css
        assertTrue(styles.getFont(styles.getRule("b")).isBold()); // Swing's default.css
    }

    @Test
    public void buttonWithBorderZeroIsDrawnWithoutBorder() throws Exception
    {
        Vector buttons = show("<html><body><form><input type=submit value=Plain>"
                + "<input type=submit border=0 value=Flat></form></body></html>");
        // Exactly two buttons, in document order, so index 1 is the border=0 one.
        assertEquals(2, buttons.size());
        assertTrue(((AbstractButton) buttons.elementAt(0)).isBorderPainted());
        assertFalse(((AbstractButton) buttons.elementAt(1)).isBorderPainted());
    }
}
