package com.ibm.webnav.ui;

import com.ibm.ui.util.UtEmptyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Tree node whose child vector exists only while it has children; bIsLeaf is true whenever
 * vChildren is null. replaceChild and insertChildBefore require the node to already have children.
 */
public abstract class WnTreeNode implements WnPoolable {

    // for destroy
    protected boolean bValid = true;

    protected boolean bIsLeaf = true;

    private WnTreeNode nodeParent = null;

    private Vector vChildren = null; 		// vector of node children if non-leaf.

    /**
     * One shared empty enumeration is returned for every leaf, so leaves allocate nothing.
     */
    private static UtEmptyEnumeration noChildren = new UtEmptyEnumeration();

    //============================================================================
    // Constructor
    //============================================================================

    public WnTreeNode() {
        initWnTreeNode();
    }

    public WnTreeNode(WnTreeNode nodeParent) {
        initWnTreeNode(nodeParent);
    }

    private boolean initWnTreeNode() {
        return(true);
    }

    private boolean initWnTreeNode(WnTreeNode nodeParent) {


        setParent(nodeParent);

        return(true);
    }

    //============================================================================
    // Accessors to Parent/Children
    //============================================================================

    public WnTreeNode getParent() {
        return(nodeParent);
    }

    public void setParent(WnTreeNode node) {
        nodeParent = node;
    }

    public boolean isLeaf() {
        return(this.bIsLeaf);
    }

    /**
     * The child vector is created on the first add with capacity 5, growing by 5. Null children
     * are ignored, and the child's parent is not set here.
     */
    protected void addChild(WnTreeNode child) {
        if (child == null) { return; }
        if (vChildren == null) { 		// If we don't have children, we do now.
            vChildren = new Vector(5, 5);
            this.bIsLeaf = false;
        }
        vChildren.addElement(child);
    }

    public Enumeration getChildrenEnum() {
        if (bIsLeaf) {
            return(noChildren);
        }
        return(vChildren.elements());
    }

    public Vector getChildrenVector(){
     return vChildren;
    }

    /**
     * Marks the node non-leaf whatever vector is passed, even an empty one, so callers must pass a
     * non-null vector.
     */
    public void setChildrenVector(Vector children){
        this.vChildren = children;
        this.bIsLeaf=false;
    }


    /**
     * Returns the replaced child, or null when childOld is not a child. The old child keeps its
     * parent reference.
     */
    public WnTreeNode replaceChild(WnTreeNode childOld, WnTreeNode childNew){
        WnTreeNode rtnChild=null;
        int index=vChildren.indexOf(childOld);
        if (index<0) return(null);
        else {
            rtnChild=(WnTreeNode)vChildren.elementAt(index);
            vChildren.setElementAt(childNew,index);
            childNew.setParent( this );
        }
        return(rtnChild);
    }

    public void insertChildBefore(WnTreeNode existing, WnTreeNode newChild){
        int index=vChildren.indexOf(existing);
        if (index<0) return;
        else {
            vChildren.insertElementAt(newChild,index);
            newChild.setParent(this);
        }
        return;
    }

    /**
     * Indexes at or past the end return null, while a negative index throws from the Vector.
     */
    public WnTreeNode getChildAt(int iLoc) {
        if (bIsLeaf) {
            return(null);
        }
        if (iLoc < vChildren.size())
            return( (WnTreeNode) vChildren.elementAt(iLoc) );
        else return(null);
    }

    /**
     * Removing the last child turns the node back into a leaf. With destroyChild false, the child
     * is only taken out of the list and keeps its parent reference.
     */
    public void removeChild(WnTreeNode child, boolean destroyChild) {
        if (bIsLeaf) { return; }
        vChildren.remove(child);
        if( destroyChild )
          child.destroy();
        if (vChildren.size() < 1) {
          vChildren=null;
          bIsLeaf=true;}
        return;
    }

    public void removeChild(WnTreeNode child) {
      removeChild(child, true);
    }

    public void removeAllChildren() {
      removeAllChildren( true );
    }

    public void removeAllChildren(boolean destroyChildren) {
        if(bIsLeaf) {return;}

        if( destroyChildren ) {
            Enumeration childrenEnum=vChildren.elements();
            while ( childrenEnum.hasMoreElements() ) {
                WnTreeNode dload=(WnTreeNode)childrenEnum.nextElement();
                dload.destroy();
            }
        }
        vChildren.clear();
        vChildren=null;
        bIsLeaf=true;
    }

