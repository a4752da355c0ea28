package com.ibm.webnav.ui;

/** 
 * This exception is thrown when an object attempts to remove or access an
 * element from the queue but the element does not exist.
 */
public class WnQueueException extends Exception 
{

	  /**
	   * The message-less form used by removeFromFront.
	   */
	  public WnQueueException() { }

	  // Pre: none.
	  // Post: A QueueException has been constructed with the string s as the message.
	  public WnQueueException(String s)
	    { super(s); }

}
