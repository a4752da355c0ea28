/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.RenderingContext (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.awt.ComponentOrientation;
import java.util.Hashtable;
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
    /** The HTML gathered for the head of the page being written (head markups, scripts). */
    private StringBuffer sbHead = new StringBuffer();
    /** The head parts already written once (key: the part). */
    private Hashtable headParts = new Hashtable();
    /** The name of the form being written, null outside forms. */
    private String sFormName;
    /** The hidden fields already written in the current form (key: field name). */
    private Hashtable hiddenFields = new Hashtable();
    /** Whether the markup goes into a page someone else writes (a portlet's fragment). */
    private boolean bFragment = false;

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

    /** Adds HTML to the head of the page being written. */
    public void addHeadMarkup(String sMarkup) {
        if (sMarkup != null) {
            sbHead.append(sMarkup).append('\n');
        }
    }

    /** Adds HTML to the head of the page once, however often it is asked for. */
    public void addHeadMarkupOnce(String sMarkup) {
        if (sMarkup != null && headParts.put(sMarkup, sMarkup) == null) {
            addHeadMarkup(sMarkup);
        }
    }

    /** Returns the HTML gathered for the head of the page. */
    public String getHeadMarkup() {
        return sbHead.toString();
    }

    /** Returns the (encoded) name of the form being written, null outside forms. */
    public String getFormName() {
        return sFormName;
    }

    /** Sets the (encoded) name of the form being written (null when the form ends). */
    public void setFormName(String sName) {
        sFormName = sName;
        hiddenFields.clear();
    }

    /** Appends a hidden field of the current form, once per form. */
    public void writeHiddenFieldOnce(StringBuffer sbOut, String sName, String sValue) {
        if (hiddenFields.put(sName, sName) == null) {
            sbOut.append("<input type=\"hidden\" name=\"").append(sName).append("\" value=\"").append(sValue).append("\">");
        }
    }

    /** Answers whether the markup goes into a page someone else writes (a portlet's fragment). */
    public boolean isFragment() {
        return bFragment;
    }

    /** Sets whether the markup goes into a page someone else writes: a page then writes no document around its body. */
    public void setFragment(boolean bFlag) {
        bFragment = bFlag;
    }
}
