/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDataElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.ibm.aui.Renderer;

/**
 * An element of the AUIML data model with its presentation: a caption
 * (CAPTION child: text, image, audio, mnemonic), a hint (HINT child), help
 * (HELP child), attributes, style properties (STYLE child), and the
 * renderer-side bookkeeping a renderer attaches to it (the renderer that
 * shows it, a user object, a reserved object, an error message).
 * <p>
 * Captions, hints and help texts come from the document or, for
 * NL:SRC="resource://bundle.key" references, from the user's resource bundles
 * in the user's locale.
 */
public class CmDataElement extends CmElement implements CmActionGroupContainer, CmValueContainer {

    /** The renderer that shows this element, null for none. */
    protected Renderer renderer;

    /** The object a renderer attached to this element. */
    protected Object userObject;

    /** A second object a renderer attached to this element (WebNavigator context). */
    protected Object reservedObject;

    /** The error message of the last failed validation, null for none. */
    protected String sErrorMessage;

    /**
     * Creates a data element of a type, with no name, parent or children.
     *
     * @param iType the type number (see {@link CmElement}), -1 for none
     */
    public CmDataElement(int iType) {
        super(iType);
    }

    /**
     * Answers the child elements in document order.
     *
     * @return an enumeration of the children (CmElement)
     */
    public Enumeration elements() {
        return vChildren.elements();
    }

    /**
     * Answers the children that take part in the element's logic, in
     * document order: the children of the element's own kind of content
     * (for a choice its items, for a group its members, for an action group
     * its actions, for a table its rows ...), leaving out presentation
     * children such as CAPTION, HINT, HELP, STYLE and WHEN elements.
     * See {@link #isLogical(int)}.
     *
     * @return a new list of the logical children (CmDataElement)
     */
    public Vector getLogicalChildren() {
        throw new UnsupportedOperationException("CmDataElement.getLogicalChildren");
    }

    /**
     * Answers whether a child of a type is a logical child of this element
     * (one that {@link #getLogicalChildren()} answers): a content element
     * and not a CAPTION, HINT, HELP, STYLE or WHEN element.
     *
     * @param iChildType the child's type number
     * @return true when such a child is a logical child
     */
    public boolean isLogical(int iChildType) {
        throw new UnsupportedOperationException("CmDataElement.isLogical");
    }

    /**
     * Answers an attribute by its AUIML name (such as "SELECTED", "ENABLED",
     * "BINDING", "TYPE", "SELECTION-POLICY", "ENUMERATION", "ITEM-NAME", or
     * an attribute the renderer set, such as "UaHelp").
     *
     * @param sAttribute the attribute name
     * @return the value, null when the element has no such attribute
     */
    public String getAttribute(String sAttribute) {
        throw new UnsupportedOperationException("CmDataElement.getAttribute");
    }

    /**
     * Answers an attribute by its AUIML attribute number. From the callers:
     * 4 WRAP (of a row's cell), 5 ENABLED, 13 BINDING, 15 SELECTION-POLICY
     * (compared with {@link CmListElement#selectionPolicyStrings}), 16 TYPE
     * (of an action).
     *
     * @param iAttribute the attribute number
     * @return the value, null when the element has no such attribute
     */
    public String getAttribute(int iAttribute) {
        throw new UnsupportedOperationException("CmDataElement.getAttribute");
    }

    /**
     * Answers a style property (from the element's STYLE child, such as
     * "CELL", "ORIENTATION", "CONTROL-TYPE", "OPTIMUM-SIZE", "ROWS").
     *
     * @param sProperty the property name
     * @return the value, null when not set
     */
    public String getStyleProperty(String sProperty) {
        throw new UnsupportedOperationException("CmDataElement.getStyleProperty");
    }

    /**
     * Answers a style property as an int.
     *
     * @param sProperty the property name
     * @param iDefault the answer when the property is not set or not a number
     * @return the value
     */
    public int getIntStyleProperty(String sProperty, int iDefault) {
        throw new UnsupportedOperationException("CmDataElement.getIntStyleProperty");
    }

    /**
     * Sets a style property.
     *
     * @param sProperty the property name
     * @param sValue the new value, null to remove the property
     */
    public void setStyleProperty(String sProperty, String sValue) {
        throw new UnsupportedOperationException("CmDataElement.setStyleProperty");
    }

    /**
     * Answers the caption text in the user's locale (an NL:SRC reference is
     * looked up in the user's resource bundles), without the mnemonic marker.
     *
     * @return the caption text, null when the element has no caption
     */
    public String getCaptionText() {
        throw new UnsupportedOperationException("CmDataElement.getCaptionText");
    }

