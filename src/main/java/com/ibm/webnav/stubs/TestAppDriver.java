package com.ibm.webnav.stubs;

import com.ibm.aui.UserContext;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.webnav.ui.PreviewAppDriver;

import java.util.Hashtable;

/**
 * The default application of a user (WnUser, DrPortlet): PreviewAppDriver for any user,
 * showing the panel its application parameters name (WnPreviewFile, WnPreviewDGName).
 */
public class TestAppDriver extends PreviewAppDriver implements ApplicationAdapterPlus
{
    /**
     * Keeps the user context and creates the renderer container.
     * @param user the user context
     */
    public void setUserContext(UserContext user)
    {
        // A null user context throws a NullPointerException here.
        this.user = user;
        rendererFactory = user.getRendererFactory();
        // The renderer container comes from this context's factory, so it can only be created
        // after the context is set.
        rendererContainer = rendererFactory.createRendererContainer();
    }

    /**
     * Takes the panel file and data-group name from the application parameters.
     * @param parms the parameters (WnPreviewFile, WnPreviewDGName), may be null
     */
    public void setApplicationParms(Hashtable parms)
    {
        // Without parameters the panel file and data-group name keep their earlier values; a
        // missing key sets its field to null.
        if (parms != null) {
            auimlFile = (String) parms.get("WnPreviewFile");
            dgName = (String) parms.get("WnPreviewDGName");
        }
    }
}
