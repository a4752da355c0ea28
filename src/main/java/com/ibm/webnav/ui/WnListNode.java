package com.ibm.webnav.ui;

/**
 * Basic list node class (supports any doubly linked list)
 */
class WnListNode
{
  /**
   * Constructor that sets the node's data to the passed in data.
   *
   * @param data Data to set as the node's data
   */
    public WnListNode(Object data)
    {
        _data = data;
    };
  /**
   * Default constructor.  Sets the node's data to null.
   */
    public WnListNode()
    {
        _data = null;
    };
 
    protected WnListNode _lnNext = null;             // next node pointer
    protected WnListNode _lnPrev = null;             // previous node pointer

    /**
     * May be null. WnList.find matches on identity, so a null element matches a null search value.
     */
    protected Object         _data;
};
