/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDataElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Enumeration;
import java.util.Hashtable;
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
 * NL:SRC="resource://key" references, from the properties given to the
 * {@link CmDataDefinition} (resolved when the document is parsed).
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

    /** The element's value (VALUE child or attribute), null for none. */
    protected String sValue;

    /** The element's style properties (STYLE child's attributes, name to value). */
    protected Hashtable htStyle = new Hashtable();

    /** The caption image set by the application, null for none. */
    protected ImageIcon captionIcon;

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
        Vector vLogical = new Vector();
        for (int i = 0; i < vChildren.size(); i++) {
            CmElement child = (CmElement) vChildren.elementAt(i);
            if (isLogical(child.getType()))
                vLogical.addElement(child);
        }
        return vLogical;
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
        if (iChildType < 0 || iChildType <= 13 || iChildType == 18)
            return false;
        if (iChildType == 22)
            return iType == 22;
        return true;
    }

    /**
     * Answers an attribute by its AUIML name (such as "SELECTED", "ENABLED",
     * "BINDING", "TYPE", "SELECTION-POLICY", "ENUMERATION", "ITEM-NAME", or
     * an attribute the renderer set, such as "UaHelp").
     *
     * @param sAttribute the attribute name
     * @return the value, the default of a state attribute (see
     *         {@link #getDefaultAttribute(String)}) when not set, null when
     *         the element has no such attribute
     */
    public String getAttribute(String sAttribute) {
        if ("NAME".equals(sAttribute))
            return sName;
        String sValue = getOwnAttribute(sAttribute);
        if (sValue != null)
            return sValue;
        return getDefaultAttribute(sAttribute);
    }

    /**
     * Answers the value an attribute has when the document does not set it:
     * "TRUE" for SHOWN and ENABLED, "FALSE" for SELECTED, READ-ONLY and
     * MANDATORY, the selection policy of a list or action group.
     *
     * @param sAttribute the attribute name
     * @return the default, null for an attribute with none
     */
    protected String getDefaultAttribute(String sAttribute) {
        if ("SHOWN".equals(sAttribute) || "ENABLED".equals(sAttribute))
            return CmDataTags.TRUE;
        if ("SELECTED".equals(sAttribute) || "READ-ONLY".equals(sAttribute) || "MANDATORY".equals(sAttribute))
            return CmDataTags.FALSE;
        if ("SELECTION-POLICY".equals(sAttribute)) {
            if (this instanceof CmListElement)
                return CmListElement.selectionPolicyStrings[0];
            if (this instanceof CmActionGroupElement)
                return CmListElement.selectionPolicyStrings[3];
        }
        return null;
    }

    /**
     * Answers an attribute by its AUIML attribute number. From the callers:
     * 4 SHOWN (a cell or column shown, "FALSE" blanks it), 5 ENABLED,
     * 13 BINDING, 15 SELECTION-POLICY (compared with
     * {@link CmListElement#selectionPolicyStrings}), 16 TYPE (of an action).
     *
     * @param iAttribute the attribute number
     * @return the value, null when the element has no such attribute
     */
    public String getAttribute(int iAttribute) {
        String sAttribute = getAttributeName(iAttribute);
        if (sAttribute == null)
            return null;
        return getAttribute(sAttribute);
    }

    /**
     * Answers the AUIML name of an attribute number (see
     * {@link #getAttribute(int)}).
     *
     * @param iAttribute the attribute number
     * @return the name, null for a number the callers don't use
     */
    public static String getAttributeName(int iAttribute) {
        switch (iAttribute) {
            case 4:
                return "SHOWN";
            case 5:
                return "ENABLED";
            case 13:
                return "BINDING";
            case 15:
                return "SELECTION-POLICY";
            case 16:
                return "TYPE";
            default:
                return null;
        }
    }

    /**
     * Answers a style property (from the element's STYLE child, such as
     * "CELL", "ORIENTATION", "CONTROL-TYPE", "OPTIMUM-SIZE", "ROWS").
     *
     * @param sProperty the property name
     * @return the value, null when not set
     */
    public String getStyleProperty(String sProperty) {
        return (String) htStyle.get(sProperty);
    }

    /**
     * Answers a style property as an int.
     *
     * @param sProperty the property name
     * @param iDefault the answer when the property is not set or not a number
     * @return the value
     */
    public int getIntStyleProperty(String sProperty, int iDefault) {
        String sValue = getStyleProperty(sProperty);
        if (sValue == null)
            return iDefault;
        try {
            return Integer.parseInt(sValue.trim());
        } catch (NumberFormatException e) {
            return iDefault;
        }
    }

    /**
     * Sets a style property.
     *
     * @param sProperty the property name
     * @param sValue the new value, null to remove the property
     */
    public void setStyleProperty(String sProperty, String sValue) {
        if (sValue == null)
            htStyle.remove(sProperty);
        else
            htStyle.put(sProperty, sValue);
    }

    /**
     * Answers the caption text (an NL:SRC reference resolved), without the
     * mnemonic marker.
     *
     * @return the caption text, null when the element has no caption
     */
    public String getCaptionText() {
        CmTextElement text = getMetaText(0, null);
        return text == null ? null : text.getText();
    }

    /**
     * Replaces the caption text.
     *
     * @param sText the new caption text
     */
    public void setCaptionText(String sText) {
        getOrCreateMetaText(0, null).setText(sText);
    }

    /**
     * Answers the caption text as HTML: like {@link #getCaptionText()} with
     * the characters &lt;, &gt;, &amp; and &quot; escaped (and rich META-TEXT
     * content kept as markup).
     *
     * @return the caption as HTML, null when the element has no caption
     */
    public String getCaptionTextInHTML() {
        return toHTML(getCaptionText());
    }

    /**
     * Answers the caption's mnemonic character (marked in the caption text).
     *
     * @return the mnemonic, or the char 0 when there is none
     */
    public char getCaptionMnemonic() {
        CmTextElement text = getMetaText(0, null);
        return text == null ? (char) 0 : text.getMnemonic();
    }

    /**
     * Answers the source (URL or resource name) of the caption's image.
     *
     * @return the image source, null when the caption has no image
     */
    public String getCaptionImageSrc() {
        return getMetaSource(0, 4, null);
    }

    /**
     * Answers the caption's image set as an image (see
     * {@link #setCaptionImageIcon(ImageIcon)}); an image given by its
     * source is answered by {@link #getCaptionImageSrc()}.
     *
     * @return the image, null when none was set
     */
    public ImageIcon getCaptionImageIcon() {
        return captionIcon;
    }

    /**
     * Answers the source of the caption's audio clip.
     *
     * @return the audio source, null when the caption has none
     */
    public String getCaptionAudioSrc() {
        return getMetaSource(0, 5, null);
    }

    /**
     * Answers the element's CAPTION child.
     *
     * @return the caption element, null when there is none
     */
    public CmMetaElement getCaptionElement() {
        return getMetaElement(0, null);
    }

    /**
     * Answers the hint (tool tip) text (an NL:SRC reference resolved).
     *
     * @return the hint text, null when the element has no hint
     */
    public String getHintText() {
        CmTextElement text = getMetaText(1, null);
        return text == null ? null : text.getText();
    }

    /**
     * Answers the element's HELP child.
     *
     * @return the help element, null when there is none
     */
    public CmMetaElement getHelpElement() {
        return getMetaElement(2, null);
    }

    /**
     * Answers the element's value (see {@link CmValueContainer#getValue()}).
     *
     * @return the value, null when the element has none
     */
    public String getValue() {
        return sValue;
    }

    /**
     * Answers the ACTION-GROUP attached to the element (its menu or tool bar).
     *
     * @return the action group, null when there is none
     */
    public CmActionGroupElement getActionGroup() {
        return (CmActionGroupElement) getFirstChild(22);
    }

    /**
     * Answers whether the element is excluded from the page (EXCLUDED
     * attribute): a renderer writes only a placeholder for it.
     *
     * @return true when excluded
     */
    public boolean isExcluded() {
        return CmDataTags.isAttributeTrue(getOwnAttribute("EXCLUDED"), false);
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

    /**
     * Sets the caption's image.
     *
     * @param icon the image, null for none
     */
    public void setCaptionImageIcon(ImageIcon icon) {
        captionIcon = icon;
    }

    /**
     * Replaces the element's value with no side effect.
     *
     * @param sNewValue the value, null for none
     */
    void putValue(String sNewValue) {
        sValue = sNewValue;
    }

    /**
     * Answers the CAPTION (0), HINT (1) or HELP (2) child for a state.
     *
     * @param iMetaType the type of the child
     * @param sState the state, null for the child without a STATE attribute
     * @return the child, null when there is none
     */
    CmMetaElement getMetaElement(int iMetaType, String sState) {
        for (int i = 0; i < vChildren.size(); i++) {
            CmElement child = (CmElement) vChildren.elementAt(i);
            if (child.iType != iMetaType)
                continue;
            String sChildState = child.getOwnAttribute("STATE");
            if (sState == null ? sChildState == null : sState.equals(sChildState))
                return (CmMetaElement) child;
        }
        return null;
    }

    /**
     * Answers the META-TEXT of a CAPTION, HINT or HELP child for a state.
     *
     * @param iMetaType the type of the child
     * @param sState the state, null for the plain child
     * @return the text element, null when there is none
     */
    CmTextElement getMetaText(int iMetaType, String sState) {
        CmMetaElement meta = getMetaElement(iMetaType, sState);
        return meta == null ? null : meta.getMetaTextElement();
    }

    /**
     * Answers the SRC of the META-IMAGE (4) or META-AUDIO (5) of a CAPTION,
     * HINT or HELP child for a state.
     *
     * @param iMetaType the type of the child
     * @param iSourceType 4 or 5
     * @param sState the state, null for the plain child
     * @return the source, null when there is none
     */
    String getMetaSource(int iMetaType, int iSourceType, String sState) {
        CmMetaElement meta = getMetaElement(iMetaType, sState);
        if (meta == null)
            return null;
        CmElement source = meta.getFirstChild(iSourceType);
        return source == null ? null : source.getOwnAttribute("SRC");
    }

    /**
     * Answers the CAPTION, HINT or HELP child for a state, created (at the
     * start of the children) when there is none.
     *
     * @param iMetaType the type of the child
     * @param sState the state, null for the plain child
     * @return the child
     */
    CmMetaElement getOrCreateMetaElement(int iMetaType, String sState) {
        CmMetaElement meta = getMetaElement(iMetaType, sState);
        if (meta == null) {
            meta = new CmMetaElement(iMetaType);
            meta.setUser(user);
            meta.setRenderer(renderer);
            if (sState != null)
                meta.putAttribute("STATE", sState);
            insertChild(meta, 0);
        }
        return meta;
    }

    /**
     * Answers the META-TEXT of a CAPTION, HINT or HELP child for a state,
     * created when there is none.
     *
     * @param iMetaType the type of the child
     * @param sState the state, null for the plain child
     * @return the text element
     */
    CmTextElement getOrCreateMetaText(int iMetaType, String sState) {
        CmMetaElement meta = getOrCreateMetaElement(iMetaType, sState);
        CmTextElement text = meta.getMetaTextElement();
        if (text == null) {
            text = new CmTextElement(3);
            text.setUser(user);
            text.setRenderer(renderer);
            meta.insertChild(text, 0);
        }
        return text;
    }

    /**
     * Sets the SRC of the META-IMAGE (4) or META-AUDIO (5) of a CAPTION,
     * HINT or HELP child for a state, creating what is missing.
     *
     * @param iMetaType the type of the child
     * @param iSourceType 4 or 5
     * @param sState the state, null for the plain child
     * @param sSource the source, null to remove it
     */
    void setMetaSource(int iMetaType, int iSourceType, String sState, String sSource) {
        CmMetaElement meta = getOrCreateMetaElement(iMetaType, sState);
        CmElement source = meta.getFirstChild(iSourceType);
        if (source == null) {
            if (sSource == null)
                return;
            source = new CmDataElement(iSourceType);
            source.setUser(user);
            ((CmDataElement) source).setRenderer(renderer);
            meta.insertChild(source, -1);
        }
        source.putAttribute("SRC", sSource);
    }

    /**
     * Escapes the characters &lt;, &gt;, &amp; and &quot; of a text for HTML.
     *
     * @param sText the text, may be null
     * @return the escaped text, null for null
     */
    static String toHTML(String sText) {
        if (sText == null)
            return null;
        StringBuffer sb = new StringBuffer(sText.length() + 16);
        for (int i = 0; i < sText.length(); i++) {
            char c = sText.charAt(i);
            if (c == '<')
                sb.append("&lt;");
            else if (c == '>')
                sb.append("&gt;");
            else if (c == '&')
                sb.append("&amp;");
            else if (c == '"')
                sb.append("&quot;");
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Answers whether a boolean attribute is "TRUE".
     *
     * @param sAttribute the attribute name
     * @param bDefault the answer when the attribute is not set
     * @return the answer
     */
    boolean isStateTrue(String sAttribute, boolean bDefault) {
        return CmDataTags.isAttributeTrue(getOwnAttribute(sAttribute), bDefault);
    }

    /**
     * Answers an int attribute.
     *
     * @param sAttribute the attribute name
     * @param iDefault the answer when the attribute is not set or not a number
     * @return the value
     */
    int getIntAttribute(String sAttribute, int iDefault) {
        String sNumber = getOwnAttribute(sAttribute);
        if (sNumber == null)
            return iDefault;
        try {
            return Integer.parseInt(sNumber.trim());
        } catch (NumberFormatException e) {
            return iDefault;
        }
    }

    /**
     * Answers a number attribute.
     *
     * @param sAttribute the attribute name
     * @param dDefault the answer when the attribute is not set or not a number
     * @return the value
     */
    double getDoubleAttribute(String sAttribute, double dDefault) {
        String sNumber = getOwnAttribute(sAttribute);
        if (sNumber == null)
            return dDefault;
        try {
            return Double.parseDouble(sNumber.trim());
        } catch (NumberFormatException e) {
            return dDefault;
        }
    }

    /**
     * Writes a number as AUIML does: '.' as the decimal point, no grouping,
     * no fraction for a whole number.
     *
     * @param dNumber the number
     * @return the text
     */
    static String toNumberString(double dNumber) {
        if (dNumber == Math.rint(dNumber) && !Double.isInfinite(dNumber) && Math.abs(dNumber) < 1e15)
            return Long.toString((long) dNumber);
        return Double.toString(dNumber);
    }

    /** The values of the STYLE attribute of groups, data groups and action groups, indexed by style number. */
    static final String[] STYLES = { "DEFAULT", "SPLIT", "WIZARD", "TABBED", "MENU", "TOOLBAR" };

    /**
     * Answers the presentation style number of a group, data group or
     * action group: its STYLE attribute (DEFAULT 0, SPLIT 1, WIZARD 2,
     * TABBED 3, MENU 4, TOOLBAR 5, or the number itself).
     *
     * @return the style number, 0 when not set or unknown
     */
    int getStyleNumber() {
        String sStyle = getOwnAttribute("STYLE");
        if (sStyle == null)
            return 0;
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i].equalsIgnoreCase(sStyle.trim()))
                return i;
        }
        return getIntAttribute("STYLE", 0);
    }

    /**
     * Records the selection state of a selectable element; selecting it
     * deselects its siblings when its parent (a list or an action group)
     * allows one selection only. The pages of a group or data group (its
     * GROUP children) are one selection: selecting a page deselects the
     * other pages only.
     *
     * @param bSelected the new state
     */
    void setSelectedState(boolean bSelected) {
        putAttribute("SELECTED", CmDataTags.getStringValue(bSelected));
        CmElement parent = getParentElement();
        if (!bSelected || parent == null)
            return;
        boolean bPages = parent instanceof CmGroupElement || parent instanceof CmDataGroupElement;
        int iPolicy = -1;
        if (parent instanceof CmListElement)
            iPolicy = ((CmListElement) parent).getSelectionPolicy();
        else if (parent instanceof CmActionGroupElement)
            iPolicy = ((CmActionGroupElement) parent).getSelectionPolicy();
        if (bPages)
            iPolicy = iType == 15 ? 0 : -1;
        if (iPolicy != 0 && iPolicy != 1)
            return;
        CmElement[] siblings = parent.getChildElements();
        for (int i = 0; i < siblings.length; i++) {
            if (siblings[i] != this && siblings[i] instanceof CmSelectable && (!bPages || siblings[i].iType == 15)
                    && ((CmSelectable) siblings[i]).isSelected())
                ((CmSelectable) siblings[i]).setSelected(false);
        }
    }
}
