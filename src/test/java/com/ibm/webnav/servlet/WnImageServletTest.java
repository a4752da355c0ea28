/*
 * Starts one tester with WnServlet, a small LoginServlet that places a WnUser in the session, and
 * WnImageServlet. start logs in once and keeps that session's cookie for tests that encode URLs
 * for the same user. Requests go out as ISO-8859-1 bytes and answers come back as bytes, so GIF
 * bodies arrive intact; head, body and resource are package-visible and are also used by
 * WnAudioServletTest. Tests cover images linked from a rendered panel, images named by base
 * package or found on the class path, icon-store images that are GIF-encoded, grayed when disabled
 * and cached, and 404s when no session user exists.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.webnav.ui.WnImageURLEncoder;
import com.ibm.webnav.ui.WnUser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.ImageIcon;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WnImageServlet answers the image URLs that WnImageURLEncoder writes into the pages of a session user.
 */
public class WnImageServletTest
{
    /** Puts the user into the session as WnServlet does ("WnUserContext"); "?none" makes a session only. */
    public static class LoginServlet extends HttpServlet
    {
        /**
         * Static so that start can set it before Jetty creates the servlet; every login stores
         * this same user.
         */
        static WnUser user;

        protected void doGet(HttpServletRequest req, HttpServletResponse res)
        {
            // Any query string, not only "none", stores null, giving a session without a user. No
            // body is written, because only the session cookie matters.
            req.getSession(true).setAttribute("WnUserContext", req.getQueryString() == null ? user : null);
        }
    }

    private static ServletTester tester;
    /**
     * The JSESSIONID pair of the logged-in session, sent with the requests that need the session
     * user.
     */
    private static String cookie;

    @BeforeClass
    public static void start() throws Exception
    {
        LoginServlet.user = new WnUser(Locale.US, "imageUser");
        tester = new ServletTester("/csa");
        ServletHolder front = tester.addServlet(WnServlet.class, "/WnServlet");
        front.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        front.setInitOrder(1);
        tester.addServlet(LoginServlet.class, "/login");
        tester.addServlet(WnImageServlet.class, "/WnImageServlet");
        tester.start();
        // Needs the started tester, so it comes after tester.start().
        cookie = sessionCookie("GET /csa/login HTTP/1.0\r\n\r\n");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tester.stop();
    }

    private static String sessionCookie(String request) throws Exception
    {
        String head = tester.getResponses(request);
        int i = head.indexOf("JSESSIONID=");
        // For a header such as "JSESSIONID=abc;Path=/csa" this yields "JSESSIONID=abc".
        return head.substring(i, head.indexOf(';', i));
    }

    /** Sends a GET of the page's relative URL; answers the raw response. */
    private static byte[] get(String url, String sCookie) throws Exception
    {
        // The Cookie header is sent only when a cookie is given; with null, the request relies on
        // what the URL itself carries.
        String request = "GET /csa/" + url + " HTTP/1.0\r\n" + (sCookie == null ? "" : "Cookie: " + sCookie + "\r\n") + "\r\n";
        ByteBuffer answer = tester.getResponses(ByteBuffer.wrap(request.getBytes(StandardCharsets.ISO_8859_1)));
        byte[] bytes = new byte[answer.remaining()];
        answer.get(bytes);
        return bytes;
    }

    static String head(byte[] response)
    {
        String s = new String(response, StandardCharsets.ISO_8859_1);
        return s.substring(0, s.indexOf("\r\n\r\n"));
    }

    static byte[] body(byte[] response)
    {
        // The offset is found in an ISO-8859-1 string, where each character is exactly one byte,
        // so it is also the byte offset into the response; adding 4 skips the blank line.
        int i = new String(response, StandardCharsets.ISO_8859_1).indexOf("\r\n\r\n") + 4;
        return Arrays.copyOfRange(response, i, response.length);
    }

    static byte[] resource(String name) throws Exception
    {
        InputStream in = WnImageServletTest.class.getClassLoader().getResourceAsStream(name);
        // A single read into a 4096-byte buffer; the copy holds what that read returned, at most
        // 4096 bytes.
        byte[] bytes = new byte[4096];
        int n = in.read(bytes);
        in.close();
        return Arrays.copyOf(bytes, n);
    }

