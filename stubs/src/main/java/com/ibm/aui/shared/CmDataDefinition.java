/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDataDefinition (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import javax.swing.ImageIcon;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.WhenElement;
import com.ibm.ui.util.UtTrace;

/**
 * The AUIML runtime's data definition: it parses one DATA-GROUP of an AUIML
 * document (the format of DrRendererManager.CLOSE_AUIML: an AUIML root with
 * DATA-GROUP children, each holding GROUPs, data items, ACTION-GROUPs,
 * CAPTIONs ...) into a tree of {@link CmElement}s, and reads and changes
 * the elements' values, states, captions, hints, help and attributes for
 * the renderers and the application.
 * <p>
 * Texts and values written as NL:SRC="resource://key" (on META-TEXT and
 * VALUE) are looked up in the data group's properties given at
 * construction (the panel's .properties file). See {@link CmElement} for
 * the tags and their type numbers, {@link CmTextElement} for mnemonics.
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

    /** The URL the document was read from, null when read from a Reader. */
    protected URL documentURL;

    /** The prefix of an NL:SRC reference to a key of the properties. */
    private static final String RESOURCE_PREFIX = "resource://";

    /**
     * Loads and parses the DATA-GROUP of an AUIML document found by its
     * resource name.
     *
     * @param sUri the dotted resource name of the AUIML document (such as
     *        "com.ibm.example.MyPanel": the class-path resource
     *        "com/ibm/example/MyPanel.auiml", in the user's locale's variant
     *        when there is one, see {@link CmResourceSupplier}), a URL (with ":/") or the path of a file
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
        URL url = null;
        if (sUri.indexOf(":/") > 1) {
            url = new URL(sUri);
        } else {
            File file = new File(sUri);
            if (file.isFile()) {
                url = file.toURI().toURL();
            } else {
                String sPath = sUri;
                if (!sPath.endsWith(".auiml") && !sPath.endsWith(".xml"))
                    sPath = sPath.replace('.', '/') + ".auiml";
                Locale locale = user == null ? null : user.getLocale();
                try {
                    url = CmResourceSupplier.getResource(sPath, locale);
                } catch (MissingResourceException e) {
                    throw new FileNotFoundException("AUIML document " + sUri + " not found (" + sPath + ")");
                }
            }
        }
        documentURL = url;
        return new InputStreamReader(url.openStream(), "UTF-8");
    }

    /**
     * Parses the AUIML document and builds the element tree of the DATA-GROUP
     * named {@link #sDataGroup}: one CmElement subclass per tag (see
     * {@link CmElement} for the type numbers), each with its parent,
     * children, name, attributes and the user; NL texts resolved from
     * {@link #properties}. Collects every error and throws them together.
     *
     * @param reader the AUIML document
     * @return the DATA-GROUP element
     * @throws CmParseException when the document is not well formed AUIML or
     *         has no such DATA-GROUP
     * @throws IOException when the document can't be read
     */
    private CmDataGroupElement parse(Reader reader) throws CmParseException, IOException {
        final Vector vErrors = new Vector();
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            factory.setCoalescing(true);
            factory.setIgnoringComments(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) {
                }

                public void error(SAXParseException e) {
                    vErrors.addElement(describe(e));
                }

                public void fatalError(SAXParseException e) throws SAXException {
                    vErrors.addElement(describe(e));
                    throw e;
                }
            });
            document = builder.parse(new InputSource(reader));
        } catch (SAXException e) {
            if (vErrors.isEmpty())
                vErrors.addElement(e.getMessage());
            throw new CmParseException("The AUIML document of data group " + sDataGroup + " is not well formed", vErrors);
        } catch (ParserConfigurationException e) {
            throw new CmParseException(e.getMessage());
        } finally {
            reader.close();
        }

        Element auiml = document.getDocumentElement();
        if (!"AUIML".equals(auiml.getTagName()))
            throw new CmParseException("The document's root is " + auiml.getTagName() + ", not AUIML");
        Element dataGroup = null;
        for (Node node = auiml.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && "DATA-GROUP".equals(((Element) node).getTagName())
                    && ((Element) node).getAttribute("NAME").equals(sDataGroup)) {
                dataGroup = (Element) node;
                break;
            }
        }
        if (dataGroup == null)
            throw new CmParseException("The AUIML document has no DATA-GROUP named " + sDataGroup);

        CmDataGroupElement group = (CmDataGroupElement) build(dataGroup, null, vErrors);
        if (!vErrors.isEmpty())
            throw new CmParseException("The DATA-GROUP " + sDataGroup + " is not valid AUIML", vErrors);
        return group;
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
        return root == null ? null : root.getOwnAttribute("HELP-ID");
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
     * Answers the caption text of an element (NL:SRC references resolved).
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionText(DataElement element) throws DataException {
        return check(element).getCaptionText();
    }

    /**
     * Answers the caption text of an element (NL:SRC references resolved), for one of its named states (the variant the CAPTION element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionTextForState(DataElement element, String state) throws DataException {
        return getMetaText(element, 0, state);
    }

    /**
     * Answers the caption image source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionImageSource(DataElement element) throws DataException {
        return check(element).getCaptionImageSrc();
    }

    /**
     * Answers the caption image of an element.
     *
     * @param element the element
     * @return the image, null when none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public ImageIcon getCaptionImageIcon(DataElement element) throws DataException {
        return check(element).getCaptionImageIcon();
    }

    /**
     * Answers the caption audio clip source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getCaptionAudioSource(DataElement element) throws DataException {
        return check(element).getCaptionAudioSrc();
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
        return check(element).getMetaSource(0, 5, state);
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
        return check(element).getMetaSource(0, 4, state);
    }

    /**
     * Answers the hint (tool tip) text of an element (NL:SRC references resolved).
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintText(DataElement element) throws DataException {
        return check(element).getHintText();
    }

    /**
     * Answers the hint (tool tip) text of an element (NL:SRC references resolved), for one of its named states (the variant the HINT element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintTextForState(DataElement element, String state) throws DataException {
        return getMetaText(element, 1, state);
    }

    /**
     * Answers the hint (tool tip) image source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintImageSource(DataElement element) throws DataException {
        return check(element).getMetaSource(1, 4, null);
    }

    /**
     * Answers the hint (tool tip) audio clip source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHintAudioSource(DataElement element) throws DataException {
        return check(element).getMetaSource(1, 5, null);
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
        return check(element).getMetaSource(1, 4, state);
    }

    /**
     * Answers the ROW-STRUCTURE of a TABLE or TREE element.
     *
     * @param element the element
     * @return the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement getRowStructureElement(DataElement element) throws DataException {
        CmDataElement table = check(element);
        if (!(table instanceof CmTreeElement))
            throw notApplicable(table, "has no row structure");
        return ((CmTreeElement) table).getRowStructure();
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
        return check(element).getMetaSource(1, 5, state);
    }

    /**
     * Answers the help text of an element (NL:SRC references resolved).
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpText(DataElement element) throws DataException {
        return getMetaText(element, 2, null);
    }

    /**
     * Answers the help text of an element (NL:SRC references resolved), for one of its named states (the variant the HELP element gives for that state).
     *
     * @param element the element
     * @param state the state name
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpTextForState(DataElement element, String state) throws DataException {
        return getMetaText(element, 2, state);
    }

    /**
     * Answers the help image source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpImageSource(DataElement element) throws DataException {
        return check(element).getMetaSource(2, 4, null);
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
        return check(element).getMetaSource(2, 4, state);
    }

    /**
     * Answers the help audio clip source of an element.
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getHelpAudioSource(DataElement element) throws DataException {
        return check(element).getMetaSource(2, 5, null);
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
        return check(element).getMetaSource(2, 5, state);
    }

    /**
     * Answers the value of an element (see CmValueContainer.getValue()).
     *
     * @param element the element
     * @return the value, null when not set
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public String getValue(DataElement element) throws DataException {
        return check(element).getValue();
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
        return check(element).getAttribute(name);
    }

    /**
     * Answers a style property of an element (from its STYLE child).
     *
     * @param element the element
     * @param name the name
     * @return the value, null when not set
     */
    public String getStyleProperty(DataElement element, String name) {
        if (!(element instanceof CmDataElement))
            return null;
        return ((CmDataElement) element).getStyleProperty(name);
    }

    /**
     * Answers the names of the style properties set on an element.
     *
     * @param element the element
     * @return the enumeration
     */
    public Enumeration getStylePropertyNames(DataElement element) {
        if (!(element instanceof CmDataElement))
            return new Vector().elements();
        return ((CmDataElement) element).htStyle.keys();
    }

    /**
     * Answers how many selectable children of a list element (CHOICE, GROUP, TREE, TABLE, enumeration) are selected.
     *
     * @param element the element
     * @return the number
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public int getSelectedElementCount(DataElement element) throws DataException {
        int iCount = 0;
        Enumeration e = selectedElements(element);
        while (e.hasMoreElements()) {
            e.nextElement();
            iCount++;
        }
        return iCount;
    }

    /**
     * Answers how many selectable children a list element has.
     *
     * @param element the element
     * @return the number
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public int getSelectableElementCount(DataElement element) throws DataException {
        return getSelectables(element).size();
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
        Vector vSelectables = getSelectables(element);
        if (iIndex < 0 || iIndex >= vSelectables.size())
            throw new DataException(new IndexOutOfBoundsException("No selectable element " + iIndex + " in " + element));
        return (DataElement) vSelectables.elementAt(iIndex);
    }

    /**
     * Answers the sort criteria of a TABLE.
     *
     * @param element the element
     * @return the criteria, null when none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public ColumnSortDescriptor[] getSortCriteria(DataElement element) throws DataException {
        return table(element).getSortCriteria();
    }

    /**
     * Answers the filter criteria of a TABLE.
     *
     * @param element the element
     * @return the criteria, null when none
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public ColumnFilterDescriptor[] getFilterCriteria(DataElement element) throws DataException {
        return table(element).getFilterCriteria();
    }

    /**
     * Sets the caption text of an element.
     *
     * @param element the element
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionText(DataElement element, String newText) throws DataException {
        check(element).setCaptionText(newText);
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
        check(element).getOrCreateMetaText(0, state).setText(newText);
    }

    /**
     * Sets the caption image source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionImageSource(DataElement element, String newSource) throws DataException {
        check(element).setMetaSource(0, 4, null, newSource);
    }

    /**
     * Sets the caption image of an element.
     *
     * @param element the element
     * @param newImage the new image
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionImageIcon(DataElement element, ImageIcon newImage) throws DataException {
        check(element).setCaptionImageIcon(newImage);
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
        check(element).setMetaSource(0, 4, state, newSource);
    }

    /**
     * Sets the caption audio clip source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setCaptionAudioSource(DataElement element, String newSource) throws DataException {
        check(element).setMetaSource(0, 5, null, newSource);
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
        check(element).setMetaSource(0, 5, state, newSource);
    }

    /**
     * Sets the hint (tool tip) text of an element.
     *
     * @param element the element
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintText(DataElement element, String newText) throws DataException {
        check(element).getOrCreateMetaText(1, null).setText(newText);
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
        check(element).getOrCreateMetaText(1, state).setText(newText);
    }

    /**
     * Sets the hint (tool tip) image source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintImageSource(DataElement element, String newSource) throws DataException {
        check(element).setMetaSource(1, 4, null, newSource);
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
        check(element).setMetaSource(1, 4, state, newSource);
    }

    /**
     * Sets the hint (tool tip) audio clip source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHintAudioSource(DataElement element, String newSource) throws DataException {
        check(element).setMetaSource(1, 5, null, newSource);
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
        check(element).setMetaSource(1, 5, state, newSource);
    }

    /**
     * Sets the help text of an element.
     *
     * @param element the element
     * @param newText the new text
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpText(DataElement element, String newText) throws DataException {
        check(element).getOrCreateMetaText(2, null).setText(newText);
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
        check(element).getOrCreateMetaText(2, state).setText(newText);
    }

    /**
     * Sets the help image source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpImageSource(DataElement element, String newSource) throws DataException {
        check(element).setMetaSource(2, 4, null, newSource);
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
        check(element).setMetaSource(2, 4, state, newSource);
    }

    /**
     * Sets the help audio clip source of an element.
     *
     * @param element the element
     * @param newSource the new source (URL or resource name)
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setHelpAudioSource(DataElement element, String newSource) throws DataException {
        check(element).setMetaSource(2, 5, null, newSource);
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
        check(element).setMetaSource(2, 5, state, newSource);
    }

    /**
     * Sets the value of a data item (or the selected valid value of an enumeration) and marks the element changed.
     *
     * @param element the element
     * @param newValue the new value, in AUIML canonical form
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setValue(DataElement element, String newValue) throws DataException {
        CmDataElement dataElement = check(element);
        if (dataElement instanceof CmDataItemElement)
            ((CmDataItemElement) dataElement).setValue(newValue);
        else
            dataElement.putValue(newValue);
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
        check(element).setAttribute(name, value);
    }

    /**
     * Selects or deselects an element (see CmSelectable.setSelected), keeping the parent's selection policy.
     *
     * @param element the element
     * @param bSelect true to select, false to deselect
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setSelected(DataElement element, boolean bSelect) throws DataException {
        CmDataElement dataElement = check(element);
        if (!(dataElement instanceof CmSelectable))
            throw notApplicable(dataElement, "can't be selected");
        ((CmSelectable) dataElement).setSelected(bSelect);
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
        check(element).setStyleProperty(name, value);
    }

    /**
     * Sets the sort criteria of a TABLE (for a large table, the application sorts).
     *
     * @param element the element
     * @param sortDescriptors the sort criteria, first criterion first
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setSortCriteria(DataElement element, ColumnSortDescriptor[] sortDescriptors) throws DataException {
        table(element).setSortCriteria(sortDescriptors);
    }

    /**
     * Sets the filter criteria of a TABLE (for a large table, the application filters).
     *
     * @param element the element
     * @param filterDescriptors the filter criteria
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void setFilterCriteria(DataElement element, ColumnFilterDescriptor[] filterDescriptors) throws DataException {
        table(element).setFilterCriteria(filterDescriptors);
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
        return insert(createElement(25), refNode, parent, name, true);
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
        return insert(createElement(25), refNode, parent, name, false);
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
        return insert(createElement(26), refNode, parent, name, true);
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
        return insert(createElement(26), refNode, parent, name, false);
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
        return insert(createElement(27), refNode, parent, name, true);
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
        return insert(createElement(27), refNode, parent, name, false);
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
        return insert(createElement(28), refNode, parent, name, true);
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
        return insert(createElement(28), refNode, parent, name, false);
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
        return insert(createElement(29), refNode, parent, name, true);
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
        return insert(createElement(29), refNode, parent, name, false);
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
        return insert(createElement(30), refNode, parent, name, true);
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
        return insert(createElement(30), refNode, parent, name, false);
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
        return insert(createElement(31), refNode, parent, name, true);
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
        return insert(createElement(31), refNode, parent, name, false);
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
        return insert(createElement(19), refNode, parent, name, true);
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
        return insert(createElement(19), refNode, parent, name, false);
    }

    /**
     * Creates the ROW-STRUCTURE of a TABLE or TREE that has none, and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @return the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public DataElement createRowStructureElement(DataElement refNode) throws DataException {
        CmDataElement table = check(refNode);
        if (!(table instanceof CmTreeElement))
            throw notApplicable(table, "can't have a row structure");
        CmRowStructureElement structure = ((CmTreeElement) table).getRowStructure();
        if (structure == null) {
            structure = (CmRowStructureElement) createElement(18);
            table.insertChild(structure, -1);
        }
        return structure;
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
        return insert(createElement(21), refNode, parent, name, true);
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
        return insert(createElement(21), refNode, parent, name, false);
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
        return insert(createElement(23), refNode, parent, name, true);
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
        return insert(createElement(23), refNode, parent, name, false);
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
        return insert(createElement(22), refNode, parent, name, true);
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
        return insert(createElement(22), refNode, parent, name, false);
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
        return insert(createGroup(otherGroup), refNode, parent, name, true);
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
        return insert(createGroup(otherGroup), refNode, parent, name, false);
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
        return insert(createValidValue(value, text), refValue, parentValue, null, false);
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
        return insert(createValidValue(value, text), refValue, parentValue, null, true);
    }

    /**
     * Creates a new WHEN child of an element and answers it.
     *
     * @param refNode the sibling to insert next to, null to insert at the end (After) or the start (Before)
     * @return the new WHEN element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public WhenElement createWhenElement(DataElement refNode) throws DataException {
        CmDataElement element = check(refNode);
        CmWhenElement when = (CmWhenElement) createElement(10);
        element.insertChild(when, -1);
        return when;
    }

    /**
     * Removes an element, with its children, from the element tree.
     *
     * @param element the element
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public void destroyDataElement(DataElement element) throws DataException {
        CmDataElement dataElement = check(element);
        if (dataElement == root)
            throw notApplicable(dataElement, "is the root and can't be removed");
        dataElement.getParentElement().removeChild(dataElement);
    }

    /**
     * Removes a WHEN element from its parent.
     *
     * @param when the WHEN element
     */
    public void destroyWhenElement(WhenElement when) {
        if (!(when instanceof CmWhenElement))
            return;
        CmElement parent = ((CmWhenElement) when).getParentElement();
        if (parent != null)
            parent.removeChild((CmWhenElement) when);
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
        CmDataElement dataElement = check(element);
        if (!(dataElement instanceof CmSelectable))
            throw notApplicable(dataElement, "can't be selected");
        return ((CmSelectable) dataElement).isSelected();
    }

    /**
     * Answers the selected children of a list element, in document order.
     *
     * @param element the element
     * @return the enumeration
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public Enumeration selectedElements(DataElement element) throws DataException {
        Vector vSelected = new Vector();
        Vector vSelectables = getSelectables(element);
        for (int i = 0; i < vSelectables.size(); i++) {
            if (((CmSelectable) vSelectables.elementAt(i)).isSelected())
                vSelected.addElement(vSelectables.elementAt(i));
        }
        return vSelected.elements();
    }

    /**
     * Answers the selectable children of a list element, in document order.
     *
     * @param element the element
     * @return the enumeration
     * @throws DataException when the element is not of this definition or the operation does not apply to it
     */
    public Enumeration selectableElements(DataElement element) throws DataException {
        return getSelectables(element).elements();
    }

    /**
     * Writes the element tree, with its current values and states, as an AUIML document.
     *
     * @param writer the writer
     * @throws IOException when writing fails
     */
    public void writeXML(Writer writer) throws IOException {
        writer.write("<AUIML VERSION=\"AUIML:1.2\">");
        if (root != null)
            writeElement(root, writer);
        writer.write("</AUIML>");
        writer.flush();
    }

    /**
     * Saves the current values and states of the data group (to the document it was read from).
     *
     * @throws IOException when writing fails
     */
    public void serialize() throws IOException {
        if (documentURL == null || !"file".equals(documentURL.getProtocol()))
            throw new IOException("The AUIML document of data group " + sDataGroup + " can't be written back: it was not read from a file");
        File file;
        try {
            file = new File(documentURL.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage());
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            writeXML(writer);
        } finally {
            writer.close();
        }
    }

    /**
     * Describes a parser error with its place.
     *
     * @param e the error
     * @return "line N, column M: message"
     */
    private static String describe(SAXParseException e) {
        return "line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ": " + e.getMessage();
    }

    /**
     * Builds the element of an AUIML tag and, recursively, its children.
     * VALUE children become the element's value, STYLE children its style
     * properties, META-TEXT content the text of a CmTextElement.
     *
     * @param xml the tag
     * @param parent the element the new one will belong to, null for the root
     * @param vErrors the list the errors are added to
     * @return the element, null for a tag AUIML does not know
     */
    private CmElement build(Element xml, CmElement parent, Vector vErrors) {
        String sTag = xml.getTagName();
        int iType = CmElement.getTypeOfTag(sTag);
        if (iType < 0) {
            vErrors.addElement("unknown tag " + sTag + " in " + parent);
            return null;
        }
        CmElement element = createElement(iType);
        NamedNodeMap attributes = xml.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            if ("NAME".equals(attribute.getNodeName()))
                element.setName(attribute.getNodeValue());
            else
                element.putAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }
        if (element instanceof CmTextElement) {
            readText((CmTextElement) element, xml);
            return element;
        }
        CmDataElement dataElement = (CmDataElement) element;
        for (Node node = xml.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element))
                continue;
            Element child = (Element) node;
            if ("VALUE".equals(child.getTagName())) {
                dataElement.putValue(readValue(child));
            } else if ("STYLE".equals(child.getTagName())) {
                NamedNodeMap properties = child.getAttributes();
                for (int i = 0; i < properties.getLength(); i++)
                    dataElement.setStyleProperty(properties.item(i).getNodeName(), properties.item(i).getNodeValue());
            } else {
                CmElement childElement = build(child, element, vErrors);
                if (childElement != null)
                    element.insertChild(childElement, -1);
            }
        }
        if (element instanceof CmValidValueElement && dataElement.getValue() == null)
            dataElement.putValue(element.getOwnAttribute("VALUE"));
        if (element instanceof CmEnumerationElement && dataElement.sValue == null) {
            // a closed enumeration's value is its VALID-VALUE marked SELECTED
            CmValidValueElement[] values = ((CmEnumerationElement) element).getValidValues();
            for (int i = 0; i < values.length; i++) {
                if (CmDataTags.isAttributeTrue(values[i].getOwnAttribute("SELECTED"), false))
                    dataElement.putValue(values[i].getValue());
            }
        }
        return element;
    }

    /**
     * Reads the text of a META-TEXT tag: its NL:SRC resolved, or its content
     * with the place of the MNEMONIC element's character; leading and
     * trailing white space left out.
     *
     * @param text the element to fill
     * @param xml the META-TEXT tag
     */
    private void readText(CmTextElement text, Element xml) {
        String sNlSrc = text.getOwnAttribute("NL:SRC");
        if (sNlSrc != null) {
            String sResolved = resolve(sNlSrc);
            if (sResolved != null) {
                text.setText(sResolved);
                return;
            }
        }
        StringBuffer sb = new StringBuffer();
        int iMnemonic = -1;
        for (Node node = xml.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && "MNEMONIC".equals(((Element) node).getTagName()))
                iMnemonic = sb.length();
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(node.getNodeValue());
            else if (node instanceof Element)
                sb.append(node.getTextContent());
        }
        String sText = sb.toString();
        int iStart = 0;
        while (iStart < sText.length() && Character.isWhitespace(sText.charAt(iStart)))
            iStart++;
        sText = sText.trim();
        if (iMnemonic >= 0)
            iMnemonic -= iStart;
        if (iMnemonic >= sText.length())
            iMnemonic = -1;
        text.setText(sText.length() == 0 && sNlSrc != null ? null : sText, iMnemonic);
    }

    /**
     * Reads a VALUE tag: its NL:SRC resolved, or its content.
     *
     * @param xml the VALUE tag
     * @return the value, null for an NL:SRC the properties don't have
     */
    private String readValue(Element xml) {
        if (xml.hasAttribute("NL:SRC"))
            return resolve(xml.getAttribute("NL:SRC"));
        return xml.getTextContent();
    }

    /**
     * Looks an NL:SRC reference ("resource://key") up in the properties.
     *
     * @param sNlSrc the reference
     * @return the text, null when the properties don't have the key
     */
    private String resolve(String sNlSrc) {
        String sKey = sNlSrc.startsWith(RESOURCE_PREFIX) ? sNlSrc.substring(RESOURCE_PREFIX.length()) : sNlSrc;
        String sText = properties == null ? null : properties.getProperty(sKey);
        if (sText == null && UtTrace.isWarningTraceEnabled())
            UtTrace.logWarning("CmDataDefinition: data group " + sDataGroup + " has no text for " + sNlSrc);
        return sText;
    }

    /**
     * Creates an element of a type, of this definition's user and renderer.
     *
     * @param iType the type number (see {@link CmElement})
     * @return the element, with no name, parent or children
     */
    private CmElement createElement(int iType) {
        CmElement element;
        switch (iType) {
            case 0:
            case 1:
            case 2:
                element = new CmMetaElement(iType);
                break;
            case 3:
                element = new CmTextElement(iType);
                break;
            case 10:
                element = new CmWhenElement(iType);
                break;
            case 11:
            case 12:
            case 13:
                element = new CmItemEventElement(iType);
                break;
            case 14:
                element = new CmDataGroupElement(iType);
                break;
            case 15:
                element = new CmGroupElement(iType);
                break;
            case 16:
                element = new CmChoiceElement(iType);
                break;
            case 17:
                element = new CmTableElement(iType);
                break;
            case 18:
                element = new CmRowStructureElement(iType);
                break;
            case 19:
                element = new CmRowElement(iType);
                break;
            case 20:
                element = new CmTreeElement(iType);
                break;
            case 21:
                element = new CmNodeElement(iType);
                break;
            case 22:
                element = new CmActionGroupElement(iType);
                break;
            case 23:
                element = new CmActionElement(iType);
                break;
            case 25:
                element = new CmStringElement(iType);
                break;
            case 26:
                element = new CmNumberElement(iType);
                break;
            case 27:
            case 28:
                element = new CmDateTimeElement(iType);
                break;
            case 29:
                element = new CmBooleanElement(iType);
                break;
            case 30:
                element = new CmImageElement(iType);
                break;
            case 31:
                element = new CmAudioElement(iType);
                break;
            case 35:
                element = new CmValidValueElement(iType);
                break;
            default:
                element = new CmDataElement(iType);
        }
        element.setUser(user);
        if (element instanceof CmDataElement)
            ((CmDataElement) element).setRenderer(renderer);
        return element;
    }

    /**
     * Answers an element as an element of this definition.
     *
     * @param element the element
     * @return the element
     * @throws DataException when it is not a data element of this definition's tree
     */
    private CmDataElement check(DataElement element) throws DataException {
        if (!(element instanceof CmDataElement))
            throw new DataException(new IllegalArgumentException("Not an AUIML data element: " + element));
        CmElement top = (CmElement) element;
        while (top.getParentElement() != null)
            top = top.getParentElement();
        if (top != root)
            throw new DataException(new IllegalArgumentException("Element " + element + " is not of data group " + sDataGroup));
        return (CmDataElement) element;
    }

    /**
     * Makes the exception for an operation that does not apply to an element.
     *
     * @param element the element
     * @param sWhy what the element lacks
     * @return the exception
     */
    private static DataException notApplicable(CmElement element, String sWhy) {
        return new DataException(new IllegalArgumentException("Element " + element + " " + sWhy));
    }

    /**
     * Answers the text of the CAPTION (0), HINT (1) or HELP (2) of an element for a state.
     *
     * @param element the element
     * @param iMetaType the type of the presentation child
     * @param sState the state, null for the plain child
     * @return the text, null when there is none
     * @throws DataException when the element is not of this definition
     */
    private String getMetaText(DataElement element, int iMetaType, String sState) throws DataException {
        CmTextElement text = check(element).getMetaText(iMetaType, sState);
        return text == null ? null : text.getText();
    }

    /**
     * Answers the selectable logical children of an element.
     *
     * @param element the element
     * @return the children (CmSelectable)
     * @throws DataException when the element is not of this definition
     */
    private Vector getSelectables(DataElement element) throws DataException {
        Vector vChildren = check(element).getLogicalChildren();
        Vector vSelectables = new Vector();
        for (int i = 0; i < vChildren.size(); i++) {
            if (vChildren.elementAt(i) instanceof CmSelectable)
                vSelectables.addElement(vChildren.elementAt(i));
        }
        return vSelectables;
    }

    /**
     * Answers an element as a table.
     *
     * @param element the element
     * @return the table
     * @throws DataException when the element is not a table of this definition
     */
    private CmTableElement table(DataElement element) throws DataException {
        CmDataElement dataElement = check(element);
        if (!(dataElement instanceof CmTableElement))
            throw notApplicable(dataElement, "is not a TABLE");
        return (CmTableElement) dataElement;
    }

    /**
     * Inserts a new element into a parent next to a sibling.
     *
     * @param element the new element
     * @param refNode the sibling, null for the end (bAfter) or the start
     * @param parent the parent
     * @param sName the new element's name, null to keep it
     * @param bAfter true to insert after the sibling, false before it
     * @return the element
     * @throws DataException when the parent or the sibling is not of this definition
     */
    private DataElement insert(CmElement element, DataElement refNode, DataElement parent, String sName, boolean bAfter)
            throws DataException {
        CmDataElement parentElement = check(parent);
        int iIndex = bAfter ? -1 : 0;
        if (refNode != null) {
            iIndex = parentElement.getChildren().indexOf(refNode);
            if (iIndex < 0)
                throw notApplicable(parentElement, "has no child " + refNode);
            if (bAfter)
                iIndex++;
        }
        if (sName != null)
            element.setName(sName);
        parentElement.insertChild(element, iIndex);
        return (DataElement) element;
    }

    /**
     * Creates a GROUP, with a copy of another group's attributes, style and
     * content when one is given.
     *
     * @param otherGroup the group to copy, null for an empty group
     * @return the group
     * @throws DataException when the other group is not a group of this definition
     */
    private CmElement createGroup(DataElement otherGroup) throws DataException {
        if (otherGroup == null)
            return createElement(15);
        CmDataElement other = check(otherGroup);
        if (!(other instanceof CmGroupElement))
            throw notApplicable(other, "is not a GROUP");
        return copyElement(other);
    }

    /**
     * Copies an element and its descendants.
     *
     * @param source the element
     * @return the copy, with no parent
     */
    private CmElement copyElement(CmElement source) {
        CmElement copy = createElement(source.getType());
        copy.setName(source.getName());
        copy.htAttributes.putAll(source.htAttributes);
        if (source instanceof CmDataElement) {
            ((CmDataElement) copy).putValue(((CmDataElement) source).sValue);
            ((CmDataElement) copy).htStyle.putAll(((CmDataElement) source).htStyle);
        }
        if (source instanceof CmTextElement)
            ((CmTextElement) copy).setText(((CmTextElement) source).getText(), ((CmTextElement) source).getMnemonicIndex());
        CmElement[] children = source.getChildElements();
        for (int i = 0; i < children.length; i++)
            copy.insertChild(copyElement(children[i]), -1);
        return copy;
    }

    /**
     * Creates a VALID-VALUE.
     *
     * @param sValue the value
     * @param sText the caption text, null for none
     * @return the element
     */
    private CmElement createValidValue(String sValue, String sText) {
        CmValidValueElement value = (CmValidValueElement) createElement(35);
        value.putValue(sValue);
        if (sText != null)
            value.setCaptionText(sText);
        return value;
    }

    /**
     * Writes an element and its descendants as AUIML.
     *
     * @param element the element
     * @param writer the writer
     * @throws IOException when writing fails
     */
    private static void writeElement(CmElement element, Writer writer) throws IOException {
        String sTag = element.getTagName();
        writer.write("<" + sTag);
        if (element.getName() != null)
            writer.write(" NAME=\"" + CmDataElement.toHTML(element.getName()) + "\"");
        Enumeration names = element.htAttributes.keys();
        while (names.hasMoreElements()) {
            String sAttribute = (String) names.nextElement();
            if (element instanceof CmTextElement && "NL:SRC".equals(sAttribute))
                continue;
            writer.write(" " + sAttribute + "=\"" + CmDataElement.toHTML((String) element.htAttributes.get(sAttribute)) + "\"");
        }
        writer.write(">");
        if (element instanceof CmTextElement) {
            CmTextElement text = (CmTextElement) element;
            String sText = text.getText();
            int iMnemonic = text.getMnemonicIndex();
            if (sText != null && iMnemonic >= 0 && iMnemonic < sText.length()) {
                writer.write(CmDataElement.toHTML(sText.substring(0, iMnemonic)));
                writer.write("<MNEMONIC>" + CmDataElement.toHTML(sText.substring(iMnemonic, iMnemonic + 1)) + "</MNEMONIC>");
                writer.write(CmDataElement.toHTML(sText.substring(iMnemonic + 1)));
            } else if (sText != null) {
                writer.write(CmDataElement.toHTML(sText));
            }
        } else if (element instanceof CmDataElement) {
            CmDataElement dataElement = (CmDataElement) element;
            if (!dataElement.htStyle.isEmpty()) {
                writer.write("<STYLE");
                Enumeration properties = dataElement.htStyle.keys();
                while (properties.hasMoreElements()) {
                    String sProperty = (String) properties.nextElement();
                    writer.write(" " + sProperty + "=\"" + CmDataElement.toHTML(dataElement.getStyleProperty(sProperty)) + "\"");
                }
                writer.write("/>");
            }
            if (dataElement.sValue != null)
                writer.write("<VALUE>" + CmDataElement.toHTML(dataElement.sValue) + "</VALUE>");
        }
        CmElement[] children = element.getChildElements();
        for (int i = 0; i < children.length; i++)
            writeElement(children[i], writer);
        writer.write("</" + sTag + ">");
    }
}
