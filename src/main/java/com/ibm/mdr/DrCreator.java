package com.ibm.mdr;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.wcl.DrAudioCreator;
import com.ibm.mdr.wcl.DrImageCreator;
import com.ibm.ps.wcl.components.menu.IMenuItem;
import com.ibm.ps.wcl.components.menu.MenuInfo;
import com.ibm.ps.wcl.components.menu.MenuItemInfo;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.markup.WHyperlink;
import com.ibm.ps.wcl.core.markup.WImage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base Creator class for all devices and markups. Actual device/markup
 * specific Creators are subclassed from this one.
 */

public abstract class DrCreator implements IDrDefines
{

  public static final String COPYRIGHT = "(C) Copyright Example Systems 2000-2002";

  /** The name of the class for logging and debugging. */

  private static final String CLAS = "DrCreator";

  /** References the markup component for the body of this node. */

  protected WComponent    body = null;

  /** References the caption component for this node. */

  protected WComponent    caption = null;

  /** References the Menu component, or menu bar for this node. It is null if there isn't one. */

  protected WComponent    menu = null;
  
  /** keeps a reference to the command elements installed for this creator. */
  protected Hashtable commandElements = null;

  /** The UI image for the caption. Only relevant if the source is defined. Otherwise it is null. */

  protected WComponent    capImage = null;

  /** The UI audio for the caption. Only relevant if the source is
    * defined. Otherwise it is null. */

  protected WComponent    capAudio = null;

  /** Reference to the factory that built this creator. */

  protected DrCreatorFactory creatorFactory = null;

  /** The node that this creator is bound to. */

  protected CmDataElement cm_node = null;

  /** handle to the acmRenderer */

  protected DrRenderer rendererRef = null;
  
  /** Constructor. */

  public DrCreator()
  {
  }

  /** Set the node for creation or updating. */

  public void setNode( CmDataElement node )
  {
    this.cm_node = node;
  }

  /** Sets a reference to the acmRenderer. */

  public void setRenderer( DrRenderer renderer )
  {
    this.rendererRef = renderer;
  }

  /** Return the Node to callers. */

  public CmDataElement getNode()
  {
    return this.cm_node;
  }

  /** Returns the descriptor for the given node. */

  public DrDescriptor getDescriptor(CmDataElement node)
  {
    return DrUtilities.getDescriptor(node);
  }

  /** Get the menu item, if it exists */

  public WComponent getMenu()
  {
    return this.menu;
  }

  /** Assign the appropriate bridge */

  public void setBridge(CmDataElement node, DrCBridge bridgeRef)
  {
    // The bridge is stored in the node's descriptor, not in this creator, so the descriptor must
    // already exist.
    this.getDescriptor(node).cBridge = bridgeRef;
  }

  /** Assign the frameworks's CreatorFactory. */

  public void setCreatorFactory(DrCreatorFactory factoryRef)
  {
    this.creatorFactory = factoryRef;
  }

  /** Get the CreatorFactory object associated with the current frameworks. */

  public DrCreatorFactory getCreatorFactory()
  {
    return this.creatorFactory;
  }

  public void setCaptionComponent(WComponent cap)
  {
    this.caption = cap;
  }

  public WComponent getCaptionComponent()
  {
    return this.caption;
  }

  public WComponent getBodyComponent()
  {
    return this.body;
  }

  /** method to set the markup body component for the containing node */

  public void setBodyComponent(WComponent body)
  {
    this.body= body;
  }

  /** Sets the caption image component. */

  public void setCapImage(WComponent capImage)
  {
    this.capImage = capImage;
  }

  public WComponent getCapImage()
  {
    return capImage;
  }

  /** Sets the caption audio component. */

  public void setCapAudio(WComponent capAudio)
  {
    this.capAudio = capAudio;
  }

  public WComponent getCapAudio()
  {
    return capAudio;
  }

  /** Get caption image associated with this node, if it exists in the markup. If it exists, create
    * it as a WImage and assign it to the capImage member variable. */