    @Test
    public void imagesOfAPanelPageLoad() throws Exception
    {
        String panel = new File(WnImageServletTest.class.getResource("/webnav/Sample.auiml").toURI()).getAbsolutePath();
        String page = new String(get("WnServlet?WnUserID=pageUser&WnFactoryCreator=com.ibm.mdr.DrHtml32WebFactoryCreator"
                + "&WnPreviewFile=" + panel + "&WnPreviewDGName=Sample", null), StandardCharsets.UTF_8);
        // the mandatory icon and blank spacers, with the session id in the URL as the page writes them
        Matcher m = Pattern.compile("<img[^>]* src='(WnImageServlet;jsessionid=[^']*)'").matcher(page);
        int count = 0;
        while (m.find()) {
            // The page escapes & as &amp; inside attributes; turning it back gives the real query.
            byte[] answer = get(m.group(1).replace("&amp;", "&"), null);
            assertTrue(m.group(1) + "\n" + head(answer), head(answer).startsWith("HTTP/1.1 200"));
            assertTrue(head(answer).contains("Content-Type: image/gif"));
            // Each body must decode as an image, not just carry the right header.
            assertNotNull(m.group(1), ImageIO.read(new ByteArrayInputStream(body(answer))));
            count++;
        }
        // The mandatory icon is named with base media.
        assertTrue(page, page.contains("WnImage=WnMandatory.gif&amp;WnBase=media&amp;"));
        // More than one image must have been fetched, so the page holds at least the mandatory
        // icon and a spacer.
        assertTrue(count > 1);
    }

    @Test
    public void pageIconsComeFromTheBasePackageOrTheClassPath() throws Exception
    {
        // an image of the application's package: <WnBase with . as />/<WnImage>
        WnImageURLEncoder encoder = new WnImageURLEncoder(LoginServlet.user);
        encoder.setImage("Pic.gif");
        encoder.setBase("servlets.icons");
        // Pic.gif is found under servlets/icons, the base with its dots turned into slashes.
        byte[] answer = get(encoder.encode(), cookie);
        assertTrue(head(answer), head(answer).startsWith("HTTP/1.1 200"));
        assertTrue(head(answer).contains("Content-Type: image/gif"));
        assertArrayEquals(resource("servlets/icons/Pic.gif"), body(answer));

        // the help icon as WnHtmlLegend names it, beside the application's package: found on the class path
        encoder.setImage("media/WnHelp.gif");
        // The file is not under com/example/app but is found at media/WnHelp.gif on the class
        // path.
        encoder.setBase("com.example.app");
        assertArrayEquals(resource("media/WnHelp.gif"), body(get(encoder.encode(), cookie)));

        // no such image anywhere
        encoder.setImage("NoSuch.gif");
        // The base is still com.example.app, and neither place holds NoSuch.gif.
        assertTrue(head(get(encoder.encode(), cookie)).startsWith("HTTP/1.1 404"));
    }

    @Test
    public void iconStoreImageIsGifEncodedGrayedWhenDisabledAndCached() throws Exception
    {
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        // A 4 by 2 image: columns 0 and 1 are red, columns 2 and 3 white.
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 2; y++)
                image.setRGB(x, y, x < 2 ? 0xff0000 : 0xffffff);
        WnImageURLEncoder encoder = new WnImageURLEncoder(LoginServlet.user);
        encoder.setImage(new ImageIcon(image));
        String url = encoder.encode();
        // An ImageIcon has no resource name, so the URL names iconStore as its base.
        assertTrue(url, url.contains("WnBase=iconStore"));

        BufferedImage drawn = ImageIO.read(new ByteArrayInputStream(body(get(url, cookie))));
        // Pixel (0,1) lies in a red column and must come back red.
        assertEquals(0xff0000, drawn.getRGB(0, 1) & 0xffffff);
        // border 3: the white background is the transparent colour
        assertEquals(0, drawn.getRGB(3, 0) >>> 24);

        encoder.setDisabled(true);
        BufferedImage grayed = ImageIO.read(new ByteArrayInputStream(body(get(encoder.encode(), cookie))));
        // With disabled set, the red pixel (0,0) comes back as the gray 0xc6c6c6.
        assertEquals(0xc6c6c6, grayed.getRGB(0, 0) & 0xffffff);

        // a repeat of the URL is answered from the session's image cache, not drawn again
        image.setRGB(0, 1, 0x00ff00);
        // url is the first, enabled URL, so the answer is the red drawing made before the source
        // pixel turned green.
        BufferedImage again = ImageIO.read(new ByteArrayInputStream(body(get(url, cookie))));
        assertEquals(0xff0000, again.getRGB(0, 1) & 0xffffff);
    }

    @Test
    public void requestWithoutSessionUserGets404() throws Exception
    {
        WnImageURLEncoder encoder = new WnImageURLEncoder(LoginServlet.user);
        encoder.setImage("Pic.gif");
        encoder.setBase("servlets.icons");
        String url = encoder.encode();
        // Without any cookie the user is not found, and the answer is 404.
        assertTrue(head(get(url, null)).startsWith("HTTP/1.1 404"));
        // "?none" gives a session without a user, so a session alone is not enough either.
        String userless = sessionCookie("GET /csa/login?none HTTP/1.0\r\n\r\n");
        assertTrue(head(get(url, userless)).startsWith("HTTP/1.1 404"));
    }
}
