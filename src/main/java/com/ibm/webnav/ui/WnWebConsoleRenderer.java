package com.ibm.webnav.ui;

import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererDataListener;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;

import java.io.Reader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * Splits one data definition across three child renderers (top, left, right) and forwards listener
 * and lifecycle calls to them.
 */
public class WnWebConsoleRenderer extends WnWebRenderer
{
  private static String getCopyright ()
   {
   return "(C)Copyright Example Systems Inc. 2000, 2001";
   }

   // The 3 renderers that this console renderer is managing

   protected WnWebRenderer rendererTop   = null;
   protected WnWebRenderer rendererLeft  = null;
   protected WnWebRenderer rendererRight = null;


   //========================================================================
   //
   // Constructor

   public WnWebConsoleRenderer( String rendererID,             String rendererName,            Locale rendererLocale,
                                WnWebRendererFactory factory, RendererContainer rendererCont ) throws RendererException
   {
      super(rendererID, rendererName, rendererLocale, factory, (WnWebRendererContainer)rendererCont, null);      

      // rendererCont must be a WnWebConsoleRendererContainer; each child renderer gets its own
      // sub-container from it.
      WnWebConsoleRendererContainer rc = (WnWebConsoleRendererContainer)rendererCont;

      // Allocate three new renderers sharing this data definition

      CmDataDefinition rootElement;

      rootElement = (CmDataDefinition)getDataDefinition();

      // Top: pass first DE of type 14

      rendererTop = new WnWebRenderer(rendererLocale, factory, rc.getTopRC(), rootElement);
      // Depth-first search from the root; with no element of type 14 the top renderer gets a null
      // root.
      rendererTop.setRootElement(findFirstElementOfType((CmDataElement)rootElement.getRootElement(), 14));

      // Left: pass first DE of type 20

      rendererLeft = new WnWebRenderer(rendererLocale, factory, rc.getLeftRC(), rootElement);
      rendererLeft.setRootElement(findFirstElementOfType((CmDataElement)rootElement.getRootElement(), 20));

      // Right: pass first DE of type 21

      rendererRight = new WnWebRenderer(rendererLocale, factory, rc.getRightRC(), rootElement);
      rendererRight.setRootElement(findFirstElementOfType((CmDataElement)rootElement.getRootElement(), 21));

      // Set the console renderer as the "callback renderer" for the others

      rendererTop.setCallbackRenderer(this);
      rendererLeft.setCallbackRenderer(this);
      rendererRight.setCallbackRenderer(this);

      } // ctor

	//========================================================================
    //
    // Constructor (Restart)

	public WnWebConsoleRenderer
	(
		Reader  stateReader,
		Reader  definitionReader,
		String  rendererID,
		WnWebRendererFactory factory,
		RendererContainer rendererCont
	)
	throws RendererException
	{
		super(stateReader, definitionReader, rendererID, factory, (WnWebRendererContainer)rendererCont, null);

		WnWebConsoleRendererContainer rc = (WnWebConsoleRendererContainer)rendererCont;

		CmDataDefinition rootElement =  (CmDataDefinition) getDataDefinition();

		// The restart path passes a null locale to the children.
		rendererTop =   new WnWebRenderer(null, factory, rc.getTopRC(),   rootElement);
		rendererTop.setRootElement(findFirstElementOfType((CmDataElement)rootElement.getRootElement(), 14));

		rendererLeft =  new WnWebRenderer(null, factory, rc.getLeftRC(),  rootElement);
		rendererLeft.setRootElement(findFirstElementOfType((CmDataElement)rootElement.getRootElement(), 20));

		rendererRight = new WnWebRenderer(null, factory, rc.getRightRC(), rootElement);
		rendererRight.setRootElement(findFirstElementOfType((CmDataElement)rootElement.getRootElement(), 21));

		rendererTop.setCallbackRenderer(this);
		rendererLeft.setCallbackRenderer(this);
		rendererRight.setCallbackRenderer(this);

	} // ctor



	//========================================================================
	//
	//  WebRenderer Support
	//

	//------------------------------------------------------------------------
	//  Listeners are added to and removed from each of the three renderers
	//
	public void addRendererDataListener(RendererDataListener listener)
	{
		// One listener is registered on all three children, so it can receive events from each of
		// them.
		rendererTop.addRendererDataListener(listener);
		rendererLeft.addRendererDataListener(listener);
		rendererRight.addRendererDataListener(listener);
	}

