/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WTextEntry (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

/**
 * A one-line text field (or password field). A posted change of its text fires the bound
 * property "text".
 */
public class WTextEntry extends AWInputComponent {

    /** Type number of WTextEntry. */
    public static final int WTEXTENTRY_TYPE = 117;

    /** The text. */
    private String sText;
    /** Visible width in characters, 0 for the default. */
    private int iSize;
    /** Maximum length of the text, -1 for none. */
    private int iMaxLength = -1;
    /** Whether the field hides what is typed. */
    private boolean bPassword;

    /** Creates an empty text entry. */
    public WTextEntry() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WTEXTENTRY_TYPE || super.isOfType(iType);
    }

    /** Returns the text. */
    public String getText() {
        return sText;
    }

    /** Sets the text. */
    public void setText(String sNewText) {
        sText = sNewText;
    }

    /** Returns the visible width in characters. */
    public int getSize() {
        return iSize;
    }

    /** Sets the visible width in characters. */
    public void setSize(int iNewSize) {
        iSize = iNewSize;
    }

    /** Returns the maximum length, -1 for none. */
    public int getMaxLength() {
        return iMaxLength;
    }

    /** Sets the maximum length. */
    public void setMaxLength(int iNewMaxLength) {
        iMaxLength = iNewMaxLength;
    }

    /** Sets whether the field hides what is typed. */
    public void setPassword(boolean bFlag) {
        bPassword = bFlag;
    }

    /** Writes the text field (a password field writes no value). */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        registerValueTrigger(context);
        sbOut.append("<input type=\"").append(bPassword ? "password" : "text").append('"');
        writeFieldAttributes(sbOut, context, null);
        MarkupOutput.attribute(sbOut, "value", bPassword ? "" : (sText == null ? "" : sText));
        if (iSize > 0) {
            MarkupOutput.attribute(sbOut, "size", String.valueOf(iSize));
        }
        if (iMaxLength > 0) {
            MarkupOutput.attribute(sbOut, "maxlength", String.valueOf(iMaxLength));
        }
        sbOut.append('>');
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
