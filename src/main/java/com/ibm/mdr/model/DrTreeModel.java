/*
 * Wraps Swing's default tree model around the given root.
 */
package com.ibm.mdr.model;

import com.ibm.mdr.IDrDefines;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class DrTreeModel extends DefaultTreeModel implements IDrDefines {

  private static final   String      CLAS                   = "DrTreeModel";  //$NON-NLS-1$
  public static final String COPYRIGHT = "(C) Copyright Sample Works 2000-2002";  //$NON-NLS-1$


  /**
   * @param root - the root of this tree
   */
  public DrTreeModel(TreeNode root)
  {
    // false makes each node's isLeaf decide leaf status, rather than whether the node allows
    // children.
    super(root, false);
  }

}
