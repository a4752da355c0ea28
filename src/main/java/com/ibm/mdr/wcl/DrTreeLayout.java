/*
 * Lays out a tree after DrTreeCreator.create has built it. It reads the body, caption and context
 * menu from the creator stored on the descriptor. When a context menu exists, it is joined with
 * the caption in a horizontal box if the caption is separate, or placed right-aligned above the
 * tree body in a vertical box otherwise. The resulting body is passed to setActualLayout, and then
 * the child elements are laid out.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrContainerLayout;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

public class DrTreeLayout extends DrContainerLayout 
   {
   public static final String COPYRIGHT = "(C) Copyright Example Company 2000-2002";
   private static final String CLAS = "DrTreeLayout";
   private static final boolean DEBUG = false;
   
   
  /*
  *  Lays out the tree body together with its caption
  *  and context menu.
  */
   public void layout(final CmDataElement dataEl, DrRenderer rend) 
      {
      if(IDrDefines.ISDIAGHON)
         {
         DrLog.log(7, rend.getUser(), "DrTreeLayout.layout " + dataEl.getName());
         }
      final DrDescriptor descr = DrUtilities.getDescriptor(dataEl);
      descr.layout = this;
      // descr.creator must have been set by DrTreeCreator.create; any other creator type makes
      // this cast throw.
      final DrTreeCreator tc = (DrTreeCreator)descr.creator ;
      WComponent wTreeOrTWTreeTable = tc.getBodyComponent();
      captionLayout  = tc.getCaptionComponent();
      int handledContextMenu = 0;
      
      WComponent contextMenu = tc.getContextMenuComponent();
      if(contextMenu != null)
         { 
         WBoxLayout sandwich = new WBoxLayout();
         sandwich.setWidth(null);
         sandwich.setHorizontal();   
         sandwich.setGap(1);
         
         // In the separate-caption case the horizontal box replaces captionLayout and the tree
         // body is left unchanged; a null caption leaves the box holding only the menu.
         if (DrUtilities.isSeperateCaptionNeeded(dataEl))
            {
            // Separate caption: place it beside the context menu.
            if(captionLayout != null) {sandwich.add(captionLayout);}
            sandwich.add(contextMenu);
             captionLayout = (WComponent)sandwich;
             handledContextMenu = 1;
            }
         else
            {
            WBoxLayout labelAndButton = new WBoxLayout();
            labelAndButton.setWidth(null);
            labelAndButton.setVertical();            
            labelAndButton.setGap(1);
            labelAndButton.add(contextMenu);
            labelAndButton.setAlignment(contextMenu, "right");
            if(wTreeOrTWTreeTable != null) {labelAndButton.add(wTreeOrTWTreeTable);}
            wTreeOrTWTreeTable = labelAndButton;
            handledContextMenu = 1;
            }         
         }
            
      // With no body the step is logged at level 4 and stops, so the child elements are not laid
      // out either.
      if(wTreeOrTWTreeTable==null)
         {
         DrLog.log(4, rend.getUser(), "DrTreeLayout.layout() nobody to layout for " + dataEl.getName());
         return;
         }
      setActualLayout(dataEl, wTreeOrTWTreeTable);
      recurseChildren(dataEl, rend);
      }
   }
