package com.ibm.webnav.ui;

/**
 * An object that the <code>WnObjectPool</code> can create ahead of time,
 * hand out and take back for reuse.
 * <p>
 * A poolable class needs a public constructor without arguments, because the
 * pool creates its instances with <code>Class.newInstance()</code>.
 * </p>
 *
 * @see WnObjectPool
 */
public interface WnPoolable
{
    /**
     * Tells whether this object is waiting in a pool queue.
     *
     * @return true if the object is in an object pool
     */
    public boolean getIsPooled();

    /**
     * Sets whether this object is waiting in a pool queue.
     *
     * @param isPooled true when the object is put in a pool queue,
     *                 false when it is handed out
     */
    public void setIsPooled(boolean isPooled);

    /**
     * Tells whether this object was created by the object pool.
     * Only such objects are taken back by <code>WnObjectPool.returnObject</code>.
     *
     * @return true if the object pool created this object
     */
    public boolean getCreatedByPool();

    /**
     * Sets whether this object was created by the object pool.
     *
     * @param createdByPool true if the object pool created this object
     */
    public void setCreatedByPool(boolean createdByPool);

    /**
     * Resets the object to its state right after construction, so that it can
     * be handed out again.
     *
     * @return true if the object could be reset and may go back to the pool
     */
    public boolean reset();

    /**
     * Prepares an object taken from the pool for a new use (detaches it from
     * any former parent).
     *
     * @return true if successful
     */
    public boolean reconstruct();
}
