/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmUser (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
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

    /** The canonical form of a DATE value. */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** The canonical form of a TIME value. */
    private static final String TIME_PATTERN = "HH:mm:ss";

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
        return formatDate(sDate, locale, DateFormat.MEDIUM);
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
        Date date = parseCanonical(sDate, DATE_PATTERN);
        return DateFormat.getDateInstance(iStyle, locale == null ? Locale.getDefault() : locale).format(date);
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
     * @throws ParseException when the text is not a date of that style
     */
    public static String unFormatDate(String sDate, Locale locale, int iStyle) throws ParseException {
        Date date = parseWhole(sDate, DateFormat.getDateInstance(iStyle, locale == null ? Locale.getDefault() : locale));
        return new SimpleDateFormat(DATE_PATTERN).format(date);
    }

    /**
     * Formats an AUIML time value for a locale, in DateFormat.MEDIUM style.
     *
     * @param sTime the time in canonical form, "HH:mm:ss"
     * @param locale the locale
     * @return the localized time
     * @see #formatTime(String, Locale, int)
     */
    public static String formatTime(String sTime, Locale locale) {
        return formatTime(sTime, locale, DateFormat.MEDIUM);
    }

    /**
     * Formats an AUIML time value for a locale: parses the canonical time
     * "HH:mm:ss" ("HH:mm" is taken as well; no time zone, as DrStateMgr
     * writes the current time) and formats it
     * with DateFormat.getTimeInstance(iStyle, locale).
     *
     * @param sTime the time in canonical form
     * @param locale the locale, null for the default locale
     * @param iStyle a java.text.DateFormat style (SHORT, MEDIUM, LONG, FULL)
     * @return the localized time
     * @throws IllegalArgumentException when the value is not a canonical time
     */
    public static String formatTime(String sTime, Locale locale, int iStyle) {
        String sCanonical = sTime == null ? null : sTime.trim();
        if (sCanonical != null && sCanonical.length() == 5)
            sCanonical = sCanonical + ":00";
        Date time = parseCanonical(sCanonical, TIME_PATTERN);
        return DateFormat.getTimeInstance(iStyle, locale == null ? Locale.getDefault() : locale).format(time);
    }

    /**
     * Turns a localized time back into an AUIML time value: parses the text
     * with DateFormat.getTimeInstance(iStyle, locale)
     * and writes it as "HH:mm:ss".
     *
     * @param sTime the localized time
     * @param locale the locale, null for the default locale
     * @param iStyle the java.text.DateFormat style the text was written in
     * @return the time in canonical form
     * @throws ParseException when the text is not a time of that style
     */
    public static String unFormatTime(String sTime, Locale locale, int iStyle) throws ParseException {
        Date time = parseWhole(sTime, DateFormat.getTimeInstance(iStyle, locale == null ? Locale.getDefault() : locale));
        return new SimpleDateFormat(TIME_PATTERN).format(time);
    }

    /**
     * Parses a canonical DATE or TIME value.
     *
     * @param sValue the value
     * @param sPattern DATE_PATTERN or TIME_PATTERN
     * @return the date
     * @throws IllegalArgumentException when the value is not of that form
     */
    private static Date parseCanonical(String sValue, String sPattern) {
        SimpleDateFormat format = new SimpleDateFormat(sPattern);
        format.setLenient(false);
        try {
            return parseWhole(sValue, format);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Parses a whole text with a format.
     *
     * @param sValue the text
     * @param format the format
     * @return the date
     * @throws ParseException when the text is not of that format
     */
    private static Date parseWhole(String sValue, DateFormat format) throws ParseException {
        String sText = sValue == null ? "" : sValue.trim();
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(sText, position);
        if (date == null || position.getIndex() != sText.length())
            throw new ParseException("Not a date or time of the expected form: " + sValue, position.getErrorIndex() < 0 ? position.getIndex() : position.getErrorIndex());
        return date;
    }
}
