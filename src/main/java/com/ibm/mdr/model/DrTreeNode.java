/*
 * Tree node that stores a CmDataElement as its user object. The typed add accepts only other
 * DrTreeNode children, and getDataEl casts the stored object back.
 */
package com.ibm.mdr.model;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.IDrDefines;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * DrTreeNode.  Extends DefaultMutableTreeNode to provide convenience methods
 *
 */

public class DrTreeNode extends DefaultMutableTreeNode implements IDrDefines
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
    
    private static final String CLAS = "DrTreeNode";
   
    public static final boolean DEBUG = false;
                
    public DrTreeNode(CmDataElement dEl)
    {
    	super(dEl);
    }
    
    public void add(DrTreeNode node)
    {
        super.add(node);
    }	    
    
    public CmDataElement getDataEl()
    {
        // Throws ClassCastException if setUserObject later stored something other than a
        // CmDataElement.
        return (CmDataElement)getUserObject();
    }
}
