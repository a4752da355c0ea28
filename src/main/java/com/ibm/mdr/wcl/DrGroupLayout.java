/*
 * Lays out a group element: layout() picks a builder from the group's style code, builds the
 * container either directly as a box or through the group's layout bridge, and places any context
 * menu beside the caption. While children are added through addToBox or addToGrid, addToDisable
 * fills two vectors, one with the IDs of child components and one with the names of nested and
 * choice groups. After the style build, layout() passes both vectors and a generated group name to
 * the bridge, which returns a markup component. A parent group reads that name and markup when it
 * adds this group as a child, and both are set only once layout() has run. Grid children get
 * GridBagConstraints from their cell, span and anchor style properties, and pixel margins from
 * their inset properties.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.mdr.DrContainerLayout;
import com.ibm.mdr.DrCreator;
import com.ibm.mdr.DrDataItemCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLayout;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.components.notebook.WNotebookPage;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WGridLayout;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.skin.AStyleInfo;

import java.awt.GridBagConstraints;
import java.util.Vector;

/**
 * <code>DrGroupLayout</code> extends
 * <code>DrContainerLayout</code> to provide the logic
 * necessary to draw group elements.
 */
public class DrGroupLayout extends DrContainerLayout
{
   public static final String CLAS = "DrGroupLayout";

   public static final String EMPTY = "EMPTY";

   /**
    * Set in layout() to this object's identity hash written in hex. A parent group's addToDisable
    * records it in the parent's groupsToDisable.
    */
   private String groupName;

   /**
    * IDs of the body and caption components of data-item and action children, gathered by
    * addToDisable and handed to the bridge at the end of layout().
    */
   private Vector elementsToDisable = new Vector();

   /**
    * Names of the choice groups and nested groups among the children, gathered by addToDisable.
    */
   private Vector groupsToDisable = new Vector();

   /**
    * Markup returned by the bridge at the end of layout(), and null before that. A parent's
    * addToDisable inserts it into the parent's container.
    */
   private WHeadMarkup markupComponent = null;

   /**
    * Get the groupName.
    */
   public String getGroupName()
   {
      return this.groupName;
   }

   /**
    * Get the markupComponent.
    */
   public WHeadMarkup getMarkupComponent()
   {
      return this.markupComponent;
   }

   /**
    * Constructor
    */
   public DrGroupLayout()
   {
   }

