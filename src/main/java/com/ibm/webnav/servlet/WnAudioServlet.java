package com.ibm.webnav.servlet;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnAudioURLEncoder;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/***
 * Servlet will retrieve and send back the audio requested by web browser.
 */
public class WnAudioServlet extends HttpServlet implements WnDefines
{
	// Registered users, keyed by the user key sent with the audio request.
	protected static Hashtable hashUsers = new Hashtable(10,10);

    private static String getCopyright()
    {
        return("(C)Copyright Example Corp. 2000, 2001");
    }

	/**
	* init method that is called when the servlet is first created.
	* Performs any one time initialization for that servlet.
	@param config - servlet config.
	*/
	public void init(ServletConfig config)
	{
		try
		{
			if(UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2,null,"WnAudioServlet: init");
		}
		catch( Exception e )
		{
			if(UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,null,"",e);
			e.printStackTrace();
		}
	}

    /**
     * Registering again under the same key replaces the earlier user.
     */
    public static void associateUser(String sessionID,WnUser user)
    {
        hashUsers.put(sessionID, user);
    }

    public static void removeUser(String sessionID)
    {
        hashUsers.remove(sessionID);
    }

	/**
	* This is called by the servlet container to sevice a HttpServletRequest.
	* HttpServletResponse is used by the servlet to return a response.
	* doGet() supports GET and HEAD requests for HttpServletRequest message
	* formats.
	* Status will be set to 200 and return of results to the browser occur inside
	* this routine.
	* If any errors occur 404 status is returned and doGet() returns.
	* @param req - HttpServletRequest - which contains request from client
	* @param resp - HttpServletResponse - contains the response to the client.
	* @exception IOException - error handling response.
	* @exception ServletExcepton - servlet detected error handling request.
	*/
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException
	{
		try
		{
			// Encoded query string.
			String qstring = req.getQueryString();

			// create a decoder for the query string.
			WnAudioURLEncoder decoder = new WnAudioURLEncoder();
			// decode the query string - the decoder will
			// parse the string and extract fields.
			decoder.decode(qstring);

			if(UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2,null,"WnAudioServlet: doGet: "+req.getQueryString());

			WnUser user = findUser(decoder.getUser());

			// Unknown users and requests without a file name both get a 404 with an empty body.
			if (user == null)
			{
				if(UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2,user,
						"WnAudioServlet:doGet error- no user found.");
				resp.setStatus(HttpURLConnection.HTTP_NOT_FOUND);
				return;
			}
			else
			if ( decoder.getFile() == null )
			{
				if(UtTrace.isErrorTraceEnabled())
					WnDebug.wnLog(8,user,"WnAudioServlet: doGet() Error Corrupt request.");
				System.err.println("WnAudioServlet: doGet() Error Corrupt request.");
				resp.setStatus(HttpURLConnection.HTTP_NOT_FOUND);
				return;
			}
			//send back the audio.
			sendAudio(decoder,resp,user);
		}
		catch(SocketException se)
		{
            if(UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2,null, "WnAudioServlet: goGet: Info: " + se);
		}
		catch( Exception e)
		{
			if(UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,null,"",e);
            e.printStackTrace();
			resp.setStatus(HttpURLConnection.HTTP_NOT_FOUND);
			return;
		}
	}

	/**
    * Find the user associated with the user key.
	* @return the user, or null if none is registered or it is no longer valid.
	 */
    protected WnUser findUser(String userkey) throws Exception
    {
        // A user that is no longer valid is removed on lookup, so entries leave the table here as
        // well as through removeUser. A null key makes Hashtable.get throw, which doGet turns into
        // a 404.
        WnUser user = (WnUser) hashUsers.get(userkey);
		if (user != null)
		{
	        if (! user.isValid())
			{
				hashUsers.remove(userkey); 
				user = null;
	        }
		}
        return user;
    }

