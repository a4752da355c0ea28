/*
 * Starts one Jetty ServletTester under the /csa context with WnServlet, which is given the user
 * manager class and initialised first, and WnAudioServlet. It sends raw HTTP/1.0 GETs and reads
 * each answer back as bytes. Audio links are obtained in two ways: by rendering a panel through
 * WnServlet and picking the WnAudioServlet anchor out of the HTML, or by asking WnAudioURLEncoder
 * directly for a user, base and file. Answers are split with WnImageServletTest's static head and
 * body helpers and compared against class-path resource bytes. The tester is shared by all tests,
 * and each test uses its own user name.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.webnav.ui.WnAudioURLEncoder;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * WnAudioServlet answers the link that an AUDIO element gets (WnAudioURLEncoder) for the user it names.
 */
public class WnAudioServletTest
{
    /**
     * Shared by every test in the class: created in start and stopped in stop, so no test may stop
     * it.
     */
    private static ServletTester tester;

    /**
     * JUnit gives each test a fresh temporary directory and deletes it afterwards; the preview
     * test writes its audio file there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception
    {
        tester = new ServletTester("/csa");
        ServletHolder front = tester.addServlet(WnServlet.class, "/WnServlet");
        front.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        // Init order 1 makes Jetty load WnServlet when the tester starts rather than on its first
        // request, so its init has run before any audio request arrives.
        front.setInitOrder(1);
        tester.addServlet(WnAudioServlet.class, "/WnAudioServlet");
        tester.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tester.stop();
    }

    private static byte[] get(String url) throws Exception
    {
        // The url is relative to the context, so "WnServlet?..." becomes "GET /csa/WnServlet?...",
        // sent without a Host header.
        String request = "GET /csa/" + url + " HTTP/1.0\r\n\r\n";
        // The ByteBuffer form of getResponses keeps the binary audio body as raw bytes instead of
        // a decoded String, and ISO-8859-1 maps each request character to one byte.
        ByteBuffer answer = tester.getResponses(ByteBuffer.wrap(request.getBytes(StandardCharsets.ISO_8859_1)));
        // Copies everything that remains, status line, headers and body together.
        byte[] bytes = new byte[answer.remaining()];
        answer.get(bytes);
        return bytes;
    }

    @Test
    public void audioLinkOfAPanelPagePlays() throws Exception
    {
        // WnPreviewFile is given a file-system path here, so the test resource is resolved to an
        // absolute file.
        String panel = new File(WnAudioServletTest.class.getResource("/servlets/panel/Sounds.auiml").toURI()).getAbsolutePath();
        // Decoded as UTF-8 only to search the HTML for the anchor.
        String page = new String(get("WnServlet?WnUserID=audioUser&WnFactoryCreator=com.ibm.mdr.DrHtml32WebFactoryCreator"
                + "&WnPreviewFile=" + panel + "&WnPreviewDGName=Sounds"), StandardCharsets.UTF_8);
        // the AUDIO element's anchor: WnAudioServlet;jsessionid=..?WnFile=servlets/audio/Beep.wav&WnBase=..&WnUser=audioUser&..
        Matcher m = Pattern.compile("href=\"(WnAudioServlet[^\"]*)\"").matcher(page);
        // The whole page is the failure message, so a missing anchor shows what was rendered.
        assertTrue(page, m.find());
        // The matched href is relative and is sent as it stands, with the parameters the page
        // wrote.
        byte[] answer = get(m.group(1));
        // The tester answers with an HTTP/1.1 status line even to an HTTP/1.0 request.
        assertTrue(WnImageServletTest.head(answer), WnImageServletTest.head(answer).startsWith("HTTP/1.1 200"));
        assertTrue(WnImageServletTest.head(answer).contains("Content-Type: audio/wav"));
        // A byte-for-byte match with Beep.wav shows that the file is sent unchanged.
        assertArrayEquals(WnImageServletTest.resource("servlets/audio/Beep.wav"), WnImageServletTest.body(answer));
    }

    @Test
    public void audioBesideThePanelsPackage() throws Exception
    {
        // as WnAudioBean names it for a panel that is a class-path resource: <package>/<file>
        WnAudioURLEncoder encoder = new WnAudioURLEncoder(new WnUser(Locale.US, "packageAudioUser"));
        encoder.setFile("Beep.wav");
        // The base is given with dots, and the servlet finds servlets/audio/Beep.wav from it.
        encoder.setBase("servlets.audio");
        // No cookie is sent, so the encoded URL alone is enough to reach this user's audio.
        assertArrayEquals(WnImageServletTest.resource("servlets/audio/Beep.wav"), WnImageServletTest.body(get(encoder.encode())));
    }

    @Test
    public void previewUserAudioComesFromThePreviewClassPath() throws Exception
    {
        // the panel of a preview lies outside the class path: its audio is found on UnityToolkit.PreviewClassPath
        File dir = folder.newFolder("preview");
        // Beep.wav's bytes are stored under the name Chime.au; the content-type check later
        // follows the .au extension, not the bytes.
        Files.write(new File(dir, "Chime.au").toPath(), WnImageServletTest.resource("servlets/audio/Beep.wav"));
        // The property holds URLs separated by the line separator. The first entry is a directory
        // that does not exist, so the lookup has to pass over it and find the file in the second.
        System.setProperty("UnityToolkit.PreviewClassPath", "file:/no/such/dir/" + System.getProperty("line.separator")
                + dir.toURI().toURL());
        try {
            WnAudioURLEncoder encoder = new WnAudioURLEncoder(new WnPreviewUser(Locale.US, "previewAudioUser"));
            encoder.setFile("Chime.au");
            // The file lies at the top of the preview directory, not under com/example/app, yet it
            // is found.
            encoder.setBase("com.example.app");
            byte[] answer = get(encoder.encode());
            // The .au extension yields audio/au.
            assertTrue(WnImageServletTest.head(answer), WnImageServletTest.head(answer).contains("Content-Type: audio/au"));
            assertArrayEquals(WnImageServletTest.resource("servlets/audio/Beep.wav"), WnImageServletTest.body(answer));
        } finally {
            // System properties are JVM-wide, so clearing the property in finally keeps it from
            // reaching later tests even when an assertion fails.
            System.clearProperty("UnityToolkit.PreviewClassPath");
        }
    }

    @Test
    public void unknownOrDestroyedUserGets404() throws Exception
    {
        // A user name that was never created gets 404.
        assertTrue(WnImageServletTest.head(get("WnAudioServlet?WnFile=Beep.wav&WnBase=servlets.audio&WnUser=nobody&")).startsWith("HTTP/1.1 404"));

        WnUser user = new WnUser(Locale.US, "leavingUser");
        WnAudioURLEncoder encoder = new WnAudioURLEncoder(user);
        encoder.setFile("Beep.wav");
        encoder.setBase("servlets.audio");
        // The URL is encoded while the user is alive; destroying the user afterwards must make the
        // same URL fail with 404.
        String url = encoder.encode();
        user.destroy();
        assertTrue(WnImageServletTest.head(get(url)).startsWith("HTTP/1.1 404"));
    }
}
