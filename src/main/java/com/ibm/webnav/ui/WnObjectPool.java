package com.ibm.webnav.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class creates and maintains a pool of objects. The pool
 * is used to provide a collection of known objects which can be
 * used in a multithreaded environment without requiring new objects
 * to be created.
 *
 * @see com.ibm.webnav.ui.WnPoolable
 */

public class WnObjectPool
{
  /**
   * The thread used to clean the objects in the pool.
   */
  private static WnCleanerThread cleanerThread = null;
  
  /**
   * The thread used to create the objects in the pool.
   */
  private static WnCreatorThread creatorThread = null;

  /**
   * Flag to indicate that you are firing events to listeners or not.
   */
  private static boolean bFireEvents = true;
  
  /**
   * The interval at which the cleaner thread executes.
   */
  private static long cleanInterval = 30000;
  
  /**
   * The interval at which the creator thread executes.
   */
  private static long createInterval = 100;
  
  /**
   * A collection of queues for the objects within the pool.
   */
  protected static HashMap objQueues = null;
  
  /**
   * The single instance of the pool.
   */
  protected static WnObjectPool objPool = null;
  
  /**
   * A collection of listeners for the object pool.
   */
  protected static ArrayList listeners = new ArrayList();

  /**
   * Static initializer so that the master pool is generated no
   * matter who uses this class first.
   */
  static
  {
    // Static initializers run in textual order, so listeners already holds its list when the
    // constructor hands it to the creator thread. This block must stay after that field. objPool
    // is always null here.
    if (objPool == null)
      objPool = new WnObjectPool("MasterPool", cleanInterval, createInterval);
  }

