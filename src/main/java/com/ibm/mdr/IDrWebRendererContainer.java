package com.ibm.mdr;

import com.ibm.aui.RendererContainer;

/**
 * A renderer container (a browser window) of a web renderer.
 */
public interface IDrWebRendererContainer extends RendererContainer
{
    /** Returns the unique id of the container. */
    public String getID();

    /** Returns the renderer shown in the container. */
    public IDrWebRenderer getCurrentRenderer();

    /** Disposes of the container. */
    public void dispose();

    /** Tells whether the container has been disposed. */
    public boolean hasBeenDisposed();

    /** Tells whether this is the default container. */
    public boolean isDefault();

    /** Sets whether the container has its own browser window. */
    public void setHasNativeWindow(boolean bNativeBrowserWindow);
}
