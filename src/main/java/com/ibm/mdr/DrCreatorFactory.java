/*
 * Walks a CmDataElement tree and hands each element to a DrCreator found through the inherited
 * getInstanceOfClass, using LOCATION, PREFIX, CREATOR_SUFFIX and the shared creators table.
 * Bridges are looked up the same way with BRIDGE_SUFFIX and the bridges table. An element that has
 * a creator is wired to its node, bridge, this factory and the renderer, then created, and the
 * walk stops below it except for type-22 children of qualifying elements. An element with no
 * creator is skipped and its logical children are walked instead.
 */
package com.ibm.mdr;

import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;

import java.util.Hashtable;
import java.util.Vector;

public class DrCreatorFactory extends DrBaseFactory
{

  /* Class Constants */

  private static final String CLAS = "DrCreatorFactory";
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  protected static final String PREFIX = "Dr";
  protected static final String CREATOR_SUFFIX = "Creator";
  protected static final String BRIDGE_SUFFIX = "CBridge";
  protected static final String LOCATION = "com.ibm.mdr.wcl.";

  /* Class Fields */

  protected static Hashtable bridges = null;
  protected static Hashtable creators = null;

  /*
   * Constructor/Initialization Methods
   */

  public DrCreatorFactory(DrRenderer r)
  {
    setRenderer(r);
    
    // The tables are static, so every factory shares them; only the first factory built allocates
    // them, and later instances reuse them. 32 is only the starting capacity.
    if (null == bridges) 
    {
      bridges = new Hashtable(32);
    }

    if (null == creators) 
    {
      creators = new Hashtable(32);
    }
  }

  /*
   * Main Methods
   */

  
  public void createStateTree(CmDataElement node)
  {
    recurseData(node);

    return;
  }

  
  public void recurseData(CmDataElement node)
  {
    if (null == node) 
    {
      if (IDrDefines.ISDIAGVERBOSEON) 
      {
        DrLog.log(5, null, CLAS + ".recurseData: the node to recurse is null");
      }
    }

    DrCreator creator = (DrCreator)getInstanceOfClass(node,LOCATION,PREFIX,CREATOR_SUFFIX,creators);

    if (null != creator) {

      DrBridge bridge = getBridge(node,LOCATION,PREFIX,BRIDGE_SUFFIX,bridges);
      
      // A lookup that returns the inherited dummyBridge placeholder becomes null, so the creator
      // receives no bridge rather than the placeholder.
      if (bridge == dummyBridge)
        bridge = null;

      
      // All four setters run before create, so create can rely on the node, bridge, factory and
      // renderer already being in place.
      creator.setNode(node);
      creator.setBridge(node, (DrCBridge)bridge);
       creator.setCreatorFactory(this);
      creator.setRenderer(renderer);
       
      creator.create(node,renderer);
      
      // action group children get their own creators
      if(node.isOfType(14)||DrUtilities.isContextMenuAllowed(node))
        {
          CmElement[] childNodes = node.getChildElements();
          CmActionGroupElement child;
          
          for(int index=0;index<childNodes.length;index++)
            {
              // Only type-22 children are handled here, each with its own creator and bridge
              // looked up like the parent's. They are not recursed further, and other children are
              // not visited in this branch.
              if(childNodes[index].isOfType(22))
                {
                  child = (CmActionGroupElement)childNodes[index];
                  creator  = (DrCreator)getInstanceOfClass(child,LOCATION,PREFIX,CREATOR_SUFFIX,creators); 
                  if (creator != null)
                    {
                      bridge = getBridge(child,LOCATION,PREFIX,BRIDGE_SUFFIX,bridges);
                      
                      if (bridge == dummyBridge)
                        bridge = null;
                      
                      creator.setNode(child);
                      creator.setBridge(child, (DrCBridge)bridge);
                      creator.setCreatorFactory(this);
                      creator.setRenderer(renderer);
                      
                      creator.create(child,renderer);
                    }  
                }
            }
          return;
        }
    }
    else {
      if(IDrDefines.ISDIAGVERBOSEON)
        DrLog.log(5,null,CLAS+".recurseData() No Creator was created for "+((CmElement)node).getTagName()+" "+((CmElement)node).getName());
      // With no creator the element is skipped and its logical children are recursed in order; a
      // null child list ends the walk at this node.
      Vector theChildren = node.getLogicalChildren();
      if(theChildren!=null)
        {
          for(int index=0;index<theChildren.size();index++)
            recurseData((CmDataElement)theChildren.elementAt(index));
          return;
        }
    }
  }
}
