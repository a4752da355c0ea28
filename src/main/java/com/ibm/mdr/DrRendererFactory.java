/*
 * Creates renderers and renderer containers for one user and registers each renderer with a shared
 * DrRendererManager. The first constructor takes its user, consumer and manager from the caller;
 * the other two build a preview user, a new manager and an interactive preview consumer, and
 * register the factory with that manager. Most createRenderer overloads chain to a full overload
 * that checks the destroyed flag, falls back to the default container, merges the exclude key into
 * the properties, builds a DrRenderer, sets its properties and adds it to the manager. A
 * DataDefinition that is not a CmDataDefinition is written out as XML and sent through the Reader
 * path. setRendererExcludeValue must be called before a renderer is created for the exclude key to
 * reach that renderer's properties.
 */
package com.ibm.mdr;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererFactory;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnInteractivePreviewConsumer;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

/**
 *
 * A factory for creating the Renderer
 *
 */

public class DrRendererFactory implements RendererFactory, IDrDefines
{
	/**
	 * Prefix for the method names passed to DrLog.log.
	 */
	private static final String CLAS = "DrRendererFactory";
	public  static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	/**
	 * Held as a WnUser; setUser and setUserContext cast their argument to this type.
	 */
	protected WnUser user = null;
	/**
	 * Set only by the two constructors that build a preview user; createRendererPreview reads and
	 * writes through it.
	 */
	protected WnInteractivePreviewConsumer m_InteractivePreviewConsumer = null;

	protected IDrWebConsumer consumer = null;
	/**
	 * Marked as the default container; it is the fallback when a create call gets a null
	 * container, and the parent of new containers in the single-window model.
	 */
	protected DrRendererContainer defaultContainer = null;
	/**
	 * Set once by destroy(); createRendererContainer and the create overloads that check it refuse
	 * to work afterwards.
	 */
	protected boolean bDestroyed = false;

	public DrRendererManager rendererManager = null;

	/** string that contain name of markup. */
	public String sMarkup = null;

	/** string that contain name of target device. */
	public String sDevice = null;

	/**
	 * Defaults that the no-argument constructor passes to setMarkup and setDevice; the
	 * markup/device constructor overwrites them first.
	 */
	public String  prevwMarkupType = "H4";
	public String  prevwDeviceType = "Dt";

	/**
	 * The raw value kept as given, and the derived "EXCLUDEKEY:value;" entry that updateProperties
	 * appends, or null when there is none.
	 */
	protected String rendererExcludeValue = null;
	protected String rendererExcludeString = null;

	private static final boolean DEBUG = false;

