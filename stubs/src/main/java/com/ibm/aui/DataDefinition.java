/* Stand-in for the AUIML runtime's com.ibm.aui.DataDefinition (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.ImageIcon;

/**
 * The data of a panel: the tree of {@link DataElement}s built from an AUIML
 * data group, with each element's caption, hint and help (text, image and
 * audio, also per state), value, attributes, style properties, selection,
 * validity and, for tables, sort and filter criteria. Applications read and
 * change the tree through this interface (while they hold the renderer's
 * update lock); the renderer shows the changes.
 * <p>
 * The runtime's implementation is com.ibm.aui.shared.CmDataDefinition; a
 * renderer may wrap it (the project's DrDataDefinition) to rebuild what
 * changes.
 */
public interface DataDefinition {

    /**
     * Answers the root element (the data group).
     *
     * @return the root element
     */
    public DataElement getRootElement();

    /**
     * Answers the parent of an element.
     *
     * @param e the element
     * @return the parent, null for the root
     */
    public DataElement getParentElement(DataElement e);

    /**
     * Answers the child elements of an element.
     *
     * @param e the element
     * @return the children
     */
    public DataElement[] getChildElements(DataElement e);

    /**
     * Answers the WHEN elements of an element.
     *
     * @param e the element
     * @return the WHEN elements, null or empty for none
     * @exception DataException when the element does not allow the operation
     */
    public WhenElement[] getWhenElements(DataElement e) throws DataException;

    /**
     * Answers the element of a name.
     *
     * @param name the name
     * @return the element, null when there is none
     */
    public DataElement getElement(String name);

    /**
     * Answers the caption text of an element.
     *
     * @param e the element
     * @return the text, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getCaptionText(DataElement e) throws DataException;

    /**
     * Answers the caption text of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the text, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getCaptionTextForState(DataElement e, String state) throws DataException;

    /**
     * Answers the caption image source of an element.
     *
     * @param e the element
     * @return the image source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getCaptionImageSource(DataElement e) throws DataException;

    /**
     * Answers the caption image of an element.
     *
     * @param e the element
     * @return the image, null for none
     * @exception DataException when the element does not allow the operation
     */
    public ImageIcon getCaptionImageIcon(DataElement e) throws DataException;

    /**
     * Answers the caption audio source of an element.
     *
     * @param e the element
     * @return the audio source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getCaptionAudioSource(DataElement e) throws DataException;

    /**
     * Answers the caption audio source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the audio source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getCaptionAudioSourceForState(DataElement e, String state) throws DataException;

    /**
     * Answers the caption image source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the image source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getCaptionImageSourceForState(DataElement e, String state) throws DataException;

    /**
     * Answers the hint text of an element.
     *
     * @param e the element
     * @return the text, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHintText(DataElement e) throws DataException;

    /**
     * Answers the hint text of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the text, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHintTextForState(DataElement e, String state) throws DataException;

    /**
     * Answers the hint image source of an element.
     *
     * @param e the element
     * @return the image source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHintImageSource(DataElement e) throws DataException;

    /**
     * Answers the hint audio source of an element.
     *
     * @param e the element
     * @return the audio source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHintAudioSource(DataElement e) throws DataException;

    /**
     * Answers the hint image source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the image source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHintImageSourceForState(DataElement e, String state) throws DataException;

    /**
     * Answers the row structure element of a table element.
     *
     * @param e the element
     * @return the row structure element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement getRowStructureElement(DataElement e) throws DataException;

    /**
     * Answers the hint audio source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the audio source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHintAudioSourceForState(DataElement e, String state) throws DataException;

    /**
     * Answers the help text of an element.
     *
     * @param e the element
     * @return the text, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHelpText(DataElement e) throws DataException;

    /**
     * Answers the help text of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the text, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHelpTextForState(DataElement e, String state) throws DataException;

    /**
     * Answers the help image source of an element.
     *
     * @param e the element
     * @return the image source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHelpImageSource(DataElement e) throws DataException;

    /**
     * Answers the help image source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the image source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHelpImageSourceForState(DataElement e, String state) throws DataException;

    /**
     * Answers the help audio source of an element.
     *
     * @param e the element
     * @return the audio source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHelpAudioSource(DataElement e) throws DataException;

    /**
     * Answers the help audio source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @return the audio source, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getHelpAudioSourceForState(DataElement e, String state) throws DataException;

    /**
     * Answers the value of a data item element.
     *
     * @param e the element
     * @return the value, null for none
     * @exception DataException when the element does not allow the operation
     */
    public String getValue(DataElement e) throws DataException;

