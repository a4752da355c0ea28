package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;

/**
 * For a given tag, draw the layout.
 * For every tag such as user's form cateogry, there should be layout class
 * which can be instantiated by using the Factory; this layout will typically
 * have components such as Titled Layout that uses the component's creators
 * and lBridges and then renders the component in the layout.
 * This is where forms mode layout is instantiated.
 */
public abstract class DrLayout implements IDrDefines
{
    public static final String COPYRIGHT =
        "(C) Copyright Example Corp. 2000-2002";

    /** Factory that can generate one or layout instances*/
    protected DrLayoutFactory layoutFactory;

    /** Body of the component layout. Usually a WBoxLayout */
    protected WComponent bodyLayout;
    /** Optional caption component.  We keep this seperate from the
      * body so modifications can be easily made to it during the
      * processing event, just prior to the drawing of the layout.
      */
    protected WComponent captionLayout;

    /**
      * Create a component in the layout.
      */
    public abstract void layout (CmDataElement element, DrRenderer renderer);

    /**
     * Sets an LBridge to the node
     */
    public void setBridge(CmDataElement element, DrLBridge bridge)
    {
        // The bridge is stored on the element's descriptor, not on the layout, so it is found
        // through the element.
        DrDescriptor descriptor = DrUtilities.getDescriptor(element);
        descriptor.lBridge = bridge;
    }

    /**
     * set Layout Factory
     * @param layoutFactory the layout factory
     */
    public void setLayoutFactory(DrLayoutFactory layoutFactory)
    {
        this.layoutFactory = layoutFactory;
    }


    /**
     * get Factory
     */
    public DrLayoutFactory getLayoutFactory()
    {
        return layoutFactory;
    }

    /* Set the tag layout. */
    public void setLayout(WComponent bodyLayout)
    {
        this.bodyLayout = bodyLayout;
    }

    /* Get the tag layout. */
    public WComponent getLayout()
    {
        return bodyLayout;
    }

    /**
     * @param captionLayout a caption component for this data item.
     *
     * <p>Sets the layout used to draw the caption component.
     * This is not used by all node types, just those actually
     * having captions.
     */
    public void setCaptionLayout (WComponent captionLayout)
    {
        // DrDtH4DataItemLBridge writes this field directly, so this setter is not the only way it
        // changes.
        this.captionLayout = captionLayout;
    }

    /**
     * @return the caption component set during layout creation.
     *  This may be null.
     */
    public WComponent getCaptionLayout ()
    {
        return captionLayout;
    }

    /**
     * Called on End of Session
     */
    public void destroy()
    {
        if(bodyLayout != null)
        {
            // A container is emptied before it is destroyed. The child components themselves are
            // not destroyed here.
            if(bodyLayout.isOfType(WContainer.WCONTAINER_TYPE))
               ((WContainer)bodyLayout).removeAll();

            bodyLayout.destroy();
            bodyLayout = null;
        }
        if(captionLayout != null)
        {
            if(captionLayout.isOfType(WContainer.WCONTAINER_TYPE))
               ((WContainer)captionLayout).removeAll();

            captionLayout.destroy();
            captionLayout = null;
        }
        // The factory is only dropped, not destroyed, because one factory sets itself on every
        // layout it creates.
        layoutFactory = null;
    }

}