	/**
	 * Construct a renderer factory
	 *
	 */
	public DrRendererFactory(WnUser user, IDrWebConsumer cons, DrRendererManager mgr)
	{
		// Failures are logged, not thrown, so a factory can exist with some fields still null.
		try {
			setUser(user);
			consumer = cons;
			rendererManager = mgr;

			// The manager must be assigned first, because the DrRendererContainer constructor
			// calls addRendererContainer on it.
			defaultContainer = new DrRendererContainer(rendererManager);
			defaultContainer.setDefault(true);
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, user, CLAS + ".init() ", e);
		}
	}

	/**
	 * Construct a renderer factory
	 *
	 */
	public DrRendererFactory(String pMarkup, String pDevice)
	{
		// Assigned before the try so they are kept even if the rest of the setup fails.
		prevwMarkupType = pMarkup;
		prevwDeviceType = pDevice;

		try {
			WnPreviewUser wnPewUser = new WnPreviewUser(); // default user
			setUser(wnPewUser);
			// The manager is created before the default container, whose constructor registers
			// itself with this manager.
			rendererManager = new DrRendererManager();
			setMarkup(prevwMarkupType);
			setDevice(prevwDeviceType);
			rendererManager.setRendererFactory(this);
			defaultContainer = new DrRendererContainer(rendererManager);
			defaultContainer.setDefault(true);
			// The preview consumer shares the same preview user that setUser gave this factory.
			m_InteractivePreviewConsumer = new WnInteractivePreviewConsumer(wnPewUser);
			setConsumer(m_InteractivePreviewConsumer);
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, getUser(), CLAS + ".init() ", e);
		}
	}

	/**
	 * Construct a renderer factory
	 *
	 */
	public DrRendererFactory()
	{
		// Same setup as the markup/device constructor, using the field defaults "H4" and "Dt".
		try {
			WnPreviewUser wnPewUser = new WnPreviewUser(); // default user
			setUser(wnPewUser);
			rendererManager = new DrRendererManager();
			setMarkup(prevwMarkupType); setDevice(prevwDeviceType);
			rendererManager.setRendererFactory(this);
			defaultContainer = new DrRendererContainer(rendererManager);
			defaultContainer.setDefault(true);
			m_InteractivePreviewConsumer = new WnInteractivePreviewConsumer(wnPewUser);
			setConsumer(m_InteractivePreviewConsumer);
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, getUser(), CLAS + ".init() ", e);
		}
	}


	/**
	 * Returns null after destroy() or when any step throws. In the single-window model the new
	 * container becomes a child of the default container, so its getID, toString and isDefault
	 * answer with the default container's values.
	 */
	public RendererContainer createRendererContainer()
	{
		if (bDestroyed)
			return null;

		try {
			DrRendererContainer rc = new DrRendererContainer(rendererManager);

			// Needs defaultContainer to be non-null here; any exception from this block is caught
			// below and yields null.
			if (rendererManager.isSingleWindowModel()) {
				defaultContainer.addChild(rc);
				rc.setParent(defaultContainer);
			}

			return rc;
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, getUser(), CLAS + ".createRendererContainer() ", e);
		}

		return null;
	}

	/**
	 * Clears the default reference before disposing, so later calls with a null container no
	 * longer fall back to it. dispose() removes the container from the manager and, in the
	 * single-window model, shows the previous container if this one was showing.
	 */
	public void destroyRendererContainer(RendererContainer rc)
	{
		try {
			if (rc == defaultContainer) {
				defaultContainer = null;
			}

			((DrRendererContainer) rc).dispose();
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, getUser(), CLAS + ".destroyRendererContainer() ", e);
		}
	}

	/**
	 * Create a renderer based on an Distributed Applications Services Presentation Markup Document.
	 *
	 * @param dataOriginName   Name that should be used to refer to the document that caused this renderer
	 *                    to be created
	 * @param markup      name of the markup language
	 * @param locale      Locale
	 *
	 * @return [Renderer] The newly created renderer
	 */
	public Renderer createRenderer(String markup, String dataOriginName, Locale locale)
	   throws RendererException
	{
		return createRenderer(markup, dataOriginName, locale, null);
	}

	/**
	 * Create a renderer based on an Distributed Applications Services Presentation Markup Document.
	 *
	 * @param markup
	 * @param dataOriginName
	 * @param locale
	 * @param container
	 *
	 * @return [Renderer] The newly created renderer
	 */
	public Renderer createRenderer(String markup, String dataOriginName, Locale locale, RendererContainer container)
	   throws RendererException
	{
		return createRenderer(markup, dataOriginName, locale, container, (Properties) null);
	}

	/**
	 * Full markup overload; the shorter ones reach it with a null container and null properties.
	 */
	public Renderer createRenderer(String markup, String dataOriginName, Locale locale, RendererContainer container, Properties properties)
	   throws RendererException
	{
		if (bDestroyed)
			throw new RendererException("Cannot create a new renderer, the factory has been destroyed, probably due to user logout or timeout");

		DrRenderer renderer = null;
		try {
			if (container == null)
				container = defaultContainer;

			// Returns the caller's object, a new one, or null when there is no exclude key and
			// none was passed.
			Properties newProperties = updateProperties(properties, dataOriginName);
			renderer = new DrRenderer(markup, dataOriginName, locale, this, (DrRendererContainer) container, newProperties);
			if (renderer == null)
				throw new RendererException("DrRendererFactory: Unkown error occurred while creating Renderer");

			// The renderer always gets a non-null set via setProperties, even when its constructor
			// received null.
			if (newProperties == null)
				newProperties = new Properties();

			renderer.setProperties(newProperties);
			rendererManager.addRenderer(renderer);
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, getUser(), CLAS + ".createRenderer() ", e);
			// Every failure, including the RendererException thrown just above, is wrapped in a
			// new RendererException.
			throw new RendererException(e, "");
		}

		return renderer;
	}

	/**
	 * Create a renderer based on an AUIML document.
	 *
	 * @param data        Document Reader
	 * @param xsl         XSL Template here, if null, use default XSL template for markup
	 * @param dataOriginName
	 * @param locale      Locale
	 *
	 * @return [Renderer] The newly created renderer
	 */
	public Renderer createRenderer(Reader data, Reader xsl, String dataOriginName, Locale locale)
	   throws RendererException
	{
		return createRenderer(data, xsl, dataOriginName, locale, null);
	}

	/**
	 * Create a renderer based on an AUIML document.
	 *
	 * @param data
	 * @param xsl
	 * @param dataOriginName
	 * @param locale
	 * @param container
	 *
	 * @return [Renderer] The newly created renderer
	 */
	public Renderer createRenderer(Reader data, Reader xsl, String dataOriginName, Locale locale, RendererContainer container)
	   throws RendererException
	{
		return createRenderer(data, xsl, dataOriginName, locale, container, (Properties) null);
	}

	public Renderer createRenderer(Reader data, Reader xsl, String dataOriginName, Locale locale, RendererContainer container, Properties properties)
	   throws RendererException
	{
		if (bDestroyed)
			throw new RendererException("Cannot create a new renderer, the factory has been destroyed, probably due to user logout or timeout");

		DrRenderer renderer = null;
		try {
			if (container == null)
				container = defaultContainer;

			// The locale is stored on the user context; a null locale becomes the JVM default,
			// with a warning when warning tracing is on.
			if (locale != null) {
				((UserContext) getUser()).setLocale(locale);
			} else {
				locale = Locale.getDefault();
				((UserContext) getUser()).setLocale(locale);

				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4, null, "\nDrRendererFactory.createRendererPreview: Locale is not specified, default Locale of the client machine\"" + locale + "\" is assumed.");
			}


			Properties newProperties = updateProperties(properties, dataOriginName);
			renderer = new DrRenderer(data, xsl, dataOriginName, locale, this, (DrRendererContainer) container, newProperties);
			if (renderer == null)
				throw new RendererException("DrRendererFactory: Unknow error occurred creating Renderer.");

			if (newProperties == null)
				newProperties = new Properties();

			renderer.setProperties(newProperties);
			rendererManager.addRenderer(renderer);
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, getUser(), CLAS + ".createRenderer() ", e);
			throw new RendererException(e, "");
		}

		return renderer;
	}

	/**
	 * Feeds the data through the preview consumer and builds the renderer from the reader it
	 * returns. If properties are given, they are first saved beside the preview file; the renderer
	 * is returned without being added to the manager or given properties through setProperties.
	 */
	public Renderer createRendererPreview(Reader data, Reader xsl, String dataOriginName, Locale locale, RendererContainer container, Properties properties, String markup)
	   throws RendererException
	{
		DrRenderer renderer = null;
		try {
			if (container == null)
				container = defaultContainer;

			m_InteractivePreviewConsumer.setPreviewDataGroupName(dataOriginName);
			Reader previewReader = m_InteractivePreviewConsumer.setReader(data);
			Properties previewProperties = null;

			if (null != properties) {
				try {
					// The extension after the last dot is replaced: "C:\p\page.xml" becomes
					// "C:/p/page.properties"; a path with no dot just gets ".properties" appended.
					String fname = new String(m_InteractivePreviewConsumer.getPreviewCanonicalFilePath().replace('\\', '/'));
					int pos = fname.lastIndexOf(".");
					String pFileName;
					if (pos != -1)
						pFileName = new String(fname.substring(0, pos) + ".properties");

					else pFileName = new String(fname + ".properties");

					File outFileProps = new File(pFileName);

					try (FileOutputStream out = new FileOutputStream(outFileProps)) {
						properties.store(out, "--Generated by the AUIML HTML32 Rendere Interactive Preview--");
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
					DrLog.log(8, getUser(), CLAS + ".createRendererPreview() ", ioe);
				}
			}

			if (locale != null) {
				((UserContext) getUser()).setLocale(locale);
			} else {
				locale = Locale.getDefault();
				((UserContext) getUser()).setLocale(locale);

				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4, null, "\nDrRendererFactory.createRendererPreview: Locale is not specified, default Locale of the client machine\"" + locale + "\" is assumed.");
			}

			// The properties go to the constructor unchanged, with no exclude key merged in.
			renderer = new DrRenderer(markup, previewReader, xsl, dataOriginName, locale, this, (DrRendererContainer) container, properties);
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, getUser(), CLAS + ".createRendererPreview() ", e);
			throw new RendererException(e, "");
		}

		return renderer;
	}

	/**
	 * Create a renderer based on a DataDefinition on the mainframe.
	 *
	 * @param ddef         Data Definition
	 * @param locale      Locale
	 * @param container
	 *
	 * @return [Renderer] The newly created renderer
	 */
	public Renderer createRenderer(DataDefinition ddef, Locale locale, RendererContainer container, Properties properties)
	   throws RendererException
	{
		// The container is passed on as given here; only the XML path substitutes the default
		// container.
		if (bDestroyed)
			throw new RendererException("Cannot create a new renderer, the factory has been destroyed, probably due to user logout or timeout");

		DrRenderer renderer = null;
		try {
			if (ddef instanceof CmDataDefinition) {
				CmDataDefinition cmddef = (CmDataDefinition) ddef;
				renderer = new DrRenderer(cmddef, locale, this, (DrRendererContainer) container, properties);
				if (renderer == null)
					throw new RendererException("DrRendererFactory: Error occurred creating Renderer");

				if (properties == null)
					properties = new Properties();

				renderer.setProperties(properties);
				rendererManager.addRenderer(renderer);
			} else {
				/**
				 * Convert to XML representation and pass to above method.
				 */
				CharArrayWriter cw = new CharArrayWriter(1024);
				// Other definitions are written to XML in memory and sent to the Reader overload
				// with a null XSL, using the root element's name as the data origin name.
				ddef.writeXML(cw);
				String d = ddef.getRootElement().getName();
				Reader rdr = new CharArrayReader(cw.toCharArray());
				// Exceptions from this inner call are caught below and wrapped a second time.
				return createRenderer(rdr, null, d, locale, container, properties);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, getUser(), CLAS + ".createRenderer() ", e);
			throw new RendererException(e, "");
		}

		return renderer;
	}

	public CmUser getUser()
	{
		return user;
	}

	/**
	 * If the cast to WnUser fails, user keeps its old value; otherwise the factory is also
	 * registered on the user context.
	 */
	public void setUser(CmUser newUser)
	{
		try {
			user = (WnUser) newUser;
			((UserContext) newUser).setRendererFactory(this);
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, null, CLAS + ".setUser() ", e);
		}
	}

	/**
	 * Same as setUser, but takes the context directly.
	 */
	public void setUserContext(UserContext ctx)
	{
		try {
			user = (WnUser) ctx;
			ctx.setRendererFactory(this);
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, null, CLAS + ".setUserContext() ", e);
		}
	}

	public UserContext getUserContext()
	{
		return (UserContext) user;
	}

	public IDrWebConsumer getConsumer()
	{
		return consumer;
	}

	public void setConsumer(IDrWebConsumer newConsumer)
	{
		consumer = newConsumer;
	}

	/**
	 * Only drops references and sets the flag; containers and the manager are not disposed here. A
	 * second call returns at once.
	 */
	public void destroy()
	{
		try {
			if (bDestroyed)
				return;

			bDestroyed = true;

			user = null;
			consumer = null;
			defaultContainer = null;
			rendererManager = null;
			rendererExcludeValue = null;
			rendererExcludeString = null;
		} catch (Exception e) {
			e.printStackTrace();
			DrLog.log(8, null, CLAS + ".destroy() ", e);
		}
	}

	public DrRendererManager getRendererManager()
	{
		return rendererManager;
	}

	public void setMarkup(String markup)
	{
		sMarkup = markup;
	}

	public String getMarkup()
	{
		return sMarkup;
	}

	public void setDevice(String device)
	{
		sDevice = device;
	}

	public String getDevice()
	{
		return sDevice;
	}

	/**
	 * For "abc" the derived string is "EXCLUDEKEY:abc;"; null, "" or all-blank input clears it to
	 * null.
	 */
	public void setRendererExcludeValue(String value)
	{
		rendererExcludeValue = value;

		if (rendererExcludeValue != null && rendererExcludeValue.trim().length() > 0)
			rendererExcludeString = "EXCLUDEKEY:" + rendererExcludeValue + ";";

		else rendererExcludeString = null;
	}

	public String getRendererExcludeValue()
	{
		return rendererExcludeValue;
	}

	public DrRendererContainer getDefaultRendererContainer()
	{
		return defaultContainer;
	}

	/*
	 * Helper method to update properties for pseudo-adapter
	 */
	private Properties updateProperties(Properties props, String name)
	{
		// With no exclude key the caller's object, even null, is returned untouched.
		if (rendererExcludeString == null)
			return props;

		Properties newProps = props;
		if (newProps == null)
			newProps = new Properties();

		// The entry key is "@" plus the name. With name "Main" and exclude "abc": an absent entry
		// becomes "EXCLUDEKEY:abc;", and "A" or "A;" becomes "A;EXCLUDEKEY:abc;".
		String oldKey = newProps.getProperty("@" + name, "");
		if (oldKey == null)
			oldKey = "";

		else if ((oldKey.length() > 0) && (!oldKey.endsWith(";")))
			oldKey += ";";

		String newKey = oldKey + rendererExcludeString;
		// A Properties object passed by the caller is changed in place, so the caller sees the new
		// entry.
		newProps.setProperty("@" + name, newKey);

		return newProps;
	}
}