   /**
    * Rebuilds the group from scratch: it resets the disable lists, names the group, registers
    * itself on the descriptor and builds the style's layout. It then wraps the caption with any
    * context menu and finally asks the bridge for the disable markup.
    */
   public void layout(CmDataElement kidnode, DrRenderer renderer)
   {
      // New vectors on each call, so a repeated layout does not keep IDs gathered by an earlier
      // run.
      this.elementsToDisable = new Vector();
      this.groupsToDisable = new Vector();

      // Example: an identity hash of 255 gives the name "ff".
      groupName = Integer.toHexString(System.identityHashCode(this));

      // Render a group element data type.
      CmGroupElement gE = null;
      try
      {
         gE = (CmGroupElement) kidnode;
      }

      catch (Exception e)
      {
         DrLog.log(8, renderer.getUser(),
                          "DrGroupLayout.layout() could not cast tag " + ((CmElement) kidnode).getType() + " to "
                              + this.getClass() + e, e);
         // The cast failure is logged and queued on the renderer instead of being thrown from
         // here.
         renderer.queueListenerException(e);
      }

      DrDescriptor desc = DrUtilities.getDescriptor(gE);
      // Registers this object as the element's layout, so that DrUtilities.getLayout finds it, as
      // a parent group's addToDisable does.
      desc.layout = this;
      // The descriptor's creator is cast to DrGroupCreator. The caption component it built becomes
      // the starting caption layout, which the context-menu step may replace.
      DrCreator groupCreator = (DrGroupCreator) desc.creator;
      captionLayout = groupCreator.getCaptionComponent();

      // Get the style.
      determineStyle( gE, gE.getStyle(), renderer);

      // Add the contextMenu if there is one.
      WComponent contextMenu = ((DrGroupCreator) groupCreator).getContextMenuComponent();
      if (contextMenu != null)
      {
         WBoxLayout cm = new WBoxLayout();
         cm.setWidth("0");
         cm.setGap(1);
         
         DrUtilities.orient(cm, (CmDataElement)gE);

         // A titled caption keeps its own container. Its children move into a vertical box below
         // the menu, with the menu top right and the children left, and that box becomes the
         // titled layout's only child.
         if ((captionLayout != null) && (captionLayout.isOfType(WTitledLayout.WTITLEDLAYOUT_TYPE)))
         {
            WTitledLayout captionLayoutTitled = (WTitledLayout) captionLayout;

            cm.setVertical();
            cm.add(contextMenu);
            cm.setAlignment(contextMenu, "topright");
            // Each pass moves the current first child. After remove(j), the decrement brings j
            // back to 0, and the loop ends once the titled layout is empty. Example: with 3
            // children the loop runs 3 times, each time with j = 0.
            for (int j = 0; j < captionLayoutTitled.getChildComponentCount(); j++)
            {
               cm.add(captionLayoutTitled.getChildComponent(j));
               cm.setAlignment((WComponent) captionLayoutTitled.getChildComponent(j), "left");
               captionLayoutTitled.remove(j);
               j--;
            }
            captionLayoutTitled.add(cm);

            setCaptionLayout(captionLayoutTitled);
         }
         else
         {
            // Otherwise the caption and menu sit side by side in a horizontal box that replaces
            // the caption. With no caption, the box holds the menu alone.
            cm.setHorizontal();
            
            if (captionLayout != null)
            {
               cm.add(captionLayout);
               cm.setAlignment(captionLayout, "topleft");
            }
            cm.add(contextMenu);
            cm.setAlignment(contextMenu, "topright");
            setCaptionLayout(cm);
         }

      }
      
      // Runs after determineStyle so the bridge receives the disable lists gathered while the
      // children were added.
      IDrGroupLBridge bridge = (IDrGroupLBridge) desc.lBridge;
      markupComponent = bridge.setDisableStringJS(groupName, elementsToDisable, groupsToDisable);
   }

   /**
    * Maps the style code to a builder: 0 is single (grid or box), 1 dual, 2 serial, 3 selectable,
    * and any other value custom content. Example: style 7 falls to the default and wraps the
    * creator's body component.
    */
   public void determineStyle(CmDataElement de, int style, DrRenderer rend)
   {

      switch (style)
      {
         case 2:
            createSerialLayout(de, rend);
            break;

         case 3:
            createSelectableLayout(de, rend);
            break;

         case 1:
            createDualLayout(de, rend);
            break;

         case 0:
            createSingleLayout(de, rend);
            break;

         default :
            createCustomContentLayout(de, rend);
            break;
      }
   }

   /**
    * Delegates the selectable layout to the group's layout bridge, passing this object so the
    * bridge can work with this layout.
    */
   public void createSelectableLayout(CmDataElement de, DrRenderer rend)
   {
      DrDescriptor desc = DrUtilities.getDescriptor(de);
      IDrGroupLBridge bridge = (IDrGroupLBridge) desc.lBridge;
      bridge.createSelectableLayout(this, de, rend);
   }

   /**
    * Delegates the dual layout to the group's layout bridge, passing this object.
    */
   public void createDualLayout(CmDataElement de, DrRenderer rend)
   {
      DrDescriptor desc = DrUtilities.getDescriptor(de);
      IDrGroupLBridge bridge = (IDrGroupLBridge) desc.lBridge;
      bridge.createDualLayout(this, de, rend);
   }

