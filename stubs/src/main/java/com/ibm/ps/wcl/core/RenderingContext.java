/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.RenderingContext (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.awt.ComponentOrientation;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;
import com.ibm.ps.wcl.core.trigger.FrameReloadManager;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

/**
 * Everything a component needs to write itself for one response: renderer factory, triggers,
 * skin, resources, locale, orientation and the renderer info (markup, browser, device).
 */
public class RenderingContext extends AContext {

    /** The current HTTP response. */
    private HttpServletResponse response;
    /** The factory that finds the renderer of each component. */
    private DefaultRendererFactory rendererFactory;
    /** The skin manager. */
    private DefaultSkinManager skinManager;
    /** The resource loader (images, scripts, style sheets). */
    private ResourceLoader resourceLoader;
    /** The locale of the page; null: the request's locale. */
    private Locale locale;
    /** The orientation of the page; null: left to right. */
    private ComponentOrientation componentOrientation;
    /** Markup, browser and device the page is written for. */
    private IRendererInfo rendererInfo;

    /** Creates a rendering context; the frame reload manager and device context may be null. */
    public RenderingContext(HttpServletRequest request, HttpServletResponse newResponse,
            DefaultRendererFactory newRendererFactory, ITriggerFactory triggerFactory,
            DefaultSkinManager newSkinManager, ResourceLoader newResourceLoader,
            FrameReloadManager frameReloadManager, Object deviceContext,
            ServletContext servletContext) {
        super(request, triggerFactory, frameReloadManager, deviceContext, servletContext);
        response = newResponse;
        rendererFactory = newRendererFactory;
        skinManager = newSkinManager;
        resourceLoader = newResourceLoader;
    }

    /** Returns the current HTTP response. */
    public HttpServletResponse getResponse() {
        return response;
    }

    /** Returns the renderer factory. */
    public DefaultRendererFactory getRendererFactory() {
        return rendererFactory;
    }

    /** Returns the skin manager. */
    public DefaultSkinManager getSkinManager() {
        return skinManager;
    }

    /** Returns the resource loader. */
    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    /** Returns the locale of the page: the one set, else the request's, else the default locale. */
    public Locale getLocale() {
        if (locale != null) {
            return locale;
        }
        if (getRequest() != null && getRequest().getLocale() != null) {
            return getRequest().getLocale();
        }
        return Locale.getDefault();
    }

    /** Sets the locale of the page. */
    public void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    /** Returns the orientation of the page, null when none was set (left to right). */
    public ComponentOrientation getComponentOrientation() {
        return componentOrientation;
    }

    /** Sets the orientation of the page. */
    public void setComponentOrientation(ComponentOrientation orientation) {
        componentOrientation = orientation;
    }

    /** Returns the renderer info the page is written for. */
    public IRendererInfo getRendererInfo() {
        return rendererInfo;
    }

    /** Sets the renderer info the page is written for. */
    public void setRendererInfo(IRendererInfo newRendererInfo) {
        rendererInfo = newRendererInfo;
    }
}