  protected void createCaptionImage(CmDataElement node)
  {
    // get the name of the image as it is in the markup
    String captionImg = node.getCaptionImageSrc();
    
    // Make sure that an image src= value is present

    if (captionImg == null) return;

    // we'll need our runtime and our hint text to complete the creation of the image

    DrRenderer runtime = (DrRenderer) node.getRenderer();

    // The same hint text fills both text arguments of makeImage.
    String hint = node.getHintText();

    // The node's renderer must be a DrRenderer and its user a UserContext, or the casts throw.
    WImage image = DrImageCreator.makeImage(captionImg,
                                            runtime.getURI(),
                                            hint,
                                            hint,
                                            ((UserContext)runtime.getUser()).getLocale()); // user Locale

    // The "image" suffix keeps this id apart from the "audio" id given to the caption audio link.
    DrUtilities.setId(image, node, "image");
    
    setCapImage(image);
   
  } // end-createCaptionImage()

  /** Get caption audio associated with this node, if it exists in the markup. If it exists, create
    * a WHyperlink pointing to it. */

  protected void createCaptionAudio(CmDataElement node)
  {
    // get the name of the audio file as it is in the markup

    String captionAudio = node.getCaptionAudioSrc();

    // Make sure that an audio src= value is present

    if (captionAudio == null) return;

    String url = null;

    if (captionAudio != null)
    {
      WHyperlink audio = new WHyperlink();

      DrUtilities.setId(audio, node, "audio");

      // portlet users need a different audio URL

      if ( ((DrRenderer)node.getRenderer()).getUser().isPortletUser() )
      {
        url = DrAudioCreator.createPortletAudioUrl( captionAudio, node );
      } else {
        url = DrAudioCreator.createNonPortletAudioUrl( captionAudio, node );
      }

      audio.setURL(url);

      setCapAudio(audio);
    }

  } // end-createCaptionAudio()

  /** use to pass on the visibility to all components of this creator. */

  public void setComponentsVisible( boolean flag )
  {
    // cm_node must be set, and its descriptor's cBridge must implement IDrCBridge. Only non-null
    // components are passed, and the menu is never included.
    DrDescriptor descr = DrUtilities.getDescriptor(cm_node);

    if (null!=body)
    {
      ((IDrCBridge)descr.cBridge).setVisible(body, flag, cm_node);
    }
    if (null!=caption)
    {
      ((IDrCBridge)descr.cBridge).setVisible(caption, flag, cm_node);
    }
    if (null!=capAudio)
    {
      ((IDrCBridge)descr.cBridge).setVisible(capAudio, flag, cm_node);
    }
    if (null!=capImage)
    {
      ((IDrCBridge)descr.cBridge).setVisible(capImage, flag, cm_node);
    }

  } // end-setComponentsVisible()

  /** use to enable/disable all components of this creator. */

  public void setComponentsEnabled( boolean flag )
  {
    // Same rules as setComponentsVisible: cm_node must be set and cBridge must implement
    // IDrCBridge.
    DrDescriptor descr = DrUtilities.getDescriptor(cm_node);

    if (null!=body)
    {
      ((IDrCBridge)descr.cBridge).setEnabled(body, flag, cm_node);
    }
    if (null!=caption)
    {
      ((IDrCBridge)descr.cBridge).setEnabled(caption, flag, cm_node);
    }
    if (null!=capAudio)
    {
      ((IDrCBridge)descr.cBridge).setEnabled(capAudio, flag, cm_node);
    }
    if (null!=capImage)
    {
      ((IDrCBridge)descr.cBridge).setEnabled(capImage, flag, cm_node);
    }

  } // end-setComponentsEnabled()

  /** Sets the component's description, with any HTML tags stripped. */

  public void setComponentsDescription( String text )
  {
    // Null or empty text leaves the existing descriptions unchanged.
    if ( text != null && text.length() > 0)
    {
      // Tags are stripped only when HTML is detected; otherwise the text is used as is.
      if ( DrUtilities.isThereHtmlText( text ) )
        text = DrUtilities.stripAllHtmlTags(text);

      if (this.getBodyComponent() != null)
        this.getBodyComponent().setDescription(text);
      if (this.getCaptionComponent() != null)
        this.getCaptionComponent().setDescription(text);
    }
  }

  /** create the components of the node. */

  public abstract void create( CmDataElement node, DrRenderer renderer );

  /** handle caption change text. */

  public abstract void setCaptionText( CmDataElement node, String text );

