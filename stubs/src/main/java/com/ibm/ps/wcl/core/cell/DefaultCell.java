/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.cell.DefaultCell (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.cell;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.markup.WTextComponent;

/**
 * A cell holding a text component, to which images and other parts can be added.
 */
public class DefaultCell extends AWCell {

    /** Type number of DefaultCell. */
    public static final int DEFAULTCELL_TYPE = 141;

    /** The text component of the cell. */
    private WTextComponent textComponent;

    /** Creates a cell with an empty text component. */
    public DefaultCell() {
        this(new WTextComponent(""));
    }

    /** Creates a cell holding the given text component. */
    public DefaultCell(WTextComponent newTextComponent) {
        textComponent = newTextComponent;
        if (textComponent != null) {
            add(textComponent);
        }
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == DEFAULTCELL_TYPE || super.isOfType(iType);
    }

    /** Sets the text of the cell's text component. */
    public void setText(String sText) {
        if (textComponent != null) {
            textComponent.setText(sText);
        }
    }

    /** Prepares the cell for a new value; subclasses clear their parts here. */
    public void init() {
    }

    /** Resets the cell to its first state: only the text component, with empty text, and no FDA content. */
    public void reset() {
        for (int i = getChildComponentCount() - 1; i >= 0; i--) {
            WComponent child = getChildComponent(i);
            if (child != textComponent) {
                remove(child);
            }
        }
        setText("");
        clearFDAContents();
    }
}
