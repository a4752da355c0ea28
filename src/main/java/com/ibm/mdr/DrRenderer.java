package com.ibm.mdr;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererDataListener;
import com.ibm.aui.RendererEvent;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererHelpListener;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmValidatable;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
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

public class DrRenderer implements IDrWebRenderer, IDrDefines
{
    private static final String CLAS = "DrRenderer";
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

    private Hashtable persistentMap;

    //the renderer id
    protected int iID = 0;
    //the next renderer id to be used
    protected static int iRendererCount = 0;
    //the uri pointing to the meta data device file
    protected String uri = null;
    //the data group to be rendered
    protected String dataGroupName = null;
    //the root data group element - when renderer is initialized, we
    //know it is root data element
    protected CmDataGroupElement dataGroupElement = null;
    //the client locale
    protected Locale locale = null;
    //the data listener
    protected RendererDataListener dataListener = null;
    //the change listener
    protected Vector changeListeners = null;
    //the action listener
    protected Vector actionListeners = null;
    //the help listener
    protected Vector helpListeners = null;
    //the modified elements
    protected Vector changedList = null;
    //the factory which creates this renderer
    protected DrRendererFactory factory = null;
    //the HTTP session object - used for keeping state with the client
    protected DrRendererContainer rendererContainer = null;
    //flag for knowing if the renderer has been disposed
    protected boolean disposed = false;
    // initial screen displayed yet?
    protected boolean invoked = false;
    //the initial action begin displayed for this renderer
    protected static final String INITIAL_ACTION = "ACTIVATED";
    //hash table of all the group element titles and active state
    Hashtable groupStates = new Hashtable();
    //the list of groups with changed visual state
    ArrayList fireGroups = new ArrayList();
    //whether the renderer has been launched/invoked and still active
    protected boolean bActive = false;
    //the renderer manager
    protected DrRendererManager rendererManager = null;
    //the currently loaded Properties file (may be null)
    protected Properties hashProperties = null;
    //whether the browser should be refreshed
    protected boolean refreshBrowser = false;

    private static Hashtable rendererMap = new Hashtable();
    //the cached panel
    protected StringBuffer sbCachedPage = null;
    //the state management object
    protected DrStateMgr stateMgr = null;

    protected String previewFactoryCreator = null;

    protected static final String DEFAULT_PREVIEW_FACTORY_CREATOR =
        "com.ibm.mdr.DrHtml40DskFactoryCreator";

    //constants for events
    public static final int FIRE_ACTIONPERFORMED = 0;
    public static final int FIRE_DATACOMPLETED = 1;
    public static final int FIRE_HELPREQUESTED = 2;
    public static final int FIRE_SELECTIONCHANGED = 3;
    public static final int FIRE_VALUENEEDED = 4;
    public static final int FIRE_VALUECHANGED = 5;

    // DrRenderer has an internal flag for keeping track of whether or not the next page to render is ready(new).
    protected boolean newPanelReady = false;

    private static final String DELIM = "&";

    /** Debug output switch. */
    private static final boolean DEBUG = false;

    private boolean isPreview = false;

    private HttpServletResponse response = null;

