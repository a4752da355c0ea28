package com.ibm.mdr;

import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.ElementRenderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererEvent;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.RendererTableDataEvent;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmActionGroupContainer;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnablable;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmItemEventElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmRowStructureElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.aui.shared.CmValidatable;
import com.ibm.aui.shared.CmValueContainer;
import com.ibm.aui.shared.CmWhenElement;
import com.ibm.mdr.wcl.DrCommandListener;
import com.ibm.mdr.wcl.DrDatagroupCreator;
import com.ibm.mdr.wcl.DrGroupCreator;
import com.ibm.mdr.wcl.DrTableCreator;
import com.ibm.ps.wcl.components.notebook.WNotebook;
import com.ibm.ps.wcl.core.AContext;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.ps.wcl.core.layout.AWLayout;
import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.renderer.output.IDocumentOutput;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;
import com.ibm.ps.wcl.core.trigger.ITriggerLauncher;
import com.ibm.ps.wcl.core.trigger.TriggerException;
import com.ibm.ps.wcl.core.trigger.TriggerManager;
import com.ibm.ps.wcl.portlet.WclPortletFacade;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnQueue;
import com.ibm.webnav.ui.WnStateMgr;
import com.ibm.webnav.ui.WnUser;

import java.awt.ComponentOrientation;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.DefaultPortletAction;
import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;

public class DrStateMgr implements IDrDefines, WnMriKeys {

	/*--------------------------------------------------------------------*/
	/* Constants															*/
	/*--------------------------------------------------------------------*/

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2000-2002";

	private static final String CLAS = "DrStateMgr";

	private static final boolean DEBUG = false;

	/**
	 * True while a user event is being processed
	 */
	protected boolean bIsProcessingEvent = false;

	/**
	 * Object representing current data defintion
	 */
	protected DrDataDefinition dataDef = null;

	/**
	 * Renderer which is used
	 */
	DrRenderer renderer = null;

	/**
	 * Creator factory class
	 */
	DrCreatorFactory creatorFactory = null;

	/**
	 * Layout Factory class
	 */
	DrLayoutFactory layoutFactory = null;

	// Queue of threads waiting on the datadefinition
	protected WnQueue queueSyncPoints = null;
	// this is return status for SYNC_POINT
	protected static final char SYNC_OK = 'a';
	protected static final char SYNC_INTERRUPT = 'b';

	// current owner of the data definition lock
	protected Integer iLock = NO_LOCK;
	/**
	 * The lock values are compared by reference with == and !=, so iLock must only ever be
	 * assigned one of these three constants, never a new Integer of the same value.
	 */
	protected static final Integer NO_LOCK = new Integer(0);
	protected static final Integer STATE_MGR_LOCK = new Integer(1);
	protected static final Integer LISTENER_LOCK = new Integer(2);
	// monitor guarding changes of the data definition lock
	private final Object lockMonitor = new Object();

	// this is the boolean that checks to see if we want to reshow the tree
	protected boolean bReshowStateTree = false;

	// this is the flag set to indicate when the renderer is destroyed
	protected boolean bDestroyed = false;

	// this is the boolean that checks to see if we want to refresh all the
	// data
	protected boolean bRefreshAll = true;

	// these are the elements passed to refreshValue() while the data definition was locked
	protected Vector refreshElements = null;

	// this is the data element object that represents the root object
	protected CmDataElement rootElement = null;

	// if bValidationOK is true, then everything validated against the
	// backend (if requested from user) correctly.
	protected boolean bValidationOK = true;

	// number of outstanding listener locks
	protected int iListenerLockCount = 0;

	// object which provides access to the trigger API
	ITriggerLauncher triggerFactory = null;

	// this is a list of queued renderer events
	protected ArrayList alRendererEvents = null;

	// this is a list of the methods to invoke the renderer events with;
	// the item at the same ordinal as the event is the method that needs to be invoked
	protected ArrayList alRendererEventMethods = null;

	// a list of throwables, most likely caused by DataActionListeners
	protected ArrayList alListenerExceptions = null;

	// a list of dataelements which need to be rebuilt
	protected ArrayList alRebuildList = null;

	// a list of notebooks which need to updated on the next submit
	protected ArrayList alNotebookList = null;

	// the submit type associated with this event.
	protected int iSubmitType = -1;
	protected static final int FIRE_AND_REMOVE = 1;
	protected static final int FIREPARTIAL_AND_REMOVE = 2;
	protected static final int NOFIRE_AND_REMOVE = 3;
	protected static final int NOFIRE_AND_NOREMOVE = 4;

	// Severe, unresolvable errors get put here
	protected StringBuffer sbSevereError = null;

	// List of all the custom components in the page
	protected Hashtable customComponents = null;

	// This storage is only used at submit time and holds the marshalled data
	protected Hashtable customComponentValues = null;
	protected static final String ANONYMOUS = "WnAnonymous";
	public static final String DELIMITER = "&";

	private static final String rdefNames[] =
		{ "com/ibm/ps/wcl/renderers/ppc/PPCRendererConfig.xml" };

	public static final String WCLBASESKINCSS="resources/BaseSkinCSS.css";

	/*--------------------------------------------------------------------*/
	/* Constructors														*/
	/*--------------------------------------------------------------------*/

	/**
	 * Constructor, insures there is a valid pointer to the renderer.
	 * 
	 * @param r
	 *            a valid pointer to the renderer object.
	 * @param d
	 *            the data definition to manage.
	 */

	public DrStateMgr(DrRenderer r, DrDataDefinition d) {
		super();

		queueSyncPoints = new WnQueue();
		renderer = r;
		dataDef = d;
		rootElement = (CmDataElement) d.getRootElement();
		alRendererEvents = new ArrayList(5);
		alRendererEventMethods = new ArrayList(5);
		alListenerExceptions = new ArrayList(2);

		alRebuildList = new ArrayList(10);
		refreshElements = new Vector
			(2 /* initialCapacity */, 5 /* incrementSize */);

		// The root starts in the rebuild list, so the first invoke builds the whole tree.
		alRebuildList.add(rootElement);

		// create the factories
		creatorFactory = new DrCreatorFactory(r);
		layoutFactory = new DrLayoutFactory(r);
	}

	/**
	 * Syncs up the data element's binding, and fires a valueNeeded event if
	 * needed.
	 * 
	 * @param cmDataElement
	 *            Binding info is stored here.
	 */
		
