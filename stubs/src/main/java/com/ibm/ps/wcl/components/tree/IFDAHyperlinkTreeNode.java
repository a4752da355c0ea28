/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.tree.IFDAHyperlinkTreeNode (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.tree;

/**
 * A tree node that supplies fly-over (FDA) help for the hyperlink showing it.
 */
public interface IFDAHyperlinkTreeNode {

    /** Returns the title of the fly-over help, may be null. */
    String getFDATitle();

    /** Returns the text of the fly-over help, may be null. */
    String getFDAText();
}
