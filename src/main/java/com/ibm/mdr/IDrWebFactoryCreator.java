package com.ibm.mdr;

import com.ibm.aui.RendererFactory;
import com.ibm.webnav.ui.WnUser;

/**
 * Creates the renderer factory and transaction manager of one user for one kind of markup.
 */
public interface IDrWebFactoryCreator
{
    /** Creates the renderer factory for the user. */
    public RendererFactory create(WnUser user);

    /** Returns the transaction manager made by create(). */
    public IDrTransactionManager getTransactionManager();

    /** Releases the resources of this creator. */
    public void destroy();

    /** Returns the renderer with the given id. */
    public IDrWebRenderer getRendererFromMap(String id);
}
