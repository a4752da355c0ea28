/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.cell.DefaultHyperlinkCell (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.cell;

import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.markup.WHyperlink;

/**
 * A cell whose content (text and images) is written as a hyperlink; following it fires the
 * hyperlink's command listeners.
 */
public class DefaultHyperlinkCell extends DefaultCell {

    /** Type number of DefaultHyperlinkCell. */
    public static final int DEFAULTHYPERLINKCELL_TYPE = 142;

    /** The hyperlink wrapping the cell content. */
    private WHyperlink hyperlink;

    /** Creates a cell with a new hyperlink. */
    public DefaultHyperlinkCell() {
        this(new WHyperlink());
    }

    /** Creates a cell with a new hyperlink that tells the command listener when it is followed. */
    public DefaultHyperlinkCell(ICommandListener listener) {
        this(new WHyperlink());
        if (listener != null) {
            hyperlink.addCommandListener(listener);
        }
    }

    /** Creates a cell with the given hyperlink. */
    public DefaultHyperlinkCell(WHyperlink newHyperlink) {
        super();
        hyperlink = newHyperlink;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == DEFAULTHYPERLINKCELL_TYPE || super.isOfType(iType);
    }

    /** Returns the hyperlink wrapping the cell content. */
    public WHyperlink getHyperlink() {
        return hyperlink;
    }

    /** Sets the hyperlink wrapping the cell content. */
    public void setHyperlink(WHyperlink newHyperlink) {
        hyperlink = newHyperlink;
    }

    /** Writes the cell's parts (images, text) as the content of its hyperlink. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        StringBuffer sbContent = new StringBuffer();
        super.writeMarkup(sbContent, context);
        if (hyperlink == null) {
            sbOut.append(sbContent);
        } else {
            hyperlink.writeLink(sbOut, context, sbContent.toString());
        }
    }
}