    //============================================================================
    // Destroy accessor
    //============================================================================

    public void destroy() {
        // Only a pool-created node that is not already pooled is marked invalid and handed back to
        // the pool. Nodes built with new skip this step but still destroy their children.
        if( createdByPool && !isPooled ) {
	        bValid = false;
	        WnObjectPool.returnObject("com.ibm.webnav.ui.WnTreeNode", this);
	    }

        if ( ! this.bIsLeaf) {
            destroyChildren();
        }

        nodeParent = null;
    }

    public void destroyChildren() {

        Enumeration childrenEnum=getChildrenEnum();
        while ( childrenEnum.hasMoreElements() ) {
            WnTreeNode dload=(WnTreeNode)childrenEnum.nextElement();
            dload.destroy();
        }

        this.vChildren.removeAllElements();
        this.vChildren = null;
        this.bIsLeaf = true;
    }

    /**
     * Same effect as destroyChildren: every child is destroyed and the node becomes a leaf.
     */
    public void resetChildren() {

        Enumeration childrenEnum=getChildrenEnum();
        while ( childrenEnum.hasMoreElements() ) {
            WnTreeNode dload=(WnTreeNode)childrenEnum.nextElement();
            dload.destroy();
        }

        this.vChildren.removeAllElements();
        this.vChildren = null;
        this.bIsLeaf = true;
    }


    public boolean isValid() {
        return bValid;
    }


     //
    //  P O O L A B L E
    //

    protected boolean isPooled = true;

    /**
     * Set by the pool. Together with isPooled it decides whether destroy() returns this node to
     * the pool.
     */
    protected boolean createdByPool = false;


    /**
     * Gets whether this object instance is in an ObjectPool.
     *
     * @return True if this object is in an ObjectPool.
     */
    public boolean getIsPooled() {
        return isPooled;
    }


    /**
     * Sets whether this object instance is in an ObjectPool.
     */
    public void setIsPooled(boolean isPooled) {
        this.isPooled = isPooled;
    }


    /**
     * Gets whether this object instance was created by the ObjectPool.
     *
     * @return True if this object was created by the ObjectPool.
     */
    public boolean getCreatedByPool() {
        return createdByPool;
    }


    /**
     * Sets whether this object instance was created by the ObjectPool.
     */
    public void setCreatedByPool(boolean createdByPool) {
        this.createdByPool = createdByPool;
    }


 	//
	// R E S E T
	//

	/**
	 * Resets the node's state to defaults, destroying any children.
	 *
	 * @return True if successful, otherwise false.
	 */
	public boolean reset() {

		// Marked invalid while children are destroyed, so a child calling reconstruct() meanwhile
		// does not try to remove itself from this node's list.
		this.bValid = false;
		if (!this.bIsLeaf)
			this.resetChildren();
		this.bValid = true;

		this.bIsLeaf = true;
		if (vChildren != null)
			vChildren.removeAllElements();
		this.vChildren = null;

		return true;
	}


	//
	// R E C O N S T R U C T
	//

	/**
	 * Detaches this node from its parent.
	 * No parent yet.
	 *
	 * @return True if successful, otherwise false.
	 */
	public boolean reconstruct() {
		try {
			// The node is taken out of the parent's list only when the parent is still valid and
			// this node is pooled. The node itself is not destroyed, and any exception makes this
			// return false.
			if (this.nodeParent != null) {
				if (this.nodeParent.isValid())
					if (this.isPooled)
						this.nodeParent.removeChild(this,false);
			}

			this.nodeParent = null;

		} catch(Exception e) {
			return false;
		}
		return true;
	}


	/**
	 * Detaches this node from its parent and sets the given parent.
	 *
	 * @return True if successful, otherwise false.
	 */
	public boolean reconstruct(
		WnTreeNode parent) {
		try {
			if (this.nodeParent != null) {
				if (this.nodeParent.isValid()) {
					if (this.isPooled) {
						this.nodeParent.removeChild(this,false);
					}
				}
			}

			this.nodeParent = null;

			// Only the parent field is set; the new parent's child list is not changed.
			this.initWnTreeNode(parent);

		} catch(Exception e) {
			return false;
		}
		return true;
	}


}
