package com.ibm.mdr;

import com.ibm.ui.util.UtTrace;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
* 
* This class defines the trace methods used by the toolkit.  All
* logging goes through com.ibm.ui.util.UtTrace.
*
*/	
public class DrLog  implements IDrDefines
{
	public static final String COPYRIGHT = "(C) Copyright Example Corp.";

	/**
	* Debug switch; not consulted by the logging methods.
	*/
	private final static boolean DEBUG = false;
	
	/**
	* Call for a general logging of information.   Catches all
	* categories not defined below.
	*
	* @param level The log level of the message.
	* @param category A description of the source of the message.
	* @param message A string description of the event.
	*/
	public static final void log(int level, Object category, String message)
	{
		// When trace is off nothing is logged at any level, including errors.
		if (!UtTrace.isTraceOn())
		{
			return;
		}
		
		// Level 4 is a warning, 8 an error, 2, 5, 6 and 7 diagnostic with no enable check, and 1
		// information gated by the warning switch. Any other level is logged as an error with its
		// number.
		switch (level)
		{
			case 4:
			
				if (UtTrace.isWarningTraceEnabled())
				{
					UtTrace.logWarning(category+" \t "+message);
				}
				break;
			
				case 2:
				case 5:
				case 6:
				case 7:
			
					UtTrace.logDiagnostic(category+" \t "+message);
					break;
			
				case 1 :
					if (UtTrace.isWarningTraceEnabled())
					{
						UtTrace.logInformation(category+" \t "+message
							+".   Note - unexpected use of info hook in toolkit");
					}
					break;
			
				case 8:
					if (UtTrace.isErrorTraceEnabled())
					{
						UtTrace.logError(category+" \t "+message);
					}
					break;
			
				default:
					if (UtTrace.isErrorTraceEnabled())
					{
						UtTrace.logError("Log Level "
							+ level
							+ " - "
							+ category
							+" \t "
							+ message);
					}
					break;
		}
	}

	/**
	* This method logs exceptions to the trace log.  The level here
	* defines how the exception's message is logged.
	*
	* @param level The log level of the message.
	* @param category A description of the source of the message, or null.
	* @param message A string description of the error that occurred.
	* @param exception The Exception object associated with the trace log.
	*/
	public static final void log(int level, Object category, String message,  Throwable exception)
	{
		if (!UtTrace.isTraceOn())
		{
			return;
		}

		// Here the category is joined to the message with no separator.
		if ( 4 == level && UtTrace.isWarningTraceEnabled())
		{
			UtTrace.logWarning((null != category) ? category + message : message, exception);
		}
		else if ( 8 == level && UtTrace.isErrorTraceEnabled())
		{
			UtTrace.logError((null != category) ? category + message : message, exception);
		}
		else
		{
			// Levels other than 4 and 8, and 4 or 8 whose trace switch is off, all reach the error
			// log with the level prefixed.
			UtTrace.logError("Level: " + level + " - " + category + message, exception);
		}
	}

	/**
	* Writes the message to standard error.
	* @param message the message to print.
	*/
	public static final void msg(String message)
	{
		System.err.println(message);
	}



	/**
	* Writes the message and the exception's stack trace to standard error.
	* @param trace - The message to print.
	* @param _ex - The exception whose stack trace is printed.
	*/
	public static final void msg(String trace, Throwable _ex)
	{
		System.err.println(trace);
		_ex.printStackTrace();
	}
	
	public static void fail(HttpServletResponse _Response, String _Msg, Throwable _Ex)
	{
		try
		{
			// An IOException from sendError is reported on its own, and the original failure is
			// still reported after it.
			_Response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _Msg);
		}
		catch ( IOException _IOe )
		{
			fail("Could not sendError ", _IOe);
		}

		fail(_Msg, _Ex);
	}
	
	public static void fail(IDrWebEvent _Evt, String _Msg, Throwable _Ex)
	{
		if ( _Evt != null )
		{
			// A null response falls back to logging and standard error only.
			HttpServletResponse response = (HttpServletResponse)_Evt.getResponse();
		
			if ( response != null )
			{
				fail(response, _Msg, _Ex);
			}
			else
			{
				fail(_Msg, _Ex);
			}
		}
		else
		{
			fail(_Msg, _Ex);
		}
	}

	/**
	 * Logs at error level, then prints to standard error, which happens even when trace is off.
	 */
	public static void fail(String _Msg, Throwable _Ex)
	{
		log(8, null, _Msg, _Ex);
		msg(_Msg);
	}
}
