package com.ibm.webnav.ui;

/** 
 * Implements a FIFO queue of objects using a linked list.
 */
public class WnQueue 
{
	
	protected WnList _list = null;

	/** Construct a new, empty queue. */
	public WnQueue()
	{
		_list = new WnList();
	}

	/**
	 *  Append a node containing x to the back of the queue.
	 *  Postcond: not empty() and the size of the queue is increased by 1. 
	 * @param x  the object to append
	 */
	protected WnQueue insertAtEnd(Object x)
	{
		_list.insertAtEnd(x);
		return this;
	}

	/** 
	 * Adds an object to the queue and notifies a waiting thread.
	 * @param arrival  the object to add
	 */
	public synchronized void enQueue(Object arrival)
	{
		insertAtEnd(arrival);
		// Wakes one thread waiting on this queue's monitor. deQueue itself never waits.
		notify();
	}

	/**
	 * Removes the object at the front of the queue.
	 * @exception  WnQueueException
	 * @return     Object
	 */
	protected Object removeFromFront() throws WnQueueException
	{
		Object departure = null;
		try {
			// Always removes from the head, which gives FIFO order with insertAtEnd.
			_list.gotoHead();
			departure = _list.data();
			_list.delete();
		} 
		catch (WnListException e) {
			// Only list errors become WnQueueException. Any other exception is printed and null is
			// returned.
			throw new WnQueueException();
		}
		catch(Exception ee) {
			ee.printStackTrace();
		}
		return departure;
	}

	/** 
	 * Removes the object at the front of the queue.
	 * @return     Object, or null if the queue is empty or the removal failed
	 */
	public synchronized Object deQueue()
	{
		try {
			// Returns null both for an empty queue and for a failed removal. A queued null element
			// cannot be told apart from these.
			if (isEmpty()) {
				return null;
			}
			else {
				return removeFromFront();
			}
		}
		catch(Exception ee) {
		}
		return null;
	}

	/**
	 *  Return information about the current size of the queue.
	 * @return the number of elements in the queue
	 */
	public long size() {  return _list.size(); }

	/** 
	 * @return     boolean
	 */
	public boolean isEmpty()
	// Pre: none.
	// Result: True if there are no elements in the queue.
	{ if (_list.size() == 0) return true; else return false; }

	/**
	 *  Clear the queue.  Precond: none.  Postcond: The queue has been cleared. This
	 *  operation does nothing if already empty.
	 * @return this queue
	 */
	public WnQueue clear()
	{
		_list.clear();
		return this;
	}

} // end WnQueue
