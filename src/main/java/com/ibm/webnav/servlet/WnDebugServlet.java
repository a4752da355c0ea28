package com.ibm.webnav.servlet;

import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnLocaleToCharset;
import com.ibm.webnav.ui.WnUtilities;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the files of WnServlet's log directory as HTML pages. POST, PUT and DELETE answer 501.
 */
public class WnDebugServlet extends HttpServlet
  implements WnDefines
{
    private static final String LOG_NAME = "logName";

    private static String getCopyright()
    {
        return("(C)Copyright Example Corp. 2000, 2001");
    }


	public WnDebugServlet()
	{
		super();
	}


	/**
	* init method that is called when the servlet is first created.
	* Performs any one time initialization for that servlet.
	@param config - servletConfig, passed to the parent init().
	*/
	public void init(ServletConfig config)
	{
		try
		{
			// super.init keeps the config for getServletConfig. A failure is logged and not
			// rethrown.
			super.init(config);
		}
		catch( Exception e )
		{
			if(UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,null,"",e);
			e.printStackTrace();
		}
	}

    /**
     * Builds an HTML list linking each file in the log directory back to this servlet, with hrefs
     * relative to the page that shows the list. Any exception, such as the log manager not being
     * ready or listFiles returning null for a missing directory, yields a message with a refresh
     * link instead.
     */
    public static String createFileList()
    {
		try
		{
			String fileList = "";
			File fPtr = null;
			String logsDir = WnServlet.getLogManager().getLogDir();

			File logDir = new File(logsDir);
			File [] logFiles = logDir.listFiles();

			fileList += "<ul>";

			for (int i=0; i < logFiles.length; i++)
			{
				fPtr = logFiles[i];
				fileList += "<li> <a target='contents' href='" +
							"../../" + "WnDebugServlet" + "?" +
							LOG_NAME + "=" + fPtr.getName() +"' >" +
							fPtr.getName() + "</a>";
			}
			fileList += "</ul>";

			return fileList;
		}
		catch (Exception e)
		{
			return "Log files can not be displayed until WnServlet has been initilized." + "<hr>" +
					"<a target='filelist' href='listFiles.jsp'>Refresh</a>";
		}
    }

		/**
	* This is called by the servlet container to sevice a HttpServletRequest.
	* HttpServletResponse is used by the servlet to return a response.
	* doPost() supports post requests from HttpServletRequest message
	* formats.
	* Status will be set to 501 - method not impemented and doPost() returns.
	* @param req - HttpServletRequest - which contains request from client
	* @param resp - HttpServletResponse - contains the response to the client.
	* @exception IOException - error handling response.
	* @exception ServletExcepton - servlet detected error handling request.
	*/
	protected void doPost(HttpServletRequest req,HttpServletResponse resp)
    throws ServletException, IOException
	{
		if(UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2,null,"WnServlet:doPost ");
		// set status code.
		resp.setStatus(HttpURLConnection.HTTP_NOT_IMPLEMENTED);
	}



	/**
	* This is called by the servlet container to sevice a HttpServletRequest.
	* HttpServletResponse is used by the servlet to return a response.
	* doGet() supports GET and HEAD requests for HttpServletRequest message
	* formats.
	* Status will be set to 200 and the requested log file is sent back
	* to the browser.  If any errors occur the stack trace is printed.
	* @param req - HttpServletRequest - which contains request from client
	* @param resp - HttpServletResponse - contains the response to the client.
	* @exception IOException - error handling response.
	* @exception ServletExcepton - servlet detected error handling request.
	*/
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException
	{

		if(UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2,null,"WnServlet:doGet");
		try
		{
			String logFileName = null;
			Hashtable logParms = new Hashtable();

			String qstring = req.getQueryString();

            // Without a query string nothing is written.
            if(qstring == null)
                return;

			// Each "&" pair is split on "=". Values are not URL-decoded, a later duplicate
			// replaces an earlier one, and "a=b=c" keeps only "b". A pair without "=" throws
			// NoSuchElementException, which is caught below with nothing sent.
			StringTokenizer queryString = new StringTokenizer(qstring,"&");

			while (queryString.hasMoreTokens())
			{
				String token = queryString.nextToken();
				StringTokenizer tokenParm = new StringTokenizer(token,"=");

				logParms.put(tokenParm.nextToken().trim(), tokenParm.nextToken().trim());

			}
             Locale locale = req.getLocale();

             // Get Localized messages
             CmUser userContext = new CmUser(locale);
             String strBackURL = userContext.getString("com.ibm.webnav.html32.WnHtml32MRI", "032");

             String strContentType = WnLocaleToCharset.createLocalizedContentType("text/html", locale);
            logFileName = (String)logParms.get(LOG_NAME);
            // Only files directly inside the log directory may be read.
            if(logFileName != null)
                logFileName = new File(logFileName).getName();
			// The name is appended directly to this directory, so the directory string must end
			// with a separator.
			String logsDir = WnServlet.getLogManager().getLogDir();

			File fPtr = new File(logsDir + logFileName);
			// A missing file throws here, before any status or output is set.
			FileReader logFile = new FileReader(fPtr);
			LineNumberReader logReader = new LineNumberReader(logFile);
			String line;

			// Status and content type are set before getWriter so the writer uses the localized
			// charset.
			resp.setStatus(HttpURLConnection.HTTP_OK);
			resp.setContentType(strContentType);
			PrintWriter outputStream = resp.getWriter();
			outputStream.println("<b>" + logFileName + "</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
						  "<a target='contents' href='" +
						  "WnDebugServlet" + "?" +
						  LOG_NAME + "=" + logFileName +"'>" +
                          strBackURL + "</a> <hr>");
			outputStream.println("<body><table>");

			// Toggles on every line starting with "[", so each entry and the lines after it, such
			// as stack frames, share one colour.
			int flipFlop = 0;

			while ((line = logReader.readLine())!= null)
			{
				// This simply allows blocks of tracing lines to alternate colors.
				// It makes it easier to read one part of the trace from another.
				if((flipFlop == 0) && (line.startsWith("[")))
					flipFlop++;
				else
				if((flipFlop == 1) && (line.startsWith("[")))
					flipFlop = 0;
				// Change tracing line background color.
				if(flipFlop != 0)
					outputStream.println("<tr><td nowrap bgColor=\"#FFF8DC\">");
				else
					outputStream.println("<tr><td nowrap bgColor=\"white\">");

				// indent stack trace lines.
				if(line.trim().startsWith("at"))
					outputStream.print("&nbsp;&nbsp;&nbsp;");

				// Escaped so markup in the log text is shown, not rendered.
				outputStream.print(WnUtilities.escapeHtml(line));

				outputStream.println("</td></tr>");


			}
			outputStream.println("</table>");

			// The 'spot' anchor marks the end of the log so a link can jump to it.
			outputStream.println(
                " <a name='spot'></a> <hr><b>"+
                logFileName +
                "</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<a target='contents' href='" +
				"WnDebugServlet" + "?" +
				LOG_NAME + "=" + logFileName +"'>" +
                strBackURL + "</a>");
			outputStream.println("</body>");


			outputStream.flush();
			outputStream.close();
			logReader.close();
		}
		catch(Exception e)
		{
		 // Errors are only printed. The client gets whatever was written so far.
		 e.printStackTrace();
		}


	}

	/**
	* This is called by the servlet container to sevice a HttpServletRequest.
	* HttpServletResponse is used by the servlet to return a response.
	* doPut() supports PUT requests for HttpServletRequest message
	* formats.
	* Status will be set to 501 - method not implemented and doPut() returns.
	* @param req - HttpServletRequest - which contains request from client
	* @param resp - HttpServletResponse - contains the response to the client.
	* @exception IOException - error handling response.
	* @exception ServletExcepton - servlet detected error handling request.
	*/
	protected void doPut(HttpServletRequest req,HttpServletResponse resp)
    throws ServletException, IOException
	{
		if(UtTrace.isErrorTraceEnabled())
			WnDebug.wnLog(8,null,"WnServlet:doPut() not supported.");
		resp.setStatus(HttpURLConnection.HTTP_NOT_IMPLEMENTED);
	}

	/**
	* This is called by the servlet container to sevice a HttpServletRequest.
	* HttpServletResponse is used by the servlet to return a response.
	* doDelete() supports the DELETE HttpServletRequest message
	* formats.
	* Status will be set to 501 - method not implemented and doDelete() returns.
	* @param req - HttpServletRequest - which contains request from client
	* @param resp - HttpServletResponse - contains the response to the client.
	* @exception IOException - error handling response.
	* @exception ServletException - servlet detected error handling request.
	*/
	protected void doDelete(HttpServletRequest req,HttpServletResponse resp)
    throws ServletException, IOException
	{
		if(UtTrace.isErrorTraceEnabled())
			WnDebug.wnLog(8,null,"WnServlet:doDelete() not supported.");
		resp.setStatus(HttpURLConnection.HTTP_NOT_IMPLEMENTED);
	}


	/**
	* This method is called when the servlet is being taken out of service.
	*/
	public void destroy()
	{
		if(UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2,null,"WnServlet:destory");
		super.destroy();
	}

}
