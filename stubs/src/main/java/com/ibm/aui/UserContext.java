/* Stand-in for the AUIML runtime's com.ibm.aui.UserContext (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.util.Locale;

/**
 * What the runtime keeps for one user of an application: the user's name and
 * locale, the renderer factory that creates the user's renderers, and an
 * object the application or the server attaches to the user (for example
 * the HTTP session). The runtime's user class (com.ibm.aui.shared.CmUser)
 * extends it.
 */
public class UserContext {

    /** The user's name, null when not known. */
    protected String sName;

    /** The user's locale, null when not set. */
    protected Locale locale;

    /** The factory that creates the user's renderers, null when not set. */
    protected RendererFactory rendererFactory;

    /** The object attached to the user, null for none. */
    protected Object userObject;

    /**
     * Creates a user context with no name, locale or factory.
     */
    public UserContext() {
    }

    /**
     * Creates a user context with a locale.
     *
     * @param locale the user's locale
     */
    public UserContext(Locale locale) {
        this.locale = locale;
    }

    /**
     * Creates a user context with a name, a locale and a renderer factory.
     *
     * @param sName the user's name
     * @param locale the user's locale
     * @param rendererFactory the factory that creates the user's renderers, null for none yet
     */
    public UserContext(String sName, Locale locale, RendererFactory rendererFactory) {
        this.sName = sName;
        this.locale = locale;
        this.rendererFactory = rendererFactory;
    }

    /**
     * Answers the user's name.
     *
     * @return the name, null when not known
     */
    public String getName() {
        return sName;
    }

    /**
     * Sets the user's name.
     *
     * @param sName the name
     */
    public void setName(String sName) {
        this.sName = sName;
    }

    /**
     * Answers the user's locale.
     *
     * @return the locale, null when not set
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the user's locale.
     *
     * @param locale the locale
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Answers the factory that creates the user's renderers.
     *
     * @return the factory, null when not set
     */
    public RendererFactory getRendererFactory() {
        return rendererFactory;
    }

    /**
     * Sets the factory that creates the user's renderers.
     *
     * @param rendererFactory the factory
     */
    public void setRendererFactory(RendererFactory rendererFactory) {
        this.rendererFactory = rendererFactory;
    }

    /**
     * Attaches an object to the user.
     *
     * @param userObject the object, null for none
     */
    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }
}
