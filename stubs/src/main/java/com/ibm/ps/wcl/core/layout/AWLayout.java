/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.AWLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import java.util.Hashtable;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;

/**
 * Base class of the WCL layouts: a container that keeps a layout constraint
 * (a region name such as "north" or "left", or a grid constraint) for each child.
 */
public abstract class AWLayout extends WContainer {

    /** Type number of AWLayout. */
    public static final int AWLAYOUT_TYPE = 200;

    /** Layout constraints of the children: WComponent to constraint object. */
    private Hashtable constraints = new Hashtable();

    /** Creates an empty layout. */
    public AWLayout() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == AWLAYOUT_TYPE || super.isOfType(iType);
    }

    /** Appends a child with a constraint naming where the layout puts it (for instance "north", "left"). */
    public void add(WComponent component, String sConstraint) {
        addWithConstraint(component, sConstraint);
    }

    /** Appends a child and records its constraint (none when the constraint is null). */
    protected void addWithConstraint(WComponent component, Object constraint) {
        if (component == null) {
            return;
        }
        add(component);
        if (constraint == null) {
            constraints.remove(component);
        } else {
            constraints.put(component, constraint);
        }
    }

    /** Returns the constraint the child was added with, or null. */
    public Object getConstraint(WComponent component) {
        return component == null ? null : constraints.get(component);
    }

    /** Removes a child and its constraint. */
    public void remove(WComponent component) {
        super.remove(component);
        if (component != null && indexOf(component) < 0) {
            constraints.remove(component);
        }
    }

    /** Removes all children and their constraints. */
    public void removeAll() {
        super.removeAll();
        constraints.clear();
    }

    /** Destroys the layout, its children and its constraints. */
    public void destroy() {
        constraints.clear();
        super.destroy();
    }
}
