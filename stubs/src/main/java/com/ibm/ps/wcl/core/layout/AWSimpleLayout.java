/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.AWSimpleLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import java.util.Hashtable;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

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

    /** Writes the start of the layout's table (gap as cell spacing, width, style). */
    protected void writeTableStart(StringBuffer sbOut) {
        sbOut.append("<table cellpadding=\"0\"");
        MarkupOutput.attribute(sbOut, "cellspacing", String.valueOf(iGap));
        MarkupOutput.attribute(sbOut, "width", sWidth);
        writeCommonAttributes(sbOut);
        sbOut.append('>');
    }

    /** Writes a child in a table cell aligned as set for it; extra cell attributes may be null. */
    protected void writeCell(StringBuffer sbOut, WComponent child, String sExtra, RenderingContext context) {
        sbOut.append("<td");
        String sAlignment = getAlignment(child);
        if (sAlignment != null) {
            String sLower = sAlignment.toLowerCase();
            if (sLower.indexOf("left") >= 0) {
                sbOut.append(" align=\"left\"");
            } else if (sLower.indexOf("right") >= 0) {
                sbOut.append(" align=\"right\"");
            } else if (sLower.indexOf("center") >= 0) {
                sbOut.append(" align=\"center\"");
            }
            if (sLower.indexOf("top") >= 0) {
                sbOut.append(" valign=\"top\"");
            } else if (sLower.indexOf("bottom") >= 0) {
                sbOut.append(" valign=\"bottom\"");
            } else if (sLower.indexOf("center") >= 0 || sLower.indexOf("middle") >= 0) {
                sbOut.append(" valign=\"middle\"");
            }
        }
        if (sExtra != null) {
            sbOut.append(' ').append(sExtra);
        }
        sbOut.append('>');
        writeComponent(sbOut, child, context);
        sbOut.append("</td>");
    }
}