	public void removeRendererDataListener(RendererDataListener listener)
	{
		rendererTop.removeRendererDataListener(listener);
		rendererLeft.removeRendererDataListener(listener);
		rendererRight.removeRendererDataListener(listener);
	}

	public void addRendererActionListener(RendererActionListener listener)
	{
		rendererTop.addRendererActionListener(listener);
		rendererLeft.addRendererActionListener(listener);
		rendererRight.addRendererActionListener(listener);
	}

	public void removeRendererActionListener(RendererActionListener listener)
	{
		rendererTop.removeRendererActionListener(listener);
		rendererLeft.removeRendererActionListener(listener);
		rendererRight.removeRendererActionListener(listener);
	}

	public void addRendererChangeListener(RendererChangeListener listener)
	{
		rendererTop.addRendererChangeListener(listener);
		rendererLeft.addRendererChangeListener(listener);
		rendererRight.addRendererChangeListener(listener);
	}

	public void removeRendererChangeListener(RendererChangeListener listener)
	{
		rendererTop.removeRendererChangeListener(listener);
		rendererLeft.removeRendererChangeListener(listener);
		rendererRight.removeRendererChangeListener(listener);
	}



	//========================================================================
	//
	//  WnWebConsoleRenderer Methods
	//
	//========================================================================
	//
	//  invoke()
	//
	// Associates each DE with one of the three renderers and invokes them.
	// super.invoke() is called while the root element's renderer is this
	// console renderer; afterwards the root is handed to the top renderer.

	public void invoke() throws RendererException
	{
		try
		{
            CmDataDefinition rootElement =  (CmDataDefinition) getDataDefinition();
            // Every element must point at its child renderer before the children run.
            associateRenderers((CmDataElement)rootElement.getRootElement());
            rendererTop.invoke();
            rendererLeft.invoke();
            rendererRight.invoke();

            CmDataElement de = (CmDataElement)rootElement.getRootElement();
            // The root uses this renderer only for super.invoke() and is then handed to the top
            // renderer.
            de.setRenderer(this);
            super.invoke();
            de.setRenderer(rendererTop);
        }
		catch( RendererException re )
        {
            // Rethrown as is so it is not wrapped twice; any other exception is logged when error
            // tracing is on, then wrapped.
            throw re;
        }
        catch( Exception err )
        {
            if( UtTrace.isErrorTraceEnabled() )
                WnDebug.wnLog(8, getUser(), "", err);
            throw new RendererException(err, "");
        }

	} // end invoke()


	//========================================================================
    // Recursively set the renderer of each DE to one of the three renderers,
    // based on the DE's type, or to null for the other types.

	protected void associateRenderers(CmDataElement de)
	{
        if( null == de ) return;

		// Types are tested in the order 14, 20, 21. Any other type gets null, which clears an
		// earlier association. This includes elements beneath a type-14 element that are not of
		// these types.
		if (((CmElement)de).isOfType(14)) {
		   System.err.println("WnWebConsoleRenderer.associateRenderers() found DG");
			de.setRenderer(rendererTop);
		}
		else if (((CmElement)de).isOfType(20)) {
       System.err.println("WnWebConsoleRenderer.associateRenderers() found TREE");
          de.setRenderer(rendererLeft);
		}

		else if (((CmElement)de).isOfType(21)) {
			de.setRenderer(rendererRight);
		}
		else {
  		   de.setRenderer(null);  
		}

		// Recursion over every child
	    Enumeration children = ((CmElement)de).getChildren().elements();

		// Recursion uses getChildren, not getLogicalChildren.
		while (children.hasMoreElements())
		{
			associateRenderers((CmDataElement)children.nextElement());
		}

	} //  End of associateRenderers()


	//======================================================================

	protected CmDataElement findFirstElementOfType(CmDataElement de, int type)
	{
		// de must be non-null. Pre-order search: the element is tested before its children, the
		// first match in child order wins, and null means none matched.
		if (((CmElement)de).isOfType(type))
		{
		   System.err.println("WnWebConsoleRenderer.FindFirstElementOfType() found="+de );
			return de;
		}

		Enumeration children = ((CmElement)de).getChildren().elements();

		while (children.hasMoreElements())
		{
			CmDataElement found = findFirstElementOfType((CmDataElement)children.nextElement(), type);

			if (found!=null)
				return found;
		}

		return null;

	} // end findFirstElementOfType