    /**
     * Answers an AUIML attribute of an element.
     *
     * @param e the element
     * @param name the name
     * @return the value, null when not set
     * @exception DataException when the element does not allow the operation
     */
    public String getAttribute(DataElement e, String name) throws DataException;

    /**
     * Answers a style property of an element.
     *
     * @param e the element
     * @param name the name
     * @return the value, null when not set
     */
    public String getStyleProperty(DataElement e, String name);

    /**
     * Answers the names of the style properties of an element.
     *
     * @param e the element
     * @return the names (String)
     */
    public Enumeration getStylePropertyNames(DataElement e);

    /**
     * Answers how many children of a list element are selected.
     *
     * @param e the element
     * @return the count
     * @exception DataException when the element does not allow the operation
     */
    public int getSelectedElementCount(DataElement e) throws DataException;

    /**
     * Answers how many children of a list element can be selected.
     *
     * @param e the element
     * @return the count
     * @exception DataException when the element does not allow the operation
     */
    public int getSelectableElementCount(DataElement e) throws DataException;

    /**
     * Answers a selectable child of a list element.
     *
     * @param e the element
     * @param index the index, from 0
     * @return the child
     * @exception DataException when the element does not allow the operation
     */
    public DataElement getSelectableElementAt(DataElement e, int index) throws DataException;

    /**
     * Answers the sort criteria of a table element.
     *
     * @param e the element
     * @return the criteria, null for none
     * @exception DataException when the element does not allow the operation
     */
    public ColumnSortDescriptor[] getSortCriteria(DataElement e) throws DataException;

    /**
     * Answers the filter criteria of a table element.
     *
     * @param e the element
     * @return the criteria, null for none
     * @exception DataException when the element does not allow the operation
     */
    public ColumnFilterDescriptor[] getFilterCriteria(DataElement e) throws DataException;

    /**
     * Sets the caption text of an element.
     *
     * @param e the element
     * @param newText the new text
     * @exception DataException when the element does not allow the operation
     */
    public void setCaptionText(DataElement e, String newText) throws DataException;

    /**
     * Sets the caption text of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newText the new text
     * @exception DataException when the element does not allow the operation
     */
    public void setCaptionTextForState(DataElement e, String state, String newText) throws DataException;

    /**
     * Sets the caption image source of an element.
     *
     * @param e the element
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setCaptionImageSource(DataElement e, String newSource) throws DataException;

    /**
     * Sets the caption image of an element.
     *
     * @param e the element
     * @param newImage the new image
     * @exception DataException when the element does not allow the operation
     */
    public void setCaptionImageIcon(DataElement e, ImageIcon newImage) throws DataException;

    /**
     * Sets the caption image source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setCaptionImageSourceForState(DataElement e, String state, String newSource) throws DataException;

    /**
     * Sets the caption audio source of an element.
     *
     * @param e the element
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setCaptionAudioSource(DataElement e, String newSource) throws DataException;

    /**
     * Sets the caption audio source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setCaptionAudioSourceForState(DataElement e, String state, String newSource) throws DataException;

    /**
     * Sets the hint text of an element.
     *
     * @param e the element
     * @param newText the new text
     * @exception DataException when the element does not allow the operation
     */
    public void setHintText(DataElement e, String newText) throws DataException;

    /**
     * Sets the hint text of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newText the new text
     * @exception DataException when the element does not allow the operation
     */
    public void setHintTextForState(DataElement e, String state, String newText) throws DataException;

