package com.ibm.mdr;

/**
 * Receives the pages and notices of web renderers (a transaction manager or a preview).
 */
public interface IDrWebConsumer
{
    /** Called when the renderer has a page ready to be sent. */
    public void panelReady(IDrWebRenderer webRenderer);

    /** Called when the renderer is disposed. */
    public void disposeCalled(IDrWebRenderer webRenderer);

    /** Called when the browser window of a renderer container is to be closed. */
    public void closeRendererContainerWindow(IDrWebRendererContainer webRendererContainer);
}