	//=======================================================================
    // Deactivate all three child renderers, then call base method.

    public void deactivate()
    {
	    // Children are deactivated before the base renderer.
	    rendererTop.deactivate();
	    rendererLeft.deactivate();
	    rendererRight.deactivate();
	    super.deactivate();
    }


	//=======================================================================
    // Override
    public void setActive(boolean ownerActive)
    {
	    rendererTop.setActive(ownerActive);
	    rendererLeft.setActive(ownerActive);
	    rendererRight.setActive(ownerActive);
        super.setActive(ownerActive);
    }


	//=======================================================================
    // Display
    // Need to override the display() method to not call rebuild.

    public void display(String moveTo) throws RendererException
    {
    }


    //=======================================================================
    // Rebuild method
    //
    // Not supported on the console renderer; only reports the call.

    public void rebuildStateTree(CmDataElement rootElement)
    {
	    System.err.println("WnWebConsoleRenderer.rebuildStateTree() should never be called."+ this );
    }


    //=======================================================================
    // Dispose
    // Dispose the three child renderers, then this renderer.

    protected void dispose(boolean doingDie)
    {
        // References are cleared after disposal, so a second call only reaches super.dispose.
        if( null != rendererTop )
        {
            rendererTop.dispose(doingDie);
            rendererTop = null;
        }

        if( null != rendererLeft )
        {
		    rendererLeft.dispose(doingDie);
            rendererLeft = null;
        }

        if( null != rendererRight )
        {
		    rendererRight.dispose(doingDie);
            rendererRight = null;
        }

        super.dispose(doingDie);

    } // end dispose()


	//=======================================================================
    /**
     * Data definition updates are not supported by the console renderer.
     */
    public boolean requestDataDefinitionUpdate()
    {
        // Always false, so no caller obtains the update; the related wait and release calls return
        // at once.
        return false;
    }

    public void requestDataDefinitionUpdateAndWait() throws InterruptedException
    {
    }

    public void releaseDataDefinitionUpdate()
    {
    }


    /**
     * Returns false: updates to the Data Definition are not allowed on this renderer.
     */
    public boolean isDataDefinitionUpdatable()
    {
        return false;
    }
    
	//=======================================================================
	// No-op
	public void storeValue(DataElement de) throws DataException
	{
	} //  End of storeValue()

	//=======================================================================
	// No-op
	public void storeAllValues() throws DataException
	{
	} //  End of storeAllValues()


	//=======================================================================
	// No-op
	public void refreshValue(DataElement de) throws DataException
	{
	} //  End of refreshValue()

	//=======================================================================
	// No-op
	public void refreshAllValues() throws DataException
	{
	} //  End of refreshAllValues()

	//=======================================================================
	public String toString()
   { return "WnWebConsoleRenderer_"+ getID();}


	/*
	 * Override this, call super, then give each of the delegate renderers
	 * its own copy of the properties with a marker for its position
	 */

	public void setProperties(Properties properties)
	{
		super.setProperties(properties);

		Properties subProps = null;

		// Each child gets its own clone so the position markers stay separate: {a=1} gives top
		// {a=1, CONSOLE_TOP=TOP} and left {a=1, CONSOLE_LEFT=LEFT}. null input gives empty sets.
		if( null != properties )
			subProps = (Properties)properties.clone();
		else
			subProps = new Properties();

		// The children are null after dispose and are then skipped.
		if( null != rendererTop )
		{
			subProps.put("CONSOLE_TOP", "TOP");
 			rendererTop.setProperties(subProps);
		}

		if( null != rendererLeft )
		{
			subProps = (null != properties) ? (Properties)properties.clone() : new Properties();
			subProps.put("CONSOLE_LEFT", "LEFT");
			rendererLeft.setProperties(subProps);
		}

		if( null != rendererRight )
		{
			subProps = (null != properties) ? (Properties)properties.clone() : new Properties();
			subProps.put("CONSOLE_RIGHT", "RIGHT");
			rendererRight.setProperties(subProps);
		}
	}

	//=======================================================================

    public WnWebRenderer getLeftRenderer()
    {
        // Returns null after dispose.
        return rendererLeft;
    }

	//=======================================================================

    public WnWebRenderer getRightRenderer()
    {
        return rendererRight;
    }

	//=======================================================================

    public WnWebRenderer getTopRenderer()
    {
        return rendererTop;
    }



}