	private void checkBinding(CmDataElement cmDataElement) {

		String strBinding = cmDataElement.getAttribute(13);
		int cmDataElementType = ((CmElement) cmDataElement).getType();

		if (strBinding == null)

			// nothing to do if there's no binding
			return;

		DrDescriptor descriptor =
			DrUtilities.getDescriptor(cmDataElement);
		// Outside a full refresh each binding fires only once per element, until
		// cleanDescriptors() resets the descriptor.
		if (!bRefreshAll && descriptor.bBindingFired)

			// the binding has already been done
			return;

		boolean bNeedsValue = true;

		switch (cmDataElementType) {
			case 17 : {

				// a table with children only loads data on a full refresh
				if (!bRefreshAll
					&& !cmDataElement
						.getLogicalChildren()
						.isEmpty()) {
					bNeedsValue = false;
				}
				break;
			}

			case 20 : {

				// an element with children only loads data on a full refresh
				if (!bRefreshAll
					&& !cmDataElement
						.getLogicalChildren()
						.isEmpty()) {
					bNeedsValue = false;
				}
				break;
			}

			case 21 : {

				// a node in state 0 never loads data
				if (((CmNodeElement) cmDataElement).getState() == 0) {
					bNeedsValue = false;
					break;
				}
				if (!bRefreshAll
					&& !cmDataElement
						.getLogicalChildren()
						.isEmpty()) {
					bNeedsValue = false;
				}
				break;
			}

			case 23 : {
				bNeedsValue = false;
				break;
			}
		}

		// By here, we know if we need to fire the event or not.
		if (bNeedsValue) {
			try { 
				// If the lock is refused, bBindingFired stays unset, so the binding is tried again
				// on the next pass.
				if (!requestDataDefinitionUpdate())
					{ 
					DrLog.log(
						 8,
						 getUser(),
						 CLAS
							+ ".checkBinding() Error- "
							+ "Could not lock the dataDefinition"
							+ " on behalf of the user.");
					return;
				}

				// if it is a large table, then we need to give the size parameters
				if (((CmElement) cmDataElement).isOfType(17)) {
					if (((CmTableElement) cmDataElement)
						.isLargeTable()) {
						// A large table only asks for its first dataport's worth of rows, starting
						// at row 0, instead of all rows.
						int iSize =
							DrTableCreator.getDataportSize((CmTableElement) cmDataElement);
						renderer.fireValueNeededEvent(
							new RendererTableDataEvent(
								renderer,
								cmDataElement,
								strBinding,
								null /* fill element */
							,
								true,
								/* get all children  */
							0,
								/* first element */
							iSize));
					} else {
						renderer.fireValueNeededEvent(
							new RendererDataEvent(
								renderer,
								cmDataElement,
								strBinding,
								null /* value */
							));
					}
				} else {
					renderer.fireValueNeededEvent(
						new RendererDataEvent(
							renderer,
							cmDataElement,
							strBinding,
							null /* value */
						));
				}
				// The binding is marked as fired only after the event succeeded. After a
				// DataException it fires again on the next pass.
				descriptor.bBindingFired = true;
				releaseDataDefinitionUpdate();
			} catch (DataException e) {
				DrLog.log(
					 8,
					 getUser(),
					 "DrStateMgr.checkBinding() exception",
					e);
				releaseDataDefinitionUpdate();
				queueListenerException(e);
			}
		}
	}
	protected void preProcessDataTree(CmDataElement element, boolean bIsInTree) {

		if (element == null)
			return;

		element.setUser(getUser());

		// if its a choice child, then save the choice so we can get to it where
		// needed
		DrUtilities.determineDescOfChoice(element);

		DrDescriptor descriptor =
			DrUtilities.getDescriptor(element);
		if (descriptor.bIsChildOfChoice) 
			descriptor.choiceElement =
				(CmChoiceElement) DrUtilities.findParentOfType(
					element,
					16);

		// Once one group child is not eligible, later group siblings skip setGroupState() and are
		// processed with bIsInTree false. The styled branch below always passes true.
		boolean bChecked = bIsInTree;

		// only bind elements that are shown
		if (!(element instanceof CmShowable))
			checkBinding(element);
		else if (((CmShowable) element).isShown()) {

			checkBinding(element);
		}

		// A disabled element below any type 16 ancestor is re-enabled, no matter how deep it sits.
		if (element instanceof CmEnablable
			&& !((CmEnablable) element).isEnabled()) {
			// if we find any parent of type 16 (choice), then the element
			// has to be enabled

			CmElement p = ((CmElement) element).getParentElement();
			while (p != null) {
				if (p.isOfType(16)) {
					((CmEnablable) element).setEnabled(true);
					break;
				}
				p = p.getParentElement();
			}
		}

		// take care of pre-processing tables
		if (((CmElement) element).isOfType(17))
			WnStateMgr.preprocessTable((CmTableElement) element);

		int iStyle = 0;
		int type = ((CmElement) element).getType();

		if (type == 14) {
			iStyle = ((CmDataGroupElement) element).getStyle();
		} else if (type == 15) {

			iStyle = ((CmGroupElement) element).getStyle();
		}

		// Styles 2 and 3 show one page at a time and are handled below. All other elements process
		// every child.
		if (iStyle != 2 && iStyle != 3) {

			if (((CmElement) element).isOfType(201))
				{ 
				// default the selection if policy is 0, nothing is picked yet
				CmListElement l = (CmListElement) element;
				// With selection policy 0 and nothing selected, the first logical child becomes
				// selected. The selection event is only fired when the list asks for notification.
				if (0 == l.getSelectionPolicy() && !DrUtilities.hasSelectedChild(l)) {
					
					Vector children = ((CmDataElement) l).getLogicalChildren();
					
					if (null != children && 0 < children.size()) {
						CmSelectable c = (CmSelectable) children.elementAt(0);
						c.setSelected(true);
						if(l.isNotifySelection())
							renderer.fireSelectionChangedEvent(			
								new RendererSelectionEvent(
									renderer,
									l,
									null /* value */
								));
					}
				}
			}

			Enumeration children = element.elements();

			while (children.hasMoreElements()) {

				CmDataElement child =
					(CmDataElement) children.nextElement();
				// When elements are evaluated against their parent's state and are not descended
				// into.
				if (((CmElement) child).isOfType(10)) {
					whenSelected(child);
					continue;
				}
				if (((CmElement) child).isOfType(15) && bChecked)
					bChecked = bChecked && setGroupState((CmGroupElement) child);

				preProcessDataTree(child, bChecked);
			}
			return;
		}

		// styled element: pick the first page unless one is already selected
		Vector pages = DrUtilities.getPages(element);

		int size = pages.size();

		CmGroupElement selectedGroup = null;

		for (int index = 0; index < size; index++) {
			CmGroupElement groupChildElement =
				(CmGroupElement) pages.elementAt(index);
			if (groupChildElement.isSelected()) {
				selectedGroup = groupChildElement;
				break;
			}
		}

		// A styled element with no selected page gets its first page selected. With no pages at
		// all, nothing is selected.
		if (selectedGroup == null && size > 0) {
			CmGroupElement groupChildElement =
				(CmGroupElement) pages.firstElement();

			DrUtilities.setGroupSelected(
				groupChildElement,
				element);
			// fire the event to show that this was selected
			if(groupChildElement.isNotifySelection())
				renderer.fireSelectionChangedEvent(			
					new RendererSelectionEvent(
						renderer,
						groupChildElement,
						null /* value */
					));
		}

		Enumeration children = element.elements();

		while (children.hasMoreElements()) {

			CmDataElement child =
				(CmDataElement) children.nextElement();
			if (((CmElement) child).isOfType(10)) {
				whenSelected(child);
				continue;
			}

			// unselected pages only get their mandatory bindings and when elements processed
			if (((CmElement) child).isOfType(15) && !((CmGroupElement) child).isSelected()) {
				checkMandatoryBindings(child);
				CmElement[] grandChildren = ((CmElement) child).getChildElements();
				for (int index = 0; index < grandChildren.length; index++) {
					if (grandChildren[index].isOfType(10))
						whenSelected((CmDataElement) grandChildren[index]);
				}
				continue;
			}
			if (((CmElement) child).isOfType(15) && bChecked)
				bChecked = bChecked && setGroupState((CmGroupElement) child);

			preProcessDataTree(child, true);
		}
	}

	protected void checkMandatoryBindings(CmDataElement element) {
		if (element == null)
			return;

		// recurse if not data item
		if (!((CmElement) element).isOfType(200)) {

			Vector logicalChildren = element.getLogicalChildren();
			int size = logicalChildren.size();

			if (size < 1)
				return;

			for (int index = 0; index < size; index++) {
				element =
					(CmDataElement) logicalChildren.elementAt(index);

				// recurse
				checkMandatoryBindings(element);

			}
			return;
		}

		// at this point, we know that this is a data item!!

		CmDataItemElement dataItem = (CmDataItemElement) element;

		// Read-only items, optional items and disabled items never get a binding fired here.
		if (dataItem.isReadOnly())
			return;

		if (dataItem.isMandatory()) {

			// skip disabled items
			if (!dataItem.isEnabled())
				return;

			checkBinding(dataItem);

			// date and time items get the current date/time as default value
			if (dataItem.isOfType(27) || dataItem.isOfType(28)) {

				// Only invalid or blank date and time items get a default. Type 27 gets the
				// current date as year-month-day and type 28 the current 24-hour time, so an
				// entered value is never overwritten.
				if (dataItem.isValid() == false
					|| dataItem.getValue() == null
					|| dataItem.getValue().trim().equals(""))
					
				{
					Date requested = new Date();

					if (dataItem.isOfType(27))
					{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						dataItem.setValue(sdf.format(requested));
					}
					else
					{
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						dataItem.setValue(sdf.format(requested));						
					}
					
					return;
				}
			} 
			
		}
	}

	/**
	 * Rebuilds the creators and layouts for the data definition.
	 */
	protected void createStateTree(CmDataElement root) throws Exception {

		if (ISDIAGHON)
			DrLog.log(
				7,
				getUser(),
				CLAS
					+ ":createStateTree, dataElement = "
					+ root
					+ " lock = "
					+ iLock);

		// From here on, requestDataDefinitionUpdate() refuses listeners until a user event,
		// setActive(false) or the error handling resets the lock to NO_LOCK.
		synchronized (lockMonitor)
			{ 
			iLock = STATE_MGR_LOCK;
			}

		// clean the descriptors of the whole tree
		cleanDescriptors(
			(CmDataElement) getRootElement(),
			2,
			true /* recurse */
		);

		// create the root element
		creatorFactory.createStateTree(getRootElement());

		// apply layout to creators
		layoutFactory.layoutStateTree(getRootElement());

		alRebuildList.clear();
	}