  /** handle caption change text for a particular state of the component. */

  public void setCaptionTextForState( CmDataElement node, String text, String state )
  {
  }

  /** handle caption image change request. */

  public abstract void setCaptionImageSource( CmDataElement node, String src );

  /** Handle caption-image change request for a specific state. */

  public void setCaptionImageSourceForState( CmDataElement node, String src, String state )
  {
  }

  /** handle caption audio change request. */

  public abstract void setCaptionAudioSource( CmDataElement node, String src );

  /** Handle caption audio source change request for a specific state. */

  public void setCaptionAudioSourceForState( CmDataElement node, String src, String state )
  {
  }

  /** Handle hint-text change request. The hint text becomes the description
    * of the components. */

  public void setHintText(CmDataElement node, String text)
  {
    setComponentsDescription( text );
  }

  /** Handle hint-text change request for a specific state. */

  public void setHintTextForState( CmDataElement node, String text, String state )
  {
  }

  /** Handle a value change request. */

  public void setValue( CmDataElement node, String newValue)
  {

  }

  /** Handle a validity change request. */

  public void setValid(CmDataElement node, boolean flag)
  {
  }

  /** Clean up custom objects before destruction. */

  public void destroy()
  {
    // Only body and caption are destroyed. The caption image, caption audio and menu are not
    // touched, and the node and renderer references are kept.
    if ( null != this.body )
    {
      this.body.destroy();
      this.body = null;
    }
    if ( null != this.caption )
    {
      this.caption.destroy();
      this.caption = null;
    }
    this.creatorFactory = null;
  }

  /**
    * Take a menu and flatten its hierarchy into a list of labels, where
    * nested entries are joined with " > ".
    * <P>
    * The parameter <tt>cmdNames</tt> is a vector of Strings, where each
    * entry is the command name for the same position in the labels Vector.
    * <P>
    * If a label contains an asterisk (*), the asterisk is moved to the
    * front of the label.
    * 
    * @param menu The root menu to flatten.
    * @param labels On output, is filled with vector of Strings specifying a path
    * to the corresponding menu command in <tt>cmdNames</tt>.
    * @param cmdNames On output, is filled with a vector of Strings specifying
    * the command name for each menu item in <tt>labels</tt>.
    * @param path The label path of the parent menu.
    */
   public static void flattenMenu(
      MenuInfo menu,
      Vector labels,
      Vector cmdNames, 
      String path)
   {
      String  pathStr = "";     
      // A null or disabled menu adds nothing, and a disabled submenu drops its whole subtree. The
      // menu must also be a MenuItemInfo, or the cast throws.
      if ( menu==null || !((MenuItemInfo)menu).isEnabled() )
         return;

      if ( menu.getChildCount() >= 1 )
      {
         IMenuItem child  = null;
         for ( int i=0; i<menu.getChildCount(); i++ )
         {
            child  = menu.getChild(i);
            if (child != null )
            {
               // The four cases combine the parent path and the child text. Empty text keeps the
               // parent path, and "File" with "Open" gives "File > Open".
               if (path.trim().length() <= 0
                     && (child.getText() == null
                         || child.getText().trim().length() <= 0)
                  )
               {
                  pathStr = ""; 
               }
               else if ( path.trim().length() > 0
                        && (child.getText() == null
                            || child.getText().trim().length() <= 0)
                  )
               {
                  pathStr = path.trim();
               }
               else if (path.trim().length() <= 0                
                        && (child.getText().trim().length() > 0)
                  )
               {
                  pathStr = child.getText().trim();
               }
               else if (path.trim().length() > 0              
                        && (child.getText().trim().length() > 0)
                  )
               {
                  pathStr = path.trim()+" > "+child.getText().trim(); 

                  int  iii = -1;        // move a marking asterisk to the front
                  // Only the first asterisk moves, so "File > Save*" becomes "* File > Save". A
                  // top-level label with an empty path keeps its asterisk where it is.
                  if ( (iii = pathStr.indexOf('*')) != -1 )
                  {
                     StringBuffer  tmp = new StringBuffer(pathStr);
                     tmp.deleteCharAt(iii);
                     pathStr = tmp.toString();
                     pathStr =  "* "+pathStr;
                  }
               }

               // A submenu recurses with its own full path as the new parent path.
               if ( child instanceof MenuInfo )
                  flattenMenu( (MenuInfo)child, labels, cmdNames, pathStr );
               else
               {
                  // Leaf items are not checked for being enabled, and children that are neither
                  // MenuInfo nor MenuItemInfo are ignored.
                  if ( child instanceof MenuItemInfo )
                  {
                     // A leaf without text gets the parent's path as its label and is skipped. The
                     // path is compared untrimmed, so a parent path with padding still adds the
                     // entry.
                     if ( !path.equals(pathStr) )
                     {
                        labels.add(pathStr);
                        cmdNames.add( ((MenuItemInfo)child).getCommandName() );
                     }
                  }
               }
            }
         }
      }
      else      // no children...
      {
         // A menu without children is treated as a single item.
         if ( path.length() <= 0
              && (((MenuItemInfo)menu).getText() == null
                  || ((MenuItemInfo)menu).getText().trim().length() <= 0)
            )
         {
            pathStr = ""; 
         }
         else if ( path.trim().length() > 0
                   && (((MenuItemInfo)menu).getText() == null
                       || ((MenuItemInfo)menu).getText().trim().length() <= 0)
            )
         {
            pathStr = path.trim();
         }
         else if (path.trim().length() <= 0                
                   && (((MenuItemInfo)menu).getText().trim().length() > 0)
            )
         {
            pathStr = ((MenuItemInfo)menu).getText().trim();
         }
         else if (path.trim().length() > 0               
                   && (((MenuItemInfo)menu).getText().trim().length() > 0)
            )
         {
            pathStr = path.trim()+" > "+((MenuItemInfo)menu).getText().trim();

            int  iii = -1;        // move a marking asterisk to the front
            if ( (iii = pathStr.indexOf('*')) != -1 )
            {
               StringBuffer  tmp = new StringBuffer(pathStr);
               tmp.deleteCharAt(iii);
               pathStr = tmp.toString();
               pathStr =  "* "+pathStr;
            }
         }

         // An entry is added only when the label differs from the incoming path, so a textless
         // childless menu at the top adds nothing. Labels and cmdNames stay parallel by index.
         if ( !pathStr.equals(path) )
         {
            labels.add(pathStr);
            if ( menu instanceof MenuItemInfo )
               cmdNames.add( ((MenuItemInfo)menu).getCommandName() );
         }
      }
   } // end-flattenMenu()


