/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.cell.AWCell (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.cell;

import java.util.Collection;
import java.util.Vector;

import com.ibm.ps.wcl.core.WContainer;

/**
 * Base class of the cells of tables and trees: a container a cell renderer fills for each value,
 * plus field-description (FDA) content gathered from the cell's parts.
 */
public abstract class AWCell extends WContainer {

    /** Type number of AWCell. */
    public static final int AWCELL_TYPE = 140;

    /** The FDA content of the cell. */
    private Vector fdaContents = new Vector();

    /** Creates an empty cell. */
    protected AWCell() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == AWCELL_TYPE || super.isOfType(iType);
    }

    /** Adds all the FDA content items to the cell (a null collection adds nothing). */
    public void addAllFDAContent(Collection contents) {
        if (contents != null) {
            fdaContents.addAll(contents);
        }
    }

    /** Returns the FDA content items of the cell. */
    public Vector getFDAContents() {
        return new Vector(fdaContents);
    }

    /** Removes all FDA content items. */
    public void clearFDAContents() {
        fdaContents.removeAllElements();
    }
}
