/*
 * Runs WnServlet inside an in-process Jetty ServletTester and checks the HTML pages the MDR
 * renderer writes for test panels, and how posted forms change its model. Each test makes its own
 * Browser, which keeps one session cookie and the body of the last response. Browser.press
 * rebuilds the form from that body with formOf, adds the changed fields and the pressed button,
 * and posts the result to the form's action. The helpers find tags, attributes and fields by their
 * captions, using regular expressions on the raw HTML. element reads the renderer's model directly
 * from DrRenderer's map, which works because the servlet runs in this JVM.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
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

import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.webnav.servlet.WnServlet;

/**
 * WnServlet showing AUIML panels as HTML 4 pages through the MDR renderer
 * (WnFactoryCreator=com.ibm.mdr.DrHtml40DskFactoryCreator), whose WCL widgets write the page
 * and decode the posted form, the way a browser uses it.
 */
public class DrRendererTest
{
    /**
     * Set once in start before any test runs; every test and Browser's no-argument constructor use
     * this one server.
     */
    private static ServletTester tester;

    @BeforeClass
    public static void start() throws Exception
    {
        // The context path "/csa" begins every request path the tests send.
        tester = new ServletTester("/csa");
        ServletHolder holder = tester.addServlet(WnServlet.class, "/WnServlet");
        holder.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        holder.setInitParameter("LogFileNamePrefix", "DrRendererTest_");
        // A positive init order makes the servlet load when the server starts, not on its first
        // request.
        holder.setInitOrder(1);
        tester.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tester.stop();
    }

    /** The absolute file of a test panel. */
    static String panel(String sName) throws Exception
    {
        // Turns a classpath resource under /mdr into an absolute path for WnPreviewFile; for a
        // missing panel getResource returns null and toURI throws here.
        return new File(DrRendererTest.class.getResource("/mdr/" + sName).toURI()).getAbsolutePath();
    }

    /** A browser: keeps the session cookie, sends GETs and form POSTs; the content of the last response. */
    static class Browser
    {
        /** The server the browser talks to. */
        final ServletTester server;
        /**
         * Name=value of the first Set-Cookie seen, sent back on each later request so that one
         * Browser stays in one session.
         */
        String sCookie = null;
        /**
         * Body of the last response; press reads the form from it, and a test may overwrite it to
         * drop fields before posting.
         */
        String sPage = null;
        /**
         * Whole last response, with status line and headers, which closed inspects.
         */
        String sResponse = null;

        Browser()
        {
            this(tester);
        }

        Browser(ServletTester server)
        {
            this.server = server;
        }

        String get(String sPathAndQuery) throws Exception
        {
            // The final CRLF ends the header block; cookie() adds its own line first when there is
            // a cookie.
            return send("GET " + sPathAndQuery + " HTTP/1.0\r\n" + cookie() + "\r\n");
        }

        /** Opens the panel file's data group with the desktop HTML 4 renderer. */
        String open(String sFile, String sDataGroup) throws Exception
        {
            // WnFactoryCreator picks the desktop HTML 4 renderer; WnPreviewDGName names the data
            // group to show from the file.
            return get("/csa/WnServlet?WnUserID=demo&WnFactoryCreator=com.ibm.mdr.DrHtml40DskFactoryCreator"
                    + "&WnPreviewFile=" + panel(sFile) + "&WnPreviewDGName=" + sDataGroup);
        }

        /** Opens the panel file's data group as the README's URL does, from a current browser. */
        String openAsBrowser(String sFile, String sDataGroup) throws Exception
        {
            // Unlike open, names no factory creator and sends no cookie, only a User-Agent header,
            // so the renderer is whatever the servlet picks for this request.
            return send("GET /csa/WnServlet?WnUserID=demo&WnPreviewFile=" + panel(sFile) + "&WnPreviewDGName=" + sDataGroup
                    + " HTTP/1.0\r\nUser-Agent: Mozilla/5.0 (X11; Linux x86_64; rv:128.0) Gecko/20100101 Firefox/128.0\r\n\r\n");
        }

