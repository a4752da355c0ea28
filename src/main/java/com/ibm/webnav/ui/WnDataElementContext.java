package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;

import java.util.Vector;

/**
 * This class is used to store run-time context about a DataElement such as
 * whether it is active and whether it is the description of a CmChoice. This
 * class only knows about non-aural context information and nothing about how
 * to render these.
 */
public class WnDataElementContext implements WnDefines
{

  protected CmDataElement descOfChoice = null;
  protected Object customRenderer = null;
  protected CmDataElement firstVisibleChild = null;

  /**
   * Used to determine whether this element is the description of a choice.
   *
   * @return boolean <code>true</code> if this element was
   *          explicity set to describe a choice, otherwise
   *          <code>false</code> is returned.
   */
  public final boolean isDescOfChoice() {
    // This is true for any associated description, including one inherited from a parent, not only
    // when this element is the description itself.
    return descOfChoice != null;
  }

  /**
   * Returns the description element of the choice associated with this element.
   * If this element isn't associated with a choice this returns
   * <code>null</code>. If this element is the description element then it
   * returns a pointer to this element.
   *
   * @return CmDataElement the description element or
   *          <code>null</code> if no choice exists.
   */
  public final CmDataElement getDescOfChoice() {
    return descOfChoice;
  }

  /**
   * Associate this element with the specified description element of a choice.
   *
   * @param descOfChoiceIn
   */
  protected void setDescOfChoice(CmDataElement descOfChoiceIn) {
      descOfChoice = descOfChoiceIn;
  }

  protected boolean valueNeededFired = false;

  public void setValueNeededFired(boolean value) {
      valueNeededFired = value;
  }

  public boolean isValueNeededFired() {
      return valueNeededFired;
  }

  /**
   * Determine which element is the description element for the choice and
   * set the context accordingly.
   *
   * @param dataElementIn
   * @return boolean true if a description element of a choice was
   *         associated with this element, otherwise false
   */
  public final boolean determineDescOfChoice(CmDataElement dataElementIn)
  {
    // The result is stored on this context, not looked up on dataElementIn, so call this on
    // getDataElementContext(dataElementIn). dataElementIn must be a CmElement, and its parent,
    // when present, a CmDataElement.
    CmDataElement parent = (CmDataElement)
      (((CmElement) dataElementIn).getParentElement());

    if (parent == null)
    {
      WnDebug.wnLog(2,null,
        "WnDataElementContext.setDescOfChoice(): parent is null");
      return false;
    }

    // On this return, and on the null-parent return above, the stored descOfChoice is left
    // unchanged.
    if (!parent.isLogical(((CmElement) dataElementIn).getType()))
    {
      return false;
    }

    // if the parent is of type 16 this element is the description element.
    CmDataElement descOfChoiceTmp = null;
    if (((CmElement) parent).isOfType(16))
    {
      descOfChoiceTmp = dataElementIn;
    }
    else
    {
      // otherwise propagate the information from our parent.
      WnDataElementContext context = WnDataElementContext.
        getDataElementContext(parent);
      // The parent's context must already be determined, so process elements parents first. An
      // undetermined parent has a fresh context holding null, and that null overwrites any earlier
      // value on this context.
      descOfChoiceTmp = context.getDescOfChoice();
    }

    // establish association by setting the descOfChoice for this element.
    setDescOfChoice(descOfChoiceTmp);
    return isDescOfChoice();

  }

  /**
   * Store a custom renderer object.
   *
   * @param customRendererIn
   */
  public void setCustomRenderer(Object customRendererIn) {
    customRenderer = customRendererIn;
  }

  /**
   * Return the custom renderer object or <code>null</code> if one hasn't
   * been specified.
   *
   * @return Object
   */
  public Object getCustomRenderer() {
    return customRenderer;
  }