	/**
	 * Displays the state tree to the renderer.
	 */
	protected void displayStateTree() {

		bReshowStateTree = false;

		// now look to see if we're locked by a listener.
		synchronized (lockMonitor) {
			// The tree is not displayed while a listener holds the lock, and bReshowStateTree has
			// already been cleared.
			if (iLock == LISTENER_LOCK) {

				DrLog.log(
					 8,
					 getUser(),
					 CLAS
						+ ".displayStateTree() Error-"
						+ "can not display state tree becuse of listener lock. iLOck="
						+ iLock
						+ ":"
						+ this);

				return;
			}
			// Displaying also takes the state manager lock, which is why eventFromUser() clears it
			// before queued events are fired.
			iLock = STATE_MGR_LOCK;
		}
		DrRendererManager manager = renderer.getRendererManager();
		if (manager.isSingleWindowModel())
			manager.setShownRendererContainer(
				(DrRendererContainer) renderer.getRendererContainer());
		renderer.getConsumer().panelReady(renderer);
	}
	/**
	 * Render and return the current state through the WCL rendering
	 * services
	 */
	public StringBuffer getWebPage(IDrWebEvent event) {

		// Once a severe error is stored, every request gets the error page instead of a rendered
		// page.
		if (sbSevereError != null)

			return DrUtilities.formatErrorForHTML(sbSevereError);

		// The root must be of type 14, because its creator is used as a DrDatagroupCreator below.
		if (!((CmElement) getRootElement()).isOfType(14)) {

			Throwable exception =
				new Exception(CLAS + ".getWebPage: Root element is not a DataGroup!");
			StringWriter sw = new StringWriter();
			exception.printStackTrace(new PrintWriter(sw));

			return sw.getBuffer();
		}

		StringBuffer buffer = null;

		try {
			// get rootelement's creator
			DrDatagroupCreator creator =
				(DrDatagroupCreator) DrUtilities.getCreator(rootElement);
			creator.refresh();

			WnUser user = getUser();

			// get rid of the previous trigger factory
			if (triggerFactory != null) {

				if (user.isPortletUser()) {
					((WclPortletFacade) triggerFactory).destroy();
				} else
					((TriggerManager) triggerFactory).destroy();
			}

			DrReuseableWCLInfo info =
				renderer.getRendererManager().getReusableWCLInfo();
			if (!info.bInited) {

				info.rendererFactory =
					new DefaultRendererFactory(
						info.hints,
						true /* bEnableCaching */
					, rdefNames);

				// create the skin manager
				info.skinManager = new DefaultSkinManager();
			}
			if (user.isPortletUser()) {
				triggerFactory =
					new WclPortletFacade(
						info.rendererFactory,
						null,
						user.getResourcePath(),
						null);
			} else {
				String requestPath =
					((HttpServletRequest) event.getRequest()).getRequestURI();
				if (requestPath == null) {
					DrLog.log(
						 8,
						 getUser(),
						 CLAS
							+ ".getWebPage() Error- "
							+ "Connection is broken");
					return
						new StringBuffer(
							((CmUser) user).getString(
								"com.ibm.webnav.servlet.WnServletMRI",
								"075" /* NO_RESOURCEPATH */
							));
				}

				// The match is case-insensitive, and the path is cut right after the nine
				// characters of "wnservlet". For example, "/app/WnServlet/x" becomes
				// "/app/WnServlet".
				int servletPosition = requestPath.toLowerCase().indexOf("wnservlet");
				
				requestPath = requestPath.substring(0, servletPosition + 9);

				// append the key values to the url
				requestPath = DrHttpRequestDecoder.encodeURL(requestPath,event.getKeyValues());
				triggerFactory = new TriggerManager(requestPath);
			}
			if (!info.bInited) {
				if (getUser() instanceof WnPreviewUser) {
					info.resourceLoader =
						new DrPreviewResourceLoader((ITriggerFactory) triggerFactory);
				} else {
					// get the resource loader
					if (!user.isPortletUser())
						info.resourceLoader =
							((TriggerManager) triggerFactory).getResourceLoader();
				}

			}


			// generate the page
			IDocumentOutput output = null;

			RenderingContext context = null;

			if (user.isPortletUser()) {
				context = ((WclPortletFacade) triggerFactory)
					.createRenderingContext(
						(HttpServletRequest) event.getRequest(),
						(HttpServletResponse) event.getResponse(),
						user.getServletContext());
						
			} else {
				context =
					new RenderingContext(
						(HttpServletRequest) event.getRequest(),
						(HttpServletResponse) event.getResponse(),
						info.rendererFactory,
						(ITriggerFactory) triggerFactory,
						info.skinManager,
						info.resourceLoader, 
						null,
						null,
						getUser().getServletContext());
			}

			context.setLocale(((UserContext) user).getLocale());

			// right to left languages get the proper orientation
			if (!(ComponentOrientation.getOrientation(((UserContext) user).getLocale())).isLeftToRight()) {
				context.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			}

			// use the hints from the request, with html 3.2 as default
			RendererInfo oldhint = (RendererInfo) info.hints[0];
			// The markup defaults to html 3.2. Each non-null part of the first request hint
			// overrides the matching default.
			RendererInfo hNew = new RendererInfo(
				"html",
				"3.2", 
				((AContext) context).getDeviceContext());

			if (oldhint.getMarkupLanguage() != null) 
				hNew.setMarkupLanguage(oldhint.getMarkupLanguage());
			
			if (oldhint.getMarkupVersion() !=  null)
				hNew.setMarkupVersion(oldhint.getMarkupVersion());

			if (oldhint.getBrowser() != null)
				hNew.setBrowser( oldhint.getBrowser());

			if (oldhint.getBrowserVersion() != null)
				hNew.setBrowserVersion(oldhint.getBrowserVersion());

			if (oldhint.getDevice() != null)
				hNew.setDevice(oldhint.getDevice());

			context.setRendererInfo(hNew);

			output =
				(IDocumentOutput) creator.getBodyComponent().getOutput(context);

			StringWriter sw = new StringWriter();
			output.serializeDocument(sw);
			buffer = sw.getBuffer();
		} catch (Exception e) {
			e.printStackTrace();
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			buffer = sw.getBuffer();
		}

		return buffer;
	}

	/**
	 * Refreshes the elements queued by refreshValue() while the data definition was locked.
	 */
	private void dequeueAndProcessRefreshRequests() {

		synchronized (refreshElements) {

			if (refreshElements != null && !refreshElements.isEmpty()) {

				if (!requestDataDefinitionUpdate()) {

					DrLog.log(
						 8,
						 getUser(),
						 CLAS
							+ ".rebuildStateTree() Error- "
							+ "Could not lock the dataDefinition on behalf of the user.");
					return;
				}
				// The loop runs backwards so that removeElementAt(index) never shifts an entry not
				// yet visited. Queued refreshes are processed newest first.
				for (int index = refreshElements.size() - 1; index >= 0; index--) {
					try {
						refreshDataElement(
							(CmDataElement) refreshElements.elementAt(index));
					} catch (Exception e) {
						DrLog.log(
							 8,
							 getUser(),
							 "DrStateMgr.processRefreshElementRequests()",
							e);
						queueListenerException(e);
					}
					// An element is removed from the queue even when its refresh failed. The
					// failure goes to the error page instead of being retried.
					refreshElements.removeElementAt(index);
				}
				releaseDataDefinitionUpdate();
			}
		}
	}

	/**
	 * Selects the group of each listed notebook that matches its current page.
	 */
	private void processNotebookList() {	

		if (ISDIAGHON)
			DrLog.log(7,	null,"DrStateMgr.processNoteBookList entered.");

		if (null == alNotebookList || alNotebookList.isEmpty())
			return;

		for (int index = 0; index < alNotebookList.size(); index++) {
			try {
				CmDataElement dataElement = (CmDataElement) alNotebookList.get(index);
				
				DrDescriptor desc = DrUtilities.getDescriptor(dataElement);
				
				if (((CmElement) dataElement).getParentElement() == null || desc == null) {
					alNotebookList.remove(index);
					DrLog.log(
						4,
						getUser(),
						"DrStateMgr.processNotebookList() the element in the notebook list is not valid");
					continue;
				}
				
				DrCreator creator = DrUtilities.getCreator(dataElement);
				WNotebook noteBook = null;
				
				if (creator == null)
					continue;
				
				WComponent body = creator.getBodyComponent();
				
				if (body == null)
					continue;
					
				if (body.isOfType(WNotebook.WNOTEBOOK_TYPE))
					noteBook = (WNotebook) body;
				else if (body.isOfType(AWLayout.AWLAYOUT_TYPE)) {
					// look for the notebook among the layout's children
					AWLayout layout = (AWLayout) body;
					int iChildren = layout.getChildComponentCount();									
					
					for (int childIndex = 0; childIndex < iChildren; childIndex++) {
						WComponent child =
							layout.getChildComponent(childIndex);
						if (child.isOfType(WNotebook.WNOTEBOOK_TYPE)) {
							
							noteBook = (WNotebook) child;
							break;

						}
					}
				}
				
				if (noteBook == null)
					continue;
	
				// find the group element for the current page and set it 
				int groupIndex = noteBook.getCurrentPageIndex();

				// The notebook's current page index selects the matching entry of the element's
				// pages, which becomes the element's selected group.
				CmDataElement group = (CmDataElement) DrUtilities.getPages(dataElement).get(groupIndex);
				
				DrUtilities.setGroup(group, dataElement);

			} catch (Exception e) {
				DrLog.log(
					 8,
					 getUser(),
					 "DrStateMgr.processNotebookList()",
					e);
			}
		}
	}

	/**
	 * Fire an event to load the value for the DataElement, if supported.
	 * 
	 * @param element
	 */
	private void refreshDataElement(CmDataElement element) 
		throws DataException {

		int iType = ((CmElement) element).getType();
		// Every subtype of 200 is treated as 200, so it passes the check below and is not recursed
		// into.
		if (((CmElement) element).isOfType(200))
			iType = 200;

		// check to see if the element type is supported
		switch (iType) {
			case 16 :
			case 17 :
			case 20 :
			case 21 :
			case 22 :
			case 23 :
			case 30 :
			case 31 :
			case 200 : {
				break;
			}

			default : {
				if (ISDIAGVERBOSEON)

					DrLog.log(
						 5,
						 element.getUser(),
						CLAS
							+ ".refreshDataElement(). "
							+ "Could not fire eventNeeded() for "
							+ element);

				return;
			}
			
		}

		// mark the binding as fired
		String strBinding = element.getAttribute(13);
		// The binding is marked as fired only when it is non-blank, but the event below is fired
		// even without a binding.
		if (strBinding != null && strBinding.trim().length() > 0) {
			DrDescriptor desc = DrUtilities.getDescriptor(element);
			desc.bBindingFired = true;
		}
		String strValue = null;

		// get the value of the data element
		if (element instanceof CmValueContainer) {
			
			CmValueContainer valueContainer = (CmValueContainer) element;
			strValue = valueContainer.getValue();
		}

		// any data value needed should be set to 'Valid' by definition
		if (element instanceof CmValidatable)
			((CmValidatable) element).setValid(true);

		// fire now...
		renderer.fireValueNeededEvent(
			new RendererDataEvent(
				renderer,
				element,
				strBinding /* bindings */
			,
				strValue));

		// refresh the action groups as well
		if (((CmElement) element).isOfType(14)) {

			CmActionGroupElement[] children =
				((CmDataGroupElement) element).getActionGroups();
			for (int index = 0; index < children.length; index++) {

				refreshDataElement(children[index]);
			}
		} else if (!((CmElement) element).isOfType(22)) {

			if (element instanceof CmActionGroupContainer) {
				CmActionGroupElement actionGroup =
					((CmActionGroupContainer) element).getActionGroup();

				if (actionGroup != null)
					refreshDataElement(actionGroup);
			}

		}

		// fire events for the rowstructure of a table
		if (((CmElement) element).isOfType(17)) {
			CmRowStructureElement rowStructure =
				((CmTableElement) element).getRowStructure();

			if (rowStructure != null) {
				refreshDataElement(rowStructure);

			}

		}

		// call the refresh method on the customRenderer
		else if (((CmElement) element).isOfType(15)) {

			ElementRenderer er =
				((DrGroupCreator) DrUtilities.getCreator(element))
					.getCustomRenderer();
			try {
				er.loadValue(((CmElement) element).getName());
			} catch (RendererException e) {
				throw new DataException(e);
			}
		}

		// if it has children then iterate through them, do same.
		if (!((CmElement) element).isOfType(200)) {

			Vector children = element.getLogicalChildren();
			if (children == null)
				return;

			int size = children.size();
			for (int index = 0; index < size; index++) {

				refreshDataElement(
					(CmDataElement) children.elementAt(index));
			}
		}
	}

