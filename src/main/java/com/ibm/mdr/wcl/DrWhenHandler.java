package com.ibm.mdr.wcl;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnablable;
import com.ibm.aui.shared.CmItemEventElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmWhenElement;
import com.ibm.mdr.DrHandler;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.WComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The event handler that acts on property change events
 * for component selection.
 * <p>
 */
public class DrWhenHandler extends DrHandler implements PropertyChangeListener
{
	public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

  /**
   * Class name used in log messages
   */
  private final static String CLAS = "DrWhenHandler";

	/**
   * Debugging flag
   */
  private final static boolean DEBUG = false;

  /**
   * The constructor
   * @param element, the data element to bind
   * @param renderer, the renderer who will process events for the data element
   * @param component, the component that interfaces to the user
   */
  public DrWhenHandler(CmDataElement element, DrRenderer renderer, WComponent component)
  {
    super(element, renderer, component);
  }

  /**
   * Processes the when elements among the children of the element.
   * @param event, the PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    DrLog.log(5, renderer.getUser(), CLAS + ".propertyChange() Element=" + ((CmElement)element).getName());
    DrLog.log(5, renderer.getUser(), CLAS + ".propertyChange() Event=" + event);


    // Look at the child elements for each when element
    CmElement[] childElements = ((CmElement)element).getChildElements();
    int i, count;
    // Only children of type 10 are passed to whenSelected. Every child must be a CmDataElement, or
    // the cast throws.
    for (i = 0, count = childElements.length; i < count; i++)
    {
      CmDataElement child = (CmDataElement)childElements[i];


			if (((CmElement)child).isOfType(10))
      {
        whenSelected(child, renderer);
      }
    }
  }

  /**
   * Process when events - called from any selection listener processing
   * as well as the property change listener
   * @param element, the when element
   * @param renderer, the renderer who will process events for the data element
   */
  public static void whenSelected(CmDataElement element, DrRenderer renderer)
  {
    int act = -1;

    DataDefinition dd = (DataDefinition)renderer.getDataDefinition();

    CmWhenElement whenEl = (CmWhenElement)element;

    if (null != whenEl)
    {
      CmDataElement parent = (CmDataElement)((CmElement)whenEl).getParentElement();

      if (parent != null)
      {
        // The parent must be CmSelectable. It counts as enabled when selected, or, for type 29,
        // when its value is exactly "TRUE" (case-sensitive).
        boolean enabled = false;
        if (((CmSelectable)parent).isSelected())
        {
          enabled = true;
        }

        if (((CmElement)parent).isOfType(29))
        {
          String selected = ((CmBooleanElement)(((CmElement)whenEl).getParentElement())).getValue();
          if (null != selected && selected.equals("TRUE"))
          {
            enabled = true;
          }
        }

        // Actions run only when the enabled state equals the when condition. A mismatch changes
        // nothing and reverses nothing.
        if (enabled == whenEl.getCondition())
        {
          CmElement[] childElements = ((CmElement)whenEl).getChildElements();
          int i, count;
          for (i = 0, count = childElements.length; i < count; i++)
          {
            // Each child has its own try, so a child that fails, including one that is not a
            // CmItemEventElement, is logged and queued while the rest still run.
            try
            {
              CmItemEventElement itemEventElement = (CmItemEventElement)childElements[i];
              String itemName = itemEventElement.getItemName();

              // Items are looked up by name, and a name with no element is skipped silently.
              CmDataElement item = (CmDataElement)element.getRenderer().getDataDefinition().getElement(itemName);

              if (item != null)
              {
                // For type 11, each of the show, enable and select actions is skipped when it is 6
                // or when the item lacks the matching interface.
                if (childElements[i].isOfType(11))
                {
                  act = itemEventElement.getShowAction();
                  
                  if (act != 6 && item instanceof CmShowable)
                  {
                    // Show action 5 hides the item, and any other value shows it.
                    if (act == 5)
                    {
                      dd.setAttribute(item, "SHOWN", "FALSE");
                    }
                    else
                    {
                      dd.setAttribute(item, "SHOWN", "TRUE");
                    }
                  }

                  // Enable action
                  act = itemEventElement.getEnableAction();
                  if (act != 6 && item instanceof CmEnablable)
                  {
                    // Enable action 0 enables the item, and any other value disables it.
                    if (act == 0)
                    {
                      dd.setAttribute(item, "ENABLED", "TRUE");
                    }
                    else
                    {
                      dd.setAttribute(item, "ENABLED", "FALSE");
                    }
                  }

                  act = itemEventElement.getSelectAction();

                  if (act != 6 && item instanceof CmSelectable)
                  {
                    // Select action 2 selects the item, and any other value deselects it.
                    if (act == 2)
                    {
                      dd.setSelected(item, true);
                    }
                    else
                    {
                      dd.setSelected(item, false);
                    }
                  }
                }
                else if (childElements[i].isOfType(13))
                {
                  // Type 13 always shows the item, without checking for CmShowable.
                  dd.setAttribute(item, "SHOWN", "TRUE");
                }
                else if (childElements[i].isOfType(12))
                {
                  // Type 12 only refreshes the item's value.
                  renderer.refreshValue(item);
                }
              }
            }
            catch (Exception ex)
            {
							DrLog.log(8, renderer.getUser(), CLAS + ".whenSelected() Exception caught", ex);
							renderer.queueListenerException(ex);
            }
          }
        }
			}
			else
			{
				DrLog.log(2, renderer.getUser(), CLAS + ".whenSelected() my parent is null can not continue");
			}
    }
  }

}
