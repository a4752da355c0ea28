/*
 * Drives DrPortlet through a PortalServlet mapped at "/csa/portal". Its init parameters name the
 * portlet class, a title, and a panel file and data group taken from the test classpath. The
 * helpers write raw HTTP/1.0 requests and carry the JSESSIONID cookie by hand from one call to the
 * next. They also scrape the returned HTML with regular expressions, so a test can replay a user's
 * form post. The tests cover the first view after login, a refused action and then a corrected
 * one, an action that names no trigger, the request host in resource links, help mode, and logout.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jetspeed.portal.PortalServlet;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DrPortlet inside the portal stand-in, as web.xml declares it, showing portal/Portal.auiml
 * through the default application (TestAppDriver).
 */
public class DrPortletTest
{
    private static ServletTester tester;

    @BeforeClass
    public static void start() throws Exception
    {
        tester = new ServletTester("/csa");
        ServletHolder portal = tester.addServlet(PortalServlet.class, "/portal");
        portal.setInitParameter("PortletClass", "com.ibm.mdr.DrPortlet");
        portal.setInitParameter("PortletTitle", "Test portlet");
        // toURI turns the classpath URL into a plain file path, even when the location has escaped
        // characters. A missing resource fails here with a NullPointerException before the server
        // starts.
        portal.setInitParameter("WnPreviewFile",
            new File(DrPortletTest.class.getResource("/portal/Portal.auiml").toURI()).getPath());
        portal.setInitParameter("WnPreviewDGName", "Portal");
        tester.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tester.stop();
    }

    /** Sends a request, with the session cookie if given, and answers the whole response. */
    private static String send(String sMethod, String sPath, String sCookie, String sForm) throws Exception
    {
        // The blank line that ends the headers is added only in the return statement, so the form
        // headers below can still be appended.
        String sRequest = sMethod + " " + sPath + " HTTP/1.0\r\n"
            + (sCookie == null ? "" : "Cookie: JSESSIONID=" + sCookie + "\r\n");
        if (sForm != null) {
            // Content-Length is the String length, which matches the byte count only while the
            // form is ASCII, as every value these tests post is.
            sRequest += "Content-Type: application/x-www-form-urlencoded\r\n"
                + "Content-Length: " + sForm.length() + "\r\n";
        }
        // With no form this is a bodyless GET; with a form the body follows the blank line
        // directly.
        return tester.getResponses(sRequest + "\r\n" + (sForm == null ? "" : sForm));
    }

    /** Answers the session id the response sets, null when it sets none. */
    private static String cookie(String sResponse)
    {
        // The id runs up to the first ';' or whitespace. The first match anywhere in the response
        // is used, and null means the response set no session.
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(sResponse);
        return m.find() ? m.group(1) : null;
    }

