/*
 * Starts WnServlet in an embedded Jetty ServletTester and opens the Sample panel with a GET, which
 * yields the session cookie and the client id the page's poll would send. It then posts SOAP
 * refreshPage polls with that cookie and id. The renderer found under the same id gets a data
 * value changed and refreshed, and the polls must answer true exactly once after that change and
 * false before it, after it and for an id that names no renderer.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.webnav.ui.WnWebRenderer;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.Test;

/**
 * The client refresh poll of WnServlet: a text/xml (SOAP) POST naming "rendererContainer:renderer" answers
 * true once after the renderer asked for a browser refresh, else false.
 */
public class WnServletRefreshPollTest
{
    /**
     * Returns the value attribute of the input named sName. The pattern needs name before value,
     * separated by exactly one space and both double-quoted; if no such input is on the page, the
     * assertion fails the test with the whole page as its message.
     */
    private static String hidden(String sPage, String sName)
    {
        Matcher m = Pattern.compile("name=\"" + sName + "\" value=\"([^\"]*)\"").matcher(sPage);
        assertTrue(sPage, m.find());
        return m.group(1);
    }

    /**
     * Sends one poll carrying sClientId inside a refreshPage element of a SOAP envelope and
     * returns the text between the refreshPageResult tags, such as "true" or "false".
     */
    private static String poll(ServletTester tester, String sCookie, String sClientId) throws Exception
    {
        String sSoap = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>\n"
                + "<refreshPage xmlns=\"ServerPush\"><clientID>" + sClientId + "</clientID></refreshPage>\n"
                + "</soap:Body></soap:Envelope>\n";
        // getResponses returns the raw answer with status line and headers, which is why the
        // header check can use contains. Content-Length is the string's character count, which
        // equals its byte count only while the envelope and the client id stay ASCII.
        String sAnswer = tester.getResponses("POST /csa/WnServlet HTTP/1.0\r\nCookie: " + sCookie + "\r\n"
                + "Content-Type: text/xml\r\nContent-Length: " + sSoap.length() + "\r\n\r\n" + sSoap);
        // The poll must be answered as XML, not as an HTML page.
        assertTrue(sAnswer, sAnswer.contains("Content-Type: text/xml"));
        Matcher m = Pattern.compile("<refreshPageResult>(\\w*)</refreshPageResult>").matcher(sAnswer);
        assertTrue(sAnswer, m.find());
        return m.group(1);
    }

    @Test
    public void pollAnswersTrueOnceAfterTheRendererAskedForARefresh() throws Exception
    {
        // Context path /csa, so every request names /csa/WnServlet.
        ServletTester tester = new ServletTester("/csa");
        ServletHolder front = tester.addServlet(WnServlet.class, "/WnServlet");
        front.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        // An init order of 0 or more makes Jetty initialise the servlet when the tester starts
        // rather than on its first request.
        front.setInitOrder(1);
        tester.start();
        try {
            // The absolute path goes unencoded into the query, so it must hold no space or other
            // character that would end the request line.
            String sPanel = new File(WnServletRefreshPollTest.class.getResource("/webnav/Sample.auiml").toURI()).getAbsolutePath();
            String sPage = tester.getResponses("GET /csa/WnServlet?WnUserID=poller&WnFactoryCreator=com.ibm.mdr.DrHtml32WebFactoryCreator"
                    + "&WnPreviewFile=" + sPanel + "&WnPreviewDGName=Sample HTTP/1.0\r\n\r\n");
            // Cuts the session cookie out of the Set-Cookie header: from "JSESSIONID=" up to the
            // next ';', so "JSESSIONID=abc;Path=/csa" gives "JSESSIONID=abc". Without that header
            // indexOf gives -1 and substring throws.
            int i = sPage.indexOf("JSESSIONID=");
            String sCookie = sPage.substring(i, sPage.indexOf(';', i));
            // the id the page's poll script sends
            String sClientId = hidden(sPage, "WnRendererContainer") + ":" + hidden(sPage, "WnRenderer");

            // Nothing has changed yet, so no refresh is pending.
            assertEquals("false", poll(tester, sCookie, sClientId));

            // the application changes a value of the shown panel
            WnWebRenderer renderer = (WnWebRenderer) WnWebRenderer.getRendererFromMap(sClientId);
            CmDataItemElement city = (CmDataItemElement) renderer.getDataDefinition().getElement("City");
            city.setValue("Lyon");
            renderer.refreshValue(city);

            // The first poll after refreshValue answers true and the next one false, so an
            // answered poll clears the pending refresh.
            assertEquals("true", poll(tester, sCookie, sClientId));
            assertEquals("false", poll(tester, sCookie, sClientId));
            // An unknown id answers false rather than failing the request.
            assertEquals("false", poll(tester, sCookie, "99:99"));
        } finally {
            // Stopped in finally so the server shuts down even when an assertion fails.
            tester.stop();
        }
    }
}