   // Similar to Tab style, makes only one Page visible at a time
   public void createSerialLayout(CmDataElement de, DrRenderer rend)
   {
      // A vertical box with a gap of 10 that ends up holding at most one page, the first selected
      // one.
      WBoxLayout lout = new WBoxLayout();

      lout.setGap(10);
      lout.setWidth(null);
      lout.setOrientation("vertical");
      setActualLayout(de, lout);

      Vector kids = DrUtilities.getPages(de);
      int size = kids.size();
      CmGroupElement kid = null;
      boolean isLastSelectedElement;

      // Scans the pages in order and stops at the first selected one. kid is reset to null for
      // each unselected page, so with no selected page nothing is added. Example: with pages A, B
      // and C where B and C are selected, only B is shown.
      for (int y = 0; y < size; y++)
      {
         kid = (CmGroupElement) kids.elementAt(y);
         if (kid.isSelected())
         {
            isLastSelectedElement = false;
            if (y == size - 1)
               isLastSelectedElement = true;
            break;
         }
         else
            kid = null;
      }

      // The page's data is recursed before it is added, so its layout exists when addToBox looks
      // it up.
      if (kid != null)
      {
         layoutFactory.recurseData(kid);
         addToBox(lout, kid, rend);
      }

   }

   /**
    * A grid is used when isGridLayout says so, a box otherwise. In both cases the work is done by
    * the bridge's createLayout.
    */
   public void createSingleLayout(CmDataElement de, DrRenderer rend)
   {
      if (isGridLayout(de))
      {
         createGridLayout(de, rend);
         return;
      }
      else
         createBoxLayout(de, rend);
   }

   public void createCustomContentLayout(CmDataElement de, DrRenderer rend)
   {

      if (IDrDefines.ISDIAGHON)
         DrLog.log(7, null, "DrGroupLayout.createCustomContentLayout for " + ((CmElement)de).getName());

      DrCreator creator = DrUtilities.getCreator(de);
      WBoxLayout lout = new WBoxLayout();
      //set the orientation before setting the gap
      lout.setOrientation(this.getWCLOrientation(de, lout));
      lout.setGap(10);
      lout.setWidth(null);
      // The box is registered as the actual layout before the body component is added to it.
      setActualLayout(de, lout);

      lout.add(creator.getBodyComponent());

   }

   public void createBoxLayout(CmDataElement de, DrRenderer rend)
   {
      DrDescriptor desc = DrUtilities.getDescriptor(de);
      IDrGroupLBridge bridge = (IDrGroupLBridge) desc.lBridge;
      bridge.createLayout(this, de, rend);
   }

   /**
    * Builds a child's layout through the layout factory unless the device rule below skips it. The
    * parent is cast and read without a null check, so each element passed in must have a parent
    * element.
    */
   public void recurseData(CmDataElement kidnode)
   {
      DrRenderer rend = (DrRenderer) kidnode.getRenderer();
      CmDataElement parent = (CmDataElement) ((CmElement)kidnode).getParentElement();
      // On "Ppc" devices the kids of an unselected selectable parent are skipped
      if (rend.getDevice().equals("Ppc")
          && (!((CmElement)parent).isOfType(16))
          && (DrUtilities.getDescriptor(parent).choiceElement != null)
          && (parent instanceof CmSelectable)
          && (!((CmSelectable) parent).isSelected()))
      {
         return;
      }
      else
         layoutFactory.recurseData(kidnode);
   }

   /**
    * Creates a grid layout through the group's layout bridge.
    */
   public void createGridLayout(CmDataElement de, DrRenderer rend)
   {
      DrDescriptor desc = DrUtilities.getDescriptor(de);
      IDrGroupLBridge bridge = (IDrGroupLBridge) desc.lBridge;
      bridge.createLayout(this, de, rend);
   }

