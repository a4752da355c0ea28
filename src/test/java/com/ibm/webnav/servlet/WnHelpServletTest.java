/*
 * Checks WnHelpServlet end to end inside a Jetty ServletTester that hosts WnServlet, WnHelpServlet
 * and WnErrorServlet under the /csa context. The static tester is shared by every test: it is
 * started once before the tests and stopped after them. The helpers send raw HTTP/1.0 requests and
 * pull the status line, body, session cookie, Location header or hidden form values out of the raw
 * response text. The tests get help links in two ways: by opening a panel through WnServlet and
 * reusing its session cookie, or by building links directly with WnHelpURLEncoder. They then check
 * the BASE tags, page content, 404s and redirects to the error page.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.webnav.ui.WnHelpURLEncoder;

import java.io.File;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WnHelpServlet answers the help links of HTML 3.2 pages (WnHelpURLEncoder, as WnHtmlLegend makes them)
 * and the links inside the help pages it sends.
 */
public class WnHelpServletTest
{
    /**
     * The REL_DATA address that the RAW_DATA link to servlets/help/Panel.html gets as its BASE;
     * relative links resolve against it, so "More.html" becomes BASE + "More.html" and
     * "../icons/Pic.gif" becomes .../WnFile=Panel.html/servlets/icons/Pic.gif.
     */
    private static final String BASE = "http://localhost:8080/csa/WnHelpServlet/WnType=REL_DATA/WnFile=Panel.html/servlets/help/";

    private static ServletTester tester;

    @BeforeClass
    public static void start() throws Exception
    {
        // Every request path must begin with this /csa context path.
        tester = new ServletTester("/csa");
        // WnServlet's init sets the default help page (HelpResourceName, HelpFileName)
        ServletHolder front = tester.addServlet(WnServlet.class, "/WnServlet");
        front.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        front.setInitParameter("HelpResourceName", "com/ibm/webnav/ui/");
        front.setInitParameter("HelpFileName", "WebHelp.html");
        // Init order 1 makes Jetty load WnServlet at start, so the default help settings exist
        // even in tests that never call WnServlet, such as
        // missingHelpPageFallsBackToTheDefaultHelp.
        front.setInitOrder(1);
        tester.addServlet(WnHelpServlet.class, "/WnHelpServlet/*");
        tester.addServlet(WnErrorServlet.class, "/WnErrorServlet");
        tester.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tester.stop();
    }

    /** GETs an absolute path or a URL (http://localhost:8080/...); answers the raw response. */
    private static String get(String url) throws Exception
    {
        return get(url, null);
    }

    /** GETs an absolute path or a URL in the session of the cookie, if one is given; answers the raw response. */
    private static String get(String url, String cookie) throws Exception
    {
        String path = url.startsWith("http://") ? url.substring(url.indexOf('/', 7)) : url;
        // The Cookie line is added only when a cookie is given, and the empty line ends the
        // request; the response comes back with its status line and headers.
        return tester.getResponses("GET " + path + " HTTP/1.0\r\nHost: localhost:8080\r\n"
                + (cookie == null ? "" : "Cookie: " + cookie + "\r\n") + "\r\n");
    }

    /** Opens the Sounds panel as an HTML 3.2 page for the user; answers the raw response. */
    private static String openSounds(String user) throws Exception
    {
        // The panel resource is passed to WnServlet as an absolute file path in WnPreviewFile.
        String panel = new File(WnHelpServletTest.class.getResource("/servlets/panel/Sounds.auiml").toURI()).getAbsolutePath();
        return get("/csa/WnServlet?WnUserID=" + user + "&WnFactoryCreator=com.ibm.mdr.DrHtml32WebFactoryCreator"
                + "&WnPreviewFile=" + panel + "&WnPreviewDGName=Sounds");
    }

    /** The session cookie that the response sets. */
    private static String cookie(String response)
    {
        int i = response.indexOf("JSESSIONID=");
        // From "JSESSIONID=abc;Path=/csa" this yields "JSESSIONID=abc", the form a Cookie header
        // takes.
        return response.substring(i, response.indexOf(';', i));
    }

    /** The first group of the pattern's first match in the text, which must have one. */
    private static String find(String regex, String text)
    {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The whole text is the failure message, so a missed match shows what was searched.
        assertTrue(text, m.find());
        return m.group(1);
    }

    private static String body(String response)
    {
        // The headers end at the first blank line (CRLF CRLF), and the body begins 4 characters
        // later.
        return response.substring(response.indexOf("\r\n\r\n") + 4);
    }

    private static String helpLink(String type, String data)
    {
        WnHelpURLEncoder encoder = new WnHelpURLEncoder();
        encoder.setType(type);
        encoder.setData(data);
        // Gives the link as a page would carry it, with the context path in front of the encoder's
        // output.
        return "/csa/" + encoder.encode("WnHelpServlet");
    }

    @Test
    public void helpLinkOfAPanelPageShowsTheHelp() throws Exception
    {
        String page = openSounds("helpUser");
        // the page header's Help link, opened in the same session
        String help = get("/csa/" + find("href=\"(WnHelpServlet/WnType=RAW_DATA/[^\"]*)\"", page), cookie(page));
        assertTrue(help, help.startsWith("HTTP/1.1 200"));
        // A RAW_DATA help page opens with a BASE tag in REL_DATA form.
        assertTrue(body(help), body(help).startsWith("<BASE href=\"http://localhost:8080/csa/WnHelpServlet/WnType=REL_DATA/WnFile="));
        assertTrue(body(help).contains("<H1>Help</H1>"));
    }

