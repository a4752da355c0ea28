/*
 * Builds the per-user rendering stack for HTML 3.2 output. create makes a renderer manager, a
 * transaction manager and a web renderer factory, wires them together, and keeps all three in
 * fields so that getTransactionManager and destroy can reach them later. destroy releases
 * something only after create has run; before that the fields are null and it does nothing.
 */
package com.ibm.mdr;

import com.ibm.aui.RendererFactory;
import com.ibm.webnav.servlet.WnTransactionManager;
import com.ibm.webnav.ui.WnRendererManager;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebRendererFactory;

/**
 * create a RendererFactory for HTML 3.2 web rendering.
 */
public class DrHtml32WebFactoryCreator implements IDrWebFactoryCreator
{
    protected IDrTransactionManager transManager = null;
    protected WnRendererManager rendererManager = null;
    protected WnWebRendererFactory webFactory = null;
    protected IDrWebConsumer consumer = null;
    public static final String COPYRIGHT =
            "(C) Copyright Example Corp. 2000-2002";
    /**
     * default constructor
     */
    public DrHtml32WebFactoryCreator()
    {
        super();
    }

    /**
     * create the relevant WebFactory for this user
     */
    public RendererFactory create( WnUser user )
    {

        rendererManager = new WnRendererManager();

        // Portlet users must be DrPortletUser instances, or the cast throws ClassCastException.
        if (user.isPortletUser())
        {
            transManager = new DrPortletTransactionManager((DrPortletUser)user);
        }
        else
        {
            transManager = new WnTransactionManager( user );
        }
        
        // The manager takes the transaction manager as its consumer before the factory is built
        // around both.
        rendererManager.setWebConsumer( transManager );

        webFactory = new WnWebRendererFactory(
            user,
            transManager,
            2,
            rendererManager);
        webFactory.setUserContext( user );

        return webFactory;
    }

    /**
     * get the transaction manager
     */
    public IDrTransactionManager getTransactionManager()
    {
        return transManager;
    }

    /**
     * destroy rendererManager, transactionManager and webFactory
     */
    public void destroy()
    {
        // Each resource is nulled after it is destroyed, so a second call to destroy skips it.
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
        if(webFactory != null)
        {
            webFactory.destroy();
            webFactory = null;
        }
    }
    
    /**
     * get Renderer
     */
    public IDrWebRenderer getRendererFromMap( String id )
    {
        return WnWebRenderer.getRendererFromMap(id);
    }

}
