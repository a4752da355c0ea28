package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrContainerCreator;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.components.menu.IMenuItem;
import com.ibm.ps.wcl.components.menu.MenuInfo;
import com.ibm.ps.wcl.components.menu.MenuItemInfo;
import com.ibm.ps.wcl.components.menu.WPopupMenu;
import com.ibm.ps.wcl.core.WComponent;

import java.util.Hashtable;
import java.util.Vector;

public class DrActiongroupCreator extends DrContainerCreator
{
  /**
   * Maintain a reference to a menu that is the aggregate of all the menu items
   * inside this group. And maintain a table with
   * Key = command name of an action element and
   * Value = Action element itself,
   * and one with Key = entry of that menu and Value = its element.
   */
  private MenuInfo actionMenu = null;
  private Hashtable commandElements = new Hashtable();
  private Hashtable menuElements = new Hashtable();

  private static String CLAS = "DrActiongroupCreator";
  private static boolean DEBUG = false;

  //Copyright string
  public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";


  /******************************************************************************
   * <br>Creator for Action Groups
   *
   ******************************************************************************/
  public void create(CmDataElement de, DrRenderer wc)
  {
  	CmActionGroupElement de_actiongroup = null; 
  
    if (IDrDefines.ISDIAGHON)
    {
      if (de != null)
        DrLog.log (7, wc.getUser(), CLAS + ".create: " + "Creation started for " + de +
                ' ' + "with name:" + ((CmElement) de).getName() +
                ' ' + "caption:" + de.getCaptionText());
      else
        DrLog.log (7, wc.getUser(), CLAS + ".create: " + "Creation started for " + de);
    }

	
  	try
  	{
  	  de_actiongroup = (CmActionGroupElement) de;
  	}
  	catch (Throwable e)
  	{
 	  DrLog.log (8, wc.getUser(), CLAS + ".create: " +
	             "Element [" + de + "] provided for action group creation is not ActionGroup element." +
	             " Creation stopped due to " + e, e);
	  wc.queueListenerException(e);
	  return;
  	}
  	  	
  	if (!de_actiongroup.isShown())
  	{
  		return;
  	}

    DrDescriptor dr_so = getDescriptor(de_actiongroup);

    //Something went wrong
    if (null == dr_so)
    {
  	    DrLog.log (4, wc.getUser(), CLAS + ".create: " +
   	             "Element [" + de + "] does not have a valid descriptor." +
	             " Creation cannot continue.");
  	  	  
    	return;
    }
    
    //Stamp this creator in the descriptor of an action group object
    dr_so.creator = (DrCreator) this;
    
    //Keep references to the choice widget in the conversation hierarchy. If this is indeed a choice
    //root.
    DrUtilities.setMyChoiceWidget(de_actiongroup);

    String captionStr = DrUtilities.getActualCaptionText(de_actiongroup);
    recurseChildren(de_actiongroup, (DrRenderer) wc);

    //Fabricate a MenuInfo Object to get all the children into one hierarchy
    if (null == captionStr) captionStr = "";
    actionMenu = new MenuInfo(captionStr);    

    //Move the children from the renderer data model to this object's menu
    Vector de_children = ((CmDataElement) de_actiongroup).getLogicalChildren();
    if (de_children == null)
      de_children = new Vector(0);

    DrCreator s;
    IDrActiongroupCBridge cbridge = null;
    MenuItemInfo actionChild = null;
 
    //Add the menu items of ACTION children and the menus of ACTION-GROUP children to this group's menu
    if (IDrDefines.ISDIAGVERBOSEON)
        DrLog.log (5, wc.getUser(), CLAS + ".create: " + de + " has " + de_children.size() +
                " children" + " - typically sub-menus/menu items");
    Vector contextMenus = new Vector();
    boolean isLastChildSeparator = false;
    for (int i=0; i<de_children.size(); i++)
    {
      //Get the descriptor for this child.
      CmDataElement de_child = (CmDataElement) de_children.elementAt(i);
      actionChild = null;

      if (de_child == null)
      {
        DrLog.log(4, wc.getUser(),
               CLAS + ".create: " + "Null child. Continuing with next child.");
        continue;
      }

      DrDescriptor dr_child = getDescriptor(de_child);
      if ( dr_child == null )
      {
        DrLog.log(4, wc.getUser(),
               CLAS + ".create: " + "Child not created properly - invalid descriptor. " +
               "Continuing with next child.");
        continue;
      }

      //Get the menu item from the child creator. If it cannot be obtained,
      //then move on to the next child.
      if (((CmElement) de_child).isOfType(23))
      {
        if (!((CmActionElement) de_child).isShown())
            continue;

        try
        {
          actionChild = ((DrActionCreator) dr_child.creator).action;
          if (!((CmActionElement) de_child).isEnabled())
          {
              actionChild.setEnabled(false);
          }
          String command = ((DrActionCreator) dr_child.creator).commandName;

          //Check for null menu items
          if (actionChild == null || command == null || command.length() < 1)
          {
            DrLog.log(4, wc.getUser(),
                CLAS + ".create: " + "no command name found for " + ((CmElement) de_child).getName());            
          }
          //Copy this descriptor's attached action element into the hashtable local to this group
          commandElements.put(command, de_child);
        }
        catch (Exception e)
        {
          DrLog.log(8, wc.getUser(),
              CLAS + ".create: " + "Menu item for child " + de_child +
              " cannot be created: " + e + ". Moving on to next child.", e); 
          continue;         
        }

      }
      else if (((CmElement) de_child).isOfType(22))
      {
      	//Get the menu from the child group
      	try
      	{
          if (!((CmActionGroupElement) de_child).isShown())
              continue;
          
            actionChild =  ((DrActiongroupCreator) dr_child.creator).actionMenu;
            this.menuElements.putAll(((DrActiongroupCreator) dr_child.creator).menuElements);
      	
      		//Move the hashtable contents of the child to this group's hashtable
      		Hashtable table = ((DrActiongroupCreator) dr_child.creator).commandElements;
      		if (table == null)
                continue;
      		else if (table.size() < 1)
      		{
      		  if (IDrDefines.ISDIAGHON)
      		    DrLog.log (7, wc.getUser(), CLAS + ".create: " + "Child action group is empty. " +
                           "Valid yet weird.");
      		}		
      		else
      		{
      		  this.commandElements.putAll(table);
      		}
      		
      	}
        catch (Exception e)
        {
          DrLog.log(8, wc.getUser(),
              CLAS + ".create: " + "Sub Menu item for ACTION-GROUP child " + de_child +
              " cannot be created: " + e + ". Moving on to next child.", e);
          continue;         
        }      	
      }      
      
      //Check for null menu items
      if (actionChild == null || actionMenu == null)
        continue;

      //An untitled menu is merged into this menu, framed by separators
      if (actionChild.getText() == null || actionChild.getText().trim().length() < 1)
      {
        if (!isLastChildSeparator && (actionMenu.getChildCount() > 0)) 
          actionMenu.addSeparator();
        else 
          isLastChildSeparator = false;

        boolean bAddSeperator = false;
        for (int j=0; j<actionChild.getChildCount(); j++)
        {
          actionMenu.addChild(actionChild.getChild(j));
          bAddSeperator = true;
        }

        if (bAddSeperator && (i < (de_children.size()-1)))
        {
          actionMenu.addSeparator();
          isLastChildSeparator = true;
        }
      }
      else 
      {
        actionMenu.addChild((IMenuItem) actionChild);
        menuElements.put(actionChild, de_child);
      }
      
    }

    //Unless nested in another action group, this menu serves as the context menu of the parent's widget.
    if (actionMenu != null)
    {
    	if (((CmElement) de_actiongroup).getParentElement() != null &&
            !((CmElement) de_actiongroup).getParentElement().isOfType(22))
    	{
                cbridge = (IDrActiongroupCBridge) dr_so.cBridge;

                //An untitled menu gets one context menu per sub-menu
                if ( (((MenuItemInfo) actionMenu).getText() == null) ||
                     (((MenuItemInfo) actionMenu).getText().trim().length() < 1) )
                {
          			WComponent mn = null;
          	        for (int i=0; i<actionMenu.getChildCount(); i++)
          	        {
          	          if (actionMenu.getChild(i) instanceof MenuInfo)
          	          {
                            if (menuElements.containsKey(actionMenu.getChild(i)))
                            {
              	          	  mn = cbridge.createContextMenu(
                                   ((CmDataElement) menuElements.get(actionMenu.getChild(i))),
              			  	  this,
                                  (MenuInfo) actionMenu.getChild(i), 
              				  (DrRenderer) wc,
              				  this.commandElements);
              	          	  contextMenus.addElement(mn);
            		  	    }
            		  	    else
       					      DrLog.log (4, wc.getUser(), CLAS + ".create: " +
                                    	"trying to access child " + i + " from " + de_children +
                                    	" with actionMenu " + (actionMenu.getChild(i)).getText());
          	          } // if isMenu
             		}					
                }
                else
                {
                    WComponent mn = cbridge.createContextMenu(de_actiongroup,
        			  this, actionMenu, (DrRenderer) wc, commandElements);
      			  	setBodyComponent(mn);
                    contextMenus.addElement(mn);
                }

          	  	CmDataElement pDataElement = (CmDataElement) ((CmElement) de).getParentElement();
          	  	
          	    if (pDataElement == null)
          	    {
          	        DrLog.log(4, wc.getUser(), CLAS + ".create: " +
          	            "This ACTION-GROUP " + de_actiongroup +
          	            " has no parents. Cannot proceed with adding menu.");
          	        return;
          	    }

      
                if (((CmElement) pDataElement).isOfType(14))
                {
                  try
                  {
                      s = (DrDatagroupCreator) DrUtilities.getCreator(pDataElement);  
                      if (s == null)
                      {
                          DrLog.log(4, wc.getUser(), CLAS + ".create: " +
                              "This ACTION-GROUP " + de_actiongroup +
                              " has parent without creators. Cannot proceed with adding menu.");
                          return;
                      }

                      for(int i=0; i<contextMenus.size(); i++)
                      {
                        ((DrGroupCreator) s).addMenu((WPopupMenu) contextMenus.elementAt(i));
                      }

                      if (IDrDefines.ISDIAGMON)
                          DrLog.log (6, wc.getUser(), CLAS + ".create: " + "Menu of ACTION-GROUP " +
                                  de_actiongroup + " added to parent " + pDataElement);

                  }
                  catch(Exception e)
                  {
                    DrLog.log(4, wc.getUser(), CLAS + ".create: " +
                        "Could not add created menu for ACTION-GROUP " + de_actiongroup +
                        " to its parent " + pDataElement + ". Creation stopped.");
                    return;
                  }
                }
                //Associate menu with a certain choice widget
                else if (DrUtilities.isContextMenuAllowed(pDataElement) &&
               		     (!((CmElement) pDataElement).isOfType(22)) &&
               		     (!((CmElement) pDataElement).isOfType(23)))
                {
                  try
                  {
                      s = DrUtilities.getCreator(pDataElement);  
                      if (s == null)
                      {
                          DrLog.log(4, wc.getUser(), CLAS + ".create: " +
                              "This ACTION-GROUP " + de_actiongroup +
                              " has parent without creators. Cannot proceed with adding menu.");
                          return;
                      }

                      cbridge.addContextMenu(s, getBodyComponent());
                      if (IDrDefines.ISDIAGMON)
                          DrLog.log (6, wc.getUser(), CLAS + ".create: " + "Menu of ACTION-GROUP " +
                                  de_actiongroup + " added as context menus to parent " + pDataElement);

                  }
                  catch(Exception e)
                  {
                    DrLog.log(4, wc.getUser(), CLAS + ".create: " +
                        "Could not add created menu for ACTION-GROUP " + de_actiongroup +
                        " to its parent " + pDataElement + ". Creation stopped.");
                    return;
                  }
                }
                	
    	}
	}

    return;
  }

  

  /***************************************************************************
   * Nothing to do: an action group is not rendered by itself.
   ***************************************************************************/
  public void setCaptionText()
  {
  }

  /******************************************************************************
   * Nothing to do: an action group is not rendered by itself.
   ******************************************************************************/
  public void setCaptionImage()
  {
  }

  /************************************************************************************
   * Nothing to do: an action group is not rendered by itself.
   ************************************************************************************/
  public void setCaptionAudioText()
  {
  }
}
