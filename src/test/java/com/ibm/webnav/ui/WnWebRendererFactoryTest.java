package com.ibm.webnav.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

import com.ibm.aui.RendererException;

/**
 * The static desktop preview: new WnWebRendererFactory() renders an AUIML panel and its WnPreviewConsumer
 * writes the page to /preview/auimlPanel&lt;N&gt;.html (the platform's browser is absent here).
 */
public class WnWebRendererFactoryTest
{
    /** The test panel (a copy of example/Sample.auiml). */
    static Reader panel() throws Exception
    {
        // If the resource is missing, getResourceAsStream gives null and InputStreamReader throws
        // NullPointerException.
        return new InputStreamReader(WnWebRendererFactoryTest.class.getResourceAsStream("/desktop/Sample.auiml"), "UTF-8");
    }

    /** The panel's captions, as the builder hands them on. */
    static Properties captions() throws Exception
    {
        Properties captions = new Properties();
        InputStream in = WnWebRendererFactoryTest.class.getResourceAsStream("/desktop/Sample.properties");
        // Properties.load on a stream reads ISO 8859-1, so other characters in the captions must
        // be escaped.
        captions.load(in);
        in.close();
        return captions;
    }

    /** Renders the panel through the static preview and answers the page written. */
    static String staticPreview() throws Exception
    {
        new WnWebRendererFactory().createRenderer(panel(), null, "Sample", Locale.US, null, captions()).invoke();
        // WnPreviewConsumer.iCounter is read after the render and taken as the number of the page
        // just written. The page is under a "preview" folder at the file system root.
        File page = new File(File.separator + "preview", "auimlPanel" + WnPreviewConsumer.iCounter + ".html");
        return new String(Files.readAllBytes(page.toPath()), "UTF-8");
    }

    @Test
    public void staticPreviewWritesThePanelPage() throws Exception
    {
        String sPage = staticPreview();
        assertTrue(sPage, sPage.contains(">Sample panel<"));
        // The two spaces after "input" and the empty value are matched exactly, so a change in how
        // the page writes inputs fails this test.
        assertTrue(sPage, sPage.matches("(?s).*>Name<.*<input  type=\"TEXT\"[^>]*value=\"\".*"));
        // City must come before Age on the page.
        assertTrue(sPage, sPage.matches("(?s).*>City<.*value=\"Boeblingen\".*>Age<.*value=\"30\".*"));
        // a preview page can't post: its form says so, its images are local files
        assertTrue(sPage, sPage.contains("action=\"javascript:alert('You can only perform interactions in non-preview mode')\""));
        // Preview images point at local files, not at the image servlet.
        assertTrue(sPage, sPage.contains("src='file:///"));
    }

    @Test
    public void destroyedFactoryRefusesRenderers() throws Exception
    {
        WnWebRendererFactory factory = new WnWebRendererFactory();
        // Once destroyed, the factory must throw RendererException on createRenderer; returning a
        // renderer fails the test.
        factory.destroy();
        try
        {
            factory.createRenderer(panel(), null, "Sample", Locale.US, null, captions());
            fail("a destroyed factory created a renderer");
        }
        catch (RendererException expected)
        {
        }
    }
}
