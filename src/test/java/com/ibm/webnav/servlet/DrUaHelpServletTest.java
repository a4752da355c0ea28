package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DrUaHelpServlet answers the help link of an HTML 4.0 page (desktop and Pocket PC): it loads the
 * page's JavaHelp help set from the web application's help/ folder and shows its topic in a frameset,
 * or falls back to the page's HTML help when there is no such help set.
 */
public class DrUaHelpServletTest
{
    private static ServletTester tester;

    /** host:port of the test server, which the help frames name. */
    private static String sHost;

    @BeforeClass
    public static void start() throws Exception
    {
        tester = new ServletTester("/csa");
        // the web application, and the test help set Orders.hs in help/
        tester.getContext().setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/resources/servlets"}));
        ServletHolder holder = tester.addServlet(WnServlet.class, "/WnServlet");
        holder.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        holder.setInitParameter("LogFileNamePrefix", "DrUaHelpServletTest_");
        holder.setInitOrder(1);
        tester.addServlet(DrUaHelpServlet.class, "/DrUaHelpServlet");
        tester.addServlet(DefaultServlet.class, "/");
        String sUrl = tester.createConnector(true);
        sHost = sUrl.substring(sUrl.indexOf("//") + 2);
        tester.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tester.stop();
    }

    /** A browser keeping its session cookie; answers raw responses. */
    static class Browser
    {
        String sCookie = null;
        String sLanguage = "en-US";

        String get(String sPath) throws Exception
        {
            String sRaw = tester.getResponses("GET " + sPath.replaceAll("&amp;", "&") + " HTTP/1.0\r\nHost: " + sHost
                    + "\r\nAccept-Language: " + sLanguage + "\r\n" + (sCookie == null ? "" : "Cookie: " + sCookie + "\r\n") + "\r\n");
            Matcher m = Pattern.compile("Set-Cookie: ([^;]*);").matcher(sRaw);
            if (m.find())
                sCookie = m.group(1);
            return sRaw;
        }

        /** Opens the example panel with a renderer (factory creator class) and answers its page. */
        String open(String sFactoryCreator) throws Exception
        {
            String sFile = new File(DrUaHelpServletTest.class.getResource("/ppc/Sample.auiml").toURI()).getAbsolutePath();
            return get("/csa/WnServlet?WnUserID=demo&WnFactoryCreator=" + sFactoryCreator
                    + "&WnPreviewFile=" + sFile + "&WnPreviewDGName=Sample");
        }
    }