	/**
	 * Interrupt all the threads that are waiting on the mutex. Use in case
	 * something goes wrong or in destroy method.
	 */
	protected void interruptSyncPoints() {

		// for each item in the queue, interrupt it!
		while (!queueSyncPoints.isEmpty()) {

			StringBuffer obj = (StringBuffer) queueSyncPoints.deQueue();

			// The status is set before notifying, so the woken thread in
			// requestDataDefinitionUpdateAndWait() reads SYNC_INTERRUPT and throws
			// InterruptedException instead of retrying the lock.
			obj.setCharAt(0, SYNC_INTERRUPT);
			try {
				synchronized (obj) { 
					obj.notifyAll();
				}
			} catch (Exception e) {
				DrLog.log(
					 8,
					 getUser(),
					 "DrStateMgr.interruptSyncPoints()",
					e);
				queueListenerException(e);
			}
		}
	}

	/**
	 * Adds this custom component to the list of components to talk to during
	 * resubmits
	 * 
	 * @param name
	 *            the key name of the custom component
	 * @param creator
	 *            the creator of the custom component
	 */
	public void registerCustomComponent(
		String name,
		DrGroupCreator creator) {

		// construct the hashtable if need be
		if (customComponents == null)

			customComponents = new Hashtable(89);

		// Registering the same name again replaces the earlier creator.
		customComponents.put(name, creator);
	}

	/**
	 * Add this key/value to the list of stuff tobe processed.
	 * 
	 * @param key
	 *            the key that identifies whos name this comes from (and who the comp is)
	 * @param value
	 *            the value related to the key
	 */
	protected void marshallValue(String key, String value) {

		// A null key or a null value is ignored.
		if (key == null || value == null)
			return;

		if (customComponentValues == null)
			customComponentValues = new Hashtable(89);
			
		// we know we are looking for a key in the format:
		// corepath/rest
		// if we have not prefix, then its an anonymous key

		Object whosData = ANONYMOUS;

		int firstSlash = key.indexOf('/');

		// A key without '/', a key starting with '/' or a key whose prefix is not a registered
		// component name goes to the ANONYMOUS bucket.
		if (firstSlash > 0) {
			String title = key.substring(0, firstSlash);
			if (customComponents != null)
				whosData = customComponents.get(title);
			if (whosData == null)
				whosData = ANONYMOUS;
		}

		// see if the matching key exists
		StringBuffer sb =
			(StringBuffer) customComponentValues.get(whosData);

		// map this key to their key
		if (sb == null) {
			customComponentValues.put(
				whosData,
				new StringBuffer(key + '=' + value));
		} else {
			// Values for one owner are joined as key=value pairs with DELIMITER. For example,
			// "cc/a"=1 followed by "cc/b"=2 becomes "cc/a=1&cc/b=2".
			sb.append(DELIMITER + key + '=' + value);
			customComponentValues.put(whosData, sb);
		}
	}
	
	/**
	 * At page resubmit, call each of the custom components with the values that 
	 * belong to them. 
	 */
	protected void syncCustomComponents() {
		
		if (customComponents == null || customComponents.isEmpty())
			return;
			
		// there shouldnt be any values stored if there were no components
		if (customComponentValues == null || customComponentValues.isEmpty())
			return;

		// The anonymous values are taken out first. Each component with its own values gets them
		// with the anonymous ones appended, for example "cc/a=1&x=2". A component without its own
		// values gets only the anonymous ones.
		Object anonymousObj = customComponentValues.remove(ANONYMOUS);

        java.util.Collection allValues = customComponents.values();
        Iterator it = allValues.iterator();
        
        while(it.hasNext()){
			Object whosData = it.next();
			
			if (whosData instanceof DrGroupCreator) {

			DrGroupCreator creator = (DrGroupCreator) whosData;
				// get the value buffer for this custom component
				Object obValue = customComponentValues.get(creator);
				
				// without own values the component gets the anonymous ones,
				// otherwise the anonymous values are appended
				if (obValue == null)
					obValue = anonymousObj;
				else if (anonymousObj != null)
					((StringBuffer)obValue).append(DELIMITER + anonymousObj.toString());

				if (obValue == null)
					continue;

				try {
					creator.storeCustomValues(obValue.toString());
				} catch(Exception e) {
					DrLog.log(
					 4,
					 getUser(),
					 "DrStateMgr.syncCustomComponents",
					e);
					queueListenerException(e);
				}
			}
		}
		
		// clear out map
		customComponentValues.clear();
	}

	
/**
 * A second call does nothing. The state manager lock makes every later listener lock request fail.
 */
public void destroy() {
		if (bDestroyed)
			return;
		bDestroyed = true;
		
		// the DataDefinition is locked now so we cant handle any
		// server requests for the datadefinition
		iLock = STATE_MGR_LOCK;

		// interrupt all the sleeping threads waiting on the dataDef
		if (queueSyncPoints != null) {
			// Waiting threads are interrupted before the queue is dropped. Each of them then
			// throws InterruptedException instead of waiting forever.
			interruptSyncPoints();
			queueSyncPoints = null;
		}
		WnUser user = getUser();

		// get rid of the trigger manager
		if (triggerFactory != null) {
			
			if (user != null) {
				if (user.isPortletUser()) {
					
					((WclPortletFacade) triggerFactory).destroy();
				} else
					((TriggerManager) triggerFactory).destroy();
			}
			triggerFactory = null;
		}

		// its no longer renderable
		renderer = null;
		
		if (layoutFactory != null) {
			
			layoutFactory.destroy();
			layoutFactory = null;
		}
		if (creatorFactory != null) {			

			creatorFactory.destroy();
			creatorFactory = null;
		}
		if (refreshElements != null) {
			
			refreshElements.clear();
			refreshElements = null;
		}
		// Descriptors are destroyed children first and detached from their elements before the
		// data definition itself is destroyed.
		destroyDescriptors(rootElement);
		rootElement = null;
		if (dataDef != null) {
			
			dataDef.destroy();
			dataDef = null;
		}
	}

