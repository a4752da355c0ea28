/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WTextArea (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

/**
 * A multi-line text field. A posted change of its text fires the bound property "text".
 */
public class WTextArea extends AWInputComponent {

    /** Type number of WTextArea. */
    public static final int WTEXTAREA_TYPE = 118;

    /** The text. */
    private String sText;
    /** Number of visible rows, 0 for the default. */
    private int iRows;
    /** Number of visible columns, 0 for the default. */
    private int iColumns;

    /** Creates an empty text area. */
    public WTextArea() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WTEXTAREA_TYPE || super.isOfType(iType);
    }

    /** Returns the text. */
    public String getText() {
        return sText;
    }

    /** Sets the text. */
    public void setText(String sNewText) {
        sText = sNewText;
    }

    /** Returns the number of visible rows. */
    public int getRows() {
        return iRows;
    }

    /** Sets the number of visible rows. */
    public void setRows(int iNewRows) {
        iRows = iNewRows;
    }

    /** Returns the number of visible columns. */
    public int getColumns() {
        return iColumns;
    }

    /** Sets the number of visible columns. */
    public void setColumns(int iNewColumns) {
        iColumns = iNewColumns;
    }

    /** Writes the text area. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        registerValueTrigger(context);
        sbOut.append("<textarea");
        writeFieldAttributes(sbOut, context, null);
        if (iRows > 0) {
            MarkupOutput.attribute(sbOut, "rows", String.valueOf(iRows));
        }
        if (iColumns > 0) {
            MarkupOutput.attribute(sbOut, "cols", String.valueOf(iColumns));
        }
        sbOut.append('>').append(MarkupOutput.escape(sText)).append("</textarea>");
    }

    /** Takes the posted text when the validators accept it, firing the property change "text". */
    protected void takePostedValue(TriggerContext triggerContext) {
        String sPosted = triggerContext.getParameter(getFieldName(triggerContext));
        if (sPosted != null && validate(triggerContext, sPosted)) {
            String sOld = sText;
            sText = sPosted;
            firePropertyChange("text", sOld, sPosted);
        }
    }
}
