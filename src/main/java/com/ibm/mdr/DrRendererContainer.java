package com.ibm.mdr;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The container for Renderers. Default implementation.
 *
 */
public class DrRendererContainer implements IDrWebRendererContainer, IDrDefines
{
	public  static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	private static int iCount = 0;
	protected int iID = 0;
	protected boolean bShowing = true;

	protected DrRendererContainer rcParent = null;
	protected ArrayList alChildren = null;

	protected DrRenderer currentRenderer = null;	// Last Renderer shown in this Window
	protected Vector vRenderers = new Vector(5,5);

	protected DrRendererManager rendererManager = null;
	protected boolean bDisposed = false;
	protected boolean bHasPeerBrowserWindow = false;
	protected boolean bIsDefault = false;

	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	/**
	 * Construct a Renderer container.
	 *
	 */
	public DrRendererContainer(DrRendererManager manager)
	{
		// IDs run from 0 to 999 and then start again at 0, so they repeat after 1000 containers
		// have been constructed.
		iID = iCount++;
		if (iCount > 999)
			iCount = 0;

		rendererManager = manager;
		// The container registers itself with the manager during construction, so the manager must
		// not be null.
		rendererManager.addRendererContainer(this);
	}

	/**
	 * Get a unique ID for the container.
	 *
	 * @return [String] identifying the container
	 */
	public String getID()
	{
		// A child container reports its parent's ID, so children of one parent share a single
		// identity.
		if (rcParent != null)
			return rcParent.getID();

			else return(iID + "");
	}

	/**
	 * The string representation of a container.
	 *
	 * @return [String] representing the window
	 */
	@Override public String toString()
	{
		if (rcParent != null)
			return rcParent.toString();

		else return("DrRendererContainer_" + iID);
	}

	/**
	 * Register a Renderer as associated with this container.
	 *
	 */
	public void addRenderer(DrRenderer renderer)
	{
		vRenderers.addElement(renderer);
	}

	/**
	 * Remove a Renderer from this container.
	 *
	 */
	public void removeRenderer(DrRenderer renderer)
	{
		if (renderer == null || vRenderers == null)
			return;

		// Vector.remove removes only the first occurrence, so a renderer added twice stays listed
		// once.
		if (vRenderers.contains(renderer))
			vRenderers.remove(renderer);
	}

	/**
	 * Register a Renderer as the current Renderer shown in this container.
	 *
	 */
	public void setCurrentRenderer(DrRenderer renderer)
	{
		currentRenderer = renderer;
	}

	/**
	 * Return the current Renderer shown in this container.
	 *
	 */
	@Override public IDrWebRenderer getCurrentRenderer()
	{
		return currentRenderer;
	}

	/**
	 * Dispose of this container by removing it from the manager.
	 *
	 */
	@Override public void dispose()
	{
		dispose(true);
	}

	/**
	 * Dispose of this container; it is removed from the manager only
	 * when removeFromManager is true.
	 */
	public void dispose(boolean removeFromManager)
	{
		// The guard makes dispose run once; later calls never repeat the manager removal or the
		// switch to the previous container.
		if (bDisposed)
			return;

		bDisposed = true;
		rcParent = null;
		if (alChildren != null) {
			alChildren.clear();
			alChildren = null;
		}

		if (removeFromManager && rendererManager != null) {
			rendererManager.removeRendererContainer(this);
			// The previous container is shown only when this one was showing in the single window
			// model.
			if (bShowing && rendererManager.isSingleWindowModel())
				rendererManager.showPreviousRendererContainer();
		}

		// After disposal getRenderers returns null, so its callers must handle that.
		if (vRenderers != null) {
			vRenderers.removeAllElements();
			vRenderers = null;
		}
		currentRenderer = null;
	}

	/**
	 * Determine whether this container has been disposed.
	 *
	 */
	@Override public boolean hasBeenDisposed()
	{
		return bDisposed;
	}

	/**
	 * Return all Renderers associated with a this container.
	 *
	 */
	public Vector getRenderers()
	{
		return vRenderers;
	}

	public void setHasNativeWindow(boolean bNativeBrowserWindow)
	{
		bHasPeerBrowserWindow = bNativeBrowserWindow;
	}

	public boolean hasNativeWindow()
	{
		return bHasPeerBrowserWindow;
	}

	/**
	 * Determine if this is the default container.
	 *
	 * return [boolean] true is container is default, false otherwise
	 */
	public boolean isDefault()
	{
		if (rcParent != null)
			return rcParent.isDefault();

			else return bIsDefault;
	}

	/**
	 * Set default container.
	 *
	 */
	public void setDefault(boolean def)
	{
		// Setting default to true on a child marks the parent instead; false sets the child's own
		// flag, which isDefault ignores while a parent is set.
		if (rcParent != null && def) {
			rcParent.setDefault(def);
			return;
		}
		bIsDefault = def;
	}

	/**
	 * Set last good renderer and move it to end of vector.
	 *
	 */
	public void setLastGoodRenderer(DrRenderer rend)
	{
		// The vector's last element is the last good renderer; renderers not already in the vector
		// are ignored.
		if (vRenderers != null && vRenderers.contains(rend)) {
			vRenderers.remove(rend);
			vRenderers.addElement(rend);
		}
	}

	/**
	 * Get last good renderer.
	 *
	 */
	public DrRenderer getLastGoodRenderer()
	{
		// Returns null when the container is empty or has been disposed.
		if (vRenderers != null && vRenderers.size() > 0)
			return (DrRenderer) vRenderers.lastElement();

		else return null;
	}

	public boolean isShowing()
	{
		return bShowing;
	}

	public void setShowing(boolean isShowing)
	{
		bShowing = isShowing;
	}

	public boolean isSingleWindowModel()
	{
		return rendererManager.isSingleWindowModel();
	}

	public DrRendererContainer getParent()
	{
		return rcParent;
	}

	public void setParent(DrRendererContainer rcNew)
	{
		rcParent = rcNew;
	}

	public void addChild(DrRendererContainer rcNew)
	{
		// The child list is created on first use and stays null until then.
		if (alChildren == null)
			alChildren = new ArrayList(10);

		alChildren.add(rcNew);
	}

}
