package com.ibm.webnav.ui;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererException;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.IDrWebConsumer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Keeps track of the renderers and renderer containers of a web session.
 */
public class WnRendererManager implements WnDefines
{

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
	
  protected Vector vRenderers = new Vector(10,10); 
  protected Vector vRendererContainers = new Vector(10,10);
  protected boolean bDestroyed = false;
  protected IDrWebConsumer consumer = null;
  protected WnWebRendererContainer defaultRC = null;
  /**
   * Maps a renderer to the Integer whose monitor a thread in invoke() waits on. deactivate removes
   * the entry and notifies.
   */
  protected Hashtable hashSyncPoints = new Hashtable(5,5);
  protected WnWebRendererContainer rcShown = null;

  /** 
   * Adds a renderer.
   * @param wr
   */
  public void addRenderer(WnWebRenderer wr)
  {
    vRenderers.addElement(wr); 
  }

  /** 
   * Adds a renderer container.
   * @param rc
   */
  public void addRendererContainer(WnWebRendererContainer rc)
  {
    vRendererContainers.addElement(rc);
  }

  /** 
   * Removes a renderer and clears it as current renderer of its container.
   * @param wr
   */
  public void removeRenderer(WnWebRenderer wr)
  {
    vRenderers.removeElement(wr);
    // Assumes the renderer has a container.
    WnWebRendererContainer rc = (WnWebRendererContainer) wr.getRendererContainer();
    if(!rc.hasBeenDisposed())
    {
      if( rc.getCurrentRenderer() == wr )
        rc.setCurrentRenderer(null);
    }
  }

  /** 
   * Removes a renderer container, cancelling its renderers and closing its window.
   * @param rc
   */
  public void removeRendererContainer(WnWebRendererContainer rc)
  {
    vRendererContainers.removeElement(rc);
    // Renderers are cancelled before the consumer closes the window. setWebConsumer must have been
    // called first.
    deactivateAndFireComplete(rc);
    consumer.closeRendererContainerWindow((WnWebRendererContainer)rc);
    if(rc == defaultRC) defaultRC = null;
  }

  /** 
   * Cancels and disposes the renderers of a container.
   * @param rc
   */
  protected void deactivateAndFireComplete(WnWebRendererContainer rc)
  {
    WnWebRenderer oldWr;
    Vector rendsWithinRC = rc.getRenderers();
    if(rendsWithinRC != null)
    {
      // Iterates over a clone, from last to first, because cancelling and disposing can change the
      // container's own vector.
      Vector clonedRends = (Vector)rendsWithinRC.clone();
      int vectorSize = clonedRends.size();

      for( int i = vectorSize - 1; i > -1; i-- )
      {
        oldWr = (WnWebRenderer)clonedRends.elementAt(i);
        if(!oldWr.isDisposed())
        {
          //notify the RendererHandler
          oldWr.fireActionPerformedEvent(new RendererActionEvent(oldWr,null,null,"CANCEL",null));

          // Checked again because the CANCEL handler may already have disposed the renderer.
          if(!oldWr.isDisposed())
          {
            deactivate(oldWr);
            oldWr.dispose();
          }
        } //if(!oldWr.isDisposed())
      } //for
    } //if(rendsWithinRC != null)
  }


  /** 
   * Shows a renderer and waits until it is deactivated if another
   * renderer was current.
   * @param wr
   * @exception  RendererException
   */
  public void invoke(WnWebRenderer wr) throws RendererException
  {
    // activate the Renderer...
    wr.setActive(true);
    WnWebRendererContainer rc = (WnWebRendererContainer)wr.getRendererContainer();
    WnWebRenderer lastGoodWR = rc.getLastGoodRenderer();
    // Records wr as last good for now. The old value is restored once this invoke returns or
    // fails.
    rc.setLastGoodRenderer(wr);

    Object oldWr;
    boolean other = false;
    if( ( oldWr = rc.getCurrentRenderer() ) != null )
      other = true;
    rc.setCurrentRenderer(wr);

    // Re-invoking the renderer already current is ignored unless its page tree must be rebuilt.
    if(oldWr==wr && oldWr!=null)
    {
      if(!wr.getStateManager().doesTreeNeedRebuilt())
      {
        DrLog.msg("FYI WnRendererManager.invoke() call ignored, panel is currently displayed");
        return;
      }
      else
      {
        DrLog.msg("FYI WnRendererManager.invoke() "+
                  "Page was changed by ApplicationAdapter"+
                  " and redisplay of the page is requested.");
      }
    }else
    if( oldWr != null )
    {
      ((WnWebRenderer)oldWr).setActive(false);
    }

    // The first container ever invoked becomes the default. It is cleared again only in
    // removeRendererContainer.
    if(defaultRC == null) {
      defaultRC = rc;
      defaultRC.setDefault(true);
    }
    // A new Integer each call gives this invoke its own monitor. The == test below relies on that
    // identity.
    Integer someSyncPnt = new Integer(0);
    // Only a nested invoke over a different renderer blocks until deactivate(wr).
    if(other && ((WnWebRenderer)oldWr)!=wr)
      hashSyncPoints.put(wr,someSyncPnt);
    WnStateMgr stateMgr = wr.getStateManager();
    RendererException reThrow = null;
    try
    {
      // Errors are held rather than thrown so the previous renderer is still restored below.
      stateMgr.invoke();
    }
    catch (RendererException rex)
    {
      reThrow = rex;
    }
    catch (Exception e)
    {
      reThrow = new RendererException(e,"");
    }

    //wait until the new renderer is deactivated, then restore the previous one
    try
    {
      if(other &&
         ((WnWebRenderer)oldWr)!=wr)
      {
        // On error the entry is dropped so the wait loop is skipped and no later deactivate
        // notifies it.
        if(reThrow != null)
          hashSyncPoints.remove(wr);
        synchronized(someSyncPnt)
        {
          // If deactivate already ran between put and wait, the entry is gone and no wait occurs,
          // so its notify is not lost. The loop also absorbs spurious wakeups.
          while(reThrow == null && hashSyncPoints.get(wr) == someSyncPnt)
            someSyncPnt.wait();
        }
      }
      // Makes the previous renderer current and active again once the nested one is done.
      if(oldWr!=null)
      {
        ((WnWebRenderer)oldWr).setActive(true);
        rc.setCurrentRenderer((WnWebRenderer)oldWr);
        rc.setLastGoodRenderer(lastGoodWR);
      }
    }
    catch (InterruptedException ie)
    {
      reThrow = new RendererException(ie,"Error pausing the calling thread of Renderer.invoke()");
    }

    if(reThrow != null)
    {
      wr.setActive(false);
      if(oldWr!=null)
      {
        ((WnWebRenderer)oldWr).setActive(true);
      }
      rc.setLastGoodRenderer(lastGoodWR);
      throw reThrow;
    }
  }

