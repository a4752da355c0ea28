package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WTitledLayout;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WContentMarkup;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.skin.AStyleInfo;

/**
 * wcl layout specific implementation of the data item layout.
 *
 */
public class DrDtH4DataItemLBridge extends DrLBridge implements IDrDataItemLBridge
{
    public static final String COPYRIGHT =
        "(C) Copyright Example Corp. 2000-2002";

    private static final String CLAS = "DrDtH4DataItemLBridge";
    private static final boolean DEBUG = false;

    // whether the context menu has been added
    protected boolean contextMenuAdded = false;

    /**
     * default constructor
     */
    public DrDtH4DataItemLBridge()
    {
        super();
    }

    /**
     * Creates the wcl layout for the data item.
     * Uses node's creator to get the Body, Caption, Error and Example components.
     * If there is no caption, no caption is added to the layout.
     *
     * @param layout the data item layout to fill
     * @param element the data item
     * @param renderer the renderer
     *
     */
    public void createLayout(DrDataItemLayout layout, CmDataItemElement element, DrRenderer renderer)
    {
        // The descriptor records this layout so it can be reached through the element. The creator
        // stored on the same descriptor must be a DrDataItemCreator, or this cast throws
        // ClassCastException.
        DrDescriptor drDescriptor = DrUtilities.getDescriptor(element);
        drDescriptor.layout = layout;

        DrDataItemCreator dataItemCreator = (DrDataItemCreator)drDescriptor.creator;

        // element 19 is a row group, i.e. the data item is inside a table
        boolean  bIsTable = false;
        // Only a parent of type 19 (row group) marks the item as a table cell. An element with no
        // parent is laid out as a standalone item.
        if(((CmElement)element).getParentElement() != null)
        {
          if(((CmElement)element).getParentElement().isOfType(19))
              bIsTable = true;
        }

        // Inside a table, the caption is wrapped in a horizontal box only when an image, audio
        // icon or context menu must sit beside it. Otherwise the creator's caption component is
        // used as is.
        if(bIsTable && (null != dataItemCreator.getCapImage() || null != dataItemCreator.getCapAudio() || null != dataItemCreator.getContextMenuComponent()))
        {
            WBoxLayout  capBox = new WBoxLayout();
            capBox.setWidth(null);
            capBox.setHorizontal();

            capBox.setGap(1);

            // setting caption image - initially the icons will be added to caption layout
            // irrespective of the forms mode
            WComponent image = dataItemCreator.getCapImage();
            if(image != null)
            {
                capBox.add(image);
                capBox.setAlignment(image, "topleft");
            }

            // setting caption audio icon
            WComponent audio = dataItemCreator.getCapAudio();
            if(audio != null)
            {
                capBox.add(dataItemCreator.getCapAudio());
                capBox.setAlignment(audio, "topleft");
            }

            // caption layout
            if(layout.captionLayout != null)
            {
                // An existing caption layout takes precedence over the creator's caption
                // component; only one of them goes into the box.
                capBox.add(layout.captionLayout);
                capBox.setAlignment(layout.captionLayout, "topleft");
            }
            else
            {
                // add caption if captionComponent has been created
                if (dataItemCreator.getCaptionComponent() != null)
                {
                     // add caption
                    capBox.add(dataItemCreator.getCaptionComponent());
                }
            }
            // In a table the context menu goes into this caption box. That is why
            // addContextMenuToLayout is not called for table cells below.
            WComponent menu = dataItemCreator.getContextMenuComponent();
            if(menu != null)
            {
                capBox.add(menu);
                capBox.setAlignment(menu, "topleft");
            }

            // The caption layout is replaced by the box, so everything after this sees the box
            // rather than the original caption.
            layout.captionLayout = capBox;

        }
        else
            layout.captionLayout = dataItemCreator.getCaptionComponent();

        // there are always 2-sections within the data-item layout:
        //	- caption or label or prompt: this is optional and will normally
        //		exist except in the case where the data-item is in a table cell
        //		or if there is a context menu item. In that case, the caption.
        //		belonging to the data-item within the table cell, will be
        //		displayed at the >table-header< level: the caption for the
        //		data-item belonging to the table cell takes its value
        //		string from the first data-item child of the row (tuple) i.e.
        //		uses this first data-item's caption associated with its's data.
        //		i.e. the data-item's data becomes the 'caption' of its siblings
        //		within the table cell. The data-item's caption for its own
        //		data within a table cell is generally not shown since this
        //		is redundant. However, in a nested wc it may be shown.
        //  - data: this is mandatory and cannot be of zero length except
        //		if it is a static broadcaster (output) data-item

        // empty vbox layout
        WBoxLayout  vBox = new WBoxLayout();
        vBox.setVertical();
        // The context menu is attached before the body is read from the creator.
        // addContextMenuToLayout may replace the creator's body with a box holding body and menu,
        // so reading the body earlier would miss the menu.
        layout.setLayout(vBox);

        // add context menu to this layout
        if(!bIsTable)
            addContextMenuToLayout(layout, element);

        // components taken from the creator
        WComponent bodyComponent;
        WComponent errorComponent;
        WComponent exampleComponent;

        // body
        bodyComponent = dataItemCreator.getBodyComponent();

        // error
        errorComponent = dataItemCreator.getErrorComponent();

        // get example
        exampleComponent = dataItemCreator.getExampleComponent();

        // inside a table the caption comes from the table header, and when a
        // separate caption is needed it is drawn elsewhere, so it is not added here
        if (!bIsTable && !DrUtilities.isSeperateCaptionNeeded(element))
        {
            // add caption layout if it has been created
            if(layout.captionLayout != null)
            {
                // Outside tables, and when no separate caption is required, the caption sits above
                // the body row. A missing caption is only logged, at level 4.
                vBox.add(layout.captionLayout);
                vBox.setAlignment(layout.captionLayout, "topleft");
            }
            else
            {
                DrLog.log(4, ((CmDataElement)element).getUser(),
                     "DrDtH4DataItemLBridge.createLayout: no caption component was created either there was no caption or there were problems in creating it for" + ((CmElement)element).getName());
            }
        }

        //add body
        WBoxLayout rowLayout = new WBoxLayout();
        rowLayout.setHorizontal();
        rowLayout.setGap(0);
        rowLayout.setWidth(null);

        if (null != bodyComponent)
        {
            rowLayout.add(bodyComponent);
            // Type 26 items in a table cell are right-aligned, here and again when the row is
            // added to the vertical box. Everything else aligns top-left.
            if(element.isOfType(26) &&
               bIsTable == true)
                rowLayout.setAlignment(bodyComponent, "topright");
            else
                rowLayout.setAlignment(bodyComponent, "topleft");
       }
       else
       {
            // A missing body is reported only for editable items, or for read-only items with a
            // non-blank value. A read-only item with a null or blank value has nothing to show, so
            // nothing is logged.
            if (!element.isReadOnly() ||
                (element.getValue() != null &&
                element.getValue().trim().length() != 0))
            {
                // log error
                DrLog.log(8, renderer.getUser(),
                          "DrDtH4DataItemLBridge.layout() there is no body to set as the layout for this data-item "+
                          ((CmElement)element).getName()+
                          " the node's parent is "+ ((CmElement)element).getParentElement( ));
            }
       }

       // If there is a special style widgets like Name Button widget in gui,
       // that needs a go button for the when grandchild for the data item, add that here
       if (DrUtilities.isEnumDataType(element) && dataItemCreator.isThereWhenGrandchild)
       {
            // bodyComponent may still be null here; it is passed through unchanged.
            DrUtilities.addGoButton(renderer, rowLayout, bodyComponent);
       }

       // add example text only outside tables.
       if ((null != exampleComponent) && (bIsTable == false))
       {
            // no linebreaking on the diff components - e.g. body and example
            AStyleInfo styleInfo = DrUtilities.getStyleInfo(exampleComponent,  renderer);
            // The nowrap style keeps the example text on one line next to the body.
            styleInfo.setStyleValue("wclTextComponent", "white-space", "nowrap");
            exampleComponent.setStyleInfo(styleInfo);

            AWMarkup markup  = null;
            // add gap
            markup = new WContentMarkup();
            // Two non-breaking spaces separate the body from the example, emitted for all HTML
            // renderers.
            markup.setMarkup("&nbsp;&nbsp;", new RendererInfo( RendererInfo.HTML_ALL));
            rowLayout.add(markup);

            // add example
            rowLayout.add(exampleComponent);
            rowLayout.setAlignment(exampleComponent, "topleft");
        }

       // add to layout
       vBox.add(rowLayout);
       if(element.isOfType(26) &&
          bIsTable == true)
            vBox.setAlignment(rowLayout, "topright");

       // The error component is shown only for invalid items outside tables, beneath the body row.
       if(!element.isValid() && !bIsTable && null != errorComponent)
       {
            // add
            vBox.add(errorComponent);
            vBox.setAlignment(errorComponent, "topleft");
       }

    } // end method createLayout

