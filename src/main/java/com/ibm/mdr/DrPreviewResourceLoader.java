/*
 * Serves WCL resources from a preview class path when one is configured, and otherwise defers to
 * the inherited loader. The first request builds a URLClassLoader from the
 * UnityToolkit.PreviewClassPath system property. Each request looks the resource up there and
 * copies its bytes to the servlet response. If no loader exists or the resource isn't found, the
 * superclass serves it.
 */
package com.ibm.mdr;

import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.StringTokenizer;

import javax.servlet.ServletResponse;

public class DrPreviewResourceLoader extends ResourceLoader
	implements IDrDefines
{

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	private static final String CLAS = "DrPreviewResourceLoader";
	private static final boolean DEBUG = false;


	/**
	 * Built lazily on the first loadResource call, and left null while it can't be built, so that
	 * each request tries again.
	 */
	protected URLClassLoader urlClassLoader = null;

	/**
		 * create a new ResourceLoader which fetches the WCL resources
		 * from the preview class path
		 */
	public DrPreviewResourceLoader()
	{
		super();
	}

	/**
		 * create a new ResourceLoader which fetches the WCL resources
		 * from the preview class path
		 *
		 * @param manager the ItriggerFactory associated with this loader
		 */
	public DrPreviewResourceLoader(ITriggerFactory manager)
	{
		super(manager);
	}

	protected void loadResource( ServletResponse response, String resourcePath ) throws java.io.IOException
	{
		if (urlClassLoader == null) {
			String pathString = System.getProperty("UnityToolkit.PreviewClassPath");
			if (pathString != null) {
				// Entries are split on line separator characters, and each one must be a full URL.
				StringTokenizer st = new StringTokenizer(pathString, System.getProperty("line.separator")); 
			
				URL[] fromPath = new URL[st.countTokens()];
				int index = 0;
				try {
					while (st.hasMoreElements()) {
						fromPath[index++] = new URL((String)st.nextElement());
					}
					urlClassLoader = new URLClassLoader(fromPath);					
				} catch (Throwable t) {
					// When an entry is malformed, this request goes to the superclass and the
					// loader stays unbuilt.
					DrLog.log(4, null, CLAS+".loadResource()", t);
					super.loadResource(response, resourcePath);
					return;
				}
			}			
		}
		// no preview class path configured
		if (urlClassLoader == null) {
			super.loadResource(response, resourcePath);
			return;
		}
		URL resourceURL = urlClassLoader.getResource(resourcePath);
		// Class loader names take no leading slash, so "/images/x.gif" is retried as
		// "images/x.gif", while a lone "/" is not retried.
		if (resourceURL == null && resourcePath !=null && resourcePath.length() >1 && resourcePath.charAt(0) == '/'){
			String newResourcePath = resourcePath.substring(1);
			resourceURL = urlClassLoader.getResource(newResourcePath);
		}
		if (resourceURL == null) {
			super.loadResource(response, resourcePath);
			return;
		}
		URLConnection resourceConnection = resourceURL.openConnection();
		// Caching is enabled only when the inherited cache timeout is positive.
		resourceConnection.setUseCaches(super.getCacheTimeout() > 0);
		resourceConnection.connect();
		int contentLength = resourceConnection.getContentLength();
		InputStream in = resourceConnection.getInputStream();
		OutputStream out = response.getOutputStream();
		ByteArrayOutputStream bout = new ByteArrayOutputStream(contentLength);
		byte buffer[] = new byte[8192];
		// The whole resource is buffered in memory before the response is written.
		int count = in.read(buffer);
		while(count > 0)
		{
			bout.write(buffer, 0, count);
			count = in.read(buffer);
		}
		in.close();
		bout.writeTo(out);
		// A SocketException while flushing or closing the response stream is ignored.
		try {
			out.flush();
			out.close();
		} catch (SocketException se) {
		
		}

	}


} // DrPreviewResourceLoader