  /**
   *  Releases a thread waiting in invoke() for this renderer and deactivates it.
   *
   * @param wr  the renderer to deactivate
   */
  public void deactivate(WnWebRenderer wr)
  {
    Integer someSyncPnt;
    if( ( someSyncPnt = (Integer)hashSyncPoints.get(wr) ) != null )
    {
      // Removing the entry and notifying happen under the same monitor the waiter holds.
      synchronized(someSyncPnt)
      {
        hashSyncPoints.remove(wr);
        someSyncPnt.notify();
      }
    }
    wr.setActive(false);
  }

  /** 
   * This method will be called when the web session ends,
   * the user wants to do something different.
   */
  public void destroy()
  {
    // Runs only once. Afterwards both vectors are null, so getRendererContainers must not be
    // called.
    if(bDestroyed) return;
    bDestroyed = true;
    Enumeration oldRCs;
    WnWebRendererContainer wrc;
    if(vRendererContainers != null)
    {
      // First pass cancels renderers in every container on a copy. The second pass then closes
      // windows and disposes all containers.
      oldRCs = ((Vector)vRendererContainers.clone()).elements();
      //close down any renderers which might be active
      while(oldRCs.hasMoreElements())
      {
        wrc = (WnWebRendererContainer)oldRCs.nextElement();
        if(!wrc.hasBeenDisposed())
          deactivateAndFireComplete(wrc);
      }
    }

    if(vRenderers != null)
    {
      vRenderers.removeAllElements();
      vRenderers = null;
    }
    if(vRendererContainers != null)
    {
      oldRCs = vRendererContainers.elements();

      while(oldRCs.hasMoreElements())
      {
        wrc = (WnWebRendererContainer)oldRCs.nextElement();
        // Only containers with a browser window are closed through the consumer.
        if(wrc.hasPeerBrowserWindow())
          consumer.closeRendererContainerWindow((WnWebRendererContainer)wrc);
        wrc.dispose(false);
      }
      vRendererContainers.removeAllElements();
      vRendererContainers = null;
    }
  }


  /** 
   * Sets the web consumer.
   * @param wc
   */
  public void setWebConsumer(IDrWebConsumer wc)
  {
    consumer = wc;
  }


  /** 
   * Shows the last good renderer of a container that has no current renderer.
   * @param wrc
   */
  public void showPreviousRenderer(WnWebRendererContainer wrc)
  {
    WnWebRenderer wr;
    //are we still displaying page or has return trip from server started?
    if( !wrc.hasBeenDisposed() && wrc.getCurrentRenderer() == null )
    {
      try
      {
        wr = wrc.getLastGoodRenderer();
        if(wr != null)
          wr.invoke();
      }
      catch(Exception ee)
      {
        ee.printStackTrace();
      }
    }
  }


  /**
   *  Gets the rendererContainers attribute of the WnRendererManager object
   *
   * @return    The rendererContainers value
   */
  public Enumeration getRendererContainers()
  {
   return vRendererContainers.elements();
  }


  /**
   *  Sets the shownRenderer attribute of the WnRendererManager object
   *
   * @param rc  The new shownRenderer value
   */
  public void setShownRenderer(WnWebRendererContainer rc)
  {
    if(rcShown != null && !rcShown.hasBeenDisposed())
    {
      rcShown.setShowing(false);
    }
    // For a null or disposed rc the previous one is hidden, but rcShown keeps pointing to it.
    if(rc != null && !rc.hasBeenDisposed())
    {
      rc.setShowing(true);
      rcShown = rc;
    }
  }
} //class
