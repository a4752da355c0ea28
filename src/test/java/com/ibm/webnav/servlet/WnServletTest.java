/*
 * Drives WnServlet in an embedded Jetty server the way a browser does: Browser keeps the
 * JSESSIONID cookie and sends GETs and url-encoded form POSTs, Response splits each raw HTTP
 * answer into status, headers and content, and static helpers scrape the HTML 3.2 page for inputs,
 * selects, buttons and the fields that follow a caption. A single server is started before the
 * first test and stopped after the last, so all tests share it and keep their users apart only by
 * using a new Browser, that is a new session. A typical test opens a panel, rebuilds the page's
 * form with formOf, changes fields by caption, presses a button by its label and checks the next
 * page or the redirect.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WnServlet showing the AUIML panel src/test/resources/webnav/Sample.auiml as HTML 3.2 (the user manager
 * makes a WnPreviewUser whose application is PreviewAppDriver), the way a browser uses it.
 */
public class WnServletTest
{
    /**
     * Shared by every test and by Browser.send; set once in start before any test runs.
     */
    private static ServletTester tester;

    /**
     * Absolute path of Sample.auiml, set in start; Browser.open() uses it.
     */
    private static String sPanelFile;

    @BeforeClass
    public static void start() throws Exception
    {
        tester = new ServletTester("/csa");
        ServletHolder holder = tester.addServlet(WnServlet.class, "/WnServlet");
        holder.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        holder.setInitParameter("LogFileNamePrefix", "WnServletTest_");
        // Loads the servlet when the server starts rather than on its first request.
        holder.setInitOrder(1);
        // Serves the error messages that error redirects name; requestWithoutUserIdGetsError071
        // fetches one.
        tester.addServlet(WnErrorServlet.class, "/WnErrorServlet");
        tester.start();
        sPanelFile = panelFile("Sample");
    }

    /** The path of a test panel in src/test/resources/webnav. */
    static String panelFile(String sName) throws Exception
    {
        // A missing resource makes getResource return null and toURI throw, so a test naming an
        // absent panel fails at once.
        return new File(WnServletTest.class.getResource("/webnav/" + sName + ".auiml").toURI()).getAbsolutePath();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Runs once after all tests and shuts the shared server down.
        tester.stop();
    }

    /** An HTTP response: status, headers and content. */
    static class Response
    {
        int iStatus;
        Hashtable headers = new Hashtable();
        String sContent;

        /**
         * The raw text must contain a blank line ending the headers, and every header line must
         * hold a colon, else substring throws. The status is the second space-separated token of
         * the first line, so "HTTP/1.1 302 Found" gives 302. Header names are lowercased, which
         * makes get case-insensitive, and a header sent twice keeps only its last value.
         */
        Response(String sRaw)
        {
            int iEnd = sRaw.indexOf("\r\n\r\n");
            String[] lines = sRaw.substring(0, iEnd).split("\r\n");
            iStatus = Integer.parseInt(lines[0].split(" ")[1]);
            for (int i = 1; i < lines.length; i++)
            {
                int iColon = lines[i].indexOf(':');
                headers.put(lines[i].substring(0, iColon).toLowerCase(), lines[i].substring(iColon + 1).trim());
            }
            // Adding 4 skips the CRLF CRLF that separates the headers from the content.
            sContent = sRaw.substring(iEnd + 4);
        }

        int getStatus()
        {
            return iStatus;
        }

        String get(String sHeader)
        {
            // Null when the header was not sent.
            return (String) headers.get(sHeader.toLowerCase());
        }

        String getContent()
        {
            return sContent;
        }
    }

    /** A browser: keeps the session cookie, sends GETs and form POSTs. */
    static class Browser
    {
        /**
         * The name=value part of the last Set-Cookie the server sent, or null before the first
         * one; each new Browser therefore starts a new session.
         */
        String sCookie = null;

        Response get(String sPathAndQuery) throws Exception
        {
            // cookie() brings its own CRLF when there is a cookie, so the request always ends with
            // exactly one blank line.
            return send("GET " + sPathAndQuery + " HTTP/1.0\r\n" + cookie() + "\r\n");
        }

