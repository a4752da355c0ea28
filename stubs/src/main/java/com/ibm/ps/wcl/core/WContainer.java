/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.WContainer (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.util.Vector;

/**
 * A WCL component holding an ordered list of child components.
 */
public class WContainer extends WComponent {

    /** Type number of WContainer. */
    public static final int WCONTAINER_TYPE = 101;

    /** The child components, in order. */
    private Vector children = new Vector();

    /** Creates an empty container. */
    public WContainer() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WCONTAINER_TYPE || super.isOfType(iType);
    }

    /**
     * Appends a child component and makes this container its parent. The component is not taken
     * out of a container it is already in; callers move components by adding, then removing.
     */
    public void add(WComponent component) {
        if (component == null) {
            return;
        }
        children.addElement(component);
        component.setParent(this);
    }

    /** Inserts a child component at the given position and makes this container its parent. */
    public void add(WComponent component, int iIndex) {
        if (component == null) {
            return;
        }
        children.insertElementAt(component, iIndex);
        component.setParent(this);
    }

    /** Removes a child component (its parent link is cleared when it points here). */
    public void remove(WComponent component) {
        if (children.removeElement(component) && component.getParent() == this) {
            component.setParent(null);
        }
    }

    /** Removes all child components (without destroying them). */
    public void removeAll() {
        for (int i = 0; i < children.size(); i++) {
            WComponent child = (WComponent) children.elementAt(i);
            if (child.getParent() == this) {
                child.setParent(null);
            }
        }
        children.removeAllElements();
    }

    /** Returns the child component at the index. */
    public WComponent getChildComponent(int iIndex) {
        return (WComponent) children.elementAt(iIndex);
    }

    /** Returns the number of child components. */
    public int getChildComponentCount() {
        return children.size();
    }

    /** Returns the position of a child component, -1 when it is not a child. */
    public int indexOf(WComponent component) {
        return children.indexOf(component);
    }

    /** Writes the children one after the other. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        for (int i = 0; i < children.size(); i++) {
            writeComponent(sbOut, (WComponent) children.elementAt(i), context);
        }
    }

    /** Destroys the container and all its children. */
    public void destroy() {
        Object[] kids = children.toArray();
        children.removeAllElements();
        for (int i = 0; i < kids.length; i++) {
            ((WComponent) kids[i]).destroy();
        }
        super.destroy();
    }
}
