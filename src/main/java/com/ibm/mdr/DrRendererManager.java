package com.ibm.mdr;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererException;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmUser;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the request, response and key-value table for one web event. The setters store the given
 * references as they are, and each getter returns null until its setter has been called.
 */
public class DrRendererManager implements IDrDefines, WnMriKeys
  {
    private static final String CLAS = "DrRendererManager";

    public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";

    private static final String CLOSE_AUIML="<AUIML VERSION=\"AUIML:1.2\"><DATA-GROUP NAME=\"ClosePanel\"><STRING NAME=\"CloseString\" READ-ONLY=\"TRUE\"><VALUE NL:SRC=\"resource://ClosePanel.CloseString.VALUE\"/></STRING><GROUP NAME=\"Areaxx\"><ACTION NAME=\"Restart\" TYPE=\"COMPLETE\"><CAPTION><META-TEXT><![CDATA[Restart]]></META-TEXT></CAPTION></ACTION></GROUP></DATA-GROUP></AUIML>";
    private static final String RESTARTABLE_AUIML="<AUIML VERSION=\"AUIML:1.2\"><DATA-GROUP NAME=\"ClosePanel\"><CAPTION><META-TEXT>Restart</META-TEXT></CAPTION><STRING NAME=\"CloseString\" READ-ONLY=\"TRUE\"><VALUE NL:SRC=\"resource://ClosePanel.CloseString.VALUE\"/></STRING><GROUP NAME=\"Areaxx\"><ACTION NAME=\"Restart\" TYPE=\"COMPLETE\"><CAPTION><META-TEXT><![CDATA[Restart]]></META-TEXT></CAPTION></ACTION></GROUP></DATA-GROUP></AUIML>";
   
    protected Vector    vRenderers              = new Vector(10, 10);
    protected Vector    vRendererContainers     = new Vector(10, 10);
    protected boolean   bDestroyed              = false;
    protected IDrWebConsumer consumer            = null;
    protected DrRendererContainer defaultRC = null;
    protected Hashtable hashSyncPoints          = new Hashtable(5, 5);
    protected DrRendererContainer rcShown = null;
    protected DrReuseableWCLInfo wclReusable = null;
    protected boolean bIsSingleWindowModel = false;
    
    protected Hashtable hashCodesToCaptions = new Hashtable();
    
    protected DrRendererFactory rendererFactory = null;
    
    private static final boolean DEBUG=false;
    
    /*************************************************************************************/
    /**
     * Construct DrRendererManager.
     * <p>
     */
    public DrRendererManager()
      {
        wclReusable = new DrReuseableWCLInfo();
      }
      
    public void setRendererFactory(DrRendererFactory rendererFactory) {
        this.rendererFactory = rendererFactory;
        
        //set up wclReusable's property so Markup WCL facade can load WCL suitably
        wclReusable.hints = new IRendererInfo[1];
        
        // Only the "H4" markup gets a hint. For any other markup, hints[0] stays null.
        if (rendererFactory.getMarkup().equals("H4")) {
            //use special renderer info
            if (rendererFactory.getDevice().equals("Ppc"))
              wclReusable.hints[0] = new RendererInfo("html",null, null, null,"ppc");
             else
              wclReusable.hints[0] = new RendererInfo("html",null, null, null, null);              
        } 
  }  

    /*************************************************************************************/
    /**
     * Add a DrRenderer to the set of known renderers.
     * <p>
     * @param r The DrRenderer to add to our set of known renderers.
     */
    public void addRenderer(DrRenderer r)
      {
        vRenderers.addElement(r);
      }

    /*************************************************************************************/
    /**
     * Add a DrRendererContainer to the set of known renderercontainers.
     * <p>
     * @param rc The DrRendererContainer to add to our set of known renderercontainers.
     */
    public void addRendererContainer(DrRendererContainer rc)
      {
        vRendererContainers.addElement(rc);
      }

    /*************************************************************************************/
    /**
     * Remove a DrRenderer from the set of known renderers.
     * <p>
     * @param r The DrRenderer to remove from our set of known renderers.
     */
    public void removeRenderer(DrRenderer r)
      {
        vRenderers.removeElement(r);
        DrRendererContainer rc = 
                      (DrRendererContainer)r.getRendererContainer();
        // A disposed container is left alone. Its current renderer is cleared only when it is the
        // one being removed.
        if (!rc.hasBeenDisposed() && (rc.getCurrentRenderer() == r ))
          {
            rc.setCurrentRenderer(null);
          }
      }

    /*************************************************************************************/
    /**
     * Remove a DrRendererContainer from the set of known RendererContainers.
     * <p>
     * @param rc The DrRendererContainer to remove from our set of known RendererContainers.
     */
    public void removeRendererContainer(DrRendererContainer rc)
      {
        vRendererContainers.removeElement(rc);
        //fire the cancel and deactivate events to all of the given renderercontainer's renderers
        deactivateAndFireComplete(rc);
        if ( ! isSingleWindowModel())
          consumer.closeRendererContainerWindow(rc);
        // In the single-window model, defaultRC is kept once the manager is destroyed, so that
        // destroy() can still close its window.
        if (rc == defaultRC)
          if ((!bDestroyed)||(!isSingleWindowModel()))
          {
            defaultRC = null;
          }
      }

    protected void deactivateAndFireComplete(
                                     DrRendererContainer rc)
      {
        
          
         Vector vRenderers = rc.getRenderers();
         if (vRenderers == null){
           return; //might not have any renderers
         }
          // Work on a copy, because CANCEL handlers and dispose() may change the container's own
          // list. Renderers are handled newest first.
          Vector cv = (Vector) vRenderers.clone();
          
          
	      //iterate through the renderers, send each a CANCEL action
	      //and deactivate and dispose those still alive afterwards

          for (int i = cv.size() - 1; i > -1; i--)
            {
              DrRenderer r = (DrRenderer) cv.elementAt(i);
              if (!r.isDisposed()){
                  r.fireActionPerformedEvent(new RendererActionEvent(r, null, null, "CANCEL", null));
              }
              // Checked again because a CANCEL listener may already have disposed the renderer.
              if (!r.isDisposed()){
                  deactivate(r);
                  r.dispose();
              }
            }
          
      }
      
              

    /*************************************************************************************/
    /**
     * Show the given renderer in its renderer container. If another renderer was
     * current in that container, the calling thread waits until the given renderer
     * is deactivated and the previous one is then restored.
     * <p>
     */
    public void invoke(DrRenderer rToInvoke) throws RendererException
      {

        DrRenderer prevRenderer;
        boolean    bRenderersExisted;
        RendererException rendEx = null;

        rToInvoke.setActive(true);
        DrRendererContainer rc = (DrRendererContainer)rToInvoke.getRendererContainer();
        
        // Keep the old last-good renderer. It is restored after the wait below and on any failure.
        DrRenderer prev = rc.getLastGoodRenderer();
        rc.setLastGoodRenderer(rToInvoke);
          
        prevRenderer = null;
        bRenderersExisted = false;
        prevRenderer = (DrRenderer)rc.getCurrentRenderer();
        if (prevRenderer != null)bRenderersExisted = true;
        
        rc.setCurrentRenderer(rToInvoke);
        
        // Invoking the current renderer again does nothing, unless its tree needs rebuilding or
        // the single-window model is on.
        if ( (prevRenderer == rToInvoke) && (prevRenderer != null))
          {//same renderer again: nothing to do unless its tree must be rebuilt
            if ( (!rToInvoke.doesTreeNeedRebuilt()) && (!bIsSingleWindowModel))
              {
                  return;   
              }
            
          }
          else {
            if (prevRenderer != null) //deactivate the previous renderer
            prevRenderer.setActive(false);
          }
          
        //determine default
        if (defaultRC == null)
           {
             defaultRC = rc;
             defaultRC.setDefault(true); 
             if (isSingleWindowModel()) 
          	      rcShown = defaultRC;
           }
        
        // register the sync point before invoking so an early deactivation is not lost
        Integer i = null;
        // A sync point is needed only when a different renderer was current. The Integer object is
        // both the monitor and an identity token. It is registered before sM.invoke() so that a
        // deactivate() during invoke still releases the wait.
        if ( (bRenderersExisted) && (prevRenderer != rToInvoke))
          {
            i = new Integer(0);
            hashSyncPoints.put(rToInvoke, i);
          }
        DrStateMgr sM = rToInvoke.getStateManager();
        try
          {
            sM.invoke();
          }
        catch (RendererException exc)
          {
            rendEx = exc;
          }
        catch (Exception exc)
          {
            rendEx = new RendererException(exc, "");
          }

        try
          {
            // Wait only when a sync point exists and invoke succeeded.
            if ( (i != null) && (rendEx == null))
              {
                synchronized (i){
                   // The check is by identity, not by value. The loop ends once deactivate()
                   // removes the entry or another invoke replaces it with a new Integer, and it
                   // also guards against spurious wakeups.
                   while (hashSyncPoints.get(rToInvoke) == i)
                     i.wait();
                }
                //turn activation back on for the previous renderer
                if (prevRenderer != null)
                {
                prevRenderer.setActive(true);
                rc.setCurrentRenderer(prevRenderer); 
                rc.setLastGoodRenderer(prev);
                }
              }
          }
        catch (InterruptedException exc)
          {
            rendEx = new RendererException(exc, "Error pausing the calling thread of Renderer.invoke()");
          }

        if (rendEx != null)
          {
            // Remove the entry only if it is still the one this call registered.
            if ((i != null) && (hashSyncPoints.get(rToInvoke) == i))
              hashSyncPoints.remove(rToInvoke);
            rToInvoke.setActive(false);
            if (prevRenderer != null)
            prevRenderer.setActive(true);
            rc.setLastGoodRenderer(prev);
            rendEx.printStackTrace();
            throw rendEx;
          }
      }

    /*************************************************************************************/
    /**
     * Deactivate the given renderer (if it's not deleted)
     * <p>
     */
    public void deactivate(DrRenderer r)
      {
        // release the thread waiting in invoke() for this renderer, if any
        Integer i = null;
        i = (Integer)hashSyncPoints.get(r);
        if (i != null)
          {
            // The entry is removed under the same monitor the waiter checks, so the notify cannot
            // be missed between its check and its wait().
            synchronized (i)
            {
              hashSyncPoints.remove(r);
              i.notify();
            }
          }
          r.setActive(false);
      }
      
    /*************************************************************************************/
    /**
     * Destroy the DrRendererManager
     * 
     * a) Removes / unloads the renderer containers.
     * b) Unloads all the renderers that belong to DrRendererManager, by the vertue of its ownership of RendererContainers
     * c) Sets the manager to be inactive i.e. assures that it's disposed
     * 
     * <p>
     */
     public void destroy()
      {
      
         // Makes destroy() idempotent. After it runs, both lists are null, so methods that use
         // them must not be called.
         if (bDestroyed)return;
         
         bDestroyed = true;
         
         
         rendererFactory = null;
        

         if (vRendererContainers != null)
          {
            Vector vr = null;
      
            // Iterate over a copy, because the list may change while renderers handle CANCEL.
            vr = (Vector)vRendererContainers.clone();
            Enumeration ecds = vr.elements();
            while (ecds.hasMoreElements())
            {
               DrRendererContainer rc = (DrRendererContainer)ecds.nextElement();
               if (!rc.hasBeenDisposed()){
                 deactivateAndFireComplete(rc);
               }
            }
         
         }
        if (vRenderers != null) {
             vRenderers.removeAllElements();
             vRenderers = null; 
        }     
          
      if (vRendererContainers!= null)
            {
              
              // In the multi-window model every container is closed and disposed. In the
              // single-window model only the default container's window is closed.
              if (!isSingleWindowModel()){
                //clean up each RC - which will cause its renderers to be unloaded also
              Enumeration ecds = vRendererContainers.elements();
              while (ecds.hasMoreElements())
               {
             
                 DrRendererContainer rc = (DrRendererContainer)ecds.nextElement();
                 if (rc.hasNativeWindow())
                    consumer.closeRendererContainerWindow(rc);
                 rc.dispose(false);
               }
            }
            else if (defaultRC!=null)  
            {
                  consumer.closeRendererContainerWindow(defaultRC);
            }
            vRendererContainers.removeAllElements();
            vRendererContainers = null;
           }
       
      }
  
    /**
     * Sets webconsumer.
     * @param consumer interface
     */
    public void setWebConsumer (IDrWebConsumer consumer)
    {
      this.consumer = consumer;
    }

    /**
     * Show last good renderer in renderer container
     * @param rc renderer container 
     */
    public void showLastGoodRenderer (DrRendererContainer rc){
       
       DrRenderer r = null;
       try{
         if (rc.hasBeenDisposed()) return; 

         if (rc.getLastGoodRenderer() == null) return; 

         r = rc.getLastGoodRenderer();
         if (r != null) {
         	//in single window case, deactivate the renderer that's active in the current session
         	//before switching to a different session
         	if ( (bIsSingleWindowModel) && (rc.isDefault())
         	   && (r.isActive()) ){
         	   r.deactivate();
         	}
                r.invoke();
         } 
       }
       catch ( Exception e){
            e.printStackTrace();
            if (r != null)r.queueListenerException(e);
            DrLog.log(8, null, "DrRendererManager.showLastGoodRenderer() ", e);
       }
   }

    /************************************************************************************/
    /**
     * Return RendererContainers.
     * <p>
     */

     public Enumeration getRendererContainers(){
      return vRendererContainers.elements();
    }

    /**************************************************************************************/
    /**
     * Show the most recently shown renderer container, which is the last one in the list.
     */
    public void showPreviousRendererContainer(){
    	// The list is kept in most-recently-shown order by setShownRendererContainer.
    	// lastElement() throws if the list is empty.
    	DrRendererContainer rc = 
      (DrRendererContainer) vRendererContainers.lastElement();
      setShownRendererContainer(rc);
      showLastGoodRenderer(rc);
    }

    public void showRendererContainer(DrRendererContainer rc){
       setShownRendererContainer(rc);
       showLastGoodRenderer(rc);
    }
    
    /**
     * The previous container is always hidden. If rc is null or disposed, rcShown keeps its old
     * value.
     */
    public void setShownRendererContainer(DrRendererContainer rc){
	    //make the shown renderer container hidden
       if ((rcShown != null)&&(!rcShown.hasBeenDisposed()))
          rcShown.setShowing(false);
    	//set new rc
	  	if ((rc != null))
	  	  if (!rc.hasBeenDisposed())
          {
          	 rc.setShowing(true);
          	 rcShown = rc;
          	 // Moving rc to the end keeps the list in most-recently-shown order, which
          	 // showPreviousRendererContainer relies on.
          	 if(vRendererContainers.contains(rc))
          	 {
          	 	//move this to the end of the list
          	 	vRendererContainers.remove(rc);
          	 	vRendererContainers.addElement(rc);
          	 }
          }
    }
    
    public DrReuseableWCLInfo getReusableWCLInfo(){
      return wclReusable;
    }      
      
    
    public void setSingleWindowModel(boolean bIsSingleWindowModel){
       
        this.bIsSingleWindowModel = bIsSingleWindowModel; 
        // This acts only when no default container exists yet and a factory has been set. In the
        // single-window model it also builds the close panel there.
        if ((defaultRC == null)&&(rendererFactory != null))
        {
          defaultRC = rendererFactory.getDefaultRendererContainer();
          if (bIsSingleWindowModel)
          try {
            WnUser wnuser = (WnUser)rendererFactory.getUser();
            Renderer r=null;
            // Portlet users get a panel with a Restart action handled by DrTaskRestarterListener.
            // Other users get a plain close message.
            if (wnuser.isPortletUser())
              {
                  StringReader sr = new StringReader(RESTARTABLE_AUIML);
                        
                  r = rendererFactory.createRenderer(sr, null, "ClosePanel", 
                               ((UserContext)wnuser).getLocale(), 
                               defaultRC);
                        
                  // fill the close message with the portlet name and the restart caption
                  DataDefinition dd = r.getDataDefinition();
                  DataElement de = dd.getElement("CloseString");
                        
                  String portletName = wnuser.getConcretePortletName(); 
                  String theString=	((CmUser)wnuser).getFormattedString("com.ibm.webnav.servlet.WnServletMRI",
                           	                                                "098",
                              	                                             new String[]{portletName,((CmUser)wnuser).getString("com.ibm.webnav.servlet.WnServletMRI","099")});
                  dd.setValue(de, theString);
                  dd.setCaptionText(dd.getElement("ClosePanel"), ((CmUser)wnuser).getString("com.ibm.webnav.servlet.WnServletMRI","099"));                 
                  r.addRendererActionListener(new DrTaskRestarterListener());
                        
            } else
               {
                  StringReader sr = new StringReader(CLOSE_AUIML);
                        
                  r = rendererFactory.createRenderer(sr, null, "ClosePanel", 
                               ((UserContext)wnuser).getLocale(), 
                               defaultRC);
                  DataDefinition dd = r.getDataDefinition();
                  DataElement de = dd.getElement("CloseString");
                  dd.setValue(de,((CmUser)wnuser).getString("com.ibm.webnav.servlet.WnServletMRI","076"));
                        
               }
            } catch (Throwable t) {
               DrLog.log(4, rendererFactory.getUser(), "DrRendererManager.setSingleWindowModel: could not create default renderer",  t); 
            }   
            
        }
    }
    
        
    public boolean isSingleWindowModel(){
        return bIsSingleWindowModel;
    }    
    
    /**
     * Returns a map from caption to container for every live container whose last-good renderer is
     * active. Containers are visited newest first.
     */
    public Hashtable getCaptionsOfPages() {
    int numRCs = vRendererContainers.size();
    Hashtable hashCaptionsToRenderers = new Hashtable(numRCs);
    Hashtable newHash = new Hashtable(numRCs);
    for (int i=numRCs-1; i>=0; i--)
    {
       DrRendererContainer rc = (DrRendererContainer)vRendererContainers.elementAt(i);
       if ((rc != null) && (!rc.hasBeenDisposed()))
         {
           
          DrRenderer r = rc.getLastGoodRenderer();
         
          if ((r != null)&&(r.isActive())) {
             String caption = r.getCaption();
             if ((caption == null)||(caption.equals("")))
             { 
               WnUser wnUser = r.getUser();
               caption = ((CmUser)wnUser).getString("com.ibm.webnav.ui.WnNewMRI","094");
             }
             // A renderer keeps the name it was given on the previous call. Names are keyed by
             // renderer hashCode.
             String hashCodeBasedName = (String)hashCodesToCaptions.get(new Integer(r.hashCode()));
             if (hashCodeBasedName != null)
                caption = hashCodeBasedName;
             String baseCaption = caption;
          int i2=0;
             
             // A name already used in this call, or held by any renderer last time, gets a numeric
             // suffix. For example, three untitled pages become "094 text", "094 text(1)" and "094
             // text(2)". A renderer whose own old name matches breaks out and keeps that name.
             while ( hashCaptionsToRenderers.containsKey(caption) || (hashCodesToCaptions.contains(caption))) { //don't want to repeat a caption 
                        
                i2++; 
                caption = baseCaption + "(" + i2 + ")";
                hashCodeBasedName = (String)hashCodesToCaptions.get(new Integer(r.hashCode()));
                if (hashCodeBasedName != null){
                   caption = hashCodeBasedName;
                   break;
                }
                
             }      
             
             hashCaptionsToRenderers.put(caption,rc);
             newHash.put(new Integer(r.hashCode()),caption);

          } //no renderer yet or renderer is not active
      }
         
    }
    // The map is replaced, so renderers not listed this time lose their saved names.
    hashCodesToCaptions = newHash;
    return hashCaptionsToRenderers;
    }
    
    public DrRendererContainer getShownRendererContainer(){
    	return rcShown;
    }
    public void setDefaultRC(DrRendererContainer rc){
    	defaultRC = rc;
    }    


  }
