/*
 * Keeps three plain renderer containers (top, left and right) next to its own base-container
 * state. The constructor creates them through createActualContainers, and the getters hand them
 * out. The console renderer's constructors cast their container to this class and build one
 * renderer on each sub-container. Dispose releases the three before the base container. Add,
 * remove and set-current calls reach the base only for console renderers; any other renderer is
 * reported on standard error and ignored.
 */
package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmUser;

public class WnWebConsoleRendererContainer extends WnWebRendererContainer
{
  private static String getCopyright ()
   {
   return "(C)Copyright Example Systems Inc. 2000, 2001";
   }

	//
	// The owner console renderer manages the contained 3 renderer containers.


	protected WnWebRendererContainer rcTop 	= null; 
	protected WnWebRendererContainer rcLeft 	= null; 
	protected WnWebRendererContainer rcRight 	= null;     


	//=======================================================================
	// Constructor

	public WnWebConsoleRendererContainer(WnRendererManager manager)
	{
		super(manager);
		// This runs after super(manager), and the getters return null until it does; the console
		// renderer's constructor relies on all three being set.
		createActualContainers(manager);
	} 

	//=======================================================================
	// Create the three renderer containers

	protected void createActualContainers(WnRendererManager manager)
	{
		// All three share the same manager as this container.
		rcTop 	 = new WnWebRendererContainer(manager);
		rcLeft 	 = new WnWebRendererContainer(manager);
		rcRight  = new WnWebRendererContainer(manager);
	}

	//=======================================================================

	public WnWebRendererContainer getTopRC()
	{
		return rcTop;
	}

	public WnWebRendererContainer getLeftRC()
	{
		return rcLeft;
	}

	public WnWebRendererContainer getRightRC()
	{
		return rcRight;
	}

	//=======================================================================
	// Dispose

	public void dispose( boolean doingDie )
	{
		// Each sub-container is disposed and then nulled before the base dispose, so a second call
		// skips the ones already released.
		if( null != rcTop )
		{
			rcTop.dispose(doingDie);
			rcTop = null;
		}

		if( null != rcLeft )
		{
			rcLeft.dispose(doingDie);
			rcLeft = null;
		}

		if( null != rcRight  )
		{
			rcRight.dispose(doingDie);
			rcRight = null;
		}

		super.dispose(doingDie);
	}

	//=======================================================================
	// Utility

	public String toString()
	{
	   return "WnWebConsoleRC_"+ iID;
	}


	//=======================================================================
	// Only console renderers are accepted

	public void addRenderer(WnWebRenderer renderer, CmUser user)
	{
	   // A renderer of another type leaves the container unchanged and only prints a message, so
	   // callers get no error back.
	   if( renderer instanceof WnWebConsoleRenderer )
	   	super.addRenderer( renderer, user);
	   else
	   	System.err.println("WnWebConsoleRC.addRenderer() renderer was wrong type."+ renderer);
	}

	//=======================================================================
	// Only console renderers are accepted

	public void removeRenderer(WnWebRenderer renderer, CmUser user)
	{
	   if( renderer instanceof WnWebConsoleRenderer )
	   	super.removeRenderer( renderer, user);
	   else
	   	System.err.println("WnWebConsoleRC.removeRenderer() renderer was wrong type."+ renderer);
	}

	//=======================================================================
	// Only console renderers are accepted

	public void setCurrentRenderer(WnWebRenderer renderer)
	{
	   if( renderer instanceof WnWebConsoleRenderer )
	   	super.setCurrentRenderer( renderer);
	   else
	   	System.err.println("WnWebConsoleRC.setCurrentRenderer() renderer was wrong type."+ renderer);
	}

}
