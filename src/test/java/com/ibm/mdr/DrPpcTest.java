package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.webnav.servlet.WnServlet;

/**
 * WnServlet showing the example panel on a Pocket PC (WnFactoryCreator=com.ibm.mdr.DrHtml40PPCFactoryCreator):
 * the MDR renderer with the DrPpcH4 bridges in the single-window model.
 */
public class DrPpcTest
{
    private static ServletTester tester;

    @BeforeClass
    public static void start() throws Exception
    {
        tester = new ServletTester("/csa");
        ServletHolder holder = tester.addServlet(WnServlet.class, "/WnServlet");
        holder.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        holder.setInitParameter("LogFileNamePrefix", "DrPpcTest_");
        // Init order 1 starts WnServlet with the server, not on the first request.
        holder.setInitOrder(1);
        tester.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tester.stop();
    }

    /** A Pocket PC browser: DrRendererTest's browser on this test's server. */
    static class Browser extends DrRendererTest.Browser
    {
        Browser()
        {
            // It talks to this class's server, not to DrRendererTest's.
            super(tester);
        }

        /** Opens a data group of a test panel with the Pocket PC renderer (more request keys: sMore). */
        String open(String sFile, String sDataGroup, String sMore) throws Exception
        {
            String sPath = new File(DrPpcTest.class.getResource("/ppc/" + sFile).toURI()).getAbsolutePath();
            // sMore is appended as it is, so it must be empty or begin with "&".
            return get("/csa/WnServlet?WnUserID=demo&WnFactoryCreator=com.ibm.mdr.DrHtml40PPCFactoryCreator"
                    + "&WnPreviewFile=" + sPath + "&WnPreviewDGName=" + sDataGroup + sMore);
        }
    }

    /** The captions of the panels the page switcher offers, in its order; none when it is not shown. */
    static String switcher(String sPage)
    {
        // The switcher is found by its "Show:" label; without the label the page has no switcher.
        int iShow = sPage.indexOf(">Show:</span>");
        if (iShow < 0)
            return "";
        Matcher m = Pattern.compile("<select\\s[^>]*>(.*?)</select>").matcher(sPage);
        // find(iShow) searches from the label on, so a select earlier in the page is never taken.
        assertTrue(m.find(iShow));
        // Option tags are stripped and each caption gets a ";" after it, e.g. "Note panel;Sample
        // panel;".
        return m.group(1).replaceAll("<option value=\"[^\"]*\"( selected)?>", "").replaceAll("</option>", ";");
    }

    /** The switcher's change choosing the panel with the caption. */
    static Hashtable choose(String sPage, String sCaption)
    {
        // The caption goes into the pattern as it is, so it must hold no regex metacharacters.
        // Without DOTALL, the select and its options must be on one line.
        Matcher m = Pattern.compile("<select\\s[^>]*name=\"([^\"]*)\"[^>]*>.*?<option value=\"([^\"]*)\"[^>]*>"
                + sCaption + "</option>").matcher(sPage);
        assertTrue(sPage, m.find());
        Hashtable changes = new Hashtable();
        // Only the select's name and the chosen option's value are changed; pressing Go sends them
        // with the rest of the form.
        changes.put(m.group(1), m.group(2));
        return changes;
    }

    @Test
    public void examplePanelShowsInThePocketPcForm() throws Exception
    {
        String sPage = new Browser().open("Sample.auiml", "Sample", "");
        assertTrue(sPage, sPage.contains("<title>Sample panel</title>") && DrRendererTest.showsPage(sPage, "About you"));
        assertEquals("Boeblingen", DrRendererTest.valueAfter(sPage, ">City<"));
        assertEquals("30", DrRendererTest.valueAfter(sPage, ">Age<"));
        assertTrue(DrRendererTest.tag(sPage, "input", "value", "Back").contains(" disabled"));
        // the help link names the device; one panel open: no page switcher
        assertTrue(sPage.contains("&amp;DrDevice=Ppc&amp;WnRenderer="));
        assertEquals("", switcher(sPage));

        // an old Internet Explorer (Pocket PC) gets this form without asking for it
        sPage = new Browser().open("Sample.auiml", "Sample", "&WnBrowserInfo=Microsoft%20Internet%20Explorer:3.02:Windows%20CE");
        assertTrue(sPage, sPage.contains("&amp;DrDevice=Ppc&amp;"));
    }

