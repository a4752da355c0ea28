/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmUser (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.ibm.aui.RendererFactory;
import com.ibm.aui.UserContext;

/**
 * The AUIML runtime's user: a {@link UserContext} that also reads the user's
 * texts (resource bundles in the user's locale) and resources, formats
 * dates and times for the user's locale, and keeps the refresh interval the
 * administrator configured. WebNavigator's WnUser extends it.
 */
public class CmUser extends UserContext {

    /** The configured page refresh interval in seconds; -1 disables refreshing. */
    protected long lCfgRefreshInterval = -1;

    /**
     * Creates a user with no name, locale or renderer factory.
     */
    public CmUser() {
        super();
    }

    /**
     * Creates a user with a locale.
     *
     * @param locale the user's locale
     */
    public CmUser(Locale locale) {
        super(locale);
    }

    /**
     * Creates a user with a name, a locale and a renderer factory.
     *
     * @param sName the user's name
     * @param locale the user's locale
     * @param rendererFactory the factory that creates the user's renderers, null for none yet
     */
    public CmUser(String sName, Locale locale, RendererFactory rendererFactory) {
        super(sName, locale, rendererFactory);
    }

    /**
     * Releases what the user holds: its renderer factory and attached object.
     * The user is not used afterwards.
     */
    public void destroy() {
        setRendererFactory(null);
        setUserObject(null);
    }

    /**
     * Answers the page refresh interval the administrator configured.
     *
     * @return the interval in seconds, -1 when refreshing is disabled
     */
    public long getCfgRefreshInterval() {
        return lCfgRefreshInterval;
    }

    /**
     * Sets the page refresh interval the administrator configured.
     *
     * @param lInterval the interval in seconds, -1 to disable refreshing
     */
    public void setCfgRefreshInterval(long lInterval) {
        lCfgRefreshInterval = lInterval;
    }

    /**
     * Answers the locale the user's texts are read in: the user's locale, or
     * the default locale when none is set.
     *
     * @return the locale
     */
    private Locale getTextLocale() {
        Locale locale = getLocale();
        return locale == null ? Locale.getDefault() : locale;
    }

    /**
     * Answers a text from a resource bundle in the user's locale.
     *
     * @param sBundle the bundle's base name, such as "com.ibm.webnav.html32.WnHtml32MRI"
     * @param sKey the key of the text
     * @return the text
     * @throws MissingResourceException when the bundle or the key can't be found
     */
    public String getString(String sBundle, String sKey) {
        return ResourceBundle.getBundle(sBundle, getTextLocale()).getString(sKey);
    }

    /**
     * Answers a text from a resource bundle in the user's locale, with its
     * {0}, {1} ... placeholders replaced by arguments (java.text.MessageFormat
     * in the user's locale).
     *
     * @param sBundle the bundle's base name
     * @param sKey the key of the pattern
     * @param args the arguments, null for none
     * @return the formatted text
     * @throws MissingResourceException when the bundle or the key can't be found
     */
    public String getFormattedString(String sBundle, String sKey, Object[] args) {
        String sPattern = getString(sBundle, sKey);
        MessageFormat format = new MessageFormat(sPattern, getTextLocale());
        return format.format(args == null ? new Object[0] : args);
    }

    /**
     * Answers the URL of a resource of the user's: the variant of the
     * class-path resource for the user's locale (see
     * {@link CmResourceSupplier#getResource(String, Locale)}).
     *
     * @param sName the resource's path on the class path
     * @return the URL, null when there is no such resource
     */
    public URL getResource(String sName) {
        try {
            return CmResourceSupplier.getResource(sName, getTextLocale());
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Opens a resource of the user's (see {@link #getResource(String)}).
     *
     * @param sName the resource's path on the class path
     * @return a stream of the resource, null when there is no such resource
     *         or it can't be opened
     */
    public InputStream getResourceAsStream(String sName) {
        URL url = getResource(sName);
        if (url == null)
            return null;
        try {
            return url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Formats an AUIML date value for a locale, in DateFormat.MEDIUM style.
     *
     * @param sDate the date in canonical form, ISO 8601 "yyyy-MM-dd"
     * @param locale the locale
     * @return the localized date
     * @see #formatDate(String, Locale, int)
     */
    public static String formatDate(String sDate, Locale locale) {
        throw new UnsupportedOperationException("CmUser.formatDate");
    }

    /**
     * Formats an AUIML date value for a locale: parses the canonical ISO 8601
     * date "yyyy-MM-dd" and formats it with
     * DateFormat.getDateInstance(iStyle, locale).
     *
     * @param sDate the date in canonical form
     * @param locale the locale, null for the default locale
     * @param iStyle a java.text.DateFormat style (SHORT, MEDIUM, LONG, FULL)
     * @return the localized date
     * @throws IllegalArgumentException when the value is not a canonical date
     */
    public static String formatDate(String sDate, Locale locale, int iStyle) {
        throw new UnsupportedOperationException("CmUser.formatDate");
    }

    /**
     * Turns a localized date back into an AUIML date value: parses the text
     * with DateFormat.getDateInstance(iStyle, locale) and writes it as
     * ISO 8601 "yyyy-MM-dd".
     *
     * @param sDate the localized date
     * @param locale the locale, null for the default locale
     * @param iStyle the java.text.DateFormat style the text was written in
     * @return the date in canonical form
     * @throws IllegalArgumentException when the text is not a date of that style
     */
    public static String unFormatDate(String sDate, Locale locale, int iStyle) {
        throw new UnsupportedOperationException("CmUser.unFormatDate");
    }

    /**
     * Formats an AUIML time value for a locale, in DateFormat.MEDIUM style.
     *
     * @param sTime the time in canonical form, "HH:mm:ss" in GMT
     * @param locale the locale
     * @return the localized time
     * @see #formatTime(String, Locale, int)
     */
    public static String formatTime(String sTime, Locale locale) {
        throw new UnsupportedOperationException("CmUser.formatTime");
    }

    /**
     * Formats an AUIML time value for a locale: parses the canonical time
     * "HH:mm:ss" (GMT), converts it to the local time zone and formats it
     * with DateFormat.getTimeInstance(iStyle, locale).
     *
     * @param sTime the time in canonical form
     * @param locale the locale, null for the default locale
     * @param iStyle a java.text.DateFormat style (SHORT, MEDIUM, LONG, FULL)
     * @return the localized time
     * @throws IllegalArgumentException when the value is not a canonical time
     */
    public static String formatTime(String sTime, Locale locale, int iStyle) {
        throw new UnsupportedOperationException("CmUser.formatTime");
    }

    /**
     * Turns a localized time back into an AUIML time value: parses the text
     * with DateFormat.getTimeInstance(iStyle, locale) in the local time zone
     * and writes it as "HH:mm:ss" in GMT.
     *
     * @param sTime the localized time
     * @param locale the locale, null for the default locale
     * @param iStyle the java.text.DateFormat style the text was written in
     * @return the time in canonical form
     * @throws IllegalArgumentException when the text is not a time of that style
     */
    public static String unFormatTime(String sTime, Locale locale, int iStyle) {
        throw new UnsupportedOperationException("CmUser.unFormatTime");
    }
}