    /**
     * Read the device file from a URI
     * @param uri URI pointing to the device file
     * @param dataGroupName the display root
     * @param locale the locale
     * @param factory the renderer factory object which creates this render object
     * @param rendererContainer the HTTP session object
     * @param props Properties file used to supply extra data
     *             to the underlying data layer.  May be null.  If
     *             not null, this object will be used on all calls to
     *             user exit code.
     * @exception RendererException in case error occurred while creating the renderer
     */
    public DrRenderer(String uri, String dataGroupName, Locale locale,
        DrRendererFactory factory, DrRendererContainer rendererContainer, Properties props)
        throws RendererException
    {
        try
        {

            iID = iRendererCount++;
            if (iRendererCount > 9999) iRendererCount = 0;
    
            this.factory = factory;
            this.rendererContainer = rendererContainer;
            CmDataDefinition definition = null;
            
            // Get the user
            rendererManager = factory.getRendererManager();
            WnUser user = getUser();
    
            //Get the definition 
            this.uri = uri;
            this.dataGroupName = dataGroupName;
            this.locale = locale;
            this.setProperties(props);

            this.rendererContainer.addRenderer(this);
            addRendererMap(this.rendererContainer.getID() + ":" + this.getID(), this);
    
            try
            {
                definition = new CmDataDefinition(uri, dataGroupName, props, user);
            }
            catch (Exception e)
            {
                if (UtTrace.isWarningTraceEnabled())
                    WnDebug.wnLog(
                        4,
                        user, 
                        "DrRenderer.init:  Error creating data definition for uri = " + uri + ", dataGroupName = " + dataGroupName,
                        e);
                throw new RendererException(e, "");
            }

			if (UtTrace.isDiagnosticTraceEnabled())
			{
				try
				{
					OutputStreamWriter f = new FileWriter("Auiml.out");
					definition.writeXML(f);
					f.close();
				}
				catch (IOException e)
				{
				    if (UtTrace.isErrorTraceEnabled())
			            WnDebug.wnLog(8, user, "", e);
				    e.printStackTrace();
				}
			}
    
            //create the internal data definition so private information can be saved
            DrDataDefinition dataDef = new DrDataDefinition(definition, this);
    
            //now replace the data definition with the created internal data definition
            definition.setRenderer(this);
    
            stateMgr = new DrStateMgr(this, dataDef);
        }
        catch (Exception ex)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ex);
            throw new RendererException(ex, "");
        }
    }

    /**
     * Gets a user defined persistent object associated with an element of this definition.
     * This api is to help utilities such as Dynamic Rules Editor to associate their
     * private inform with an element in this definition.  This is not used by either the
     * processor or the developer.  This api is only used in conjunction with putPersistentObject().
     * There is no way to obtain an enumeration of defined objects
     * @param the CmElement for which the user wishes to fetch an object
     */
    public Object getPersistentObject(CmElement elem)
    {
        if (null != persistentMap) return persistentMap.get(elem);
        else return null;
    }

    /**
     * Puts a user defined persistent object in this element.
     * This api is to help utilities such as Dynamic Rules Editor to associate their
     * private data with an element in this definition.  This is not used by either the
     * processor or the developer.
     * @param the CmElement for which the user wishes to store an object
     */
    public void putPersistentObject(CmElement key, Object value)
    {
        if (null == persistentMap) persistentMap = new Hashtable();
        persistentMap.put(key, value);
    }

    /**
     * Creates a renderer for preview mode; the readers are not used
     * @param previewFactoryCreator the factory creator passed to the preview servlet; may be null
     * @param reader not used
     * @param displayReader not used
     * @param dataGroupName the display root
     * @param locale the client locale
     * @param factory the render factory object which creates this render
     * @param rendererContainer the HTTP session object
     * @param props Properties file used to supply extra data
     *             to the underlying data layer.  May be null.  If
     *             not null, this object will be used on all calls to
     *             user exit code.
     * @exception RendererException in case error occurred while creating the renderer
     */
    protected DrRenderer(
                         String previewFactoryCreator,
                         Reader reader,
                         Reader displayReader,
                         String dataGroupName,
                         Locale locale, 
                         DrRendererFactory factory,
                         DrRendererContainer rendererContainer,
                         Properties  props)
    throws RendererException { 

                isPreview = true;
                iID = iRendererCount++;
                if (iRendererCount > 9999) iRendererCount = 0;
                this.factory = factory;
                this.rendererContainer = rendererContainer;
                
                // Get the user
                rendererManager = factory.getRendererManager();
                getUser();
    
                this.locale = locale;
                this.dataGroupName = dataGroupName;
                this.setProperties(props);
                this.previewFactoryCreator = previewFactoryCreator;
    
                this.rendererContainer.addRenderer(this);
                addRendererMap(this.rendererContainer.getID() + ":" + this.getID(), this);
    }

    /**
     * Initiate a Dynamic Rules renderer with an already created Common Model definition
     * @param definition the Common Model definition
     * @param locale the client locale
     * @param factory the render factory object which creates this render
     * @param rendererContainer the HTTP session object
     * @param props Properties file used to supply extra data
     *             to the underlying data layer.  May be null.  If
     *             not null, this object will be used on all calls to
     *             user exit code.
     * @exception RendererException in case error occurred while creating the renderer
     */
    public DrRenderer(CmDataDefinition definition, Locale locale, DrRendererFactory factory, DrRendererContainer rendererContainer, Properties props) throws RendererException 
    {
        try
        {
            iID = iRendererCount++;
            if (iRendererCount > 9999) iRendererCount = 0;
    
            this.factory = factory;
            this.rendererContainer = rendererContainer;
            // Get the user
            rendererManager = factory.getRendererManager();
            WnUser user = getUser();
    
            this.uri = uri;
            this.dataGroupName = definition.getRootElement().getName();
            this.locale = locale;
            this.setProperties(props);
    
            this.rendererContainer.addRenderer(this);
            addRendererMap(this.rendererContainer.getID() + ":" + this.getID(), this);
    
			if (UtTrace.isDiagnosticTraceEnabled())
			{
				try
				{
					OutputStreamWriter f = new FileWriter("Auiml.out");
					definition.writeXML(f);
					f.close();
				}
				catch (IOException e)
				{
			        if (UtTrace.isErrorTraceEnabled())
			            WnDebug.wnLog(8, user, "", e);
				    e.printStackTrace();
				}
			}
    
            //create the internal data definition so private information can be saved
            DrDataDefinition dataDef = new DrDataDefinition(definition, this);
    
            //now replace the data definition with the created internal data definition
            definition.setRenderer(this);
    
            stateMgr = new DrStateMgr(this, dataDef);
        }
        catch (Exception ex)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ex);
            throw new RendererException(ex, "");
        }
    }

    /**
     * Read the device from a Reader
     * @param definitionReader Reader pointing to the device
     * @param displayReader not used
     * @param dataGroupName the display root
     * @param locale the client locale
     * @param factory the render factory object which creates this render
     * @param rendererContainer the HTTP session object
     * @param props Properties file used to supply extra data
     *             to the underlying data layer.  May be null.  If
     *             not null, this object will be used on all calls to
     *             user exit code.
     * @exception RendererException in case error occurred while creating the renderer
     */
    public DrRenderer(Reader definitionReader, 
             //Reader not used
             Reader displayReader, 
             String dataGroupName,
             Locale locale, 
             DrRendererFactory factory, 
             DrRendererContainer rendererContainer,
             Properties  props)
                 throws RendererException { 

        try
        {
            iID = iRendererCount++;
            if (iRendererCount > 9999) iRendererCount = 0;

            this.factory = factory;
            this.rendererContainer = rendererContainer;
            CmDataDefinition definition = null;
            
            // Get the user
            rendererManager = factory.getRendererManager();
            WnUser user = getUser();

            this.locale = locale;
            this.dataGroupName = dataGroupName;
            this.setProperties(props);

            this.rendererContainer.addRenderer(this);
            addRendererMap(this.rendererContainer.getID() + ":" + this.getID(), this);

            try
            {
                definition = new CmDataDefinition(definitionReader, dataGroupName, props, user);
            }
            catch (Exception e)
            {
                if (UtTrace.isWarningTraceEnabled())
                    WnDebug.wnLog(
                        4,
                        user,
                            "DrRenderer.init:  Error creating data definition for reader = " 
                            + definitionReader + ", dataGroupName = " + dataGroupName,
                        e);
                throw new RendererException(e, "");
            }
        	 
			if (UtTrace.isDiagnosticTraceEnabled())
			{
				try
				{
					OutputStreamWriter f = new FileWriter("Auiml.out");
					definition.writeXML(f);
					f.close();
				}
				catch (IOException e)
				{
			        if (UtTrace.isErrorTraceEnabled())
			            WnDebug.wnLog(8, user, "", e);
				    e.printStackTrace();
				}
			}
            //create the internal data definition so private information can be saved
            DrDataDefinition dataDef = new DrDataDefinition(definition, this);

            //now replace the data definition with the created internal data definition
            definition.setRenderer(this);

            stateMgr = new DrStateMgr(this, dataDef);
        }
        catch (Exception ex)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ex);
            throw new RendererException(ex, "");
        }
    }

    /**
     * Read the device from a Reader
     * @param device Reader to read the device from
     * @param reader not used
     * @param dataGroupName the display root
     * @param factory the render factory object which creates this render
     * @param rendererContainer the HTTP session object
     * @param props Properties file used to supply extra data
     *             to the underlying data layer.  May be null.  If
     *             not null, this object will be used on all calls to
     *             user exit code.
     * @exception RendererException in case error occurred while creating the renderer
     */
    public DrRenderer(Reader device,
             //Reader not used
             Reader reader,
             String dataGroupName,
             DrRendererFactory factory, 
             DrRendererContainer rendererContainer,
             Properties props)
                 throws RendererException {
        this(device, reader, dataGroupName, Locale.getDefault(), factory, rendererContainer, props);
    }

    public WnUser getUser()
    {

        WnUser rv = null;
        if(factory != null){
            rv =  (WnUser)factory.getUser();
        }
        return rv;
    }

    /**
     * Get the initial consumer which will asynchronously be
     * sent events by this renderer until dispose is called.
     *
     * @return iDrWebConsumer that will be working with this renderer
     */
    public IDrWebConsumer getConsumer()
    {
        if(factory == null)
          return null;
        else
          return factory.getConsumer();
    }

    //
    // Renderer interface implementation
    //

    /**
     * The valueNeeded method is called when an element's value is needed to display
     * the panel.
     * @param event thie renderer data event
     * @exception DataException thrown in case an error occurred when getting the value
     */
    public void fireValueNeededEvent(RendererDataEvent event) throws DataException {
        try
        {
            if (dataListener != null)   
                dataListener.valueNeeded(event);
        }
        catch (Exception ee)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ee);
            throw new DataException(ee);
        }
    }

    /**
     * The valueChanged method is called when an element's value has changed
     * @param event thie renderer data event
     * @exception DataException thrown in case an error occurred when changing the value
     */
    public void fireValueChangedEvent(RendererDataEvent event) throws DataException {
        // the element whose value changed
        CmDataElement ele = (CmDataElement) event.getDataElement();

        try
        {
            // must do this in case exception is thrown
            removeElementFromChangedList(ele);

            if (dataListener != null)   
            {

                dataListener.valueChanged(event);
            }
        }

        // Handle validation errors on the data
        catch (DataException datex)
        {
            // remember that validation failed
            if( ele != null ){
                ele.setErrorMessage(datex.getMessage());
                if( ele instanceof CmValidatable ){
                  ((CmValidatable)ele).setValid(false);
                }
            }
            throw datex;
        }
        catch (Exception ee)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ee);
            throw new DataException(ee);
        }

    }

    /**
     * The actionPerformed method is called when an action has occurred.
     * @param event the renderer action event
     */
    public void fireActionPerformedEvent(RendererActionEvent event) 
    {
        try
        {
            if (actionListeners == null)
            {
                // if cancel, dispose the device
                if ("CANCEL".equals(event.getActionType()))
                    dispose();
                else
                {
                    //if no listener, then process our own invoke
                    try
                    {
                        if (UtTrace.isDiagnosticTraceEnabled())
                            WnDebug.wnLog(2, getUser(), "DrRenderer.fireActionPerformedEvent(): Calling invoke...");
                        invoke();
                    }
                    catch (RendererException re)
                    {
                        if (UtTrace.isErrorTraceEnabled())
                            WnDebug.wnLog(8, getUser(), "", re);
                        re.printStackTrace();
                    }
                }
            }
            else
            {
                //call listeners
                Enumeration en = actionListeners.elements();
                while (en.hasMoreElements())
                {
                    ((RendererActionListener) en.nextElement()).actionPerformed(event);
                }
            }
        }
        catch (Exception ee)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ee);
        }
    }

    /**
     * The helpRequested method is called when help requested
     * @param event the renderer help event
     */
    public boolean fireHelpRequested(RendererHelpEvent event) 
    {
        try
        {
            if (helpListeners != null)
            {
                for (int i = 0; i < helpListeners.size(); i++)
                {
                    RendererHelpListener hl = (RendererHelpListener) helpListeners.elementAt(i);
                    hl.helpRequested(event);
                    if (event.isConsumed())
                        break;
                }
            }
        }
        catch (Exception ee)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ee);
        }
        return event.isConsumed();
    }

    /**
     * The dataCompleted method is called when the data tree has just finished rendering
     * on the display device.
     * @param event the renderer data event
     */
    public void fireDataCompletedEvent(RendererDataEvent event){
        try
        {
            if (changeListeners != null)
            {
                Enumeration en = changeListeners.elements();
                while (en.hasMoreElements())
                {
                    ((RendererChangeListener) en.nextElement()).dataCompleted(event);
                }
            }
        }
        catch (Exception ee)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ee);
            ee.printStackTrace();
        }
    }

    /**
     * The selectionChanged method is called when the selection changes.
     * @param event the renderer selection event
     */
    public void fireSelectionChangedEvent(RendererSelectionEvent event)
    {
        try
        {
            if (changeListeners == null)
            {
                //if no listener, then process our own invoke
                try
                {
                    invoke();
                }
                catch (RendererException re)
                {
                    if (UtTrace.isErrorTraceEnabled())
                        WnDebug.wnLog(8, getUser(), "", re);
                    re.printStackTrace();
                }
            }
            else
            {
                Enumeration en = changeListeners.elements();
                while (en.hasMoreElements())
                {
                    ((RendererChangeListener) en.nextElement()).selectionChanged(event);
                }
            }
        }

        catch (Exception ee)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ee);
            ee.printStackTrace();
        }

    }

    /**
     * The addRendererDataListener method is called by a client to add the data listener
     * @param listener the action listener to add
     */
    public void addRendererDataListener(RendererDataListener listener) 
    {
        dataListener = listener;
    }

    /**
     * The removeRendererDataListener method is called by a client to remove the data listener
     * @param listener the action listener to remove
     */
    public void removeRendererDataListener(RendererDataListener listener) 
    {
        if (dataListener != null && dataListener.equals(listener))
            dataListener = null;
    }

    /**
     * The addRendererActionListener method is called by a client to add the action listener
     * @param listener the action listener to add
     */
    public void addRendererActionListener(RendererActionListener listener) 
    {
        if (actionListeners == null)
            actionListeners = new Vector();
        if (!actionListeners.contains(listener))
            actionListeners.addElement(listener);
    }

    /**
     * The removeRendererActionListener method is called by a client to remove the action listener
     * @param listener the action listener to remove
     */
    public void removeRendererActionListener(RendererActionListener listener) 
    {
        if (actionListeners != null)
            actionListeners.remove(listener);
    }

    /**
     * The addRendererChangeListener method is called by a client to add the change listener
     * @param listener the change listener to add
     */
    public void addRendererChangeListener(RendererChangeListener listener) 
    {
        if (changeListeners == null)
            changeListeners = new Vector();
        if (!changeListeners.contains(listener))
            changeListeners.addElement(listener);
    }

    /**
     * The removeRendererChangeListener method is called by a client to remove the change listener
     * @param listener the change listener to remove
     */
    public void removeRendererChangeListener(RendererChangeListener listener) 
    {
        if (changeListeners != null)
            changeListeners.remove(listener);
    }

    /**
     * The addRendererHelpListener method is called by a client to add the help listener
     * @param listener the change listener to add
     */
    public void addRendererHelpListener(RendererHelpListener listener) 
    {
        if (helpListeners == null)
            helpListeners = new Vector();
        if (!helpListeners.contains(listener))
            helpListeners.addElement(listener);
    }

    /**
     * The removeRendererHelpListener method is called by a client to remove the help listener
     * @param listener the help listener to remove
     */
    public void removeRendererHelpListener(RendererHelpListener listener) 
    {
        if (helpListeners != null)
            helpListeners.remove(listener);
    }

    /**
     * The getDataDefinition method is called to get the data definition for this device.
     * @return DataDefinition - the data definition
     */
    public DataDefinition getDataDefinition() 
    {
        try
        {
            return stateMgr.getDataDef();
        }
        catch (Exception ex)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ex);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The getDataGroupName method is called to get the root data group element name for this device.
     * @return String - the root data group element name
     */
    public String getDataGroupName() 
    {
        return dataGroupName;
    }

    /**
     * The getDataGroupElement method is called to get the root data group element for this device.
     * @return CmDataGroupElement - the root data group element
     */
    public CmDataGroupElement getDataGroupElement()
    {
        if (dataGroupElement == null)
        {
            DataDefinition dataDef = getDataDefinition();
            if (dataDef == null)
                return null;
            DataElement de = dataDef.getRootElement();
            if (de instanceof CmDataGroupElement)
                dataGroupElement = (CmDataGroupElement) de;
        }
        return dataGroupElement;
    }

    /**
     * The getLocale method is called to get the default locale for this device.
     * @return Locale - the locale
     */
    public Locale getLocale() 
    {
        if (locale == null && getUser() != null)
            locale = ((UserContext) getUser()).getLocale();
        if (locale == null)
            locale = Locale.getDefault();
        return locale;
    }

    /**
     * The getURI method is called to get the URI for this device.
     * @return String - the URI
     */
    public String getURI() 
    {
        return uri;
    }

    /**
     * The invoke method is called to invoke this design in the default browser
     */
    public void invoke() throws RendererException
    {
        if(isPreview){
            previewModeInvoke();
            return;
        }

        try
        {
            if (disposed)
                throw new RendererException("Error: tried to call invoke() on disposed renderer " + this);

            // initial screen displayed yet?
            if (!invoked)
            {
                // no - then see if we need to fire the initial action
                CmDataElement root=(CmDataElement)stateMgr.getDataDef().getRootElement();
                // 14 is the group element type
                if( root.isOfType(14) )
                {
                    String bindText = ((CmDataGroupElement)root).getInitialBinding();
                    if( bindText != null )
                    {
                        // we have some initial binding - see if we have some listeners
                        if( actionListeners != null && !actionListeners.isEmpty() )
                        {
                            // we have listeners and some binding - so fire the initial action
                            fireActionPerformedEvent(new RendererActionEvent(this, root, bindText, INITIAL_ACTION, null));
                        }
                    }
                }
            }

            // make sure the thread knows what locale is being used
            getUser().setLocale(getLocale());

            // tell the manager to invoke this object
            rendererManager.invoke(this);

            // now initial screen has been launched
            invoked = true;
        }
        catch (Exception ex)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ex);
            ex.printStackTrace();
            throw new RendererException(ex, "");
        }
    }

    /**
     * The deactivate method is called to deactivate this design
     */
    public void deactivate()
    {
        try
        {
            rendererManager.deactivate(this);
        }
        catch (Exception ex)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Sets whether this renderer is launched and still active
     */
    public void setActive(boolean active)
    {
        bActive = active;
        if (stateMgr != null)
            stateMgr.setActive(active);
    }

    /**
     * Get whether launched is based on whether this renderer is launched or not
     */
    public boolean isActive()
    {
        return bActive;
    }

    /**
     * The display method is called to display a panel.
     * @param panelPath the path to the panel
     * @exception RendererException thrown in case display error occurs
     */
    public void display(String panelPath) throws RendererException {
        try
        {
            stateMgr.display(panelPath);
        }
        catch (Exception ex)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ex);
            ex.printStackTrace();
            throw new RendererException(ex, "");
        }
    }

    /**
     * The dispose method is called to remove the device.
     */
    public void dispose() 
    {
        dispose(true);
    }

    /**
     * The dispose method is called to remove the device.
     */
    protected void dispose(boolean informRendererManager) 
    {
        try
        {
            if (disposed)
            {
                if (UtTrace.isErrorTraceEnabled())
                    WnDebug.wnLog(8, getUser(), "DrRenderer.dispose() Error- tried to call dispose() a second time for " + this);

                return;
            }

            disposed = true;
            bActive = false;

            deactivate();

            //inform the consumer
            IDrWebConsumer consumer = getConsumer();
            if( consumer != null ){
                consumer.disposeCalled(this);
            }

            if (informRendererManager && factory != null && rendererManager != null)
            {
                rendererManager.removeRenderer(this);
            }

            removeRendererMap(rendererContainer.getID() + ":" + this.getID());

            if (rendererContainer != null)
            {
                rendererContainer.removeRenderer(this);
                rendererContainer = null;
            }

            // Remove all references.
            dataListener = null;

            // Clear out the changeListeners
            if( changeListeners != null ){
                changeListeners.removeAllElements();
                changeListeners = null;
            }

            // Clear out the actionListeners
            if( actionListeners != null ){
                actionListeners.removeAllElements();
                actionListeners = null;
            }

            // Clear out the helpListeners
            if( helpListeners != null ){
                helpListeners.removeAllElements();
                helpListeners = null;
            }

            // Let the state mgr clean up.
            if (stateMgr != null)
            {
                stateMgr.destroy();
                stateMgr = null;
            }

            if( changedList != null ){
                changedList.clear();
                changedList = null;
            }

            sbCachedPage = null;

            //null out any external objects refs
            factory = null;
            rendererContainer = null;
            rendererManager = null;
            uri=null;
            dataGroupName=null;
            dataGroupElement=null;
            locale=null;
            
            //clear out this persistant hashtable
            if (null != persistentMap) {
                persistentMap.clear();
                persistentMap = null;
            }

        }
        catch (Exception ex)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(8, getUser(), "", ex);
            ex.printStackTrace();
        }
    }

    /**
     * The requestDataDefinitionUpdate method is called to tell the display device to request
     * @return boolean true if update has been acquired
     */
    public boolean requestDataDefinitionUpdate()
    {
        return stateMgr.requestDataDefinitionUpdate();
    }

    /**
     * The requestDataDefinitionUpdateAndWait method is called to tell the display device to request
     * the update lock and wait for it
     */
    public void requestDataDefinitionUpdateAndWait() throws InterruptedException 
    {
        stateMgr.requestDataDefinitionUpdateAndWait();
    }

    /**
     * The releaseDataDefinitionUpdate method is called releases the update lock
     */
    public void releaseDataDefinitionUpdate()
    {
        stateMgr.releaseDataDefinitionUpdate();
    }

    /**
     * The isDataDefinitionUpdatable method is called to check of any renderer thread can update this dd
     * @return boolean  true if updates are allowed
     */
    public boolean isDataDefinitionUpdatable()
    {
        return stateMgr.isDataDefinitionUpdatable();
    }

    /**
     * The storeValue method is called to store the value referred to by de.
     * In the event of a validation failure, an exception will be thrown and the
     * value of the element will not be changed
     * @param de the data element
     */
    public void storeValue(DataElement de) throws DataException {
        if (!(de instanceof CmDataElement))
            return;

        CmDataElement ele = (CmDataElement) de;
        // is it a item element? (200 is the data item type)
        if (ele.isOfType(200))
        {
            try
            {
                // yes call changed with the current value
                fireValueChangedEvent(new RendererDataEvent(this,ele,((CmDataItemElement) ele).getBinding(), ((CmDataItemElement) ele).getValue()));
            }
            // handle validation errors on the data
            catch (DataException datex)
            {
                // remember that validation failed and mark the element for rebuild
                ((CmDataItemElement) ele).setValid(false);
                ele.setErrorMessage(datex.getMessage());
                addElementToRebuildList(ele);
                //pass exception up to caller
                throw datex;
            }
            return;
        }
        // 201 is the list type
        else if(ele.isOfType(201)) {
			try
			{
				// yes call changed with null value - let the renderer builder handle value
				fireValueChangedEvent(new RendererDataEvent(this,ele,((CmListElement) ele).getBinding(), null));
			}
			// handle validation errors on the data
			catch (DataException datex)
			{
				// remember that validation failed and keep the error
				((CmDataItemElement) ele).setValid(false);
				ele.setErrorMessage(datex.getMessage());
				//pass exception up to caller
				throw datex;
			}		  		  
		}

        // store the values of all children
         Vector v = ele.getLogicalChildren();

        // if no children - then leave
        if (v == null)
            return;

        int iSize = v.size();
        for (int i = 0; i < iSize; i++)
        {
            storeValue((DataElement) v.elementAt(i));
        }
    }

    /**
     * The storeAllValues method is called to store all of the dirty values of the elements in the data tree.
     * The first failure is thrown.
     */
    public void storeAllValues() throws DataException {
        storeAllValues(false);
    }

    /**
     * The storeAllValues method is called to store all of the dirty values of the elements in the data tree.
     * @param boolean get failure informations from DataException or not
     * @return the first validation failure; null means no failure
     */
    public CmDataElement storeAllValues(boolean getFailure) throws DataException {
        CmDataElement de, deWaitingException = null;
        if (changedList == null)
            return null;
        // walk thru list backwards since items are automatically removed as they are shared
        for (int i= changedList.size()-1; i>=0; i--) {
            //store each value
            de = (CmDataElement) changedList.elementAt(i);
            try {
                storeValue(de);
            } 
            catch (DataException dx) 
            {
                if (getFailure && deWaitingException==null)
                {
                    // first failure one and wait for updating its value to element
                    deWaitingException = de;
                }
                else
                throw dx;
            }
        }
        return deWaitingException;
    }

    public void panelComplete() {
        CmDataGroupElement e = getDataGroupElement();

        // see if we should send event when data is complete
        if (e != null && e.isNotifyComplete())
            fireDataCompletedEvent(new RendererDataEvent(this, e, e.getInitialBinding(), null));
    }

    public CmDataElement storeContainerValues(CmDataElement ele) throws DataException{
      CmDataElement waitingFailure = null;
      if( changedList == null || changedList.isEmpty() )
        return null;

      // tell all to get/share their values and remove from changed list
      // (14 is the group element type)
      if (ele.isOfType(14))
      {
        // If user wants the root container, get all values
        waitingFailure = storeAllValues(true);
      }
      else
      {
        // not the root, store all the items in the changed list that are children of this container
        Vector children = ele.getLogicalChildren();
        int iCount = children.size();
        for (int i = 0; i < iCount && !changedList.isEmpty(); i++)
        {
          CmDataElement eleChild = (CmDataElement) children.elementAt(i);
          // if we have any children of the data element, share their values
          // that were changed (200 is the data item type)
          if (eleChild.isOfType(200)
              && (changedList.contains(eleChild)))
          {
             try
             {
	             storeValue(eleChild);
             }
             catch (DataException dx)
             {
                if (waitingFailure==null)
                    waitingFailure = eleChild;
             }
          }
        }
      }
      return waitingFailure;
    }

    /**
     * The refreshValue method is called to get a new value for the element.
     * @param de the data element to refresh
     */
    public void refreshValue(DataElement de)  throws DataException
    {
        stateMgr.refreshValue(de);
    }

    /**
     * The refreshAllValues method is called to get a new value for all data elements.
     */
    public void refreshAllValues()  throws DataException
    {
        stateMgr.refreshAllValues();
    }

    /**
     * The getID method is called to get this renderer's id
     * @return the renderer's id
     */
    public String getID()
    {
        return iID + "";
    }

    public String toString()
    {
        return "DrRenderer_" + getID();
    }

    /**
     * The getRendererContainer method is used to return the HTTP session object.
     * @return the HTTP session object
     */
    public RendererContainer getRendererContainer()
    {
        return rendererContainer;
    }

    /**
     * The addElementToRebuildList method is called by a data element to flag that
     * it needs to rebuild. Elements which are on the list will rebuild.
     * @param ele the element to add
     */
    public void addElementToRebuildList(CmDataElement ele)
    {
    	stateMgr.addElementToRebuildList(ele);
    }

    /**
     * The addElementToNotebookList method is called by a data element to flag that
     * it is a notebook and needs to find out which page is selected. Elements which
     * are on the list will have getValue called before a rebuild event occurs on them
     * and on all their children.
     * @param ele the element to add
     */
    public void addElementToNotebookList(CmDataElement ele)
    {
    	stateMgr.addElementToNotebookList(ele);
    }

    /**
     * The addElementToChangedList method is called by a data element to flag that
     * its value changed.
     * @param ele the element to add
     */
    public void addElementToChangedList(DataElement ele)
    {

        if (changedList == null)
            changedList = new Vector(10);
        if (!changedList.contains(ele))
        {
            changedList.add(ele);

        }

    }

    /**
     * The removeElementFromChangedList method is called when a data element
     * changes its value.
     * @param ele the element to remove
     */
    public void removeElementFromChangedList(DataElement ele)
    {
        if (changedList == null)
            return;
        if (ele != null)
        {
            changedList.remove(ele);
        }

    }

    /**
     * Sets the Properties information to use.
     * This API may be called multiple times during the lifetime of the object.
     * Subsequent calls will replace existing Properties with those currently provided.
     * @param props the Properties object to use for this object; may be null.  If null,
     *              the current Properties are kept.
     */
    public void setProperties(Properties props)
    {
        if (null != props)
        {
            this.hashProperties = props;
            this.setDefaultProperties(props);
        }
    }
    /**
     * Returns the set of Properties currently in effect for this object.
     * @return the set of Properties currently used by this object.
     * Does NOT include properties set in System properties.
     * May be null if no properties are in use.
     */
    public Properties getProperties()
    {
        return this.hashProperties;
    }
    /**
     * Sets default property values for this object.  Override this method in subclasses to
     * set default property values.
     */
    protected void setDefaultProperties(Properties props)
    {
        // no default properties are set here
    }

    /**
     * Gets the designated property's value from the loaded Properties.
     * @param name the property name (key)
     * @return the property value, or null if not found
     */
    public String getProperty( String name )
    {
        if (hashProperties == null)
            return null;
        return hashProperties.getProperty(name);
    }

    public void setRootElement(CmDataElement root){
        // Call the state manager with the root
        stateMgr.setRootElement(root);
    }
    
    public CmDataElement getRootElement(){
        // Call the state manager to get the root
        return stateMgr.getRootElement();
    }

    private URL makePreviewUrl(
            String host, 
            String port,
            String definitionFilename,
            String dataGroupName,
            String factoryCreator) {
            
        StringBuffer url = new StringBuffer(250);
        
        //context root and servlet name
        String contextRoot = "csa";
        String servletName = "WnServlet";
        
        url.append("http://" + host + ":" + port );
        url.append( "/"       + contextRoot + "/" + servletName + "?");
        
        url.append("WnSupportsJavascript=true" + DELIM);
        url.append("WnLocale=" + this.getLocale() + DELIM);
        url.append("WnUserID=anyuser" + DELIM);
        url.append("WnPassword=anypassword" + DELIM);
        url.append("WnNewLogin=true" + DELIM);
        url.append("WnPreviewFile=" + definitionFilename + DELIM);
        url.append("WnPreviewDGName=" + dataGroupName + DELIM);
        url.append("WnInteractiveMode=true" + DELIM);
        url.append("WnPreview=true" + DELIM);
        
        if( factoryCreator != null ){
            url.append("WnFactoryCreator=" + factoryCreator + DELIM);
        }
        else{
            url.append("WnFactoryCreator=" + DEFAULT_PREVIEW_FACTORY_CREATOR + DELIM);
        }
        
        switch( this.getOSType() ){
            case 6:     // OS/2
            case 7:     // AIX
            case 8:     // Solaris
            case 9: {   // Linux
                url.append("WnBrowserInfo=Netscape:4.76:LinuxELF2.2" + DELIM);
                break; }
            default: {
                url.append("WnBrowserInfo=Microsoft+Internet+Explorer:5.0:Win32" + DELIM);
                break;}
        }

        URL urlObj = null;

        try {
            urlObj = new URL(url.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return urlObj;
    }

    /**
     * Execution of the invoke method on the preview mode is handled here.
     */
    protected void previewModeInvoke()
    throws RendererException {
    	String host = System.getProperty("PREVIEW_HOST");
    	// the preview always targets the local host
    	host = "127.0.0.1";
        String port = System.getProperty("PREVIEW_PORT");
        if( null == port ) port = getProperty("UnityToolkit.PreviewPort");
        if( null == port ) port = "8080";
        String dataGroupName = ((WnPreviewUser)getUser()).getPreviewDataGroupName();
        String definitionFilename = ((WnPreviewUser)getUser()).getPreviewFilePath();	
    	definitionFilename.replace('/','\\');
    	String basePath = definitionFilename.substring(0, definitionFilename.lastIndexOf("\\")+1);

    	((WnPreviewUser)getUser()).getPreviewInteractive();
    	URL url = null;

    	//Create a URL for the initial launch
    	url = makePreviewUrl(host,port,definitionFilename,dataGroupName,previewFactoryCreator);

    	try{
    		launchBrowser(url, basePath);
    	}
    	catch(CmException cmex){
    		throw new RendererException("\nDrRenderer.invoke: Exception caught whille invoking WnServlet. Error: "+cmex.getMessage());
    	}
    	invoked = true;
    }
    
    // runs the given command; any error output of the process is thrown as an exception
    public void execCommand(String cmd) 
    throws CmException {
    	String html = null;
    	BufferedInputStream in = null;
      System.out.println("\nDrRenderer.execCommand: launching= "+cmd );
    	try{
    		Process p = Runtime.getRuntime().exec(cmd);

    		if( null != (in = new BufferedInputStream(p.getErrorStream())) )
    		{
    			int i = in.available();
    			if( i > 0 )
    			{
    				byte[] buf = new byte[512];
    				i = in.read( buf, 0, Math.min( buf.length, i ) );
    				if( i > 0 ) html = new String(buf,0,i);
    			}
          in.close();
    		}
    	}
    	catch( Exception ex ){
        throw new CmException(ex);
    	}

    	//If we found some output from the spawned process, throw an exception.
    	if( null != html ) throw new CmException( html );
    }
    
    /**
     * Opens the given URL in a browser for the current operating system.
     */
    public void launchBrowser(URL url, String basePath)
    throws CmException {
    	String cmd = null;
      switch (getOSType())
      {
          case 1:     // Windows 95
          case 2:     // Windows 98
          case 3: {   // Windows ME
              createInvokeHtml(basePath, url); //启动HTML文件，并在HTML中启动真正的浏览器
              cmd = "start " + basePath + "invokeWnServlet.html";
              break;}
          case 4: {   // Windows NT
              createInvokeHtml(basePath, url);  //启动HTML文件，并在HTML中启动真正的浏览器
              cmd = "cmd /c start " + basePath + "invokeWnServlet.html";
              break;
          }
          case 5: {   // Windows 2000
              cmd = "cmd /c start \"\" \"" + url + "\"";
              break;}
          case 6: {   // OS/2
              cmd = "cmd /c start netscape " + url;
              break;}
          default :{
              cmd = "netscape " + url;
              break; }
      }
      execCommand(cmd);
    }
    
    public int getOSType()
    {
        int type = 0;
        String str = System.getProperty("os.name");
        
        if(str.indexOf("95") >= 0) type = 1;         //getProperty("os.name")==Windows 95
        else if(str.indexOf("98") >= 0) type = 2;    //getProperty("os.name")==Windows 98
        else if(str.indexOf("NT") >= 0) type = 4;    //getProperty("os.name")==Windows NT
        else if(str.indexOf("2000") >= 0) type = 5;  //getProperty("os.name")==Windows 2000
        else if(str.indexOf("ME") >= 0 || str.indexOf("Me") >= 0) type = 3; //getProperty("os.name")==Windows ME	
        else {
            String upStr = str.toUpperCase();
            if( upStr.indexOf("AIX") >= 0 ) type = 7;
            else if( upStr.indexOf("LINUX") >= 0 ) type = 9;
            else if( upStr.indexOf("SOLARIS") >= 0 ) type = 8;
            else if( (upStr.indexOf("OS2") >= 0) || (upStr.indexOf("OS/2") >= 0) ) type = 6;	
        }

        return type;
    }
    
    public URL createInvokeHtml(String path, URL url)
    {
        File file=null;
        URL rc=null;
        FileWriter fw=null;
        try
        {
            file = new File(path, "invokeWnServlet.html");
            fw = new FileWriter(file);
            fw.write("<!DOCTYPE  HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">");
            String sUrl = url.toString().replace('\\','/');
            fw.write("<body onload=\"location.href='" + sUrl + "'\" >");
            fw.write("</body>");
            fw.close();
            rc=file.toURL();
        }
        catch(IOException ioe)
        {
            DrLog.msg("DrRenderer.createInvokeHtml: IOException writing File " + path + "invokeWnServlet.html");
            ioe.printStackTrace();
            rc=null;
        }
        return rc;
    }

    public void setRefreshBrowser(boolean value)
    {
        refreshBrowser = value;
    }

    public boolean getRefreshBrowser()
    {
        return refreshBrowser;
    }

    protected static void addRendererMap(String id, DrRenderer rendr)
    {
        if (rendererMap == null)
            rendererMap = new Hashtable();
        if (id != null && rendr != null)
            rendererMap.put(id, rendr);
    }

    protected static void removeRendererMap(String id)
    {
        if (rendererMap != null)
            rendererMap.remove(id);
    }

    public static IDrWebRenderer getRendererFromMap(String id)
    {
        return (IDrWebRenderer)rendererMap.get(id);
    }

    public DrRendererManager getRendererManager()
    {
        return rendererManager;
    }

    
  //
  //--------------------------------BEGIN-IDrWBRenderer methods-------------------------------
  //

  /**
   * Get the generated page content based on the data definition.
   * @return StringBuffer - the generated page
   */
  public StringBuffer getWebPage(IDrWebEvent driverEvent)
  {
    // First step - get the page content
    sbCachedPage = stateMgr.getWebPage(driverEvent);

    setNewPanelReady(false);
    
    return sbCachedPage;
  }

  /**
   * Get the generated page's content from the cache - does not use the state mgr
   * @return StringBuffer - the generated page
   */
  public StringBuffer getCachedWebPage()
  {
    if(sbCachedPage == null)
    {
      Throwable e=new Exception("No page found in cache!");
      StringWriter sWriter=new StringWriter();
      PrintWriter pWriter=new PrintWriter(sWriter);
      e.printStackTrace(pWriter);

      sbCachedPage=sWriter.getBuffer();
    }
    return sbCachedPage;
  }

  public void setCachedWebPage(StringBuffer page){
    if (page != null){
      sbCachedPage = page;
    }
    else {
      DrLog.log (8, getUser(), "webpage is null.");
    }
  }


  /**
   * isProcessingEvent - whether the renderer is currently processing an event or not
   */
  public boolean isProcessingEvent(){
    return stateMgr.isProcessingEvent();
  }

  /**
   * eventFromWeb - called when the user has an interaction with
   * the generated page from getWebPage.
   *
   * @param driverEvent - the event from the web browser.
   */
  public void eventFromWeb(IDrWebEvent driverEvent)
  {
    stateMgr.eventFromUser(driverEvent);
  }
    
  /**
   * doesTreeNeedRebuilt
   * 
   * @return boolean - true if the window tree needs a rebuild
   */
  public boolean doesTreeNeedRebuilt(){
    return stateMgr.doesTreeNeedRebuilt();
  }

  public String getMarkup(){
    return factory.getMarkup();
  }

  public String getDevice(){
    return factory.getDevice();
  }

  //
  //--------------------------------END-IDrWBRenderer methods-------------------------------
  //


  //
  // --------------Begin methods for state mgr ------------
  //

  //gets renderer's state manager
  public DrStateMgr getStateManager(){
    return stateMgr;
  }

  // tell the state manager to queue up an various rendererEvent method
  public void queueRendererEvent(RendererEvent reEvent, int invokeType){
      stateMgr.queueRendererEvent(reEvent, invokeType);
  }

  // tell the statemgr to invoke the checkExceptions with the catch'd throwable
  public void queueListenerException(Throwable exep){
      stateMgr.queueListenerException(exep);
  }

  //
  // -----------------------End methods for state mgr ------------
  //

  /**
   * Called when a validation failure occurs 
   */
  public void validationFailed(CmDataElement ele, String msg){
    stateMgr.validationFailed(ele, msg);
  }

  /**
   * Called when a Full based device is submitted
   */
  public void setSubmitType(int submitType){
    stateMgr.setSubmitType(submitType);
  }

  /**
   * Return the caption text from the root of the data def
   */
  public String getCaption(){
    return stateMgr.getRootElement().getCaptionText();
  }

  public void setNewPanelReady(boolean b){
    newPanelReady = b;
  }

  public boolean isNewPanelReady(){
    return newPanelReady;
  }

    public HttpServletResponse getResponse(){
      return this.response;
    }

    public void setResponse(HttpServletResponse response){
      this.response = response;
    }

    public boolean isDisposed(){
      return disposed;
    }
}