    /**
     * Sets the hint image source of an element.
     *
     * @param e the element
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setHintImageSource(DataElement e, String newSource) throws DataException;

    /**
     * Sets the hint image source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setHintImageSourceForState(DataElement e, String state, String newSource) throws DataException;

    /**
     * Sets the hint audio source of an element.
     *
     * @param e the element
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setHintAudioSource(DataElement e, String newSource) throws DataException;

    /**
     * Sets the hint audio source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setHintAudioSourceForState(DataElement e, String state, String newSource) throws DataException;

    /**
     * Sets the help text of an element.
     *
     * @param e the element
     * @param newText the new text
     * @exception DataException when the element does not allow the operation
     */
    public void setHelpText(DataElement e, String newText) throws DataException;

    /**
     * Sets the help text of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newText the new text
     * @exception DataException when the element does not allow the operation
     */
    public void setHelpTextForState(DataElement e, String state, String newText) throws DataException;

    /**
     * Sets the help image source of an element.
     *
     * @param e the element
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setHelpImageSource(DataElement e, String newSource) throws DataException;

    /**
     * Sets the help image source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setHelpImageSourceForState(DataElement e, String state, String newSource) throws DataException;

    /**
     * Sets the help audio source of an element.
     *
     * @param e the element
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setHelpAudioSource(DataElement e, String newSource) throws DataException;

    /**
     * Sets the help audio source of an element for a state.
     *
     * @param e the element
     * @param state the state (such as "SELECTED")
     * @param newSource the new source
     * @exception DataException when the element does not allow the operation
     */
    public void setHelpAudioSourceForState(DataElement e, String state, String newSource) throws DataException;

    /**
     * Sets the value of a data item element.
     *
     * @param e the element
     * @param newValue the new value
     * @exception DataException when the element does not allow the operation
     */
    public void setValue(DataElement e, String newValue) throws DataException;

    /**
     * Sets an AUIML attribute of an element.
     *
     * @param e the element
     * @param name the name
     * @param value the value
     * @exception DataException when the element does not allow the operation
     */
    public void setAttribute(DataElement e, String name, String value) throws DataException;

    /**
     * Selects or deselects an element (a list item, a page).
     *
     * @param e the element
     * @param select true to select, false to deselect
     * @exception DataException when the element does not allow the operation
     */
    public void setSelected(DataElement e, boolean select) throws DataException;

    /**
     * Sets whether the value of an element is valid.
     *
     * @param e the element
     * @param valid true when valid
     * @exception DataException when the element does not allow the operation
     */
    public void setValid(DataElement e, boolean valid) throws DataException;

    /**
     * Sets a style property of an element.
     *
     * @param e the element
     * @param name the name
     * @param value the value
     * @exception DataException when the element does not allow the operation
     */
    public void setStyleProperty(DataElement e, String name, String value) throws DataException;

    /**
     * Sets the sort criteria of a table element.
     *
     * @param e the element
     * @param sortDescriptors the sort criteria, most significant first
     * @exception DataException when the element does not allow the operation
     */
    public void setSortCriteria(DataElement e, ColumnSortDescriptor[] sortDescriptors) throws DataException;

    /**
     * Sets the filter criteria of a table element.
     *
     * @param e the element
     * @param filterDescriptors the filter criteria
     * @exception DataException when the element does not allow the operation
     */
    public void setFilterCriteria(DataElement e, ColumnFilterDescriptor[] filterDescriptors) throws DataException;

    /**
     * Sets the error message of an element (a failed validation).
     *
     * @param e the element
     * @param message the error message, null to clear it
     * @exception DataException when the element does not allow the operation
     */
    public void setErrorMessage(DataElement e, String message) throws DataException;

