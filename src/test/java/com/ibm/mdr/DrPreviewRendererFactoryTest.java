/*
 * Checks the interactive preview in two halves. launchPreview builds a renderer for the sample
 * panel with DrPreviewRendererFactory and captures System.out to read the URL printed after
 * "launching=". It also absorbs the RendererException that comes when no browser can start. The
 * test then checks that URL's host, its port (taken from PREVIEW_PORT), its path and its query.
 * Next it opens the URL against a WnServlet in an embedded Jetty, posts the first page's form, and
 * reopens the URL with the same session cookie. The panel must come back fresh, without the posted
 * value.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.Test;

import com.ibm.aui.RendererException;
import com.ibm.webnav.servlet.WnServlet;

/**
 * The interactive preview: DrPreviewRendererFactory's renderer launches the platform's browser (absent here) on
 * the WnServlet URL; that URL, opened against WnServlet, shows the panel to a new preview user each time.
 */
public class DrPreviewRendererFactoryTest
{
    /** Previews the test panel; answers the URL the renderer launched the browser on. */
    static String launchPreview() throws Exception
    {
        Properties captions = new Properties();
        InputStream in = DrPreviewRendererFactoryTest.class.getResourceAsStream("/desktop/Sample.properties");
        captions.load(in);
        in.close();
        // The old stream is kept so the finally block can restore it even when invoke throws;
        // otherwise later output would keep going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream launched = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer before the buffer is read below.
        System.setOut(new PrintStream(launched, true));
        try
        {
            // The panel is read as UTF-8, data group "Sample", Locale.US, with the loaded
            // captions; the null arguments are left unset for this preview.
            new DrPreviewRendererFactory().createRenderer(new InputStreamReader(DrPreviewRendererFactoryTest.class
                    .getResourceAsStream("/desktop/Sample.auiml"), "UTF-8"), null, "Sample", Locale.US, null, captions)
                    .invoke();
        }
        catch (RendererException noBrowser)
        {
        }
        finally
        {
            System.setOut(out);
        }
        // The second whitespace-separated token after "launching= " is the URL; the first token is
        // taken to be the browser command.
        Matcher m = Pattern.compile("launching= \\S+ (\\S+)").matcher(launched.toString());
        assertTrue(launched.toString(), m.find());
        return m.group(1);
    }

    @Test
    public void previewUrlShowsThePanelToAFreshUserEachTime() throws Exception
    {
        // The port is set only for the launch and cleared in finally, so other tests in the same
        // JVM do not see it.
        System.setProperty("PREVIEW_PORT", "8181");
        URL url;
        try
        {
            url = new URL(launchPreview());
        }
        finally
        {
            System.clearProperty("PREVIEW_PORT");
        }
        assertEquals("127.0.0.1", url.getHost());
        assertEquals(8181, url.getPort());
        assertEquals("/csa/WnServlet", url.getPath());
        assertTrue(url.getQuery(), url.getQuery().contains("WnInteractiveMode=true&WnPreview=true"));

        ServletTester tester = new ServletTester("/csa");
        ServletHolder holder = tester.addServlet(WnServlet.class, "/WnServlet");
        holder.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        holder.setInitParameter("LogFileNamePrefix", "DrPreviewRendererFactoryTest_");
        tester.start();
        try
        {
            // getFile gives the path plus the query. This request line is reused below to reopen
            // the preview.
            String sOpen = "GET " + url.getFile() + " HTTP/1.0\r\n";
            String sPage = tester.getResponses(sOpen + "\r\n");
            assertTrue(sPage, sPage.startsWith("HTTP/1.1 200") && sPage.contains(">Name<") && sPage.contains(">City<"));
            // Takes "JSESSIONID=value" up to the next ';'. A response without that cookie makes
            // substring throw StringIndexOutOfBoundsException.
            String sCookie = sPage.substring(sPage.indexOf("JSESSIONID="), sPage.indexOf(';', sPage.indexOf("JSESSIONID=")));
            // The first named field with an empty value is taken as the field to fill, since the
            // sample's first field starts empty.
            Matcher name = Pattern.compile("name=\"(\\w+)\" id=\"\\w+\" value=\"\"").matcher(sPage);
            assertTrue(name.find());
            Matcher next = Pattern.compile("name=\"(\\w+)\" id=\"\\w+\" value=\"Next\"").matcher(sPage);
            assertTrue(next.find());
            String sForm = name.group(1) + "=Zorro&" + next.group(1) + "=Next";
            // The pattern is case-sensitive and matches the uppercase type="HIDDEN" that this page
            // writes; every hidden field is posted back so the servlet can find its transaction.
            Matcher hidden = Pattern.compile("type=\"HIDDEN\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(sPage);
            while (hidden.find())
                sForm += "&" + hidden.group(1) + "=" + hidden.group(2);
            sPage = tester.getResponses("POST /csa/WnServlet HTTP/1.0\r\nCookie: " + sCookie
                    + "\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: " + sForm.length()
                    + "\r\n\r\n" + sForm);
            assertTrue(sPage, sPage.contains(">Options<"));
            // the builder opens the URL again in the same browser: a new preview user sees the panel afresh
            sPage = tester.getResponses(sOpen + "Cookie: " + sCookie + "\r\n\r\n");
            assertTrue(sPage, sPage.startsWith("HTTP/1.1 200") && sPage.contains(">About you<"));
            assertFalse(sPage, sPage.contains("Zorro"));
        }
        finally
        {
            tester.stop();
        }
    }
}