   /**
    * Copies the four INSET style properties into wclSimpleLayout margins, appending "px". A
    * missing property leaves that side unchanged. Example: INSETTOP "4" becomes margin-top "4px".
    * The style info is set back on the component at the end so the changes take effect.
    */
   protected void setInsets(CmDataElement de, WComponent component, DrRenderer rend)
   {
      AStyleInfo info = DrUtilities.getStyleInfo(component, rend);

      if (de.getStyleProperty("INSETTOP") != null)
         info.setStyleValue("wclSimpleLayout", "margin-top", de.getStyleProperty("INSETTOP") + "px");

      if (de.getStyleProperty("INSETBOTTOM") != null)
         info.setStyleValue("wclSimpleLayout", "margin-bottom", de.getStyleProperty("INSETBOTTOM")
                                                                    + "px");
      if (de.getStyleProperty("INSETLEFT") != null)
         info.setStyleValue("wclSimpleLayout", "margin-left", de.getStyleProperty("INSETLEFT")
                                                                  + "px");

      if (de.getStyleProperty("INSETRIGHT") != null)
         info.setStyleValue("wclSimpleLayout", "margin-right", de.getStyleProperty("INSETRIGHT")
                                                                   + "px");

      component.setStyleInfo(info);
   }

   /**
    * Adds a child to the grid: first its separate caption when one is needed, then its body, each
    * with its own constraints. Children of a choice element are not recorded for disabling. A
    * child without a layout is logged and skipped, and exceptions while adding are logged and
    * queued on the renderer.
    */
   public void addToGrid(WGridLayout lout, CmDataElement kid, DrRenderer rend)
   {
      DrLayout kidLayout;
      GridBagConstraints gbc = null;

      if (!(((CmElement)kid).getParentElement() instanceof CmChoiceElement))
      {
         addToDisable(kid, lout, rend);
      }

      kidLayout = DrUtilities.getLayout(kid);
      if (kidLayout == null)
      {
         DrLog.log(2, rend.getUser(),
                          "DrGroupLayout.addToGrid() Layout is null.  Unable to add layout to grid.");
         return;
      }

      try
      {

         if (DrUtilities.isSeperateCaptionNeeded(kid))
         {
            CmMetaElement capElement = kid.getCaptionElement();

            if (capElement != null)
            {
               // The caption's own cells decide where it goes. With no usable cells gbc is null
               // and the caption is added without constraints.
               gbc = createGridBagConstraints(capElement);

               WComponent caption = kidLayout.getCaptionLayout();
               if (caption != null)
               {
                  setInsets(capElement, caption, rend);

                  AStyleInfo styleInfo = DrUtilities.getStyleInfo(caption, rend);
                  // nowrap keeps the caption text on one line beside its body.
                  styleInfo.setStyleValue("wclTextComponent", "white-space", "nowrap");
                  caption.setStyleInfo(styleInfo);

                  if (gbc != null)
                  {
                     lout.add(caption, gbc);
                  }
                  else
                  {
                     lout.add(caption);
                  }
               }
               else
               {
                  DrLog.log(2, rend.getUser(),
                                   "DrGroupLayout.addToGrid() Unable to add a null caption component to the grid.");
               }
            }
            else
            {
               DrLog.log(2, rend.getUser(),
                                "DrGroupLayout.addToGrid() no caption element avaible for "
                                    + ((CmElement) kid).getName());
            }

         }

         // gbc is recomputed from the child's own cells, replacing the caption's constraints
         // before the body is added.
         gbc = createGridBagConstraints(kid);
         WComponent bl = kidLayout.getLayout();
         if (bl != null)
         {
            setInsets(kid, bl, rend);

            if (gbc != null)
            {
               lout.add(bl, gbc);
            }
            else
            {
               lout.add(bl);
            }
         }
         else
         {
            DrLog.log(2, rend.getUser(),
                             "DrGroupLayout.addToGrid() the kidnode with the null layout is " + kid);
         }
      }
      catch (Exception e)
      {
         DrLog.log(8, rend.getUser(),
                          "DrGroupLayout.addToGrid() Exception caught while adding components to the grid.", e);
         rend.queueListenerException(e);
      }
   }

