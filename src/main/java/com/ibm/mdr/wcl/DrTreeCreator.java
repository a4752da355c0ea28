/*
 * Builds a WCL WTree for a tree data element. It wraps the element hierarchy in DrTreeNode objects
 * held by a DefaultTreeModel, builds the widget in one of two modes chosen by the element's
 * selection policy, and installs cell renderers and listeners. create checks the element type and
 * its descriptor, then calls createTree and then adds a caption and the enabled, visible and hint
 * state. createTree first recurses into the children, then builds the nodes through
 * createDescendants, which uses addDummyNode for unloaded branches. It then walks the expanded
 * branches with expandNodes, which marks selected rows through indicateSelection.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.mdr.DrContainerCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.model.DrTableModel;
import com.ibm.mdr.model.DrTreeNode;
import com.ibm.ps.wcl.components.table.DefaultTableColumnModel;
import com.ibm.ps.wcl.components.table.DefaultTableSelectionModel;
import com.ibm.ps.wcl.components.tree.WTree;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.WTextComponent;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.webnav.ui.WnUser;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* Creates a WCL Tree component based on an IIU tree.
*/
public class DrTreeCreator extends DrContainerCreator
   {
   public static final String COPYRIGHT = "(C) Copyright Example Company 2000-2002";
   private static final boolean DEBUG = false;
   private static final String CLAS = "DrTreeCreator";
   
   /**
    * Holds the DefaultTreeModel built in createTree; the WTree is constructed from it via
    * getTreeModel.
    */
   private TreeModel treeModel;
   private DrTableModel treebleModel;
   /**
    * Node that wraps the tree element itself; createTree hides it with setRootVisible(false), so
    * only its descendants appear as rows.
    */
   private DrTreeNode root;
   /**
   * Indicates whether this tree needs an expansion listener.
   */
   public boolean expansionListenerNeeded;
   
   private DrTreeWillExpandListener treebleListener;
   
   /**
   * Holds the current selection.
   */
   CmSelectable currentSelection; 
  
    // Constants
    private static final int DEFAULT_TABLE_SIZE = 15;
    
    // Attributes 
    private DrTableModel	dtm;
    private DefaultTableSelectionModel	selModel;
    private DefaultTableColumnModel	columnModel;
    boolean	showHeader;
    boolean	hasColumnModel;
    boolean	emptyColumnModel;   
    
   /**
    * Every model and listener reference starts null and is filled in by create; showHeader and
    * hasColumnModel default to true.
    */
   public DrTreeCreator() 
      {
      super();
      treeModel = null;
      treebleModel = null;
      expansionListenerNeeded = 
         false;
      treebleListener = null;
      root = null;
      currentSelection = null;
      
      dtm     = null;
      selModel    = null;
      columnModel  = null;
      showHeader   = true;
      hasColumnModel = true;
      emptyColumnModel = false;   
      }


   /**
      Create a Java TreeModel object using IIU data
      being supplied and renders it in an HTMLTreeRenderer
   */
   public void create(
      final CmDataElement dataEl, 
      final DrRenderer rend) 
      {
      // Diagnostic trace at level 7, written only when ISDIAGHON is set.
      if(IDrDefines.ISDIAGHON)
         {
         DrLog.log(7, rend.getUser(), "DrTreeCreator.create " + dataEl.getCaptionText() + "." + dataEl.getName());
         }
      Object obj=null;
      // Only type 20 elements are built, and they are cast to CmTreeElement; anything else is
      // logged at level 8 with an exception attached so the call stack is recorded.
      if(dataEl.isOfType(20)) 
         {
       
         final CmTreeElement tree=(CmTreeElement)dataEl;
         final DrDescriptor descr = getDescriptor(tree); 
         // Without a descriptor nothing is built, so no body or caption component exists for the
         // layout step.
         if(descr==null)
            {
            DrLog.log(8, rend.getUser(), "DrTreeCreator.create() unable to create descriptor");         
            return;
            }
         // DrTreeLayout.layout later casts descr.creator back to DrTreeCreator to fetch the body,
         // caption and context menu, so this assignment must happen before layout runs.
         descr.creator = this;
         DrUtilities.setMyChoiceWidget(tree);
         
         // A row structure is only reported at level 4; building continues and the element is
         // still rendered as a plain tree.
         if (tree.getRowStructure() != null)
         {
            DrLog.log(4, rend.getUser(), 
               "DrTreeCreator.create: Treeble's not implemented yet");
         }
        
           createTree(tree,rend);  
             
          final String captionText = DrUtilities.getActualCaptionText(tree);
          // Null, empty or whitespace-only captions produce no caption component at all.
          if(captionText!=null && !captionText.trim().equals(""))
            {
            // A separate caption becomes plain text; otherwise a titled layout carries the
            // caption, with subheading styling taken from isASubheading.
            if (DrUtilities.isSeperateCaptionNeeded(tree))
               {
               caption = new WTextComponent(captionText);
               }
            else
               {
               final WTitledLayout layout = new WTitledLayout(captionText);
               caption = layout;
               layout.setSubheading(isASubheading(tree));
               }
            }
        
         // Enabled, visible and hint state are copied from the element after the body and caption
         // components have been created.
         setComponentsEnabled(tree.isEnabled());
         setComponentsVisible(tree.isShown());
         setComponentsDescription(tree.getHintText());
       }
      else
         {
         DrLog.log(8, rend.getUser(), "DrTreeCreator.create() Bad argument", new Exception("You passed a non Tree to Tree's creator!"));
         }
      }

      
   /**
    * Builds the node model and the WTree, then stores the WTree as the body component; errors
    * while attaching handlers are logged rather than thrown.
    */
   private void createTree(final CmTreeElement tree, final DrRenderer renderer) 
      {
      if(IDrDefines.ISDIAGHON)
         {
         DrLog.log(7, renderer.getUser(), "DrTreeCreator.createTree " + tree.getCaptionText() + "." + tree.getName());
         }
      WTree wTree=null;
      final WnUser user = renderer!=null?renderer.getUser():null;
     
      // Children are processed before the tree nodes are created.
      recurseChildren(tree, renderer);
      
      // Get the Java tree model
      final DrTreeNode root= new DrTreeNode(tree);
      // The root is passed straight to createDescendants, which sees the type 20 element and
      // attaches its children directly to this node instead of adding a second copy.
      setRoot(root);
      createDescendants(root, tree);
      // With asksAllowsChildren false, a node counts as a leaf only when it has no children, so a
      // node holding just a placeholder child still shows as expandable.
      setTreeModel( new DefaultTreeModel(root, false));
      
      final DrDescriptor descr = getDescriptor(tree);
      descr.creator = this;
      // Create a GUI tree
      boolean isSelect = false;
      // Selection policy 3 builds a WTree with mode 1 and static cells; any other policy, for
      // example 0, builds it with mode 2 and sets isSelect, which adds selectable cells and a
      // selection listener.
      if(tree.getSelectionPolicy()==3)
         {
         wTree = new WTree(getTreeModel(), 1);      
         }
      else
         {
         isSelect = true;
          wTree = new WTree(getTreeModel(), 2);      
        
         }
      
      if(wTree==null)
         {
         DrLog.log(8, user, "DrTreeCreator.createTree null returned for wTree");
         return;
         }
      setBodyComponent(wTree);
      // With the root hidden, the visible top-level rows are the element's logical children.
      wTree.setRootVisible(false);
         
      // Expansion runs before any listener is attached, so the expandPath calls made here reach
      // none of the listeners added below.
      expandNodes(wTree, root);
      
      // Create the select/expand handlers
      try
         {
          if (isSelect)
            {
                final DrTreeSelectionListener listener = new DrTreeSelectionListener(tree, renderer, wTree);
                wTree.addTreeSelectionListener(listener);
                descr.addListener(listener);       
                wTree.setCellRenderer(Object.class, DrTreeSelectableRenderer.class, new DrTreeSelectableCell(), RendererInfo.HTML_ALL);
            }
        
         else
            {   
               wTree.setCellRenderer(Object.class, DrTreeStaticRenderer.class, new DrTreeStaticCell(), RendererInfo.HTML_ALL);   
            }         
         // A will-expand listener is attached in both modes and is also registered on the
         // descriptor, as the selection listener is.
         final DrTreeWillExpandListener listener = new DrTreeWillExpandListener(tree, renderer, wTree);
         wTree.addTreeWillExpandListener(listener);
         descr.addListener(listener);              
         }
      catch(final Throwable T)
         {
         // Any Throwable is only logged; the WTree is already the body component, so the tree
         // still renders, possibly without some handlers.
         DrLog.log(8, user, "DrTreeCreator.createTree " + tree.getCaptionText() + "." + tree.getName(), T);
         }   
      }
/**
Create tree nodes mirroring the element hierarchy,
adding a dummy node where children are not yet loaded.
*/
  private void createDescendants(final DrTreeNode parent,
                                          final CmDataElement cmElement
                                          )  
     {
     DrTreeNode newGuy = null;
      // The type 20 tree element reuses the parent node, so its children hang directly under the
      // root. Any other element gets its own node, and only type 21 elements continue down; all
      // other elements stay leaves.
      if(cmElement.isOfType(20) )
         {
         newGuy=(DrTreeNode)parent;
         }
      else
         {
         newGuy = new DrTreeNode(cmElement);
         parent.add(newGuy);
         if(!cmElement.isOfType(21))
{
		return;
}
         }
       
         // Adds a placeholder only for a bound type 21 element with no logical children. In that
         // case the loop below finds an empty vector, so the node ends up with exactly one child,
         // the placeholder.
         addDummyNode(cmElement, newGuy);      
                  
         Object obj=null;
         obj =  cmElement.getLogicalChildren();
         // A null child list ends the recursion for this branch.
         if(null == obj) 
{
			return;
}
         final Vector vec = (Vector) obj;
      
         for(int i=0;i<vec.size();i++)
            {
            CmElement xKid = null;
            xKid = (CmElement)vec.elementAt(i);
            // Null entries in the child vector are skipped, not turned into nodes.
            if(null != xKid) 
{
				createDescendants(newGuy, (CmDataElement) xKid);
}
            }
     
      }
      
 
  /**
  *  Ensure all nodes that should be expanded are.
  */
   protected void expandNodes(final WTree tree, final DrTreeNode node)
      {
      // Selection is marked for every node visited. Children of a collapsed node are never
      // visited, so a selected row inside a collapsed branch is not highlighted here.
      final CmDataElement dataEl = node.getDataEl();
      indicateSelection(dataEl, tree, node);
            
      // The tree element itself is always expanded, and type 21 nodes are expanded when their
      // state is 1. Recursion stops at any other node, so a state 1 node under a collapsed parent
      // stays unexpanded.
      if(    dataEl.isOfType(20)||
            (dataEl.isOfType(21) && 
             ((CmNodeElement)dataEl).getState() == 
             1)) 
         {
         tree.expandPath( new TreePath(node.getPath()) );         
         // Expand all child nodes
         Enumeration nodes = node.children();
         TreeNode kid=null;
         while (nodes.hasMoreElements()) 
            {
            kid = (TreeNode)nodes.nextElement();
            expandNodes(tree, (DrTreeNode)kid);          
            }	
         }  	
      }
      
      
   /**
    * Ensure selectable node indicates selection.
    */
   public static void indicateSelection(CmDataElement dataEl, WTree tree, TreeNode node) 
      {
      // The tree element is skipped. Every other element is cast to CmSelectable, so it must
      // implement that interface.
      if(dataEl.isOfType(20)) 
         {
         return;
         }
    
      if(((CmSelectable)dataEl).isSelected()) 
             {
             
             final TreeSelectionModel model = tree.getSelectionModel();
             if(model != null) 
                {
                // The model must be a DefaultTreeModel, which holds for trees built by createTree.
                final DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
                switch(model.getSelectionMode()) 
                   {
                   case TreeSelectionModel.SINGLE_TREE_SELECTION:
                   case TreeSelectionModel.CONTIGUOUS_TREE_SELECTION:
                   case TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION:
                     // setSelectionPath replaces the current selection, so when several elements
                     // are selected, the last one visited stays selected.
                     model.setSelectionPath(new TreePath(treeModel.getPathToRoot(node)));
                     break;
                   default:
                     break;
                   }
               
                }
            }
      
      }
   
   /**
   * If we have an unfinished CmDataElement, put a dummy node in instead of getting all the children.
   */
   public static void addDummyNode(CmDataElement dataEl, DrTreeNode node)
      {
      // Only type 21 elements can get a placeholder.
      if(!dataEl.isOfType(21)) 
         {
         return;
         }
      final CmNodeElement cmNode = (CmNodeElement)dataEl;
      // A bound node that has no logical children gets one child node wrapping the same data
      // element; this child makes the node expandable before its real children exist.
      if(    cmNode.getBinding()!=null && 
             ((CmDataElement)cmNode).getLogicalChildren().size() == 0) 
         {
         node.add(new DrTreeNode(dataEl));
         }      
      }
  
    public CmSelectable getCurrentSelection()
    {
        return currentSelection;
    }
    
    public void setCurrentSelection(CmSelectable value)
    {
        currentSelection = value;
    }
    
   /**
   * Sets the root node.
   */
   public void setRoot(DrTreeNode value){root = value;}
   /**
   * Returns the root node.
   */
   public DrTreeNode getRoot(){return root;}
      
   /**
   * Sets the tree model.
   */
   public void setTreeModel(TreeModel value){treeModel=value;}
   /**
   * Returns the tree model.
   */
   public TreeModel getTreeModel(){return treeModel;}


   /**
   *  Does nothing for trees.
   */
   public void setCaptionImageSource(final CmDataElement elt, final String imageName)
{
}

   /**
   *  Does nothing for trees.
   */
   public void setCaptionAudioSource(final CmDataElement elt, final String imageName)
{
}

   }
