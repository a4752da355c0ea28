package com.ibm.mdr;

import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.layout.WTitledLayout;

/**
 * Builds the portlet caption and body layouts of a data item. Elements inside a table section get
 * a compact caption row and no error or example components.
 */
public class DrPpcH4DataItemLBridge extends DrLBridge implements IDrDataItemLBridge
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	private static final String CLAS = "DrPpcH4DataItemLBridge";
	private static final boolean DEBUG = false;

	/**
	 * Create the portlet specific portion of the initial layout of a DataItem tree path
	 */
	public void createLayout(DrDataItemLayout layout, CmDataItemElement cmde, DrRenderer renderer)
	{
		DrDescriptor descriptor;
		DrDataItemCreator creator;
		boolean isInTable = false;
		WComponent headerComponent;
		WComponent footerComponent;

		WBoxLayout capLayout;
		WBoxLayout bodyLayout;
		CmElement parent;
		
		descriptor = (DrDescriptor)DrUtilities.getDescriptor(cmde);
		// The descriptor's creator must be a DrDataItemCreator, or the cast below throws.
		descriptor.layout = layout;

		// data item elements are built by a DrDataItemCreator
		creator = (DrDataItemCreator)descriptor.creator;

		parent = ((CmElement)cmde).getParentElement();
		if (parent != null)
		{
			// type 19: the parent is a table section
			if (parent.isOfType(19))
			{
				isInTable = true;
			}
		}

		// Determine if we must create the capLayout
		if (isInTable &&
				(null != creator.getCapImage() || null != creator.getCapAudio() || null != creator.getContextMenuComponent())) 
		{
			capLayout = new WBoxLayout();
			capLayout.setWidth(null);
			capLayout.setHorizontal();
			capLayout.setGap(1);
			WComponent capImage = creator.getCapImage();
			if( capImage != null )
			{
				capLayout.add(capImage);
				capLayout.setAlignment(capImage, "topleft");
			}
			WComponent capAudio = creator.getCapAudio();
			if( capAudio != null )
			{
				capLayout.add(creator.getCapAudio());
				capLayout.setAlignment(capAudio, "topleft");
			}
			if (layout.captionLayout != null)
			{
				// The previous caption layout is wrapped here, so it must already be set before
				// this point.
				capLayout.add(layout.captionLayout);
				capLayout.setAlignment(layout.captionLayout, "topleft");
			}
			WComponent contextMenu = creator.getContextMenuComponent();
			if( contextMenu != null )
			{
				capLayout.add(contextMenu);
				capLayout.setAlignment(contextMenu, "topleft");
			}
			layout.captionLayout = capLayout;
		}
		else
		{
			// Outside a table, or with none of those parts, the caption is simply the creator's
			// caption component.
			layout.captionLayout = creator.getCaptionComponent();
		}

		// All this starts out as a WBoxLayout
		bodyLayout = new WBoxLayout("vertical");
		bodyLayout.setGap(1);
		layout.bodyLayout = bodyLayout;

		// Add the Context Menu to the Layout
		if (!isInTable) 
		{ 
			// This must run before the body component is read below, because it may replace the
			// creator's body with a container holding the context menu.
			addContextMenuToLayout(layout, cmde);
		}
		
		// Now add what's returned from the Render Connector
		headerComponent = creator.getBodyComponent();
		footerComponent = creator.getErrorComponent();
		final WComponent exampleComponent = creator.getExampleComponent();
		
		if (!isInTable && !DrUtilities.isSeperateCaptionNeeded(cmde) && null != layout.captionLayout)
		{
			// The caption goes into the body only when no separate caption is needed. In a table
			// it is already in the caption row.
			bodyLayout.add(layout.captionLayout);
			bodyLayout.setAlignment(layout.captionLayout, "left");
		}
		// The Go button shares a container with the body component. It is added even when there is
		// no body component.
		if (creator.isThereWhenGrandchild)
		{
			WContainer containerForGoButton = new WContainer();
			bodyLayout.add(containerForGoButton);
			// type 26: entry field
			if (cmde.isOfType(26) && isInTable)
			{
				bodyLayout.setAlignment(containerForGoButton, "topright");
			}
			else
			{
				bodyLayout.setAlignment(containerForGoButton, "topleft");
			}
			
			if (null!=headerComponent)
			{
				containerForGoButton.add(headerComponent);
			}
			DrUtilities.addGoButton(renderer, containerForGoButton, headerComponent);
		}
		else if (null != headerComponent)
		{
			bodyLayout.add(headerComponent);
			// An entry field inside a table is aligned top right. Everything else is aligned top
			// left.
			if (cmde.isOfType(26) && isInTable)
			{
				bodyLayout.setAlignment(headerComponent, "topright");
			}
			else
			{
				bodyLayout.setAlignment(headerComponent, "topleft");
			}
		}

		// Only add the error component when the element is invalid and not in a table.
		if (!cmde.isValid() && !isInTable && null != footerComponent)
		{
			bodyLayout.add(footerComponent);
            bodyLayout.setAlignment(footerComponent, "left");
		}
		// only add example component when it's not in table
		if ((null != exampleComponent) &&(!isInTable) ) {
			bodyLayout.add(exampleComponent);
			bodyLayout.setAlignment(exampleComponent, "left");
		}

	}

	/**
	 * Add the WComponent providing the context menu into the layout but not if there is an image and it should be placed as cap image
	 * @param layout to create context menu for
	 * @param cmde the data item cm element to create the context menu for
	 */
	public void addContextMenuToLayout(final DrDataItemLayout layout, CmDataItemElement cmde)
	{
		// Only data item creators get a context menu. Without a menu component nothing changes.
		if (DrUtilities.getCreator(cmde) != null && DrUtilities.getCreator(cmde) instanceof DrDataItemCreator)
		{
			final DrCreator creator = (DrDataItemCreator)DrUtilities.getCreator(cmde);
			final WComponent contextMenuComponent = creator.getContextMenuComponent();
			final WComponent bodyComponent = creator.getBodyComponent();

			if (contextMenuComponent == null)
				return;
			if( bodyComponent != null )
			{
				WBoxLayout capLayout = new WBoxLayout();
				capLayout.setWidth(null);
				capLayout.setGap(1);
				// For a titled layout, the menu is stacked above its first child in place of the
				// layout's contents. A titled layout without a child gets no menu.
				if( bodyComponent instanceof WTitledLayout )
				{

					WTitledLayout titledLayout = (WTitledLayout)bodyComponent;
					// now check it if has any childern
					WComponent child = titledLayout.getChildComponent(0);
					if( child != null )	{
						capLayout.setVertical();
						capLayout.add(contextMenuComponent);
						capLayout.setAlignment(contextMenuComponent, "topleft");
						capLayout.add(child);
						capLayout.setAlignment(child, "topleft");
						titledLayout.removeAll();
						titledLayout.add(capLayout);
					}
				} else {
					WContainer container = new WContainer(); 
					container.add(bodyComponent);
					container.add(contextMenuComponent);
					// Any other body is wrapped with the menu in a container, and that container
					// becomes the creator's body.
					creator.setBodyComponent(container);
				} 

			}else if( null == creator.getCapImage() && null == creator.getCapAudio())
			{
				WBoxLayout capLayout = new WBoxLayout();
				capLayout.setWidth(null);
				capLayout.setHorizontal();
				capLayout.setGap(1);
				if (layout.captionLayout != null)
				{
					capLayout.add(layout.captionLayout);
					capLayout.setAlignment(layout.captionLayout, "topleft");
				}
				capLayout.add(contextMenuComponent);
				capLayout.setAlignment(contextMenuComponent, "topleft");
				layout.captionLayout = capLayout;
			
			}
		}
	
	}

}