    /** Answers the first group of the pattern in the text; fails when there is none. */
    private static String find(String sRegex, String sText)
    {
        // CASE_INSENSITIVE and DOTALL let a pattern match tags in any letter case and across line
        // breaks inside a tag.
        Matcher m = Pattern.compile(sRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(sText);
        // The failure message carries the whole text, so a broken page can be read straight from
        // the test report.
        assertTrue("no " + sRegex + " in\n" + sText, m.find());
        return m.group(1);
    }

    /** Posts the page's form with the fields now holding the given values, pressing the named button. */
    private static String post(String sPage, String sCookie, String sName, String sAge, String sButton)
        throws Exception
    {
        // The action attribute is HTML-escaped in the page; turning &amp; back into & restores the
        // query string the portal has to parse.
        String sAction = find("<form[^>]*action=\"([^\"]*)\"", sPage).replaceAll("&amp;", "&");
        // Field names are matched by their prefix, so whatever suffix the portlet adds to Name or
        // Age is kept; the first matching input wins.
        String sNameField = find("<input[^>]*name=\"(Name[^\"]*)\"", sPage);
        String sAgeField = find("<input[^>]*name=\"(Age[^\"]*)\"", sPage);
        // The button pattern needs type, name and value in that order, and matches the value only
        // by its prefix, because no closing quote follows sButton.
        String sButtonField = find("<input[^>]*type=\"submit\"[^>]*name=\"([^\"]*)\"[^>]*value=\"" + sButton, sPage);
        // Values are not URL-encoded, which is only correct for the plain values the tests pass,
        // such as "abc" or "37".
        String sForm = sNameField + "=" + sName + "&" + sAgeField + "=" + sAge + "&" + sButtonField + "=" + sButton;
        // Hidden inputs are sent back unchanged so the portlet gets its state keys. The pattern
        // needs this exact attribute order and spacing.
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(sPage);
        while (hidden.find()) {
            sForm += "&" + hidden.group(1) + "=" + hidden.group(2);
        }
        return send("POST", sAction, sCookie, sForm);
    }

    @Test
    public void loginShowsThePortalPageWithTheCaptionAndFields() throws Exception
    {
        String sPage = send("GET", "/csa/portal?PortalUserID=ann", null, null);
        assertTrue(sPage, sPage.indexOf("<th align=\"left\">Account settings</th>") > 0);
        assertTrue(sPage, sPage.indexOf("value=\"Ada\"") > 0);
        assertTrue(sPage, sPage.indexOf("value=\"36\"") > 0);
        assertTrue(sPage, find("<form[^>]*action=\"([^\"]*)\"", sPage).startsWith("/csa/portal"));
        // The search for a second "<body" starts after the first one; -1 means the portlet's
        // output is a fragment inside the portal's single document.
        assertTrue("one document, the fragment inside it", sPage.indexOf("<body", sPage.indexOf("<body") + 1) < 0);
    }

    @Test(timeout = 60000)
    public void anActionPostsThroughThePortalAndTheNextViewShowsTheNewValuesOrTheMessage() throws Exception
    {
        String sPage = send("GET", "/csa/portal?PortalUserID=bob", null, null);
        // One session cookie carries both posts. The second post scrapes the page the first post
        // returned, so it uses that page's current field names and hidden values.
        String sCookie = cookie(sPage);
        String sBad = post(sPage, sCookie, "Bob", "abc", "Apply");
        assertTrue(sBad, sBad.indexOf("Number not valid: abc") > 0);
        String sGood = post(sBad, sCookie, "Bob", "37", "Apply");
        assertTrue(sGood, sGood.indexOf("value=\"Bob\"") > 0);
        assertTrue(sGood, sGood.indexOf("value=\"37\"") > 0);
        assertFalse(sGood, sGood.indexOf("Number not valid") > 0);
    }

    @Test(timeout = 60000)
    public void anActionThatNamesNoTriggerOfThePageStillAnswers() throws Exception
    {
        String sCookie = cookie(send("GET", "/csa/portal?PortalUserID=cid", null, null));
        // PortalAction=wcl names no trigger on the page, yet the response must still be the
        // rendered view with its initial values.
        String sPage = send("GET", "/csa/portal?PortalAction=wcl", sCookie, null);
        assertTrue(sPage, sPage.indexOf("value=\"Ada\"") > 0);
    }

    @Test
    public void eachUsersResourceLinksNameTheServerThatUserAskedFor() throws Exception
    {
        // Two users arrive with different Host headers. Each resource link must name its own
        // request's host, with port 80 because the Host header gives none.
        String sFirst = tester.getResponses("GET /csa/portal?PortalUserID=eve HTTP/1.0\r\nHost: first.example\r\n\r\n");
        assertTrue(sFirst, find("<a[^>]*href=\"([^\"]*)\"[^>]*>Beep<", sFirst).startsWith("http://first.example:80/csa/resources/"));
        String sSecond = tester.getResponses("GET /csa/portal?PortalUserID=fay HTTP/1.0\r\nHost: second.example\r\n\r\n");
        assertTrue(sSecond, find("<a[^>]*href=\"([^\"]*)\"[^>]*>Beep<", sSecond).startsWith("http://second.example:80/csa/resources/"));
    }

    @Test
    public void helpModeShowsTheHelpPageAndLogoutEndsTheSession() throws Exception
    {
        String sCookie = cookie(send("GET", "/csa/portal?PortalUserID=dan", null, null));
        String sHelp = send("GET", "/csa/portal?PortalMode=help", sCookie, null);
        assertTrue(sHelp, sHelp.indexOf("<h2>AUIML portlet help</h2>") > 0);
        String sOut = send("GET", "/csa/portal?PortalLogout=true", sCookie, null);
        assertTrue(sOut, sOut.indexOf("Logged out.") > 0);
        // The old cookie no longer maps to a session: the response sets a new JSESSIONID and shows
        // the initial values again.
        String sAgain = send("GET", "/csa/portal", sCookie, null);
        assertNotNull(sAgain, cookie(sAgain));
        assertFalse(sAgain, sCookie.equals(cookie(sAgain)));
        assertTrue(sAgain, sAgain.indexOf("value=\"Ada\"") > 0);
    }
}
