/*
 * Parks exceptions and error messages in a shared static table under a short numeric ID and later
 * renders them as HTML on request. The static addGeneralException and addGeneralError methods
 * store the item, then build a redirect.jsp URL carrying WnErrorNumber and WnErrorType. That URL
 * is either returned as a notification element or sent as a redirect. When the page's request
 * arrives, doGet parses the query string, looks the ID up in hashErrors, and prints a stack trace
 * or the message text. Any missing or bad piece falls back to a localized default message, and
 * entries stay in the table until their ID is reused or the servlet is destroyed.
 */
package com.ibm.webnav.servlet;

import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WnErrorServlet extends HttpServlet
		implements WnDefines, WnMriKeys {

	protected static final String GENERAL_EXCEPTION_PAGE = "GeneralException.html";
	protected static final String GENERAL_ERROR_PAGE = "GeneralError.html";

	/**
	 * Maps ID strings ("0" to "9999") to the stored Exception or WnMessage. It is shared by all
	 * instances and by the static add methods, and entries are only replaced by ID reuse or
	 * removed by destroy.
	 */
	protected static Hashtable hashErrors = new Hashtable();

	/**
	 * Next ID to hand out. Each add method uses the current value and then increments it,
	 * resetting to 0 once it passes 9999, so IDs cycle and a reused ID overwrites the older entry.
	 */
	protected static int iCounter = 0;

	/**
	 * Query parameter names that carry the ID and the type selector from the add methods' URLs to
	 * doGet.
	 */
	protected static final String WN_ERROR_NUMBER = "WnErrorNumber";
	protected static final String WN_ERROR_TYPE = "WnErrorType";

	/**
	 * Type values that doGet matches, ignoring case, to decide whether the stored object is cast
	 * to Exception or WnMessage.
	 */
	protected static final String TYPE_GENERAL_EXCEPTION = "WnGeneralException";
	protected static final String TYPE_GENERAL_ERROR = "WnGeneralError";

	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	/**
	 * Logs and swallows any exception from the superclass init, so no exception leaves this
	 * method.
	 */
	public void init(ServletConfig config) {
		try {
			if (UtTrace.isDiagnosticTraceEnabled()) {
				WnDebug.wnLog(2, null,"WnErrorServlet: init");
			}
			super.init(config);
		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "", e);
			}
			e.printStackTrace();
		}
	}

	protected void doGet(HttpServletRequest request,
	                     HttpServletResponse response)
	    		throws ServletException, IOException {
		try {

			Object msg = null;
			String msgType = null;

			String queryString = request.getQueryString();

			if (queryString == null) {
				if (UtTrace.isErrorTraceEnabled()) {
					WnDebug.wnLog(8, null,
								  "WnErrorSerlvet.doGet() Error- No query string found.");
				}
				displayDefaultErrorMsg(request, response);
				return;
			}

			// The query is split by hand: pairs on '&', then name and value on '='. Values are not
			// URL-decoded, and a later duplicate name replaces the earlier one. A pair lacking '='
			// throws from the second nextToken, which the outer catch turns into the default
			// message.
			StringTokenizer st = new StringTokenizer(queryString, "&");
			Hashtable ht = new Hashtable();

			while (st.hasMoreTokens()) {
				String nameValuePair = st.nextToken();

				StringTokenizer stChild = new StringTokenizer(nameValuePair, "=");
				Object key = stChild.nextToken().trim();
				Object value = stChild.nextToken().trim();

				ht.put(key, value);
			}

			String errorNumber = (String) ht.get(WN_ERROR_NUMBER);

			if (errorNumber == null) {
				if (UtTrace.isErrorTraceEnabled()) {
					WnDebug.wnLog(8, null,
								  "WnErrorSerlvet.doGet() Error- No error number found.");
				}
				displayDefaultErrorMsg(request, response);
				return;
			}

			// The ID is looked up as the raw string, so "0042" would not match the entry stored as
			// "42".
			msg = hashErrors.get(errorNumber);

			if (msg == null) {
				if (UtTrace.isErrorTraceEnabled()) {
					WnDebug.wnLog(8, null,
								  "WnErrorSerlvet.doGet() Error- No message data found.");
				}
				displayDefaultErrorMsg(request, response);
				return;
			}

			// Status and content type are set before the type check; if the type is missing,
			// displayDefaultErrorMsg sets them again and writes the default text.
			response.setStatus(HttpServletResponse.SC_OK);
			response.setContentType("text/html");

			PrintWriter pw = response.getWriter();

			msgType = (String) ht.get(WN_ERROR_TYPE);

			if (msgType == null) {
				if (UtTrace.isErrorTraceEnabled()) {
					WnDebug.wnLog(8, null,
								  "WnErrorSerlvet.doGet() Error- No message type found.");
				}
				displayDefaultErrorMsg(request, response);
				return;
			}

			// The casts below assume the stored entry matches the type named in the URL. A
			// mismatch raises ClassCastException, which the catch below turns into the default
			// message.
			if (msgType.equalsIgnoreCase(TYPE_GENERAL_EXCEPTION)) {
				//DISPLAY GENERAL EXCEPTION WINDOW
				Exception excp = (Exception) msg;
				displayGeneralException(pw, excp);
				return;
			}

			if (msgType.equalsIgnoreCase(TYPE_GENERAL_ERROR)) {
				//DISPLAY GENERAL ERROR WINDOW
				WnMessage m = (WnMessage) msg;
				displayGeneralError(pw, m);
				return;
			}

			// A type matching neither constant only gets this log entry, so the response body
			// stays empty.
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null,
							  "WnErrorSerlvet.doGet() No known error type found.");
			}
		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "", e);
			}
			e.printStackTrace();
			displayDefaultErrorMsg(request, response);
		}
	}

	/**
	 * Writes the localized default error text. It uses the session's user if there is one,
	 * otherwise IDrDefines.wnStaticUser, and fetches key "075" from the WnServletMRI store through
	 * it. Only IOException is caught here.
	 */
	protected void displayDefaultErrorMsg(HttpServletRequest request, HttpServletResponse response) {
		CmUser user = getUser(request);
		if (user == null) {
			user = IDrDefines.wnStaticUser;
		}
		try {

			response.setStatus(HttpServletResponse.SC_OK);
			response.setContentType("text/html");

			PrintWriter pw = response.getWriter();

			String mriID = "075";
			String storage = "com.ibm.webnav.servlet.WnServletMRI";

			String sMsg = user.getString(storage, mriID);

			pw.print(sMsg);
			pw.flush();
			pw.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the WnUser saved in the session under "WnUserContext". It returns null when there is
	 * no session, no such attribute or any exception. getSession(false) avoids creating a session
	 * just to show an error.
	 */
	protected WnUser getUser(HttpServletRequest request) {

		try {

			HttpSession httpsession = request.getSession(false);
			if (httpsession == null) {
				if (UtTrace.isDiagnosticTraceEnabled()) {
					WnDebug.wnLog(2, null,
								  "WnErrorServlet:getUser error- no session found");
				}
				return null;
			}

			if (UtTrace.isDiagnosticTraceEnabled()) {
				WnDebug.wnLog(2, null,
							  "WnErrorServlet:getUser session found");
			}

			WnUser user = (WnUser) httpsession.getAttribute("WnUserContext");
			if (user == null) {
				if (UtTrace.isDiagnosticTraceEnabled()) {
					WnDebug.wnLog(2, user,
								  "WnErrorServlet:getUser error- no user found.");
				}
				return null;
			}

			return user;
		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "", e);
			}
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores the exception and returns a helper-built notification for a window named
	 * "WnErrorWindow" that loads GeneralException.jsp through redirect.jsp. Language and country
	 * come from the locale, lower-cased. For Locale.US the URL ends
	 * "&WnLang=en&WnCountry=us&WnErrorNumber=<id>&WnErrorType=WnGeneralException".
	 */
	public static WnWebElement addGeneralException(Exception excp,
												   boolean bHtmlSafe, Locale locale, WnWebHelper helper) {
		// Example: with iCounter at 9999 the ID is "9999", the counter becomes 10000, and the
		// check below resets it to 0.
		String sErrorID = iCounter++ + "";

		if (iCounter > 9999) {
			iCounter = 0;
		}

		hashErrors.put(sErrorID, excp);

		String lang = locale.getLanguage().toLowerCase();
		String country = locale.getCountry().toLowerCase();

		String sServletPath = "html/redirect.jsp?" + "WnPage=GeneralException.jsp";

		sServletPath += "&WnLang=" + lang + "&WnCountry=" + country ;

		sServletPath += "&" + WN_ERROR_NUMBER + "=" + sErrorID + "&" +
		                WN_ERROR_TYPE + "=" + TYPE_GENERAL_EXCEPTION;

		return helper.createNotification(sServletPath, "WnErrorWindow");
	}

	/**
	 * Stores the exception like the locale overload, but with language and country fixed to en/us,
	 * and sends the URL to the client as a redirect. Failures, such as sendRedirect on an already
	 * committed response, are only logged.
	 */
	public static void addGeneralException(Exception excp,
	                                       HttpServletResponse response) {
		try {
			String sErrorID = iCounter++ + "";

			if (iCounter > 9999) {
				iCounter = 0;
			}

			hashErrors.put(sErrorID, excp);

			String lang = "en";
			String country = "us";

			String sServletPath = "html/redirect.jsp?" + "WnPage=GeneralException.jsp";

			sServletPath += "&WnLang=" + lang + "&WnCountry=" + country ;

			sServletPath += "&" + WN_ERROR_NUMBER + "=" + sErrorID + "&" +
			                WN_ERROR_TYPE + "=" + TYPE_GENERAL_EXCEPTION;

			response.sendRedirect(sServletPath);

		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "", e);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the locale string and message in a WnMessage, stores it and redirects to
	 * GeneralError.jsp. The locale string is split on '_': "en_US" gives lang "en" and country
	 * "us", while "fr" gives an empty country. An empty string makes nextToken throw after the
	 * message is already stored, and that exception is only logged.
	 */
	public static void addGeneralError(String sLocaleString,
	                                   String sMsg, HttpServletResponse response) {
		try {
			String sErrorID = iCounter++ + "";

			if (iCounter > 9999) {
				iCounter = 0;
			}

			WnMessage msg = new WnMessage(sLocaleString, sMsg);
			hashErrors.put(sErrorID, msg);

			StringTokenizer st = new StringTokenizer(sLocaleString, "_");
			String lang = st.nextToken().toLowerCase();
			String country = st.hasMoreTokens() ? st.nextToken().toLowerCase() : "";

			String sServletPath = "html/redirect.jsp?" + "WnPage=GeneralError.jsp";

			sServletPath += "&WnLang=" + lang + "&WnCountry=" + country ;

			sServletPath += "&" + WN_ERROR_NUMBER + "=" + sErrorID + "&" +
			                WN_ERROR_TYPE + "=" + TYPE_GENERAL_ERROR;

			response.sendRedirect(sServletPath);
		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "", e);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Clears the shared table, so IDs issued before shutdown no longer resolve and later lookups
	 * for them get the default message.
	 */
	public void destroy() {
		if (UtTrace.isDiagnosticTraceEnabled()) {
			WnDebug.wnLog(2, null,"WnErrorServlet:destory");
		}
		if (hashErrors != null) {
			hashErrors.clear();
		}
		super.destroy();
	}

	/**
	 * The XMP element makes the browser show the trace text as-is, without interpreting tags
	 * inside it; the writer is closed afterwards, ending the response.
	 */
	protected void displayGeneralException(PrintWriter pw, Exception excp) {
		try {
			pw.print("<XMP>");
			excp.printStackTrace(pw);
			pw.print("</XMP>");

			pw.flush();
			pw.close();

		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "", e);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Writes the stored message text straight into the page inside a font element, then closes the
	 * writer.
	 */
	protected void displayGeneralError(PrintWriter pw, WnMessage m) {
		try {

			String sError = m.sError;
			pw.println("<font size='3'>" + sError + "</font>");

			pw.flush();
			pw.close();
		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "", e);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Holds a general error's text and the locale string it was raised with, as stored in
	 * hashErrors by addGeneralError.
	 */
	public static class WnMessage {

		public String sLocale = null;
		public String sError = null;

		public WnMessage(String sLocale, String sError) {
			this.sLocale = sLocale;
			this.sError = sError;
		}
	}
}
