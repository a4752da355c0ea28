/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmResourceSupplier (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Finds the locale specific variant of a class-path resource (an image, an
 * audio clip, a help page, a script, a properties file), the way resource
 * bundles are found: for "dir/name.ext" and the locale de_CH it tries
 * "dir/name_de_CH.ext", "dir/name_de.ext", then "dir/name.ext".
 */
public class CmResourceSupplier {

    /**
     * Answers the URL of the best variant of a resource for a locale.
     * A leading '/' in the name is ignored. The context class loader of the
     * current thread is searched first, then the loader of this class.
     *
     * @param sName the resource's path on the class path, such as
     *        "xml/TagMediators.properties" or "/html/js/choiceGroups.js"
     * @param locale the locale, null for the default locale
     * @return the URL of the resource
     * @throws MissingResourceException when no variant of the resource exists
     */
    public static URL getResource(String sName, Locale locale) {
        if (sName == null)
            throw new MissingResourceException("No resource name given", "CmResourceSupplier", "");
        String sPath = sName;
        while (sPath.startsWith("/"))
            sPath = sPath.substring(1);
        if (locale == null)
            locale = Locale.getDefault();

        int iSlash = sPath.lastIndexOf('/');
        int iDot = sPath.lastIndexOf('.');
        String sBase = sPath;
        String sExt = "";
        if (iDot > iSlash) {
            sBase = sPath.substring(0, iDot);
            sExt = sPath.substring(iDot);
        }

        String[] candidates = new String[3];
        int iCount = 0;
        String sLanguage = locale.getLanguage();
        String sCountry = locale.getCountry();
        if (sLanguage.length() > 0 && sCountry.length() > 0)
            candidates[iCount++] = sBase + "_" + sLanguage + "_" + sCountry + sExt;
        if (sLanguage.length() > 0)
            candidates[iCount++] = sBase + "_" + sLanguage + sExt;
        candidates[iCount++] = sPath;

        for (int i = 0; i < iCount; i++) {
            URL url = findResource(candidates[i]);
            if (url != null)
                return url;
        }
        throw new MissingResourceException("Can't find resource " + sName + " for locale " + locale,
                "CmResourceSupplier", sName);
    }

    /**
     * Looks a resource up on the context class loader, then on this class's
     * loader.
     *
     * @param sPath the resource path, without a leading '/'
     * @return the URL, null when neither loader has it
     */
    private static URL findResource(String sPath) {
        URL url = null;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null)
            url = loader.getResource(sPath);
        if (url == null) {
            loader = CmResourceSupplier.class.getClassLoader();
            if (loader != null)
                url = loader.getResource(sPath);
            else
                url = ClassLoader.getSystemResource(sPath);
        }
        return url;
    }
}
