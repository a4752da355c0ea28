package com.ibm.webnav.servlet;

import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUtilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletConfig;

/**
 * Sets up the directory of the WebNavigator log files and keeps the log file
 * of the running servlet (or portlet).
 * <p>
 * <code>WnServlet</code> and <code>DrPortlet</code> create one log manager per
 * JVM from their configuration (a portlet's <code>PortletConfig</code> is a
 * <code>ServletConfig</code>) and destroy it with the last servlet that uses it.
 * The log directory is <code>&lt;java.io.tmpdir&gt;/webnav-logs/</code>; each log
 * manager writes one file <code>&lt;prefix&gt;&lt;date-time&gt;.log</code> there,
 * where the prefix is the <code>LogFileNamePrefix</code> init parameter
 * (<code>WnUtilities.getLogFileNamePrefix()</code>, "WnServlet_" if unset).
 * <code>WnDebugServlet</code> lists and shows the files of the directory.
 * </p>
 * <p>
 * While it runs, the log manager is the trace log of <code>WnDebug.wnLog</code>:
 * each trace entry whose level <code>UtTrace</code> has enabled is written to
 * the log file too, as "[time] [thread] LEVEL message", followed by the stack
 * trace of an exception.
 * </p>
 */
public class WnLogManager implements WnDefines
{
    /** The name of the log directory under java.io.tmpdir. */
    private static final String LOG_DIR_NAME = "webnav-logs";

    /** The log file name prefix used when none is configured. */
    private static final String DEFAULT_PREFIX = "WnServlet_";

    /** The log directory, ending with a file separator. */
    protected String sLogDir = null;

    /** The log file of this log manager. */
    protected File logFile = null;

    /** The writer of the log file; null if the file could not be opened. */
    protected PrintWriter logWriter = null;

    /** The format of the time at the start of each entry. */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Creates the log directory if needed and opens this run's log file,
     * into which it writes the configuration of the servlet.
     *
     * @param config the configuration of the servlet or portlet
     */
    public WnLogManager(ServletConfig config)
    {
        String sTmpDir = System.getProperty("java.io.tmpdir");
        File dir = new File(sTmpDir, LOG_DIR_NAME);
        // If the directory cannot be made, opening the file below fails. The manager then runs
        // without a log file.
        if (!dir.isDirectory())
        {
            dir.mkdirs();
        }
        sLogDir = dir.getAbsolutePath();
        // getLogDir promises a trailing separator, so its callers can append a file name directly.
        if (!sLogDir.endsWith(File.separator))
        {
            sLogDir = sLogDir + File.separator;
        }

        String sPrefix = WnUtilities.getLogFileNamePrefix();
        if (sPrefix == null || sPrefix.trim().equals(""))
        {
            sPrefix = DEFAULT_PREFIX;
        }
        // Only the last name element of the prefix is kept, so the file is always created in the
        // log directory. For example, "../x/WnServlet_" becomes "WnServlet_".
        sPrefix = new File(sPrefix.trim()).getName();

        // The stamp goes down to milliseconds, so log managers started within the same second
        // still get separate files.
        String sStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        logFile = new File(dir, sPrefix + sStamp + ".log");
        try
        {
            // The file is opened in append mode, and autoflush is on, so each println reaches the
            // file at once.
            logWriter = new PrintWriter(new FileWriter(logFile, true), true);
        }
        catch (IOException e)
        {
            // With no writer, log and trace write nothing, and the servlet keeps running.
            logWriter = null;
            e.printStackTrace();
        }

        // A null config still gets a header entry, naming "null".
        String sName = (config != null) ? config.getServletName() : null;
        log("WebNavigator log started for " + sName);
        if (config != null)
        {
            Enumeration names = config.getInitParameterNames();
            while (names != null && names.hasMoreElements())
            {
                String sKey = (String) names.nextElement();
                log("  init parameter " + sKey + "=" + config.getInitParameter(sKey));
            }
        }
        // The manager registers only after the header is written, so trace entries always follow
        // it.
        WnDebug.setLogManager(this);
    }

    /**
     * Returns the directory of the log files; it ends with a file separator,
     * so a file name can be appended directly.
     *
     * @return the log directory
     */
    public String getLogDir()
    {
        return sLogDir;
    }

    /**
     * Writes the closing entry and closes the log file.
     */
    public void destroy()
    {
        // Trace entries stop coming to this manager before the closing entry is written and the
        // writer is closed.
        WnDebug.removeLogManager(this);
        log("WebNavigator log stopped");
        if (logWriter != null)
        {
            logWriter.close();
            logWriter = null;
        }
    }

    /**
     * Writes one trace entry to the log file: "[time] [thread] LEVEL message",
     * then the stack trace of the exception, if any.
     *
     * @param sLevel the trace level's name (ERROR, WARNING, INFO, DIAG)
     * @param sMsg the message
     * @param t the exception, null for none
     */
    public synchronized void trace(String sLevel, String sMsg, Throwable t)
    {
        // SimpleDateFormat is not thread safe. Sharing timeFormat is only correct because trace
        // and log are synchronized.
        if (logWriter != null)
        {
            logWriter.println("[" + timeFormat.format(new Date()) + "] ["
                              + Thread.currentThread().getName() + "] " + sLevel + " " + sMsg);
            if (t != null)
            {
                t.printStackTrace(logWriter);
            }
            logWriter.flush();
        }
    }

    /**
     * Writes one entry, "[time] message", to the log file.
     */
    private synchronized void log(String sMsg)
    {
        if (logWriter != null)
        {
            logWriter.println("[" + timeFormat.format(new Date()) + "] " + sMsg);
        }
    }
}
