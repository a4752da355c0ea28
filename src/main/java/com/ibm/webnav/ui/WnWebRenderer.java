package com.ibm.webnav.ui;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererDataListener;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererHelpListener;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.aui.shared.CmValidatable;
import com.ibm.mdr.IDrWebConsumer;
import com.ibm.mdr.IDrWebEvent;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.ui.util.UtTrace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * This class implements a web renderer
 *
 */

public class WnWebRenderer implements IDrWebRenderer, WnDefines
{
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	/** renderer ID for debugging purposes */
	protected int iID = 0;
	/**
	 * Shared by all instances; the constructors wrap it back to 0 past 9999.
	 */
	protected static int     iRendererCount = 0;

	protected static final String CONTEXTPATH = "csa";

	private static final boolean         DEBUG = false;

	/** The GUI object that corresponds to this data renderer */
	protected Object guiObject = null;

	/** The renderer URI which is used to resolve the location of the definition to be loaded */
	protected String uri = null;

	/** The data group name used to extract the definition guiObject list a subgroup */
	protected String dataGroupName = null;

	/** The data definition root group element */
	protected CmDataGroupElement dataGroupElement = null;

	/** The locale which is used for selecting this web renderer */
	protected Locale locale = null;

	/** The data listener */
	protected RendererDataListener dataListener = null;

	/** The change listeners */
	protected Vector changeListeners = null;

	/** The action listeners */
	protected Vector actionListeners = null;

	/** The help listeners */
	protected Vector helpListeners = null;

	/** The changed list */
	protected Vector changedList = null;

	/** The renderer factory */
	protected WnWebRendererFactory factory = null;

	/** The renderer container */
	protected WnWebRendererContainer rendererContainer = null;

	/** flag showing if renderer has been disposed */
	protected boolean disposed = false;

	/** Indicates whether or not this renderer has been invoked */
	protected boolean invoked = false;

	/** The default action for invoking a renderer. */
	protected static final String INITIAL_ACTION = "ACTIVATED";

	/** The renderer's state manager */
	protected WnStateMgr stateMgr = null;

	/** The webStateTree is "the" model that tracks state information in the web
	environment.  Each dataElement has an associated WebElement (in the same
	order as the dataElem children) */
	protected WnWebElement webStateTree = null;

	/** identifies the dialog that is open in a menu stack */
	protected WnWebElement openMenuWebElement = null;

	/** Identifies all WebElements that are children of a when element */
	ArrayList whenArrayContainers = new ArrayList();

	/** All WebElements that are children of a when element */
	ArrayList whenArray = new ArrayList();

	/** the current group states for this group */
	Hashtable groupStates = new Hashtable();

	/** elements that are completed and must be fired */
	ArrayList fireGroups = new ArrayList();

	/** The List of DataSynchHandlers objects used in this renderer. */
	ArrayList dataSynchHandlers = null;

	/** trackes whether the renderer is active or not. default to false*/
	protected boolean bActive = false;

	protected WnRendererManager rendererManager = null;

	protected Properties hashProperties = null;

	/**
	 * Points to this renderer unless setCallbackRenderer redirects event sources and the GUI
	 * object.
	 */
	protected WnWebRenderer rendererCallback = this;

	/** the list of elements to rebuild */
	protected ArrayList rebuildList = null;

	/** control bit to hold whether a refresh of the entire browser should be done */
	protected boolean refreshBrowser = false;

	private static Hashtable rendererMap = new Hashtable();

	/** cached web page used to refresh render */
	protected StringBuffer sbCachedPage = new StringBuffer();