        /** Posts the page's form with the changed fields, pressing the submit button labelled sButton (none: null). */
        String press(String sButton, Hashtable changes) throws Exception
        {
            // Starts from what the page would send unchanged, so fields a test leaves alone keep
            // their shown values.
            Hashtable form = formOf(sPage);
            // Changes replace page values with the same name and add names the page lacks, such as
            // webTreeFunc.
            form.putAll(changes);
            // formOf leaves out submit inputs, so only the pressed one is sent. It is found by its
            // value as written in the HTML, with entities not decoded, so paging presses "&gt;".
            // With null no button is sent, as for a scripted submit.
            if (sButton != null)
                form.put(attribute(tag(sPage, "input", "value", sButton), "name"), sButton);
            StringBuffer sb = new StringBuffer();
            // Fields go out in the Hashtable's order, not the page's order.
            Enumeration keys = form.keys();
            while (keys.hasMoreElements())
            {
                String sKey = (String) keys.nextElement();
                // Names and values are URL-encoded as UTF-8; "Zürich" becomes "Z%C3%BCrich". The
                // body is then all ASCII, so sb.length() is also its byte count for
                // Content-Length.
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(sKey, "UTF-8")).append('=')
                  .append(URLEncoder.encode((String) form.get(sKey), "UTF-8"));
            }
            // In the HTML the action's query keys are joined by "&amp;"; replacing it gives the
            // URL a browser would request.
            String sAction = attribute(tag(sPage, "form", null, null), "action").replaceAll("&amp;", "&");
            return send("POST " + sAction + " HTTP/1.0\r\n" + cookie()
                    + "Content-Type: application/x-www-form-urlencoded\r\n"
                    + "Content-Length: " + sb.length() + "\r\n\r\n" + sb);
        }

        private String cookie()
        {
            // Empty before the first cookie, so the request then has no Cookie line at all.
            return sCookie == null ? "" : "Cookie: " + sCookie + "\r\n";
        }