	/** 
	 * Handles a request that came from the user.
	 * 
	 * @param event
	 */
	public void eventFromUser(IDrWebEvent event) {
			
		if (ISDIAGHON)
			DrLog.log(7,	null,"DrStateMgr.eventFromUser()");		

		try {
			// Only requests carrying WnUGE reset the per-event state and go on to fire queued
			// events. Other requests are only passed to the trigger handling.
			if (event.getKeyValues().get("WnUGE") != null) {	
				
				bIsProcessingEvent = true;
				bReshowStateTree = true;
				bValidationOK = true;
				alListenerExceptions.clear();
				iSubmitType = -1;
			}
			
			DrReuseableWCLInfo info = renderer.getRendererManager().getReusableWCLInfo();

			WnUser user = getUser();
			// if we are portlet, then we need to deal with it a bit differently
			TriggerContext tc = null;

			if (user.isPortletUser()) {
				tc =
					((WclPortletFacade) triggerFactory).createTriggerContext(
						(PortletRequest) event.getRequest(),
						(PortletContext) user.getServletContext());
			} else {
				tc =
					new TriggerContext(
						(HttpServletRequest) event.getRequest(),
						(ITriggerFactory) triggerFactory,
						null,
						null, getUser().getServletContext());
			}
			tc.setRedirectPath(null);

			// validation of the target is only checked outside portlets
			if (!user.isPortletUser() && event.getKeyValues().get("WnUGE") != null ) 
				determineTriggerManagerValidation(tc);

			RenderingContext rc = null;
			if (user.isPortletUser())
				{ 
				WclPortletFacade facade = (WclPortletFacade) triggerFactory;
				
				PortletAction action = ((DrPortletUser)user).getAction();
				
				if (action == null)
					action = new DefaultPortletAction("");
				
				// A portlet request the facade cannot handle ends the event without any
				// processing.
				if (!facade.canHandleRequest((PortletRequest) event.getRequest(), action)) {
					return;
				}
				
				facade.handleRequest((PortletRequest) event.getRequest(),
				 (PortletContext) user.getServletContext());
				 
			} else {

				// create the rendering context with all the hints it needs
				rc =
					new RenderingContext(
						(HttpServletRequest) event.getRequest(),
						(HttpServletResponse) event.getResponse(),
						info.rendererFactory,
						(ITriggerFactory) triggerFactory,
						info.skinManager,
						info.resourceLoader,
						null,
						null, getUser().getServletContext());
				
				this.triggerFactory.handleRequest(tc, rc);
			}

            if (renderer != null) 
	            renderer.setResponse((HttpServletResponse) event.getResponse());

			if (event.getKeyValues().get("WnUGE") != null) {
				
				// if any listener failed, show the error page
				if (alListenerExceptions.size() > 0) {

					// Exceptions queued by listeners during request handling replace the normal
					// flow with the error page, and nothing queued is fired.
					dequeueAndProcessExceptions();
					return;
				}

				if (event.getKeyValues().get("WnCliRefresh") != null
					&& event.getKeyValues().get("WnCliRefresh").equals("true"))
					iSubmitType = 1;

				// hand the submitted values to the custom components
				if (customComponents != null && !customComponents.isEmpty()) {

					Hashtable ht = event.getKeyValues();
					if (ht == null)
						return;

					Enumeration keys = ht.keys();

					while (keys.hasMoreElements()) {

						Object key = keys.nextElement();
						// skip the reserved prefixes
						String strKey = key.toString();	
						// Keys starting with "wcl" or "Wn" are framework parameters and are not
						// handed to custom components.
						if (strKey.startsWith("wcl") || strKey.startsWith("Wn")) continue;

						marshallValue(strKey, ht.get(key).toString());
					}               
					syncCustomComponents();

					// When custom components exist and no submit type was set, the submit is
					// treated as type 2, so non-action events stay queued.
					if (iSubmitType == -1)
						iSubmitType = 2;
				}
				
				if (iSubmitType == -1)
					iSubmitType = 0;
				
				// map the submit type to the way queued events are fired
				int iShipType = FIRE_AND_REMOVE;
	
				// Submit type 1 and any value not listed here fire everything (FIRE_AND_REMOVE).
				// Type 0 fires partially, type 2 keeps non-action events queued, and type 3 drops
				// events without firing them.
				if (iSubmitType == 3)

					iShipType = NOFIRE_AND_REMOVE;

				else if (iSubmitType == 2)

					iShipType = NOFIRE_AND_NOREMOVE;

				else if (iSubmitType == 0)

					iShipType = FIREPARTIAL_AND_REMOVE;

				// After a failed validation, only submit types 2 and 3 go on. Every other type
				// redisplays without firing, leaving the queued events in place.
				if (!bValidationOK
					&& iSubmitType != 2
					&& iSubmitType != 3) {

					bReshowStateTree = true;

					// we must not fire events on failed validation
					iLock = NO_LOCK;
					bIsProcessingEvent = false;
					invoke();
					return;
				}

				// The lock is cleared before firing so that listeners can lock the data
				// definition. requestDataDefinitionUpdate() refuses them while the state manager
				// lock from the last display is still set.
				iLock = NO_LOCK;

				if (!dequeueAndFireEvents(iShipType)) {

					bReshowStateTree = true;
					bIsProcessingEvent = false;
					invoke();
					return;
				}

				// has someone destroyed us?
				if (bDestroyed)
					return;

				// Submit type 3 ends the event without processing refreshes, waking waiting
				// threads or redisplaying.
				if (iSubmitType == 3) {
					iLock = NO_LOCK;
					bIsProcessingEvent = false;
					return;
				}

				dequeueAndProcessRefreshRequests();

				// has someone destroyed us?
				if (bDestroyed)
					return;

				// allow any waiting threads to wake up.
				dequeueAndProcessWaitingThreads();

				// has someone destroyed us?
				if (bDestroyed)
					return;

			    // This is cleared before the redisplay, because invoke() returns immediately while
			    // it is true.
			    bIsProcessingEvent = false;
				
				if ((bReshowStateTree
					|| doesTreeNeedRebuilt())
					&& renderer.isActive()) {
					if (renderer
						.getRendererManager()
						.isSingleWindowModel()) {
						// only redisplay if this container is showing
						if (((DrRendererContainer) renderer.getRendererContainer()).isShowing())
						    invoke();
					} else {
						invoke();
					}
				}
			}
		} catch (TriggerException e) {
			// The exception nested in a TriggerException is reported instead of the wrapper.
			processSingleException(e.getNestedException());
		} catch (Exception e) {
			processSingleException(e);
		}
	}
	public void invoke() throws Exception {

		// Calls made while an event is being processed or while the data definition is locked are
		// dropped, not deferred.
		if (bIsProcessingEvent) {
			
			DrLog.log(
				5,
				getUser(),
				CLAS
					+ ".invoke() FYI: invoke was ignored because we are in event processing.");

			return;
		} else if (iLock != NO_LOCK) {
			
			if (iLock == LISTENER_LOCK) {

				DrLog.log(
					5,
					getUser(),
					CLAS
						+ ".invoke() Info-Invoke() call ignored due to Listener lock. LockCount="
						+ iListenerLockCount);
			} else {

				DrLog.log(
					 5,
					 getUser(),
					CLAS
						+ ".invoke() Info-Invoke() call ignored because of state manager lock.");
			}
			return;
		}

		try {

			// don't bother to refresh the page if bad validation!
			if (bValidationOK == true)
				dequeueAndProcessRefreshRequests();
			
			// The groups to activate are collected again by setGroupState() during preprocessing
			// and fired right after it.
			renderer.fireGroups.clear();

			int size = alRebuildList.size();
			for (int index = 0; index < size; index++) {
				
				preProcessDataTree(
					(CmDataElement) alRebuildList.get(index),
					true );
			}

			// this is now false forever
			bRefreshAll = false;

			fireActivateEventsGroups();

			if (alListenerExceptions.size() > 0) {

				dequeueAndProcessExceptions();
				return;
			}
			// createStateTree() empties the rebuild list, so a later invoke with no new changes
			// only redisplays.
			if (doesTreeNeedRebuilt())
				createStateTree(rootElement);
		} catch (Throwable e) {			
			queueListenerException(e);
		}

		if (alListenerExceptions.size() > 0) {

			dequeueAndProcessExceptions();
			return;
		}
		try {
			
			displayStateTree();
		} catch (Throwable e) {

			// something blew up with the displaying of the state tree
			queueListenerException(e);
			dequeueAndProcessExceptions();
			return;
		}
	}
	public DrDataDefinition getDataDef() {
		return dataDef;
	}
	/**
	 * Allows a listener to lock the datadefinition.
	 * 
	 * @return false if the state manager holds the lock
	 */
	public boolean requestDataDefinitionUpdate() {

		if (ISDIAGHON)
			DrLog.log(
				7,
				getUser(),
				CLAS + ".requestDataDefinitionUpdate()");

		 synchronized (lockMonitor) {

			// Only the state manager lock blocks a listener. A listener request while another
			// listener holds the lock succeeds and raises the count.
			if (iLock == STATE_MGR_LOCK) {
					DrLog.log(
					 8,
					 getUser(),
					CLAS + ".requestDataDefinitionUpdate() Error- "
						+ "DataDef is currently locked by the StateManager:"
						+ iLock);
				return false;
			}
			
			try {
				iLock = LISTENER_LOCK;
				iListenerLockCount++;
			} catch (Exception e) {

					DrLog.log(
					 8,
					 getUser(),
					CLAS + ".interruptSyncPoints()", e);
				queueListenerException(e);
		    	return false;
			}
			
			return true;
		}
	}

	
	/**
	 * Lock the DataDef, waiting until it is available.
	 * 
	 * @exception InterruptedException
	 */
	public void requestDataDefinitionUpdateAndWait()
		throws InterruptedException {
	
		// now try to lock DD
		if (!requestDataDefinitionUpdate()) {
			
			// the DataDefinition was locked by someone. wait for it to be
			// available.
			renderer.setRefreshBrowser(true);

			// object used internally to pass return info in and out
			StringBuffer sbThreadStatus = new StringBuffer();
			// The first character of the buffer is the wake-up status, SYNC_OK or SYNC_INTERRUPT.
			sbThreadStatus.append(SYNC_OK);
			
			try {
				if (ISDIAGMON)
					DrLog.log(
						6,
						getUser(),
						CLAS
							+ ".requestDataDefinitionUpdate: "
							+ "SYNC_POINT is being called.");

				synchronized (sbThreadStatus) { 
					
					queueSyncPoints.enQueue(sbThreadStatus);
					// The status buffer is queued while its monitor is held, and wait() releases
					// that monitor. A thread that dequeues it must take the same monitor before
					// calling notifyAll(), so the wake-up cannot arrive before this thread is
					// waiting.
					sbThreadStatus.wait();
				}

				// has the sync point been interrupted?
				if (sbThreadStatus.charAt(0) == SYNC_INTERRUPT) {
					
					throw new InterruptedException(
						"Renderer instance was destroyed.");					
				}
				// After being woken, the lock is requested again rather than assumed. The request
				// succeeds whenever the state manager does not hold the lock, even if other
				// listener locks are still outstanding.
				if (!requestDataDefinitionUpdate())
					throw new InterruptedException(
						"Unable to lock data definition. Reason Unknown.");

			} catch (InterruptedException ie) {
				throw ie;
			} catch (Exception e) {

				DrLog.log(
					 8,
					 null /* user */
				,
					CLAS + ".requestDataDefinitionUpdateAndWait",
					e);

				queueListenerException(e);

			}
		}
			
	}