	/**
	 * This is the constructor for WnWebRenderer
	 * @param inURI location of the definition to be loaded
	 * @param inDataGroup Identifier used to limit the definition to a particular group statement
	 * @param cmpMgr the renderer factory
	 */
	public WnWebRenderer(String inURI, String inDataGroup, Locale inLoc, WnWebRendererFactory cmpMgr, WnWebRendererContainer container, Properties hash) throws RendererException
	{
		try
		{
			// IDs run 0 to 9999: after ID 9999 is handed out the counter reaches 10000 and is
			// reset to 0, so IDs repeat every 10000 renderers in the process.
			this.iID = iRendererCount++;

			if (iRendererCount > 9999)
			iRendererCount = 0;

			factory = cmpMgr;
			rendererContainer = container;
			CmDataDefinition dataDef = null;

			rendererManager = factory.getRendererManager();

			CmUser user = getUser();

			/* set URI */
			uri = inURI;
			dataGroupName = inDataGroup;

			/* Set Locale */
			locale = inLoc;

			// setDefaultProperties writes the CONSOLE and CAPTION defaults into this same hash
			// object, so the data definition built from it below sees them. A null hash leaves
			// hashProperties null and adds no defaults.
			setProperties(hash);

			// add this renderer to the renderercontainer
			rendererContainer.addRenderer(this, user);
			// Renderers are found by "containerID:rendererID", for example "3:42"; dispose removes
			// the same key.
			addRendererMap(rendererContainer.getID() + ":" + getID(), this);

			// get the data definition for this renderer's uri
			try
			{
				dataDef = new CmDataDefinition(uri, dataGroupName, hash, user);
			}
			catch (Exception e)
			{
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4,user,"WnWebRenderer.init:  Error creating data definition for uri = " + uri + ", dataGroupName = " + dataGroupName, e);
				throw new RendererException(e,"");
			}

			if (UtTrace.isDiagnosticTraceEnabled())
			{
				try
				{
					// Overwrites Auiml.out in the working directory on every construction while
					// diagnostic trace is on.
					FileWriter fw = new FileWriter("Auiml.out");
					dataDef.writeXML(fw);
					fw.close();
				}
				catch (IOException ioe)
				{
					if (UtTrace.isErrorTraceEnabled())
						WnDebug.wnLog(8,user,"", ioe);
					ioe.printStackTrace();
				}
			}

			// The definition is linked to this renderer before the state manager is built from it.
			dataDef.setRenderer(this);

			// instantiate the statemanager and build the states
			createStateMgr(dataDef, null);
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			// Every failure, including the RendererException thrown by the inner catch, is wrapped
			// again here, so that cause ends up nested twice.
			throw new RendererException(e,"");
		}
	}

	/**
	 * wnWebRenderer to handle an existing dataDef
	 * @param cmpMgr the renderer factory
	 */
	public WnWebRenderer(CmDataDefinition dataDef, Locale inLoc, WnWebRendererFactory cmpMgr, WnWebRendererContainer container, Properties hash) throws RendererException
	{
		try
		{
			this.iID = iRendererCount++;

			if (iRendererCount > 9999)
			iRendererCount = 0;

			factory = cmpMgr;
			rendererContainer = container;

			rendererManager = factory.getRendererManager();

			CmUser user = getUser();

			/* set URI */
			uri = uri;
			// The group name is taken from the root element of the given definition.
			dataGroupName = dataDef.getRootElement().getName();

			/* Set Locale */
			locale = inLoc;

			setProperties(hash);

			// add this renderer to the renderercontainer
			rendererContainer.addRenderer(this, user);
			addRendererMap(rendererContainer.getID() + ":" + getID(), this);

			if (UtTrace.isDiagnosticTraceEnabled())
			{
				try
				{
					FileWriter fw = new FileWriter("Auiml.out");
					dataDef.writeXML(fw);
					fw.close();
				}
				catch (IOException ioe)
				{
					if (UtTrace.isErrorTraceEnabled())
						WnDebug.wnLog(8,user,"", ioe);
					ioe.printStackTrace();
				}
			}

			dataDef.setRenderer(this);

			// instantiate the statemanager and build the states
			createStateMgr(dataDef, null);
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			throw new RendererException(e,"");
		}
	}

	/**
	 * This constructor is used by subclasses which will not load a URI
	 */
	protected WnWebRenderer(Locale inLoc, WnWebRendererFactory cmpMgr, WnWebRendererContainer container, CmDataDefinition dataDef) throws RendererException
	{
		// This constructor sets no properties and does not link the definition to the renderer;
		// hashProperties stays null.
		try
		{
			this.iID = iRendererCount++;

			if (iRendererCount > 9999)
				iRendererCount = 0;

			factory = cmpMgr;
			rendererContainer = container;
			rendererManager = factory.getRendererManager();

			CmUser user = getUser();

			/* Set Locale */
			locale = inLoc;

			// add this renderer to the renderercontainer
			rendererContainer.addRenderer(this, user);
			addRendererMap(rendererContainer.getID() + ":" + getID(), this);

			createStateMgr(dataDef, null);
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			throw new RendererException(e,"");
		}
	}

	/**
	 * This constructor is used with a reader to the definition to be used
	 * @param in_defReader is the reader used to read a definition
	 * @param inDataGroup identifier is used tolimit the definition to a specific group statement
	 * @param cmpMgr the renderer factory
	 */
	public WnWebRenderer(Reader in_defReader, Reader in_defResReader,
			String inDataGroup, Locale inLoc, WnWebRendererFactory cmpMgr,
			WnWebRendererContainer container, Properties hash)
			throws RendererException {
		try {
			this.iID = iRendererCount++;

			if (iRendererCount > 9999)
				iRendererCount = 0;


			factory = cmpMgr;
			rendererContainer = container;
			CmDataDefinition dataDef = null;

			rendererManager = factory.getRendererManager();

			CmUser user = getUser();

			/* Set dataGroup */
			dataGroupName = inDataGroup;

			/* Set Locale */
			locale = inLoc;

			setProperties(hash);

			// add this renderer to the renderercontainer
			rendererContainer.addRenderer(this, user);
			addRendererMap(rendererContainer.getID() + ":" + getID(), this);

			// get the data definition for this renderer's uri
			try {
				dataDef = new CmDataDefinition(in_defReader, dataGroupName, hash, user);
			} catch (Exception e) {
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(4,user,"WnWebRenderer.init:  Error creating data definition for reader = " + in_defReader + ", dataGroupName = " + dataGroupName, e);
				throw new RendererException(e, "");
			}

			if (UtTrace.isDiagnosticTraceEnabled()) {
				try {
					FileWriter fw = new FileWriter("Auiml.out");
					dataDef.writeXML(fw);
					fw.close();
				} catch (IOException ioe) {
					if (UtTrace.isErrorTraceEnabled())
						WnDebug.wnLog(8,user,"", ioe);
					ioe.printStackTrace();
				}
			}

			dataDef.setRenderer(this);

			// instantiate the statemanager and build the states
			createStateMgr(dataDef, null);
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			throw new RendererException(e, "");
		}
	}

	/**
	 * This constructor is used with a reader to the definition to be used
	 * and the default locale
	 * @param in_defReader is the reader used to read a definition
	 * @param inDataGroup identifier is used tolimit the definition to a specific group statement
	 * @param cmpMgr the renderer factory
	 */
	public WnWebRenderer(Reader in_defReader, Reader in_defResReader,
			String inDataGroup,
			WnWebRendererFactory cmpMgr, WnWebRendererContainer container,
			Properties hash) throws RendererException {
		this(in_defReader, in_defResReader,inDataGroup, Locale.getDefault(), cmpMgr, container, hash);
	}

	/**
	 * Builds neither a data definition nor a state manager and catches nothing; stateMgr stays
	 * null until createStateMgr is called, and every method that delegates to it needs it.
	 */
	protected WnWebRenderer(String uri, Reader in_defReader, Reader in_defResReader,
		String inDataGroup, Locale inLoc, WnWebRendererFactory cmpMgr,
		WnWebRendererContainer container, Properties hash)	throws RendererException {

		this.iID = iRendererCount++;

		if (iRendererCount > 9999)
		iRendererCount = 0;

		factory = cmpMgr;
		rendererContainer = container;

		rendererManager = factory.getRendererManager();

		CmUser user = getUser();

		dataGroupName = inDataGroup;

		/* Set Locale */
		locale = inLoc;

		setProperties(hash);

		// add this renderer to the renderercontainer
		rendererContainer.addRenderer(this, user);
		addRendererMap(rendererContainer.getID() + ":" + getID(), this);

	}

	protected void createStateMgr(CmDataDefinition def, String current) {
		stateMgr = new WnStateMgr(this, def, current);
	}

	/**
	 * The renderer guiObject is used by the displayer for its own functions
	 */
	public void setGuiObject(Object inData) {
		// When another renderer is the callback target, the GUI object is kept on that renderer
		// and this field is left untouched.
		if (rendererCallback != this)
			rendererCallback.setGuiObject(inData);
		else
			guiObject = inData;
	}

	/**
	 * get the guiObject
	 */
	public Object getGuiObject() {
		if (rendererCallback != this)
			return rendererCallback.getGuiObject();
		else
			return guiObject;
	}

	/**
	 * get the user
	 */
	public CmUser getUser() {
		CmUser user = null;
		if(factory!=null)
			user = factory.getUser();
		return user;
	}

	/**
	 * get the consumer
	 */
	public IDrWebConsumer getConsumer() {
		if (factory == null) return null;

		return factory.getConsumer();
	}

	/**
	 * get the output type
	 */
	public int getOutputType() {
		return factory.getOutputType();
	}

	/**
	 * Fire a valueNeeded event to the data listeners.
	 * @param ev data event
	 * @exception DataException
	 *            when invalid data attempts to be written back
	 */
	public void fireValueNeededEvent(RendererDataEvent ev) throws DataException {
		try {
			// Events are rebuilt with the callback renderer as source, so listeners see the
			// renderer that receives callbacks rather than this one. A null event is passed on
			// unchanged.
			if (ev != null && rendererCallback != this)
				ev = new RendererDataEvent(
					rendererCallback,
					ev.getDataElement(),
					ev.getBinding(),
					ev.getValue());

			if (dataListener != null)
				dataListener.valueNeeded(ev);
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			throw new DataException(e);
		}
		return;
	}

	/**
	 * fire valueChanged event
	 *
	 * @param ev data event
	 * @exception DataException
	 *            when invalid data attempts to be written back
	 */
	public void fireValueChangedEvent(RendererDataEvent ev) throws DataException {
		CmDataElement dataElement = (CmDataElement)ev.getDataElement();
		try
		{
			// remove this element from the list of changed- we're handling it
			removeElementFromChangedList(dataElement);

			if (ev != null && rendererCallback != this)
				ev = new RendererDataEvent(
					rendererCallback,
					ev.getDataElement(),
					ev.getBinding(),
					ev.getValue());

			if (dataListener != null)
				dataListener.valueChanged(ev);
		}
		catch (DataException de)
		{
			//the value changed event is responsible for setting the
			// error message but we don't have easy access to it.
			// set it here.  The restriction handler will clear it.
			if (dataElement != null)
			{
				// Marks the element invalid with the listener's message before rethrowing; any
				// other exception is wrapped in a DataException without touching the element.
				dataElement.setErrorMessage(de.getMessage());
				if (dataElement instanceof CmValidatable)
					((CmValidatable)dataElement).setValid(false);
			}
			throw de;
		}
		catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			throw new DataException(e);
		}
		return;
	}

	/**
	 * Fire an action event to the action listeners
	 * @param ev action event
	 */
	public void fireActionPerformedEvent(RendererActionEvent ev) {
		try {
			if (ev != null && rendererCallback != this)
				ev = new RendererActionEvent(
					rendererCallback,
					ev.getDataElement(),
					ev.getBinding(),
					ev.getActionType(),
					ev.getCurrentDataElement());

			// With no action listeners the renderer handles the event itself: CANCEL disposes it,
			// any other action reloads the page.
			if (actionListeners == null) {
				if ("CANCEL".equals(ev.getActionType())) {
					dispose();
				} else {
					try {
						if (UtTrace.isDiagnosticTraceEnabled()) {
							WnDebug.wnLog(2,getUser(),"WnWebRenderer.fireActionPerformedEvent(): Calling invoke...");
						}
						invoke(); // load new page
					} catch (RendererException re) {
						if (UtTrace.isErrorTraceEnabled())
							WnDebug.wnLog(8,getUser(),"", re);
						re.printStackTrace();
					}
				}
			} else {
				Enumeration e = actionListeners.elements();
				while (e.hasMoreElements()) {
					RendererActionListener actionListener = (RendererActionListener) e.nextElement();
					actionListener.actionPerformed(ev);
				}
			}
		} catch (Exception e) {
			// A listener that throws stops the remaining listeners; the exception is logged and
			// not passed on.
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
		}
	}

	/**
	 * Fire an help requested event
	 * @param ev help event
	 */
	public boolean fireHelpRequested(RendererHelpEvent ev) {
		try {
			if (ev != null && rendererCallback != this)
				ev = new RendererHelpEvent(
					rendererCallback,
					ev.getGroup(),
					ev.getDataElement(),
					ev.getType());

			if (helpListeners != null) {
				for (int i = 0; i < helpListeners.size(); i++) {
					RendererHelpListener h = (RendererHelpListener) helpListeners.elementAt(i);

					h.helpRequested(ev);

					// The first listener that consumes the event ends the loop.
					if (ev.isConsumed())
						break;
				}
			}
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
		}

		return ev.isConsumed();
	}

	/**
	 * Fire a datacompleted event
	 */
	public void fireDataCompletedEvent(RendererDataEvent ev) {
		try {
			// Can we assume that the renderer always have at least
			// one changeListener register?
			if (changeListeners == null)
				return;

			if (ev != null && rendererCallback != this)
				ev = new RendererDataEvent(
					rendererCallback,
					ev.getDataElement(),
					ev.getBinding(),
					ev.getValue());

			Enumeration e = changeListeners.elements();
			while (e.hasMoreElements()) {
				((RendererChangeListener) e.nextElement()).dataCompleted(ev);
			}
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Fire a selectionchanged event
	 */
	public void fireSelectionChangedEvent(RendererSelectionEvent ev) {
		try {

			if (ev != null && rendererCallback != this)
				ev = new RendererSelectionEvent(
					rendererCallback,
					ev.getDataElement(),
					ev.getBinding());

			// Can we assume that the renderer always have at least
			// one changeListener register?
			if (changeListeners == null) {
				// With no change listeners a selection change only reloads the page.
				try {
					invoke(); // load new page
				} catch (RendererException re) {
					if (UtTrace.isErrorTraceEnabled())
						WnDebug.wnLog(8,getUser(),"", re);
					re.printStackTrace();
				}

				return;
			}

			Enumeration e = changeListeners.elements();
			while (e.hasMoreElements()) {
				((RendererChangeListener) e.nextElement()).selectionChanged(ev);
			}
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
		}
		return;
	}

	/**
	 * add the data listener
	 */
	public void addRendererDataListener(RendererDataListener l) {
		// Only one data listener is kept; adding another replaces it.
		dataListener = l;
	}

	/**
	 * remove the data listener
	 */
	public void removeRendererDataListener(RendererDataListener l) {
		if (dataListener != null && dataListener.equals(l))
			dataListener = null;
	}

	/**
	 * add the action listener
	 */
	public void addRendererActionListener(RendererActionListener l) {
		if (actionListeners == null)
			actionListeners = new Vector();

		// Duplicates are ignored, so a listener is called once per event however often it is
		// added.
		if (!actionListeners.contains(l))
			actionListeners.addElement(l);
	}

	/**
	 * remove the action listener
	 */
	public void removeRendererActionListener(RendererActionListener l) {
		if (actionListeners != null)
			actionListeners.remove(l);
	}

	/**
	 * add the change listener
	 */
	public void addRendererChangeListener(RendererChangeListener l) {
		if (changeListeners == null)
			changeListeners = new Vector();

		if (!changeListeners.contains(l))
			changeListeners.addElement(l);
	}

	/**
	 * remove the change listener
	 */
	public void removeRendererChangeListener(RendererChangeListener l) {
		if (changeListeners != null)
			changeListeners.remove(l);
	}

	/**
	 * add the help listener
	 */
	public void addRendererHelpListener(RendererHelpListener l) {
		if (helpListeners == null)
			helpListeners = new Vector();

		if (!helpListeners.contains(l))
			helpListeners.addElement(l);
	}

	/**
	 * remove the help listener
	 */
	public void removeRendererHelpListener(RendererHelpListener l) {
		if (helpListeners != null)
			helpListeners.remove(l);
	}

	/**
	 * get the data definition
	 */
	public DataDefinition getDataDefinition() {
		try {
			return stateMgr.getDataDef();
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * get the datagroup name
	 */
	public String getDataGroupName() {
		return dataGroupName;
	}

	/**
	* @return the root data group element for this renderer or null if it does not exit
	*/
	public CmDataGroupElement getDataGroupElement()
	{
		if (dataGroupElement == null)
		{
			DataDefinition def = getDataDefinition();
  		if(def == null)
  			return null;

			DataElement daEntry = def.getRootElement();
			// If the root is not a group nothing is cached and the lookup repeats on the next
			// call.
			if (daEntry instanceof CmDataGroupElement)
				dataGroupElement = (CmDataGroupElement)daEntry;
		}
		return dataGroupElement;
	}

	/**
	 * get the locale
	 */
	public Locale getLocale() {
		if (locale == null)
			return ((UserContext)getUser()).getLocale();
		else
			return locale;
	}

	/** get the definition path passed into the contructor */
	public String getURI()
	{
		return uri;
	}

	/**
	 * Display this renderer; the group name is not used.
	 * @param inDataGroup name of a group
	 */
	public void invoke(String inDataGroup) throws RendererException {
		try {
			if (disposed) {
				throw new RendererException(
					"Error: tried to call invoke() on disposed renderer "
						+ this);
			}

			// Fire an action event first time a renderer is invoked to handle the initial action.
			if (!invoked) {
				CmDataElement rootElement = (CmDataElement) stateMgr.getDataDef().getRootElement();
				if (rootElement.isOfType(14)) {
					String binding = ((CmDataGroupElement) rootElement).getInitialBinding();
					// The listener check matters: with no action listeners
					// fireActionPerformedEvent falls back to invoke(), and since invoked is still
					// false that call would fire the initial action again and recurse.
					if (binding != null && actionListeners != null && !actionListeners.isEmpty())
						fireActionPerformedEvent(
							new RendererActionEvent(
								this,
								rootElement, // data element
								binding, // binding the data element to some entity
								INITIAL_ACTION, // action type
								null)); // the current data elemnent
				}
			}
			rendererManager.invoke(this);
			// Set only after the manager call returns, so if it throws, the next invoke fires the
			// initial action again.
			invoked = true;
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
			throw new RendererException(e, "");
		}
		return;
	}

	/**
	 * Display this rendered
	 */
	public void invoke() throws RendererException {
		try {
			if (disposed) {
				throw new RendererException(
					"Error: tried to call invoke() on disposed renderer "
						+ this);
			}

			// Fire an action event first time a renderer is invoked to handle the initial action.
			if (!invoked) {
				CmDataElement rootElement =
					(CmDataElement) stateMgr.getDataDef().getRootElement();
				if (rootElement.isOfType(14)) {
					String binding =
						((CmDataGroupElement) rootElement).getInitialBinding();
					if (binding != null
						&& actionListeners != null
						&& !actionListeners.isEmpty())
						fireActionPerformedEvent(
							new RendererActionEvent(
								this,
								rootElement,
								// data element
								binding,
								// binding the data element to some entity
								INITIAL_ACTION,
								// action type
								null)); // the current data elemnent
				}
			}

			// set the locale in the shared user context
			// other UI components will fall back on that for locale information
			((UserContext)getUser()).setLocale(getLocale());

			rendererManager.invoke(this);
			invoked = true;

		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
			throw new RendererException(e, "");
		}
		return;
	}

	/**
	 *
	 * Deactivate a rendered and wait until it is deactivated
	 */
	public void deactivate() {
		try {
			// send a deactivate signal to the consumer
			// as this is the event trigger that at the consumer end
			// will notify the displayer to deactivate itself
			rendererManager.deactivate(this);
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
		}
	}

	/**
	 * Set whether this renderer is active
	 */
	public void setActive(boolean a) {
		// The state manager mirrors the flag when it exists.
		bActive = a;
		// tell the state manager whether it's active.
		if (stateMgr != null)
			stateMgr.setActive(bActive);
	}

	/**
	 * @return whether this renderer is active
	 */
	public boolean isActive() {
		return bActive;
	}

	/**
	 * Display this rendered with a parameter used to specify which
	 * group is to be displayed.
	 * @param displayedGroup name of the group to be displayed.
	 */
	public void display(String displayedGroup) throws RendererException {
		try {
			stateMgr.display(displayedGroup);
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
			throw new RendererException(e, "");
		}
		return;
	}

	/**
	 * Rebuild the state tree that could contain cached values that need to be rebuilt after
	 * the group save resued to be a child of an execute
	 */
	public void rebuildStateTree(CmDataElement element)
	{
		stateMgr.rebuildStateTree(element);
	}

	/**
	 * Dispose everything.
	 */
	public void dispose()
	{
		dispose(true);
	}

	/**
	 * Dispose everything.
	 */
	protected void dispose(boolean inRemove) {
		try {
			if (disposed) {
				if (UtTrace.isErrorTraceEnabled())
					WnDebug.wnLog(8,getUser(),"WnWebRenderer.dispose() Error- tried to call dispose() a second time for " + this);
				return;
			}
			// Set before any cleanup so that a nested call, such as one reached through deactivate
			// or the consumer's disposeCalled, returns at the check above.
			disposed = true;

			// Fail safe to set renderer inActive.
			bActive = false;

			// set to inactive and remove the renderer from the manager
			deactivate();

			IDrWebConsumer consumer = getConsumer();
			// Deactivation happens before the consumer is told of the dispose.
			if(consumer != null)
				consumer.disposeCalled(this);

			if ((inRemove) && factory != null) {
				// Uses stateMgr before it is destroyed further down. dispose(false) skips this and
				// leaves the renderer registered with the manager.
				factory.removePanel(stateMgr.getDataDef());

				if (rendererManager != null)
					rendererManager.removeRenderer(this);
			}

			// The key must be built before rendererContainer is cleared below; it matches the key
			// built in the constructors.
			removeRendererMap(rendererContainer.getID() + ":" + getID());

			if(rendererContainer!=null){
				rendererContainer.removeRenderer(this, factory.getUser());
				rendererContainer = null;
			}


			/* remove all references to listeners and clear all mem handles*/
			dataListener = null;
			if (changeListeners != null) {
				changeListeners.removeAllElements();
				changeListeners = null;
			}

			if (actionListeners != null) {
				actionListeners.removeAllElements();
				actionListeners = null;
			}

			if (helpListeners != null) {
				helpListeners.removeAllElements();
				helpListeners = null;
			}

			if(stateMgr!=null){
				stateMgr.destroy();
				stateMgr = null;
			}

			if (rebuildList != null) {
				rebuildList.clear();
				rebuildList = null;
			}

			if (changedList != null) {
				changedList.clear();
				changedList = null;
			}

			sbCachedPage = null;
			factory = null;
			rendererContainer = null;
			rendererManager = null;
			uri = null;
			dataGroupName = null;
			dataGroupElement = null;
			locale = null;

		} catch (Exception e) {
			// Failures are logged and swallowed; cleanup steps after the failing one are skipped.
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
		}
	}

	/**
	 * Notify all listeners that the definition will be changed by
	 * data operations. This will allow them to suspend any operations
	 * that involve using the data until this renderer calls releaseDataDefinitionUpdate
	 */
	public boolean requestDataDefinitionUpdate() {
		return stateMgr.requestDataDefinitionUpdate();
	}

	/**
	 * Same as requestUpdatend only this call will block until the thread can
	 * acquire its own lock on the data definition node.
	 */
	public void requestDataDefinitionUpdateAndWait() throws InterruptedException {
		stateMgr.requestDataDefinitionUpdateAndWait();
	}

	/**
	 * Notify all listeners that the definition (update) is finished and
	 * that they can start using it again
	 */
	public void releaseDataDefinitionUpdate() {
		stateMgr.releaseDataDefinitionUpdate();
	}

	/**
	 * Returns true if the data definition can be modified by this renderer.
	 * Otherwise, returns false.
	 */
	public boolean isDataDefinitionUpdatable() {
		return stateMgr.isDataDefinitionUpdatable();
	}

	/**
	 * store the data element back into the model
	 */
	public void storeValue(DataElement daEntry) throws DataException {
		if (!(daEntry instanceof CmDataElement))
			return;

		CmDataElement dataModel = (CmDataElement) daEntry;
		// Items of type 200 are stored and not descended into. Type 201 lists fire with a null
		// value and then fall through to their children. Any other element is only walked, and
		// input that is not a CmDataElement is ignored.
		if (dataModel.isOfType(200)) {
			try {
				//bind the sepcifice sub type of item
				fireValueChangedEvent(
					new RendererDataEvent(
						this,
						dataModel,
						((CmDataItemElement) dataModel).getBinding(),
						((CmDataItemElement) dataModel).getValue()));
			} catch (DataException de) {
				((CmDataItemElement) dataModel).setValid(false);

				//the value changed event is responsible for setting the
				// error message but we don't have easy access to it.
				// set it here.  The restriction handler will clear it.
				dataModel.setErrorMessage(de.getMessage());

				// On failure the state manager is told its tree must be rebuilt; the type 201
				// branch does not do this.
				stateMgr.setBTreeNeedsRebuilt(true);

				throw de;
			}
			return;
		} else if (dataModel.isOfType(201)) {
			try {
				//fire with null value. listeners will query then value themselves
				//if they want to do validation against new value
				fireValueChangedEvent(
					new RendererDataEvent(
						this,
						dataModel,
						((CmListElement) dataModel).getBinding(),
						null));
			}
			catch (DataException de)
			{
				((CmDataItemElement) dataModel).setValid(false);

				//the value changed event is responsible for setting the
				// error message but we don't have easy access to it.
				// set it here.  The restriction handler will clear it.
				dataModel.setErrorMessage(de.getMessage());

				throw de;
			}
			// need to continue down through the list because a throw value outside
			// some group can contain a choice/case structure and it needs to store values
		}

		//need to try at least storing all the sub elements
		//if throw outside will be a loop set this will loop
		//through for each.  Cannot force update before event is throw
		Vector children = dataModel.getLogicalChildren();

		if (children == null)
			return;

		int length = children.size();
		for (int i = 0; i < length; i++)
			storeValue((DataElement) children.elementAt(i));
		return;
	}

	/**
	 * Iterate through entire definition and throw
	 * valueChanged() events for each value in the changeList
	 */
	public void storeAllValues()
		throws DataException
	{
		// Any failure is thrown.
		storeAllValues(false);
	}

	/**
	 * Returns the first failing element when firstErrorOnly is set, otherwise null; does nothing
	 * when no change was recorded.
	 */
	public CmDataElement storeAllValues(boolean firstErrorOnly) throws DataException {
		if(changedList==null)
			return null;

	    CmDataElement firstElem = null;
		// Walks the list from the end because storing an element removes it from changedList in
		// fireValueChangedEvent, so lower indices still to be visited do not shift. storeValue
		// also recurses into children that may sit in the list, so one step can remove several
		// entries.
		for (int i = changedList.size()-1; i >=0 ; i--) {
			// adjust loop end if list has been adjusted
			if (i > changedList.size()-1      && changedList.size() > 0)
				i = changedList.size()-1;
			if (changedList.size() == 0)
				break;

			CmDataElement dataEntry = (CmDataElement) changedList.elementAt(i);

			try {
				storeValue(dataEntry);
			} catch (DataException e) {
				// With firstErrorOnly the first failing element is remembered and the walk goes
				// on; a second failure is thrown. Without it the first failure is thrown at once.
				// A failed element has already left changedList and is not retried.
				if (firstElem == null && firstErrorOnly)
					firstElem = dataEntry;
				else
					throw e;
			}
		}
		return firstElem;
	}

	public void panelComplete()
	{
		CmDataGroupElement groupElem = getDataGroupElement();
		// Fires only when the root group asks for completion notice; the event carries the group's
		// initial binding and no value.
		if(groupElem != null && groupElem.isNotifyComplete())
	   	fireDataCompletedEvent(new RendererDataEvent(this, groupElem, groupElem.getInitialBinding(),null));
	}

	/**
	 * Iterate through the container containing the currently selected WebElement
	 * and store values for all elements that have been changed.
	 */
	public CmDataElement storeContainerValues(CmDataElement inElem) throws DataException {
		if(changedList == null || changedList.isEmpty())
			return null;

		// A type 14 element stores the whole changed list, keeping the first failure instead of
		// throwing.
		if (inElem.isOfType(14))
		{
			return storeAllValues(true);
		}

		Vector children = inElem.getLogicalChildren();
		if (children == null)
			return null;
		int length = children.size();
		CmDataElement firstElem = null;

		// Stops early once changedList is empty. Failures are not thrown here; the first failing
		// element found in child order is returned, or null.
		for (int i = 0; i < length && !changedList.isEmpty(); i++)
		{
			CmDataElement child = (CmDataElement) children.elementAt(i);

			if(child.isOfType(200) && changedList.contains(child))
			{
				try
				{
					storeValue(child); // throws dataException
				}
				catch (DataException e)
				{
					if (firstElem == null)
						firstElem = child;
				}
			} else {
				// Children that are not changed type 200 items are searched recursively.
				CmDataElement childFirst = storeContainerValues(child);
				if (firstElem == null)
					firstElem = childFirst;
			}
		}
		return firstElem;
	}

	/**
	 * update changed data model back to the data entry
	 */
	public void refreshValue(DataElement daEntry) throws DataException {
		stateMgr.refreshValue(daEntry);
	}

	/**
	 * Iterate through entire definition and refresh
	 * each value back from the model
	 */
	public void refreshAllValues() throws DataException {
		stateMgr.refreshAllValues();
	}

	/**
	 * Returns the ID for this renderer
	 */
	public String getID() {
		// Decimal form of iID, for example "42".
		return iID + "";
	}

	/**
	 * Returns the state manager for the renderer
	 */
	public WnStateMgr getStateManager() {
		return stateMgr;
	}

	/**
	 * Returns this renderer as a string
	 */
	public String toString() {
		return "WnRenderer_" + getID();
	}

	/**
	 * returns the renderer container that holds this renderer
	 */
	public RendererContainer getRendererContainer() {
		return rendererContainer;
	}

	/**
	 * the WebElement that represents the opened menu dialog in a menu stack
	 */
	public WnWebElement getOpenedMenuWebElement() {
		return openMenuWebElement;
	}

	/**
	 * the WebElement that represents the opened menu dialog in a menu stack
	 */
	public void setOpenedMenuWebElement(WnWebElement e) {
		openMenuWebElement = e;
	}

	/**
	 * Is the data element an ancestor of a when
	 */
	public boolean isAncestorOfWhen(CmDataElement element) {
		try {
			// is it an ancestor of a when
			boolean isAncestor = false;
			if (whenArrayContainers.contains(element)) isAncestor = true;

			return isAncestor;
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Register the DataSynchHandler.  A Renderer will invoke the DataSynchHandlers to
	 * handle datasynchronization management.  Also, Displayer can resgiter
	 * additional dataSynchHandlers that the DataSynchObjectContainer will
	 * do additional clean up when the renderer is being dispose().
	 */
	public void registerDataSynchHandler(WnDataSynchHandler dataSynchHandler)
	{
		if(dataSynchHandlers == null)
			dataSynchHandlers = new ArrayList(10);

		// ignore handlers that are already registered
		if (dataSynchHandlers.contains(dataSynchHandler))
			return;
		dataSynchHandlers.add(dataSynchHandler);

	}

	/**
	 * Unregister DataSynchHandler dataSynchHandler from the Renderer's list of
	 * DataSynchHandlers.
	 */
	public void unRegisterDataSynchHandler(WnDataSynchHandler dataSynchHandler)
	{
		if(dataSynchHandlers != null)
		{
			int i = dataSynchHandlers.indexOf(dataSynchHandler);
			// Removes only the first equal handler.
			if (i >=  0)
				dataSynchHandlers.remove(i);
		}
	}

	/**
	 * Invoke all DataSynchHandlers.
	 */
	public boolean notifyDataSynchHandlers() {
		boolean bHandled = true;
		if (dataSynchHandlers == null)
			return bHandled;
		// Runs in reverse registration order and calls every handler even after one fails; walking
		// backwards also lets a handler unregister itself without others being skipped. With no
		// handlers the result is true.
		for (int i = dataSynchHandlers.size() - 1; i >= 0; i--) {
			WnDataSynchHandler handler = (WnDataSynchHandler) dataSynchHandlers.get(i);
			try {
				if (!handler.handle(this))
					bHandled = false;
			} catch (CmException ce) {
				if (UtTrace.isErrorTraceEnabled())
					WnDebug.wnLog(8,getUser(),"WnWebRenderer.notifyDataSynchHandlers", ce);
				bHandled = false;
			}
		}

		return bHandled;
	}

	/**
	 * add the WebElement to the rebuild list
	 */
	public void addElementToRebuildList(WnWebElement inWebElem)
	{
		if(rebuildList == null)
			rebuildList = new ArrayList(10);

		// Each element appears at most once.
		if (!rebuildList.contains(inWebElem))
			rebuildList.add(inWebElem);
	}

	/**
	 * remove the WebElement from the rebuild list
	 */
	public void removeElementFromRebuildList(WnWebElement inWebElem)
	{
		if(rebuildList == null)
			return;

		rebuildList.remove(inWebElem);
	}

	/**
	 * return the rebuild list
	 */
	public ArrayList getRebuildList()
	{
		return rebuildList;
	}

	/**
	 * a list to track overall all data elements that have been changed
	 */
	public void addElementToChangedList(DataElement inElem)
	{
		if(changedList == null)
			changedList = new Vector(10);

		// Each element appears at most once, however often it is changed.
		if (!changedList.contains(inElem))
			changedList.add(inElem);
	}

	/**
	 * a list to track overall all data elements that have been changed
	 */
	public void removeElementFromChangedList(DataElement inElem)
	{
		if(changedList == null || inElem == null)
			return;

		changedList.remove(inElem);
	}

	/**
	 * set all properties for this composite on the root level
	 */
	public void setProperties(Properties inProps)
	{
		if(inProps==null)
			return;

		hashProperties = inProps;
		setDefaultProperties(inProps);
	}

	/**
	 * set the refresh bit- causes a refresh of the entire browser panel
	 */
	public void setRefreshBrowser(boolean b) {
		refreshBrowser = b;
	}

	public boolean getRefreshBrowser() {
		return refreshBrowser;
	}

	/**
	 * get all properties for this composite
	 */
	public Properties getProperties()
	{
		return hashProperties;
	}

	/**
	 * set the default properties
	 */
	protected void setDefaultProperties(Properties inProps) {
		try {
			// Uses get, so a value present only in the Properties defaults chain is not seen and
			// the default is still written.
			if (inProps.get("CONSOLE") == null)
				inProps.put("CONSOLE", "FALSE");

			if (inProps.get("CAPTION") == null)
				inProps.put("CAPTION", "LEFT");

		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8,getUser(),"", e);
			e.printStackTrace();
		}
	}

	/**
	 * get a property
	 */
	public String getProperty(String inKey)
	{
		return hashProperties.getProperty(inKey);
	}

	/**
	 * if someone other than this renderer is to receive event callbacks
	 */
	protected void setCallbackRenderer(WnWebRenderer inObj)
	{
		rendererCallback = inObj;
	}

	public void setRootElement(CmDataElement inElem)
	{
		stateMgr.setRootElement(inElem);
	}

	public CmDataElement getRootElement()
	{
		return stateMgr.getRootElement();
	}

	public WnRendererManager getRendererManager() {
		return rendererManager;
	}

	/**
	 * exectute a command
	 */
	public void execCommand(String command) throws CmException {

		String strError = null;

		Runtime runtime = null;
		Process process = null;
		BufferedInputStream is = null;

		System.out.println("\nWnWebRenderer.execCommand: launching= "+command);
	try{
	  runtime = Runtime.getRuntime();
	  process = runtime.exec(command);

	  is = new BufferedInputStream(process.getErrorStream());

	  if(is != null){
		 int length = is.available();
		 if(length > 0){
			byte content[] = new byte[512];
			// Reads only the stderr bytes already available right after the process starts, at
			// most 512; the process is not waited for, so later output is not seen. Any bytes read
			// are treated as an error and decoded with the platform charset.
			int cnt = is.read(content,0,Math.min(content.length,length));
			if(cnt > 0){
			  strError = new String(content,0,cnt);
			}
		 }
		 is.close();
		 is = null;
	  }
	}
	catch(Exception e){
	  throw new CmException(e);
	}

	if(strError != null)
	  throw new CmException(strError);
  }

/**
 * put the URL into an http window and open a browser
 *
 */

public void launchBrowser(URL url, String path) throws CmException {
    String command = null;

    //set the appropriate command (depending upon the OS) to be used to activate the Netscape browser
    switch (getOSType()) {

      case 1 : // Windows 95
      case 2 : // Windows 98
      case 3 : // Windows ME
        createInvokeHtml(path,url);
        // path is concatenated directly here but joined with File in createInvokeHtml, so it must
        // end with a separator for the command to name the written file.
        command = "start " + path + "invokeWnServlet.html";
        break;

      case 4 : // Windows NT
        createInvokeHtml(path, url);
        command = "cmd /c start " + path + "invokeWnServlet.html";
        break;

      case 5 : // Windows 2000
        // The empty quoted argument is taken by start as the window title, so the quoted URL is
        // taken as the target.
        command = "cmd /c start \"\" \"" + url + "\"";
        break;

      case 6 : // OS/2
        command = "cmd /c start netscape " + url;
		break;

      // OS types 0, 7, 8 and 9 all land here and need netscape on the PATH.
      default :
        command = "netscape " + url;
        break;
    }

	execCommand(command);
  }

/**
 * determine the op sys type
 *
 */

public int getOSType()
{
  String os = System.getProperty("os.name");

  int ret = 0;

  // The order decides overlaps: a name containing both "NT" and "2000" gives 4. The values match
  // the cases in launchBrowser; anything unmatched gives 0.
  if(os.indexOf("95")>=0)
  ret = 1;

  else if(os.indexOf("98")>=0)
  ret = 2;

  else if(os.indexOf("NT")>=0)
  ret =  4;

  else if(os.indexOf("2000")>=0)
  ret = 5;

  else if((os.indexOf("ME")>=0)||(os.indexOf("Me")>=0))
  ret = 3;

  else
  {
   // The remaining checks ignore case.
   String l_os = os.toUpperCase();
   if(l_os.indexOf("AIX")>=0)
   	ret = 7;

   else if(l_os.indexOf("LINUX")>=0)
   	ret = 9;
   else if(l_os.indexOf("SOLARIS")>=0)
   	ret =  8;

   else if((l_os.indexOf("OS2")>=0)||(l_os.indexOf("OS/2")>=0))
   	ret = 6;
  }

  return ret;
}

/**
 * Create an html file which redirects the browser to a specified servlet
 *
 */

public URL createInvokeHtml(String path, URL servletURL)
{
	URL urlInvoke = null;
	File fileInvoke = null;
	FileWriter fWriterInvoke = null;
	try
	{
		fileInvoke = new File(path, "invokeWnServlet.html");
	    fWriterInvoke = new FileWriter(fileInvoke);
	    fWriterInvoke.write("<!DOCTYPE  HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">");

		String strServletURL = servletURL.toString();
		// Backslashes in the URL become forward slashes before it is put into the page.
		String strInvoke = strServletURL.replace('\\', '/');

		fWriterInvoke.write("<body onload=\"location.href='" + strInvoke + "'\" >");
		fWriterInvoke.write("</body>");
		fWriterInvoke.close();

		urlInvoke = fileInvoke.toURL();
	}
  	catch(IOException ioe)
    {
		System.err.println("WnWebRenderer.createInvokeHtml: IOException writing File "+path+"invokeWnServlet.html");
		ioe.printStackTrace();
	}

	// Null when the file could not be written.
	return urlInvoke;
}

/**
 *add the renderPanel rendererMap
 */

protected static void addRendererMap(String sRenderer, WnWebRenderer webRenderer)
{
	// The map is static and shared by all renderers in the process.
	if(rendererMap==null)
		rendererMap = new Hashtable();

	if(sRenderer!=null && webRenderer!=null)
		rendererMap.put(sRenderer, webRenderer);
}

/**
 * remove the renderPanel rendererMap
 */

protected static void removeRendererMap(String sRenderer)
{
	if(rendererMap!=null)
		rendererMap.remove(sRenderer);
}

/**
*get the renderpanel Object from map
*/
public static IDrWebRenderer getRendererFromMap(String sRenderer)
{
	// Null when no renderer is registered under the key.
	return (IDrWebRenderer) rendererMap.get(sRenderer);
}


	/**
	 * get the webpage
	 */
	public StringBuffer getWebPage(IDrWebEvent inEvent) {
		WnWebStateTree webDefTree = (WnWebStateTree) stateMgr.getWebStateTree();
		if (inEvent.getKeyValues() != null) {
			// The first pass registers every submitted key with an empty value; the second sets
			// the submitted values and hands the filter the servlet response. Only then is the
			// tree written out. Without key values the page is written as it stands.
			WnWebStateTreeFilter filter =
				webDefTree.createFilter(2);
			// clear filter
			filter.setMode(2);
			Enumeration hashEnum = inEvent.getKeyValues().keys();
			while (hashEnum.hasMoreElements()) {
				filter.addValue((String) hashEnum.nextElement(), "");
			}

			filter.filter();

			WnWebStateTreeFilter filter2 =
				webDefTree.createFilter(2);
			filter2.setServletResponse((HttpServletResponse) inEvent.getResponse());
			filter2.setMode(1);
			Hashtable nameValues = inEvent.getKeyValues();
			String strKey = "";
			Enumeration keys = nameValues.keys();
			while (keys.hasMoreElements()) {
				strKey = (String) keys.nextElement();
				filter2.addValue(strKey, (String) nameValues.get(strKey));
			}

			filter2.filter();
		}

		// get the page for this web element
		StringBuffer page = new StringBuffer();

		stateMgr.getWebStateTree().out(page);

		return page;
	}

	public StringBuffer getCachedWebPage() {
		// After dispose the cache is null, so the text of a stack trace for "No page found in
		// cache!" is built, cached and returned as the page.
		if (sbCachedPage == null) {
			Exception e = new Exception("No page found in cache!");
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));

			sbCachedPage = sw.getBuffer();
		}
		return sbCachedPage;
	}

	public void setCachedWebPage(StringBuffer webpage) {
		// A null page is logged and the previous cache is kept.
		if (webpage != null)
			sbCachedPage = webpage;
		else
			WnDebug.wnLog(8,getUser(),"webpage is null.");
	}

	/**
	* returns true when the WnStateMgr when processing an event
	*/
	public boolean isProcessingEvent()
	{
		return stateMgr.isProcessingEvent();
	}

	/**
	* fire the event retrieved from the web
	*/
	public void eventFromWeb(IDrWebEvent inEvent)
	{
		//all the webevent holds are the key-values pairs
		stateMgr.eventFromUser(inEvent.getKeyValues());
	}

	public boolean isDisposed()
	{
		return this.disposed;
	}
}
