package com.ibm.webnav.ui;

import java.util.ArrayList;

/**
 * This class represents a queue of pooled objects of one type.
 */
final class WnObjectQueue extends ArrayList
{

  /**
   * The type of object in this queue.
   */
  private String objectType = null;

  /**
   * Counts create and createOnly calls, not objects, and rises even when a call fails.
   */
  private long creationCount = 0;

  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2000, 2001";
  }

  /**
   * The constructor.
   */
  public WnObjectQueue(String anObjectType)
  {
    // The list itself holds the idle objects. WnObjectPool.getObject locks on this instance while
    // taking from it.
    super();

    objectType = anObjectType;
    creationCount = 0;

  }


  public long getCreationCount()
  {
    return creationCount;
  }


  public void incCreationCount()
  {
    creationCount++;
  }


  public String getObjectType()
  {
    return objectType;
  }


  /**
   * Method to create a new object to hand out, adding extra objects to the queue.
   * @param creatorThreadToUse The thread to call in order to post additional
   * requests to create more objects.
   */
  public WnPoolable create(WnCreatorThread creatorThreadToUse)
  {

    // Incremented before the batch size is computed, so the first create after registration asks
    // for count 2.
    creationCount++;

    String          theClassName    = null;
    Class           classToCreate   = null;
    WnPoolable      returnObj       = null;

    try
    {
      theClassName  = objectType ;
      // objectType must name a WnPoolable class with a public no-argument constructor. Otherwise
      // the error is printed and null is returned.
      classToCreate = Class.forName(theClassName) ;
      returnObj        = (WnPoolable)classToCreate.newInstance() ;
      if(returnObj != null)
      {
        returnObj.setIsPooled(false);
        returnObj.setCreatedByPool(true);
      }
      // Fill the queue with additional objects based on the creation count
      for( int j = 1; j < WnCreatorThread.generateCount(creationCount); j++)
      {
        // j starts at 1 because the object being returned is part of the batch: if generateCount
        // gives 4, one object is returned and three are queued. If a later instantiation fails,
        // the ones already queued stay and no request is posted.
        classToCreate = Class.forName(theClassName) ;
        WnPoolable newObj = (WnPoolable)classToCreate.newInstance() ;
        newObj.setIsPooled(true);
        newObj.setCreatedByPool(true);
        super.add(newObj) ;
      }
      // Post a new job on the queue requesting that the creator thread
      // create more items and place them on this queue.
      creatorThreadToUse.addRequest(this);
      return returnObj ;
    }
    catch( Exception e )
    {
      e.printStackTrace() ;
      return null ;
    }
  }//create(WnCreatorThread)


  /**
   * Creates only the indicated number of objects and adds them to the queue. 
   * @param quantity The number of WnPoolable objects to create.
   */
  public void createOnly( int quantity )
  {
    // Counts as one creation even if quantity is 0.
    creationCount++ ;

    try
    {
      for(int creationIndex = 0; creationIndex < quantity; creationIndex++ )
        {
          Class theClass = Class.forName(objectType) ;
          WnPoolable newObj = (WnPoolable) theClass.newInstance();
          if( newObj != null )
          {
            newObj.setIsPooled(true);
            newObj.setCreatedByPool(true);
            super.add(newObj);
          }
        }
      }
      catch( Exception e )
      {
        // Objects created before a failure stay in the queue.
        e.printStackTrace();
      }
    }//createOnly


    /**
     * Returns an object to the queue. This method assumes that the
     * caller has already verified that the object was created by this
     * object pool.
     */
    public void returnObject(String objPoolKey, WnPoolable returnedObj )
    {
      if((objPoolKey == null) || (objPoolKey.length()<1)||(returnedObj == null))
        return;

      // A mismatched key drops the object silently, and the caller is not told.
      if(!(objPoolKey.trim().equals(objectType.trim())))
      {
        // The object does not belong in this particular queue, so drop it.
        return ;
      }
      returnedObj.setIsPooled(true);
      super.add(returnedObj);
    }//end method

  }//end class
