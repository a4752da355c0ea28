/*
 * Runs WnServlet and WnErrorServlet in a fresh tester and checks three requests: an error number
 * with no stored message, no parameters at all, and a type without a number. Each must produce
 * exactly the same general text as the whole response body. The tester is stopped in finally.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.Test;

/**
 * The error page: WnServlet.sendError stores the message and redirects to html/redirect.jsp, whose
 * GeneralError.jsp shows WnErrorServlet?WnErrorNumber=..&WnErrorType=..
 */
public class WnErrorServletTest
{
    private static ServletTester start() throws Exception
    {
        ServletTester tester = new ServletTester("/csa");
        ServletHolder front = tester.addServlet(WnServlet.class, "/WnServlet");
        front.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        // WnServlet is loaded on start, so its init has run before WnErrorServlet is asked.
        front.setInitOrder(1);
        tester.addServlet(WnErrorServlet.class, "/WnErrorServlet");
        tester.start();
        return tester;
    }

    private static String get(ServletTester tester, String path) throws Exception
    {
        // Unlike the other raw requests in these tests, this one carries a Host header.
        return tester.getResponses("GET " + path + " HTTP/1.0\r\nHost: localhost:8080\r\n\r\n");
    }

    private static String body(String response)
    {
        // The body starts after the first blank line; trim drops the surrounding whitespace so
        // that only the text is compared.
        return response.substring(response.indexOf("\r\n\r\n") + 4).trim();
    }

    @Test
    public void unknownOrIncompleteErrorShowsTheGeneralText() throws Exception
    {
        ServletTester tester = start();
        try {
            String general = "The request could not be completed.";
            // 99999 has no stored message, so the number alone falls back to the general text.
            assertEquals(general, body(get(tester, "/csa/WnErrorServlet?WnErrorNumber=99999&WnErrorType=WnGeneralError")));
            assertEquals(general, body(get(tester, "/csa/WnErrorServlet")));
            assertEquals(general, body(get(tester, "/csa/WnErrorServlet?WnErrorType=WnGeneralError")));
        } finally {
            tester.stop();
        }
    }
}
