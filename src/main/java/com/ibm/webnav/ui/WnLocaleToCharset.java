package com.ibm.webnav.ui;

import java.util.Locale;

/**
 * Gives the content type, with the character set, of the pages sent to a user
 * of a given locale.
 * <p>
 * The pages of every locale are sent as UTF-8: UTF-8 holds the characters of
 * all languages, and the form values that the browser posts back are read as
 * UTF-8 by <code>com.ibm.mdr.DrHttpRequestDecoder</code>, so any other
 * character set would garble the posted values.
 * </p>
 *
 * @see WnLocaleToFont
 */
public class WnLocaleToCharset implements WnDefines
{
    /** The character set of the pages of every locale. */
    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Returns the content type to send with a page for a locale, for instance
     * <code>text/html; charset=UTF-8</code>. A type that already names a
     * character set is returned unchanged.
     *
     * @param sMimeType the MIME type, for instance "text/html"
     * @param locale    the user's locale, may be null
     * @return the MIME type with the character set of the locale
     */
    public static String createLocalizedContentType(String sMimeType, Locale locale)
    {
        // A null type is taken as text/html, so the result is never null.
        if (sMimeType == null)
        {
            sMimeType = "text/html";
        }
        // The test ignores case, so a type such as "text/html; Charset=ISO-8859-1" is returned
        // unchanged; the locale is never read.
        if (sMimeType.toLowerCase().indexOf("charset=") != -1)
        {
            return sMimeType;
        }
        // Example: "text/html" gives "text/html; charset=UTF-8".
        return sMimeType + "; charset=" + DEFAULT_CHARSET;
    }
}