        private String send(String sRequest) throws Exception
        {
            String sRaw = server.getResponses(sRequest);
            // For UTF-8 content the string is taken as one char per byte. Turning the chars back
            // into bytes with ISO-8859-1 and decoding those bytes as UTF-8 restores characters
            // such as "ü".
            if (sRaw.toLowerCase().contains("charset=utf-8"))
                sRaw = new String(sRaw.getBytes("ISO-8859-1"), "UTF-8");
            sResponse = sRaw;
            // Only the first Set-Cookie counts, and only up to its first ';', which drops
            // attributes such as Path; a response without one keeps the old cookie.
            Matcher m = Pattern.compile("Set-Cookie: ([^;]*);").matcher(sRaw);
            if (m.find())
                sCookie = m.group(1);
            // The body is everything after the first blank line, which ends the headers.
            sPage = sRaw.substring(sRaw.indexOf("\r\n\r\n") + 4);
            return sPage;
        }
    }

    /** The first tag of a kind whose attribute has the value (any such tag when the attribute is null). */
    static String tag(String sPage, String sTag, String sAttribute, String sValue)
    {
        // Whitespace must follow the tag name, so a tag with no attributes, such as a bare
        // "<form>", never matches; tags are tried in page order.
        Matcher m = Pattern.compile("<" + sTag + "\\s[^>]*>").matcher(sPage);
        while (m.find())
            if (sAttribute == null || sValue.equals(attribute(m.group(), sAttribute)))
                return m.group();
        // A failed lookup throws AssertionError carrying the page, so the test reports the HTML it
        // searched.
        throw new AssertionError("no <" + sTag + " " + sAttribute + "=" + sValue + "> in " + sPage);
    }

    static String attribute(String sTag, String sAttribute)
    {
        // Finds only double-quoted values. The leading \s keeps "id" from matching inside another
        // attribute name such as "wid=". Returns null when the attribute is absent.
        Matcher m = Pattern.compile("\\s" + sAttribute + "=\"([^\"]*)\"").matcher(sTag);
        return m.find() ? m.group(1) : null;
    }

    /** The fields the page's form sends as it is: inputs (checked ones of check boxes and radios), text areas, selects. */
    static Hashtable formOf(String sPage)
    {
        // Follows what a browser sends. Inputs without a name, submit buttons, and check boxes or
        // radios not marked " checked" are skipped; an input with no value is sent as "".
        Hashtable form = new Hashtable();
        Matcher m = Pattern.compile("<input\\s[^>]*>").matcher(sPage);
        while (m.find())
        {
            String sType = attribute(m.group(), "type");
            String sName = attribute(m.group(), "name");
            if (sName == null || "submit".equals(sType)
                    || (("checkbox".equals(sType) || "radio".equals(sType)) && m.group().indexOf(" checked") < 0))
                continue;
            String sValue = attribute(m.group(), "value");
            // When a name repeats, the later input replaces the earlier one.
            form.put(sName, sValue == null ? "" : sValue);
        }
        // DOTALL lets options span lines; the lazy ".*?" stops at the first </select>, so each
        // select is read on its own.
        m = Pattern.compile("<select\\s[^>]*name=\"([^\"]*)\"[^>]*>(.*?)</select>", Pattern.DOTALL).matcher(sPage);
        while (m.find())
        {
            // Only an option written as value="..." directly followed by " selected" counts; a
            // select with none is left out of the form.
            Matcher option = Pattern.compile("<option value=\"([^\"]*)\" selected").matcher(m.group(2));
            if (option.find())
                form.put(m.group(1), option.group(1));
        }
        return form;
    }

    /** The name of the field that follows the caption. */
    static String fieldAfter(String sPage, String sCaption)
    {
        int iCaption = sPage.indexOf(sCaption);
        assertTrue("no caption " + sCaption, iCaption >= 0);
        // Any input, select or text area with a name counts.
        Matcher m = Pattern.compile("<(input|select|textarea)\\s[^>]*name=\"([^\"]*)\"").matcher(sPage);
        // find(iCaption) starts at the caption, so the nearest named field after it wins, for
        // example the Age input for ">Age<".
        assertTrue(m.find(iCaption));
        return m.group(2);
    }

    /** The value of the text field that follows the caption. */
    static String valueAfter(String sPage, String sCaption)
    {
        // Looks the input up by the name that fieldAfter returns; the result is null if that input
        // has no value attribute.
        return attribute(tag(sPage, "input", "name", fieldAfter(sPage, sCaption)), "value");
    }

    /** A page of the example panel showing: its group caption is the legend. */
    static boolean showsPage(String sPage, String sCaption)
    {
        return sPage.indexOf("<legend><b>" + sCaption + "</b></legend>") >= 0;
    }

    /** Changes of fields by their captions: caption, value, caption, value, ... */
    static Hashtable fields(String sPage, String[] captionsAndValues)
    {
        // Reads captionsAndValues as pairs; an odd length throws at captionsAndValues[i + 1]. Each
        // caption is wrapped as ">Name<" so that it matches label text rather than attribute
        // values or longer captions. {"Name","Ada","Age","36"} gives two entries: the Name field's
        // name mapped to "Ada" and the Age field's name mapped to "36".
        Hashtable changes = new Hashtable();
        for (int i = 0; i < captionsAndValues.length; i += 2)
            changes.put(fieldAfter(sPage, ">" + captionsAndValues[i] + "<"), captionsAndValues[i + 1]);
        return changes;
    }

    @Test
    public void panelShowsAsHtml4Page() throws Exception
    {
        String sPage = new Browser().openAsBrowser("Sample.auiml", "Sample");
        assertTrue(sPage, sPage.startsWith("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"));
        assertTrue(sPage.contains("<title>Sample panel</title>"));
        assertTrue(showsPage(sPage, "About you"));
        // These are the panel's initial model values as the renderer formats them, the date
        // included.
        assertEquals("", valueAfter(sPage, ">Name<"));
        assertEquals("Boeblingen", valueAfter(sPage, ">City<"));
        assertEquals("30", valueAfter(sPage, ">Age<"));
        assertEquals("Jan 15, 2024", valueAfter(sPage, ">Start date<"));
        // The first wizard page cannot go back but can go forward.
        assertTrue(tag(sPage, "input", "value", "Back").contains(" disabled"));
        assertTrue(!tag(sPage, "input", "value", "Next").contains(" disabled"));
        // tag fails unless a Cancel button exists.
        tag(sPage, "input", "value", "Cancel");
        assertTrue(!sPage.contains("Send me the newsletter"));
        // the wizard's image is the web application's
        assertTrue(sPage.contains("<img src=\"/csa/media/WnBlank.gif\""));
        // the form posts back to WnServlet with the request's keys
        String sAction = attribute(tag(sPage, "form", null, null), "action");
        assertTrue(sAction, sAction.startsWith("/csa/WnServlet?") && sAction.contains("WnUserID=demo")
                && sAction.contains("WnTransaction="));

        // a table with its rows and a tree with its nodes
        sPage = new Browser().open("Lists.auiml", "Lists");
        // Column headers are <th> cells holding buttons captioned Title and Year, which the sort
        // test presses.
        assertTrue(sPage, sPage.contains("<th>") && sPage.contains("value=\"Title\"") && sPage.contains("value=\"Year\""));
        tag(sPage, "input", "value", "Notes");
        tag(sPage, "input", "value", "1844");
        // Parent is shown collapsed; its child is not written until the node is expanded.
        assertTrue(sPage.contains(">Parent</span>"));
        assertTrue(!sPage.contains(">Child</span>"));
        tag(sPage, "input", "value", "Apply");
        tag(sPage, "input", "value", "Copy");
    }

    @Test
    public void untitledMenuShowsEachOfItsSubMenusUnderTheSubMenusCaption() throws Exception
    {
        // the untitled Tools menu holds an untitled group, then the sub-menus Format and View
        String sPage = new Browser().open("Lists.auiml", "Lists");
        // The sub-menu's caption sits in one cell and its items in the next, inside a span titled
        // with the same caption.
        assertTrue(sPage, Pattern.compile(">Format</span></td><td><span id=\"\\w+\" title=\"Format\"><input [^>]*value=\"Bold\"")
                .matcher(sPage).find());
        assertTrue(sPage, Pattern.compile(">View</span></td><td><span id=\"\\w+\" title=\"View\"><input [^>]*value=\"Zoom\"")
                .matcher(sPage).find());
    }

    @Test
    public void editedValuesReachTheModelAndTheApplicationGetsTheAction() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Sample.auiml", "Sample");
        sPage = browser.press("Next", fields(sPage, new String[] {"Name", "Ada", "City", "Z\u00fcrich", "Age", "36"}));
        // PreviewAppDriver received NEXT and selected the second page
        assertTrue(sPage, showsPage(sPage, "Options"));
        assertTrue(sPage.contains("value=\"Letters\"") && sPage.contains(">Parent</span>"));
        // The model holds the posted text, so Age is read back as the string "36".
        assertEquals("Ada", ((CmDataItemElement) element(sPage, "Name")).getValue());
        assertEquals("36", ((CmDataItemElement) element(sPage, "Age")).getValue());
        Hashtable changes = new Hashtable();
        changes.put(attribute(tag(sPage, "input", "type", "checkbox"), "name"), "on");
        // The Green radio is the input just before its caption; its own name and value are posted,
        // as a browser does for the chosen radio.
        changes.put(attribute(tag(sPage, "input", "id", fieldIdAfter(sPage, ">Green<")), "name"),
                attribute(tag(sPage, "input", "id", fieldIdAfter(sPage, ">Green<")), "value"));
        // Back posts these changes as well; the Next below, which sends no changes, then shows
        // that they were stored in the model.
        sPage = browser.press("Back", changes);
        // the page is built again from the model
        assertTrue(sPage, showsPage(sPage, "About you"));
        assertEquals("Ada", valueAfter(sPage, ">Name<"));
        assertEquals("Z\u00fcrich", valueAfter(sPage, ">City<"));
        assertEquals("36", valueAfter(sPage, ">Age<"));
        sPage = browser.press("Next", new Hashtable());
        assertTrue(sPage, tag(sPage, "input", "type", "checkbox").contains(" checked"));
        assertTrue(tag(sPage, "input", "id", fieldIdAfter(sPage, ">Green<")).contains(" checked"));
        assertTrue(!tag(sPage, "input", "id", fieldIdAfter(sPage, ">Red<")).contains(" checked"));
    }

    /** The model element of the renderer that wrote the page (its form posts to the renderer's keys). */
    static Object element(String sPage, String sName)
    {
        String sAction = attribute(tag(sPage, "form", null, null), "action");
        Matcher container = Pattern.compile("WnRendererContainer=(\\w+)").matcher(sAction);
        // "WnRenderer=" cannot match inside "WnRendererContainer=" because "Container" comes
        // before the '='; \w+ stops at the next '&'.
        Matcher renderer = Pattern.compile("WnRenderer=(\\w+)").matcher(sAction);
        assertTrue(sAction, container.find() && renderer.find());
        // The map key is the container and renderer values joined by ':'.
        DrRenderer drRenderer = (DrRenderer) DrRenderer.getRendererFromMap(container.group(1) + ":" + renderer.group(1));
        return drRenderer.getDataDefinition().getElement(sName);
    }

    @Test
    public void tableRowSelectionAndTreeExpandAndSelectReachTheModel() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Lists.auiml", "Lists");
        // Row radios carry the row index as their value, so the first input valued "1" is taken as
        // row 2's radio.
        String sRow2 = tag(sPage, "input", "value", "1");
        assertTrue(sRow2, !sRow2.contains(" checked") && tag(sPage, "input", "value", "0").contains(" checked"));
        Hashtable changes = new Hashtable();
        changes.put(attribute(sRow2, "name"), "1");
        sPage = browser.press("Apply", changes);
        assertTrue(sPage, tag(sPage, "input", "value", "1").contains(" checked"));
        assertTrue(!tag(sPage, "input", "value", "0").contains(" checked"));
        assertTrue(((CmRowElement) element(sPage, "Row2")).isSelected());
        assertTrue(!((CmRowElement) element(sPage, "Row1")).isSelected());

        // a browser without scripts follows the toggle's link: the node expands
        Matcher toggle = Pattern.compile("<a href=\"([^\"]*)\"[^>]*><tt>\\[\\+\\]</tt>").matcher(sPage);
        assertTrue(sPage, toggle.find());
        // The toggle's href has "&amp;" in it; the decoded URL is requested with GET, as a browser
        // without scripts would.
        sPage = browser.get(toggle.group(1).replaceAll("&amp;", "&"));
        assertTrue(sPage, sPage.contains(">Child</span>") && sPage.contains("<tt>[-]</tt>"));
        // State 1 is the expanded node's state in the model, as this check shows.
        assertEquals(1, ((CmNodeElement) element(sPage, "Parent")).getState());

        // a click on a node posts the form as the page's doSubmit does: the node is selected
        Matcher node = Pattern.compile("doSubmit\\(&#39;[^&]*&#39;, &#39;webTreeFunc&#39;, &#39;(webTreeSelect\\(1\\))&#39;, &#39;([^&]*)&#39;")
                .matcher(sPage);
        // HTML escapes the script's quotes as &#39;; the groups capture the webTreeSelect call and
        // the value for wclhidden.
        assertTrue(sPage, node.find());
        changes = new Hashtable();
        changes.put("webTreeFunc", node.group(1));
        changes.put("wclhidden", node.group(2));
        // No button is pressed; the two hidden fields carry the event, as the page's doSubmit
        // would.
        sPage = browser.press(null, changes);
        // [^\n]* keeps the match on one line, so the wclSelected class must be on the same line as
        // Child.
        assertTrue(sPage, Pattern.compile("class=\"wclSelected\">[^\n]*>Child</span>").matcher(sPage).find());
        assertTrue(((CmNodeElement) element(sPage, "Child")).isSelected());
    }

    @Test
    public void tableSortsByTheColumnPressedOnceUpAndThenDown() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Lists.auiml", "Lists");
        // Before any sort, Notes comes before Letters.
        assertTrue(sPage.indexOf("\"Notes\"") < sPage.indexOf("\"Letters\""));
        // Title pressed once sorts up, which puts Letters first.
        sPage = browser.press("Title", new Hashtable());
        assertTrue(sPage, sPage.indexOf("\"Letters\"") < sPage.indexOf("\"Notes\""));
        sPage = browser.press("Year", new Hashtable());
        assertTrue(sPage, sPage.indexOf("\"Notes\"") < sPage.indexOf("\"Letters\""));
        // After sorting up, the Year button reads "Year ^"; pressing it sorts down and relabels it
        // "Year v".
        sPage = browser.press("Year ^", new Hashtable());
        assertTrue(sPage, sPage.indexOf("\"Letters\"") < sPage.indexOf("\"Notes\""));
        tag(sPage, "input", "value", "Year v");
    }

    @Test
    public void tableShowsTheRowsItsFilterRowMatches() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Lists.auiml", "Lists");
        // The filter field is found by its exact markup: the text input of size 8.
        Matcher filter = Pattern.compile("<input type=\"text\" size=\"8\" name=\"([^\"]*)\"").matcher(sPage);
        assertTrue(sPage, filter.find());
        Hashtable changes = new Hashtable();
        // "LET" keeps Letters although the case differs, so the filter ignores case.
        changes.put(filter.group(1), "LET");
        sPage = browser.press("Filter", changes);
        assertTrue(sPage, sPage.contains("\"Letters\"") && !sPage.contains("\"Notes\""));
        // The same changes table is reused; an empty filter shows every row again.
        changes.put(filter.group(1), "");
        sPage = browser.press("Filter", changes);
        assertTrue(sPage, sPage.contains("\"Letters\"") && sPage.contains("\"Notes\""));
    }

    @Test
    public void tableShowsItsRowsPageByPage() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Rules.auiml", "Rules");
        // " 1 / 2 " is the current page over the page count, with one row per page here.
        assertTrue(sPage, sPage.contains("\"first\"") && !sPage.contains("\"second\"") && sPage.contains(" 1 / 2 "));
        sPage = browser.press("&gt;", new Hashtable());
        assertTrue(sPage, !sPage.contains("\"first\"") && sPage.contains("\"second\"") && sPage.contains(" 2 / 2 "));
        sPage = browser.press("&lt;", new Hashtable());
        assertTrue(sPage, sPage.contains("\"first\"") && sPage.contains(" 1 / 2 "));
    }

    @Test
    public void badNumberAndEmptyMandatoryFieldShowTheirMessagesAndKeepThePage() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Sample.auiml", "Sample");
        // One post carries two errors: the required Name is empty and Age is not a number.
        sPage = browser.press("Next", fields(sPage, new String[] {"Name", "", "City", "Rome", "Age", "abc"}));
        assertTrue(sPage, showsPage(sPage, "About you"));
        assertTrue(sPage.contains("Number not valid: abc"));
        assertTrue(sPage.contains("A value is required."));
        // The refused text stays in the field so that it can be corrected.
        assertEquals("abc", valueAfter(sPage, ">Age<"));
        assertEquals("Rome", valueAfter(sPage, ">City<"));

        // corrected, the wizard goes on
        sPage = browser.press("Next", fields(sPage, new String[] {"Name", "Ada", "Age", "40"}));
        assertTrue(sPage, showsPage(sPage, "Options"));
    }

    @Test
    public void mandatoryFieldOfTheChosenItemIsRequiredAlsoAfterTheChoiceChanges() throws Exception
    {
        // the page's script disables the field of the item not chosen: the browser does not send it
        Browser browser = new Browser();
        // This client runs no script, so the test removes the unchosen item's field from sPage and
        // formOf leaves it out.
        String sPage = browser.open("Rules.auiml", "Delivery");
        String sMail = tag(sPage, "input", "id", fieldIdAfter(sPage, ">By mail<"));
        Hashtable changes = new Hashtable();
        changes.put(attribute(sMail, "name"), attribute(sMail, "value"));
        // By mail is chosen and Street is removed; the empty Address gets the required message.
        browser.sPage = sPage.replace(tag(sPage, "input", "name", fieldAfter(sPage, ">Street<")), "");
        sPage = browser.press("Next", changes);
        assertTrue(sPage, showsPage(sPage, "Way") && sPage.contains("A value is required."));

        String sPost = tag(sPage, "input", "id", fieldIdAfter(sPage, ">By post<"));
        changes = new Hashtable();
        changes.put(attribute(sPost, "name"), attribute(sPost, "value"));
        // With By post chosen and Address removed, the required check moves to Street, which is
        // marked wclInvalid.
        browser.sPage = sPage.replace(tag(sPage, "input", "name", fieldAfter(sPage, ">Address<")), "");
        sPage = browser.press("Next", changes);
        assertTrue(sPage, showsPage(sPage, "Way") && tag(sPage, "input", "name", fieldAfter(sPage, ">Street<")).contains("wclInvalid"));

        // filled, the chosen item's field lets the wizard go on
        changes.put(fieldAfter(sPage, ">Street<"), "Main St");
        browser.sPage = sPage.replace(tag(sPage, "input", "name", fieldAfter(sPage, ">Address<")), "");
        sPage = browser.press("Next", changes);
        assertTrue(sPage, showsPage(sPage, "Sent"));
    }

    @Test
    public void numberWithTextAfterItIsRefusedNotCutShort() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Sample.auiml", "Sample");
        // A number followed by text is refused as a whole rather than read as 36.
        sPage = browser.press("Next", fields(sPage, new String[] {"Name", "Ada", "Age", "36 years"}));
        assertTrue(sPage, showsPage(sPage, "About you"));
        assertTrue(sPage.contains("Number not valid: 36 years"));
        assertEquals("36 years", valueAfter(sPage, ">Age<"));
    }

    @Test
    public void validatorsRefuseBadInputWithTheirMessagesAndTakeGoodInput() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Rules.auiml", "Rules");
        // One post trips several checks at once: length, step, decimal places, date range and date
        // parsing.
        sPage = browser.press("Check", fields(sPage, new String[] {"Code", "x", "Count", "4", "Price", "1.555",
                "Day", "Jan 1, 2025", "Other", "someday"}));
        assertTrue(sPage, sPage.contains("The value x must have 2 to 4 characters."));
        assertTrue(sPage.contains("The value 4 must be in steps of 2."));
        assertTrue(sPage.contains("The value 1.555 has more than 2 decimal places."));
        assertTrue(sPage.contains("The value Jan 1, 2025 must be from Jan 1, 2024 to Dec 31, 2024."));
        assertTrue(sPage.contains("Date or time not valid: someday"));
        assertEquals("someday", valueAfter(sPage, ">Other<"));

        // Only Code and Count change. Count 12 fails the range check, and the four-character
        // "abcd" now passes, so no length message is shown.
        sPage = browser.press("Check", fields(sPage, new String[] {"Code", "abcd", "Count", "12"}));
        assertTrue(sPage, sPage.contains("The value 12 must be from 1 to 9."));
        assertTrue(!sPage.contains("characters."));

        // With every field valid, no message appears and each field shows the value that was
        // posted.
        sPage = browser.press("Check", fields(sPage, new String[] {"Code", "ab", "Count", "5", "Price", "1.25",
                "Day", "Mar 3, 2024", "Other", "Dec 24, 2030"}));
        assertTrue(sPage, !sPage.contains("The value") && !sPage.contains("not valid"));
        assertEquals("ab", valueAfter(sPage, ">Code<"));
        assertEquals("5", valueAfter(sPage, ">Count<"));
        assertEquals("1.25", valueAfter(sPage, ">Price<"));
        assertEquals("Mar 3, 2024", valueAfter(sPage, ">Day<"));
    }

    @Test
    public void numberInDecimalStepsTakesAStepValue() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Rules.auiml", "Rules");
        // 0.3 is a whole number of 0.1 steps, while 0.35 below is not.
        sPage = browser.press("Check", fields(sPage, new String[] {"Dose", "0.3"}));
        assertTrue(sPage, !sPage.contains("must be in steps of"));
        assertEquals("0.3", ((CmDataItemElement) element(sPage, "Dose")).getValue());
        sPage = browser.press("Check", fields(sPage, new String[] {"Dose", "0.35"}));
        assertTrue(sPage, sPage.contains("The value 0.35 must be in steps of 0.1."));
    }

    @Test
    public void dropDownListTakesTheChosenEntry() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Rules.auiml", "Rules");
        // Options carry the entry's index as their value; L, index 1, is selected at first.
        assertTrue(sPage, sPage.contains("<option value=\"1\" selected>L</option>"));
        // Posting index "0" stores the entry text "S" in the model.
        sPage = browser.press("Check", fields(sPage, new String[] {"Size", "0"}));
        assertEquals("S", ((CmDataItemElement) element(sPage, "Size")).getValue());
        assertTrue(sPage, sPage.contains("<option value=\"0\" selected>S</option>"));
    }

    @Test
    public void wizardAndTabsMoveBetweenPagesCompleteOrCancelCloseThePanelAndLogoutEndsTheSession() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Sample.auiml", "Sample");
        sPage = browser.press("Next", fields(sPage, new String[] {"Name", "Ada"}));
        assertTrue(sPage, showsPage(sPage, "Options"));
        // Options is the wizard's last page, so Next is disabled there.
        assertTrue(tag(sPage, "input", "value", "Next").contains(" disabled"));
        sPage = browser.press("Back", new Hashtable());
        assertTrue(sPage, showsPage(sPage, "About you"));
        sPage = browser.press("Next", new Hashtable());
        // Finish answers with the redirect that closed checks rather than with a page, so the raw
        // response is used.
        browser.press("Finish", new Hashtable());
        assertTrue(browser.sResponse, closed(browser.sResponse));

        browser = new Browser();
        sPage = browser.open("Sample.auiml", "Sample");
        // Cancel closes the panel even with an invalid Age.
        browser.press("Cancel", fields(sPage, new String[] {"Age", "abc"}));
        assertTrue(browser.sResponse, closed(browser.sResponse));

        // tabs switch the page shown; OK closes the panel
        browser = new Browser();
        sPage = browser.open("Tabs.auiml", "Tabs");
        // The current tab's caption is bold in brackets, and only that tab's fields are written.
        assertTrue(sPage, sPage.contains("<b>[First tab]</b>") && sPage.contains(">One<") && !sPage.contains(">Two<"));
        // Switching tabs posts the form, so the "uno" typed on the first tab is kept.
        sPage = browser.press("Second tab", fields(sPage, new String[] {"One", "uno"}));
        assertTrue(sPage, sPage.contains("<b>[Second tab]</b>") && sPage.contains(">Two<") && !sPage.contains(">One<"));
        sPage = browser.press("First tab", new Hashtable());
        assertEquals("uno", valueAfter(sPage, ">One<"));
        browser.press("OK", new Hashtable());
        assertTrue(browser.sResponse, closed(browser.sResponse));

        // a panel's COMPLETE action closes it too
        browser = new Browser();
        sPage = browser.open("Lists.auiml", "Lists");
        browser.press("Done", new Hashtable());
        assertTrue(browser.sResponse, closed(browser.sResponse));

        browser = new Browser();
        sPage = browser.open("Sample.auiml", "Sample");
        // The logout link is the last <a> with an id before its text; its relative href is decoded
        // and put under /csa/.
        String sLogout = attribute(tag(sPage, "a", "id", fieldIdOfLink(sPage, ">Log out<")), "href").replaceAll("&amp;", "&");
        sPage = browser.get("/csa/" + sLogout);
        assertTrue(sPage, sPage.contains("html/redirect.jsp?WnPage=PreviewLogout.html"));
        // the session has no user any more
        assertTrue(browser.get("/csa/WnServlet").indexOf("About you") < 0);
    }

    /** Whether the response closes the panel: a redirect to the preview's logout page. */
    static boolean closed(String sResponse)
    {
        // A panel counts as closed on a 302 status whose response names the preview's logout page.
        return sResponse.startsWith("HTTP/1.1 302") && sResponse.contains("/csa/html/redirect.jsp?WnPage=PreviewLogout.html");
    }

    /** The id of the link whose text follows. */
    static String fieldIdOfLink(String sPage, String sText)
    {
        // Gives the id of the last <a> with an id that starts before the text; null if there is
        // none, or if the text is absent, since indexOf then gives -1.
        int iText = sPage.indexOf(sText);
        Matcher m = Pattern.compile("<a\\s[^>]*id=\"([^\"]*)\"").matcher(sPage);
        String sId = null;
        while (m.find() && m.start() < iText)
            sId = m.group(1);
        return sId;
    }

    /** The id of the radio button or check box just before the caption. */
    static String fieldIdAfter(String sPage, String sCaption)
    {
        // Looks backwards despite its name: it gives the id of the last input that starts before
        // the caption, which suits a radio or check box written before its label. An input with id
        // "r2" followed by ">Green<" gives "r2"; a missing caption gives null.
        int iCaption = sPage.indexOf(sCaption);
        Matcher m = Pattern.compile("<input\\s[^>]*id=\"([^\"]*)\"").matcher(sPage);
        String sId = null;
        while (m.find() && m.start() < iCaption)
            sId = m.group(1);
        return sId;
    }
}
