/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WCheckBox (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;

/**
 * A check box with a caption. A posted change of its state fires stateChanged to the change listeners.
 */
public class WCheckBox extends AWInputComponent {

    /** Type number of WCheckBox. */
    public static final int WCHECKBOX_TYPE = 112;

    /** The caption. */
    private String sText;
    /** Whether the box is checked. */
    private boolean bChecked;

    /** Creates an unchecked check box. */
    public WCheckBox() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WCHECKBOX_TYPE || super.isOfType(iType);
    }

    /** Returns the caption. */
    public String getText() {
        return sText;
    }

    /** Sets the caption. */
    public void setText(String sNewText) {
        sText = sNewText;
    }

    /** Answers whether the box is checked. */
    public boolean isChecked() {
        return bChecked;
    }

    /** Checks or unchecks the box (the change listeners are told only when a posted form changes it). */
    public void setChecked(boolean bFlag) {
        bChecked = bFlag;
    }

    /** Returns the current value: Boolean.TRUE when checked, else Boolean.FALSE. */
    public Object getCurrentValue() {
        return Boolean.valueOf(bChecked);
    }

    /** Writes the check box and its caption. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        registerValueTrigger(context);
        sbOut.append("<input type=\"checkbox\" value=\"on\"");
        writeFieldAttributes(sbOut, context, null);
        if (bChecked) {
            sbOut.append(" checked");
        }
        sbOut.append('>');
        if (sText != null && sText.length() > 0) {
            sbOut.append("<label");
            MarkupOutput.attribute(sbOut, "for", getID());
            sbOut.append('>').append(MarkupOutput.escape(sText)).append("</label>");
        }
    }

    /** Takes the posted state (checked when its field is posted), firing stateChanged when it changed. */
    protected void takePostedValue(TriggerContext triggerContext) {
        boolean bPosted = triggerContext.getParameter(getFieldName(triggerContext)) != null;
        if (validate(triggerContext, Boolean.valueOf(bPosted)) && bPosted != bChecked) {
            bChecked = bPosted;
            fireStateChanged();
        }
    }
}