	/**
	* This method is called by doGet().  It sends the audio file
	* the client browser.
	* The file name is taken from the decoder.
	* After the audio file is read server response is set to 200.
	* The content type (audio/extension) is set.
	* The file contents is written to the output stream.
	* @param decoder - decoded request naming the audio file to be returned.
	* @param resp - HttpServletResponse - for returning response.
	* @param user - the user the request belongs to.
	* @exception Exception
	*/
	protected void sendAudio(WnAudioURLEncoder decoder,
							HttpServletResponse resp,
							WnUser user)
	throws Exception
	{
		InputStream buffAudioFileInput = null;
		ByteArrayOutputStream byteArrayOutputStream = null;

		InputStream inputStream = null;
		String fileName = null;
        try
        {
			// First lookup: the resource "base/file" for the user's locale. The casts assume the
			// user also implements UserContext and CmUser; if not, the ClassCastException ends in
			// a 404 from doGet.
			inputStream = (CmResourceSupplier.
					getResource(createFullyQualifiedName(decoder),
								(( UserContext) user).getLocale())).openStream();
        }
		catch(MissingResourceException mre)
		{
   			if(UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2,user,
					"WnAudioServlet: sendAudio URL:"+decoder.getFile());
			try
			{
				fileName = decoder.getFile();
				// check for the file as a resource of the user.
				inputStream = ( ( CmUser ) user ).getResourceAsStream(fileName);
			}
			catch(NullPointerException e)
	        {
                inputStream = null;
            }

			if (inputStream == null && user instanceof WnPreviewUser)
			{
				// Look the file up on the preview class path, one URL per line.
				String previewClassPath = System.getProperty("UnityToolkit.PreviewClassPath");
				if (previewClassPath != null)
				{
					// The property holds one URL per line, split on the platform line separator.
					// One malformed URL stops the whole preview lookup through the Throwable catch
					// below, leaving inputStream null.
					StringTokenizer tokens = new StringTokenizer(previewClassPath,
							System.getProperty("line.separator"));
					URL[] urls = new URL[tokens.countTokens()];
					int index = 0;
					try
					{
						while (tokens.hasMoreElements())
							urls[index++] = new URL((String) tokens.nextElement());
						ClassLoader loader = new URLClassLoader(urls);
						URL resource = loader.getResource(fileName);
						// ClassLoader resource names take no leading slash, so "/beep.au" is
						// retried as "beep.au". The length check keeps "/" alone from becoming an
						// empty name.
						if (resource == null && fileName != null && fileName.length() > 1
								&& fileName.charAt(0) == '/')
							resource = loader.getResource(fileName.substring(1));
						if (resource != null)
							inputStream = resource.openStream();
					}
					catch (Throwable t)
					{
						t.printStackTrace();
					}
				}
			}

			// On this path the method returns without setting a status or writing a body.
			if(inputStream == null)
			{
				if(UtTrace.isErrorTraceEnabled())
					WnDebug.wnLog(8,user,
						"WnAudioServlet: sendAudio Error Audio File not found:"
						+decoder.getFile());
				System.err.println("WnAudioServlet: sendAudio"+
					" Error Audio File not found:"
					+decoder.getFile());
				return;
			}
        }

		// The whole file is read into memory first so Content-Length can be set before any byte is
		// written. Memory use grows with the file size.
		byteArrayOutputStream = new ByteArrayOutputStream();

		buffAudioFileInput = inputStream;

		int byteRead = -1;
		byte[] byteBuffer = new byte[512];
		// Read a file a buffer at a time write it to the byte array output
		// stream.  Send back the completed data.

		try
		{
			while( (byteRead = buffAudioFileInput.read(byteBuffer)) != -1)
			{
				byteArrayOutputStream.write(byteBuffer, 0, byteRead);
			}
		}
		finally
		{
			buffAudioFileInput.close();
		}

        byteArrayOutputStream.flush();

		// return the file to the browser.
		// Create an output stream to the client.

		byte[] imageData = byteArrayOutputStream.toByteArray();

		resp.setStatus(HttpURLConnection.HTTP_OK);

		String filetype = "unkown";
		// The type is the text after the last dot: "beep.au" gives "audio/au". A name with no dot
		// keeps the default.
		int location = decoder.getFile().lastIndexOf(".");
		if(location != -1)
		{
			filetype = decoder.getFile().substring(location+1);
		}

		resp.setContentType("audio/"+filetype);
		resp.setContentLength(imageData.length);

		OutputStream oos = resp.getOutputStream();
		oos.write(imageData);
		oos.flush();
		oos.close();


	}

	/**
	* This method is called when the servlet is being taken out of service.
	*/
	public void destroy()
	{
		if(UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2,null,"WnAudioServlet: destory");
		super.destroy();
	}
/**
 * createFullyQualified name.
 * @param audioUrlEncode WnAudioURLEncoder
 * @return String of the fullyQualifiedName for the audio file.
 */
protected String createFullyQualifiedName(WnAudioURLEncoder audioUrlEncode)
{
	// Dots in the base become slashes but dots in the file name are kept: base "com.x.snd" and
	// file "beep.au" give "com/x/snd/beep.au".
	String base = audioUrlEncode.getBase().replace('.', '/');
	String file = audioUrlEncode.getFile();

	/* Create basePackage/fileName */
	return base + "/" + file;
}
}
