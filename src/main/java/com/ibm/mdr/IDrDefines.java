package com.ibm.mdr;

import com.ibm.webnav.ui.WnUser;

import java.util.Locale;

/**
 * Switches and shared objects common to the MDR renderer and WebNavigator classes.
 */
public interface IDrDefines
{
    /** Diagnostic switch for high detail tracing (DrLog level 7). */
    boolean ISDIAGHON = false;

    /** Diagnostic switch for medium detail tracing (DrLog level 6). */
    boolean ISDIAGMON = false;

    /** Diagnostic switch for verbose tracing. */
    boolean ISDIAGVERBOSEON = false;

    /** Default user for locale and resources when no user is known. */
    WnUser wnStaticUser = new WnUser(Locale.getDefault(), "wnStaticUser");
}
