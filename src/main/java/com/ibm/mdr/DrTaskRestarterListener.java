/*
 * Restarts a task when its renderer raises an action. The listener reads an adapter class name
 * from the user of the firing renderer and creates that class by reflection. If the object is an
 * ApplicationAdapter, it is given the user and, for ApplicationAdapterPlus, the user's web
 * parameters; it is then initialized and the renderer is deactivated. Any failure is logged
 * instead of being thrown.
 */
package com.ibm.mdr;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererEvent;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.webnav.ui.WnUser;

import java.util.Hashtable;

public class DrTaskRestarterListener implements RendererActionListener, IDrDefines
{
  private final boolean DEBUG = true;
  private final String CLAS = "DrTaskRestarterListener";

  public DrTaskRestarterListener()
  {
  }
  /**
   * Every action type is handled the same way; the type is only written to the log.
   */
  public void actionPerformed(RendererActionEvent e)
  {
    DrLog.msg(CLAS+"Got " + e.getActionType() + " " + e);
    WnUser wnuser = ((DrRenderer)((RendererEvent)e).getRenderer()).getUser();
    
      if (IDrDefines.ISDIAGHON) DrLog.log(7, wnuser,
                                   CLAS+".actionPerformed: Application Adapter interface is not implemented.");
      
      String cl = wnuser.getApplicationAdapterName();
      Hashtable hash = wnuser.getWebHashTable();
      
      try {
           // Class.forName and newInstance throw if the named class is missing or cannot be built
           // with a no-argument constructor, and the catch below logs that as a failed restart.
           Class c= Class.forName(cl);
           Object oo = c.newInstance();

            if (oo instanceof ApplicationAdapter) {
                 ApplicationAdapter aa = (ApplicationAdapter)oo;
                           
                 // add the WnUser to the ApplicationAdapter
                 aa.setUserContext(wnuser); 
                 // setApplicationParms runs before init, so the parameters are in place when init
                 // runs.
                 if (aa instanceof ApplicationAdapterPlus)
                 {
                   ((ApplicationAdapterPlus)aa).setApplicationParms(hash);
                 }   
                 aa.init();
                 // The renderer is deactivated only after init returns normally, so an adapter
                 // that throws leaves the renderer as it was.
                 DrRenderer r = (DrRenderer)((RendererEvent)e).getRenderer();
                 r.deactivate();
            } else {
                 // log if the class doesn't implement the ApplicationAdapter interface
                 DrLog.log(4, wnuser, CLAS+".actionPerformed: Application Adapter interface is not implemented.");
            }
       } catch (Throwable t) {
            DrLog.log(4, wnuser, CLAS+" could not restart due to exception.", t);
       }

  } //end actionPerformed

} //end DrTaskRestarterListener
