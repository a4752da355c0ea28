/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Hashtable;
import java.util.Vector;

import com.ibm.aui.DataElement;

/**
 * A node of the element tree that a {@link CmDataDefinition} builds from an
 * AUIML document: every AUIML tag kept in the tree (DATA-GROUP, GROUP,
 * STRING, ACTION, WHEN, CAPTION, META-TEXT ...) becomes one CmElement, with
 * its parent, children, name, type number and attributes.
 * <p>
 * The type of an element is a number; callers test it with
 * {@link #isOfType(int)}. The numbers, checked against the callers:
 * 0 CAPTION, 1 HINT, 2 HELP, 3 META-TEXT, 4 META-IMAGE, 5 META-AUDIO,
 * 10 WHEN, 11 CHANGE-ITEM, 12 REFRESH-ITEM, 13 DISPLAY-ITEM, 14 DATA-GROUP,
 * 15 GROUP, 16 CHOICE, 17 TABLE, 18 ROW-STRUCTURE, 19 ROW, 20 TREE, 21 NODE,
 * 22 ACTION-GROUP, 23 ACTION, 25 STRING, 26 NUMBER, 27 DATE, 28 TIME,
 * 29 BOOLEAN, 30 IMAGE, 31 AUDIO, 35 VALID-VALUE; and two category numbers:
 * 200 any data item (STRING, NUMBER, DATE, TIME, BOOLEAN), 201 any list of
 * selectable items (CHOICE, TREE, TABLE). A GROUP is a CmListElement too
 * (its pages are selectable) but not of type 201: the renderers store a
 * 201 element's value as a whole and preselect its first item, which a
 * group of fields must not get.
 */
public class CmElement extends DataElement {

    /** The AUIML tag of each type number (null for numbers no tag has). */
    private static final String[] TAGS = new String[36];

    static {
        TAGS[0] = "CAPTION";
        TAGS[1] = "HINT";
        TAGS[2] = "HELP";
        TAGS[3] = "META-TEXT";
        TAGS[4] = "META-IMAGE";
        TAGS[5] = "META-AUDIO";
        TAGS[10] = "WHEN";
        TAGS[11] = "CHANGE-ITEM";
        TAGS[12] = "REFRESH-ITEM";
        TAGS[13] = "DISPLAY-ITEM";
        TAGS[14] = "DATA-GROUP";
        TAGS[15] = "GROUP";
        TAGS[16] = "CHOICE";
        TAGS[17] = "TABLE";
        TAGS[18] = "ROW-STRUCTURE";
        TAGS[19] = "ROW";
        TAGS[20] = "TREE";
        TAGS[21] = "NODE";
        TAGS[22] = "ACTION-GROUP";
        TAGS[23] = "ACTION";
        TAGS[25] = "STRING";
        TAGS[26] = "NUMBER";
        TAGS[27] = "DATE";
        TAGS[28] = "TIME";
        TAGS[29] = "BOOLEAN";
        TAGS[30] = "IMAGE";
        TAGS[31] = "AUDIO";
        TAGS[35] = "VALID-VALUE";
    }

    /** The type number of the element (see the class comment); -1 for none. */
    protected int iType;

    /** The element's NAME attribute, null for none. */
    protected String sName;

    /** The parent element, null for the root. */
    protected CmElement parentElement;

    /** The child elements in document order (CmElement). */
    protected Vector vChildren = new Vector();

    /** The user (locale, resources) the element tree was built for. */
    protected CmUser user;

    /** The element's AUIML attributes (name to value), NAME left out. */
    protected Hashtable htAttributes = new Hashtable();

    /**
     * Creates an element of a type, with no name, parent or children.
     *
     * @param iType the type number, -1 for none
     */
    public CmElement(int iType) {
        this.iType = iType;
    }