    /**
     * Creates a string element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createStringElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a string element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createStringElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a number element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createNumberElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a number element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createNumberElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a date element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createDateElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a date element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createDateElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a time element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createTimeElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a time element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createTimeElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a boolean element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createBooleanElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a boolean element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createBooleanElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a image element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createImageElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a image element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createImageElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a audio element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createAudioElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a audio element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createAudioElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a row element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createRowElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a row element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createRowElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates the row structure element of a table element.
     *
     * @param refNode the element to insert next to, null for none
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createRowStructureElement(DataElement refNode) throws DataException;

    /**
     * Creates a node element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createNodeElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a node element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createNodeElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a action element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createActionElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a action element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createActionElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a action group element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createActionGroupElementAfter(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a action group element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createActionGroupElementBefore(DataElement refNode, DataElement parent, String name) throws DataException;

    /**
     * Creates a group element after a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param otherGroup the group to copy, null for none
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createGroupElementAfter(DataElement refNode, DataElement parent, DataElement otherGroup, String name) throws DataException;

    /**
     * Creates a group element before a reference element.
     *
     * @param refNode the element to insert next to, null for none
     * @param parent the parent element
     * @param otherGroup the group to copy, null for none
     * @param name the name
     * @return the new element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createGroupElementBefore(DataElement refNode, DataElement parent, DataElement otherGroup, String name) throws DataException;

    /**
     * Creates a valid value before a reference value.
     *
     * @param refValue the valid value to insert next to, null for none
     * @param parentValue the element owning the valid values
     * @param value the value
     * @param text the text shown for the value
     * @return the new valid value element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createValidValueBefore(DataElement refValue, DataElement parentValue, String value, String text) throws DataException;

    /**
     * Creates a valid value after a reference value.
     *
     * @param refValue the valid value to insert next to, null for none
     * @param parentValue the element owning the valid values
     * @param value the value
     * @param text the text shown for the value
     * @return the new valid value element
     * @exception DataException when the element does not allow the operation
     */
    public DataElement createValidValueAfter(DataElement refValue, DataElement parentValue, String value, String text) throws DataException;

    /**
     * Creates a WHEN element for an element.
     *
     * @param refNode the element to insert next to, null for none
     * @return the new WHEN element
     * @exception DataException when the element does not allow the operation
     */
    public WhenElement createWhenElement(DataElement refNode) throws DataException;

    /**
     * Removes an element from the definition.
     *
     * @param e the element
     * @exception DataException when the element does not allow the operation
     */
    public void destroyDataElement(DataElement e) throws DataException;

    /**
     * Removes a WHEN element from the definition.
     *
     * @param w the WHEN element
     */
    public void destroyWhenElement(WhenElement w);

    /**
     * Answers whether the value of an element is valid.
     *
     * @param e the element
     * @return true when valid
     * @exception DataException when the element does not allow the operation
     */
    public boolean isValid(DataElement e) throws DataException;

    /**
     * Answers whether an element is selected.
     *
     * @param e the element
     * @return true when selected
     * @exception DataException when the element does not allow the operation
     */
    public boolean isSelected(DataElement e) throws DataException;

    /**
     * Answers the selected children of a list element.
     *
     * @param e the element
     * @return the selected children (DataElement)
     * @exception DataException when the element does not allow the operation
     */
    public Enumeration selectedElements(DataElement e) throws DataException;

    /**
     * Answers the selectable children of a list element.
     *
     * @param e the element
     * @return the selectable children (DataElement)
     * @exception DataException when the element does not allow the operation
     */
    public Enumeration selectableElements(DataElement e) throws DataException;

    /**
     * Writes the definition as an AUIML document.
     *
     * @param theWriter the writer
     * @exception IOException when the write fails
     */
    public void writeXML(Writer theWriter) throws IOException;

    /**
     * Writes the definition back to the document it was read from.
     *
     * @exception IOException when the write fails
     */
    public void serialize() throws IOException;

    /**
     * Answers the name of the resource (the AUIML document) the definition
     * was read from; its folder is where the document's relative image and
     * audio sources are looked up.
     *
     * @return the resource name, null when not known
     */
    public String getResourceName();
}