  /**
   * Assigns the context menu (or menu bar) for this creator. Only one may be assigned.
   */
  public void addContextMenu(WComponent contextMenuBearer)
  {
    // if we got nothing, then we got nothing.  

    if (contextMenuBearer == null)
    {
       // A null menu bearer is ignored without logging.
       return;
    }
    
    // only one menu per creator

    if (this.menu != null)
    {
      // The first menu assigned wins; later ones are logged and dropped.
      DrLog.log(4, null, 
                "DrCreator.addContextMenu: Already assigned a context menu/menu bar. No duplicates allowed. No further action");
      return;
    }
     
    this.menu = contextMenuBearer;
  }

  /**
   * Returns the same field as getMenu.
   */
  public WComponent getContextMenuComponent()
  {
    return this.menu;
  }

  /** Stores the choice widget in this node's descriptor and passes it on
    * to the creators of all logical children. */

  public void setChoiceWidget( WComponent widget )
  {
    // cm_node must be set. A missing descriptor is tolerated, but the child list must be non-null.
    DrDescriptor descr = DrUtilities.getDescriptor(cm_node);
    if ( descr!=null )
      descr.choiceWidget = widget;

    Vector  nodes = this.cm_node.getLogicalChildren();
    DrCreator creator = null;
    CmDataElement child = null;
    for ( int ii=0;  ii < nodes.size(); ii++ )
    {
       child = (CmDataElement)nodes.elementAt(ii);
       if ( child != null )
       {
          // Each child's creator passes the widget on to its own children, so it reaches every
          // descendant below creators. A child without a creator stops the propagation into its
          // subtree.
          if ( (creator = DrUtilities.getCreator(child)) != null )
             creator.setChoiceWidget(widget);
       }
    }
  }

} // end-class