    /**
     * Answers the type number of an AUIML tag.
     *
     * @param sTag the tag, such as "GROUP"
     * @return the type number, -1 for a tag the tree does not keep
     */
    public static int getTypeOfTag(String sTag) {
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i] != null && TAGS[i].equals(sTag))
                return i;
        }
        return -1;
    }

    /**
     * Answers the element's type number (see the class comment).
     *
     * @return the type number given at creation
     */
    public int getType() {
        return iType;
    }

    /**
     * Answers whether the element is of a type or of a category of types:
     * for 200 whether it is a data item (STRING, NUMBER, DATE, TIME,
     * BOOLEAN), for 201 whether it is a list of items (CHOICE, TREE, TABLE),
     * for any other number whether getType() is that number.
     *
     * @param iTypeNumber a type or category number
     * @return true when the element is of that type or category
     */
    public boolean isOfType(int iTypeNumber) {
        if (iTypeNumber == 200)
            return this instanceof CmDataItemElement;
        if (iTypeNumber == 201)
            return this instanceof CmListElement && iType != 15;
        return iType == iTypeNumber;
    }

    /**
     * Answers the element's NAME attribute.
     *
     * @return the name, or null when the element has none
     */
    public String getName() {
        return sName;
    }

    /**
     * Answers the AUIML tag of the element's type (such as "DATA-GROUP",
     * "GROUP", "STRING", "ACTION", "WHEN").
     *
     * @return the tag name, null for an element of no AUIML type
     */
    public String getTagName() {
        if (iType < 0 || iType >= TAGS.length)
            return null;
        return TAGS[iType];
    }

    /**
     * Sets the element's NAME attribute.
     *
     * @param sName the new name
     */
    public void setName(String sName) {
        this.sName = sName;
    }

    /**
     * Answers the parent element.
     *
     * @return the parent, or null for the root element
     */
    public CmElement getParentElement() {
        return parentElement;
    }

    /**
     * Answers the child elements in document order.
     *
     * @return a new array of the children, empty when there is none
     */
    public CmElement[] getChildElements() {
        CmElement[] children = new CmElement[vChildren.size()];
        vChildren.copyInto(children);
        return children;
    }

    /**
     * Answers the list of child elements in document order. The list is the
     * element's own: callers must not change it.
     *
     * @return the children (CmElement)
     */
    public Vector getChildren() {
        return vChildren;
    }

    /**
     * Inserts a child at a position and makes this element its parent.
     *
     * @param child the child
     * @param iIndex the position, from 0; the child is added at the end when out of range
     */
    void insertChild(CmElement child, int iIndex) {
        child.parentElement = this;
        if (iIndex < 0 || iIndex > vChildren.size())
            vChildren.addElement(child);
        else
            vChildren.insertElementAt(child, iIndex);
    }

    /**
     * Removes a child.
     *
     * @param child the child
     */
    void removeChild(CmElement child) {
        vChildren.removeElement(child);
        child.parentElement = null;
    }

    /**
     * Answers the first child of a type.
     *
     * @param iChildType the type number
     * @return the child, null when there is none
     */
    CmElement getFirstChild(int iChildType) {
        for (int i = 0; i < vChildren.size(); i++) {
            CmElement child = (CmElement) vChildren.elementAt(i);
            if (child.iType == iChildType)
                return child;
        }
        return null;
    }

    /**
     * Answers the user the element tree was built for (locale, resource
     * bundles).
     *
     * @return the user, null when none was set
     */
    public CmUser getUser() {
        return user;
    }

    /**
     * Sets the user the element belongs to.
     *
     * @param user the user
     */
    public void setUser(CmUser user) {
        this.user = user;
    }

    /**
     * Answers an attribute as written in the document or set since, with no
     * default.
     *
     * @param sAttribute the attribute name
     * @return the value, null when not set
     */
    String getOwnAttribute(String sAttribute) {
        return (String) htAttributes.get(sAttribute);
    }

    /**
     * Stores an attribute with no side effect. Values are interned, so that
     * callers may compare them with literals (an action's TYPE "CANCEL").
     *
     * @param sAttribute the attribute name
     * @param sValue the value, null to remove the attribute
     */
    void putAttribute(String sAttribute, String sValue) {
        if (sValue == null)
            htAttributes.remove(sAttribute);
        else
            htAttributes.put(sAttribute, sValue.intern());
    }

    /**
     * Sets an AUIML attribute of the element (by its AUIML attribute name,
     * such as "SELECTED", "SHOWN", "ENABLED", "READ-ONLY", "SELECTION-POLICY")
     * and updates the state the attribute stands for: setting "SELECTED",
     * "SHOWN" or "ENABLED" of an element that has that state does what
     * setSelected, setShown or setEnabled does; "NAME" renames the element.
     *
     * @param sAttribute the attribute name
     * @param sValue the new value, null to remove the attribute
     */
    public void setAttribute(String sAttribute, String sValue) {
        if ("NAME".equals(sAttribute)) {
            sName = sValue;
        } else if ("SELECTED".equals(sAttribute) && this instanceof CmSelectable && sValue != null) {
            ((CmSelectable) this).setSelected(CmDataTags.isAttributeTrue(sValue, false));
        } else if ("SHOWN".equals(sAttribute) && this instanceof CmShowable && sValue != null) {
            ((CmShowable) this).setShown(CmDataTags.isAttributeTrue(sValue, true));
        } else if ("ENABLED".equals(sAttribute) && this instanceof CmEnablable && sValue != null) {
            ((CmEnablable) this).setEnabled(CmDataTags.isAttributeTrue(sValue, true));
        } else {
            putAttribute(sAttribute, sValue);
        }
    }

    /**
     * Describes the element, for traces.
     *
     * @return the tag and the name
     */
    public String toString() {
        return getTagName() + "." + sName;
    }
}
