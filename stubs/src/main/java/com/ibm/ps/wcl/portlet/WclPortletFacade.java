/* Stand-in for the WCL widget library's com.ibm.ps.wcl.portlet.WclPortletFacade (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.portlet;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITriggerLauncher;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.core.trigger.TriggerException;

/**
 * WCL inside a portlet: its triggers are portlet actions, so it makes the
 * trigger and rendering contexts from the portlet request and handles the
 * portlet actions WCL's triggers fired.
 */
public class WclPortletFacade implements ITriggerLauncher {

    /** Makes the renderers of the components. */
    private DefaultRendererFactory rendererFactory;
    /** The skin manager, may be null (WCL's default skin). */
    private DefaultSkinManager skinManager;
    /** The path WCL's resources are served from. */
    private String sResourcePath;
    /** The resource loader, may be null (made by the facade). */
    private ResourceLoader resourceLoader;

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
        sResourcePath = sNewResourcePath;
        resourceLoader = newResourceLoader;
    }

    /** Makes the rendering context for writing a portlet's markup. */
    public RenderingContext createRenderingContext(HttpServletRequest request, HttpServletResponse response,
                                                   ServletContext servletContext) {
        throw new UnsupportedOperationException("WclPortletFacade.createRenderingContext");
    }

    /** Makes the trigger context for handling a portlet request. */
    public TriggerContext createTriggerContext(PortletRequest request, PortletContext portletContext) {
        throw new UnsupportedOperationException("WclPortletFacade.createTriggerContext");
    }

    /** Answers whether the portlet action is one of WCL's triggers. */
    public boolean canHandleRequest(PortletRequest request, PortletAction action) {
        throw new UnsupportedOperationException("WclPortletFacade.canHandleRequest");
    }

    /** Handles the portlet request: takes the posted values into the components and fires the trigger. */
    public void handleRequest(PortletRequest request, PortletContext portletContext) throws TriggerException {
        throw new UnsupportedOperationException("WclPortletFacade.handleRequest");
    }

    /** Returns the component whose trigger the request fires, null when none. */
    public WComponent getTargetComponent(TriggerContext triggerContext) {
        throw new UnsupportedOperationException("WclPortletFacade.getTargetComponent");
    }

    /** Handles the request through the trigger and rendering contexts. */
    public IResult handleRequest(TriggerContext triggerContext, RenderingContext renderingContext)
        throws TriggerException, RequestNotHandledException {
        throw new UnsupportedOperationException("WclPortletFacade.handleRequest");
    }

    /** Releases the facade: drops the factories and loaders it was given. */
    public void destroy() {
        rendererFactory = null;
        skinManager = null;
        resourceLoader = null;
        sResourcePath = null;
    }
}
