package com.ibm.mdr;

import com.ibm.aui.DataException;
import com.ibm.aui.UserContext;
import com.ibm.aui.WhenElement;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnablable;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmTextElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.aui.shared.CmValidatable;
import com.ibm.aui.shared.CmWhenElement;
import com.ibm.mdr.model.DrTreeNode;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.form.WComboBox;
import com.ibm.ps.wcl.core.form.WRadioButtonGroup;
import com.ibm.ps.wcl.core.form.WSelectionBox;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WContentMarkup;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;
import com.ibm.webnav.ui.WnUser;

import java.awt.ComponentOrientation;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

public class DrUtilities
    implements IDrDefines
{
    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 2000-2002";

    // combo boxes are not used for menus
    public static final boolean useCombosForMenus = false;

    private static final String CLAS = "DrUtilities";

    private static final boolean DEBUG = false; // allow debugging

    /**
     * This method determines the layout of a
     * DrDataGroupElement By looking up the descriptor in the
     * DD element and returning the instance of DrLayout if one
     * is present.
     * 
     * Returns: DrLayout - the layout of this group
     * 
     * PreCondition: must be invoked with a non-null element.
     * 
     * PostCondition: Return the layout that has been created
     * for the CmDataGroupElement, or return null if one has not been
     * created thus far, or failure.
     */
    public static DrLayout getLayout(CmDataElement element)
    {

        // Determine if the element already has a descriptor.
        DrDescriptor descr = getDescriptor(element);
        // Grab the layout from the descrptor
        if (null != descr)
        {
            if (null != descr.layout)
            {
                return descr.layout;
            }
            else
            {
                // at this point we have a problem, this object should
                // have a layout by now.
                DrLog.log( //
                    4,
                    null,
                    "DrUtilities.getLayout() Can not find the Layout for the following "
                        + //
                        ((CmElement) element).getTagName()
                        + " "
                        + element.getCaptionText());
            }
        }
        else
        {
            // at this point we have a problem, this object should have a
            // layout by now.
            DrLog.log( //
                4,
                null,
                "DrUtilities.getLayout() Can not find the descriptor for "
                    + ((CmElement) element).getTagName()
                    + " "
                    + element.getCaptionText());
        }
        return null;
    }

    /**
     * This method returns the DrCreator associated with the inputed
     * DataElement. It determines this by looking up the
     * descriptor in the DD element and returning the instance
     * of DrCreator if one is present.
     * 
     * Returns: DrCreator - get the creator of this groupddelement
     * 
     * PreCondition: must be invoked with a non-null element.
     * 
     * PostCondition: Return the Object Creator (DrCreator) that has been
     * created for the CmDataItemElement, or return
     * null if one has not been created thus far, or for failure
     */
    public static DrCreator getCreator(CmDataElement element)
    {
        // determine the descriptor of the element
        DrDescriptor descr = getDescriptor(element);
        // and determine the creator
        if (null != descr)
        {
            if (null != descr.creator)
            {
                return descr.creator;
            }
        }
        else
        {
            // at this point we have a problem
            // there is no creator nor descriptor for this element
            // creators are built upon descriptors
            DrLog.log( //
                4,
                null,
                "DrUtilities having trouble finding the descriptor for "
                    + ((CmElement) element).getTagName()
                    + " "
                    + element.getCaptionText());
        }
        return null;
    }

    /**
     * Takes in input a CmDataElement and returns the user
     * descriptor for the item.
     * 
     * Returns: DrDescriptor - the descriptor, or null on failure
     * 
     * PreCondition: The param element cannot be null.
     * 
     * PostCondition: The user descriptor for the inputed DataElement
     * <code>element</code> has been received by the method, unless a
     * fatal error occurred....then null is returned.
     */
    public static DrDescriptor getDescriptor(CmDataElement element)
    {
        // set the descriptor to null
        DrDescriptor descr = null;
        // since there is no way that this can be null, we will verify it.
        if (null == element)
        {
            // very bad situation, can't find a descriptor
            DrLog.log( //
                8,
                null,
                "",
                new CmException("DrUtilities." + //
                    "getDescriptor detected a null data node"));
            return null;
        }

        // get the user object from the Datanode element
        Object obj = element.getUserObject();
        // determine whether or not one has been created
        if (null == obj)
        {
            // not created yet, need to create one
            // create a new one and set it
            descr = new DrDescriptor();
            element.setUserObject(descr);
        }
        else
        {
            // there is a user possibly
            if (obj instanceof DrDescriptor)
            {
                // cast as a descriptor
                descr = (DrDescriptor) obj;
            }
            else
            {
                // the user object is already used for something else
                DrLog.log( //
                    4,
                    null,
                    "DrUtilities"
                        + "getDescriptor - the DrDescriptor node was already in use: " //
                        + obj);
            }
        }
        // and return the object that was just created or looked up
        // if it had been created already
        return descr;
    }

    /**
     * This method will return the cell information regarding the
     * inputed data element. The cell value is expressed as
     * an array of two integers, the first is the row and the
     * second is the column the data element resides in.
     * 
     * Returns: the row and column, {-1, -1} if there is no cell
     * information, or null if it could not be parsed.
     * 
     * PreCondition: The parameter must not be null. If it is, the
     * results are undefined
     * 
     * PostCondition: An array of two integers, the first is the row
     * number and the second is the column number is returned.
     */
    public static int[] getCells(CmDataElement element)
    {
        // init and assume no styling information for the cells
        int cells[] = {
            -1,
            -1
        };

        if (element == null)
        {
            return cells;
        }
        try
        {
            String cellStr = element.getStyleProperty("CELL");
            if (cellStr == null)
            {
                return cells;
            }
            StringTokenizer st = new StringTokenizer(cellStr, ",");
            // get the first number (representing the row)
            String num = st.nextToken();
            cells[0] = new Integer(num).intValue();
            cells[1] = new Integer(st.nextToken()).intValue();
        }
        catch (Exception ex)
        {
            DrRenderer renderer = (DrRenderer) element.getRenderer();
            DrLog.log(8, renderer.getUser(), "", ex);
            renderer.queueListenerException(ex);
            return null;
        }
        return cells;
    }

    /**
     * This method determines the row and column cell information
     * for a label. For elements of type 31, 29 and 23 the given
     * default cells are returned, otherwise the cells of the
     * caption element. The zeroth element of the array holds
     * the row, the first holds the column.
     * 
     * PreCondition: the first argument, <code>element</code> cannot be null.
     */
    public static int[] determineCellOfCaption(CmDataElement element,
                                               int defaultCells[])
    {
        if ((((CmElement) element).isOfType(31))
            || (((CmElement) element).isOfType(29))
            || (((CmElement) element).isOfType(23)))
        {
            return defaultCells;
        }
        // return the cells for the caption
        return getCells(element.getCaptionElement());
    }

    /**
     * This method will determine if a label for the inputed element
     * needs to be rendered seperately. If the return
     * value is true, then a label needs to be created. A value
     * of false means either there is not an element that needs
     * to rendered seperately, or there *is* a need, the element
     * that needs to be rendered seperately is in the same
     * cell as the presentation element.
     * 
     * Returns: boolean - true if the element needs a seperate label
     * 
     * PreCondition: The param element cannot be null. If it is, the
     * results are undefined.
     * 
     * PostCondition: always false on the PPC device.
     */
    public static boolean isSeperateCaptionNeeded(CmDataElement element)
    {
        boolean retVal = false;
        DrRenderer renderer = (DrRenderer) element.getRenderer();
        String strDevice = renderer.getDevice();
        // if the device is PPC, this method always
        // returns false. A seperate caption is not needed.
        if (strDevice.equals("Ppc"))
            return retVal;

        int i = 0;
        // get the cell information for the data item
        int cells[] = getCells(element);

        // determine the cell for the caption
        int captionCells[] = determineCellOfCaption(element, cells);
        if ((cells == null) || (captionCells == null))
        {
            return retVal;
        }

        // a seperate label is needed only if the caption has its own
        // cell that differs from the cell of the data object
        if (((captionCells[0] != cells[0]) || (captionCells[1] != cells[1]))
            && (captionCells[0] != -1) && (captionCells[1] != -1))
        {
            retVal = true;
        }

        return retVal;
    }

    /**
     * This method determines if an element is the descendant
     * of another element.
     * 
     * Returns: boolean - true if the element is a child of parent
     * 
     * PreCondition: The <code>element</code> parameter cannot
     * be null. If it is NULL the results are undefined. Also
     * if the <code>parent</code> element is null, results are
     * undefined.
     * 
     * PostCondition: The method will return true if the element
     * is a child of parent. False is returned in all other
     * cases, even for an error condition.
     */
    public static boolean isChildOfParent(
        CmDataElement element,
        CmDataElement parent)
    {
        // local variables
        CmElement next = (CmElement) element;

        // the first case is the degenerate case
        // if the element is equal to the parent
        // signal this.
        if (element == parent)
            return false;

        do
        {
            // determine the next parent
            next = next.getParentElement();
            // if no next parent, this is not a child of the parent
            if (null == next)
            {
                return false;
            }
            if (next == parent)
                return true;
        // while the next parent is not equal to parent, keep searching
        // until the next one is it (or the NULL has been reached)
        }
        while (next != parent);
        return true;
    }

    /**
     * Determines whether the data definition holds when elements
     * for the given node.
     * 
     * Returns: true if there is at least one when element.
     */
    public static boolean isThereWhenSelectedChildren(
        CmDataElement node,
        DrRenderer renderer)
    {
        boolean retval = false;
        // Get the data definition object
        DrDataDefinition dataDef =
            (DrDataDefinition) renderer.getDataDefinition();
        // dataDef should never be null, but we will do a null check to make
        if (dataDef != null)
        {
            try
            {
                // see if there are any when children for this element
                WhenElement whnElems[] = dataDef.getWhenElements(node);
                if ((whnElems != null) && (whnElems.length > 0))
                {
                    // there are some so return true
                    retval = true;
                }
            }
            catch (DataException dEx)
            {
                // looks like there were no when children
                // no need to log anything
                retval = false;
            }
        }
        else
        {
            // for some reason the data definition was not stored
            DrLog.log( //
                4,
                null,
                "DrUtilities.isThereWhenSelectedChildren() null datadef SOMETHING WRONG for "
                    + //
                    node);
        }
        // return what should be the boolean that was set
        return retval;
    }

    /**
     * This method determines if an element is valid. If the signature
     * fails to provide a valid object, the data container
     * which sports being valid is returned, eg the CmDataItemElement.
     * If all of the elements in an children signature are
     * valid, null is returned. Hidden and disabled elements, and
     * elements in an unselected choice, are not checked.
     * 
     * Returns: DrDataElement - the element that failed to validate
     * 
     * PreCondition: the root element must be non-null.
     * 
     * PostCondition: null if valid, else the element that was invalid
     * in the sequence.
     */
    public static CmDataElement validateContainer(CmDataElement root)
    {
        // local variables
        Vector children = null;
        CmDataElement tmpEl = null;
        CmDataItemElement tmpItemEl = null;
        int i = 0, len = 0;

        // Check if the element is shown, if not:
        if (root instanceof CmShowable)
        {
            if (!((CmShowable) root).isShown())
            {
                return null;
            }
        }
        if (root instanceof CmEnablable)
        {
            if (!((CmEnablable) root).isEnabled())
            {
                return null;
            }
        }

        // is this in an open choice and not the active one?
        if (isElementActive(root) && determineDescOfChoice(root))
        {
            // determine if this item is selected
            // to be selected, it has to have an ancestor
            // that is selected (e.g., the tree to which this
            // item belongs has to be the currently selected tree)
            if (! determineDescOfSelChoice(root))
            {
                return null;
            }
        }
        // first check if this active container is flagged as not being valid,
        // this goes a lot faster than iterating over everything at every
        // level of the tree
        if (root instanceof CmValidatable && isElementActive(root))
        {
            // cast the root to validatable and check if it is valid
            if (!((CmValidatable) root).isValid())
            {
                // at this point we have an invalid data element
                // signal this by returning the root object

                // read-only data items are not flagged
                if (((CmElement) root).isOfType(200))
                {
                    CmDataItemElement dataItem = (CmDataItemElement) root;
                    if (dataItem.isReadOnly())
                        return null;
                }

                return root;
            }
        }

        // An active, mandatory, editable data item must not be empty.
        if (((CmElement) root).isOfType(200))
        {
            tmpItemEl = (CmDataItemElement) root;
            if (isElementActive(tmpItemEl) && tmpItemEl.isMandatory()
                && (!tmpItemEl.isReadOnly()))
            {
                String value = tmpItemEl.getValue();
                if (value == null || (value.trim().length() == 0))
                {
                    DrRenderer renderer = (DrRenderer) root.getRenderer();
                    CmUser user = root.getUser();
                    if (user == null)
                    {
                        user = wnStaticUser;
                    }
                    String errorString =
                        user.getString("com.ibm.webnav.ui.WnUiMRI", "005");
                    renderer.validationFailed(tmpItemEl, errorString);

                    return tmpItemEl;
                }
            }
        }

        // Iterate over the root's children and test each element
        // for validity
        children = root.getLogicalChildren();
        len = children.size();
        for (i = 0; i < len; i++)
        {
            // get the child at this index
            tmpEl = (CmDataElement) children.elementAt(i);
            // recurse on this child
            tmpEl = validateContainer(tmpEl);

            // A null value indicates the child was valid and we need to
            // iterate over the rest,
            // a non-null value indicates an invalid child and this must be propogated 
            // up the tree
            if (tmpEl != null)
            {
                return tmpEl;
            }
        }
        // looks like all of the children were valid
        return null;
    }

    /**
     * This method looks up the tree to its root and determines
     * whether every selectable element whose parent is of
     * type 16 is selected.
     * 
     * @param element
     *           <code>CmDataElement</code>
     * 
     * @return true if at least one such element was found and all of
     *         them are selected
     */
    public static boolean determineDescOfSelChoice(CmDataElement element)
    {
        boolean selected = false;
        CmDataElement parent, child;
        parent = child = element;
        while (true)
        {
            parent = (CmDataElement) ((CmElement) parent).getParentElement();
            if (parent == null)
            {
                break;
            }
            if (parent.isOfType(16))
            {
                if (child instanceof CmSelectable)
                {
                    if (((CmSelectable) child).isSelected())
                    {
                        selected = true;
                    }
                    else
                    {
                        selected = false;
                        break;
                    }
                }
            }
            child = parent;
        }
        return selected;
    }

    /**
     * This method determines if a widget or presentation
     * element is indeed a descendant of a choice element,
     * and if it is, the method sets the state information
     * required to process the item correctly.
     * 
     * Returns: boolean returns true if this element is a child of some
     * choiced element
     * 
     * PreCondition: The data element cannot be null.
     * 
     * PostCondition: the appropriate state information has been set regarding
     * the state
     */
    public static boolean determineDescOfChoice(CmDataElement element)
    {
        DrDescriptor descriptor = getDescriptor(element);
        descriptor.bChoiceStateVerified = true;
        CmDataElement parent =
            (CmDataElement) ((CmElement) element).getParentElement();
        if (parent == null)
        {
            descriptor.bIsChildOfChoice = false;
            return false;
        }
        if (((CmElement) parent)
            .isOfType(16))
        {
            descriptor.bIsChildOfChoice = true;
            return true;
        }
        else
        {
            DrDescriptor parentDescriptor = getDescriptor(parent);
            if (parentDescriptor.bChoiceStateVerified)
            {
                descriptor.bIsChildOfChoice =
                    parentDescriptor.bIsChildOfChoice;
                return parentDescriptor.bIsChildOfChoice;
            }
            else
            {
                return descriptor.bIsChildOfChoice =
                    determineDescOfChoice(parent);
            }
        }
    }

    /**
     * This method lets an element inherit the choice widget of its
     * parent by setting the choice widget member of the descriptor,
     * unless one is already set.
     * 
     * Returns: none
     * 
     * PreCondition: must have a non-null element and it cannot be the root
     * user object for the DOM
     * 
     * PostCondition: the state has been set regarding the choice element. If
     * either the parent or the child descriptor is null, there is no effect.
     */
    public static void setMyChoiceWidget(CmDataElement element)
    {
        if (element != null)
        {
            CmDataElement parentElement =
                (CmDataElement) ((CmElement) element).getParentElement();

            // We will inherit the choiceWidget

            // set the parent descriptor
            DrDescriptor parentDescr = DrUtilities
                .getDescriptor(parentElement);

            if (parentDescr != null)
            {
                DrDescriptor descr = DrUtilities.getDescriptor(element);

                // if the descriptor has already set its choice widget, no
                // need to do it again.
                if (descr != null)
                {
                    if (descr.choiceWidget != null)
                    {
                        return;
                    }
                    else
                    {
                        descr.choiceWidget = parentDescr.choiceWidget;
                    }
                }
            }
        }
    }

    /**
     * Method called to find the first parent of the inputed
     * element that has the give type.
     * 
     * Returns: the first element up the tree with inputed <code>type</code>.
     * 
     * PreCondition: <code>element</code> cannot be null and <code>type</code>
     * must be a valid tag type from <code>CmDataElement</code>.
     * 
     * PostCondition: For success, the method returns the first parent that
     * matches the inputed type. For failure, the method returns
     * null.
     */
    public static CmDataElement findParentOfType(
        CmDataElement element,
        int type)
    {
        // local vars
        CmDataElement parent = null;

        // determine the next parent
        parent = (CmDataElement) ((CmElement) element)
            .getParentElement();
        // if the parent is null, return this, no parent exists
        if (parent == null)
        {
            return null;
        }
        // we have a parent, determine if it is of the type that is passed in
        else
        {
            if (((CmElement) parent).isOfType(type))
            {
                return parent;
            }
            else
            {
                // we do not have it yet, recurse!
                return findParentOfType(parent, type);
            }
        }
    }

    /**
     * This method determines if the inputed element
     * is considered active. This means the following:
     * 
     * If the element's descriptor indicates it is a child
     * of a choice element and a choice widget is set, then
     * the widget determines the state: the current value of
     * a check box, or whether the first radio button of a
     * radio button group is selected.
     * 
     * Returns: <code>boolean</code> true if active, false if not
     * 
     * PreCondition: <code>element</code> must not be null, else false
     * 
     * PostCondition: The active state of the object has been determined.
     */
    public static boolean isElementActive(CmDataElement element)
    {
        // set to true
        boolean active = true;

        // only for non-null elements
        if (element == null)
        {
            return false;
        }
        // get the descriptor and verify
        DrDescriptor descr = getDescriptor(element);
        if (descr != null)
        {
            // determine if the element is a child of a choice element
            if (descr.bIsChildOfChoice)
            {
                // Determine if the choice widget is set
                if (null != descr.choiceWidget)
                {
                    // modeled after a check box widget might mean that
                    // the descriptor is for a
                    // container group that is implemented with a group box and
                    // a chexbox
                    // or it might be for a leaf widget, such as in a radio
                    // button group
                    if (descr.choiceWidget
                        .isOfType(WCheckBox.WCHECKBOX_TYPE))
                    {
                        active =
                            ((Boolean) ((WCheckBox) descr.choiceWidget)
                                .getCurrentValue()).booleanValue();
                    }
                    else if (descr.choiceWidget
                        .isOfType(WRadioButtonGroup.WRADIOBUTTON_GROUP_TYPE))
                    {
                        // Get the 'selected index' of the RadioButtonGroup
                        WRadioButtonGroup myRadioButtonGroup = 
                            (WRadioButtonGroup) descr.choiceWidget;

                        int selectedindex =
                            myRadioButtonGroup.getSelectionModel()
                                .getSelectedIndex();

                        if (selectedindex == 0)
                        {
                            active = true;
                        }
                        else
                        {
                            active = false;

                        }

                    }
                }
            }
        }
        else
        {
            // serious error, descriptor should be valid
            DrLog.log( //
                4,
                null,
                "DrUtilities.isElementActive:Something "
                    + //
                    "is wrong the descriptor for the follwoing element " //
                    + ((CmElement) element).getName() + " is null");
        }

        // hand back the active flag
        return active;
    }

    /**
     * This method gets all of the pages listed under the inputed
     * data element.
     * 
     * Returns: Vector to the pages
     * 
     * PreCondition: root must non-null
     * 
     * PostCondition: An empty Vector for failure or a vector with at least one
     * element for success.
     */
    public static Vector getPages(CmDataElement root)
    {
        // local vars for mgt of the method
        CmDataElement tmpEl = null;
        Vector vChildren = null, vPages = null;
        int i = 0, len = 0;

        // get the children of this node
        vChildren = root.getLogicalChildren();
        // get the length of the vector
        len = vChildren.size();
        // create a new vector with the same size
        vPages = new Vector(len);
        // loop over the elements in the children
        // and for any groups, assume them to be a page
        for (i = 0; i < len; i++)
        {
            tmpEl = (CmDataElement) vChildren.elementAt(i);
            // determine if tmpEl is a group type
            if (((CmElement) tmpEl).isOfType(15))
            {
                // determine if this is enabled and shown
                if (((CmGroupElement) tmpEl).isEnabled()
                    && ((CmGroupElement) tmpEl).isShown())
                {
                    // determine if this is an ActionsPanel, if it is
                    // do not add it; this is a unique panel
                    if ((i == (len - 1)) && isACustomActionsPanel(tmpEl))
                    {
                        continue;
                    }
                    // if that passes, add the group as a page
                    vPages.addElement(tmpEl);
                }
            }
        }
        // return the value that should have been set
        return vPages;
    }

    /**
     * At time of selection, need to set the "selected" flag
     * of the item.
     * 
     * Returns: <code>void</code>
     * 
     * PreCondition: <code>dataEl</code> must not be null. If NULL, results are
     * undefined
     * 
     * PostCondition: <code>dataEl</code> is shown and selected, all other
     * selectable children of <code>notebookEl</code> are deselected.
     */
    public static void setGroupSelected(
        CmDataElement dataEl,
        CmDataElement notebookEl)
    {
        // local variables
        CmElement childrenEls[];
        int i;

        dataEl.setAttribute("SHOWN", "TRUE");
        // set the indicator, indicating selected
        dataEl.setAttribute("SELECTED", "TRUE");
        // now, deselect everything else

        // get all of the children
        childrenEls = ((CmElement) notebookEl).getChildElements();
        // loop over the childrena and deselect selected items
        // if they are not the item being selected
        for (i = 0; i < childrenEls.length; i++)
        {
            // determine if this is being selected
            if (childrenEls[i] == dataEl)
            {
                continue;
            }
            // determine if this element is selectable
            if (childrenEls[i] instanceof CmSelectable)
            {
                // selected or not, it does not matter, deselect
                ((CmSelectable) childrenEls[i]).setSelected(false);
            }
        }
    }

    /**
     * This method will set a data item, either single
     * select or multiple select.
     * 
     * Returns: void
     * 
     * PreCondition: the first parameter, <code>dataEl</code>, must be non-null.
     * 
     * PostCondition: The indicated element will now be in a new state.
     */
    public static void setChoiceSelected(
        CmDataElement dataEl,
        boolean selected)
    {
        // first check if the data item element is selectable...if not, log a
        // diagnostic
        if (dataEl instanceof CmSelectable)
        {
            // determine if this is single select, deselect everything else
            CmDataElement parent =
                (CmDataElement) ((CmElement) dataEl).getParentElement();
            if (null != parent)
            {
                String selType = parent.getAttribute(15);
                if (null != selType)
                {
                    if (selType.equals(CmListElement.selectionPolicyStrings[0]))
                    {
                        // locals
                        CmElement childrenEls[] = ((CmElement) parent)
                            .getChildElements();
                        int i;

                        // get all of the children
                        // loop over the childrena and deselect selected items
                        for (i = 0; i < childrenEls.length; i++)
                        {
                            // determine if this element is selectable
                            if (childrenEls[i] instanceof CmSelectable)
                            {
                                // selected or not, it does not matter, deselect
                                ((CmSelectable) childrenEls[i])
                                    .setSelected(false);
                            }
                        }
                    }
                }
            }
            ((CmSelectable) dataEl).setSelected(selected);
        }
        else
        {
            // not a CmSelectable element
            DrLog.log( //
                4,
                null,
                "DrUtilities.setDataItemSelected()" + //
                    " invoked on non-selectable element " + dataEl);
        }
    }

    /**
     * This method iterates over the tree and deselects
     * all of the nodes other than the selected node.
     * 
     * Returns: void
     * 
     * PreCondition: node must be non-null!
     * 
     * PostCondition: all of the nodes have the appropriate attributes set
     */
    public static void setTreeNodeSelected(
        CmDataElement node,
        CmDataElement selectedNode)
    {
        // local vars
        CmElement childEls[];
        int i;

        // precondition check
        if (node == null)
        {
            return;
        }
        // diag-start
        if (IDrDefines.ISDIAGHON)
        {
            DrLog.log(7, null, "DrUtilities.setTreeNodeSelected "
                + ((CmElement) node).getName()
                + ", "
                + ((CmElement) selectedNode).getName());
        }
        // diag-end

        // get the children, and loop over the children
        childEls = ((CmElement) node).getChildElements();
        for (i = 0; i < childEls.length; i++)
        {
            // deselect this item if it is not the given selected node
            if (selectedNode != childEls[i])
            {
                childEls[i].setAttribute("SELECTED", "FALSE");
            }

            // recurse
            setTreeNodeSelected((CmDataElement) childEls[i], selectedNode);
        }
    }

    /**
     * This method will iterate over the layout and recursively
     * search for a selected member. In the notion of selction,
     * being a tree is decoupled. It is really a container
     * of presentation elements and leaf elements. This method
     * will search (recursibly), using the DOM to determine
     * if any of the members of a the hierarchy is selected.
     * If any are, the method returns true, otherwise false.
     * Children of type 19 are not searched.
     * 
     * PreCondition: the parameter <code>root</code> must be non-null
     * 
     * PostCondition: After the method has exited, the boolean return type
     * will reflect any changes in selection within this object
     * hierarchy.
     */
    public static boolean hasSelectedChild(CmDataElement root)
    {
        // local vars
        boolean selected = false;
        CmDataElement childDataEl = null;
        Vector children = null;
        int i, len;

        // determine the logical children
        children = root.getLogicalChildren();

        // Is there any children
        if (null != children)
        {
            // Yes, so loop through them.
            for (i = 0, len = children.size(); (i < len) && (!selected); i++)
            {
                // get the child element
                childDataEl = (CmDataElement) children.elementAt(i);
                // now check if this child is selectable!
                if (childDataEl instanceof CmSelectable)
                {
                    selected |= ((CmSelectable) childDataEl).isSelected();
                }
                if (!selected)
                {
                    // Recursively find if the children are selected.
                    if (!childDataEl.isOfType(19))
                    {
                        selected |= hasSelectedChild(childDataEl);
                    }
                }

            }
        }
        return selected;
    }

    /**
     * This method determines if a data element is of any enum type.
     * 
     * Returns: true if the element is of type 25, 26, 27 or 28
     * 
     * PreCondition: Data Item element cannot be null
     */
    public static boolean isEnumDataType(CmDataElement node)
    {
        return (((CmElement) node)
            .isOfType(25)
            || ((CmElement) node)
                .isOfType(26)
            || ((CmElement) node)
                .isOfType(27) || ((CmElement) node)
            .isOfType(28));
    }

    /**
     * Determines whether the element is an enum type with an
     * open enumeration.
     * 
     * Returns: true if open, false otherwise.
     */
    public static boolean isOpenEnum(CmDataItemElement node)
    {
        boolean isOpen = false;
        if (!isEnumDataType(node))
            return false;

        if (0 == 
            ((CmEnumerationElement) node).getEnumeration())
            isOpen = true;

        return isOpen;
    }

    /**
     * Determines whether the element is an enum type with a
     * closed enumeration.
     * 
     * Returns: true if closed, false otherwise.
     */
    public static boolean isClosedEnum(CmDataItemElement node)
    {
        boolean isClosed = false;
        if (!isEnumDataType(node))
            return false;

        if (1 == 
            ((CmEnumerationElement) node).getEnumeration())
            isClosed = true;

        return isClosed;
    }

    public static int getFormatStyle(CmDataElement dataEl)
    {
        String formatStr = null;
        if (dataEl instanceof CmDateTimeElement)
        {
            formatStr = dataEl.getStyleProperty("FORMAT");
            if (null == formatStr)
                return DateFormat.DEFAULT;
            if (formatStr.equalsIgnoreCase("FULL"))
                return DateFormat.FULL;
            if (formatStr.equalsIgnoreCase("LONG"))
                return DateFormat.LONG;
            if (formatStr.equalsIgnoreCase("SHORT"))
                return DateFormat.SHORT;
            return DateFormat.MEDIUM;
        }
        return DateFormat.MEDIUM;
    }

    /**
     * Converts the date value of the element to a string in the 
     * locale dependent format. An empty value renders the current date.
     */
    public static String renderDate(CmDataElement dataEl)
    {
        String gmtDate = null;
        String formatStr = null;
        int formatStyle;
        CmUser user = dataEl.getUser();
        
        if (((CmElement) dataEl).isOfType(27))
        {
            gmtDate = ((CmDataItemElement) dataEl).getValue();
            formatStyle = getFormatStyle(dataEl);
        }
        else
        {
            if (((CmElement) dataEl).isOfType(35))
            {
                gmtDate = ((CmValidValueElement) dataEl).getValue();
                formatStyle = getFormatStyle((CmDataElement)
                        ((CmElement) dataEl).getParentElement());
            }
            else
            {
                DrLog.log( //
                    4,
                    null,
                    "DrUtilities Invalid date type "
                        + ((CmElement) dataEl).getTagName()
                        + "."
                        + ((CmElement) dataEl).getName());
                return "";
            }
        }
        if (gmtDate == null || gmtDate.trim().equals(""))
        {

            GregorianCalendar localTime = new GregorianCalendar(((UserContext) user).getLocale());
            DateFormat df = DateFormat.getDateInstance(formatStyle, ((UserContext) user).getLocale());
            formatStr = df.format(localTime.getTime());
        }
        else
        {
            formatStr = formatDateString(gmtDate, user, formatStyle);
        }

        return formatStr;

    }
    
    public static String formatDateString (String iso8601String, CmUser user, 
            int formatStyle)
    {
        String formatStr = null;
        try
        {
            Locale loc = null;
            if ( user != null)
            {
                loc = ((UserContext) user).getLocale();
            }
            formatStr = CmUser.formatDate(iso8601String, loc, formatStyle);
        }
        catch (Exception e)
        {
            // the value can't be converted, so it is not localized
            formatStr = iso8601String;
        }
        return formatStr;
    }
    
    /**
     * Converts the time value of the element to a string in the locale
     * dependendent format. An empty value renders the current time.
     */
    public static String renderTime(CmDataElement dataEl)
    {
        String gmtTime = null;
        String formatStr = null;
        int formatStyle;
        CmUser user = dataEl.getUser();
        
        if (((CmElement) dataEl).isOfType(28))
        {
            gmtTime = ((CmDataItemElement) dataEl).getValue();
            formatStyle = getFormatStyle(dataEl);
        }
        else
        {
            if (((CmElement) dataEl).isOfType(35))
            {
                gmtTime = ((CmValidValueElement) dataEl).getValue();
                formatStyle = getFormatStyle((CmDataElement)
                        ((CmElement) dataEl).getParentElement());
            }
            else
            {
                DrLog.log( //
                    4,
                    null,
                    "DrUtilities Invalid TIME type "
                        + ((CmElement) dataEl).getTagName()
                        + "."
                        + ((CmElement) dataEl).getName());
                return "";
            }
        }
        
        if (gmtTime == null || gmtTime.trim().equals(""))
        {
            GregorianCalendar localTime = new GregorianCalendar(
                    ((UserContext) user).getLocale());
            DateFormat df = DateFormat.getTimeInstance(formatStyle, 
                    ((UserContext) user).getLocale());
            formatStr = df.format(localTime.getTime());
        }
        else
        {
            formatStr = formatTimeString(gmtTime, user, formatStyle);
        }
        return formatStr;
    }

    /**
     * Converts the number value of the element to a string in the 
     * locale dependent format.
     */
    public static String renderNumber(CmDataElement dataEl)
    {
        String number = null;
        
        if (((CmElement) dataEl).isOfType(26))
        {
            number =  ((CmDataItemElement) dataEl).getValue();
        }

        else if (((CmElement) dataEl).isOfType(35))
        {
        	number =  ((CmValidValueElement) dataEl).getValue();
    	}

        return formatNum(number, ((UserContext) dataEl.getUser()).getLocale());
    }
    
    /**
    *  This method will format a number to be local specific.
    *  Returns null for a null or blank input and the input unchanged
    *  if it cannot be formatted.
    */
    public static String formatNum (String start, Locale locale) {
      String result = start;
      if (null == result) return null;
      result = result.trim();
      if (result.length() == 0) return null;
      NumberFormat nf = NumberFormat.getInstance(locale);
      nf.setGroupingUsed(false);
      try {
        // convert the number from enus to locale specific
        Double number = new Double(result);
        result = nf.format(number);
      } catch (Exception e) {
        DrLog.log (4, null,
                   "DrUtilities.formatNum coun't format the number " + start, e);
        result = start;
      }
      return result;
    }

    /**
     * Formats the time string in the locale dependendent format of the
     * user. If the time cannot be formatted, it is returned unchanged.
     */
    public static String formatTimeString (String gmtTime, CmUser user, 
            int formatStyle)
    {
        String formatStr = null;
        try
        {
            Locale loc = null;
            if ( user != null)
            {
                loc = ((UserContext) user).getLocale();
            }
            formatStr = CmUser.formatTime(gmtTime, loc, formatStyle);
        }
        catch (Exception e)
        {
            DrLog.log(4, user, 
                    "DrUtilities.formatTimeString: could not format the time for "+gmtTime, e);
            formatStr = gmtTime;
        }       
        return formatStr;
    }

    /** Returns the pixel width for a string displayed on the device */
    public static int ppcTextWidth(String string)
    {
        // for now assume 7 pixels to a character
        return (string.length() * 7);
    }

    /**
     * Returns the pixel width for a String representing a PPC button
     * displayed on the device: the text width plus 10 pixels.
     */
    public static int ppcButtonWidth(String string)
    {
        return (ppcTextWidth(string)) + 10;
    }

    /**
     * Returns the pixel width for the caption of a PPC button
     * displayed on the device: the text width plus 10 pixels.
     */
    public static int ppcButtonWidth(CmActionElement actionEl)
    {
        String string = ((CmAliasableDataElement) actionEl).getCaptionText();

        return (ppcTextWidth(string)) + 10;
    }

    /**
     * This method returns true if a data group or group element has
     * the given style.
     */
    public static boolean isOfStyle(CmDataElement container, int style)
    {
        // null check!
        if (null == container)
        {
            DrLog.log(
                8,
                null,
                "DrUtilities.isOfStyle found a null node.");
            return false;
        }
        boolean isOfStyle = false;

        // check for being a data group, which has its own style setting
        if (((CmElement) container).isOfType(14))
        {
            isOfStyle =
                ((CmDataGroupElement) container).getStyle() == style;
        }
        // Logical group now.
        else if (((CmElement) container).isOfType(15))
        {
            // check for same group
            isOfStyle = ((CmGroupElement) container).getStyle() == style;
        }

        // return the value that was set
        return isOfStyle;
    }

    /**
     * Passes every when element of type 10 that the data definition
     * holds for the node to the state manager.
     */
    public static void processWhenSelected(
        CmDataElement node,
        DrRenderer renderer)
    {
        // diag-start
        if (IDrDefines.ISDIAGVERBOSEON)
        {
            DrLog.log(5, (null != node) ? node.getUser() : null,
                "DrUtilities." + "whenSelected " + //
                    ((CmElement) node).getTagName() + "." + //
                    ((CmElement) node).getName());
        }
        // diag-end
        
        if (null == node)
        {
            DrLog.log(8, (null != node) ? node.getUser() : null,
                "DrUtilities."  + //
                    "whenSelected the node element is null");
            return;
        }
        // Get the data definition object
        DrDataDefinition dataDef =
            (DrDataDefinition) renderer.getDataDefinition();
        // Get the state manager
        DrStateMgr stateMgr = (DrStateMgr) renderer.getStateManager();

        // dataDef should never be null, but we will do a null check to make
        if (dataDef == null)
        {
            // for some reason the data definition was not stored
            DrLog.log( //
                4,
                null,
                "DrUtilities." + "processWhenSelected() null datadef SOMETHING WRONG for " + //
                    node);
            return;
        }

        // the when elements of the selected element (if any)
        WhenElement whnElems[] = null;
        // get WhenElements for the selected node
        try
        {
            whnElems = dataDef.getWhenElements(node);
        }
        catch (DataException dEx)
        {
            return;
        }
        if (whnElems == null)
        {
            return;
        }
        // loop over the when elements
        for (int i = 0; i < whnElems.length; i++)
        {
            if ( ((CmDataElement)whnElems[i]).isOfType(10) )
            {
                stateMgr.whenSelected((CmWhenElement)whnElems[i]);
            }
        }
    }

    /**
     * Deselects every selected child of the element and processes the
     * when elements of each child that was deselected.
     */
    public static void deselectMyChildren(
        CmDataElement element,
        DrDescriptor descr,
        DrRenderer renderer)
    {
        CmElement childEls[] = ((CmElement) element).getChildElements();
        for (int i = 0; i < childEls.length; i++)
        {
            // if it's a CmSelectable element
            if (childEls[i] instanceof CmSelectable)
            {
                // set its value to false and invoke whenSelected's associated
                // with it
                if (((CmSelectable) childEls[i]).isSelected()) {
                    ((CmSelectable) childEls[i]).setSelected(false);
                    processWhenSelected((CmDataElement) childEls[i], renderer);
                }
            }
        }
    }

    /**
     * Convenience function for manipulating media paths. A source that
     * does not start with '/' is prefixed with the directory derived
     * from the uri: dots become slashes and the last segment is dropped.
     */
    public static String adjustMediaPath(String source, String uri)
    {
        if (IDrDefines.ISDIAGHON)
            DrLog.log(7, null,
                "DrUtilities.adjustMediaPath source: " + source +
                ", uri is " + uri);

        if (source == null)
        {
            DrLog.log(4, null,
                "DrUtilities.adjustMediaPath: null media source.");
            return null;
        }
        
        if (uri != null)
        {
            String suffix = uri.replace('.','/');
            // don't compute dir if absolute URI
            if (source.indexOf('/') != 0)
            {
                int idx = suffix.lastIndexOf('/');
                if (idx> 0)
                {
                    String dir = suffix.substring(0, idx);
                    source = dir + "/" + source;
                }
            }
        }
        else
        {
            DrLog.log(4, null,
                "DrUtilities.adjustMediaPath null URI.  source='"+source);
        }
        return source;
    }

    /**
     * Method to find the media resource key. The source itself is tried
     * first, then the source prefixed with the directory derived from
     * the uri.
     *
     * @return a String containing the key for the media resource, the
     *      source if the resource wasn't found, or null for a null source.
     */
    public static String
    findMediaPath(          String source, 
                            String uri,
                            Locale locale)
    {
        if (IDrDefines.ISDIAGHON)
            DrLog.log(7, null,
                "DrUtilities.findMediaPath source: " + source +
                ", uri is " + uri);

        if (source == null)
        {
            DrLog.log(4, null,
                "DrUtilities.adjustMediaPath: null media source.");
            return null;
        }
        
        if (uri == null)
        {
            DrLog.log(6, null,
                "DrUtilities.adjustMediaPath: null media uri, returning source "+source);
            return source;
        }
        

        String keypath = null;
        String suffix = source;
        try
        {
            CmResourceSupplier.getResource(source, locale);
            keypath = source;
        }
        catch (MissingResourceException noKey)
        {
            suffix = source;
            String uriPath = uri.replace('.','/');
            int idx = uriPath.lastIndexOf('/');
            if (idx> 0)
            {
                String dir = uriPath.substring(0, idx);
                suffix = dir + "/" + source;
            }
            try
            {
                CmResourceSupplier.getResource(suffix, locale);
                keypath = suffix;
            }
            catch (MissingResourceException e)
            {
                DrLog.log(4, null,
                "DrUtilities.adjustMediaPath: resource not found",
                e);
            }
        }
        if (keypath == null)
        {
            keypath = source;
        }
        return keypath;
    }

    /**
     * Formats a stack trace for HTML display as a table with one line
     * per row. The background color of the rows alternates for better
     * readability and lines starting with "at" are indented.
     *
     * @param  buffer containing the stack trace to be formatted
     * @return a {@link StringBuffer} containing the formatted
     *      stack trace
     */
    public static StringBuffer formatErrorForHTML (StringBuffer buffer)
    {
        StringTokenizer tok = new StringTokenizer(buffer.toString(), "\r\n");
        boolean alternate = true;

        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        writer.println("<body><table>");

        while (tok.hasMoreTokens())
        {
            String line = tok.nextToken();

            // alternate background color for readability
            if (alternate = !alternate)
            {
                writer.println("<tr><td nowrap bgColor=\"#FFF8DC\">");
            }
            else
            {
                writer.println("<tr><td nowrap bgColor=\"white\">");
            }
            //
            // "at" always starts a line
            //
            if (line.trim().startsWith("at"))
                writer.print("&nbsp;&nbsp;&nbsp;"); // shift to right

            writer.print(line);
            writer.println("</td></tr>");
        }
        writer.println("</table>");
        writer.flush();

        return stringWriter.getBuffer();
    }
  
    
    /**
     * Checks if the contextual Menu is allowed for an element.
     * @param dataEl  <code>CmDataElement</code> input data element
     * @return true, if contextual menu allowed, false otherwise
     */
    public static boolean isContextMenuAllowed (CmDataElement dataEl)
    {
        int elemType = ((CmElement) dataEl).getType();
        CmElement parentEl = ((CmElement) dataEl).getParentElement();
        if (parentEl == null)
            return false;
        int  parentType = parentEl.getType();
        
        if ( 
            (16 == elemType) || //
            (19 == elemType) || //
            (18 == elemType) || //
            (21 == elemType) ) //
            return false;
        else {
            if ( //
                (19 == parentType) || //
                (18 == parentType) || //
                (21 == parentType) ) //
                return false;        
        }
        return true;
    }
    
    /**
     * Predicate to test if a group is our own special action panel,
     * i.e. all of its non-null children are of type 23.
     * @param dataEl <code>CmDataElement</code> input data element
     * @return true, if CmGroupElement is of special action panel, false otherwise
     */
    public static boolean isACustomActionsPanel (CmDataElement dataEl)
    {
        boolean rc = false;

        if (((CmElement)dataEl).isOfType(15))
        {
            Vector vKids = dataEl.getLogicalChildren ();
            if(null != vKids)
            {
                for (int i=0; i<vKids.size (); i++)
                {
                    Object kid = vKids.elementAt (i);
                    if(null != kid)
                    {
                        if(!((CmDataElement)kid).isOfType(23))
                        {
                            rc = false;
                            break;
                        }
                        rc = true;
                    }
                }
            }
        }
        return rc;
    }

  /**
   * At time of selection, need to set the "selected" flag
   * of the item.
   *
   * Returns: <code>void</code>
   *
   * PreCondition: <code>dataEl</code> must not be null.
                    If NULL, results are undefined
   *
   * PostCondition: <code>dataEl</code> is shown and selected, all other
   * selectable children of <code>notebookEl</code> are deselected.
   */
  public static void setGroup (  CmDataElement dataEl,
                                 CmDataElement notebookEl
                                  )
  {
    // local variables
    CmElement childrenEls [];
    int i;

    // set the indicator, indicating selected
    dataEl.setAttribute ("SHOWN", "TRUE");
    dataEl.setAttribute ("SELECTED", "TRUE");

    // get all of the children
    childrenEls = ((CmElement)notebookEl).getChildElements();
    // loop over the childrena and deselect selected items
    // if they are not the item being selected
            for (i= 0; i < childrenEls.length; i++)
            {
                // determine if this is being selected
                if ((childrenEls[i]) == dataEl)
                        continue;

                // determine if this element is selectable
                if (childrenEls [i] instanceof CmSelectable)
                {
                  // selected or not, it does not matter, deselect
                   ((CmSelectable)childrenEls[i]).setSelected(false);
                }
            }

  }

    /**
     * This method checks whether the text starts with <html>.
     * 
     * @return a boolean equal to true if there is HTML in the caption text.
     */
    public static boolean
    isThereHtmlText(String str)
    {
        boolean hasHtmlText = false;

        // no text to check
        if (str == null)
        {
            hasHtmlText = false;
        }
        // if there is text
        else
        {
            if (!str.trim().equals(""))
            {
                if (str.startsWith("<html>"))
                {
                    hasHtmlText = true;
                }
            }   // non-null text
            else
            {
                hasHtmlText = false;
            }   // not empty
        }

        // diag-start
        if (IDrDefines.ISDIAGMON)
        {
            if (str == null)
            {
                DrLog.log(6, null,
                    "DrUtilities.isThereHTmlText no text to check for html tags");
            }
            DrLog.log(6, null,
                "DrUtilities.isThereHTmlText does the text begin with <html> " + hasHtmlText +
                " here is the text " + str);
        }
        // diag-end
        return hasHtmlText;
    }   // end isThereHtmlText

    /**
     * This method should be called ONLY if you think the text contains HTML.
     * It looks for <html> and </html> and strips them out and
     * then returns the new string.
     */
    public static String
    stripHtmlTags(String str)
    {
        int firstOf = -1;
        int lastOf = -1;

        String newStr = str;
        if (str != null)
        {
            // diag-start
            if (IDrDefines.ISDIAGVERBOSEON)
            {
                DrLog.log(5, null,
                    "DrUtilities.stripHtmlTags the starting str is " + newStr);
            }
            // diag-end

            // strip out the <html>
            firstOf = newStr.indexOf("<html>");
            newStr = newStr.substring(firstOf + "<html>".length());

            // diag-start
            if (IDrDefines.ISDIAGVERBOSEON)
            {
                DrLog.log(5, null,
                    "DrUtilities.stripHtmlTags the str w/out <html> is " + newStr);
            }
            // diag-end

            // strip out the </html> tag
            lastOf = newStr.indexOf("</html>");
            if (lastOf >= 0)
            {
                newStr = newStr.substring(0, lastOf);
            }

            // diag-start
            if (IDrDefines.ISDIAGVERBOSEON)
            {
                DrLog.log(5, null,
                    "DrUtilities.stripHtmlTags the str w/out </html> is " + newStr);
            }
            // diag-end
        }
        else
        {
            if (IDrDefines.ISDIAGMON)
            {
                DrLog.log(6, null,
                    "DrUtilities.stripHtmlTags no text to strip tags from");
            }
        }

        // diag-start
        if (IDrDefines.ISDIAGVERBOSEON)
        {
            DrLog.log(5, null,
                "DrUtilities.stripHtmlTags the final str is " + newStr);
        }
        // diag-end
        return newStr;
    }   // end stripHtmlTags
    
    /**
     * This method strips out all HTML tags. It first removes the
     * bracketing tags <html></html> and then replaces every remaining
     * '<' ... '>' sequence with a space.
     */
    public static String
    stripAllHtmlTags(String str)
    {
        String newStr = stripHtmlTags(str);

        // begin here to strip out all other tags
        if (str != null)
        {

            // diag-start
            if (IDrDefines.ISDIAGVERBOSEON)
            {
                DrLog.log(5, null,
                    "DrUtilities.stripAllHtmlTags the starting str is " + newStr);
            }
            // diag-end

            int lt = newStr.indexOf("<");
            int gt = newStr.indexOf(">", lt);
            while (lt > -1 && lt < newStr.length() 
                && gt > -1 && gt < newStr.length())
            {
                String firstPart = newStr.substring(0, lt);
                String lastPart = newStr.substring(gt + 1);

                newStr = firstPart + " " + lastPart;
                // diag-start
                if (IDrDefines.ISDIAGVERBOSEON)
                {
                    DrLog.log(5, null,
                        "DrUtilities.stripAllHtmlTags the new string str is "
                        + newStr);
                }
                // diag-end
                lt = newStr.indexOf("<");
                gt = newStr.indexOf(">", lt);
            }
        }
        else
        {
            if (IDrDefines.ISDIAGMON)
            {
                DrLog.log(6, null,
                    "DrUtilities.stripAllHtmlTags no text to strip tags from");
            }
        }

        // diag-start
        if (IDrDefines.ISDIAGVERBOSEON)
        {
            DrLog.log(5, null,
                "DrUtilities.stripAllHtmlTags the fianl str is " + newStr);
        }
        // diag-end
        return newStr;
    }   // end stripAllHtmlTags

    /**
     * This method will return the caption text for a data element.
     * It first checks whether there is caption text. If there 
     * is no caption text and the element is a data item inside an
     * element of type 21, the value is returned.
     * HTML tags are stripped from the text.
     */
    public static String getActualCaptionText (CmDataElement dataEl)
    {
        String captionText = null;
        try {
            // get the caption text, which is an HTML formatted string
            captionText = dataEl.getCaptionTextInHTML(); 
            if (captionText == null
                && (((CmElement)dataEl).isOfType(200))
                && ((CmElement)(((CmElement)dataEl).getParentElement()))
                   .isOfType(21)) {
                captionText = ((CmDataItemElement)dataEl).getValue();
                if (null==captionText) captionText = " ";
            }
        } catch (NullPointerException e)
        {
            captionText = " ";
            DrLog.log(4, ((DrRenderer)dataEl.getRenderer()).getUser(),
                "null caption text", e);
        }
        //
        // Strip out HTML
        // if there is no HTML we don't want to go one further.
        if (isThereHtmlText(captionText)) {
            captionText = stripAllHtmlTags(captionText);
            dataEl.setCaptionText(captionText);
        }

        return captionText;
    }   // end getActualCaptionText

    /**
     * Returns the style info of the component, falling back to the style
     * info of the current skin for the component class.
     * 
     * @param comp the component
     * @param renderer the renderer
     * @return the style info
     */
    public static AStyleInfo getStyleInfo(
        WComponent comp,
        DrRenderer renderer)
    {
        AStyleInfo si = null;
        try
        {
            si = comp.getStyleInfo();
        }
        catch (NullPointerException e)
        {
            WnUser user = null;
            if (renderer != null)
            {
                user = renderer.getUser();
            }
            DrLog.log(4,
                    user,
                    "DrUtilitiesgetStyleInfo: "
                    + "invoked with null component", e);
            return new WComponent().getStyleInfo();
        }
        if (si == null)
        {
            DrReuseableWCLInfo ri =
                renderer.getRendererManager().getReusableWCLInfo();
            if (ri.skinManager == null)
            {
                ri.skinManager = new DefaultSkinManager();
            }
            si = ri.skinManager.getCurrentSkin().getStyleInfo(comp.getClass());
        }
        return si;
    }

    /**
     * Gets all of the component ids that are included in this layout.
     * Basically, all components are iterated and a nested call will be made
     * recursively for any component types that subclass from WContainer.
     * 
     * @param root
     *            WContainer
     * @param compIds
     *            Vector Holder for component id(s). Should not be null.
     * @param strCompIdToExclude
     *            String
     */
    public static void getAllComponentIdsInLayout(
        WContainer root,
        Vector compIds,
        String strCompIdToExclude)
    {
        // Vars for iteration
        int childCnt = root.getChildComponentCount();

        // Assign a reference to the current child component
        WComponent newRoot = null;

        // Loop through the child comps and get the child count from any
        // containers that extend WContainer...
        for (int s = 0; s < childCnt; s++)
        {
            newRoot = root.getChildComponent(s);

            // If null don't do anything
            if (newRoot != null)
            {
                if (newRoot.isOfType(WContainer.WCONTAINER_TYPE))
                {
                    DrUtilities.getAllComponentIdsInLayout(
                        (WContainer) newRoot,
                        compIds,
                        strCompIdToExclude);
                }

                // Add only if the ID is not null
                if (newRoot.getID() != null)
                {
                    // Add the elem if the id does not match the one to exclude
                    if (!newRoot
                        .getID()
                        .trim()
                        .equalsIgnoreCase(strCompIdToExclude.trim()))
                    {
                        compIds.add(newRoot.getID());
                    }
                }
            }
        }
    }

    /**
     * Gets the first Data Group Element found up the
     * tree beginning with the parent of the input param.
     * 
     * @param dataElement
     *            The data element for which to get the containing data
     *            Group element.
     * @return The containing group element.
     */
    public static CmDataGroupElement getParentDataGroupElement(
        CmDataElement dataElement)
    {
        CmElement root = ((CmElement) dataElement).getParentElement();
        if (root == null)
        {
            return null;
        }
        if (root.isOfType(14))
        {
            return (CmDataGroupElement) root;
        }
        else
        {
            while (root != null
                && !root.isOfType(14))
            {
                root = root.getParentElement();
            }
        }
        if (root != null)
        {
            return (CmDataGroupElement) root;
        }
        return null;
    }

    /**
     * @param node the tree node
     * @param dataRoot the data element of the node
     * @return true if there is no data element or the parent node holds
     *         the same data element
     */
    public static boolean isDummyTreeNode(DrTreeNode node, CmDataElement dataRoot)
    {
        if (null == dataRoot) return true;
        DrTreeNode parent = (DrTreeNode) node.getParent();
        if (parent.getDataEl() == dataRoot) return true;
        return false;
    }

    /**
     * Makes the ID of the component unique by prefixing it with the
     * element name and the optional value, each followed by '_'.
     * Dots in the resulting ID are replaced by '_'.
     * 
     * @param component
     *            The component whose ID is being set.
     * @param elem
     *            The element whose name is used as prefix.
     * @param controlPval
     *            An optional value added after the element name.
     */
    public static void setId(
        WComponent component,
        CmElement elem,
        String controlPval)
    {
        StringBuffer buffID = new StringBuffer();
        if (elem.getName() != null)
        {
            buffID.append(elem.getName());
            buffID.append("_");
        }
        if (controlPval != null)
        {
            buffID.append(controlPval);
            buffID.append("_");
        }
        buffID.append(component.getID());
        component.setID(buffID.toString().replace('.', '_'));                    
    }

    /**
     * Makes the ID of the component unique by prefixing it with the
     * element name.
     * 
     * @param component
     *            The component whose ID is being set.
     * @param elem
     *            The element whose name is used as prefix.
     */
    public static void setId(WComponent component, CmElement elem)
    {
        DrUtilities.setId(component, elem, null);
    }


    /**
     * Appends a form submit to the onclick handler of the component if it
     * is an AWInputComponent.
     * @param comp
     */
    public static void addOnclickFormSubmit(WComponent comp)
    {
    if (comp.isOfType(AWInputComponent.AWINPUTCOMPONENT_TYPE)) {
    final AWInputComponent inputComp = (AWInputComponent) comp;
    StringBuffer buff = new StringBuffer();
    
    // Append the old onclick, if it already exists.
    if (inputComp.getOnClick() != null)
    {
    buff.append(inputComp.getOnClick());
    }
    buff.append("form.submit();return false;");
    String onclick = buff.toString();
    // set the onclick handler on the button
    inputComp.setOnClick(onclick);
    }
    else
    {
    DrLog.log(4, null,"DrUtilities.addOnclickFormSubmit the comp " 
    +comp+" is not a type AWInputComponent, thus did not set the onclick.");
    }

    }
  

    /**
     * Add the "Go" button and jscript needed to submit the form when an item
     * is selected in a combo box or selection box.
     * @param renderer - The renderer for the preso element.
     * @param parentContainer - The <code>WContainer</code> to which the "Go" button will be added.
     * @param comboBox - The <code>WComponent</code> implementation.
     */    
    public static void addGoButton(DrRenderer renderer, WContainer parentContainer, WComponent comboBox)
    {
        final CmUser user = (CmUser) renderer.getUser();
        // Get the text for the "Go" button
        String goText = user.getString("com.ibm.webnav.html32.WnHtml32MRI", "022");

        // Connect this preso element to its "Go" button (labeled "Go")
        WButton goButton = new WButton(
        		"go"+ Integer.toHexString(System.identityHashCode(comboBox)), goText);
        
        // turn button into a Submit button!
        goButton.setSubmit(true);
        DrUtilities.addOnclickFormSubmit(goButton);
        // add the button to the parent container
        parentContainer.add(goButton);

        // align top left
        if (parentContainer.isOfType(WBoxLayout.WBOXLAYOUT_TYPE))
        {
          AWSimpleLayout layoutManagerContainer = (WBoxLayout)parentContainer;
          WBoxLayout boxLayoutManager = (WBoxLayout)parentContainer;
          layoutManagerContainer.setAlignment(goButton, "topleft");

        }

        //
        // add jscript that clicks the Go button when the selection changes
        StringBuffer jscript_onselect = new StringBuffer();

        String button_click_payload = ((AWInputComponent)goButton).getName() + ".click();";
        // set the client event-handlers
        if (comboBox.isOfType(WSelectionBox.WSELECTIONBOX_TYPE)) {
                // get the onchange and append goButton.click();
                WSelectionBox menuNavSelectionBox = (WSelectionBox)comboBox;

                String strOnchange = menuNavSelectionBox.getOnChange();
                if (strOnchange != null)
                    jscript_onselect.append(strOnchange);

                jscript_onselect.append(button_click_payload);
                menuNavSelectionBox.setOnChange(jscript_onselect.toString());
} else if (comboBox.isOfType(WComboBox.WCOMBOBOX_TYPE)) {
                WComboBox menuNavSelectionBox = (WComboBox)comboBox;

                String strOnchange = menuNavSelectionBox.getOnChange();
                if (strOnchange != null)
                    jscript_onselect.append(strOnchange);
                jscript_onselect.append(button_click_payload);
                menuNavSelectionBox.setOnChange(jscript_onselect.toString());
        } else {
        DrLog.log(4, null,"DrUtilities.addGoButton() the comp " 
        +comboBox+" is not a WSelectionBox or a WComboBox, thus did not set the onChange.");
        }
    }

    /**
     * Set the Access Key for the input component from the dataEl's captionMnemonic.
     *
     * param dataEl - The data element
     * param widget - The widget
     */
    public static void setAccessKey (CmDataElement dataEl, AWInputComponent widget)
    {
        dataEl.getCaptionTextInHTML();
        char mnemonic = dataEl.getCaptionMnemonic();
        if (mnemonic != (char)0)
        {
            String tmpAccessKey = "";
            String strMnemonic = tmpAccessKey + mnemonic;
            strMnemonic = strMnemonic.toLowerCase();
            widget.setAccessKey(strMnemonic);
        }
    }
    
    /**
     * Create the caption component for al the presentation elements.
     * If the presentation element has a mneumonic key define then
     * it will underline the mnemonic in the caption string accordingly.
     * 
     * dataEl - The data element.
     * return a <code>WContainer</code> object
     */
    public static WContainer getCaptionComponent (CmDataElement dataEl)
    {
        WContainer contEl = new WContainer(); 
        String captionText = "";
        AWMarkup compMarkup = new WContentMarkup();
        try {
            // get the caption text, which is an HTML formatted string
            captionText = dataEl.getCaptionTextInHTML(); 
            if (captionText == null
                && (((CmElement)dataEl).isOfType(200))
                && ((CmElement)(((CmElement)dataEl).getParentElement()))
                   .isOfType(21)) {
                captionText = ((CmDataItemElement)dataEl).getValue();
                if (null==captionText) captionText=" ";
            }
        } catch (NullPointerException e)
        {
            captionText = " ";
            DrLog.log(4, ((DrRenderer)dataEl.getRenderer()).getUser(),
                "null caption text", e);
        }
        char mnemonic = dataEl.getCaptionMnemonic();
        if (mnemonic != (char)0)
        {
            CmMetaElement metaEl = dataEl.getCaptionElement();
            if (null != metaEl) {
                CmTextElement textEl = metaEl.getMetaTextElement();
                if (null != textEl) {
                    Vector strings = textEl.getStrings();
                    if (strings.size() == 2) {
                          StringBuffer buff = new StringBuffer();
                          buff.append(
                            ((StringBuffer)strings.get(0)).toString());
                          buff.append("<u>");
                          buff.append(mnemonic);
                          buff.append("</u>");
                          buff.append(
                            ((StringBuffer)strings.get(1)).toString());
                          captionText = buff.toString();
                    }
                }
            }
        }       
        compMarkup.setMarkup(captionText, new RendererInfo(RendererInfo.HTML_ALL));
        contEl.add(compMarkup);
        
        return contEl;
    }
    
    /* values of the BIDIRECTIONAL style property */
    private static String RTL = "TRUE";
    private static String LTR = "FALSE";
    private static String BIDI_INHERIT = "INHERIT";

    /**
     * Set the components orientation from the bidi style property of the
     * DataElement or its ancestors, or else from the user's locale.
     * @param comp - The preso component to which the methods will set the orientation.
     * @param dataEl - The <code>CmDataElement</code> implementation.
     */
    public static void orient(WComponent comp, CmDataElement dataEl)
    {
        if (dataEl == null) 
        {
            return;
        }
        if (comp == null)  return;

        String val = dataEl.getStyleProperty("BIDIRECTIONAL");
        if (val == null || val.equalsIgnoreCase(BIDI_INHERIT))
        {
            CmDataElement elem =(CmDataElement) ((CmElement) dataEl).getParentElement();

            boolean go = true;
            val = null;
            while (elem != null && go) {
                val = elem.getStyleProperty("BIDIRECTIONAL");
    
                if (val == null || val.equalsIgnoreCase(BIDI_INHERIT)) { // Haven't found the right value
                    elem = (CmDataElement) ((CmElement)elem).getParentElement(); // try the parent
                } else
                    go = false;
            } // end while
            // if we didn't find a value for BIDIRECTIONAL, use the locale.  
            if (val == null)
            {
                Locale locale = ((UserContext) dataEl.getUser()).getLocale();
                ComponentOrientation co = ComponentOrientation.getOrientation(locale);
                comp.setComponentOrientation(co);
            } 
            else
            { // we found a bi-di-setting.  Use it.
                orient (comp, val);
            }
        } else
        { 
            // this dataEl has a non-inherit setting, use it
            orient(comp, val);
        }   
    } //end orient

    private static void orient(WComponent comp,  String val)
    { //set the component orientation, given the boolean value as a string.
        if (val.equalsIgnoreCase(LTR))
        {
            comp.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        } else if (val.equalsIgnoreCase(RTL))
        {
            comp.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        } else
        { //dont' understand this case
            DrLog.log (4, null, 
                  "DrUtilities.orient: unexpected bidi setting:'"+val);
        }
    } //end of orient
    
}
