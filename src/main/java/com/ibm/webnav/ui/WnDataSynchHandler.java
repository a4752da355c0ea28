package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmException;

/**
 * A handler that a <code>WnWebRenderer</code> runs after the values of a
 * request were stored in the data model, to bring the model and the page back
 * in step (for instance <code>WnHtml32Helper.MandatoryInvalidHandler</code>
 * marks an emptied mandatory field as invalid).
 * <p>
 * Handlers are registered with
 * <code>WnWebRenderer.registerDataSynchHandler</code> and run by
 * <code>WnWebRenderer.notifyDataSynchHandlers</code>; a handler may unregister
 * itself while it is being run.
 * </p>
 */
public interface WnDataSynchHandler
{
    /**
     * Does the handler's data synchronisation work.
     *
     * @param renderer the renderer that runs the handler
     * @return false if the data could not be synchronised
     * @throws CmException if the handler failed
     */
    public boolean handle(WnWebRenderer renderer) throws CmException;
}
