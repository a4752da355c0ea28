package com.ibm.webnav.ui;

/**
 * Doubly linked list with a current node cursor.
 */
public class WnList
{
 
/**
  * Inserts a node at the beginning of the list
  *
  * @param data Data to save in the list
  * @return WnList Returns the updated list
  */
  public WnList insertAtStart( Object data )
  {
    WnListNode listNode = new WnListNode( data );

    // special case for empty lists
    if ( _head == null )
    {
      _head = listNode;
      _tail = listNode;
    }
    else // insert 
    {
        listNode._lnNext = _head;
        _head._lnPrev = listNode;
        _head = listNode;
    }

    _size++;
    _current = listNode;

    return this;
  };

/**
  * Inserts a node at the end of list
  * 
  * @param data Data to save in the node
  */
  public WnList insertAtEnd( Object data )
  {
    WnListNode listNode = new WnListNode( data );

    if ( _tail == null )
    {
      // empty list
      _head = listNode;
      _tail = listNode;
    }
    else
    {
      listNode._lnPrev = _tail;
      _tail._lnNext = listNode;
      _tail = listNode;
    }

    _size++;
    _current = listNode;

    return this;
  };
 

/**
  * Inserts a node in the list before the current node
  * if <I>current==null</I> throws an WnListException
  *
  * @throws WnListException Throws an exception if <I>current</I> doesn't point to anything
  * @param data Data to be saved in the node
  */
  public WnList insertBefore( Object data ) throws WnListException
  {
    WnListNode listNode = new WnListNode( data );
 
    if ( _current == null )
    {
      throw new WnListException();
    }

    // Delegating keeps _head in step. The inserted node still becomes current, as in the general
    // path.
    if ( _current == _head )
    {
      // insert before the head means insert at start
      insertAtStart( data );
      return this;
    }

    // note with current not at start, prev should not be null, ditto next
    listNode._lnNext = _current;
    listNode._lnPrev = _current._lnPrev;
    listNode._lnPrev._lnNext = listNode;
    _current._lnPrev = listNode;

    _current = listNode;
    _size++;
 
    return this;
 
  };
 

/**
  * Inserts a node in the list after the current node 
  * if <I>current==null</I> throws an WnListException
  *
  * @throws WnListException Throws an exception if <I>current</I> doesn't point to anything
  * @param data Data to be saved in the node
  */
  public WnList insertAfter( Object data ) throws WnListException
  {
    WnListNode listNode = new WnListNode( data );
 
    if ( _current == null )
    {
      throw new WnListException();
    }


    // Delegating keeps _tail in step. The inserted node still becomes current, as in the general
    // path.
    if ( _current == _tail )
    {
      // insert after the tail means insert at end
      insertAtEnd( data );
      return this;
    }


    // note with current not at end, prev and next should not be null
    listNode._lnNext = _current._lnNext;
    listNode._lnPrev = _current;
    _current._lnNext = listNode;
    listNode._lnNext._lnPrev = listNode;

    _current = listNode;
    _size++;

    return this;

  };

/**
  * Finds <I>data</I> in list, searching from the current node to the end.
  * The current pointer is set to this object.
  * returns true if found and false if not found
  *
  * @throws WnListException Throws an exception if <I>current</I> doesn't point to anything
  * @param data Object to find and to make the current node the one pointing to the object
  * @return boolean This containing <code>true</code> is the object is found, or <code>false</code> is the object is not found.
  */
  public boolean find(Object data) throws WnListException
  {
    // Searches only from current toward the tail. Earlier nodes are never examined, so call
    // gotoHead first for a whole-list search.
    WnListNode iterator = _current;
 
    if ( _current == null )
    {
      throw new WnListException();
    }

    // walk the list, end when iterator == null
    do
    {
 
      // Compares by reference identity, not equals, so an equal but distinct object is not found.
      if ( iterator._data == data )
      {
        _current = iterator;  // move current to the found one
        return true;
      }
 
      // If nothing matches, current is left where it was.
      iterator = iterator._lnNext;
 
    } while ( iterator != null);
 
    return false;
  };

/**
  * Sets current   to the head
  * If the list is empty throws an WnListException
  *
  * @throws WnListException Throws an exception if the list is empty
  */
  public WnList gotoHead() throws WnListException
  {
    if (_size == 0)
    {
      throw new WnListException();
    }

    _current = _head;

    return this;
 
  };
 

/**
  * Sets current to the tail
  * If the list is empty throws a WnListException
  *
  * @throws WnListException Throws an exception if the list is empty
  *
  */
  public WnList gotoTail() throws WnListException
  {
    if (_size == 0)
    {
      throw new WnListException();
    }
    _current = _tail;

    return this;
  };
 

/**
  * Returns the size of the list
  * @return long Size of the list
  */
  public long size()
  { return _size; };

/**
  * Tests to see if the list is empty.
  *  
  * @return boolean True if the list is empty; false otherwise
  */
  public boolean isEmpty()
  {
    if (_size == 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  };
 

/**
  * Moves current to the next node in the list; past the end current becomes null
  * If current is null throws a WnListException
  *
  * @throws WnListException Throws an exception if <I>current</I> doesn't point to anything
  */
  public WnList next() throws WnListException
  {
    if ( _current == null )
    {
      throw new WnListException();
    }

    // Stepping past the tail leaves current null, and a further next or previous then throws.
    _current = _current._lnNext;
    return this;

  };

/**
  * Moves current to the previous node in the list; before the front current becomes null
  * If current is null throws an WnListException
  *
  * @throws WnListException Throws an exception if <I>current</I> doesn't point to anything
  */
  public WnList previous() throws WnListException
  {
    if ( _current == null )
    {
      throw new WnListException();
    }
    _current = _current._lnPrev;
    return this;
  };
 

/** 
  * Returns the data pointed to by current
  * If current is null throws a WnListException
  *
  * @throws WnListException Throws an exception if <I>current</I> doesn't point to anything
  * @return Object Returns the data that the current pointer is pointing to
  */
  public Object data() throws WnListException
  {
    // verify that current points to something
    if ( _current == null )
     throw new WnListException();
 
    return _current._data;
  };
 

/**
  * Delete from start
  *
  * @throws WnListException Throws an exception if the list is empty
  */
  public WnList deleteFromStart() throws WnListException
  {
    // if empty list
    if ( _size == 0 )
    {
      throw new WnListException();
    }

    if (_size == 1)
    {
      _head = null;
      _tail = null;
      _current = null;
      _size = 0;
      return this;
    }
  
    // Current moves only when it was the removed head. Otherwise it keeps pointing at the same
    // node.
    _head._lnNext._lnPrev = null;
                      
    if ( _current == _head )
    {
      // current is the one deleted
      _current = _head._lnNext;
    }
                                
    _head = _head._lnNext;
    _size--;
    return this;

  };

/**
  * Delete from end 
  * If the list is empty throws a WnListException
  *
  * @throws WnListException Throws an exception if the list is empty
  */
  public WnList deleteFromEnd() throws WnListException
  {
    // handle empty list
    if ( _size == 0 )
    {
      throw new WnListException();
    }

    if (_size == 1)
    {
      _head = null;
      _tail = null;
      _current = null;
      _size = 0;
      return this;
    }

    // unhook from end of list
    _tail._lnPrev._lnNext = null;

    // Current moves only when it was the removed tail. Otherwise it keeps pointing at the same
    // node.
    if ( _current == _tail )
    {
      _current = _tail._lnPrev;
    }

    _tail = _tail._lnPrev;
    _size--;

    return this;

  };
 

/**
  * Delete node pointed to by current  
  * If the list is empty throws a WnListException
  * Sets current to null when a middle node is deleted
  * 
  * @throws WnListException Throws an exception if the list is empty
  */
  public WnList delete() throws WnListException
  {
    // handle empty list
    if ( _size == 0 )
    {
      throw new WnListException();
    }


    // handle single element list
    if ( _size == 1 )
    {
      _head = null;
      _tail = null;
      _current = null;
      _size = 0;
      return this;
    }
 

    // current pointing to beginning of list
    if ( _current == _head )
    {
      deleteFromStart();
      return this;
    }

 
    // current is at end of list
    if ( _current == _tail )
    {
      deleteFromEnd();
      return this;
    }


    // std case , current has 2 non-null pointers around it
    _current._lnPrev._lnNext = _current._lnNext;
    _current._lnNext._lnPrev = _current._lnPrev;

    // After a middle delete nothing is current. Callers must reposition, e.g. with gotoHead,
    // before next, data or find.
    _current = null;
    _size--;

    return this;

  };
 

/**
  * Returns whether current points to a node
  *
  */
  public boolean currentNodeValid()
  {
    if (_current == null)
    {
      return false;
    }
    else return true;

  };
 

/**
  * Clear the list
  *
  */
  public WnList clear()
  {
    if (_size == 0)
     return this; // empty list

    try
    {
      // gotoHead runs only after the size check above, and each deleteFromStart runs only while
      // _size is positive, so neither can throw.
      for (gotoHead(); _size > 0; deleteFromStart());
    }
    catch ( WnListException e)
    {
      // can't get here, but compiler does not know that
    }

    return this;
  };
 

  private WnListNode _head = null;         // head of list
  private WnListNode _tail = null;         // tail of list
  private WnListNode _current = null;  
                        
  /**
   * A long, and only changed by the insert and delete methods.
   */
  private long _size = 0;                 // number of items in list
};
