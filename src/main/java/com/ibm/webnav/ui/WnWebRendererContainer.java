package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.mdr.IDrWebRendererContainer;

import java.util.Vector;

/**
 * A WnWebRendererContainer contains one or many renderers to display the uiDataModel
 * on a single page.  Multiple renderers are required when a page contains multiple
 * presentations of the same data at different times.
 * 
 */

public class WnWebRendererContainer implements IDrWebRendererContainer {

	/**
	 * Get copyright notice for class
	 *
	 * @return java.lang.String
	 */
	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	protected boolean bDisposed;
	protected boolean bHasPeerBrowserWindow;
	protected boolean bIsDefault;
	protected boolean bShowing;
	protected int iID;
	protected WnRendererManager rendererManager;
	protected Vector vRenderers;
	protected WnWebRenderer currentRenderer;
	private static int iCount = 0;

	/**
	 * Construct the webRenderer Container.	This object contains webRenderers in it's 
	 * renderers vector.  The vector list contain all the current and
	 * previous webRenderers associated with this container.
	 *
	 * @param rendererManager the WnRendererManager that manages the renderer containers
	 */
	public WnWebRendererContainer(WnRendererManager rendererManager) {
		super();

		// The static counter wraps after 999, so IDs repeat every 1000 containers: the container
		// given 999 is followed by one given 0.
		this.iID = iCount++;

		/*
		 * reset iCount
		 */
		if (iCount > 999) {
			iCount = 0;
		}

		this.bDisposed = false;
		this.bHasPeerBrowserWindow = false;
		this.bIsDefault = false;
		this.bShowing = true;

		this.currentRenderer = null;
		// Starts with room for 5 renderers and grows by 5 at a time.
		this.vRenderers = new Vector(5, 5);
		this.rendererManager = null;

		this.rendererManager = rendererManager;
		// The manager must not be null. The container is registered before any subclass
		// constructor has run.
		this.rendererManager.addRendererContainer(this);

	}
	/**
	 *  Get the unique ID for this container
	 *
	 * @return the id of the container.
	 */
	public String getID() {
		return iID + "";
	}
	/**
	 * Output the Container object.
	 *
	 * @return the String object.
	 */
	public String toString() {
		return "WnWebRC_" + iID;
	}
	//------------------------------------------------------------------
	/**
	 * Add a webRenderer to this (Web)RendererContainer.
	 *
	 * @param renderer window to add
	 * @param the CmUser
	 */
	public void addRenderer(WnWebRenderer renderer, CmUser user) {
		// Duplicates are kept and the user is ignored. After dispose the vector is null, so no
		// renderer may be added then.
		vRenderers.addElement(renderer);
	}
	/**
	 * Remove the given renderer from the container.
	 *
	 * @param renderer to remove
	 * @param the CmUser
	 */
	public void removeRenderer(WnWebRenderer renderer, CmUser user) {
		if (vRenderers.contains(renderer)) {
			// Removes only the first occurrence of a renderer that was added twice.
			vRenderers.remove(renderer);
		}
	}
	/**
	 * Set the current selected renderer for this container
	 *
	 * @param renderer to set as the current window
	 */
	public void setCurrentRenderer(WnWebRenderer renderer) {
		// Does not add the renderer to the list; the current renderer is tracked apart from it.
		currentRenderer = renderer;
	}
	/**
	 * Get the current renderer rendering the model data object for this
	 * container.
	 *
	 * @return the current renderer object
	 */
	public IDrWebRenderer getCurrentRenderer() {
		return currentRenderer;
	}
	/**
	 * Dispose of this container and everything attached to it.
	 * Releases all renderers, removes itself from the renderer manager.
	 */
	public void dispose() {
		dispose(true);
	}
	/**
	 * Dispose of this container and everything attached to it.
	 * Releases all renderers and, if requested, removes itself from the renderer manager.
	 */
	public void dispose(boolean removeContainer) {
		// Makes dispose idempotent. The flag is set before the manager is told, so a call back
		// into dispose from the manager returns at once.
		if (bDisposed == true) {
			return;
		}

		bDisposed = true;

		/* make sure the renderer manager doesn't know about us */
		if (removeContainer == true && rendererManager != null) {
			// With false, the manager keeps its entry for this container.
			rendererManager.removeRendererContainer(this);
		}

		/* get rid of renderers */
		if (vRenderers != null) {
			// After this, getRenderers and getLastGoodRenderer both return null.
			vRenderers.removeAllElements();
			vRenderers = null;
		}
		currentRenderer = null;
	}
	/**
	 * Checks if the container have been disposed or not.
	 *
	 * @return Boolean value whether a container has been disposed
	 */
	public boolean hasBeenDisposed() {
		return bDisposed;
	}
	/**
	 * Get a list of the renderers rendering the data model
	 * for this container.
	 *
	 * @return the Vector of renderers for this container
	 */
	public Vector getRenderers() {
		// Returns the live vector, not a copy, so changes made by the caller affect the container.
		// Returns null after dispose.
		return vRenderers;
	}
	/**
	 * Indicate whether this browser window is created.
	 *
	 * @param boolean value whether a browser window is created
	 */
	public void setHasNativeWindow(boolean flag) {
		bHasPeerBrowserWindow = flag;
	}
	/**
	 * Indicate whether this browser window is created.
	 *
	 * @return value Whether a browser window is created
	 */
	public boolean hasPeerBrowserWindow() {
		return bHasPeerBrowserWindow;
	}
	/**
	 * If TRUE, default rendering (no window parameters specified). 
	 * If FALSE, webRenderer is an auxilliary browser window.
	 *
	 * @return the Boolean value whether this is the default render
	 */
	public boolean isDefault() {
		return bIsDefault;
	}
	/**
	 * If TRUE, default rendering (no window parameters specified).  
	 * If FALSE, webRenderer is an auxilliary browser window.
	 *
	 * @param bNo window parameters?
	 */
	public void setDefault(boolean flag) {
		bIsDefault = flag;
	}
	/**
	 * Retain information about the last renderer rendering the data
	 * model for this container by moving it to the end of the list.
	 *
	 * @param renderer to set as the last good renderer.
	 */
	public void setLastGoodRenderer(WnWebRenderer renderer) {
		// A renderer that is not already in the list is ignored, not added.
		if (vRenderers != null) {
			if (vRenderers.contains(renderer)) {
				vRenderers.remove(renderer);
				vRenderers.addElement(renderer);
			}
		}
	}
	/**
	 * Gets information about the last renderer rendering the data
	 * model for this container.
	 *
	 * @return the last good renderer, or null if there is none.
	 */
	public WnWebRenderer getLastGoodRenderer() {
		WnWebRenderer webRenderer = null;

		if (vRenderers != null && vRenderers.size() > 0) {
			// If setLastGoodRenderer was never called, this is simply the most recently added
			// renderer.
			webRenderer = (WnWebRenderer) vRenderers.lastElement();
		}

		return webRenderer;
	}
	/**
	 * Tells whether whole container is being shown
	 *
	 * @return Boolean value whether the container is being shown
	 */
	public boolean isShowing() {
		return bShowing;
	}
	/**
	 * Show/Hide the container
	 *
	 * @param bShowing Boolean value for show/hide the container
	 */
	public void setShowing(boolean flag) {
		bShowing = flag;
	}
}
