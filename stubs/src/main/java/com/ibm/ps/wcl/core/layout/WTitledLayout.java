/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.layout.WTitledLayout (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.layout;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

/**
 * A container drawn with a title above (or framing) its children; a subheading
 * is a title of lesser rank.
 */
public class WTitledLayout extends WContainer {

    /** Type number of WTitledLayout. */
    public static final int WTITLEDLAYOUT_TYPE = 204;

    /** The title, may be null. */
    private String sTitle;
    /** Whether the title is a subheading. */
    private boolean bSubheading = false;

    /** Creates a titled layout without a title (a plain separator). */
    public WTitledLayout() {
    }

    /** Creates a titled layout with the given title. */
    public WTitledLayout(String sNewTitle) {
        sTitle = sNewTitle;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WTITLEDLAYOUT_TYPE || super.isOfType(iType);
    }

    /** Returns the title, may be null. */
    public String getTitle() {
        return sTitle;
    }

    /** Sets the title. */
    public void setTitle(String sNewTitle) {
        String sOld = sTitle;
        sTitle = sNewTitle;
        firePropertyChange("title", sOld, sNewTitle);
    }

    /** Makes the title a subheading or a heading. */
    public void setSubheading(boolean bFlag) {
        bSubheading = bFlag;
    }

    /** Removes the child at the given position. */
    public void remove(int iIndex) {
        remove(getChildComponent(iIndex));
    }

    /** Writes the children in a field set whose legend is the title (smaller for a subheading). */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        sbOut.append("<fieldset");
        writeCommonAttributes(sbOut);
        sbOut.append('>');
        if (sTitle != null && sTitle.length() > 0) {
            sbOut.append("<legend>").append(bSubheading ? "<small>" : "<b>").append(MarkupOutput.escape(sTitle))
                .append(bSubheading ? "</small>" : "</b>").append("</legend>");
        }
        super.writeMarkup(sbOut, context);
        sbOut.append("</fieldset>\n");
    }
}