        /**
         * Encodes each key and value as UTF-8 and joins the pairs with '&' in the Hashtable's
         * enumeration order. After encoding every character is ASCII, so sb.length() is also the
         * byte count the Content-Length header needs.
         */
        Response post(String sPath, Hashtable form) throws Exception
        {
            StringBuffer sb = new StringBuffer();
            Enumeration keys = form.keys();
            while (keys.hasMoreElements())
            {
                String sKey = (String) keys.nextElement();
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(sKey, "UTF-8")).append('=')
                  .append(URLEncoder.encode((String) form.get(sKey), "UTF-8"));
            }
            return send("POST " + sPath + " HTTP/1.0\r\n" + cookie()
                    + "Content-Type: application/x-www-form-urlencoded\r\n"
                    + "Content-Length: " + sb.length() + "\r\n\r\n" + sb);
        }

        private String cookie()
        {
            return sCookie == null ? "" : "Cookie: " + sCookie + "\r\n";
        }

        private Response send(String sRequest) throws Exception
        {
            // The cookie is updated after every answer, so a session the server replaces is
            // followed by the next request.
            Response response = new Response(tester.getResponses(sRequest));
            String sSetCookie = response.get("Set-Cookie");
            if (sSetCookie != null)
                sCookie = sSetCookie.substring(0, sSetCookie.indexOf(';'));
            return response;
        }

        /** Opens the panel as the README's URL does. */
        Response open() throws Exception
        {
            // Valid only after start has set sPanelFile.
            return open(sPanelFile, "Sample");
        }

