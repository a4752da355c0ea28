/*
 * Wraps a group of generic elements under the name WN_GENERIC_WRAPPER, so that the inherited out
 * writes only the children and no surrounding tag. Each instance also carries a Hashtable that is
 * recreated on construction and reconstruction, emptied on destroy, and exposed through
 * getHashtable. Pooling works as in the parent: createEmptyElement and reconstruct reinitialise a
 * pooled root, and destroy returns it to the pool when its own flags allow.
 */
package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnPoolable;

import java.util.Hashtable;

public class WnHtmlGenericRootElement
	extends WnHtmlGenericElement implements WnPoolable {

	/**
	 * Created fresh by init and reconstruct, and emptied and dropped by destroy.
	 */
	Hashtable hash = null;
	
	public WnHtmlGenericRootElement(String sName, String sAttribs) {
		super(sName, sAttribs);
		initWnHtmlGenericRootElement(sName, sAttribs);
	}
	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
	public Hashtable getHashtable() { return hash; }

	public WnHtmlGenericRootElement() {
		// The WN_ prefix makes the inherited out skip the tag and render only the children.
		super("WN_GENERIC_WRAPPER", "");
		initWnHtmlGenericRootElement("WN_GENERIC_WRAPPER", "");
	}
		
	protected WnHtmlGenericElement createEmptyElement() { 
		// taken from the object pool
		String cn = "com.ibm.webnav.html32.WnHtmlGenericRootElement";
		WnHtmlGenericRootElement newRt = (WnHtmlGenericRootElement)WnObjectPool.getObject(cn);
		// A pooled root is rebuilt through the no-argument reconstruct, so it always comes back as
		// a wrapper.
		newRt.reconstruct();
		return newRt;
	 }
	 
	// Object pool fields.
	protected boolean isPooled = true;
	/**
	 * These hide the parent's same-named fields. The accessors and this class's destroy use these
	 * copies, while the parent's destroy still checks its own.
	 */
	protected boolean createdByPool = false;
	
	// Object pool methods.
	public boolean getIsPooled() {
        return isPooled;
    }

    public void setIsPooled(boolean isPooled) {
        this.isPooled = isPooled;
    }
	
	public boolean getCreatedByPool() {
        return createdByPool;
    }

    public void setCreatedByPool(boolean createdByPool) {
        this.createdByPool = createdByPool;
    }	
    

	public boolean reset() {
		if(!super.reset())
			return false;
		return true;
	}
	
	//------------------------------------------------------------------
	private boolean initWnHtmlGenericRootElement() {
		// The old table is emptied before it is replaced, so any caller still holding it sees no
		// entries.
		if(hash != null)
			hash.clear();
		hash = new Hashtable();
		return true;
	}
	
	private boolean initWnHtmlGenericRootElement(String sName, String sAttribs) {
		initWnHtmlGenericRootElement();
		return true;
	}
	
	public boolean reconstruct() {
		try {
			// Overrides the parent's always-false version by rebuilding as a wrapper with empty
			// attributes.
			if(!super.reconstruct("WN_GENERIC_WRAPPER", ""))
				return false;
			initWnHtmlGenericRootElement("WN_GENERIC_WRAPPER", "");
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}
	
	public boolean reconstruct(String sName, String sAttribs) {
		try {
			if(!super.reconstruct(sName, sAttribs))
				return false;
			initWnHtmlGenericRootElement(sName, sAttribs);
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}
	
	public void destroy() {
		// The parent clears the name, text and attributes first, then this class drops its table
		// and may return the object to the pool.
		super.destroy();
		
		if(hash != null)
			hash.clear();
		hash = null;
		
	    //give pool-created elements back to the pool
	    if(! isPooled && createdByPool) {
		       WnObjectPool.returnObject("com.ibm.webnav.html32.WnHtmlGenericRootElement", this);
	    }		
	}
}