    /**
     * Replaces the caption text.
     *
     * @param sText the new caption text
     */
    public void setCaptionText(String sText) {
        throw new UnsupportedOperationException("CmDataElement.setCaptionText");
    }

    /**
     * Answers the caption text as HTML: like {@link #getCaptionText()} with
     * the characters &lt;, &gt;, &amp; and &quot; escaped (and rich META-TEXT
     * content kept as markup).
     *
     * @return the caption as HTML, null when the element has no caption
     */
    public String getCaptionTextInHTML() {
        throw new UnsupportedOperationException("CmDataElement.getCaptionTextInHTML");
    }

    /**
     * Answers the caption's mnemonic character (marked in the caption text).
     *
     * @return the mnemonic, or the char 0 when there is none
     */
    public char getCaptionMnemonic() {
        throw new UnsupportedOperationException("CmDataElement.getCaptionMnemonic");
    }

    /**
     * Answers the source (URL or resource name) of the caption's image.
     *
     * @return the image source, null when the caption has no image
     */
    public String getCaptionImageSrc() {
        throw new UnsupportedOperationException("CmDataElement.getCaptionImageSrc");
    }

    /**
     * Answers the caption's image, loaded from its source.
     *
     * @return the image, null when the caption has no image
     */
    public ImageIcon getCaptionImageIcon() {
        throw new UnsupportedOperationException("CmDataElement.getCaptionImageIcon");
    }

    /**
     * Answers the source of the caption's audio clip.
     *
     * @return the audio source, null when the caption has none
     */
    public String getCaptionAudioSrc() {
        throw new UnsupportedOperationException("CmDataElement.getCaptionAudioSrc");
    }

    /**
     * Answers the element's CAPTION child.
     *
     * @return the caption element, null when there is none
     */
    public CmMetaElement getCaptionElement() {
        throw new UnsupportedOperationException("CmDataElement.getCaptionElement");
    }

    /**
     * Answers the hint (tool tip) text in the user's locale.
     *
     * @return the hint text, null when the element has no hint
     */
    public String getHintText() {
        throw new UnsupportedOperationException("CmDataElement.getHintText");
    }

    /**
     * Answers the element's HELP child.
     *
     * @return the help element, null when there is none
     */
    public CmMetaElement getHelpElement() {
        throw new UnsupportedOperationException("CmDataElement.getHelpElement");
    }

    /**
     * Answers the element's value (see {@link CmValueContainer#getValue()}).
     *
     * @return the value, null when the element has none
     */
    public String getValue() {
        throw new UnsupportedOperationException("CmDataElement.getValue");
    }

    /**
     * Answers the ACTION-GROUP attached to the element (its menu or tool bar).
     *
     * @return the action group, null when there is none
     */
    public CmActionGroupElement getActionGroup() {
        throw new UnsupportedOperationException("CmDataElement.getActionGroup");
    }

    /**
     * Answers whether the element is excluded from the page (EXCLUDED
     * attribute): a renderer writes only a placeholder for it.
     *
     * @return true when excluded
     */
    public boolean isExcluded() {
        throw new UnsupportedOperationException("CmDataElement.isExcluded");
    }

    /**
     * Answers the error message of the last failed validation.
     *
     * @return the message, null when none is set
     */
    public String getErrorMessage() {
        return sErrorMessage;
    }

    /**
     * Sets (or with null clears) the error message of the last validation.
     *
     * @param sMessage the message
     */
    public void setErrorMessage(String sMessage) {
        sErrorMessage = sMessage;
    }

    /**
     * Answers the renderer that shows this element.
     *
     * @return the renderer, null when none is set
     */
    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * Sets the renderer that shows this element.
     *
     * @param renderer the renderer, null for none
     */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Answers the object a renderer attached to this element.
     *
     * @return the user object, null when none is set
     */
    public Object getUserObject() {
        return userObject;
    }

    /**
     * Attaches an object of the renderer's to this element.
     *
     * @param userObject the object, null for none
     */
    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    /**
     * Answers the second object a renderer attached to this element.
     *
     * @return the reserved object, null when none is set
     */
    public Object getReservedObject() {
        return reservedObject;
    }

    /**
     * Attaches a second object of the renderer's to this element.
     *
     * @param reservedObject the object, null for none
     */
    public void setReservedObject(Object reservedObject) {
        this.reservedObject = reservedObject;
    }
}
