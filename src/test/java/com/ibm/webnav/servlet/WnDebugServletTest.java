/*
 * Builds its own tester with WnServlet, which writes its log under a test-specific file-name
 * prefix, and WnDebugServlet, with diagnostic trace switched on. It checks that the log file
 * opened through WnServlet's log manager is listed by createFileList and that WnDebugServlet shows
 * it as an HTML table holding trace rows from WnServlet's init and from the request itself. It
 * then turns the trace off and checks that a second request adds no doGet row, and that POST is
 * refused with 501. The global trace flag is saved first and restored in finally, together with
 * stopping the tester.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ui.util.UtTrace;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletTester;
import org.junit.Test;

/**
 * The log viewer: the file list of html/debug/listFiles.jsp (WnDebugServlet.createFileList) links to
 * WnDebugServlet?logName=.., which shows a log file that WnLogManager writes the trace into.
 */
public class WnDebugServletTest
{
    private static String get(ServletTester tester, String path) throws Exception
    {
        // The String form of getResponses suffices because the log page is text.
        return tester.getResponses("GET " + path + " HTTP/1.0\r\n\r\n");
    }

    @Test
    public void traceGoesIntoTheListedLogFileWhichIsShownAsATable() throws Exception
    {
        ServletTester tester = new ServletTester("/csa");
        ServletHolder front = tester.addServlet(WnServlet.class, "/WnServlet");
        front.setInitParameter("WnUserManager", "com.ibm.webnav.servlet.WnUserManager");
        // The prefix lets the test recognise the log file it causes to be written.
        front.setInitParameter("LogFileNamePrefix", "WnDebugServletTest_");
        front.setInitOrder(1);
        tester.addServlet(WnDebugServlet.class, "/WnDebugServlet");
        // The trace flag is static, shared state, so its previous value is kept for restoring in
        // finally.
        boolean bDiagnostic = UtTrace.isDiagnosticTraceEnabled();
        // Switched on before start, so that WnServlet's init already writes its diagnostic lines.
        UtTrace.setDiagnosticTraceEnabled(true);
        try {
            tester.start();

            // Read after start, once WnServlet's init has run with the prefix.
            String name = WnServlet.getLogManager().logFile.getName();
            assertTrue(name, name.startsWith("WnDebugServletTest_"));
            String list = WnDebugServlet.createFileList();
            // listFiles.jsp sits two folders below the context, so its links climb with ../../ to
            // reach the servlet.
            assertTrue(list, list.contains("<a target='contents' href='../../WnDebugServlet?logName=" + name + "' >" + name + "</a>"));

            String page = get(tester, "/csa/WnDebugServlet?logName=" + name);
            assertTrue(page, page.startsWith("HTTP/1.1 200"));
            assertTrue(page.contains("Content-Type: text/html"));
            assertTrue(page.contains("<a target='contents' href='WnDebugServlet?logName=" + name + "'>Refresh</a>"));
            // WnServlet.init's diagnostic trace, a row of the table ...
            assertTrue(page, page.contains("DIAG null \t WnServlet:init: Servlet InitParams...</td></tr>"));
            // and the trace of this request (WnDebugServlet's doGet)
            assertTrue(page.contains("DIAG null \t WnServlet:doGet</td></tr>"));

            // with the trace off, the next request leaves no trace
            UtTrace.setDiagnosticTraceEnabled(false);
            page = get(tester, "/csa/WnDebugServlet?logName=" + name);
            // Equal first and last positions mean the doGet row appears at most once, so the
            // request made with trace off wrote no row of its own.
            assertEquals(page.indexOf("WnServlet:doGet</td></tr>"), page.lastIndexOf("WnServlet:doGet</td></tr>"));

            // POST is answered 501 Not Implemented.
            assertTrue(tester.getResponses("POST /csa/WnDebugServlet HTTP/1.0\r\n\r\n").startsWith("HTTP/1.1 501"));
        } finally {
            UtTrace.setDiagnosticTraceEnabled(bDiagnostic);
            tester.stop();
        }
    }
}