   /**
    * Returns null when the element has no cells or either coordinate is -1. Otherwise the column
    * and row come from cells 0 and 1 and the spans from COLSPAN and ROWSPAN, each defaulting to 1.
    * Example: cells {2, 0} with no spans or anchor give gridx 2, gridy 0, a 1x1 cell and
    * NORTHWEST.
    */
   protected GridBagConstraints createGridBagConstraints(CmDataElement de)
   {
      GridBagConstraints gbc = null;
      int[] cellLoc = DrUtilities.getCells(de);
      if ((cellLoc != null) && (cellLoc[0] != -1) && (cellLoc[1] != -1))
      {
         /*
          * A cell value of -1 signifies that there are no cells, so no constraints are made.
          */
         gbc = new GridBagConstraints();
         gbc.gridx = cellLoc[0];
         gbc.gridy = cellLoc[1];

         gbc.gridwidth = de.getIntStyleProperty("COLSPAN", 1);
         gbc.gridheight = de.getIntStyleProperty("ROWSPAN", 1);

         String anchor = de.getStyleProperty("ANCHOR");

         // A missing ANCHOR becomes NORTHWEST. An unrecognized value keeps the GridBagConstraints
         // default of CENTER.
         if (anchor != null)
         {
            if (anchor.equals("NORTH"))
               gbc.anchor = GridBagConstraints.NORTH;
            else if (anchor.equals("NORTHEAST"))
               gbc.anchor = GridBagConstraints.NORTHEAST;
            else if (anchor.equals("EAST"))
               gbc.anchor = GridBagConstraints.EAST;
            else if (anchor.equals("SOUTHEAST"))
               gbc.anchor = GridBagConstraints.SOUTHEAST;
            else if (anchor.equals("SOUTH"))
               gbc.anchor = GridBagConstraints.SOUTH;
            else if (anchor.equals("SOUTHWEST"))
               gbc.anchor = GridBagConstraints.SOUTHWEST;
            else if (anchor.equals("WEST"))
               gbc.anchor = GridBagConstraints.WEST;
            else if (anchor.equals("NORTHWEST"))
               gbc.anchor = GridBagConstraints.NORTHWEST;
         }
         else
            gbc.anchor = GridBagConstraints.NORTHWEST;

      }

      return gbc;
   }

   /**
    * Only type-15 elements are read as groups. Orientation 1 gives "horizontal"; any other value,
    * or any other element type, gives "vertical".
    */
   public String getWCLOrientation(CmDataElement de, WBoxLayout lout)
   {
      String orientation = "vertical";

      if (((CmElement)de).isOfType(15))
      {
         int vert = ((CmGroupElement) de).getOrientation();
         if (vert == 1)
            orientation = "horizontal";
         else
            orientation = "vertical";
      }

      return orientation;
   }

   /**
    * Adds only the child's body layout to the notebook page, with no caption. A missing layout or
    * body is logged and skipped.
    */
   public void addPageContents(WNotebookPage cl, CmDataElement kid, DrRenderer rend)
   {
      DrLayout DrLayout = DrUtilities.getLayout(kid);
      if (DrLayout == null)
      {
         DrLog.log(2, rend.getUser(),
                          "DrGroupLayout.addPageContents() do not have Layout thus did not add "
                              + ((CmElement) kid).getName() + " to the box layout array");
         return;
      }
      if (DrLayout.getLayout() != null)
      {
         cl.add(DrLayout.getLayout());
      }
      else
      {
         DrLog.log(2, rend.getUser(),
                          "DrGroupLayout.addPageContents() don't have a body layout to add something went wrong in creating it");
      }
   }