	/**
	 * Releases a listener lock of the datadefinition
	 */
	public void releaseDataDefinitionUpdate() {

		if (ISDIAGHON)
			DrLog.log(
				7,
				getUser(),
				CLAS + ".releaseDataDefinitionUpdate()");

		// A release is ignored unless a listener holds the lock, so it never clears the state
		// manager lock.
		if (iLock != LISTENER_LOCK) {

			 DrLog.log(
				 8,
				 getUser(),
				CLAS + ".releaseDataDefinitionUpdate() Error- "
					+ "DataDef is NOT currently locked by the ApplicationAdapter:"
					+ iLock);
			return;
		}

		// Listener locks are counted. With two outstanding locks, the first release leaves
		// LISTENER_LOCK in place and only the second one returns the lock to NO_LOCK.
		--iListenerLockCount;

		if (iListenerLockCount < 0) {

			 DrLog.log(
				 8,
				 getUser(),
				CLAS + ".releaseDataDefinitionUpdate() Error- "
					+ "DataDef was released more times than locked. Count=:"
					+ iListenerLockCount);
			// reset and ignore;
			iListenerLockCount = 0;
		}

		// if there is no other lock, then release the dataDefinition
		if (iListenerLockCount == 0)
			iLock = NO_LOCK;

		// wake up the next waiting thread
		if (!queueSyncPoints.isEmpty()) {

			StringBuffer obj =
				(StringBuffer) queueSyncPoints.deQueue();

			try {
				synchronized (obj) { 				
					obj.notifyAll();
				}
			} catch (Exception e) {

				DrLog.log(
					 8,
					 getUser(),
					CLAS + ".releaseDataDefinitionUpdate()",
					e);
				queueListenerException(e);
			}
		}
	}

	/**
	 * @return true if the data definition is locked by a listener
	 */
	public boolean isDataDefinitionUpdatable() {

		if (ISDIAGHON)
			DrLog.log(
				 7,
				 getUser(),
				CLAS
					+ ".isDataDefinitionUpdatable: lock is= "
					+ iLock);

		if (iLock == LISTENER_LOCK)

			return true;

		return false;
	}

	/**
	 * Refreshes the value of the element now, or queues the refresh if the
	 * data definition can not be locked.
	 * 
	 * @param element
	 * 			the element to be refreshed
	 */
	public void refreshValue(DataElement element) 
		throws DataException {

		if (element instanceof CmDataElement) {

			CmDataElement cmDataElement = (CmDataElement) element;

			// The refresh happens now if a listener lock can be taken. Otherwise it is queued, at
			// most once per element, and picked up by dequeueAndProcessRefreshRequests() on the
			// next event or invoke().
			if (requestDataDefinitionUpdate()) {
				try {

					refreshDataElement(cmDataElement);
					if (ISDIAGMON)
						DrLog.log(
							6,
							getUser(),
							"WnStateMge.refreshValue: Refresh Browser is set.");
				} catch (DataException e) {
					// The lock is released before rethrowing, so a failed refresh does not leave
					// the listener count raised.
					releaseDataDefinitionUpdate();
					throw e;
				}

				releaseDataDefinitionUpdate();
			} else {

				// its possible for them to ask for a refresh more that once.
				synchronized (refreshElements) {
					if (!refreshElements.contains(element)) {

						refreshElements.add(element);
						renderer.setRefreshBrowser(true);
					}
				}
			}
			// custom components have to be rebuilt
			if (((CmElement) cmDataElement).isOfType(15)) {

				if (DrGroupCreator
					.isCustomComponent((CmGroupElement) cmDataElement))
					renderer.addElementToRebuildList(cmDataElement);
			}
		}
	}

	/**
	 * Refresh all values as well as rebuild the tree
	 */
	public void refreshAllValues() 
		throws DataException {
		
		// set the flag
		bRefreshAll = true;
		refreshValue(getRootElement());
	}

	/**
	 * @return the user associated with the renderer, or the static user
	 */
	private WnUser getUser() {

		// With no renderer, or a renderer without a user, the static user is used, so callers
		// never get null here.
		if (renderer == null)
					return IDrDefines.wnStaticUser;

		WnUser user = renderer.getUser();
		if (user == null)

			user = IDrDefines.wnStaticUser;

		return user;
	}

	/**
	 * @return boolean if we are processing the event
	 */
	public boolean isProcessingEvent() {

		return bIsProcessingEvent;
	}

	/**
	 * Applies the items of a when element if its condition matches
	 * 
	 * @param element
	 */
	public void whenSelected(CmDataElement element) {

		if (IDrDefines.ISDIAGHON)
			DrLog.log(
				7,
				null != element ? element.getUser() : null,
				CLAS + ".whenSelected()");

		CmWhenElement whenNode = (CmWhenElement) element;
		CmDataDefinition dataDef = this.dataDef.getDataDefinition();

		// get whether the parent is selected or not
		boolean bSelected = false;
		// The parent counts as selected when it is selected, or when it is a type 29 element whose
		// value is exactly "TRUE", case-sensitive.
		if (((CmSelectable) ((CmElement) whenNode).getParentElement())
			.isSelected())
			bSelected = true;
		if (((CmElement) whenNode).getParentElement().isOfType(29)) {
			String strValue = ((CmBooleanElement) ((CmElement) whenNode).getParentElement()).getValue();
			if (null != strValue && strValue.equals("TRUE"))
				bSelected = true;
		}

		// if the state matches the condition, then apply the items
		if (bSelected == whenNode.getCondition()) {

			if (ISDIAGMON)
				DrLog.log(
					6,
					null != element ? element.getUser() : null,
					CLAS
						+ ".whenSelected() the condition of the when "
						+ whenNode
						+ " was --> "
						+ whenNode.getCondition()
						+ " ITS TRUE");

			CmElement[] children = ((CmElement) whenNode).getChildElements();

			for (int index = 0; index < children.length; index++) {

				CmItemEventElement items = (CmItemEventElement) children[index];
				String strName = items.getItemName();

				CmDataElement element1 = (CmDataElement) dataDef.getElement(strName);

				if (element1 == null) {
					if (IDrDefines.ISDIAGMON)

						DrLog.log(
							6,
							null != element ? element.getUser() : null,
							CLAS + ".whenSelected(): " + strName + " is invalid.");

				} else if (children[index].isOfType(11)) {
					if (IDrDefines.ISDIAGMON)
						DrLog.log(
							6,
							null != element ? element.getUser() : null,
							CLAS
								+ ".whenSelected() the child "
								+ children[index]
								+ " is an change-item of the following item "
								+ strName);

					// action 6 leaves the property unchanged
					int iShowAction = items.getShowAction();
					// Show action 5 hides the element. Any value other than 5 or 6 shows it,
					// preprocesses it and schedules it for a rebuild.
					if (iShowAction != 6 && element1 instanceof CmShowable) {
						if (iShowAction == 5) {
							((CmShowable) element1).setShown(false);
						} else {
							((CmShowable) element1).setShown(true);
							preProcessDataTree(element1, true);
							addElementToRebuildList(element1);
						}
					}

					int iEnableAction = items.getEnableAction();
					if (iEnableAction != 6 && element1 instanceof CmEnablable) {
						// Enable action 0 enables the element, and any value other than 0 or 6
						// disables it.
						if (iEnableAction == 0)
							((CmEnablable) element1).setEnabled(true);
						else
							((CmEnablable) element1).setEnabled(false);
					}

					int iSelectAction = items.getSelectAction();
					if (iSelectAction != 6 && element1 instanceof CmSelectable) {
						// Select action 2 selects the element, and any value other than 2 or 6
						// deselects it. Groups become the selected page of their parent, and items
						// of type 16 or 17 parents go through the choice selection.
						if (iSelectAction == 2) {
							((CmSelectable) element1).setSelected(true);
							CmElement parent = ((CmElement) element1).getParentElement();
							if (((CmElement) element1).isOfType(15)) {
								DrUtilities.setGroupSelected(
									element1,
									(CmDataElement) parent);
								preProcessDataTree(element1, true);
								addElementToRebuildList(element1);
							} else if (!parent.isOfType(17) && !parent.isOfType(16)) {
								if (parent.isOfType(20) || parent.isOfType(21)) {
									// find the enclosing tree
									CmDataElement tree = (CmDataElement) parent;
									while (null != tree && !((CmElement) tree).isOfType(20))
										tree = (CmDataElement) ((CmElement) tree).getParentElement();

									// Tree nodes are set as the tree's selected node only for a
									// single-selection tree.
									if (tree.getAttribute("SELECTION-POLICY").equals("SINGLE"))
										DrUtilities.setTreeNodeSelected(tree, element1);
								}
							} else {
								DrUtilities.setChoiceSelected(element1, true);
							}
						} else {
							((CmSelectable) element1).setSelected(false);
						}
					}
				} else if (children[index].isOfType(13)) {
					if (IDrDefines.ISDIAGMON)

						DrLog.log(
							6,
							null != element ? element.getUser() : null,
							CLAS
								+ ".whenSelected() the child "
								+ children[index]
								+ " is an display-item of the following item "
								+ ((CmDataElement) items).getAttribute("ITEM-NAME"));

					// force the display
					element1.setAttribute("SHOWN", "TRUE");
					preProcessDataTree(element1, true);
					addElementToRebuildList(element1);

					// select the page containing the element in the nearest notebook or tabbed ancestor
					CmDataElement page = element1;
					CmDataElement parent = (CmDataElement) ((CmElement) element1).getParentElement();
					boolean bFound = false;
					while (null != parent) {
						if (DrUtilities.isOfStyle(parent, 3) || DrUtilities.isOfStyle(parent, 2)) {
							bFound = true;
							break;
						}
						page = parent;
						parent = (CmDataElement) ((CmElement) page).getParentElement();
					}
					if (bFound)
						DrUtilities.setGroupSelected(page, parent);
				}
			}
		} else {
			if (IDrDefines.ISDIAGMON)

				DrLog.log(
					6,
					null != element ? element.getUser() : null,
					CLAS
						+ ".whenSelected() the condition of the when "
						+ whenNode
						+ " was --> "
						+ whenNode.getCondition()
						+ " ITS FALSE");

			return;
		}
	}

