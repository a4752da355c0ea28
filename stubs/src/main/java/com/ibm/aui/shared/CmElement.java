/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Vector;

import com.ibm.aui.DataElement;

/**
 * A node of the element tree that a {@link CmDataDefinition} builds from an
 * AUIML document: every AUIML tag (DATA-GROUP, GROUP, STRING, ACTION, WHEN,
 * CAPTION, META-TEXT ...) becomes one CmElement, with its parent, children,
 * name, type number and attributes.
 * <p>
 * The type of an element is a number; callers test it with
 * {@link #isOfType(int)}. The numbers the callers use: 10 WHEN,
 * 14 DATA-GROUP, 15 GROUP, 16 CHOICE, 17 TABLE, 20 TREE, 21 NODE,
 * 22 ACTION-GROUP, 23 ACTION, 25 STRING, 26 NUMBER, 27 DATE, 28 TIME,
 * 29 BOOLEAN, 30 IMAGE, 31 AUDIO, 35 VALID-VALUE; and two category numbers:
 * 200 any data item (STRING, NUMBER, DATE, TIME, BOOLEAN and enumerations),
 * 201 any list (CHOICE, GROUP, TREE, TABLE).
 */
public class CmElement extends DataElement {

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

    /**
     * Creates an element of a type, with no name, parent or children.
     *
     * @param iType the type number, -1 for none
     */
    public CmElement(int iType) {
        this.iType = iType;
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
     * Answers whether the element is of a type or of a category of types.
     * For a plain type number (10 WHEN, 14 DATA-GROUP, 15 GROUP, 16 CHOICE,
     * 17 TABLE, 20 TREE, 21 NODE, 22 ACTION-GROUP, 23 ACTION, 25 STRING,
     * 26 NUMBER, 27 DATE, 28 TIME, 29 BOOLEAN, 30 IMAGE, 31 AUDIO,
     * 35 VALID-VALUE, ...) it answers whether getType() is that number; for
     * 200 it answers whether the element is a data item (STRING, NUMBER,
     * DATE, TIME, BOOLEAN or an enumeration), for 201 whether it is a list
     * (CHOICE, GROUP, TREE, TABLE).
     *
     * @param iTypeNumber a type or category number
     * @return true when the element is of that type or category
     */
    public boolean isOfType(int iTypeNumber) {
        throw new UnsupportedOperationException("CmElement.isOfType");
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
     * "GROUP", "STRING", "ACTION", "WHEN"; see the class comment for the type
     * numbers).
     *
     * @return the tag name
     */
    public String getTagName() {
        throw new UnsupportedOperationException("CmElement.getTagName");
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
     * Sets an AUIML attribute of the element (by its AUIML attribute name,
     * such as "SELECTED", "SHOWN", "ENABLED", "READ-ONLY", "SELECTION-POLICY")
     * and updates the state the attribute stands for: for example setting
     * "SELECTED" to "TRUE" selects the element as setSelected(true) would.
     *
     * @param sAttribute the attribute name
     * @param sValue the new value, null to remove the attribute
     */
    public void setAttribute(String sAttribute, String sValue) {
        throw new UnsupportedOperationException("CmElement.setAttribute");
    }
}
