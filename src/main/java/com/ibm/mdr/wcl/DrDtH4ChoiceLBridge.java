package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.layout.AWLayout;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WGridLayout;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.renderer.RendererInfo;

import java.util.Vector;

/**
 * Lays out a choice group as a grid or a vertical box. It ties each child to its selection widget
 * and emits the script arrays that switch the children between sensitive and insensitive.
 */
public class DrDtH4ChoiceLBridge
  extends DrDtH4GroupLBridge
  implements IDrChoiceLBridge
{
  
  private static String CLAS = "DrDrH4ChoiceLBridge";
  private static boolean DEBUG = false;


  public void createLayout(DrChoiceLayout layout, CmChoiceElement node, DrRenderer renderer)
  {
    DrDescriptor descr = null;
    try
    {
      // Any exception from the lookup or the cast leaves descr null, which leads to the logged
      // branch with no layout set.
      descr = (DrDescriptor)((CmDataElement)node).getUserObject();
     
    } catch(Exception e){}

    if(descr != null && descr.creator != null && descr.creator instanceof DrChoiceCreator){

      /* Create the layout for the group parent (this node)
       */
      DrChoiceCreator creator = (DrChoiceCreator)(descr.creator);
      WComponent captionMenu = creator.getContextMenuComponent();
      // The result is kept so that the composite layout below is built only when the caption could
      // not take the menu.
      boolean added = layout.addContextMenuToCaption(creator.getCaptionComponent(), captionMenu);

      /* Recursively (down) set up the children
       */
       layout.recurseChildren(node, renderer);

      /* Now create the layout, using the appropriate layout
       * manager and add the describable components for the
       * if they exists.
       */
      AWLayout base = null;
      descr.layout = layout;

      // The grid is used only when both ROWS and COLUMNS are positive. The default of -1 falls
      // back to a vertical box.
      int rows=((CmDataElement)node).getIntStyleProperty("ROWS", -1);
      int columns=((CmDataElement)node).getIntStyleProperty("COLUMNS", -1);
      boolean useGrid = false;
      WGridLayout grid = null;

      if ((rows > 0) && (columns > 0))
      {
        grid = new WGridLayout(rows,columns);
        base = grid;
        useGrid = true;
      }
      else
      {
        base = new WBoxLayout();
        ((WBoxLayout)base).setOrientation("vertical");
        ((WBoxLayout)base).setWidth(null);
      }
      
      ((AWSimpleLayout)base).setGap(5);

      
      Vector children = ((CmDataElement)node).getLogicalChildren();

      // Add JavaScript to this choice's layout so that it can set the state
      // of the Container's children to insensitive/sensitive when user clicks on a
      // selection widget of this choice.
      StringBuffer disableStringBuffer = new StringBuffer();
      AWMarkup disableScripting = null;

      // getAdditionalComponent(ii) must follow the same order as the logical children, or widgets
      // get tied to the wrong child.
      for (int ii=0; ii < children.size(); ii++)
      { 
        // Associate the selection widget of the child at element [ii]
        // with that child.
        layout.associateSelectComponent((CmDataElement)children.elementAt(ii), 
                                         creator.getAdditionalComponent(ii),
                                         renderer);

        // Add layout to grid or box, according to the flag. Flag was set
        // above when both rows and columns were given.
        if (useGrid !=  false )
        {
          layout.addToGrid(grid,(CmDataElement)children.elementAt(ii), renderer);
          if (IDrDefines.ISDIAGMON) DrLog.log(6, renderer.getUser(), CLAS + ".createLayout: Set layout of CHOICE to a grid");
        }
        else
        {
        layout.addToBox((WBoxLayout)base,(CmDataElement)children.elementAt(ii), renderer);
          if (IDrDefines.ISDIAGMON) DrLog.log(6, renderer.getUser(), CLAS + ".createLayout: Set layout of CHOICE to a box");
        }   

        // Add "disableString" to the layout.
        //
        // For example, this will create a string such as:
        // <onClick="changeSensitiveAll('choiceGroup1',3); hrefInfo='/scripts/dxlink.mysc?param=3'; hrefInfo2='/scripts/dxlink.mysc?param=4';">
        // for the 3rd choice group.
        //
        // This onClick function is added to the basic layout, such as a WBoxLayout or WGridLayout.
        disableScripting = layout.setDisableString(base, (AWInputComponent)creator.getAdditionalComponent(ii), (CmDataElement)children.elementAt(ii), ((DrChoiceCreator)descr.creator).getChoiceGroupName());
        
        // Only non-null markup is appended.
        if (disableScripting != null)
          disableStringBuffer.append(disableScripting.getMarkup(new RendererInfo(RendererInfo.HTML_ALL)));
      }
      
      // Add the JavaScript array holding the names of the actual HTML elements to change.
      DrChoiceCreator choiceCreator = (DrChoiceCreator)DrUtilities.getCreator(node);
      // Example: with group "g" and names "a" and "b", this builds actualElementsToChange['g'] =
      // new Array('a','b');
      StringBuffer actualElementsStringBuffer = new StringBuffer("actualElementsToChange['");
      actualElementsStringBuffer.append(choiceCreator.getChoiceGroupName());
      actualElementsStringBuffer.append("'] = ");
      actualElementsStringBuffer.append("new Array('");
      
      Vector actualElements = creator.getActualElementsToChange();
      
      // A null or empty list clears the buffer, so no half-built statement is emitted.
      if (actualElements != null && actualElements.size() != 0) {
        for (int ii=0; ii<actualElements.size(); ii++) {
          actualElementsStringBuffer.append((String)actualElements.elementAt(ii));
          actualElementsStringBuffer.append("'");
          
          if (ii != (actualElements.size() - 1))
            actualElementsStringBuffer.append(",'");
          else
            actualElementsStringBuffer.append(");");
        }
      }
      else
        actualElementsStringBuffer.setLength(0);
      
      // Add the JavaScript array holding the names of the selection HTML elements to change.
      StringBuffer selectionElementsStringBuffer = new StringBuffer("selectionElementsToChange['");
      selectionElementsStringBuffer.append(choiceCreator.getChoiceGroupName());
      selectionElementsStringBuffer.append("'] = ");
      selectionElementsStringBuffer.append("new Array('");
      
      Vector selectionElements = creator.getSelectionElementsToChange();
      
      // Same building rule as for the actual elements above.
      if (selectionElements != null && selectionElements.size() != 0) {
        for (int ii=0; ii<selectionElements.size(); ii++) {
          selectionElementsStringBuffer.append((String)selectionElements.elementAt(ii));
          selectionElementsStringBuffer.append("'");
          
          if (ii != (selectionElements.size() - 1))
            selectionElementsStringBuffer.append(",'");
          else
            selectionElementsStringBuffer.append(");");
        }
      }
      else
        selectionElementsStringBuffer.setLength(0);
      
      AWMarkup functionInfo = new WHeadMarkup();
      // The disable markup comes before the script block. The script element is always emitted,
      // and is empty when both lists are empty.
      disableStringBuffer.append("<script>");
      disableStringBuffer.append(actualElementsStringBuffer);
      disableStringBuffer.append(selectionElementsStringBuffer);
      disableStringBuffer.append("</script>");
      functionInfo.setMarkup(disableStringBuffer.toString(), new RendererInfo(RendererInfo.HTML_ALL));
      
      // Add the complete Marker (containing the chunk of JavaScript) to the 
      // BoxLayout for the Choice Group.
      if (base != null)
        ((WContainer)base).add(functionInfo);
      
      // The same head markup is also added to the layout's own container when it has one.
      if (layout.getLayout() != null)
        ((WContainer)layout.getLayout()).add(functionInfo);
 
      /* Set the layout for the caption
       * Associate it with the creator.
       */
       layout.setCaptionLayout(creator.getCaptionComponent());

      // When the caption could not host the menu, a zero-width vertical box puts the menu at top
      // right above the choice contents.
      if (! added)
      {
        if (captionMenu != null)
        {
          /* Create a composite layout with the outer layout
           * used to associate the context menu
           * with the contents of the grid.
           */
          WBoxLayout layoutComposite = new WBoxLayout();
          ((AWSimpleLayout)layoutComposite).setWidth("0");
          layoutComposite.setVertical();
          ((WContainer)layoutComposite).add(captionMenu);
          ((AWSimpleLayout)layoutComposite).setAlignment(captionMenu, "topright");
          ((WContainer)layoutComposite).add(base);
          ((AWSimpleLayout)layoutComposite).setAlignment(base, "topleft");
          layout.setActualLayout(node, layoutComposite);
        }
        else
        {
          layout.setActualLayout(node, base);
        }
      }
      else
      {
          // The menu is already on the caption, so the base layout is used directly.
          layout.setActualLayout(node, base);
      }

    }
    else{
      // No layout is set for this node, only a level-4 log entry.
      DrLog.log(4, renderer.getUser(),
        CLAS + ".createLayout: Invalid/Null Descriptor/creator" + " for node " + node +
        " Name:" + ((CmElement)node).getName() +
        " Tag:" + ((CmElement)node).getTagName() );
    }
  }

}
