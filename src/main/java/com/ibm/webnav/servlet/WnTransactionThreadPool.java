package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;

import java.util.Stack;

/**
 * Idle threads sit on stackThreads. processTransaction pops one and hands it work, and each thread
 * pushes itself back when done. iMaxSize counts every thread the pool started and has not
 * destroyed, idle or busy.
 */
public class WnTransactionThreadPool implements WnDefines
{
    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    }

    private Stack stackThreads = null;
    private boolean bDestroyed = false;
    private int iMaxSize = 0;

    public WnTransactionThreadPool (int iInitialSize)
    {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2,null,"WnTransactionThreadPool:Init: " + iInitialSize);

        stackThreads = new Stack();
        // iMaxSize starts equal to the number of idle threads, because every initial thread is
        // pushed at once.
        iMaxSize = iInitialSize;

        for (int i=0;i<iInitialSize;i++)
        {
            Thread t = new WnTransactionThread(this);
            t.start();
            stackThreads.push(t);
        }
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2,null,"WnTransactionThreadPool:Init: complete");
    }

    public Stack getThreadStack ()
    {
          return stackThreads;
    }

    public void destroy ()
    {
        // destroy runs only once. Only idle threads on the stack are destroyed here.
        if (bDestroyed)
          return;

        bDestroyed = true;

        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2,null,"WnTransactionPool:destroy");

        //Take all the thread out of the stack and destroy them
        //Make sure the stack is unusable
        while (stackThreads.isEmpty() == false)
        {
            WnTransactionThread thread = (WnTransactionThread)stackThreads.pop();
            thread.destroyThread();
        }

        // Busy threads see this null stack when they finish and end themselves instead of
        // returning to the pool.
        stackThreads = null;
  }

  public synchronized void processTransaction (WnTransactionManager manager, WnTransaction transaction)
  {
    try
      {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2,null,"WnTransactionThreadPool:ProcessTransaction: " + transaction);

        //If we're being destoryed or if we can't get a new thread then don't process
        while(!bDestroyed && stackThreads.empty())
        {
            //If we are out of threads create 5 more
                    for (int i=0;i<5;i++)
                    {
                        // With no idle thread, five more are started and pushed. The loop then
                        // sleeps 500 ms and repeats until a thread is idle or the pool is
                        // destroyed. The method is synchronized, so callers are served one at a
                        // time.
                        Thread t = new WnTransactionThread(this);
                        t.start();
                        //Stack could have been nulled while we were creating a thread
                        if (stackThreads != null)
                        stackThreads.push(t);
                        iMaxSize++;

                        if (UtTrace.isDiagnosticTraceEnabled())
                            WnDebug.wnLog(2,null,"WnTransactionThreadPool:ProcessTransaction: Pool size increased to " + iMaxSize);
                    }
                    Thread.currentThread().sleep(500);
        }
        // After destroy, the transaction is dropped without being processed.
        if (!bDestroyed)
        {
            // Surplus idle threads are trimmed before one is taken for this transaction.
            manageThreadPoolSize();

            WnTransactionThread thread = (WnTransactionThread) stackThreads.pop();
            // The manager is set first because setTransaction wakes the thread, and run() needs
            // both values.
            thread.setManager(manager);
            thread.setTransaction(transaction);
        }
      }
    catch (Exception e)
      {
          if (UtTrace.isErrorTraceEnabled())
          {
              WnDebug.wnLog(8,null,"",e);
          }

          e.printStackTrace();
      }
    }

    /**
     * Pools of 2 or fewer threads are left alone. Otherwise idle threads above 80% of iMaxSize are
     * destroyed, and iMaxSize never drops below 1. Example: iMaxSize 10 with 9 idle gives 80% as
     * 8, so 1 thread is killed and iMaxSize becomes 9.
     */
    protected void manageThreadPoolSize() throws Exception
    {
        //Make sure we don't have less than 2 threads
        if (iMaxSize <= 2)
            return;

        int iStackSize = stackThreads.size();
        //Current stack size is greater than 80% of our maxSize
        //so reduce the maxSize
        if (iStackSize >= (int)(iMaxSize*.80))
        {
            // (int) truncates, e.g. iMaxSize 7 gives 5 (from 5.6), so 6 idle threads give
            // iKillSize 1.
            int iKillSize = iStackSize - (int)(iMaxSize*.80);

            //If we're already 80 % of max size then do nothing
            if (iKillSize == 0)
                return;

            WnTransactionThread thread;

            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2,null,"WnTransactionThreadPool:ManageThreadPool. Reducing Thread pool by " + iKillSize);

            //Decrease the thread pool size and make sure it is still > 1
            for (int i=0;i<iKillSize;i++)
              if ((iMaxSize > 1))
              {
                //kill a thread and decrement the maxSize
                thread = (WnTransactionThread)stackThreads.pop();
                thread.destroyThread();
                iMaxSize--;
              }

            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(2,null,"WnTransactionThreadPool:ManageThreadPool. MaxSize of Thread pool=" + iMaxSize + " stackSize=" + stackThreads.size());
        }

    }
}
