package com.ibm.webnav.servlet;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnHelpURLEncoder;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

/**
 * <P><b><u>Description:</u></b>
 * Handles html and other non-image resources for the
 * Web browser-based UI. Decodes the encoded help reference from the
 * request path and returns the resource for on-line help.
 */
public class WnHelpServlet extends HttpServlet implements WnDefines, WnMriKeys {

    
    private static final String WN_LOCALE = "WnLocale";

   /**
    * Copyright
    */
	private static String getCopyright() {
		return
		"(C)Copyright Example Company 2000, 2001";
	}

	/**
	 * Called once by the servlet container
	 */
	public void init(ServletConfig config) {
		try {
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2, null, "WnHelpServlet: init");
			super.init(config);
		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "", e);
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for browser navigation
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
            // the error pages' relative redirects are to the web application's root
            response = new WnContextRedirectResponse(request, response);
            boolean isDummyUser = false;

            try {
			String uri1 = request.getPathInfo();
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2, null, "WnHelpServlet.doGet() PathInfo:" + uri1);

			String uri2 = request.getRequestURI();
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2, null, "WnHelpServlet.doGet() RequestURI:" + uri2);

			// crop off the context
			int i = uri2.indexOf(uri1);

			// -- get the servletPath
			String servletPath = ((ServletRequest)request).getScheme()+"://"+((ServletRequest)request).getServerName()+":"+((ServletRequest)request).getServerPort()+uri2.substring(0, i);
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2, null, "WnHelpServlet.doGet() ServletPath:" + servletPath);

			// this will extract the user from the session
			WnUser user = getUser(request);

			// either process on behalf of a real user or a dummy user
			if (user == null) {
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2, null, "WnHelpSerlvet.doGet() No user found. Creating a dummy user.");

				// build a fake user to use below
                            HttpSession session = request.getSession(true);
                            Locale l = new Locale("en","US");
                            String loc = (String)session.getAttribute(WN_LOCALE);
                            if(loc != null)
                            {
                                // parse loc into language and country
                                StringTokenizer st = new StringTokenizer(loc,"_");
                                String language = st.nextToken().toLowerCase();
                                String country = st.nextToken().toUpperCase();
                                l = new Locale(language, country);
                            }
                            else
                            {
                                l = request.getLocale();
                            }
                            user = new WnUser("dummy", l, null);

				// can not happen
				if (user == null) {
					if (UtTrace.isErrorTraceEnabled())
						WnDebug.wnLog(8, null, "WnHelpSerlvet.doGet() Error- can not create a dummy user.");
					return;
				}
				isDummyUser = true;
			}

			WnHelpURLEncoder encoder = new WnHelpURLEncoder();
			encoder.decode(uri1);

			if (encoder.getType().equals("RAW_DATA")) {
				processRawRequest(user, encoder, response, servletPath);
			}
			else if (encoder.getType().equals("ABS_DATA")) {
				processAbsoluteRequest(user, encoder, response);
			}
			else if (encoder.getType().equals("ERROR_DATA")) {
				processErrorRequest(user, encoder, response);
			}
			else {
				processRelativeRequest(user, encoder, response, servletPath);
			}

			// if dummy user, then destroy it
			if (isDummyUser) {
				user.destroy();
				isDummyUser = false;
			}

		}   // try
		catch (Exception e) {
			WnErrorServlet.addGeneralException(e, response);
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "", e);
			e.printStackTrace();
		}

	}   // doGet()

	/**
	 * Process ERROR_DATA requests
	 */
	protected void processErrorRequest(WnUser user, WnHelpURLEncoder encoder, HttpServletResponse response) throws Exception {
		Locale locale = ((UserContext)user).getLocale();
		WnErrorServlet.addGeneralError(locale.getLanguage() + "_" + locale.getCountry(), "Error processing the <b>HELP</b> AUIML tag.", response);

	}   // processErrorRequest()

	/**
	 * Process ABS_DATA requests
	 */
	protected void processAbsoluteRequest(WnUser user, WnHelpURLEncoder encoder, HttpServletResponse response) throws Exception {
		// write the data of the request back as text
		response.getWriter().println(WnUtilities.escapeHtml(encoder.getData()));
	}   // processAbsoluteRequest()

	/**
	 * Process REL_DATA requests
	 */
	protected void processRelativeRequest(WnUser user, WnHelpURLEncoder encoder, HttpServletResponse response, String servletPath) throws Exception {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, null, "WnHelpServlet.processRelativeRequest() entered.");

		String filePath = encoder.getData();
		InputStream in = null;
		ServletOutputStream sout = response.getOutputStream();

		try
		{
		 in = getHTMLResourceAsStream(filePath, user);
		}
		catch(MissingResourceException mre)
		{
			in = null;
		}

		if (in == null) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "WnHelpSerlvet.processRelRequest() Error- file not found:" + filePath);
			System.err.println("WnHelpSerlvet.processRelRequest() Error- file not found:" + filePath);
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// HTML pages get a BASE href inserted so that relative URLs
		// resolve against the directory of the requested file.
		boolean modifyHTML = false;
		if (filePath.endsWith(".html") || filePath.endsWith(".htm"))
			modifyHTML = true;
		sendAndModifyHelpPage(in, sout, response, servletPath, modifyHTML, filePath);

	}   // processRelativeRequest()

	/**
	 * Process RAW_DATA requests
	 */
	protected void processRawRequest(WnUser user, WnHelpURLEncoder encoder, HttpServletResponse response, String servletPath) throws Exception {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, null, "WnHelpServlet.processRawRequest() entered.");

		String filePath = encoder.getData();
		InputStream in = null;
		ServletOutputStream sout = response.getOutputStream();

		// first, try and get the requested page
		try
		{
		 in = getHTMLResourceAsStream(filePath, user);
		}
		catch(MissingResourceException mre)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "WnHelpSerlvet.processRawRequest() Error- file not found:" + filePath);

			// no standard help: use the default
			try
			{
			 filePath = WnUtilities.DEFAULT_HELP_RESOURCENAME + WnUtilities.DEFAULT_HELP_FILENAME;
			 in = getHTMLResourceAsStream(filePath, user);
			}
			catch(MissingResourceException mre1)
			{
				reportError(mre, sout, response, user);
				return;
			}
		}
		if (in == null) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "WnHelpSerlvet.processRawRequest() Error- file not found:" + filePath);
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		// this section of code will modify HTML by inserting a BASE href for relative URLS
		sendAndModifyHelpPage(in, sout, response, servletPath, true, filePath);

	}   // processRawRequest()

	/**
	 * Copy to response, modifying the HTML on the fly by inserting a BASE href
	 */
	protected void sendAndModifyHelpPage(InputStream in, OutputStream out, HttpServletResponse response, String servletPath, boolean modifyHTML, String filePath) throws Exception {
		// first, create a baseEncoder using REL_DATA for browser-based processing
		WnHelpURLEncoder baseEncoder = new WnHelpURLEncoder();
		baseEncoder.setType("REL_DATA");

		// determine path
		int i = filePath.lastIndexOf("/");
		String path = filePath.substring(0, i);
		String file = filePath.substring(i + 1);//strip leading '/'
		
		baseEncoder.setData(path);	
		baseEncoder.setFile(file);

		// reply with http OK code
		response.setStatus(HttpServletResponse.SC_OK);

		String baseStr = "";
		if (modifyHTML) {
			// construct the BASE
			response.setContentType("text/html");
			baseStr = "<BASE href=\"" + baseEncoder.encode(servletPath);
			baseStr += "\">";
			out.write(baseStr.getBytes());
		}

		// copy the resource to the response
		i = -1;
		byte[] buffer = new byte[255];
		while ((i = in.read(buffer)) != -1) {
			out.write(buffer, 0, i);
		}

		// write the BASE again, then flush/close out and in
		if (modifyHTML)
			out.write(baseStr.getBytes());
		out.flush();
		out.close();
		in.close();
	}   // sendAndModifyHelpPage()

	/**
	 * Send an html error page back with an OK status code
	 */
	protected void reportError(Exception e, OutputStream out, HttpServletResponse response, WnUser user) {
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("text/html");
		StringBuffer buffer = new StringBuffer(1024);
		buffer.append("<HTML><HEAD><TITLE>");
                buffer.append(((CmUser)user).getString("com.ibm.webnav.servlet.WnServletMRI", "074"));
		buffer.append("</TITLE><BODY><H1>");
                buffer.append(((CmUser)user).getString("com.ibm.webnav.servlet.WnServletMRI", "074"));
		buffer.append("</H1><HR>");
                buffer.append(((CmUser)user).getString("com.ibm.webnav.servlet.WnServletMRI", "075") + "<P>\"" + e);
		buffer.append("\"\n\n<!--");
		buffer.append(WnUtilities.getStackTrace(e));
		buffer.append("--></BODY></HTML>");
		try {
			out.write(buffer.toString().getBytes());
			out.flush();
			out.close();
		}
		catch (IOException ioe) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "WnHelpSerlvet.reportError", ioe);
			System.err.println(e);
			System.err.println(ioe);
		}
	}   // reportError()

	/**
	 * get a user context from the session
	 */
	protected WnUser getUser(HttpServletRequest request) {
		try {
			String sessionID;
			HttpSession session = request.getSession(false);
			if (session == null) {
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2, null, "WnHelpServlet:getUser error- no session found");
				return null;
			}
			sessionID = request.getRequestedSessionId();
			if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2, null, "WnHelpServlet:getUser sessionID=" + sessionID);

			WnUser user = (WnUser) session.getAttribute("WnUserContext");
			if (user == null) {
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2, user, "WnHelpServlet:getUser error- no user found.");
				return null;
			}

			return(user);
		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "", e);
			e.printStackTrace();
		}

		return null;
	}   // getUser()

	/**
	 * Look up the resource for the user's locale and open it as a stream
	 */
	private InputStream getHTMLResourceAsStream(String filePath, WnUser user) throws Exception {

		return(
			CmResourceSupplier.getResource(filePath,((UserContext)user).getLocale()
				).openStream());

	}   // getHTMLResourceAsStream()

	/**
	 * A response that resolves a relative redirect (as WnErrorServlet sends,
	 * "html/redirect.jsp?...") against the web application's root instead of
	 * against this servlet's path info.
	 */
	protected static class WnContextRedirectResponse extends HttpServletResponseWrapper {
		private String sContextPath = null;

		/**
		 * Wraps the response of a request.
		 */
		public WnContextRedirectResponse(HttpServletRequest request, HttpServletResponse response) {
			super(response);
			sContextPath = request.getContextPath();
		}

		/**
		 * Redirects; a relative location is taken from the web application's root.
		 */
		public void sendRedirect(String sLocation) throws IOException {
			if (sLocation.indexOf(":") == -1 && !sLocation.startsWith("/"))
				sLocation = sContextPath + "/" + sLocation;
			super.sendRedirect(sLocation);
		}
	}

}   // class WnHelpServlet
