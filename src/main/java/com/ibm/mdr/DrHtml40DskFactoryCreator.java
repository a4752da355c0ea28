/*
 * Builds the per-user rendering stack for desktop HTML 4 output and tags the factory with device
 * "Dt", markup "H4" and exclude value "HTML". The renderer manager and the factory point at each
 * other. The manager takes the transaction manager as its consumer and, at the end, the finished
 * factory. The fields are protected so that subclasses can change the factory and manager after
 * calling create.
 */
package com.ibm.mdr;

import com.ibm.aui.RendererFactory;
import com.ibm.webnav.servlet.WnTransactionManager;
import com.ibm.webnav.ui.WnUser;

/**
 * create a RendererFactory
 */
public class DrHtml40DskFactoryCreator implements IDrWebFactoryCreator,  IDrDefines
{
    // transaction manager copy
    protected IDrTransactionManager transManager = null;

    // renderer Manager
    protected DrRendererManager rendererManager = null;

    protected DrRendererFactory rendererFactory = null;

    public static final String COPYRIGHT =
            "(C) Copyright Example Corp. 2000-2002";
    private static final String RENDERER_EXCLUDE_VALUE = "HTML";

    /**
     * default constructor
     */
    public DrHtml40DskFactoryCreator()
    {
    }
    /**
     * create the relevant WebFactory for this user
     */
    public RendererFactory create(WnUser user)
    {
        rendererManager = new DrRendererManager();
        
        // Portlet users must be DrPortletUser instances, or the cast throws ClassCastException.
        if (user.isPortletUser())
        {
            transManager = new DrPortletTransactionManager((DrPortletUser)user);
        }
        else
        {
            transManager = new WnTransactionManager(user);
        }
        
        rendererManager.setWebConsumer(transManager);

        rendererFactory = new DrRendererFactory(user, transManager, rendererManager);
        rendererFactory.setUserContext(user);

        rendererFactory.setDevice("Dt");
        rendererFactory.setMarkup("H4");
        rendererFactory.setRendererExcludeValue(RENDERER_EXCLUDE_VALUE);
        // Subclasses that change the factory settings after super.create set this two-way link
        // again.
        rendererManager.setRendererFactory(rendererFactory);
        return rendererFactory;
    }

    /**
     * get the transaction manager
     */
    public IDrTransactionManager getTransactionManager()
    {
        return transManager;
    }

    /**
     * destroy rendererManager, transactionManager and rendererFactory
     */
    public void destroy()
    {
        // Teardown runs in the order manager, transaction manager, then factory, and each field is
        // nulled so that repeated calls do nothing.
        if(rendererManager != null)
        {
            rendererManager.destroy();
            rendererManager = null;
        }
        if(transManager != null)
        {
            transManager.destroy();
            transManager = null;
        }
        if(rendererFactory != null)
        {
            rendererFactory.destroy();
            rendererFactory = null;
        }
    }

    /**
     * get Renderer
     */
    public IDrWebRenderer getRendererFromMap( String id )
    {
        return DrRenderer.getRendererFromMap(id);
    }

}
