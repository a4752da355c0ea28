/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.AWSimpleLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import java.util.Hashtable;

import com.ibm.ps.wcl.core.WComponent;

/**
 * A layout written as an HTML table: it adds to AWLayout the alignment of each
 * child ("left", "right", "center", "top", "topleft", "topright", ...), the gap
 * between children and the width of the whole layout.
 */
public abstract class AWSimpleLayout extends AWLayout {

    /** Alignments of the children: WComponent to String. */
    private Hashtable alignments = new Hashtable();
    /** Gap between the children, in pixels. */
    private int iGap = 0;
    /** Width of the layout (for instance "100%" or "205"); null leaves the width open. */
    private String sWidth = "100%";

    /** Creates an empty layout. */
    public AWSimpleLayout() {
    }

    /** Sets the alignment of a child (for instance "topleft"); null removes it. */
    public void setAlignment(WComponent component, String sAlignment) {
        if (component == null) {
            return;
        }
        if (sAlignment == null) {
            alignments.remove(component);
        } else {
            alignments.put(component, sAlignment);
        }
    }

    /** Returns the alignment of a child, or null when none was set. */
    public String getAlignment(WComponent component) {
        return component == null ? null : (String) alignments.get(component);
    }

    /** Sets the gap between the children, in pixels. */
    public void setGap(int iNewGap) {
        iGap = iNewGap;
    }

    /** Returns the gap between the children, in pixels. */
    public int getGap() {
        return iGap;
    }

    /** Sets the width of the layout; null leaves it open. */
    public void setWidth(String sNewWidth) {
        sWidth = sNewWidth;
    }

    /** Returns the width of the layout, or null. */
    public String getWidth() {
        return sWidth;
    }

    /** Removes a child and its alignment. */
    public void remove(WComponent component) {
        super.remove(component);
        if (component != null && indexOf(component) < 0) {
            alignments.remove(component);
        }
    }

    /** Removes all children and their alignments. */
    public void removeAll() {
        super.removeAll();
        alignments.clear();
    }

    /** Destroys the layout, its children and its alignments. */
    public void destroy() {
        alignments.clear();
        super.destroy();
    }
}
