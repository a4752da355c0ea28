package com.ibm.webnav.ui;

import java.util.HashMap;

/**
 * This class is responsible for cleaning up the System by taking objects off
 * of the object queues and removing them from the list.
 */
class WnCleanerThread extends Thread
{

  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2000, 2001";
  }

  private long interval = 0L;
  private HashMap objQs = null;
  private boolean running = false;
  private WnObjectPool owner = null;

  /**
   * Creator
   * @param ownerIn
   * @param millis
   * @param qsIn
   * @param poolIn
   */
  public WnCleanerThread(String ownerIn,long millis,HashMap qsIn, WnObjectPool poolIn)
  {
    super(ownerIn + ".WnCleanerThread");
    interval = millis;
    // The map is shared with the pool by reference, so queues the pool adds later are cleaned too.
    objQs = qsIn;
    running = true;
    owner = poolIn;
  }

  /**
   *  set how often the thread should run
   *
   * @param millis
   */
  public void setInterval(long millis)
  {
    interval = millis;
  }

  /**
   * set whether the thread should run or die.
   *
   * @param bValue value for the thread
   */
  public void setRunning(boolean bValue)
  {
    running = bValue;
  }

  /**
   * Default method (overrides the Thread class' run method) which, every
   * interval of time, will remove 5 * factor objects from a queue holding
   * more than that many objects.
   */
  public void run()
  {

    Object[] oaK = null;

    while (running)
    {

      if (objQs == null)
      {
        continue;
      }

      if (objQs.keySet() == null)
      {
        continue;
      }

      if (objQs.keySet().size() < 1)
      {
        continue;
      }

      // Keys are copied to an array so the pass does not iterate the live key set. A key removed
      // in the meantime yields null below and is skipped.
      oaK = objQs.keySet().toArray();

      for(int i=0; i<oaK.length; i++)
      {
        try
        {
          // The sleep comes before each queue, so one full pass takes interval times the number of
          // queues. An interrupt ends the pass early, and the outer loop starts a new pass while
          // running is true.
          sleep(interval);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          break;
        }
        WnObjectQueue queue = (WnObjectQueue)objQs.get(oaK[i]);
        if(queue == null)
        {
          continue;
        }
        // Only queues holding more than 5 * factor are trimmed, and always by exactly 5 * factor
        // from the front. With factor 2, a queue of 11 drops to 1 and a queue of 10 is left alone.
        if (queue.size() > (5 * WnCreatorThread.getFactor()))
        {
          int iThisRemoveCount = 5 * WnCreatorThread.getFactor();
          for (int j = 0; j < iThisRemoveCount; j++)
          {
            queue.remove(0);
          }
          if (WnObjectPool.listeners != null)
          {
            if (WnObjectPool.listeners.size() > 0)
            {
              if (WnObjectPool.getEventFiringMode())
              {
                for (int k = 0; k < WnObjectPool.listeners.size(); k++)
                {
                  ((WnObjectPoolStatusListener)
                    WnObjectPool.listeners.get(k)).showMessage("Cleaned up: " +
                    queue.getObjectType());
                  ((WnObjectPoolStatusListener)
                    WnObjectPool.listeners.get(k)).
                    reflectCleaner(queue.getObjectType());
                  ((WnObjectPoolStatusListener)
                    WnObjectPool.listeners.get(k)).updateObjectCount(
                    queue.getObjectType(),
                    queue.size());
                }
              }
            }
          }

        }
      }
    }
  }

}