        /** Opens a data group of a panel file as an HTML 3.2 page. */
        Response open(String sFile, String sDataGroup) throws Exception
        {
            // Always logs in as the user "demo"; the file path and data group go into the query
            // unencoded.
            return get("/csa/WnServlet?WnUserID=demo&WnFactoryCreator=com.ibm.mdr.DrHtml32WebFactoryCreator"
                    + "&WnPreviewFile=" + sFile + "&WnPreviewDGName=" + sDataGroup);
        }
    }

    /** The hidden inputs and the other named inputs of a page's form, with their values. */
    static Hashtable formOf(String sPage)
    {
        // Rebuilds what a browser would submit: every named input except submit and image buttons,
        // with checkboxes and radios only when their tag holds " checked". A missing value
        // attribute is sent as an empty string, and a repeated name other than a checkbox keeps
        // the last value.
        Hashtable form = new Hashtable();
        Matcher m = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE).matcher(sPage);
        while (m.find())
        {
            String sInput = m.group();
            String sType = attribute(sInput, "type");
            String sName = attribute(sInput, "name");
            if (sName == null || "submit".equalsIgnoreCase(sType) || "image".equalsIgnoreCase(sType))
                continue;
            if (("checkbox".equalsIgnoreCase(sType) || "radio".equalsIgnoreCase(sType))
                    && !sInput.toLowerCase().contains(" checked"))
                continue;
            String sValue = attribute(sInput, "value");
            if (form.get(sName) != null && "checkbox".equalsIgnoreCase(sType))
                sValue = form.get(sName) + "," + sValue;  // a checkbox group sends all its values
            form.put(sName, sValue == null ? "" : sValue);
        }
        // a select sends its selected option, else its first one
        m = Pattern.compile("<select[^>]*name=\"([^\"]*)\"[^>]*>(.*?)</select>",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(sPage);
        while (m.find())
        {
            // Matches an option whose value is directly followed by selected, as in the page's own
            // form: <option  value="WN_JAN" selected >.
            Matcher option = Pattern.compile("<option\\s+value=\"([^\"]*)\"\\s*selected", Pattern.CASE_INSENSITIVE)
                    .matcher(m.group(2));
            if (!option.find())
                option = Pattern.compile("<option\\s+value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(m.group(2));
            // find(0) resets the matcher and searches from the start, which works both for the
            // selected-option matcher that already found its match and for the fallback, which
            // then yields the first option. A select without options adds nothing.
            if (option.find(0))
                form.put(m.group(1), option.group(1));
        }
        return form;
    }

    static String attribute(String sTag, String sAttribute)
    {
        // The leading whitespace stops a longer attribute name that merely ends in sAttribute,
        // such as xname, from matching. The value may be double-quoted, single-quoted or bare, and
        // the first group that matched is returned, so name="a" gives "a" and type=SUBMIT gives
        // "SUBMIT". The attribute name goes into the regex unquoted, so only plain words are
        // expected.
        Matcher m = Pattern.compile("\\s" + sAttribute + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))",
                Pattern.CASE_INSENSITIVE).matcher(sTag);
        if (!m.find())
            return null;
        return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
    }

    /** The name of the text input whose caption is sCaption (the caption stands left of the value). */
    static String inputAfter(String sPage, String sCaption)
    {
        // The caption must stand alone between two tags, as in ">City<"; the first such caption on
        // the page counts.
        int iCaption = sPage.indexOf(">" + sCaption + "<");
        assertTrue("no caption " + sCaption, iCaption >= 0);
        Matcher m = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE).matcher(sPage);
        // Takes the first input at or after the caption, which works only because the caption
        // precedes its input in the HTML.
        assertTrue(m.find(iCaption));
        return attribute(m.group(), "name");
    }

    /** The value shown in the text input whose caption is sCaption. */
    static String valueAfter(String sPage, String sCaption)
    {
        int iCaption = sPage.indexOf(">" + sCaption + "<");
        Matcher m = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE).matcher(sPage);
        // A caption that is not on the page gives index -1, and find then throws
        // IndexOutOfBoundsException instead of failing an assertion. An input without a value
        // attribute gives null.
        assertTrue(m.find(iCaption));
        return attribute(m.group(), "value");
    }

    /** The name of the submit button labelled sLabel. */
    static String button(String sPage, String sLabel)
    {
        // type="SUBMIT" must come before value in the tag, and the label goes into the regex
        // unquoted. The returned name is the key the form sends for the pressed button.
        Matcher m = Pattern.compile("<input[^>]*type=\"SUBMIT\"[^>]*value=\"" + sLabel + "\"[^>]*>",
                Pattern.CASE_INSENSITIVE).matcher(sPage);
        assertTrue("no button " + sLabel, m.find());
        return attribute(m.group(), "name");
    }

    /** Presses the button labelled sLabel of the page, sending the page's form with the changed fields. */
    static Response press(Browser browser, String sPage, String sLabel, String[] captionsAndValues) throws Exception
    {
        // Starting from formOf sends every field as the page showed it, including its hidden keys,
        // so only the named fields change. captionsAndValues alternates caption and value, so
        // {"Name","Ada","Age","40"} sets two fields; an odd length throws.
        Hashtable form = formOf(sPage);
        for (int i = 0; i < captionsAndValues.length; i += 2)
            form.put(inputAfter(sPage, captionsAndValues[i]), captionsAndValues[i + 1]);
        form.put(button(sPage, sLabel), sLabel);
        return browser.post("/csa/WnServlet", form);
    }

    /** The name of the select that follows the caption sCaption. */
    static String selectAfter(String sPage, String sCaption)
    {
        // Case-sensitive here, so the page must write a lowercase <select; an absent caption gives
        // index -1 and find throws.
        Matcher m = Pattern.compile("<select[^>]*name=\"([^\"]*)\"").matcher(sPage);
        assertTrue(m.find(sPage.indexOf(">" + sCaption + "<")));
        return m.group(1);
    }

    /** The name of the first input of a type (CHECKBOX, RADIO) on the page. */
    static String inputOfType(String sPage, String sType)
    {
        // Needs type and name in this order, separated by one space, with the type spelled as the
        // page writes it, such as "CHECKBOX".
        Matcher m = Pattern.compile("type=\"" + sType + "\" name=\"([^\"]*)\"").matcher(sPage);
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void firstPageShowsThePanel() throws Exception
    {
        Response response = new Browser().open();
        assertEquals(200, response.getStatus());
        String sPage = response.getContent();
        // Two spaces after DOCTYPE, exactly as the servlet writes the page.
        assertTrue(sPage, sPage.startsWith("<!DOCTYPE  HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">"));
        assertTrue(sPage.contains("<title> Sample panel</title>"));
        // the wizard's first page with its captions, values and buttons
        assertTrue(sPage.contains("<b>About you</b>"));
        assertEquals("", valueAfter(sPage, "Name"));
        assertEquals("Boeblingen", valueAfter(sPage, "City"));
        assertEquals("30", valueAfter(sPage, "Age"));
        assertTrue(sPage.contains(">Start date<"));
        assertTrue(sPage.contains("<option  value=\"WN_JAN\" selected >January"));
        assertNotNull(button(sPage, "Next"));
        assertNotNull(button(sPage, "Finish"));
        assertNotNull(button(sPage, "Cancel"));
        // The first wizard page shows Back disabled.
        assertTrue(sPage.contains("value=\"Back\"  disabled"));
        // The newsletter checkbox belongs to the second page.
        assertTrue(sPage.indexOf("Send me the newsletter") < 0);
        // the keys of the next request
        Hashtable form = formOf(sPage);
        assertEquals("demo", form.get("WnUserID"));
        assertNotNull(form.get("WnRenderer"));
        assertNotNull(form.get("WnTransaction"));
    }

    @Test
    public void panelNamedByAFileUrlGetsItsCaptions() throws Exception
    {
        // the interactive preview names the panel file:/// + its path
        Browser browser = new Browser();
        // The panel may also be named as a file: URL rather than a plain path.
        String sPage = browser.open("file:///" + sPanelFile, "Sample").getContent();
        assertTrue(sPage, sPage.contains("<title> Sample panel</title>"));
        assertTrue(sPage.contains("<b>About you</b>"));
        assertEquals("Boeblingen", valueAfter(sPage, "City"));
    }

    @Test
    public void editedValuesReachTheModelAndTheApplicationGetsTheAction() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open().getContent();
        Hashtable form = formOf(sPage);
        form.put(inputAfter(sPage, "Name"), "Ada");
        // The u umlaut is sent url-encoded as UTF-8 and must survive the round trip to the model.
        form.put(inputAfter(sPage, "City"), "Z\u00fcrich");
        form.put(inputAfter(sPage, "Age"), "36");
        form.put(selectAfter(sPage, "Start date"), "WN_MAR");
        form.put(inputAfter(sPage, "Start date"), "2025");
        form.put(button(sPage, "Next"), "Next");
        Response response = browser.post("/csa/WnServlet", form);
        assertEquals(200, response.getStatus());
        // PreviewAppDriver received NEXT and selected the second page
        sPage = response.getContent();
        assertTrue(sPage, sPage.contains("<b>Options</b>"));
        assertTrue(sPage.contains("value=\"News\"  />"));
        assertTrue(sPage.contains("value=\"Red\" checked"));

        form = formOf(sPage);
        // Sets the checkbox group to the comma-joined form formOf builds for a group.
        form.put(inputOfType(sPage, "CHECKBOX"), "WnCheckboxGroup,News");
        form.put(inputOfType(sPage, "RADIO"), "Green");
        form.put(button(sPage, "Back"), "Back");
        sPage = browser.post("/csa/WnServlet", form).getContent();
        assertTrue(sPage, sPage.contains("<b>About you</b>"));
        assertEquals("Ada", valueAfter(sPage, "Name"));
        // the page is sent in UTF-8 (the test reads its bytes as ISO-8859-1)
        assertEquals(new String("Z\u00fcrich".getBytes("UTF-8"), "ISO-8859-1"), valueAfter(sPage, "City"));
        assertEquals("36", valueAfter(sPage, "Age"));
        assertTrue(sPage.contains("value=\"WN_MAR\" selected"));
        assertEquals("2025", valueAfter(sPage, "Start date"));

        // Pressing Next with nothing changed shows that the second page kept the values sent
        // before Back.
        sPage = press(browser, sPage, "Next", new String[0]).getContent();
        assertTrue(sPage.contains("value=\"News\" checked"));
        assertTrue(sPage.contains("value=\"Green\" checked"));
        assertTrue(sPage.contains("value=\"Red\"  />"));
    }

    @Test
    public void invalidNumberAndEmptyMandatoryFieldShowTheMessageAndKeepThePage() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open().getContent();
        // Empty Name and a non-number Age together give both messages on the same page, and the
        // page keeps the values entered, the invalid one included.
        sPage = press(browser, sPage, "Next", new String[] {"Name", "", "City", "Rome", "Age", "abc"}).getContent();
        assertTrue(sPage, sPage.contains("<b>About you</b>"));
        assertTrue(sPage.contains("Number not valid: abc"));
        assertTrue(sPage.contains("A value is required."));
        assertEquals("abc", valueAfter(sPage, "Age"));
        assertEquals("Rome", valueAfter(sPage, "City"));

        // corrected, the wizard goes on
        sPage = press(browser, sPage, "Next", new String[] {"Name", "Ada", "Age", "40"}).getContent();
        assertTrue(sPage, sPage.contains("<b>Options</b>"));
    }

    @Test
    public void numberOutsideItsRangeIsRefused() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open().getContent();
        // Name is filled so that only the range message can keep the page.
        sPage = press(browser, sPage, "Next", new String[] {"Name", "Ada", "Age", "200"}).getContent();
        assertTrue(sPage, sPage.contains("<b>About you</b>"));
        assertTrue(sPage.contains("The value 200 must be from 0 to 150."));
    }

    @Test
    public void mandatoryFieldOfAnUnselectedChoiceItemIsNotRequired() throws Exception
    {
        Browser browser = new Browser();
        // The Ship panel's first page has a choice with a selected "By post" item whose street
        // field is mandatory.
        String sPage = browser.open(panelFile("Ship"), "Ship").getContent();
        // "By post" is selected: its street is required
        sPage = press(browser, sPage, "OK", new String[] {"Street", ""}).getContent();
        assertTrue(sPage, sPage.contains("A value is required."));

        // "Pick up" selected: the street is not asked for, OK completes the panel
        Hashtable form = formOf(sPage);
        // The first radio on the page is the choice; switching it to Pickup makes the street no
        // longer required.
        form.put(inputOfType(sPage, "RADIO"), "Pickup");
        form.put(button(sPage, "OK"), "OK");
        Response response = browser.post("/csa/WnServlet", form);
        // A completed panel answers with a redirect to the logout page instead of a new page.
        assertEquals(302, response.getStatus());
        assertTrue(response.get("Location").contains("WnPage=PreviewLogout.html"));
    }

    @Test
    public void textAreaShowsItsValueAsText() throws Exception
    {
        String sPage = new Browser().open(panelFile("Notes"), "Notes").getContent();
        // The textarea shows its value escaped: & as &amp; and < as &lt;.
        assertTrue(sPage, sPage.contains(">Salt &amp; pepper &lt; 5 g</textarea>"));
    }

    @Test
    public void imageButtonCoordinatesAndEnterKeyPressTheButton() throws Exception
    {
        // an image input comes back as <id>.x and <id>.y
        Browser browser = new Browser();
        String sPage = browser.open().getContent();
        Hashtable form = formOf(sPage);
        form.put(inputAfter(sPage, "Name"), "Ada");
        // Only name.x and name.y are sent, as a browser does for an image input, and the servlet
        // still treats it as the Next button.
        form.put(button(sPage, "Next") + ".x", "7");
        form.put(button(sPage, "Next") + ".y", "3");
        sPage = browser.post("/csa/WnServlet", form).getContent();
        assertTrue(sPage, sPage.contains("<b>Options</b>"));

        // a form sent with the enter key has no button: the page's default action (Next) acts
        browser = new Browser();
        sPage = browser.open().getContent();
        form = formOf(sPage);
        form.put(inputAfter(sPage, "Name"), "Ada");
        // No button key at all in this form.
        sPage = browser.post("/csa/WnServlet", form).getContent();
        assertTrue(sPage, sPage.contains("<b>Options</b>"));
    }

    @Test
    public void resentOldPageGetsTheCurrentPageWithoutApplyingItsValues() throws Exception
    {
        Browser browser = new Browser();
        String sFirst = browser.open().getContent();
        // sFirst keeps the first page so it can be sent again after the wizard has moved on.
        String sPage = press(browser, sFirst, "Next", new String[] {"Name", "Ada"}).getContent();
        assertTrue(sPage, sPage.contains("<b>Options</b>"));

        // the browser's back button and a second submit of the first page
        Response response = press(browser, sFirst, "Next", new String[] {"Name", "Bob"});
        assertEquals(200, response.getStatus());
        // The old page's Next returns exactly the current page, and Bob is not applied.
        assertEquals(sPage, response.getContent());
        sPage = press(browser, response.getContent(), "Back", new String[0]).getContent();
        // Back from the current page still shows Ada, the value from the first press.
        assertEquals("Ada", valueAfter(sPage, "Name"));
    }

    @Test
    public void wizardMovesBetweenPagesAndCompleteOrCancelClosesThePanel() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open().getContent();
        sPage = press(browser, sPage, "Next", new String[] {"Name", "Ada"}).getContent();
        assertTrue(sPage, sPage.contains("<b>Options</b>"));
        // The last wizard page shows Next disabled.
        assertTrue(sPage.contains("value=\"Next\"  disabled"));
        sPage = press(browser, sPage, "Back", new String[0]).getContent();
        assertTrue(sPage, sPage.contains("<b>About you</b>"));
        sPage = press(browser, sPage, "Next", new String[0]).getContent();
        // Finish and, below, Cancel both answer with a 302 to redirect.jsp naming the logout page.
        Response response = press(browser, sPage, "Finish", new String[0]);
        assertEquals(302, response.getStatus());
        assertTrue(response.get("Location"), response.get("Location").contains("/csa/html/redirect.jsp?WnPage=PreviewLogout.html"));

        browser = new Browser();
        sPage = browser.open().getContent();
        response = press(browser, sPage, "Cancel", new String[0]);
        assertEquals(302, response.getStatus());
        assertTrue(response.get("Location"), response.get("Location").contains("/csa/html/redirect.jsp?WnPage=PreviewLogout.html"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open().getContent();
        // Captures the logout link's query, which follows a ;jsessionid path parameter in the
        // href; the request itself goes with the cookie.
        Matcher m = Pattern.compile("href=\"WnServlet;jsessionid=[^?]*\\?(WnLogout\\.x=selected&WnRCID=\\w+)").matcher(sPage);
        assertTrue(sPage, m.find());
        Response response = browser.get("/csa/WnServlet?" + m.group(1));
        assertEquals(200, response.getStatus());
        // Logout answers 200 with content naming the logout page rather than with a 302.
        assertTrue(response.getContent(), response.getContent().contains("html/redirect.jsp?WnPage=PreviewLogout.html"));

        // the session has no user any more: a request without a user id is refused
        response = browser.get("/csa/WnServlet");
        assertEquals(302, response.getStatus());
        assertTrue(response.get("Location").contains("WnPage=GeneralError.jsp"));

        // the old page's form starts a new user, whose request names no panel: error 075 instead of a page
        response = press(browser, sPage, "Next", new String[] {"Name", "Ada"});
        // The old form still carries WnUserID, so the servlet starts a new user, but the request
        // names no panel and gets a 500 error page.
        assertEquals(500, response.getStatus());
        assertTrue(response.getContent(), response.getContent().contains("The request could not be completed."));

        // the panel's URL in a new session shows the panel again
        browser = new Browser();
        // A new session opens the panel normally again.
        assertTrue(browser.open().getContent().contains("<b>About you</b>"));
    }

    /**
     * The timeout turns a request that never gets its answer into a failure instead of a hung
     * build.
     */
    @Test(timeout = 60000)
    public void anotherUsersLogoutLeavesThisUsersPanelWorking() throws Exception
    {
        Browser first = new Browser();
        String sFirst = first.open().getContent();
        Browser second = new Browser();
        String sSecond = second.open().getContent();

        // the first user logs out
        Matcher m = Pattern.compile("href=\"WnServlet;jsessionid=[^?]*\\?(WnLogout\\.x=selected&WnRCID=\\w+)").matcher(sFirst);
        assertTrue(sFirst, m.find());
        assertEquals(200, first.get("/csa/WnServlet?" + m.group(1)).getStatus());

        // the second user's application still closes its panel on Cancel
        Response response = press(second, sSecond, "Cancel", new String[0]);
        assertEquals(302, response.getStatus());
        assertTrue(response.get("Location"), response.get("Location").contains("/csa/html/redirect.jsp?WnPage=PreviewLogout.html"));
    }

    @Test
    public void helpActionOfAGroupsActionGroupShowsAsAButton() throws Exception
    {
        Response response = new Browser().open(panelFile("Menu"), "Menu");
        assertEquals(200, response.getStatus());
        String sPage = response.getContent();
        assertTrue(sPage, sPage.contains(">Notes<"));
        // The help action appears as a submit button labelled Guide.
        assertNotNull(button(sPage, "Guide"));
    }

    @Test
    public void requestWithoutUserIdGetsError071() throws Exception
    {
        Browser browser = new Browser();
        Response response = browser.get("/csa/WnServlet");
        assertEquals(302, response.getStatus());
        String sLocation = response.get("Location");
        assertTrue(sLocation, sLocation.contains("/csa/html/redirect.jsp?WnPage=GeneralError.jsp"));
        // The error number and type are read from the redirect and passed on to WnErrorServlet,
        // which answers with the message text.
        Matcher m = Pattern.compile("WnErrorNumber=(\\d+)&WnErrorType=(\\w+)").matcher(sLocation);
        assertTrue(sLocation, m.find());

        // the error page includes WnErrorServlet's message
        Response error = browser.get("/csa/WnErrorServlet?WnErrorNumber=" + m.group(1)
                + "&WnErrorType=" + m.group(2));
        assertTrue(error.getContent(), error.getContent().contains("The user is not authenticated."));
    }
}
