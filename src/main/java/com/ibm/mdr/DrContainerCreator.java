package com.ibm.mdr;

import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.WTextComponent;

import java.util.Vector;

/**
 * Creator for elements that have sub-elements (containers).
 */

public class DrContainerCreator extends DrCreator implements IDrDefines
{

  public static final String COPYRIGHT = "(C) Copyright Example Systems 2000-2002";

  /** The name of the class for logging and debugging. */

  private static final String CLAS = "DrContainerCreator";

  /**
   * Only writes a diagnostic log; subclasses build the container components.
   */
  public void create(CmDataElement node, DrRenderer renderer)
  {
    if (ISDIAGHON)
       DrLog.log(7, renderer.getUser(),
                 CLAS + ".create() for " + node);

  } // end-create()

  /** Descends into the logical children of the node and hands each one
    * to the creator factory. */

  public void recurseChildren(CmDataElement node, DrRenderer renderer)
  {
    // Gets the children of this node and places handles to them in local area.

    Vector  subnodes = null;
    // On device "Ppc", a node that is not of type 16, has a choice element and is not selected
    // gets no children created; the early return skips its whole subtree. The node's descriptor
    // must exist in that case.
    CmDataElement subnode = null;

    // Preprocessing for PPC mobile: skip unselected choice children
    if ( renderer.getDevice().equals( "Ppc" ) &&
         !((CmElement)node).isOfType(16)
         && (DrUtilities.getDescriptor(node).choiceElement!=null
         && node instanceof CmSelectable && !((CmSelectable)node).isSelected()))
       return;

    // Traverse the children, Pluck out the subnodes

    subnodes = node.getLogicalChildren();

    if (null != subnodes)
    {
      for (int ii=0; ii<subnodes.size(); ++ii)
      {
        subnode = (CmDataElement) subnodes.elementAt(ii);
        // Null entries are skipped. creatorFactory must have been set, because each child goes
        // back through it and may recurse again.
        if (null != subnode)
        { this.creatorFactory.recurseData(subnode);
        }
      }
    } else {
      // A null child list means nothing is created below this node.
      if (ISDIAGHON)
        DrLog.log(7, renderer.getUser(),
                   CLAS + ".recurseChildren() no kids to recurse.");
    }

  } // end-recurseChildren()

  /** Determines if the current node displays as a sub-heading: that is the case
    * when the parent's creator has a caption of type WTitledLayout. */

  public boolean isASubheading(CmDataElement node)
  {
    boolean isSubheading = false;
    CmDataElement parent = (CmDataElement) ((CmElement)node).getParentElement();
    // A node without a parent is never a subheading.
    if (null != parent)
    {
      // A parent of style 2 never makes its children subheadings, whatever its caption is.
      if (DrUtilities.isOfStyle(parent,2))
        isSubheading = false;
      else
      {
        DrCreator creator = DrUtilities.getCreator(parent);
        // A parent without a creator counts as not a subheading.
        if (null != creator)
        {
          // make sure the parent's caption exists and is a titledlayout
          if (null != creator.getCaptionComponent() &&
              creator.getCaptionComponent().isOfType(WTitledLayout.WTITLEDLAYOUT_TYPE))
            isSubheading = true;
          else
            isSubheading = false;
        }
        else
        {
          // parent has no creator; just log and move on

          if (ISDIAGHON)
            DrLog.log(7, null,
                       CLAS + ".isASubheading() the parent " + ((CmElement)parent).getName() +
                       " does not have a creator, thus could not determine if " +
                       ((CmElement)node).getName() + " is a subheading");
        }
      }
    }

    if (ISDIAGVERBOSEON)
      DrLog.log(5, null,
                CLAS + ".isASubheading: the subheading for " + ((CmElement)node).getName() +
                " is " + isSubheading);

    return isSubheading;
  }

  /** Handle change requests for caption text. */

  public void setCaptionText(CmDataElement node, String text)
  {
    if (ISDIAGHON)
      DrLog.log(7, null,
                CLAS + ".setCaptionText setting the caption text to " + text + " for " + node);

    // With no caption component the new text is dropped and no rebuild is requested.
    WComponent cap = getCaptionComponent();

    if ( cap != null )
    {
      // if you have text labels

      if ( cap.isOfType( WTextComponent.WTEXTCOMPONENT_TYPE ) )
      {
        ((WTextComponent)cap).setText( text );
      } else {

        // ... or, if you have a titledlayout that is doing the labeling of your content

        if ( cap.isOfType( WTitledLayout.WTITLEDLAYOUT_TYPE ) )
        {
          ((WTitledLayout)cap).setTitle( text );

        } else {

          // otherwise let the renderer rebuild this element

          Renderer  runtime = node.getRenderer();

          // A rebuild happens only when the caption is neither a text component nor a titled
          // layout, and only under a DrRenderer.
          if (runtime instanceof DrRenderer)
          {
            DrRenderer acmRenderer = (DrRenderer) runtime;
            acmRenderer.addElementToRebuildList(node);
          }
        }
      }
    }

  } // end-setCaptionText()

  /** Handle caption image change request. */

  public void setCaptionImageSource(CmDataElement node, String src)
  {}

  /** Handle caption audio change request. */

  public void setCaptionAudioSource(CmDataElement node, String src)
  {}

} // end-class