    @Test
    public void editedValuesAndTheWizardActionReachTheModelAndTheApplication() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Sample.auiml", "Sample", "");
        sPage = browser.press("Next", DrRendererTest.fields(sPage, new String[] {"Name", "Ada", "City", "Paris"}));
        // PreviewAppDriver received NEXT and selected the second page
        assertTrue(sPage, DrRendererTest.showsPage(sPage, "Options"));
        // An empty change table posts the form exactly as the page holds it.
        sPage = browser.press("Back", new Hashtable());
        assertTrue(sPage, DrRendererTest.showsPage(sPage, "About you"));
        assertEquals("Ada", DrRendererTest.valueAfter(sPage, ">Name<"));
        assertEquals("Paris", DrRendererTest.valueAfter(sPage, ">City<"));
    }

    @Test
    public void badValueShowsItsMessageAndKeepsThePage() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Sample.auiml", "Sample", "");
        sPage = browser.press("Next", DrRendererTest.fields(sPage, new String[] {"Name", "Ada", "Age", "abc"}));
        assertTrue(sPage, DrRendererTest.showsPage(sPage, "About you") && sPage.contains("Number not valid: abc"));
        assertEquals("abc", DrRendererTest.valueAfter(sPage, ">Age<"));
    }

    @Test
    public void pageSwitcherMovesBetweenTwoOpenPanels() throws Exception
    {
        Browser browser = new Browser();
        browser.open("Sample.auiml", "Sample", "");
        // the same user starts a second application showing another panel
        String sNote = new File(DrPpcTest.class.getResource("/ppc/Note.auiml").toURI()).getAbsolutePath();
        // The same WnUserID in the same session opens a second application, so two panels are
        // open.
        String sPage = browser.get("/csa/WnServlet?WnUserID=demo&Application=com.ibm.webnav.stubs.TestAppDriver"
                + "&WnPreviewFile=" + sNote + "&WnPreviewDGName=Note");
        assertTrue(sPage, sPage.contains("<legend><b>Note panel</b></legend>"));
        assertEquals("Note panel;Sample panel;", switcher(sPage));

        sPage = browser.press("Go", choose(sPage, "Sample panel"));
        assertTrue(sPage, DrRendererTest.showsPage(sPage, "About you"));
        assertEquals("Note panel;Sample panel;", switcher(sPage));
        sPage = browser.press("Go", choose(sPage, "Note panel"));
        assertTrue(sPage, sPage.contains("<legend><b>Note panel</b></legend>"));

        // the note panel completes: the single window shows the panel still open, without switcher
        sPage = browser.press("Done", new Hashtable());
        assertTrue(sPage, DrRendererTest.showsPage(sPage, "About you"));
        assertEquals("", switcher(sPage));
    }

    @Test
    public void menuDropDownListsTheActionsAndGoRunsTheChosenOne() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Memo.auiml", "Memo", "");
        Matcher m = Pattern.compile("<select name=\"([^\"]*)\"[^>]*><option value=\"0\">File &gt; Save</option>"
                + "<option value=\"1\">File &gt; Drop</option></select>").matcher(sPage);
        assertTrue(sPage, m.find());
        Hashtable changes = new Hashtable();
        // Value "1" chooses the second entry, File > Drop.
        changes.put(m.group(1), "1");
        // Drop cancels the only open panel: the close panel shows
        sPage = browser.press("Go", changes);
        assertTrue(sPage, sPage.contains(">The application has no open panels.<"));
    }

    @Test
    public void afterCompleteTheClosePanelShows() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("Sample.auiml", "Sample", "");
        sPage = browser.press("Next", DrRendererTest.fields(sPage, new String[] {"Name", "Ada"}));
        sPage = browser.press("Finish", new Hashtable());
        assertTrue(sPage, sPage.contains(">The application has no open panels.<"));
        // tag throws when the page has no Restart button, so this line is the assertion.
        DrRendererTest.tag(sPage, "input", "value", "Restart");
    }
}
