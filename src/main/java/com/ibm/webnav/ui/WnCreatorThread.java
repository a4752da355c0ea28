package com.ibm.webnav.ui;

import java.util.ArrayList;

/**
 * This class represents the thread running on the creation queue, generally
 * taking the objects that need to be created and actually make up the object
 * and put them on the appropriate queue in the WnObjectPool queue map.
 */
final class WnCreatorThread extends Thread
{

  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2000, 2001";
  }

  private static int factor = 1;
  private ArrayList requests = new ArrayList();
  private ArrayList listeners = new ArrayList();
  private boolean doRun = false;
  private long sleepInterval = 0L;

  /**
   *  Creation method
   *
   * @param ownerIn String which thread this is
   * @param millis longint the number of miliseconds to wait for dozing
   * @param listenersIn ArrayList list of objects listening to status changes
   * @param factorIn int Multiplication factor for determining thread queue
   *        servicing power
   */
  public WnCreatorThread(String ownerIn, long millis, ArrayList listenersIn,
    int factorIn)
  {
    super(ownerIn + ".WnCreatorThread");
    doRun = true;
    sleepInterval = millis;
    // NORM_PRIORITY + 5 equals MAX_PRIORITY, so creation runs ahead of normal threads.
    this.setPriority(NORM_PRIORITY + 5);
    this.listeners = listenersIn;
    // factor is static, so every new creator thread overwrites it for all pools and for the
    // cleaner. This path also skips the lower bound of 1 that setFactor() applies.
    this.factor = factorIn;
  }

  /**
   * set the factor for this pool
   *
   * @param fIn factor to set
   */
  public static void setFactor(int fIn)
  {
    if (fIn < 1)
    {
      fIn = 1;
    }
    factor = fIn;
  }

  /**
   * get the factor for this pool
   *
   * @return int factor set in the system
   */
  public static int getFactor()
  {
    return factor;
  }

  /**
   * set the interval for dozing - used in decreasing/increasing creation
   * queue servicing power
   *
   * @param millis long value for millisecond resolution of time
   */
  public void setInterval(long millis)
  {
    sleepInterval = millis;
  }

  /**
   * set whether or not this object should run or it should die.
   *
   * @param bValue boolean true or false
   */
  public void setRunning(boolean bValue)
  {
    doRun = bValue;
  }

  /**
   * add a request to the creation pool. All creation requests are combined
   * into one queue.
   *
   * @param objectTypeIn
   */
  public void addRequest(WnObjectQueue objectTypeIn)
  {
    synchronized (requests)
    {
      requests.add(objectTypeIn);
    }
  }

  /**
   * Returns the number of objects to create in a bucket fill request. The
   * count shrinks logarithmically with the number of previous requests and
   * is scaled by 5 * factor, but is never less than 5 * factor.
   *
   * @param lPreviousRequestCount
   * @return int number of objects to create
   */
  public static int generateCount(long lPreviousRequestCount)
  {
    // Math.log is the natural log. At factor 1: count 1 gives 30 * 5 = 150; count 10 gives 30 -
    // round(23.03) = 7, so 35; from count 18 on the result is the minimum of 5. Count 0 gives
    // -Infinity, Math.round yields Long.MIN_VALUE, and the int cast of the wrapped subtraction
    // keeps 30, so 0 acts like 1. A negative count gives NaN, which rounds to 0 and also yields
    // 150.
    int iMultiplier = 30;
    double dIncr = 10.0;
    double dLogReq = Math.log((double) lPreviousRequestCount);
    long lTemp = iMultiplier - Math.round((dIncr * dLogReq));
    int iCount = (int) lTemp * factor * 5;
    int iMin = factor * 5;
    if (iCount < iMin)
    {
      iCount = iMin;
    }
    return iCount;
  }

  /**
   * Default run method - processes all requests from the pool and tries to
   * fill the proper queues to save that from happening at the time of
   * generation
   */
  public void run()
  {

    WnObjectQueue wnOQueued = null;
    WnPoolable temp = null;
    while (doRun)
    {
      try
      {
        // The sleep comes first and each wake-up serves at most one request, so fills are capped
        // at one queue per interval.
        sleep(sleepInterval);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        continue;
      }
      synchronized (requests)
      {
        if (requests.size() < 1)
        {
          continue;
        }
        wnOQueued = (WnObjectQueue) requests.remove(0);
      }
      // The queue stays locked for the whole fill. The object type must name a WnPoolable class
      // with a public no-argument constructor. On any failure the rest of this fill is abandoned,
      // the request is not re-queued, and no listener hears of it.
      synchronized (wnOQueued)
      {

        try
        {
          // The bound is recomputed on every iteration, so a factor change during the fill changes
          // how many objects are made.
          for (int i = 0;
            i < generateCount((long) wnOQueued.getCreationCount()); i++)
          {
            temp = (WnPoolable)
              Class.forName(wnOQueued.getObjectType()).newInstance();
            temp.setIsPooled(true);
            temp.setCreatedByPool(true);
            wnOQueued.add(temp);
          }
        }
        catch (Exception x)
        {
          x.printStackTrace();
          continue;
        }
      }
      if (listeners != null)
      {
        if (listeners.size() > 0)
        {
          if (WnObjectPool.getEventFiringMode())
          {
            //do update to all listeners
            for (int i = 0; i < listeners.size(); i++)
            {
              ((WnObjectPoolStatusListener)
                listeners.get(i)).updateObjectCount(
                  wnOQueued.getObjectType(),
                  wnOQueued.size());
                ((WnObjectPoolStatusListener)
                listeners.get(i)).reflectCreation(
                  wnOQueued.getObjectType());
            }
          }
        }
      }
    }
  }
}