  /**
   * Get the copyright for the WnObjectPool
   * @return copyright to embed in the class files.
   */
  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2000, 2001";
  }

  /**
   * Sets the factor that will be used during creation time.
   * @param si_factor The power to raise 2 to in order to determine
   * how many objects to create each time you iterate on the queue.
   */
  public static void setFactor(int si_factor)
  {
    // Make sure that the factor is at least ONE
    if(si_factor < 1)
      si_factor = 1;
    
    // Values below 1 are raised to 1, so the smallest factor is 1.
    WnCreatorThread.setFactor(si_factor);
  }
  
  /**
   * Sets the interval at which the cleaner thread runs checking items
   * found in the pool.
   * @param si_factor The interval measured in seconds.
   */
  public static void setCleanInterval(long si_factor)
  {
    // Seconds become milliseconds, so 30 gives the default of 30000.
    cleanInterval = si_factor*1000; // Convert seconds to milliseconds
    
    // Just in case the Thread is running, give it the new interval
    if(cleanerThread != null)
      cleanerThread.setInterval(cleanInterval);
  }
  
  /**
   * Sets the interval at which the creator thread runs creating
   * items and placing them on a queue.
   * @param si_factor The interval measured in seconds.
   */
  public static void setCreateInterval(long si_factor)
  {
    // Seconds become milliseconds, so 1 gives 1000. The default of 100 ms cannot be set again
    // through this method.
    createInterval = si_factor*1000; // Convert seconds to milliseconds
    
    // Just in case the Thread is running, give it the new interval
    if(creatorThread != null)
      creatorThread.setInterval(createInterval);
  }
  
  /**
   * A helper method to determine if the queue exists already for the
   * particular key.
   * @param poolKey The key to look for, i.e. the class name.
   */
  public static boolean isRegisteredClass(final String poolKey)
  {
    if(objQueues == null)
      return false;
    else
    {
      if(objQueues.size() < 1)
        return false;
      else
        return objQueues.containsKey(poolKey);
    }
  }//isRegisteredClass


  /**
   * This method allows objects to be added to the pool once the pool
   * has been created. If the application has a known set of objects
   * that will be needed by the app, then this method makes it
   * trivial to get those object creations out of the way up front
   * rather than during the normal processing of the app.
   * @param poolKey The key to use in the pool, typically the class name.
   */
  public static void registerClass(final String poolKey)
  {
    // Null, empty and already registered keys are ignored. objQueues must exist, so this cannot be
    // used after destroy().
    if((poolKey == null) || (poolKey.length() < 1) || isRegisteredClass(poolKey))
      return;

    WnObjectQueue objQueue = new WnObjectQueue(poolKey);
    objQueues.put(poolKey, objQueue);
    // createOnly counts as one creation, so the queue's creation count is 1 after registration.
    objQueue.createOnly(WnCreatorThread.generateCount(0));

    if(listeners!=null)
    {
      if(listeners.size() > 0)
      {
        if(bFireEvents)
        {
          for(int li_ctr = 0; li_ctr < listeners.size(); li_ctr++)
          {
            ((WnObjectPoolStatusListener)listeners.get(li_ctr)).classAdded(poolKey);
            ((WnObjectPoolStatusListener)listeners.get(li_ctr)).updateObjectCount(objQueue.getObjectType(), objQueue.size());
            ((WnObjectPoolStatusListener)listeners.get(li_ctr)).updateCreationCount(objQueue.getObjectType(), objQueue.getCreationCount());
          }//end for loop        
        }
      }
    }
  }


  /**
   * Given an instance of the object that is to be notified when the object
   * pool state changes, add that object to the collection of observers for
   * the pool.
   * @param theListener The object to notify.
   */
  public static void registerListener(WnObjectPoolStatusListener theListener)
  {
    if(listeners != null)
      listeners.add(theListener);
  }


  /**
   * Given an object that has registered interest in watching the status of the pool
   * changes, remove that object from notifications.
   * @param theListener The object that is not interested.
   */
  public static void unregisterListener(WnObjectPoolStatusListener theListener)
  {
    if(listeners != null)
      listeners.remove(theListener);
  }

  /**
   * Only changes listener visibility and whether events are sent. One listener throwing does not
   * stop the others.
   */
  public static void setEventFiringMode(boolean pb_flag)
  {
    bFireEvents = pb_flag;
    if(listeners != null)
    {
      for(int li_ctr = 0; li_ctr < listeners.size(); li_ctr++)
        try
        {
          if(bFireEvents)
            ((WnObjectPoolStatusListener)listeners.get(li_ctr)).setVisible(true);
          else
            ((WnObjectPoolStatusListener)listeners.get(li_ctr)).setVisible(false);
        }
        catch(Exception anErr)
        {
          // Listener failures are ignored.
        }
        
    }
  }//setEventFiringMode

  public static boolean getEventFiringMode()
  {
    return bFireEvents;
  }//getEventFiringMode

  /**
   * Creates the object queues and starts the creator and cleaner threads.
   */
  public WnObjectPool(String aName, long si_cleanInterval, long si_creatInterval)
  {
    // Each construction replaces the shared queues and thread references. Threads started by an
    // earlier instance are not stopped here.
    objQueues       = new HashMap() ;
    creatorThread   = new WnCreatorThread(aName, si_creatInterval, listeners, Thread.MIN_PRIORITY);
    cleanerThread   = new WnCleanerThread(aName, si_cleanInterval, objQueues, this);
    creatorThread.start();
    cleanerThread.start();
    bFireEvents = true;
  }//WnObjectPool(String, long, long)

  /**
   * Stops the creator and the cleaner threads that were started up
   * in the ctor of the object.
   */
  public static void destroy()
  {
    // After this, registerListener does nothing and no events are sent, because listeners is null.
    while((listeners != null) && (listeners.size() > 0))
    {
      listeners.remove(0);
    }
    listeners = null;
    
    if(cleanerThread != null)
      cleanerThread.setRunning(false);

    if(creatorThread != null)
      creatorThread.setRunning(false);

    cleanerThread = null;
    creatorThread = null;
    // With objQueues null, isRegisteredClass and returnObject return false, but getObject throws
    // NullPointerException, so it must not be called after destroy().
    objQueues = null;

  }//destroy()


  /**
   * Gets the next object available from the pool. 
   * Note: Do not forget to return the object to the pool
   * by calling returnObject.
   *
   * @param poolKey A key used to lookup information about this
   * object. This key will also be used to name the object that
   * is to be created. This key will be used in returning the
   * object to the pool.
   */
  public static WnPoolable getObject(String poolKey)
  {
    WnObjectQueue objQueue  = null;

    WnPoolable returnObj = null;
    boolean createdOnceAlready = false;
    WnPoolable prevObj = null;

    // An unregistered key returns null; getObject never registers the key itself.
    objQueue = (WnObjectQueue) objQueues.get( poolKey );
    if(objQueue == null)
      return null;

    // Lock the queue to prevent any two threads from trying to pull
    // the same object off the queue.
    synchronized( objQueue )
    {
      if(objQueue.isEmpty())
      {
        // Nothing left in the queue, so create a new object.
        returnObj = objQueue.create(creatorThread);
        createdOnceAlready = true;
        if(listeners!=null)
        {
          if(listeners.size() > 0)
          {
            if(bFireEvents)
            {
              for(int li_ctr = 0; li_ctr < listeners.size(); li_ctr++)
              {
                ((WnObjectPoolStatusListener)listeners.get(li_ctr)).updateCreationCount(objQueue.getObjectType(), objQueue.getCreationCount());
              }//end for loop
            }
          }
        }
      }
      else
      {
        // Takes the oldest entry, and ArrayList shifts the rest down.
        returnObj = (WnPoolable)objQueue.remove(0);
        if(listeners != null)
        {
          if(listeners.size() > 0)
          {
            if(bFireEvents)
            {
              for(int li_ctr = 0; li_ctr < listeners.size(); li_ctr++)
                ((WnObjectPoolStatusListener)listeners.get(li_ctr)).updateObjectCount(objQueue.getObjectType(), objQueue.size());
            }
          }
        }
      }
    }

    // create returns null when instantiation fails, and that null reaches the caller.
    if( returnObj != null )
    {
      // Marks the object as checked out. returnObject rejects objects still marked as pooled, so
      // one check-out allows only one return. These flags are set after the lock is released.
      returnObj.setIsPooled(false);
      returnObj.setCreatedByPool(true);
    }

    return returnObj;
  }//getObject

  /**
   * A method for the client to return the object they just used
   * so that another client can make use of it in the future
   * @param poolKey The key to use when referencing the object pool
   * to which this object belongs.
   * @param returnedObj the object which is to be recycled.
   */
  public static boolean returnObject(String poolKey, WnPoolable returnedObj)
  {
    // Make sure only properly formed objects get into the pool.
    if((poolKey == null) || (poolKey.length() <1) || (returnedObj == null))
    {
      return false;
    }
    // The short-circuit order matters. reset runs only for pool-created objects, and it runs
    // before the already-pooled test, so a second return of the same object is reset and then
    // refused.
    if( (!returnedObj.getCreatedByPool()) || (!returnedObj.reset()) || returnedObj.getIsPooled())
    {
      // Not created by the pool, could not be reset, or already pooled.
      returnedObj = null ;
      return false;
    }

    if((objQueues == null)||(objQueues.size() < 1))
    {
      // Something is broken with the queues, so do not return
      // this object to the pool.

      returnedObj = null ;
      return false;
    }

    boolean poolKeyExists = isRegisteredClass(poolKey);

    if(poolKeyExists == false)
    {
      // There is no queue for this key, so the object is dropped.

      returnedObj = null ;
      return false;
    }

    try
    {
      // There is a queue associated with this key, so put the
      // object back where it belongs.
      WnObjectQueue objQueue = (WnObjectQueue)objQueues.get(poolKey);
      // Queues are always built with their map key as their type, so the queue's type check passes
      // for objects routed here.
      objQueue.returnObject(poolKey, returnedObj);
      if(listeners != null)
      {
        if(listeners.size() > 0)
        {
          if(bFireEvents)
          {
            for(int li_ctr = 0; li_ctr < listeners.size(); li_ctr++)
            {
              ((WnObjectPoolStatusListener)listeners.get(li_ctr)).updateObjectCount(poolKey, ((WnObjectQueue)objQueues.get(poolKey)).size());
            }
          }
        }
      }
    }
    catch(Exception anExcep)
    {
      // Any failure returns false, and the object may already be marked as pooled.
      anExcep.printStackTrace();
      return false;
    }
  	
    return true;
  }//returnObject

}//end class.
