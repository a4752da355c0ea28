/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WButton (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

/**
 * A push button, written as a submit button of its form. Pressing it posts the form and fires
 * commandPerformed (its onclick names its trigger in the form; without scripts its posted name does).
 */
public class WButton extends AWInputComponent {

    /** Type number of WButton. */
    public static final int WBUTTON_TYPE = 111;

    /** The button caption. */
    private String sText;
    /** Whether the button submits its form. */
    private boolean bSubmit;

    /** Creates a button without name or caption. */
    public WButton() {
    }

    /** Creates a button with the given form field name and caption. */
    public WButton(String sName, String sNewText) {
        setName(sName);
        sText = sNewText;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WBUTTON_TYPE || super.isOfType(iType);
    }

    /** Returns the caption. */
    public String getText() {
        return sText;
    }

    /** Sets the caption. */
    public void setText(String sNewText) {
        sText = sNewText;
    }

    /** Sets whether the button submits its form (every button written here does). */
    public void setSubmit(boolean bFlag) {
        bSubmit = bFlag;
    }

    /** Writes the button, a submit button firing the button's trigger. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        ITrigger trigger = getCommandTrigger(context);
        String sOwnOnClick = null;
        if (trigger != null) {
            if (context.getTriggerFactory() instanceof TriggerManager) {
                ((TriggerManager) context.getTriggerFactory()).addSubmitField(getFieldName(context), trigger);
            }
            if (context.getFormName() != null) {
                sOwnOnClick = "this.form.elements['" + TriggerManager.TRIGGER_PARAMETER + "'].value='"
                    + trigger.getID() + "';";
            }
        }
        sbOut.append("<input type=\"").append(bSubmit || trigger != null ? "submit" : "button").append('"');
        writeFieldAttributes(sbOut, context, sOwnOnClick);
        MarkupOutput.attribute(sbOut, "value", sText == null ? "" : sText);
        sbOut.append('>');
    }
}
