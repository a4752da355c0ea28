package com.ibm.webnav.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JTable;

import org.junit.Assume;
import org.junit.Test;

/**
 * The object-pool monitor: with the pool's events on, DemoPoolDisplay lists the pooled classes and their counts
 * while the static preview renders. Needs a display (a JFrame): under Xvfb in its own JVM, skipped when headless.
 */
public class DemoPoolDisplayTest
{
    private static JTable tableOf(Container container)
    {
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);
            if (c instanceof JTable)
                return (JTable) c;
            if (c instanceof Container && tableOf((Container) c) != null)
                return tableOf((Container) c);
        }
        return null;
    }

    /** The row of the table that shows sClass (by its short name), -1 if none. */
    private static int rowOf(JTable table, String sClass)
    {
        for (int i = 0; i < table.getRowCount(); i++)
            if (sClass.equals(table.getValueAt(i, 0)))
                return i;
        return -1;
    }

    @Test
    public void monitorListsThePooledClassesWithTheirCounts() throws Exception
    {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // as the builder does: the monitor first, then the classes the preview pools, then the preview
        DemoPoolDisplay monitor = new DemoPoolDisplay();
        WnObjectPool.registerClass("com.ibm.webnav.html32.WnHtmlGenericElement");
        WnObjectPool.registerClass("com.ibm.webnav.html32.WnHtmlGenericRootElement");
        new WnWebRendererFactory(); // its preview consumer sets the pool up with the events off
        WnObjectPool.setEventFiringMode(true);
        WnWebRendererFactoryTest.staticPreview();
        try
        {
            assertTrue(monitor.isVisible());
            JTable table = tableOf(monitor.getContentPane());
            int iRow = rowOf(table, "WnHtmlGenericElement");
            assertTrue("no rows: the classes were registered before the monitor (run this test in its own JVM)",
                    iRow >= 0 && rowOf(table, "WnHtmlGenericRootElement") >= 0);
            assertTrue(((Number) table.getValueAt(iRow, 1)).longValue() > 0); // objects in the pool
            assertTrue(((Number) table.getValueAt(iRow, 2)).longValue() > 0); // creations
        }
        finally
        {
            WnObjectPool.unregisterListener(monitor);
            monitor.dispose();
        }
    }

    @Test
    public void monitorListsMoreThanTenPooledClasses() throws Exception
    {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        DemoPoolDisplay monitor = new DemoPoolDisplay();
        WnObjectPool.setEventFiringMode(true);
        String[] aClasses = { "Anchor", "Body", "Checkbox", "Doctype", "Font", "Head", "Image", "Option", "Select",
                "Text", "Title" };
        try
        {
            for (int i = 0; i < aClasses.length; i++)
                WnObjectPool.registerClass("com.ibm.webnav.html32.WnHtml" + aClasses[i] + "Element");
            assertTrue(rowOf(tableOf(monitor.getContentPane()), "WnHtmlTitleElement") >= 10);
        }
        finally
        {
            WnObjectPool.unregisterListener(monitor);
            monitor.dispose();
        }
    }
}
