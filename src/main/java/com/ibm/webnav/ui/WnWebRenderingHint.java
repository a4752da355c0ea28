package com.ibm.webnav.ui;

import java.util.Hashtable;

/**
 * <p>
 * A class for keeping rendering hints by name.
 * </p>
 */
public class WnWebRenderingHint  
  {
    protected Hashtable hashHints = null;
    public WnWebRenderingHint ()
      {
        // With a load factor of 5, the 5 buckets hold up to 25 hints before the table rehashes.
        this.hashHints = new Hashtable ( 5 ,5 );
      }

    public Object getHint ( String strHintName )
      {
        return hashHints.get ( strHintName );
      }
  
    public void putHint ( String strHintName, Object hint )
      {
        // Hashtable rejects a null name or hint with a NullPointerException.
        hashHints.put ( strHintName, hint );
      }
  
  }
