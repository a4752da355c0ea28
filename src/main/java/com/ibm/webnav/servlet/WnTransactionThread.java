/*
 * A worker thread for WnTransactionThreadPool that sleeps on a private lock until it holds both a
 * manager and a transaction, has the manager process the transaction, then clears its state and
 * pushes itself back onto the pool's stack for reuse. setManager has to come before
 * setTransaction, because only setTransaction wakes the loop, and a wake-up that finds no manager
 * just waits again. destroyThread sets the stop flag and wakes the loop so it can exit. A null
 * pool stack after processing also ends the thread.
 */
package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUser;

import java.util.Stack;

public class WnTransactionThread extends Thread implements WnDefines
{
    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    }

  /**
   * Shared by every instance and bumped in the constructor, so the first thread created is named
   * "WnTransThread:1", the next ":2", and so on.
   */
  private static int iNameCounter = 1;
  private boolean bStop = false;
  private WnTransaction transaction = null;
  private WnTransactionManager manager = null;
  /**
   * Lock and wait/notify monitor shared by run, setTransaction and destroyThread.
   */
  private Integer SYNC_OBJECT=new Integer(1);
  WnTransactionThreadPool pool = null;

  protected WnTransactionThread (WnTransactionThreadPool pool)
  {
    this.pool = pool;
    setName("WnTransThread:"+ iNameCounter++);
  }

  protected void setManager (WnTransactionManager m)
  {
    manager = m;
  }

  protected void setTransaction (WnTransaction t)
  {
    // Assigned before the notify so the woken loop finds it when it rechecks.
    transaction = t;
    synchronized (SYNC_OBJECT)
      {
	SYNC_OBJECT.notify();
      }
  }

  public void run()
  {
      WnUser wnuser;
    while (bStop == false)
      {
	synchronized (SYNC_OBJECT)
	  {
	    if ((transaction != null) && (manager != null))
	      {
		if (UtTrace.isDiagnosticTraceEnabled())
		  {
		    wnuser = null;
		    if(manager != null)
			wnuser = manager.getUser();
		    WnDebug.wnLog(2,wnuser,"WnTransactionThread:Processing of " + transaction + " started on " + getName());
		  }

		// Runs while holding SYNC_OBJECT, so a concurrent setTransaction or destroyThread blocks
		// at its notify until processing returns.
		manager.processTransaction (transaction);
		transaction = null;

		//Return this thread to the pool; a null stack means the pool was destroyed
		Stack stack = pool.getThreadStack();

		if (stack == null)
		  return;

		// Cleared before the push, so the thread is idle by the time the pool can hand it out
		// again.
		manager = null;
		stack.push(this);
	      }
	    else
	      {
		try
		  {
		    // wait releases the lock until setTransaction or destroyThread notifies.
		    SYNC_OBJECT.wait();
		  }
		catch (Exception e)
		  {
		    if (UtTrace.isErrorTraceEnabled())
                    {
                         wnuser = null;
                         if(manager != null)
                                wnuser = manager.getUser();
		      WnDebug.wnLog(8,wnuser,"",e);
                    }
		    e.printStackTrace();
		  }
	      }
	  }
      }
  }

  public void destroyThread()
  {
    //Let run know that it should be stopped
    WnDebug.wnLog(2,null,"WnTransactionThread:destoryThread " + getName());
    // Set before the notify so the woken loop sees it and leaves.
    bStop = true;
    //Wakeup the thread in wait so it can terminate itself.
    synchronized(SYNC_OBJECT)
    {
      SYNC_OBJECT.notify();
    }

    transaction = null;
    manager = null;
    pool = null;
  }
}
