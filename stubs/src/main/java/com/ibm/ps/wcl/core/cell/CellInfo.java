/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.cell.CellInfo (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.cell;

import com.ibm.ps.wcl.core.WComponent;

/**
 * What a cell renderer is asked to show: the value and the component (table, tree) owning the cell.
 */
public class CellInfo {

    /** The component owning the cell. */
    private WComponent ownerComponent;
    /** The value to show. */
    private Object value;

    /** Creates cell info for the owning component and the value. */
    public CellInfo(WComponent newOwnerComponent, Object newValue) {
        ownerComponent = newOwnerComponent;
        value = newValue;
    }

    /** Returns the component owning the cell. */
    public WComponent getOwnerComponent() {
        return ownerComponent;
    }

    /** Returns the value to show. */
    public Object getValue() {
        return value;
    }
}