    /** The href of the link with the text. */
    static String link(String sPage, String sText)
    {
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\"[^>]*>" + sText + "</a>").matcher(sPage);
        assertTrue(sPage, m.find());
        return m.group(1);
    }

    /** The src attributes of the frames. */
    static String[] frames(String sPage)
    {
        Matcher m = Pattern.compile("<frame src=\"([^\"]*)\"").matcher(sPage);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            sb.append(sb.length() > 0 ? " " : "").append(m.group(1));
        return sb.toString().split(" ");
    }

    /** The content of a response. */
    static String body(String sResponse)
    {
        return sResponse.substring(sResponse.indexOf("\r\n\r\n") + 4);
    }

    @Test
    public void helpLinkOfTheExamplePanelOpensItsTopicInAFrameset() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("com.ibm.mdr.DrHtml40DskFactoryCreator");
        String sHelp = browser.get("/csa/" + link(sPage, "Help"));
        assertTrue(sHelp, sHelp.startsWith("HTTP/1.1 200") && sHelp.contains("<title>Help Window</title>"));
        String[] aFrames = frames(sHelp);
        assertEquals(1, aFrames.length);
        assertEquals("http://" + sHost + "/csa/help/Person.html", aFrames[0]);
        assertTrue(browser.get(aFrames[0].substring(aFrames[0].indexOf("/csa/"))).contains("<h1>About you</h1>"));
        // a browser that sends a language only (WnLocaleName=en_) gets the same topic
        browser = new Browser();
        browser.sLanguage = "en";
        sHelp = browser.get("/csa/" + link(browser.open("com.ibm.mdr.DrHtml40DskFactoryCreator"), "Help"));
        assertEquals("http://" + sHost + "/csa/help/Person.html", frames(sHelp)[0]);
    }

    @Test
    public void helpLinkOpensItsTopicAfterTheSessionHasEnded() throws Exception
    {
        String sLink = link(new Browser().open("com.ibm.mdr.DrHtml40DskFactoryCreator"), "Help");
        // a browser without that session (it has ended) follows the link
        String sHelp = new Browser().get("/csa/" + sLink);
        assertTrue(sHelp, sHelp.startsWith("HTTP/1.1 200") && sHelp.contains("<title>Help Window</title>"));
        assertEquals("http://" + sHost + "/csa/help/Person.html", frames(sHelp)[0]);
    }

    @Test
    public void anotherHelpSetInTheSameSessionShowsItsOwnTopic() throws Exception
    {
        Browser browser = new Browser();
        String sLink = link(browser.open("com.ibm.mdr.DrHtml40DskFactoryCreator"), "Help");
        assertEquals("http://" + sHost + "/csa/help/Person.html", frames(browser.get("/csa/" + sLink))[0]);
        String sOrders = browser.get("/csa/DrUaHelpServlet?WnHelpSetName=Orders.hs&WnHelpIdName=Orders.Panel"
                + "&WnHtmlName=help_Panel.html&WnLocaleName=en_US&DrDevice=Dt");
        assertEquals("http://" + sHost + "/csa/help/Panel.html", frames(sOrders)[0]);
    }

    @Test
    public void onPocketPcTheTopicShowsUnderABackLinkToThePanel() throws Exception
    {
        Browser browser = new Browser();
        String sPage = browser.open("com.ibm.mdr.DrHtml40PPCFactoryCreator");
        String sHelp = browser.get("/csa/" + link(sPage, "Help"));
        assertTrue(sHelp, sHelp.contains("<frameset rows=\"20,*\""));
        String[] aFrames = frames(sHelp);
        assertEquals(2, aFrames.length);
        // the work area: a frameset showing the topic
        String[] aTopic = frames(browser.get(aFrames[1]));
        assertEquals("http://" + sHost + "/csa/help/Person.html", aTopic[0]);
        // the banner: the link back to the panel
        String sBack = link(browser.get(aFrames[0]), "Back to the application");
        assertTrue(sBack, sBack.startsWith("http://" + sHost + "/csa/WnServlet?WnNoEvent=true&amp;WnRefresh=true&amp;WnRenderer="));
        sPage = body(browser.get(sBack.substring(sBack.indexOf("/csa/"))));
        assertTrue(sPage, sPage.contains("<legend><b>About you</b></legend>"));
    }

    @Test
    public void helpSetThatDoesNotExistFallsBackToTheHtmlHelp() throws Exception
    {
        Browser browser = new Browser();
        browser.open("com.ibm.mdr.DrHtml40DskFactoryCreator");
        String sQuery = "/csa/DrUaHelpServlet?WnHelpSetName=Nothing.hs&WnHelpIdName=Sample.Nothing"
                + "&WnHtmlName=help_Nothing.html&WnLocaleName=en_US&DrDevice=";
        String sRawData = "http://" + sHost + "/csa/WnHelpServlet/WnType=RAW_DATA/WnFile=none/help/Nothing.html/";
        // desktop: a redirect to WnHelpServlet's page
        String sResponse = browser.get(sQuery + "Dt");
        assertTrue(sResponse, sResponse.startsWith("HTTP/1.1 302") && sResponse.contains("Location: " + sRawData + "\r\n"));
        // Pocket PC: that page in the frameset under the back link
        sResponse = browser.get(sQuery + "Ppc&WnRenderer=1");
        String[] aFrames = frames(sResponse);
        assertEquals(sRawData, aFrames[1]);
        assertTrue(link(browser.get(aFrames[0]), "Back to the application").endsWith("WnRenderer=1"));
    }
}
