/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.WFramesetLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

/**
 * An HTML frameset: its children (frames, help views, nested framesets) fill
 * the rows and columns, whose sizes are HTML lengths such as "20", "100%" or
 * "*"; an empty list means one row (or column) taking all the space.
 */
public class WFramesetLayout extends WContainer {

    /** Type number of WFramesetLayout. */
    public static final int WFRAMESETLAYOUT_TYPE = 205;

    /** The row sizes. */
    private String[] aRows;
    /** The column sizes. */
    private String[] aColumns;
    /** The frameborder attribute ("0" or "1"), may be null. */
    private String sFrameBorder;

    /** Creates a frameset with one row and one column. */
    public WFramesetLayout() {
        this(new String[0], new String[0]);
    }

    /**
     * Creates a frameset with the given row and column sizes.
     * @param aNewRows the row sizes (empty: one row)
     * @param aNewColumns the column sizes (empty: one column)
     */
    public WFramesetLayout(String[] aNewRows, String[] aNewColumns) {
        aRows = copy(aNewRows);
        aColumns = copy(aNewColumns);
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WFRAMESETLAYOUT_TYPE || super.isOfType(iType);
    }

    /** Returns a copy of the row sizes. */
    public String[] getRows() {
        return copy(aRows);
    }

    /** Returns a copy of the column sizes. */
    public String[] getColumns() {
        return copy(aColumns);
    }

    /** Sets the column sizes (empty or null: one column). */
    public void setColumns(String[] aNewColumns) {
        aColumns = copy(aNewColumns);
    }

    /** Sets the frameborder attribute ("0" hides the borders). */
    public void setFrameBorder(String sNewFrameBorder) {
        sFrameBorder = sNewFrameBorder;
    }

    /** Returns a copy of a size list; null gives an empty list. */
    private static String[] copy(String[] aSizes) {
        if (aSizes == null) {
            return new String[0];
        }
        String[] aCopy = new String[aSizes.length];
        System.arraycopy(aSizes, 0, aCopy, 0, aSizes.length);
        return aCopy;
    }

    /** Writes the frameset and its frames (an empty size list writes no rows or cols attribute). */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        sbOut.append("<frameset");
        MarkupOutput.attribute(sbOut, "rows", join(aRows));
        MarkupOutput.attribute(sbOut, "cols", join(aColumns));
        MarkupOutput.attribute(sbOut, "frameborder", sFrameBorder);
        sbOut.append(">\n");
        super.writeMarkup(sbOut, context);
        sbOut.append("</frameset>\n");
    }

    /** Joins sizes with commas; null for none. */
    private static String join(String[] aSizes) {
        if (aSizes == null || aSizes.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < aSizes.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(aSizes[i]);
        }
        return sb.toString();
    }
}