  /**
   * Obtain the associated context for this element, creating and storing a
   * new one if none exists yet.
   *
   *@param element data element involved in the internal data model or
   *          ui space.
   *
   *@return the associated context
   */
  public static WnDataElementContext getDataElementContext(
      CmDataElement element) {
      // obtain the data element object.
      Object obj = null;
      WnDataElementContext context = null;

      try {
        // The context lives in the element's reserved object slot and is created on first use, so
        // every element passed here ends up with one.
        context = (WnDataElementContext) element.getReservedObject();
        if (context == null) {
          context = new WnDataElementContext();
          element.setReservedObject(context);
        }
      } catch (ClassCastException ce) {
        // Any other object found in the slot is logged and replaced, so its holder loses it.
        WnDebug.wnLog(8,null, "WnDataElementContext.getDataElementContext()", ce);
        context = new WnDataElementContext();
        element.setReservedObject(context);
      }
      return context;
  }

  /**
   * Determine if an element is active or inactive. An element is considered
   * active if the CmChoice (if an element is being used as a description for
   * a CmChoice) is selected for this element's parent(s) or if it isn't
   * associated with a choice. If one of the element's parents is inactive
   * then that element's children are considered inactive.
   *
   * @param element data element to determine activeness on
   *
   * @return boolean <code>true</code> if the element is active
   *         otherwise <code>false</code>
   */
  public static final boolean isElementActive(CmDataElement element) {
    boolean activity = false;

    // obtain the description of the choice associated with the dataElement if
    // it exists.
    WnDataElementContext context = WnDataElementContext.
        getDataElementContext(element);

    // descOfChoice must be a CmSelectable. The selection test comes first, so an unselected
    // description makes itself and every element tied to it inactive.
    CmDataElement descOfChoice = context.getDescOfChoice();
    // An element without an associated description is active whatever its ancestors are.
    // Inactivity reaches descendants only through the descOfChoice they inherited in
    // determineDescOfChoice().
    if (descOfChoice == null) {
      // if this element isn't associated with a choice it's considered
      // active.
      activity = true;
    } else {
      // the element is a description element.
      if (!((CmSelectable) descOfChoice).isSelected()) {
        // descOfChoice element isn't selected which makes this active
        // element inactive.
        activity = false;
      } else if (descOfChoice.equals(element)) {
        // this element is the description element of a choice
        // and it is selected therefore all we need to do is determine this
        // element's activity.
        CmDataElement parent =  (CmDataElement)
          (((CmElement) element).getParentElement());
        // A selected description with no parent counts as active; otherwise it takes its parent's
        // activity.
        if (parent == null) {
          activity = true;
        } else {
          activity = isElementActive(parent);
        }
      } else {
        // this element isn't the description element and let's look up
        // the ancestral tree for more information.
        activity = isElementActive(descOfChoice);
      }
    }
    return activity;
  }

  /**
   *  Destroy the context for the rendering - cleanup
   */
  public void destroy()
  {
    // customRenderer and valueNeededFired are not reset here.
    descOfChoice = null;
    firstVisibleChild = null;
  }

  /**
   * Get the first shown child element
   *
   * @return CmDataElement
   */
  public final CmDataElement getFirstVisibleChild()
  {
    return firstVisibleChild;
  }

  /**
   * Determine the first logical child that is shown or is not a CmShowable
   *
   * @param dataElementIn
   */
  public final void determineFirstVisibleChild(CmDataElement dataElementIn)
  {
    Vector logicalChildren = dataElementIn.getLogicalChildren();
    // Children that are not CmShowable count as visible. If no child qualifies, the earlier
    // firstVisibleChild is kept rather than reset to null.
    for (int i=0; i<logicalChildren.size(); i++)
    {
      CmDataElement elementTemp = (CmDataElement) logicalChildren.elementAt(i);

      //set it to the element if it is not a CmShowable
      if (!(elementTemp instanceof CmShowable))
      {
        firstVisibleChild = elementTemp;
        break;
      }

      //set it to the element if it is a CmShowable and shown
      if ((((CmShowable) elementTemp).isShown()))
      {
        firstVisibleChild = elementTemp;
        break;
      }
    }
  }
}
