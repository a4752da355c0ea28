package com.ibm.webnav.ui;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;

/**
 * Provides an API for for creating <code>WnWebElements</code> from a CmDataElement model.  
 * It provides the interface used by the renderer to access the helper.  A Helper implements 
 * this API to provide a consistent method for constructing and manipulating 
 * <code>WnWebElements</code> from the <code>CmDataElement</code>'s.
 *
 */
public abstract class WnWebHelper implements BeanInfo, WnDefines {

	static private String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	/**
	 * Most objects that are data bound require the WnRenderer to get specialized
	 * attribute to include in their output.  The storeValue method allows
	 * these attributes to be stored for later retrieval during creates/updates.
	 * The base method does nothing and should be redefined by the helper.
	 * @param element
	 */
	public void storeValue(WnWebElement element) {
	}
	abstract public WnWebElement createWithSeperateCaption(CmDataElement captionElement, WnWebHelper webEleHelper, WnWebElement parent);
	/**
	 * Creates the web appropriate WnWebElement object for a given elementModel given the current WnWebHelper.
	 * @param elementModel to be represented by the WnWebElement created by this helper
	 * @param elementWebEleHelper WnWebHelper
	 * @return the created WnWebElement
	 */

	abstract public WnWebElement create(CmDataElement elementModel, WnWebHelper elementWebEleHelper);
	/**
	 * Call this method to take a CmDataElement and update its WnWebElement.  This method will try to
	 * first find the webElement, then update the attributes and possibly modify the child links 
	 * of this webElement
	 * @param renderer WnWebRenderer
	 * @param elementModel The model element for which the html representation is created
	 * @param webElement the WnWebElement to be updated
	 * @param sEmbeddedElement HTML to be updated
	 * @return boolean true if the update was successful
	 * @exception com.ibm.aui.shared.CmException
	 */
	abstract public boolean update(WnWebRenderer renderer,
		CmDataElement elementModel,
		WnWebElement webElement,
		String sEmbeddedElement)
		throws CmException;
	/**
	 * Make sure the UI element associated with the data element has all of its 
	 * EvenListeners firing events to the dataElement for all events 
	 * which it can generate.  Call this method to take a CmDataElement and have its 
	 * events directed towards the WnRenderer object.
	 * @param renderer WnWebRenderer
	 * @param elementModel The model element for which the html representation is created
	 * @param webElement String describing the web element
	 * @return boolean true if the update was successful
	 * @exception com.ibm.aui.shared.CmException
	 */
	abstract public boolean fireEvents(WnWebRenderer renderer, CmDataElement elementModel, String webElement)
		throws CmException;
	abstract public WnWebElement createNotification(String sMsg, String arg);
	/**
	 * Implementation of interface method for BeanInfo
	 * @return null
	 */
	public BeanDescriptor getBeanDescriptor() {
		// In java.beans a null here lets the Introspector work this part out by its own analysis;
		// the same holds for the other null returns below.
		return null;
	}
	/**
	 * Implementation of interface method for BeanInfo
	 * @return null
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	/**
	 * Implementation of interface method for BeanInfo
	 * @return -1
	 */
	public int getDefaultPropertyIndex() {
		// -1 means there is no default property.
		return -1;
	}
	/**
	 * Implementation of interface method for BeanInfo
	 * @return null
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		return null;
	}
	/**
	 * Implementation of interface method for BeanInfo
	 * @return -1
	 */
	public int getDefaultEventIndex() {
		return -1;
	}
	/**
	 * Implementation of interface method for BeanInfo
	 * @return null
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		return null;
	}
	public BeanInfo[] getAdditionalBeanInfo() {
		return null;
	}
	public Image getIcon(int iconKind) {
		return null;
	}

	private static String resourceBase = null;
	private static final String LOCATOR = "com/ibm/webnav/ui/WnDocumentBaseLocator.class";
	private static final String DEFAULT_DIRECTORY = "." + File.separator + "temp";
	private static final boolean debugMe = true;

	/**
	 * Given the name of a resource, returns its URL as a string.
	 * Resources that live inside a jar file are first copied to a temporary file
	 * and the URL of that file is returned.
	 *
	 * @param     CmDataElement
	 * @param     resourceName Name of the resource.
	 * @return a String with the URL, or null if the resource could not be found or copied.
	 */
	public String encodeURL(CmDataElement data, String resourceName) {

		CmUser user;
		URL url = null;

		// A data element with no user falls back to the shared static user, so the lookup always
		// has a user.
		user = data.getUser();

		if (user == null) {
			user = IDrDefines.wnStaticUser;
		}

		url = user.getResource(resourceName);

		/*
		 *  If the content resides inside its own jar file, the URL will
		 *  need to be reencoded because a client web browser cannot directly use
		 *  resources from within a jar file.  
		 *      Therefore, we will create a temporary subdirectory under the document
		 *  base directory and store the relevant file from the jar, returning a URL
		 *  of the temporary file.
		 */

		/*
		 *  Check if we could find the resource
		 */
		if (url == null) {

			/*
			 *  Compute a resource name based on the name of the data definition class and the
			 *  name supplied by the developer.
			 */

			CmDataDefinition cmddf = (CmDataDefinition) ((WnWebRenderer) data.getRenderer()).getDataDefinition();

			// Builds the fallback path from the package of the definition's resource name. For
			// example, "a.b.Defs" with "logo.gif" gives "a/b/logo.gif", and a name with no dot
			// gives "/logo.gif".
			String d = cmddf.getResourceName();
			int i = d.lastIndexOf(".");

			String strname = "";
			if (i != - 1) {
				strname = d.substring(0, i);
			}
			strname = strname.replace('.', '/');
			d = strname + "/" + resourceName;

			/*
			 *  Now try to find the resource associated with the data definition
			 */

			try {
				// The user must be a UserContext to supply the locale. Only a missing resource is
				// caught here, and it becomes null.
				url = CmResourceSupplier.getResource(d, ((UserContext) user).getLocale());
			} catch (MissingResourceException e) {
				if (UtTrace.isWarningTraceEnabled()) {
					WnDebug.wnLog(4, null, "WnWebHelper.encodeURL: cannot find resource " + resourceName);
				}
				return null;
			}
		}

		// Browsers cannot fetch from inside a jar, so jar content is copied to a plain file and
		// that file's URL is returned.
		if (url.getProtocol().equalsIgnoreCase("jar") == true) {

			/*
			 *  the resource/content lives inside of a jar file; we need to create
			 *  a temporary file in the document base directory and return that
			 *  url 
			 */
			byte[] buffer = new byte[500];
			int actual = - 1;

			/*
			 *  Split the URL into its separate components.  We want the
			 *  part of the resource following the "!/".
			 */

			String tmp = url.getFile();
			// Adding 6 skips ".jar!/". For example, ".../app.jar!/img/logo.gif" leaves
			// "img/logo.gif".
			resourceName = tmp.substring(tmp.lastIndexOf(".jar!") + 6);
			String destDir = getResourceDirectory();
			int pos = resourceName.lastIndexOf('/');
			// A path part is appended to the resource directory, giving "<base>img" in the
			// example. A lone leading slash (pos 0) adds nothing.
			if (pos > 0) {
				destDir += resourceName.substring(0, pos);
			}
			// Keeps only the file name, "logo.gif" in the example.
			if (pos >= 0) {
				resourceName = resourceName.substring(pos + 1);
			}

			File dir = new File(destDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(destDir, resourceName);

			try {
				// The file is rewritten on every call, replacing any earlier copy. Any failure
				// while copying is logged and returns null.
				FileOutputStream output = new FileOutputStream(file);
				InputStream is = url.openStream();

				while ((actual = is.read(buffer)) != - 1) {
					output.write(buffer, 0, actual);
				}
				output.flush();
				output.close();
				is.close();
				url = file.toURL();

			} catch (Exception e) {
				WnDebug.wnLog(4, user, "WnWebHelper.encodeURL", e);
				e.printStackTrace();
				return null;
			}
		}

		// Every successful call writes the resulting URL to standard error.
		System.err.println("The URL for the resource is " + url);
		return url.toString();

	}

	/*
	 *  Establish the name of the base document directory that will contain
	 *  the temporary files.
	 *      
	 *  NOTE: the directory "com/ibm/webnav/ui" inside the document base
	 *        directory contains the locator class file that this computation
	 *        uses to get the base name of the directory.
	 */

	private String getResourceDirectory() {

		// Computed once and kept in a static field, so all helpers share the first result.
		if (resourceBase == null) {

			// Uses the class loader of the concrete helper class to find the locator class.
			URL r = this.getClass().getClassLoader().getResource(LOCATOR);

			if (r != null) {

				/*
				 *  Compute the base directory by removing the protocol and the
				 *  locator path from the URL.  This will give the base
				 *  name of the document base directory since the WnDocumentBaseLocator
				 *  class is in the known subdirectory "com/ibm/webnav/ui" in the 
				 *  document base directory.
				 */

				resourceBase = r.toString();
				// Drops the protocol and its colon. For example,
				// "file:/opt/app/com/ibm/webnav/ui/WnDocumentBaseLocator.class" leaves "/opt/app/"
				// once the locator is cut off.
				int pos = r.getProtocol().length() + 1;
				resourceBase = resourceBase.substring(pos);
				// Backslashes become slashes so the locator path matches whichever separator the
				// URL used.
				resourceBase = resourceBase.replace('\\', '/');
				pos = resourceBase.indexOf(LOCATOR);
				// The locator must follow some prefix. If it is at position 0 or not found, the
				// default "./temp" directory is used.
				if (pos > 0) {
					resourceBase = resourceBase.substring(0, pos);
				} else {
					resourceBase = DEFAULT_DIRECTORY;
				}

			} else {
				resourceBase = DEFAULT_DIRECTORY;
			}

		}

		return resourceBase;
	}

}
