/* Stand-in for the WCL widget library's com.ibm.ps.wcl.portlet.WclPortletFacade (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.portlet;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.DefaultPortletAction;
import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletURI;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITriggerLauncher;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.core.trigger.TriggerException;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

/**
 * WCL inside a portlet: its triggers are portlet URIs carrying the portlet action WCL_ACTION,
 * so a trigger fired leads back through the portal to the portlet's actionPerformed, which
 * hands the request to handleRequest. The triggers of the page last written are kept by a
 * TriggerManager whose base URL is such a URI.
 */
public class WclPortletFacade implements ITriggerLauncher {

    /** The name of the portlet action WCL's trigger URIs carry. */
    private static final String WCL_ACTION = "wcl";

    /** Makes the renderers of the components. */
    private DefaultRendererFactory rendererFactory;
    /** The skin manager, may be null (WCL's default skin). */
    private DefaultSkinManager skinManager;
    /** The resource loader: the one given, else one for the resource path. */
    private ResourceLoader resourceLoader;
    /** The triggers of the page last written; null before createRenderingContext. */
    private TriggerManager triggerManager;

    /**
     * Creates the facade of one portlet user.
     * @param newRendererFactory makes the renderers of the components
     * @param newSkinManager the skin manager, may be null
     * @param sNewResourcePath the path WCL's resources are served from
     * @param newResourceLoader the resource loader, may be null
     */
    public WclPortletFacade(DefaultRendererFactory newRendererFactory, DefaultSkinManager newSkinManager,
                            String sNewResourcePath, ResourceLoader newResourceLoader) {
        rendererFactory = newRendererFactory;
        skinManager = newSkinManager;
        resourceLoader = newResourceLoader;
        if (resourceLoader == null) {
            resourceLoader = new ResourceLoader();
            resourceLoader.setContextPath(sNewResourcePath);
        }
    }

    /**
     * Makes the rendering context for writing a portlet's markup (a fragment): its triggers fire
     * through a URI of the portlet response that carries the action WCL_ACTION.
     * @param request the portlet request
     * @param response the portlet response (a PortletResponse)
     * @param servletContext the portlet context
     * @return the rendering context
     */
    public RenderingContext createRenderingContext(HttpServletRequest request, HttpServletResponse response,
                                                   ServletContext servletContext) {
        PortletURI uri = ((PortletResponse) response).createURI();
        uri.addAction(new DefaultPortletAction(WCL_ACTION));
        if (triggerManager != null) {
            triggerManager.destroy();
        }
        triggerManager = new TriggerManager(uri.toString());
        RenderingContext context = new RenderingContext(request, response, rendererFactory, triggerManager,
                                                        skinManager, resourceLoader, null, null, servletContext);
        context.setFragment(true);
        return context;
    }

    /**
     * Makes the trigger context for handling a portlet request.
     * @param request the portlet request
     * @param portletContext the portlet context
     * @return the trigger context
     */
    public TriggerContext createTriggerContext(PortletRequest request, PortletContext portletContext) {
        return new TriggerContext(request, triggerManager, null, null, portletContext);
    }

    /**
     * Answers whether the request is one for the page last written: it names a trigger
     * (TriggerManager.TRIGGER_PARAMETER, a link) or posts a WCL form (WForm.FORM_PARAMETER).
     * @param request the portlet request
     * @param action the portlet's action
     * @return true if handleRequest can handle it
     */
    public boolean canHandleRequest(PortletRequest request, PortletAction action) {
        return triggerManager != null
            && (request.getParameter(TriggerManager.TRIGGER_PARAMETER) != null
                || request.getParameter(WForm.FORM_PARAMETER) != null);
    }

    /**
     * Handles the portlet request: takes the posted values into the components and fires the trigger.
     * @param request the portlet request
     * @param portletContext the portlet context
     * @exception TriggerException when a component's event fails
     */
    public void handleRequest(PortletRequest request, PortletContext portletContext) throws TriggerException {
        try {
            handleRequest(createTriggerContext(request, portletContext),
                new RenderingContext(request, null, rendererFactory, triggerManager, skinManager,
                                     resourceLoader, null, null, portletContext));
        } catch (RequestNotHandledException e) {
            throw new TriggerException(e.getMessage(), e);
        }
    }

    /**
     * Returns the component whose trigger the request fires.
     * @param triggerContext the trigger context
     * @return the component, null when none
     */
    public WComponent getTargetComponent(TriggerContext triggerContext) {
        return triggerManager.getTargetComponent(triggerContext);
    }

    /**
     * Handles the request through the trigger and rendering contexts.
     * @param triggerContext the trigger context
     * @param renderingContext the rendering context
     * @return what to send back, or null for the default page
     * @exception TriggerException when a component's event fails
     * @exception RequestNotHandledException when the request fires none of the triggers
     */
    public IResult handleRequest(TriggerContext triggerContext, RenderingContext renderingContext)
        throws TriggerException, RequestNotHandledException {
        return triggerManager.handleRequest(triggerContext, renderingContext);
    }

    /** Releases the facade: its triggers, and the factories and loaders it was given. */
    public void destroy() {
        if (triggerManager != null) {
            triggerManager.destroy();
            triggerManager = null;
        }
        rendererFactory = null;
        skinManager = null;
        resourceLoader = null;
    }
}