	/**
	 * @return whether the rebuilds need to occur
	 */
	public boolean doesTreeNeedRebuilt() {

		boolean rc = false;
		if (alRebuildList.size() == 0)

			return rc;

		return true;
	}

	/**
	 * Causes an element and all its parents to be displayed.
	 * 
	 * @param element
	 */
	public void display(CmDataElement element) 
		throws Exception {
	
		if (element == null) {

			throw new Exception("WnStateMgr: display() invoked with null element");
		}

		if (element instanceof CmShowable)

			((CmShowable) element).setShown(true);

		CmDataElement parent = (CmDataElement) ((CmElement) element).getParentElement();

		// When the root is reached it is added to the rebuild list, which at that moment replaces
		// every other entry.
		if (parent == null) {

			renderer.addElementToRebuildList(element);
			return;
		}

		// if im a group and my parent is styled, then we have to set ourselves
		// as the selected page
		if (((CmElement) element).isOfType(15)) {

			int iStyle = 0;
			if (((CmElement) parent).isOfType(14))
				iStyle =
					((CmDataGroupElement) parent).getStyle();
			else if (((CmElement) parent).isOfType(15))
				iStyle =
					((CmGroupElement) parent).getStyle();

			// A group inside a style 2 or 3 parent becomes its parent's selected page, because
			// otherwise it would stay hidden.
			if (iStyle == 3 || iStyle == 2)
				DrUtilities.setGroup(element, parent);
		}

		display(parent);

		// need to do a rebuild of our parent
		renderer.addElementToRebuildList(parent);
	}

	/**
	 * Causes an element and all its parents to be displayed.
	 * 
	 * @param strElement
	 */
	public void display(String strElement) 
		throws Exception {

		// get the element
		CmDataElement element = 
			(CmDataElement) dataDef.getElement(strElement);

		if (element == null)

			throw new Exception(
				"DrStateMgr: display(). "
					+ "Could not find DataElement with name="
					+ strElement);

		display(element);
	}

	/**
	 * Sets the root Element for this state mgr
	 * 
	 * @param root
	 */
	public void setRootElement(CmDataElement root) {

		rootElement = root;
	}

	/**
	 * Returns the root Element for this state mgr
	 */
	public CmDataElement getRootElement() {

		return rootElement;
	}

	/**
	 * Returns true if the group is eligible to be rendered (selected and
	 * shown) and records whether its activation event has to be fired.
	 * 
	 * @param element
	 */
	protected boolean setGroupState(CmGroupElement element) {

		if (IDrDefines.ISDIAGHON)
			DrLog.log(
				7,
				null != renderer ? renderer.getUser() : null,
				CLAS + ".setGroupState()");

		boolean bRebuild = true;

		// pages of styled parents must be selected
		int iStyle = 0;
		int parentType = ((CmElement) element).getParentElement().getType();
		if (parentType == 14)
			iStyle =
				((CmDataGroupElement) ((CmElement) element).getParentElement()).getStyle();
		else if (parentType == 15)
			iStyle =
				((CmGroupElement) ((CmElement) element).getParentElement()).getStyle();
		// A page of a style 2 or 3 parent must be selected to be eligible, and a hidden group is
		// never eligible.
		if ((iStyle == 2 || iStyle == 3)
			&& !element.isSelected())
			bRebuild = false;

		// hidden groups dont fire
		if (!element.isShown())
			bRebuild = false;

		if (bRebuild) {

			// fire only if the group was not eligible before
			boolean bMustFire = false;
			// The activation event fires only on a change to eligible. A group that was false or
			// absent fires, and one that was already true does not fire again.
			if (renderer.groupStates.contains(element)) {
				Boolean bPrevValue =
					(Boolean) renderer.groupStates.get(element);
				if (!bPrevValue.booleanValue() && bRebuild)
					bMustFire = true;
			} else {
				bMustFire = true;
			}
			renderer.groupStates.put(element, new Boolean(bRebuild));
			if (bMustFire)
				renderer.fireGroups.add(element);
		} else {

			// A group that has become ineligible loses any activation that is still pending.
			renderer.groupStates.put(element, new Boolean(bRebuild));

			if (renderer.fireGroups.contains(element))

				renderer.fireGroups.remove(element);
		}
		return bRebuild;
	}

	/**
	 * Fires the activation events of the groups stored in the renderer
	 */
	protected void fireActivateEventsGroups() {

		if (IDrDefines.ISDIAGHON)
			DrLog.log(
				7,
				null != renderer ? renderer.getUser() : null,
				CLAS + ".fireGroupEvent()");

		for (int index = 0; index < renderer.fireGroups.size();
			index++) {

			CmGroupElement groupElement =
				(CmGroupElement) renderer.fireGroups.get(index);

			String strBinding = groupElement.getInitialBinding();

			// Groups without an initial binding are eligible but get no activation event.
			if (strBinding != null) {

				RendererActionEvent event =
					new RendererActionEvent(
						renderer,
						groupElement,
						strBinding,
						"ACTIVATED",
						null /* keyValues */
					);

				renderer.fireActionPerformedEvent(event);
			}
		}
	}

	/**
	 * Fires the activation events when activated without outstanding
	 * rebuilds; releases the state manager lock when deactivated.
	 * 
	 * @param bActive
	 *            if on or off.
	 */
	public void setActive(boolean bActive) {

		// Activation only fires when no rebuild is pending. Otherwise invoke() fires it after
		// rebuilding. Deactivating gives up only the state manager lock, never a listener lock.
		if (bActive && !doesTreeNeedRebuilt())

			fireActivateEventsGroups();
		else if (!bActive && iLock == STATE_MGR_LOCK)

			iLock = NO_LOCK;

	}

	/**
	 * Gets the renderer object
	 * 
	 * @return the renderer
	 */
	protected DrRenderer getRenderer() {

		return renderer;
	}

	protected void determineTriggerManagerValidation(TriggerContext tc)
		throws Exception {
		WForm form = ((DrDatagroupCreator) DrUtilities.getCreator(getRootElement())).getForm();
		if (form == null)
			return;

		// a button with a command listener decides about the validation
		WComponent dynTrig = triggerFactory.getTargetComponent(tc);
		// Without a target component the form is validated. A button whose first listener is a
		// DrCommandListener decides for itself. Every other target is validated.
		if (dynTrig == null) {

			form.setFormValidation(true);
			return;
		} else if (dynTrig.isOfType(WButton.WBUTTON_TYPE)) {
			Iterator it = ((WButton) dynTrig).getListeners();
			if (it.hasNext()) {
				Object obj = it.next();
				if (obj != null && obj instanceof DrCommandListener) {
					form.setFormValidation(
						((DrCommandListener) obj).doValidation());
					return;
				}
			}
		}
		form.setFormValidation(true);
	}

	
private void cleanDescriptors(
		CmDataElement element,
		int iType,
		boolean bRecurse) {
		if (element == null)
			return;  

		Vector children = element.getLogicalChildren();
		int size = children.size();

		if (bRecurse) {
			for (int index = 0; index < size; index++)
				cleanDescriptors(
					(CmDataElement) children.elementAt(index),
					iType,
					bRecurse /* recurse */
				);
		}
		// Children are cleaned before their parent.
		DrDescriptor descriptor = (DrDescriptor) element.getUserObject();
		if (descriptor != null) {
            descriptor.clean(iType);
		}
	}
	
	private void destroyDescriptors(CmDataElement element) {

		if (element == null)
			return;

		Vector children = element.getLogicalChildren();
		int size = children.size();
		for (int index = 0; index < size; index++)
			destroyDescriptors(
				(CmDataElement) children.elementAt(index));

		DrDescriptor descriptor = (DrDescriptor) element.getUserObject();
		if (descriptor != null) {
			descriptor.destroy();
			element.setUserObject(null);
		}
	}
	
	/** 
	 * Allows setting of validation errors
	 * 
	 * @param element
	 *            the element that failed validation
	 * @param strMessage
	 *            the message to display to the user
	 */
	public void validationFailed(
		CmDataElement element,
		String strMessage) {

		bValidationOK = false;

		((CmDataItemElement) element).setValid(false);
		element.setErrorMessage(strMessage);

		// the element has to be rebuilt to show the error
		addElementToRebuildList(element);
	}

	/**
	 * Queue an exception to be shown on the error page
	 * 
	 * @param e
	 */
	public void queueListenerException(Throwable e) {

		alListenerExceptions.add(e);
	}


	/**
	 * Queues an event to be fired after the listener call is complete.
	 * An earlier event of the same type for the same element is replaced.
	 * 
	 * @param event
	 * @param iEventType
	 */
	public void queueRendererEvent(RendererEvent event, int iEventType) {

		CmDataElement element = (CmDataElement) event.getDataElement();

		int size = alRendererEvents.size();
		for (int index = 0; index < size; index++) {

			RendererEvent oldEvent =
 (RendererEvent) alRendererEvents.get(
					index);
			int iMethodType =
				((Integer) alRendererEventMethods.get(index))
					.intValue();

			CmDataElement oldElement = (CmDataElement) oldEvent.getDataElement();

			// Events are matched by event type and element identity. A newer event replaces the
			// older one in place, so it keeps the position of the first one queued, and both lists
			// stay the same length.
			if (iMethodType == iEventType && element == oldElement) {

				// New event replaces old event
				alRendererEvents.set(index, event);
				alRendererEventMethods.set(
					index,
					new Integer(iEventType));

				return;
			}
		}

		// Here we know that it is a unique event so we
		// must add new entries at the end of both arrays
		alRendererEvents.add(event);

		alRendererEventMethods.add(new Integer(iEventType));
	}

