/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDataDefinition (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.WhenElement;

/**
 * The AUIML runtime's data definition: it parses one DATA-GROUP of an AUIML
 * document (the format of DrRendererManager.CLOSE_AUIML: an AUIML root with
 * DATA-GROUP children, each holding GROUPs, data items, ACTION-GROUPs,
 * CAPTIONs ...) into a tree of {@link CmElement}s, and reads and changes
 * the elements' values, states, captions, hints, help and attributes for
 * the renderers and the application.
 * <p>
 * Texts written as NL:SRC="resource://bundle.key" are looked up in the data
 * group's properties given at construction (the panel's .properties file),
 * then in the user's resource bundles, in the user's locale.
 * <p>
 * Every element-level method takes an element of this definition (a
 * CmElement); it throws DataException when the element is of another
 * definition or the operation does not apply to that kind of element.
 */
public class CmDataDefinition implements DataDefinition {

    /** The root element: the DATA-GROUP this definition was built for. */
    protected CmDataGroupElement root;

    /** The dotted resource name of the AUIML document, such as "com.ibm.example.MyPanel"; the data group name when read from a Reader. */
    protected String sResourceName;

    /** The NAME of the DATA-GROUP this definition was built for. */
    protected String sDataGroup;

    /** The data group's NL properties (resource key to text), null for none. */
    protected Properties properties;

    /** The user (locale, resource bundles) the definition was built for. */
    protected CmUser user;

    /** The renderer that shows this definition, null for none. */
    protected Renderer renderer;

    /**
     * Loads and parses the DATA-GROUP of an AUIML document found by its
     * resource name.
     *
     * @param sUri the dotted resource name of the AUIML document (such as
     *        "com.ibm.example.MyPanel": the class-path resource
     *        "com/ibm/example/MyPanel.auiml", in the user's locale's variant
     *        when there is one, see {@link CmResourceSupplier}), or a URL
     * @param sDataGroup the NAME of the DATA-GROUP to build
     * @param properties the data group's NL properties, null for none
     * @param user the user the definition is built for
     * @throws CmParseException when the document is not well formed AUIML
     *         or has no such DATA-GROUP
     * @throws IOException when the document can't be read
     */
    public CmDataDefinition(String sUri, String sDataGroup, Properties properties, CmUser user)
            throws CmParseException, IOException {
        this.sResourceName = sUri;
        this.sDataGroup = sDataGroup;
        this.properties = properties;
        this.user = user;
        root = parse(openDocument(sUri));
    }

    /**
     * Parses the DATA-GROUP of an AUIML document read from a reader.
     *
     * @param reader the AUIML document
     * @param sDataGroup the NAME of the DATA-GROUP to build
     * @param properties the data group's NL properties, null for none
     * @param user the user the definition is built for
     * @throws CmParseException when the document is not well formed AUIML
     *         or has no such DATA-GROUP
     * @throws IOException when the document can't be read
     */
    public CmDataDefinition(Reader reader, String sDataGroup, Properties properties, CmUser user)
            throws CmParseException, IOException {
        this.sResourceName = sDataGroup;
        this.sDataGroup = sDataGroup;
        this.properties = properties;
        this.user = user;
        root = parse(reader);
    }

    /**
     * Opens the AUIML document of a resource name or URL (see the
     * constructor).
     *
     * @param sUri the resource name or URL
     * @return a reader of the document
     * @throws IOException when the document can't be found or opened
     */
    private Reader openDocument(String sUri) throws IOException {
        throw new UnsupportedOperationException("CmDataDefinition.openDocument");
    }

    /**
     * Parses the AUIML document and builds the element tree of the DATA-GROUP
     * named {@link #sDataGroup}: one CmElement subclass per tag (see
     * {@link CmElement} for the type numbers), each with its parent,
     * children, name, attributes and the user; NL texts resolved from
     * {@link #properties} and the user's bundles. Collects every error and
     * throws them together.
     *
     * @param reader the AUIML document
     * @return the DATA-GROUP element
     * @throws CmParseException when the document is not well formed AUIML or
     *         has no such DATA-GROUP
     * @throws IOException when the document can't be read
     */
    private CmDataGroupElement parse(Reader reader) throws CmParseException, IOException {
        throw new UnsupportedOperationException("CmDataDefinition.parse");
    }

    /**
     * Answers the dotted resource name of the AUIML document (its package
     * part names the folder of the document's images, audio and help).
     *
     * @return the resource name given at construction; for a definition read
     *         from a Reader, which has no document name, the data group name
     *         (so that its resources are looked up at the class-path root)
     */
    public String getResourceName() {
        return sResourceName;
    }

    /**
     * Answers the NAME of the DATA-GROUP this definition was built for.
     *
     * @return the data group name given at construction
     */
    public String getDataGroup() {
        return sDataGroup;
    }

    /**
     * Answers the help identifier of the data group (its HELP-ID: a dotted
     * name of the help topic, such as "com.ibm.example.MyPanelHelp").
     *
     * @return the help identifier, null when the data group has none
     */
    public String getHelpID() {
        throw new UnsupportedOperationException("CmDataDefinition.getHelpID");
    }

    /**
     * Answers the user the definition was built for.
     *
     * @return the user given at construction
     */
    public CmUser getUser() {
        return user;
    }

    /**
     * Sets the renderer that shows this definition, and makes it the renderer
     * of every element of the tree (see {@link CmDataElement#setRenderer}).
     *
     * @param renderer the renderer
     */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        if (root != null)
            setRenderer(root, renderer);
    }

    /**
     * Sets the renderer of an element and of its descendants.
     *
     * @param element the element
     * @param renderer the renderer
     */
    private static void setRenderer(CmElement element, Renderer renderer) {
        if (element instanceof CmDataElement)
            ((CmDataElement) element).setRenderer(renderer);
        CmElement[] children = element.getChildElements();
        for (int i = 0; i < children.length; i++)
            setRenderer(children[i], renderer);
    }

    /**
     * Searches an element and its descendants, in document order, for an
     * element with a name.
     *
     * @param element the element to start with
     * @param sName the name
     * @return the element, null when there is none
     */
    private static CmElement findElement(CmElement element, String sName) {
        if (sName.equals(element.getName()))
            return element;
        CmElement[] children = element.getChildElements();
        for (int i = 0; i < children.length; i++) {
            CmElement found = findElement(children[i], sName);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Answers the root element: the DATA-GROUP this definition was built for.
     *
     * @return the element
     */
    public DataElement getRootElement() {
        return root;
    }

    /**
     * Answers the parent of an element (a CmElement), null for the root.
     *
     * @param element the element
     * @return the element
     */
    public DataElement getParentElement(DataElement element) {
        if (element == null)
            return null;
        return ((CmElement) element).getParentElement();
    }

    /**
     * Answers the children of an element in document order.
     *
     * @param element the element
     * @return the elements, empty when none
     */
    public DataElement[] getChildElements(DataElement element) {
        if (element == null)
            return new DataElement[0];
        return ((CmElement) element).getChildElements();
    }

    /**
     * Answers the WHEN children of an element (CmWhenElement instances).
     *
     * @param element the element
     * @return the WHEN elements, empty when none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public WhenElement[] getWhenElements(DataElement element) throws DataException {
        Vector vWhens = new Vector();
        if (element != null) {
            CmElement[] children = ((CmElement) element).getChildElements();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof CmWhenElement)
                    vWhens.addElement(children[i]);
            }
        }
        WhenElement[] whens = new WhenElement[vWhens.size()];
        vWhens.copyInto(whens);
        return whens;
    }

    /**
     * Answers the element with a NAME, searched in the whole data group.
     *
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     */
    public DataElement getElement(String name) {
        if (name == null || root == null)
            return null;
        return findElement(root, name);
    }

    /**
     * Answers the caption text of an element in the user's locale (NL:SRC references resolved).
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionText(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getCaptionText");
    }

    /**
     * Answers the caption text of an element in the user's locale (NL:SRC references resolved), for one of its named states (the variant the CAPTION element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionTextForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getCaptionTextForState");
    }

    /**
     * Answers the caption image source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionImageSource(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getCaptionImageSource");
    }

    /**
     * Answers the caption image of an element.
     *
     * @param element the element
     * @return the image, null when none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public ImageIcon getCaptionImageIcon(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getCaptionImageIcon");
    }

    /**
     * Answers the caption audio clip source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionAudioSource(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getCaptionAudioSource");
    }

    /**
     * Answers the caption audio clip source of an element, for one of its named states (the variant the CAPTION element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionAudioSourceForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getCaptionAudioSourceForState");
    }

    /**
     * Answers the caption image source of an element, for one of its named states (the variant the CAPTION element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionImageSourceForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getCaptionImageSourceForState");
    }

    /**
     * Answers the hint (tool tip) text of an element in the user's locale (NL:SRC references resolved).
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintText(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHintText");
    }

    /**
     * Answers the hint (tool tip) text of an element in the user's locale (NL:SRC references resolved), for one of its named states (the variant the HINT element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintTextForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHintTextForState");
    }

    /**
     * Answers the hint (tool tip) image source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintImageSource(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHintImageSource");
    }

    /**
     * Answers the hint (tool tip) audio clip source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintAudioSource(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHintAudioSource");
    }

    /**
     * Answers the hint (tool tip) image source of an element, for one of its named states (the variant the HINT element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintImageSourceForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHintImageSourceForState");
    }

    /**
     * Answers the ROW-STRUCTURE of a TABLE or TREE element.
     *
     * @param element the element
     * @return the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement getRowStructureElement(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getRowStructureElement");
    }

    /**
     * Answers the hint (tool tip) audio clip source of an element, for one of its named states (the variant the HINT element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintAudioSourceForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHintAudioSourceForState");
    }

    /**
     * Answers the help text of an element in the user's locale (NL:SRC references resolved).
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpText(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHelpText");
    }

    /**
     * Answers the help text of an element in the user's locale (NL:SRC references resolved), for one of its named states (the variant the HELP element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpTextForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHelpTextForState");
    }

    /**
     * Answers the help image source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpImageSource(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHelpImageSource");
    }

    /**
     * Answers the help image source of an element, for one of its named states (the variant the HELP element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpImageSourceForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHelpImageSourceForState");
    }

    /**
     * Answers the help audio clip source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpAudioSource(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHelpAudioSource");
    }

    /**
     * Answers the help audio clip source of an element, for one of its named states (the variant the HELP element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpAudioSourceForState(DataElement element, String state) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getHelpAudioSourceForState");
    }

    /**
     * Answers the value of an element (see CmValueContainer.getValue()).
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getValue(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getValue");
    }

    /**
     * Answers an AUIML attribute of an element by its name.
     *
     * @param element the element
     * @param name the name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getAttribute(DataElement element, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getAttribute");
    }

    /**
     * Answers a style property of an element (from its STYLE child).
     *
     * @param element the element
     * @param name the name
     * @return the value, null when not set
     */
    public String getStyleProperty(DataElement element, String name) {
        throw new UnsupportedOperationException("CmDataDefinition.getStyleProperty");
    }

    /**
     * Answers the names of the style properties set on an element.
     *
     * @param element the element
     * @return the enumeration
     */
    public Enumeration getStylePropertyNames(DataElement element) {
        throw new UnsupportedOperationException("CmDataDefinition.getStylePropertyNames");
    }

    /**
     * Answers how many selectable children of a list element (CHOICE, GROUP, TREE, TABLE, enumeration) are selected.
     *
     * @param element the element
     * @return the number
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public int getSelectedElementCount(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getSelectedElementCount");
    }

    /**
     * Answers how many selectable children a list element has.
     *
     * @param element the element
     * @return the number
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public int getSelectableElementCount(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getSelectableElementCount");
    }

    /**
     * Answers a selectable child of a list element by its index.
     *
     * @param element the element
     * @param iIndex the index among the selectable children, 0 based
     * @return the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement getSelectableElementAt(DataElement element, int iIndex) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getSelectableElementAt");
    }

    /**
     * Answers the sort criteria of a TABLE.
     *
     * @param element the element
     * @return the criteria, null when none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public ColumnSortDescriptor[] getSortCriteria(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getSortCriteria");
    }

    /**
     * Answers the filter criteria of a TABLE.
     *
     * @param element the element
     * @return the criteria, null when none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public ColumnFilterDescriptor[] getFilterCriteria(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.getFilterCriteria");
    }

    /**
     * Sets the caption text of an element.
     *
     * @param element the element
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionText(DataElement element, String newText) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setCaptionText");
    }

    /**
     * Sets the caption text of an element, for one of its named states (the variant the CAPTION element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionTextForState(DataElement element, String state, String newText) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setCaptionTextForState");
    }

    /**
     * Sets the caption image source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionImageSource(DataElement element, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setCaptionImageSource");
    }

    /**
     * Sets the caption image of an element.
     *
     * @param element the element
     * @param newImage the new image
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionImageIcon(DataElement element, ImageIcon newImage) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setCaptionImageIcon");
    }

    /**
     * Sets the caption image source of an element, for one of its named states (the variant the CAPTION element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionImageSourceForState(DataElement element, String state, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setCaptionImageSourceForState");
    }

    /**
     * Sets the caption audio clip source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionAudioSource(DataElement element, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setCaptionAudioSource");
    }

    /**
     * Sets the caption audio clip source of an element, for one of its named states (the variant the CAPTION element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionAudioSourceForState(DataElement element, String state, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setCaptionAudioSourceForState");
    }

    /**
     * Sets the hint (tool tip) text of an element.
     *
     * @param element the element
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintText(DataElement element, String newText) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHintText");
    }

    /**
     * Sets the hint (tool tip) text of an element, for one of its named states (the variant the HINT element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintTextForState(DataElement element, String state, String newText) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHintTextForState");
    }

    /**
     * Sets the hint (tool tip) image source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintImageSource(DataElement element, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHintImageSource");
    }

    /**
     * Sets the hint (tool tip) image source of an element, for one of its named states (the variant the HINT element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintImageSourceForState(DataElement element, String state, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHintImageSourceForState");
    }

    /**
     * Sets the hint (tool tip) audio clip source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintAudioSource(DataElement element, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHintAudioSource");
    }

    /**
     * Sets the hint (tool tip) audio clip source of an element, for one of its named states (the variant the HINT element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintAudioSourceForState(DataElement element, String state, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHintAudioSourceForState");
    }

    /**
     * Sets the help text of an element.
     *
     * @param element the element
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpText(DataElement element, String newText) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHelpText");
    }

    /**
     * Sets the help text of an element, for one of its named states (the variant the HELP element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpTextForState(DataElement element, String state, String newText) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHelpTextForState");
    }

    /**
     * Sets the help image source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpImageSource(DataElement element, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHelpImageSource");
    }

    /**
     * Sets the help image source of an element, for one of its named states (the variant the HELP element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpImageSourceForState(DataElement element, String state, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHelpImageSourceForState");
    }

    /**
     * Sets the help audio clip source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpAudioSource(DataElement element, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHelpAudioSource");
    }

    /**
     * Sets the help audio clip source of an element, for one of its named states (the variant the HELP element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpAudioSourceForState(DataElement element, String state, String newSource) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setHelpAudioSourceForState");
    }

    /**
     * Sets the value of a data item (or the selected valid value of an enumeration) and marks the element changed.
     *
     * @param element the element
     * @param newValue the new value, in AUIML canonical form
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setValue(DataElement element, String newValue) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setValue");
    }

    /**
     * Sets an AUIML attribute of an element by its name, changing the state it stands for (see CmElement.setAttribute).
     *
     * @param element the element
     * @param name the name
     * @param value the new valid value, in canonical form
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setAttribute(DataElement element, String name, String value) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setAttribute");
    }

    /**
     * Selects or deselects an element (see CmSelectable.setSelected), keeping the parent's selection policy.
     *
     * @param element the element
     * @param bSelect true to select, false to deselect
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setSelected(DataElement element, boolean bSelect) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setSelected");
    }

    /**
     * Records whether the value of an element is valid.
     *
     * @param element the element
     * @param bValid true when the value is valid
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setValid(DataElement element, boolean bValid) throws DataException {
        if (element instanceof CmValidatable)
            ((CmValidatable) element).setValid(bValid);
        else
            throw new DataException(new IllegalArgumentException("Element " + element + " has no validity state"));
    }

    /**
     * Sets a style property of an element.
     *
     * @param element the element
     * @param name the name
     * @param value the new valid value, in canonical form
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setStyleProperty(DataElement element, String name, String value) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setStyleProperty");
    }

    /**
     * Sets the sort criteria of a TABLE (for a large table, the application sorts).
     *
     * @param element the element
     * @param sortDescriptors the sort criteria, first criterion first
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setSortCriteria(DataElement element, ColumnSortDescriptor[] sortDescriptors) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setSortCriteria");
    }

    /**
     * Sets the filter criteria of a TABLE (for a large table, the application filters).
     *
     * @param element the element
     * @param filterDescriptors the filter criteria
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setFilterCriteria(DataElement element, ColumnFilterDescriptor[] filterDescriptors) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.setFilterCriteria");
    }

    /**
     * Sets the error message of an element (see CmDataElement.setErrorMessage).
     *
     * @param element the element
     * @param sMessage the message, null to clear it
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setErrorMessage(DataElement element, String sMessage) throws DataException {
        ((CmDataElement) element).setErrorMessage(sMessage);
    }

    /**
     * Creates a new STRING element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createStringElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createStringElementAfter");
    }

    /**
     * Creates a new STRING element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createStringElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createStringElementBefore");
    }

    /**
     * Creates a new NUMBER element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createNumberElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createNumberElementAfter");
    }

    /**
     * Creates a new NUMBER element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createNumberElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createNumberElementBefore");
    }

    /**
     * Creates a new DATE element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createDateElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createDateElementAfter");
    }

    /**
     * Creates a new DATE element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createDateElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createDateElementBefore");
    }

    /**
     * Creates a new TIME element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createTimeElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createTimeElementAfter");
    }

    /**
     * Creates a new TIME element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createTimeElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createTimeElementBefore");
    }

    /**
     * Creates a new BOOLEAN element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createBooleanElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createBooleanElementAfter");
    }

    /**
     * Creates a new BOOLEAN element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createBooleanElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createBooleanElementBefore");
    }

    /**
     * Creates a new IMAGE element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createImageElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createImageElementAfter");
    }

    /**
     * Creates a new IMAGE element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createImageElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createImageElementBefore");
    }

    /**
     * Creates a new AUDIO element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createAudioElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createAudioElementAfter");
    }

    /**
     * Creates a new AUDIO element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createAudioElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createAudioElementBefore");
    }

    /**
     * Creates a new ROW element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createRowElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createRowElementAfter");
    }

    /**
     * Creates a new ROW element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createRowElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createRowElementBefore");
    }

    /**
     * Creates the ROW-STRUCTURE of a TABLE or TREE that has none, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @return the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createRowStructureElement(DataElement refNode) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createRowStructureElement");
    }

    /**
     * Creates a new NODE element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createNodeElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createNodeElementAfter");
    }

    /**
     * Creates a new NODE element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createNodeElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createNodeElementBefore");
    }

    /**
     * Creates a new ACTION element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createActionElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createActionElementAfter");
    }

    /**
     * Creates a new ACTION element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createActionElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createActionElementBefore");
    }

    /**
     * Creates a new ACTION-GROUP element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createActionGroupElementAfter(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createActionGroupElementAfter");
    }

    /**
     * Creates a new ACTION-GROUP element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createActionGroupElementBefore(DataElement refNode, DataElement parent, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createActionGroupElementBefore");
    }

    /**
     * Creates a new GROUP element with a name as a child of a parent, after a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param otherGroup an existing group whose content the new group shares (aliases), null for an empty group
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createGroupElementAfter(DataElement refNode, DataElement parent, DataElement otherGroup, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createGroupElementAfter");
    }

    /**
     * Creates a new GROUP element with a name as a child of a parent, before a sibling, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @param parent the parent of the new element
     * @param otherGroup an existing group whose content the new group shares (aliases), null for an empty group
     * @param name the name
     * @return the first element in document order with that name, null when there is none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createGroupElementBefore(DataElement refNode, DataElement parent, DataElement otherGroup, String name) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createGroupElementBefore");
    }

    /**
     * Creates a new VALID-VALUE of an enumerated data item, before a sibling valid value, and answers it.
     *
     * @param refValue the valid value to insert next to, null for the end (After) or the start (Before)
     * @param parentValue the enumerated data item that gets the valid value
     * @param value the new valid value, in canonical form
     * @param text the text shown for the value
     * @return the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createValidValueBefore(DataElement refValue, DataElement parentValue, String value, String text) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createValidValueBefore");
    }

    /**
     * Creates a new VALID-VALUE of an enumerated data item, after a sibling valid value, and answers it.
     *
     * @param refValue the valid value to insert next to, null for the end (After) or the start (Before)
     * @param parentValue the enumerated data item that gets the valid value
     * @param value the new valid value, in canonical form
     * @param text the text shown for the value
     * @return the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createValidValueAfter(DataElement refValue, DataElement parentValue, String value, String text) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createValidValueAfter");
    }

    /**
     * Creates a new WHEN child of an element and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @return the new WHEN element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public WhenElement createWhenElement(DataElement refNode) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.createWhenElement");
    }

    /**
     * Removes an element, with its children, from the element tree.
     *
     * @param element the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void destroyDataElement(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.destroyDataElement");
    }

    /**
     * Removes a WHEN element from its parent.
     *
     * @param when the WHEN element
     */
    public void destroyWhenElement(WhenElement when) {
        throw new UnsupportedOperationException("CmDataDefinition.destroyWhenElement");
    }

    /**
     * Answers whether the value of an element passed its last validation.
     *
     * @param element the element
     * @return the answer
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public boolean isValid(DataElement element) throws DataException {
        if (element instanceof CmValidatable)
            return ((CmValidatable) element).isValid();
        throw new DataException(new IllegalArgumentException("Element " + element + " has no validity state"));
    }

    /**
     * Answers whether an element is selected.
     *
     * @param element the element
     * @return the answer
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public boolean isSelected(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.isSelected");
    }

    /**
     * Answers the selected children of a list element, in document order.
     *
     * @param element the element
     * @return the enumeration
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public Enumeration selectedElements(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.selectedElements");
    }

    /**
     * Answers the selectable children of a list element, in document order.
     *
     * @param element the element
     * @return the enumeration
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public Enumeration selectableElements(DataElement element) throws DataException {
        throw new UnsupportedOperationException("CmDataDefinition.selectableElements");
    }

    /**
     * Writes the element tree, with its current values and states, as an AUIML document.
     *
     * @param writer the writer
     * @throws IOException when writing fails
     */
    public void writeXML(Writer writer) throws IOException {
        throw new UnsupportedOperationException("CmDataDefinition.writeXML");
    }

    /**
     * Saves the current values and states of the data group (to the document it was read from).
     *
     * @throws IOException when writing fails
     */
    public void serialize() throws IOException {
        throw new UnsupportedOperationException("CmDataDefinition.serialize");
    }
}
