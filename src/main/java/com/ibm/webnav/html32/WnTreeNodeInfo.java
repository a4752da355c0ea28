package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmTreeElement;

/**
 * Per-node rendering state for a tree, kept alongside the inherited WnContextInfo fields.
 */
public class WnTreeNodeInfo extends WnContextInfo{

	private static final boolean debugMe = false;
	private static final int CSMENU = 1;
	
	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	/**
	 *	    			The CmElement is hidden 
	 */
	private boolean hidden = false;

	/** The tree in question
	 */
	private CmTreeElement tree = null;
	
	/** When the tree node is compiled, this is the first row
	 */
	private WnHtmlTableRowElement row = null;

	/** The plus minus twistie
	 */
	private WnMetaHtmlImageElement twister = null;

	/** The customized scrolling menu
	 */
	private WnMetaHtmlImageElement csMeta = null;
		
	/** Whether or not the rendering of selection is needed
	 */
	private boolean notifySel = false;
	/** Whether or not it is a single selecion tree
	 */
	private boolean singleSel = false;
	/** Whether or not it is a multi selecion tree
	 */
	private boolean multiSel = false;

	/** if this is a twistie
	 */
	private boolean isTwistie = false;

	/** whether this is the navigation tree
	 */
	public boolean isNav = false;

	/** reference to right side of the tree
	 */
	public WnHtmlTableCellElement rightSide = null;
	
	/** current focus node
	 */	
	public CmNodeElement focusNode = null;
	
	/**
	 * tree indentation level for the current node
	 */
	public int treeLevel = 0;
	
	/**
	 * Constructor 
	 *
	 * @param CmTreeElement tree - the tree
	 */

 public WnTreeNodeInfo( CmTreeElement tree ) {

	// Only the tree is set here; row, twister, menu and the selection flags start null or false.
	this.tree = tree;

  }
  
  /**
   * Method to copy WnTreeNodeInfo object.
   *
   * @param (WnTreeNodeInfo) the information that is copied
   */
  public void copy ( WnTreeNodeInfo info ) {
  	// Inherited fields are copied first. Object fields are assigned by reference, so both infos
  	// share the same row, twister, menu, tree and focus node.
  	super.copy(info);
  	this.hidden = info.hidden;
  	this.tree = info.tree;
  	this.row = info.row;
  	this.twister = info.twister;
  	this.csMeta = info.csMeta;
  	this.notifySel = info.notifySel;
  	this.singleSel = info.singleSel;
  	this.multiSel = info.multiSel;
  	this.isTwistie = info.isTwistie;
  	this.isNav = info.isNav;
  	this.rightSide = info.rightSide;
  	this.focusNode = info.focusNode;
  	this.treeLevel = info.treeLevel;
  }

   /**
	 * Sets the row reference stored
	 *
	 * @param - the row in question
	 */	  
	public void setRow(WnHtmlTableRowElement row) {
		
		this.row = row;
	
 	}   
   /**
	 * Returns the row reference stored
	 * 
	 * @return - the row in question
	 */	
   public WnHtmlTableRowElement getRow() {
   		
   		// Null until setRow is called.
   		return this.row;
   	
    }
   /**
	 * Sets hidden to true or false
	 * 
	 * @param (boolean) hidden
	 */	  
    public void setHidden(boolean hidden) {
    	
    	this.hidden = hidden;
    	
    }
   /**
	 * Returns hidden
	 * 
	 * @return - whether the element is hidden
	 */	
   public boolean isHidden() {
   		
   		return this.hidden;
   	
    }
    
   /**
	 * Sets the csmeta menu
	 * 
	 * @param (WnMetaHtmlImageElement) csMeta
	 */	  
    public void setCsMeta(WnMetaHtmlImageElement csMeta) {
    	
    	this.csMeta = csMeta;
    	
    }
   /**
	 * Returns the csmeta menu
	 * 
	 * @return - the csmeta menu
	 */	
   public WnMetaHtmlImageElement getCsMeta() {
   		
   		return this.csMeta;
   	
    }
    
   /**
	 * Sets notifySelection
	 * 
	 * @param (boolean) whether or not the rendering of selection is needed 
	 */	  
    public void setNotifySelection(boolean select) {
    	
    	this.notifySel = select;
    	
    }
   /**
	 * Returns notifySelection()
	 * 
	 * @return - whether or not the rendering of selection is needed
	 */	
   public boolean isNofitySelection() {
   		
   		// The misspelled name is the public accessor for notifySel.
   		return this.notifySel;
   	
    }
   /**
	 * Sets isMultiSelect
	 * 
	 * @param (boolean) whether or not it is a multi selecion tree 
	 */	  
    public void setMultiSelect(boolean select) {
    	
    	// Single and multi selection are exclusive. This always clears single, even when called
    	// with false, which leaves both false.
    	this.multiSel = select;
    	this.singleSel = false;
    	
    }
   /**
	 * Returns isMultiSelect()
	 * 
	 * @return - whether or not it is a multi selecion tree
	 */	
   public boolean isMultiSelect() {
   		
   		return this.multiSel;
   	
    }
   /**
	 * Sets isSingleSelect
	 * 
	 * @param (boolean) whether or not it is a single selecion tree 
	 */	  
    public void setSingleSelect(boolean select) {
    	
    	// This always clears multi, even when called with false, which leaves both false.
    	this.singleSel = select;
    	this.multiSel = false;
    	
    }
   /**
	 * Returns isSingleSeleciton()
	 * 
	 * @return - whether or not it is a single selecion tree
	 */	
   public boolean isSingleSeleciton() {
   		
   		return this.singleSel;
   	
    }
    
   /**
	 * Sets the tree
	 * 
	 * @param (CmTreeElement) tree
	 */	  
    public void setTree(CmTreeElement tree) {
    	
    	this.tree = tree;
    	
    }
   /**
	 * Returns the tree
	 * 
	 * @return - the tree in question
	 */	
   public CmTreeElement getTree() {
   		
   		return this.tree;
   	
    }
    
   /**
	 * Sets isTwistie
	 * 
	 * @param (boolean) whether or not this is a twistie 
	 */	  
    public void setIsTwistie(boolean twistie) {
    	
    	this.isTwistie = twistie;
    	
    }
   /**
	 * Returns isTwistie()
	 * 
	 * @return - whether or not this is a twistie
	 */	
   public boolean isTwistie() {
   	
   		return this.isTwistie;
   	
    }
    
   /**
	 * Sets twister
	 * 
	 * @param (WnMetaHtmlImageElement) twister
	 */	  
    public void setTwister(WnMetaHtmlImageElement twister) {
    	
    	this.twister = twister;
    	
    }
   /**
	 * Returns the twister
	 * 
	 * @return - the twister
	 */	
   public WnMetaHtmlImageElement getTwister() {
   		
   		return this.twister;
   	
    }

}