    /**
     * Add Context menu component to the layout of the data item
     */
    public void addContextMenuToLayout(DrDataItemLayout layout,
                                          CmDataItemElement element)
    {
        // Returns without change unless the element's creator is a DrDataItemCreator.
        if(DrUtilities.getCreator(element) == null  || !(DrUtilities.getCreator(element) instanceof DrDataItemCreator))
            return;

        DrDataItemCreator dataItemCreator = (DrDataItemCreator)DrUtilities.getCreator(element);

        // getting context menu component from the creator
        WComponent menuComponent = dataItemCreator.getContextMenuComponent();
        // getting body
        WComponent bodyComponent = dataItemCreator.getBodyComponent();
        // Without a context menu there is nothing to add; the body fetched above is left
        // untouched.
        if(menuComponent == null)
            return;

        if(bodyComponent != null)
        {
            // For titled layout style widgets, a WTitledLayout is set as body layout;
            // the context menu is then placed above its child. Otherwise the
            // context menu is placed beside the body.

            // create new layout
            WBoxLayout newLayout = new WBoxLayout();
            newLayout.setWidth(null);

            newLayout.setGap(1);

            // For a titled layout, the menu goes above the titled layout's first child, inside the
            // titled layout itself. The creator's body reference therefore stays the same object.
            if(bodyComponent.isOfType(WTitledLayout.WTITLEDLAYOUT_TYPE))
            {
                // vertical layout
                newLayout.setVertical();

                // get child and add context menu and child to new layout and then child it to body
                WTitledLayout  titledLayout = (WTitledLayout)bodyComponent;
                WComponent child = titledLayout.getChildComponent(0);

                // A titled layout with no child is left unchanged, and the menu is not shown.
                if (child != null)
                {
                    // add context menu
                    newLayout.add(menuComponent);
                    newLayout.setAlignment(menuComponent, "topleft");

                    // add child
                    newLayout.add(child);
                    newLayout.setAlignment(child, "topleft");

                    // The titled layout is emptied first, then refilled with the box that now
                    // holds the menu and the original child.
                    titledLayout.removeAll();
                    titledLayout.add(newLayout);
                }
            }
            else
            {
                // horizontal box
                newLayout.setHorizontal();

                // add body
                newLayout.add(bodyComponent);

                newLayout.setAlignment(bodyComponent, "topleft");

                // add menu
                newLayout.add(menuComponent);
                // The creator's body becomes this box. Callers must read getBodyComponent only
                // after this method to get body plus menu.
                newLayout.setAlignment(menuComponent, "topleft");

                // set the layout
                dataItemCreator.setBodyComponent(newLayout);
            }
        }
        else // without a body, the context menu goes to the caption layout unless there is an image or audio icon
            if(null == dataItemCreator.getCapImage() && null == dataItemCreator.getCapAudio())
            {
                // horizontal caption box
                WBoxLayout  capBox = new WBoxLayout();
                // Reached only when there is no body and neither a caption image nor an audio
                // icon. In that case the menu is appended after any existing caption. With an icon
                // present, the menu is not placed here.
                capBox.setWidth(null);
                capBox.setHorizontal();
                capBox.setGap(1);

                if(layout.captionLayout != null)
                {
                    capBox.add(layout.captionLayout);
                    capBox.setAlignment(layout.captionLayout, "topleft");
                }
                capBox.add(menuComponent);
                capBox.setAlignment(menuComponent, "topleft");
                // The box replaces the caption layout, so createLayout later adds caption and menu
                // together above the body.
                layout.captionLayout = capBox;
            }
    }

}
