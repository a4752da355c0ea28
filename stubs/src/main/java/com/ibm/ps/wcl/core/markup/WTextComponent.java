/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.markup.WTextComponent (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.markup;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

/**
 * A piece of plain text in the page (written HTML-escaped).
 */
public class WTextComponent extends WComponent {

    /** Type number of WTextComponent. */
    public static final int WTEXTCOMPONENT_TYPE = 210;

    /** The text, may be null. */
    private String sText;

    /** Creates a text component showing the given text. */
    public WTextComponent(String sNewText) {
        sText = sNewText;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WTEXTCOMPONENT_TYPE || super.isOfType(iType);
    }

    /** Returns the text. */
    public String getText() {
        return sText;
    }

    /** Sets the text. */
    public void setText(String sNewText) {
        String sOld = sText;
        sText = sNewText;
        firePropertyChange("text", sOld, sNewText);
    }

    /** Writes the text, escaped; in a span when it has an id-worthy style or description. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        sbOut.append("<span");
        writeCommonAttributes(sbOut);
        sbOut.append('>').append(MarkupOutput.escape(sText)).append("</span>");
    }
}
