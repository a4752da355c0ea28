/*
 * Runs DrHttpRequestDecoder inside an embedded Jetty servlet on raw HTTP/1.0 requests and checks
 * the key/value map it builds. GET requests are decoded with the flag false and POST requests with
 * true. The servlet prints the map through a TreeMap, so the keys come out sorted and each test
 * can compare the response body as one exact string.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.servlet.ServletTester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DrHttpRequestDecoder on the requests Jetty hands a servlet, as WnServlet's doGet and doPost decode them.
 */
public class DrHttpRequestDecoderTest
{
    /** Decodes the request as WnServlet does and answers the key values, sorted. */
    public static class DecodingServlet extends HttpServlet
    {
        protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
        {
            // Copying into a TreeMap sorts the keys, so the printed "{A=.., B=..}" text does not
            // depend on the order of the decoder's own map.
            res.getWriter().print(new TreeMap(new DrHttpRequestDecoder(req, false).getKeyValues()));
        }

        protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException
        {
            res.getWriter().print(new TreeMap(new DrHttpRequestDecoder(req, true).getKeyValues()));
        }
    }

    private static ServletTester tester;

    @BeforeClass
    public static void start() throws Exception
    {
        // The context path "/csa" plus the servlet mapping gives the "/csa/WnServlet" prefix that
        // every request in the tests uses.
        tester = new ServletTester("/csa");
        tester.addServlet(DecodingServlet.class, "/WnServlet");
        tester.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tester.stop();
    }

    private static String body(String response)
    {
        // The body starts four characters after the first "\r\n\r\n"; if the separator is missing,
        // indexOf gives -1 and the cut starts at index 3 of the headers.
        return response.substring(response.indexOf("\r\n\r\n") + 4);
    }

    @Test
    public void getKeepsRawValuesAndMarksUserEventsOnly() throws Exception
    {
        // On GET the value keeps its percent escape (a%20b), the key WnEmpty without "=" is
        // dropped, and a plain request gets no WnUGE key.
        String plain = tester.getResponses("GET /csa/WnServlet?WnUserID=demo&WnText=a%20b&WnEmpty HTTP/1.0\r\n\r\n");
        assertEquals("{WnText=a%20b, WnUserID=demo}", body(plain));

        // A request naming an Application, or carrying WnNoEvent, gets WnUGE=true added.
        String start = tester.getResponses("GET /csa/WnServlet?Application=x.App HTTP/1.0\r\n\r\n");
        assertEquals("{Application=x.App, WnUGE=true}", body(start));

        String noEvent = tester.getResponses("GET /csa/WnServlet?WnNoEvent=true&WnRefresh=true HTTP/1.0\r\n\r\n");
        assertEquals("{WnNoEvent=true, WnRefresh=true, WnUGE=true}", body(noEvent));
    }

    @Test
    public void postDecodesUtf8JoinsValuesAndDropsRemoveableInput() throws Exception
    {
        // The posted form checks several rules: UTF-8 percent bytes are decoded, %0A becomes a
        // newline, a repeated List joins as "a,b", a repeated WnFirst keeps its first value, and a
        // key whose value is WnRemoveableInput is dropped.
        String form = "Name=J%C3%BCrgen&Note=one%0Atwo&List=a&List=b&WnFirst=1&WnFirst=2&Junk=WnRemoveableInput";
        String post = tester.getResponses("POST /csa/WnServlet HTTP/1.0\r\n"
                + "Content-Type: application/x-www-form-urlencoded; charset=ISO-8859-1\r\n"
                + "Content-Length: " + form.length() + "\r\n\r\n" + form);
        // Content-Length uses the String length, which equals the byte count only because the form
        // is pure ASCII.
        assertEquals("{List=a,b, Name=J\u00fcrgen, Note=one\ntwo, WnFirst=1, WnUGE=true}", body(post));

        String resPath = "wclRespath=x";
        String wcl = tester.getResponses("POST /csa/WnServlet HTTP/1.0\r\n"
                + "Content-Type: application/x-www-form-urlencoded\r\n"
                + "Content-Length: " + resPath.length() + "\r\n\r\n" + resPath);
        // A post holding only wclRespath gets no WnUGE key, unlike the form post above.
        assertEquals("{wclRespath=x}", body(wcl));
    }
}