   /**
    * Box counterpart of addToGrid: the optional separate caption goes in first, then the body,
    * both aligned top left, so the caption sits before its body in the box.
    */
   public void addToBox(WBoxLayout lout, CmDataElement kid, DrRenderer rend)
   {
      DrLayout kidLayout;

      if (!(((CmElement)kid).getParentElement() instanceof CmChoiceElement))
      {
         addToDisable(kid, lout, rend);
      }

      kidLayout = DrUtilities.getLayout(kid);
      if (kidLayout == null)
      {
         DrLog.log(2, rend.getUser(),
                          "DrGroupLayout.addToBox() do not have Layout thus did not add "
                              + ((CmElement) kid).getName() + " to the box layout array");
         return;
      }
      if (DrUtilities.isSeperateCaptionNeeded(kid))
      {
         WComponent caption = kidLayout.getCaptionLayout();
         if (caption != null)
         {
            lout.add(caption);
            lout.setAlignment(caption, "topleft");

            AStyleInfo styleInfo = DrUtilities.getStyleInfo(caption, rend);
            styleInfo.setStyleValue("wclTextComponent", "white-space", "nowrap");
            caption.setStyleInfo(styleInfo);

         }
         else
         {
            System.err.println("no caption element avaible for " + ((CmElement) kid).getName());
            DrLog.log(2, rend.getUser(),
                             "DrGroupLayout.addToBox() no caption element avaible for "
                                 + ((CmElement) kid).getName());
         }
      }
      if (kidLayout.getLayout() != null)
      {
         lout.add(kidLayout.getLayout());
         lout.setAlignment(kidLayout.getLayout(), "topleft");
      }
      else
      {
         DrLog.log(2, rend.getUser(),
                          "DrGroupLayout.addToBox() don't have a body layout to add something went wrong in creating it");
      }
   }

   /**
    * Sorts a child by element type. Type 16 adds its choice group name. Type 15 adds the nested
    * group's name and inserts that group's markup into the given container. Types 200 and 23 add
    * their body and caption IDs. Null arguments and other types add nothing.
    */
   public void addToDisable(CmDataElement kid, WContainer layout, DrRenderer rend)
   {
      if ((kid == null) || (layout == null))
      {
         return;
      }
      if (((CmElement)kid).isOfType(16))
      {
         DrChoiceCreator creator = (DrChoiceCreator) DrUtilities.getCreator(kid);
         if (creator != null)
         {
            String name = creator.getChoiceGroupName();
            groupsToDisable.addElement(name);
         }
      }
      else if (((CmElement)kid).isOfType(15))
      {
         // The nested group's name and markup are set only after its own layout() has run.
         DrGroupLayout groupLayout = (DrGroupLayout) DrUtilities.getLayout(kid);
         if (groupLayout != null)
         {
            groupsToDisable.addElement(groupLayout.getGroupName());
            if (groupLayout.getMarkupComponent() != null)
            {
               layout.add(groupLayout.getMarkupComponent());
            }
         }
      }
      else if (((CmElement)kid).isOfType(200))
      {
         DrDataItemCreator creator = (DrDataItemCreator) DrUtilities.getCreator(kid);
         if (creator != null)
         {
            WComponent body = creator.getBodyComponent();
            if (body != null)
            {
               elementsToDisable.addElement(body.getID());// the id is needed by the disable js routine
            }
            WComponent caption = creator.getCaptionComponent();
            if (caption != null)
            {
               elementsToDisable.addElement(caption.getID());// the id is needed by the disable js routine
            }
         }
         else
            DrLog.log(2, rend.getUser(),
                             "DrGroupLayout.addToDisable() Unable to get an DataItemCreator for "
                                 + kid);
      }
      else if (((CmElement)kid).isOfType(23))
      {
         DrActionCreator creator = (DrActionCreator) DrUtilities.getCreator(kid);
         if (creator != null)
         {
            WComponent body = creator.getBodyComponent();
            if (body != null)
            {
               elementsToDisable.addElement(body.getID());// the id is needed by the disable js routine
            }
            WComponent caption = creator.getCaptionComponent();
            if (caption != null)
            {
               elementsToDisable.addElement(caption.getID());// the id is needed by the disable js routine
            }
         }
         else
            DrLog.log(2, rend.getUser(),
                             "DrGroupLayout.addToDisable() Unable to get an ActionCreator for "
                                 + kid);
      }
   }
}
