/*
 * An application adapter that previews a UI definition file. setUserContext reads the file path
 * and data-group name from the WnPreviewUser behind the renderer factory and creates a renderer
 * container, so it must run before init. init builds a renderer from the file and its sibling
 * .properties file, listens to it and invokes it. actionPerformed then handles the renderer's
 * actions. For a non-null data element that is not of type 14, it switches on the element's action
 * type. Otherwise it drives wizard pages: PREVIOUS and NEXT move the selection among enabled,
 * shown sibling pages, and CANCEL and COMPLETE dispose the renderer and its container.
 */
package com.ibm.webnav.ui;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererEvent;
import com.ibm.aui.RendererFactory;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmParseException;
import com.ibm.mdr.DrLog;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.util.UtTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Properties;
import java.util.Vector;

/**
* This class is WnPreviewUser's application.
*
*/
public class PreviewAppDriver implements ApplicationAdapter, RendererActionListener, WnDefines
{
    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    }

    protected static String PREVIEW_AUIML_FILE = "d:/UnityToolkit1.1/vb/preview/livepreview";
    /**
     * Read once when the class loads; it is null if the system property is not set.
     */
    protected static String TOMCAT_HOME = System.getProperty("tomcat.home");
    protected static String PARSE_AUIML_FILE = null;
    public String auimlFile = null;


    protected String dgName = null;
    protected UserContext user = null;
    protected RendererContainer rendererContainer = null;
    protected RendererFactory rendererFactory = null;
    protected Renderer currentRenderer = null;
    protected WnPreviewUser previewUser = null;
    // Events -- enabled by default.
    protected boolean listenForDataEvents = true;

    //Events -- enabled by default.
    protected boolean listenForActionEvents = true;

    //Events -- enabled by default.
    protected boolean listenForChangeEvents = true;


    /**
     * This method implements the renderer action listener interface to receive events resulting from user's data
     * responses.
     * Preview application framework uses this API to respond to user wishes, like CANCEL, COMPLETE, NEXT, PREVIOUS.
     *
    */

    public void actionPerformed(RendererActionEvent event) {
            // The diagnostic message is built inside a catch of Throwable, so a failure while
            // building it, for example a null data definition, is printed and event handling still
            // continues.
            if (UtTrace.isDiagnosticTraceEnabled())
            {
              try
              {
                DrLog.log(2, user, "PreviewAppDriver.actionPerformed:  received action for data-group "
                                              + (((RendererEvent)event).getDataDefinition()).getRootElement().getName()
                                              + " actionType = " + event.getActionType()
                                              + " currentDataElement = " + event.getCurrentDataElement());
              }
              catch(Throwable t)
              {
                t.printStackTrace();
              }

            }
        CmElement dataElement = (CmDataElement)((RendererEvent)event).getDataElement();

        // an action element outside a wizard is handled by its action type
        if (dataElement != null && !dataElement.isOfType(14))
        {
                // The same element is cast to CmActionElement, so any non-null element reaching
                // this branch must be an action element.
                CmActionElement action = (CmActionElement)((RendererEvent)event).getDataElement();
                int type = action.getActionType();
                String name = ((CmAliasableDataElement) action).getName();
                Renderer renderer = ((RendererEvent)event).getRenderer();
                // Perform the specified action - if recognized.
                switch (type)
                {
                    case 0: // intentional fallthrough
                    case 1:
                            // The container is fetched before dispose so it can still be passed to
                            // destroyRendererContainer afterwards; action types 0 and 1 share this
                            // teardown.
                            RendererContainer rndrCont = renderer.getRendererContainer();
                            renderer.dispose();
                            rendererFactory.destroyRendererContainer(rndrCont);
                            rndrCont = null;
                    break;

                    case 2:
                                if (name.startsWith("Launch"))
                                {
                                 }
                    break;

                    case 3:
                    break;

                    default: // unknown action type.
                            // Any action type other than 0 to 3 is only logged; the renderer is
                            // left as it is.
                            WnDebug.wnLog(8,user, "PreviewAppDriver.actionPerformed:  Could not reactivate panel " + renderer);
                        break;

                 }// end switch.
        }
        else
        {
            //This part handles wizard processing
            CmElement dataElm = (CmDataElement)event.getCurrentDataElement();
            // the value of RendererActionEvent.setActionType is equal the value of the UiHtmlLeaf action attribute
            String strAction = event.getActionType();
              // A null action skips all wizard handling and reaches the "Action is null!!!" log at
              // the end.
              if(strAction != null)
            {
                // Only a current element of type 15 is navigated or closed; any other element
                // falls through to the same closing log.
                if (dataElm != null && dataElm.isOfType(15))
                {
                  // CANCEL and COMPLETE close the renderer; every other action is tried as page
                  // navigation.
                  if (!strAction.equals("CANCEL") && !strAction.equals("COMPLETE"))
                    {
                        CmDataElement parent = (CmDataElement) dataElm.getParentElement();
                        // Navigation needs a type-14 parent to list sibling pages; without one
                        // only a log line is written.
                        if (parent != null && parent.isOfType(14))
                        {
                            Vector children = parent.getLogicalChildren();
                            int size = children.size();
                            Vector pages = new Vector(size);
                            // The current element is taken as the page being left.
                            CmGroupElement page = (CmGroupElement) dataElm;
                            // collect the enabled and shown wizard pages
                            for (int i = 0; i < size; i++)
                            {
                                CmElement child = (CmDataElement) children.elementAt(i);
                                if (child.isOfType(15) && ((CmGroupElement) child).isEnabled()
                                        && ((CmGroupElement) child).isShown())
                                {
                                    pages.addElement(child);
                                }
                            }

                            if (strAction.equals("PREVIOUS"))
                            {
                                System.err.println("\n===PreviewAppDriver.actionPerformed: \"PREVIOUS\" action type received.");
                                Renderer renderer = ((RendererEvent)event).getRenderer();
                                try
                                {
                                    // Page changes are bracketed by requestDataDefinitionUpdate
                                    // and releaseDataDefinitionUpdate on the renderer.
                                    renderer.requestDataDefinitionUpdate();
                                    DataDefinition dd = renderer.getDataDefinition();
                                    dd.setSelected(page, false);
                                    int pos = pages.indexOf(page);
                                    // On the first page pos is 0, and a page missing from the list
                                    // gives -1, so in both cases the same page is selected again.
                                    if (pos > 0)
                                        page = (CmGroupElement) pages.elementAt(pos - 1);
                                    else
                                        WnDebug.wnLog(2, user, "PreviewAppDriver.actionPerformed: Wizard Previous request received when we're already on the first page!");
                                    dd.setSelected(page, true);
                                    renderer.releaseDataDefinitionUpdate();
                                    return;
                                }
                                catch (Exception e)
                                {
                                    WnDebug.wnLog(8, user, "PreviewAppDriver.actionPerformed: error processing Wizard", e);
                                    return;
                                }
                            }

                            if (strAction.equals("NEXT"))
                            {
                                System.err.println("\n===PreviewAppDriver.actionPerformed: \"NEXT\" action type received.");
                                Renderer renderer = ((RendererEvent)event).getRenderer();
                                try
                                {
                                    renderer.requestDataDefinitionUpdate();
                                    DataDefinition dd = renderer.getDataDefinition();
                                    if (page == null)
                                    {
                                        page = (CmGroupElement) pages.firstElement();
                                        WnDebug.wnLog(2, user, "PreviewAppDriver.actionPerformed:  Could not find selected Wizard page");
                                    }
                                    else
                                    {
                                        dd.setSelected(page, false);
                                        int pos = pages.indexOf(page);
                                        // For pages [A, B, C] on C, pos 2 equals size - 1, so C
                                        // stays selected. A page missing from the list gives pos
                                        // -1, which moves to pages[0].
                                        if (pos < pages.size() - 1)
                                            page = (CmGroupElement) pages.elementAt(pos + 1);
                                        else
                                            WnDebug.wnLog(2, user, "PreviewAppDriver.actionPerformed: Wizard Next request received when we're already on the last page!");
                                    }
                                    dd.setSelected(page, true);
                                    renderer.releaseDataDefinitionUpdate();
                                    return;
                                }
                                catch (Exception e)
                                {
                                    WnDebug.wnLog(8, user, "PreviewAppDriver.actionPerformed: error processing Wizard", e);
                                    return;
                                }
                            }
                        }
                        else
                        {
                            WnDebug.wnLog(4, user, "PreviewAppDriver.actionPerformed: Action is null!");
                        }
                    }
                    else
                    {
                        // CANCEL and COMPLETE tear down the renderer and container in the same way
                        // as action types 0 and 1.
                        System.err.println("\n===PreviewAppDriver.actionPerformed: CANCEL||COMPLETE calling dispose.");
                        Renderer renderer = ((RendererEvent)event).getRenderer();
                        RendererContainer rndrCont = renderer.getRendererContainer();
                        renderer.dispose();
                        rendererFactory.destroyRendererContainer(rndrCont);
                        rndrCont = null;
                    }
                    // Every type-15 element with a non-null action returns here; actions other
                    // than the four named ones change nothing.
                    return;
                }
            }
            // Reached when the action is null or the current element is not of type 15.
            WnDebug.wnLog(4, user, "PreviewAppDriver.actionPerformed: Action is null!!!");
            System.err.println("\nPreviewAppDriver.actionPerformed: Action is null!!!");
        }
    }

    public void setUserContext(UserContext user)
    {
        System.err.println("\n===PreviewAppDriver.setUserContext(UserContext) is called.");
        this.user = user;
        rendererFactory = this.user.getRendererFactory();
        // The factory's own user context is cast to WnPreviewUser, so it has to be one; it
        // supplies the file path and data-group name.
        previewUser = (WnPreviewUser) rendererFactory.getUserContext();
        auimlFile = previewUser.getPreviewFilePath();
        dgName = previewUser.getPreviewDataGroupName();
        System.err.println("\n===PreviewAppDriver.setUserContext: preview auimlFile from WnPreviewUser = " + auimlFile);
        // Created here and used later by the no-argument init.
        rendererContainer = rendererFactory.createRendererContainer();
    }

    public UserContext getUserContext()
    {
        return user;
    }

    public void init()
    {
        // Uses the container made in setUserContext, so that call must come first.
        init(rendererContainer);
    }

    public void destroy()
    {
        // Drops the references set up by setUserContext, so a later init needs setUserContext to
        // run again.
        user = null;
        rendererFactory = null;
        rendererContainer = null;
        currentRenderer = null;
        auimlFile = null;
        dgName = null;
    }

    public void init(RendererContainer container)
    {
        WnDebug.wnLog(2, user, "PreviewAppDriver.init: Loading " + auimlFile + " and " + dgName + " for user " + user);
        try
        {
            String path;
            // strip a file URL prefix to get a plain file path
            if (auimlFile.startsWith("file:///"))
                path = auimlFile.substring(8);
            else
                path = auimlFile;
            BufferedReader reader = new BufferedReader(new FileReader(path));
            // The properties come from the same stripped path and may be null when that file
            // cannot be loaded.
            currentRenderer = rendererFactory.createRenderer(reader, null, dgName, user.getLocale(), container,
                    loadDataGroupProperties(path));
            // The listener is attached before invoke so actions from the shown renderer reach
            // actionPerformed.
            if (listenForActionEvents)
                currentRenderer.addRendererActionListener(this);
            currentRenderer.invoke();
        }
        catch (Exception e)
        {
            WnDebug.wnLog(8, user, "PreviewAppDriver.init: Error creating or invoking renderer for " + auimlFile, e);
            System.err.println("\nException caught while creating or invoking renderer for " + auimlFile
                    + "\nError Message: " + e.getMessage());
            // Parse exceptions also report their own detailed errors.
            if (e instanceof CmParseException)
                ((CmParseException) e).reportErrors();
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null path or any load failure, never an empty Properties.
     */
    public static Properties loadDataGroupProperties(String file)
    {
        if (null == file)
            return null;

        // replace the file extension with .properties
        int dot = file.lastIndexOf(".");
        String propFile;
        // The last dot in the whole path is used: "c:\x\panel.auiml" gives
        // "c:\x\panel.properties", but "c:/v1.0/panel" gives "c:/v1.properties".
        if (dot != -1)
            propFile = new String(file.substring(0, dot) + ".properties");
        else
            propFile = new String(file + ".properties");
        // Backslashes become forward slashes, which java.io.File also accepts on Windows.
        propFile = propFile.replace('\\', '/');

        Properties props = new Properties();
        try
        {
            FileInputStream in = new FileInputStream(new File(propFile));
            // The stream is closed only after a successful load.
            props.load(in);
            in.close();
            return props;
        }
        catch (Exception e)
        {
            System.err.println("\nPreviewAppDriver.loadDataGroupProperties: couldn't load the properties file: "
                    + propFile + ", Error: " + e.getMessage());
            return null;
        }
    }
}
