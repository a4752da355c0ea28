package com.ibm.webnav.ui;

/**
 * Listener that the <code>WnObjectPool</code> and its creator and cleaner
 * threads inform about the pool's state (for instance the
 * <code>DemoPoolDisplay</code> monitor window). Listeners are called only while
 * the pool's event firing mode is on.
 *
 * @see WnObjectPool#registerListener(WnObjectPoolStatusListener)
 */
public interface WnObjectPoolStatusListener
{
    /**
     * A class was registered with the pool.
     *
     * @param className the pool key (the class name)
     */
    public void classAdded(String className);

    /**
     * The number of objects waiting in the queue of a class changed.
     *
     * @param className the pool key (the class name)
     * @param count     the number of pooled objects now
     */
    public void updateObjectCount(String className, long count);

    /**
     * The number of objects the pool created for a class changed.
     *
     * @param className the pool key (the class name)
     * @param count     the number of objects created so far
     */
    public void updateCreationCount(String className, long count);

    /**
     * Shows a free-text message of the pool threads.
     *
     * @param msg the message
     */
    public void showMessage(String msg);

    /**
     * The cleaner thread is working on the queue of a class.
     *
     * @param name the pool key (the class name)
     */
    public void reflectCleaner(String name);

    /**
     * The creator thread is creating objects of a class.
     *
     * @param name the pool key (the class name)
     */
    public void reflectCreation(String name);

    /**
     * Shows or hides the listener's display, if it has one.
     *
     * @param bVisible true to show it
     */
    public void setVisible(boolean bVisible);
}
