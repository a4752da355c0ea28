/* Stand-in for the AUIML visual builder (IBM; not to be had): the desktop host that drives this project's preview
   classes. Written from those classes: it previews a panel file the way the builder's preview buttons do. */
package com.ibm.ui.builder;

import com.ibm.aui.RendererException;
import com.ibm.mdr.DrPreviewRendererFactory;
import com.ibm.mdr.DrWebEvent;
import com.ibm.webnav.ui.DemoPoolDisplay;
import com.ibm.webnav.ui.WnEditorPane;
import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebRendererFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Previews an AUIML panel: the object-pool monitor, the static preview (an HTML file and the platform's browser),
 * that page in a Swing window, and the interactive preview (the platform's browser on WnServlet).
 */
public class PreviewTool
{
    /** The classes the HTML 3.2 preview takes from the object pool. */
    private static final String[] POOLED_CLASSES =
        { "com.ibm.webnav.html32.WnHtmlGenericElement", "com.ibm.webnav.html32.WnHtmlGenericRootElement" };

    /**
     * Previews a panel.
     * @param args the AUIML file (its captions in the .properties file beside it) and the data group's name
     */
    public static void main(String[] args) throws Exception
    {
        String sPanel = args[0];
        Properties captions = new Properties();
        File captionFile = new File(sPanel.replaceFirst("\\.[^./]*$", "") + ".properties");
        if (captionFile.exists())
        {
            InputStream in = new FileInputStream(captionFile);
            captions.load(in);
            in.close();
        }

        new DemoPoolDisplay();
        for (int i = 0; i < POOLED_CLASSES.length; i++)
            WnObjectPool.registerClass(POOLED_CLASSES[i]);
        WnWebRendererFactory factory = new WnWebRendererFactory();
        WnObjectPool.setEventFiringMode(true); // the preview consumer turns the pool's events off
        WnWebRenderer renderer = (WnWebRenderer) factory.createRenderer(reader(sPanel), null, args[1],
                Locale.getDefault(), null, captions);
        renderer.invoke();

        WnEditorPane page = new WnEditorPane(renderer.getWebPage(new DrWebEvent()).toString());
        page.setEditable(false);
        JFrame window = new JFrame(args[1]);
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.getContentPane().add(new JScrollPane(page));
        window.setBounds(460, 0, 800, 600); // beside the monitor
        window.setVisible(true);

        try
        {
            new DrPreviewRendererFactory().createRenderer(reader(sPanel), null, args[1], Locale.getDefault(), null,
                    captions).invoke();
        }
        catch (RendererException e)
        {
            System.err.println(e.getMessage());
        }
    }

    /** The panel file as text. */
    private static Reader reader(String sFile) throws IOException
    {
        return new InputStreamReader(new FileInputStream(sFile), "UTF-8");
    }
}
