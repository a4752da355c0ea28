/*
 * Builds the web UI for one CmActionElement and wires a DrActionCommandListener to it. A member of
 * an action group becomes only a MenuItemInfo, kept in this creator's action and commandName
 * fields, with a toggle icon when selected. Any other action becomes a hyperlink wrapping an image
 * and caption when it has a caption image, and a submit button otherwise. Its enabled, shown and
 * hint state is then applied to the body component. The element's descriptor receives this creator
 * and the listener.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrComponentCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.components.menu.MenuItemInfo;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.markup.WHyperlink;
import com.ibm.ps.wcl.core.markup.WImage;
import com.ibm.ps.wcl.core.markup.WTextComponent;
import com.ibm.ps.wcl.core.resource.PathResource;
import com.ibm.webnav.ui.WnMriKeys;

import java.util.Random;

/**
 *
 * DrActionCreator - Creates UI for an action element
 * Will also create a listener for the element if needed
 *
*/

public class DrActionCreator extends DrComponentCreator implements IDrDefines, WnMriKeys
{

    /**
     * Both are set only in the action-group branch of create; a later create for a non-group
     * element leaves them with their earlier values.
     */
    MenuItemInfo action = null;
    String commandName = null;

    private static Random rand = new Random();

    private static final String CLAS = "DrActionCreator";

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
    /**
     * Icon shared by all instances, set on menu items whose action is selected.
     */
    public static PathResource toggle = new PathResource("com/ibm/ps/wcl/nls/images/wtable_boolean_true.gif");

    /**
     * Creates the component and command listener for an action element.
     * An action element that belongs to an action group becomes a menu item instead.
     */
    public void create(CmDataElement element, DrRenderer renderer)
    {
        if (ISDIAGHON)
        {
            DrLog.log(7, renderer.getUser(), "DrActionCreator.create() for " + element);
        }

        CmActionElement actionElement = null;

        try
        {
            // A non-action element makes this cast throw ClassCastException; it is logged and
            // nothing is created.
            actionElement = (CmActionElement)element;
        }
        catch (Exception e)
        {
            DrLog.log(4, renderer.getUser(),
                  "DrActionCreator.create could not cast tag " + ((CmElement)element).getType() + " to " +
                  getClass() + e);
            return;
        }

        DrDescriptor myDesc;
        myDesc = getDescriptor(actionElement);
        // Without a descriptor there is nowhere to record the creator or listener, so creation
        // stops.
        if (null == myDesc)
        {
            DrLog.log(4, renderer.getUser(),
              "DrActionCreator.create the descriptor is null for "+ ((CmAliasableDataElement)actionElement).getName()  +" something might be wrong");
          return;
        }
        myDesc.creator = this;

        String captionText = DrUtilities.getActualCaptionText(actionElement);
        // A missing caption is replaced by a string from the user's resource bundle.
        if (null == captionText)
        {
            captionText = ((CmDataElement)actionElement).getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");
        }

        // if this really is part of an action group...it's either chaining or it's part
        // of a combobox
        if ((((CmElement)actionElement).getParentElement() != null) &&
            (((CmElement)actionElement).getParentElement().isOfType(22)))
        {
            if (ISDIAGMON)
            {
                DrLog.log(6, renderer.getUser(), "DrActionCreator.create: Action element " +
                    actionElement + " with caption " + captionText + " is part of action group " +
                    ((CmElement)actionElement).getParentElement());
            }
			// the identity hash code keeps ids produced by different action groups apart
            commandName = "Option_" + Integer.toHexString(System.identityHashCode(actionElement));
            if (actionElement.isSelected())
            {
            }

            action = new MenuItemInfo(commandName, captionText);

            // The toggle icon is set only for a selected action whose group's selection policy is
            // not 3; otherwise the icon is cleared. For example, a selected item in a policy 0
            // group gets the icon, while an unselected one does not.
            if (actionElement.isSelected() && 
				((((CmActionGroupElement)((CmElement)actionElement).getParentElement()).getSelectionPolicy()) != 3))
			{
                action.setIconResource(DrActionCreator.toggle);
            }
            else
                action.setIconResource(null);
            if (ISDIAGMON)
            {
                DrLog.log(6, renderer.getUser(), "DrActionCreator.create: Created menu item with HTML name " +
                    commandName + " for action element " + actionElement + " with caption " + captionText);
            }

            // only the menu item is created for an action group member
            return;
        }
        else
            DrUtilities.setMyChoiceWidget(actionElement);

        // This type check comes after setMyChoiceWidget, so an action of type 4 still passes
        // through that call but gets no component or listener.
        int aType = actionElement.getActionType();

        String actionImageURL = ((CmAliasableDataElement)actionElement).getCaptionImageSrc();

        // if it's the help button, render nothing
        if (aType == 4)
        {
            return;
        }
        // A caption image turns the action into a hyperlink that holds the image, whose alt text
        // and description are the hint text, followed by the caption text.
        if (null != actionImageURL)
        {
            WHyperlink hyperLink = new WHyperlink();
            DrUtilities.setId(hyperLink, actionElement, "action");
            setBodyComponent(hyperLink);
            
            WImage image = new WImage();
            DrUtilities.setId(image, actionElement, "image");
            image.setURL(actionImageURL);
            image.setAltText(((CmAliasableDataElement)actionElement).getHintText());
            image.setDescription(((CmAliasableDataElement)actionElement).getHintText());
            hyperLink.add(image);
            
			DrUtilities.setAccessKey(actionElement, hyperLink);
			
            WTextComponent tx = new WTextComponent(captionText);
            DrUtilities.setId(tx, actionElement, "caption");
            hyperLink.add(tx); 
			
			// The same listener is added to the hyperlink, to receive its commands, and to the
			// descriptor.
			DrActionCommandListener cl = new DrActionCommandListener(actionElement, renderer, hyperLink);
			hyperLink.addCommandListener(cl);
            myDesc.addListener(cl);
        }
        else
        {
			// Without an image, the action is a button whose text is the caption and which is set
			// to submit.
			WButton button = new WButton();
            DrUtilities.setId(button, actionElement, "action");
            button.setText(captionText);
			button.setSubmit(true);

			DrUtilities.setAccessKey(actionElement, button);

			setBodyComponent(button);
			DrActionCommandListener cl = new DrActionCommandListener(actionElement, renderer, button);
			button.addCommandListener(cl);
			myDesc.addListener(cl);
        }

        // Applied only on the hyperlink and button paths, once the body component exists; the
        // group and type 4 paths return before this point.
        setComponentsEnabled(actionElement.isEnabled());
        setComponentsVisible(actionElement.isShown());
        setComponentsDescription(((CmAliasableDataElement)actionElement).getHintText());
    }

    /**
     * Does nothing; create already puts the caption on the button, in the hyperlink, or in the
     * menu item.
     */
    public void setCaptionText()
    {
        return;
    }

    public void setCaptionImage()
    {
        return;
    }

    public void setCaptionAudioText()
    {
        return;
    }
}
