package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        front.setInitOrder(1);
        tester.addServlet(WnErrorServlet.class, "/WnErrorServlet");
        tester.start();
        return tester;
    }

    private static String get(ServletTester tester, String path) throws Exception
    {
        return tester.getResponses("GET " + path + " HTTP/1.0\r\nHost: localhost:8080\r\n\r\n");
    }

    private static String body(String response)
    {
        return response.substring(response.indexOf("\r\n\r\n") + 4).trim();
    }

    @Test
    public void messageOfSendErrorIsShownByTheErrorServlet() throws Exception
    {
        ServletTester tester = start();
        try {
            // a first request without a user id: WnServlet.sendError(res, "071")
            String answer = get(tester, "/csa/WnServlet");
            assertTrue(answer, answer.startsWith("HTTP/1.1 302"));
            int i = answer.indexOf("Location: ") + 10;
            String location = answer.substring(i, answer.indexOf("\r\n", i));
            assertTrue(location, location.startsWith("http://localhost:8080/csa/html/redirect.jsp?WnPage=GeneralError.jsp&WnLang=en&WnCountry="));
            String query = location.substring(location.indexOf("WnErrorNumber="));
            assertTrue(query, query.endsWith("&WnErrorType=WnGeneralError"));
            assertEquals("<font size='3'>The user is not authenticated.</font>", body(get(tester, "/csa/WnErrorServlet?" + query)));
        } finally {
            tester.stop();
        }
    }

    @Test
    public void unknownOrIncompleteErrorShowsTheGeneralText() throws Exception
    {
        ServletTester tester = start();
        try {
            String general = "The request could not be completed.";
            assertEquals(general, body(get(tester, "/csa/WnErrorServlet?WnErrorNumber=99999&WnErrorType=WnGeneralError")));
            assertEquals(general, body(get(tester, "/csa/WnErrorServlet")));
            assertEquals(general, body(get(tester, "/csa/WnErrorServlet?WnErrorType=WnGeneralError")));
        } finally {
            tester.stop();
        }
    }
}
