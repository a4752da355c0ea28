package com.ibm.webnav.servlet;

import com.ibm.aui.UserContext;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Creates and checks the users of <code>WnServlet</code>.
 * <p>
 * The servlet instantiates the class named by its <code>WnUserManager</code>
 * init parameter (this class or a subclass) once per servlet context, keeps
 * it as context attribute "WnUserManager", calls <code>init()</code>, then
 * <code>createUser</code> for each new session and <code>verifyUser</code> for
 * each further request. This manager accepts any user id: it creates a user
 * named after the request's <code>WnUserID</code> and checks that later
 * requests carry the same id. Subclasses may check passwords or a directory.
 * </p>
 *
 * @see WnUserManagerPlus
 */
public class WnUserManager implements WnDefines
{
    /** Request key of the user id. */
    protected static final String WN_USERID = "WnUserID";

    /** Request key of the AUIML file of a preview. */
    protected static final String WN_PREVIEW_FILE = "WnPreviewFile";

    /**
     * Creates the user manager (by <code>Class.newInstance()</code>).
     */
    public WnUserManager()
    {
        super();
    }

    /**
     * Initialises the user manager; called once after it was created.
     */
    public void init()
    {
    }

    /**
     * Creates the user of a new session.
     *
     * @param hash the key values of the request; <code>WnUserID</code> holds the
     *             user id (the servlet puts it there from the container's
     *             remote user, the session or the request)
     * @return a <code>WnPreviewUser</code> if the request names a
     *         <code>WnPreviewFile</code> (a preview session), otherwise a
     *         <code>WnUser</code>; its name is the user id (the users' default
     *         name if there is none). The servlet sets the
     *         locale and the other settings afterwards.
     */
    public WnUser createUser(Hashtable hash)
    {
        // Only the presence of WnPreviewFile decides a preview, not its value. The WnUserID value
        // must be a String, or the cast throws.
        String sUserID = (String) hash.get(WN_USERID);
        boolean bPreview = hash.get(WN_PREVIEW_FILE) != null;
        if (sUserID == null)
        {
            // an interactive preview may come without an id: the users keep their default name
            return bPreview ? new WnPreviewUser() : new WnUser();
        }
        if (bPreview)
        {
            // The JVM default locale is only a start value; the servlet sets the real locale
            // afterwards.
            return new WnPreviewUser(Locale.getDefault(), sUserID);
        }
        return new WnUser(Locale.getDefault(), sUserID);
    }

    /**
     * Checks that a request of an existing session comes from the session's
     * user.
     *
     * @param user    the user kept in the session
     * @param sUserID the user id of the request (its <code>WnUserID</code>, else
     *                the user's own name)
     * @return true if the id is the user's
     */
    public boolean verifyUser(WnUser user, String sUserID)
    {
        // A missing user or id never verifies.
        if (user == null || sUserID == null)
        {
            return false;
        }
        // The user must be a UserContext, or the cast throws. The comparison is exact and
        // case-sensitive.
        return sUserID.equals(((UserContext) user).getName());
    }
}