	/**
	 * Fires the queued events according to the ship type.
	 * 
	 * @param iShipType one of the FIRE/NOFIRE constants
	 * @return false if a listener rejected a value
	 */
	protected boolean dequeueAndFireEvents(int iShipType)
		throws Exception {

		boolean bReturn = true;

		// The loop walks copies of the two queues. Removals from the live lists, and events that
		// listeners queue while being fired, do not disturb the iteration. Newly queued events
		// stay for the next submit.
		ArrayList dequeEvents =
			(ArrayList) alRendererEvents.clone();
		ArrayList dequeTypes =
			(ArrayList) alRendererEventMethods.clone();

		try {
			int size = dequeEvents.size();

			for (int index = 0; index < size; index++) {

				RendererEvent event =
					(RendererEvent) dequeEvents.get(index);
				int iType =
					((Integer) dequeTypes.get(index)).intValue();

				// on a partial fire, a value change (5) is only handled when
				// followed by a data completed event (1)
				if (iShipType == FIREPARTIAL_AND_REMOVE
					&& iType == 5
					&& (index + 1 == size
						|| ((Integer) dequeTypes.get(index + 1)).intValue() != 1))
					continue;

				// NOFIRE_AND_NOREMOVE keeps all but action events (0) in the queue
				if (iShipType != NOFIRE_AND_NOREMOVE || iType == 0) {
					alRendererEvents.remove(event);
					alRendererEventMethods.remove(dequeTypes.get(index));
				}

				CmDataElement dataElement = (CmDataElement) event.getDataElement();
				if (null != dataElement && null != ((CmElement) dataElement).getTagName()) {
					try {
						
						switch (iType) {
							case 0 :

								renderer.fireActionPerformedEvent((RendererActionEvent) event);
								break;

							case 1 :
								{
									if (iShipType == FIRE_AND_REMOVE
										|| iShipType
											== FIREPARTIAL_AND_REMOVE)
										renderer.fireDataCompletedEvent((RendererDataEvent) event);
								    	break;
								}
							case 2 :
								{
									// Help requests are fired for every ship type, unlike types 1,
									// 3, 4 and 5.
									renderer.fireHelpRequested((RendererHelpEvent) (Object) event);
									break;
								}
							case 3 :
								if (iShipType == FIRE_AND_REMOVE
									|| iShipType
										== FIREPARTIAL_AND_REMOVE)
									renderer.fireSelectionChangedEvent((RendererSelectionEvent) event);
								break;
							case 4 :
								if (iShipType == FIRE_AND_REMOVE
									|| iShipType
										== FIREPARTIAL_AND_REMOVE)

									renderer.fireValueNeededEvent((RendererDataEvent) event);
								break;
							case 5 :
								if (iShipType == FIRE_AND_REMOVE
									|| iShipType
										== FIREPARTIAL_AND_REMOVE)
									renderer.fireValueChangedEvent((RendererDataEvent) event);
								break;
							default :
								DrLog.log(
									4,
									null,
									CLAS
										+ ".dequeueAndFireEvents() Unknown event. method="
										+ iType
										+ " event="
										+ event);
						}
					} catch (DataException e) {
						// A listener rejecting a value marks its element invalid, shows the
						// exception message on it and rebuilds it. The method then returns false,
						// and eventFromUser() redisplays the page instead of continuing.
						if (event != null) {
							CmDataElement element =
								(CmDataElement) event.getDataElement();
							((CmDataItemElement) element).setValid(false);
							element.setErrorMessage(
								e.getMessage());
							addElementToRebuildList(element); 
							}
						bReturn = false;
					}
				}
			}

			
		} catch (Exception e) {

			DrLog.log(
				 8,
				 getUser(),
				CLAS + ".dequeueAndFireEvents()",
				e);
			throw e;
		}

		return bReturn;
	}

	/**
	 * Stores the exception as error page and displays it
	 * 
	 * @param e
	 */
	protected void processSingleException(Throwable e) {
	
		try {

			StringWriter sw = new StringWriter();
			PrintWriter pr = new PrintWriter(sw);
			pr.println("DrStateMgr.processSingleException() Exception detected...<br>");						
			pr.println("<br><br>Exception #" + 1 + "<br>");
			e.printStackTrace(pr);

			sbSevereError = sw.getBuffer();
			DrLog.log(8, null, "DrStateMgr: " + sbSevereError.toString());

			// The lock and the processing flag are cleared so that displayStateTree() does not
			// refuse. From then on, getWebPage() returns the error text instead of the page.
			iLock = NO_LOCK;
			bIsProcessingEvent = false;
			displayStateTree();			
		} catch (Throwable t){
			DrLog.log(8, getUser(), "DrStateMgr.processSingleException failed,", t);
		}
	}

	/**
	 * Stores all queued listener exceptions as error page and displays it
	 */
	protected void dequeueAndProcessExceptions() {

		try {
			StringWriter sw = new StringWriter();
			PrintWriter pr = new PrintWriter(sw);

			// Exceptions are numbered from 0, and the queue is emptied so they are reported only
			// once.
			for (int index = 0; index < alListenerExceptions.size(); index++) {
				pr.println(
					"<br><br>Exception #" + index + "<br>");
								((Throwable) alListenerExceptions.get(index))
					.printStackTrace(
					pr);
			}
			// delete all the stored exceptions.
			alListenerExceptions.clear();

			sbSevereError = sw.getBuffer();
			DrLog.log(8, null, "DrStateMgr: " + sbSevereError.toString());

			iLock = NO_LOCK;
			bIsProcessingEvent = false;
			displayStateTree();			
		} catch (Throwable t){
			DrLog.log(8, null, "DrStateMgr.dequeueAndProcessException failed,", t);
		}
	}
	
	/**
	 * Wakes up the next waiting thread and waits until it is woken up in turn.
	 */
	 protected void dequeueAndProcessWaitingThreads() 
		throws Exception {
		
		if (queueSyncPoints.isEmpty())
			return;

		// we have to make a new one each time
		StringBuffer status = new StringBuffer(1);
		status.append(SYNC_OK);
		
		synchronized (status) {
		// This thread queues its own status at the tail and then wakes the thread at the head.
		// Because the queue was not empty on entry, the head is another waiter. This thread then
		// blocks until something dequeues its status and notifies it, either a later
		// releaseDataDefinitionUpdate(), another hand-off or interruptSyncPoints().
		queueSyncPoints.enQueue(status);

		// grab the next one and wake it up
		StringBuffer waiting = (StringBuffer) queueSyncPoints.deQueue();
		
		try {
			synchronized (waiting) {
			
					waiting.notifyAll();			
			}
		} catch (Exception e) {
			throw e;
		}

		try {
				status.wait();
		} catch (Exception e) {
			throw e;
		}
		}
	}

	/**
	 * Adds an element to the rebuild list so that it gets rebuilt the next time
	 * there is an Invoke
	 * 
	 * @param element
	 */
	public void addElementToRebuildList(CmDataElement element) {

		// The rebuild list never holds an element together with one of its ancestors. For example,
		// with [A/B, A/C] in the list, adding A leaves [A], and adding A/B/D afterwards changes
		// nothing.
		if (element == getRootElement()) {

			// the root replaces everything else
			alRebuildList.clear();
			alRebuildList.add(element);
			return;
		}

		else if (alRebuildList.size() == 1
			&& alRebuildList.get(0) == element) {
			return;
		}
		// nothing to do if an ancestor is already in the list
		int size = alRebuildList.size();
		for (int index = 0; index < size; index++) {

			CmDataElement listElement =
				(CmDataElement) alRebuildList.get(index);							
			if (DrUtilities.isChildOfParent(element, listElement)) {
				return;				
			}
		}
				
		// The loop runs backwards so that removing an entry does not skip the one after it.
		for (int index = alRebuildList.size() - 1; index >= 0; index--) {

			CmDataElement listElement =
				(CmDataElement) alRebuildList.get(index);							
			if (DrUtilities.isChildOfParent(listElement, element)) {
				
				// descendants of the element are covered by it
				alRebuildList.remove(index);
			}
		}
				
		alRebuildList.add(element);
	}

	/**
	 * Set the submit type, which determines how the queued events are fired
	 * on the next submit.
	 * 
	 * @param iSubmitType
	 */
	public void setSubmitType(int iSubmitType) {

		this.iSubmitType = iSubmitType;
	}

	/**
	 * Adds this element to the list of notebooks to be refreshed
	 * 
	 * @param element
	 */
	public void addElementToNotebookList(CmDataElement element) {

		// Notebooks are compared by identity, so each element is listed at most once.
		boolean bAdd = true;

		if (alNotebookList != null) {

			int size = alNotebookList.size();
			for (int index = 0; index < size; index++) {

				CmDataElement existingElement =
					(CmDataElement) alNotebookList.get(index);
				if (existingElement == element) {
					bAdd = false;
					break;
				}
			}
			if (bAdd)
				alNotebookList.add(element);
		} else {

			alNotebookList = new ArrayList(3);
			alNotebookList.add(element);
		}
	}
}