    @Test
    public void helpAfterABrokenHelpLinkLeavesTheUsersPanelWorking() throws Exception
    {
        String page = openSounds("helpUser2");
        String link = find("href=\"(WnHelpServlet/WnType=RAW_DATA/[^\"]*)\"", page);
        // The hidden WnTransaction and WnRenderer values let the later request continue the same
        // panel.
        String transaction = find("name=\"WnTransaction\" value=\"([^\"]*)\"", page);
        String renderer = find("name=\"WnRenderer\" value=\"([^\"]*)\"", page);
        // a broken help link (no session) leads to the error page ...
        assertTrue(get("/csa/WnHelpServlet/").startsWith("HTTP/1.1 302"));
        // ... and the user's help page afterwards leaves the user's panel working
        String help = get("/csa/" + link, cookie(page));
        assertTrue(help, help.startsWith("HTTP/1.1 200"));
        // Replays the panel with the saved renderer and transaction in the same session; a 200
        // with the Sounds title shows the panel survived the broken link.
        String again = get("/csa/WnServlet?WnUserID=helpUser2&WnRenderer=" + renderer + "&WnTransaction=" + transaction, cookie(page));
        assertTrue(again, again.startsWith("HTTP/1.1 200"));
        assertTrue(body(again).contains("<title> Sounds</title>"));
    }

    @Test
    public void rawHelpPageComesWithItsBaseAndTheFilesItLinksFollow() throws Exception
    {
        String page = get(helpLink("RAW_DATA", "servlets/help/Panel.html"));
        assertTrue(page, page.startsWith("HTTP/1.1 200"));
        assertTrue(page.contains("Content-Type: text/html"));
        String base = "<BASE href=\"" + BASE + "\">";
        assertTrue(body(page), body(page).startsWith(base + "<HTML><BODY><H1>Order panel</H1>"));
        // The BASE tag comes both before and after the document.
        assertTrue(body(page).endsWith("</HTML>\n" + base));

        // the page's links, taken relative to the BASE: REL_DATA
        String more = get(URI.create(BASE).resolve("More.html").toString());
        // Each REL_DATA page carries its own BASE, with its own file name in the WnFile segment.
        String moreBase = base.replace("WnFile=Panel.html", "WnFile=More.html");
        assertEquals(moreBase + "<HTML><BODY><P>More about orders.</P></BODY></HTML>\n" + moreBase, body(more));
        String picture = get(URI.create(BASE).resolve("../icons/Pic.gif").toString());
        assertTrue(picture, picture.startsWith("HTTP/1.1 200"));
        // Binary files pass through unchanged; the body starts with the GIF header.
        assertTrue(body(picture).startsWith("GIF8"));
        // A missing REL_DATA file answers 404, unlike a missing RAW_DATA page, which falls back to
        // the default help.
        assertTrue(get(BASE + "NoSuch.html").startsWith("HTTP/1.1 404"));
    }

    @Test
    public void missingHelpPageFallsBackToTheDefaultHelp() throws Exception
    {
        // The page does not exist, so the servlet serves HelpFileName from HelpResourceName as set
        // on WnServlet, with a BASE to match.
        String page = get(helpLink("RAW_DATA", "com/example/app/NoHelp.html"));
        assertTrue(page, page.startsWith("HTTP/1.1 200"));
        assertTrue(body(page), body(page).startsWith(
                "<BASE href=\"http://localhost:8080/csa/WnHelpServlet/WnType=REL_DATA/WnFile=WebHelp.html/com/ibm/webnav/ui/\">"));
        assertTrue(body(page).contains("There is no help page for this panel."));
    }

    @Test
    public void literalHelpTextIsCarriedInTheLink() throws Exception
    {
        String text = "Enter the customer's name & number, as on the order form (\u00fcber 48 bytes).";
        // a browser drops the line ends of the URL
        String link = helpLink("ABS_DATA", text).replace("\n", "");
        // The apostrophe becomes &#39;, the ampersand becomes &amp;, the ü is kept, and the body
        // ends with a newline.
        assertEquals("Enter the customer&#39;s name &amp; number, as on the order form (\u00fcber 48 bytes).\n", body(get(link)));
    }

    @Test
    public void helpTagErrorAndBrokenLinkLeadToTheErrorPage() throws Exception
    {
        // An ERROR_DATA link with no data redirects with 302 instead of sending a page.
        String error = get(helpLink("ERROR_DATA", null));
        assertTrue(error, error.startsWith("HTTP/1.1 302"));
        // The Location value runs from just after "Location: " (10 characters) to the end of that
        // header line.
        String location = error.substring(error.indexOf("Location: ") + 10, error.indexOf("\r\n", error.indexOf("Location: ")));
        assertTrue(location, location.startsWith("http://localhost:8080/csa/html/redirect.jsp?WnPage=GeneralError.jsp&WnLang="));
        // The WnErrorNumber parameter and everything after it becomes the query for
        // WnErrorServlet.
        String number = location.substring(location.indexOf("WnErrorNumber="));
        assertEquals("<font size='3'>Error processing the <b>HELP</b> AUIML tag.</font>",
                body(get("/csa/WnErrorServlet?" + number)).trim());

        // A bare servlet path with no session goes to the GeneralException page, whose error text
        // begins with the exception inside an XMP tag.
        String broken = get("/csa/WnHelpServlet/");
        location = broken.substring(broken.indexOf("Location: ") + 10, broken.indexOf("\r\n", broken.indexOf("Location: ")));
        assertTrue(location, location.startsWith("http://localhost:8080/csa/html/redirect.jsp?WnPage=GeneralException.jsp&WnLang=en&WnCountry=us&"));
        assertTrue(body(get("/csa/WnErrorServlet?" + location.substring(location.indexOf("WnErrorNumber=")))).startsWith("<XMP>java.lang."));
    }
}
