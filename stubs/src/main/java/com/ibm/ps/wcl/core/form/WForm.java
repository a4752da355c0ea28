/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WForm (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;
import com.ibm.ps.wcl.core.trigger.Trigger;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

/**
 * An HTML form: the container whose input components are posted back. It is posted to the
 * trigger manager's base URL with the hidden fields FORM_PARAMETER (its name) and
 * TriggerManager.TRIGGER_PARAMETER (set by the onclick of the button or link that submits it).
 */
public class WForm extends WContainer implements ITriggerCallback {

    /** Type number of WForm. */
    public static final int WFORM_TYPE = 120;
    /** The hidden field naming the form posted. */
    public static final String FORM_PARAMETER = "wclForm";
    /** The script that submits a form firing a trigger (for links and list boxes). */
    private static final String SUBMIT_SCRIPT = "<script type=\"text/javascript\">"
        + "function wclSubmit(sForm,sTrigger){var f=document.forms[sForm];"
        + "f.elements['" + TriggerManager.TRIGGER_PARAMETER + "'].value=sTrigger;f.submit();return false;}</script>";

    /** The form name. */
    private String sName;
    /** The HTTP method ("POST" or "GET"), null for the default. */
    private String sMethod;
    /** Whether the validators run (and the values are taken) when the form is posted. */
    private boolean bFormValidation = true;

    /** Creates a form with the given name. */
    public WForm(String sNewName) {
        sName = sNewName;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WFORM_TYPE || super.isOfType(iType);
    }

    /** Returns the form name. */
    public String getName() {
        return sName;
    }

    /** Sets the HTTP method ("POST" or "GET"). */
    public void setMethod(String sNewMethod) {
        sMethod = sNewMethod;
    }

    /**
     * Sets whether the validators run when the form is posted next. Without validation the
     * posted values are not taken into the components: only the command fires.
     */
    public void setFormValidation(boolean bFlag) {
        bFormValidation = bFlag;
    }

    /** Writes the form, its hidden fields and its children. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        String sAction = "";
        if (context.getTriggerFactory() != null) {
            ITrigger trigger = context.getTriggerFactory().getTrigger(this, TriggerManager.VALUE_EVENT, this);
            sAction = (trigger instanceof Trigger) ? ((Trigger) trigger).getBaseURL() : trigger.getURL();
        }
        String sFormName = context.encodeName(sName);
        context.addHeadMarkupOnce(SUBMIT_SCRIPT);
        sbOut.append("<form");
        MarkupOutput.attribute(sbOut, "name", sFormName);
        writeCommonAttributes(sbOut);
        MarkupOutput.attribute(sbOut, "method", sMethod == null ? "POST" : sMethod);
        MarkupOutput.attribute(sbOut, "action", sAction);
        sbOut.append(">\n");
        context.setFormName(sFormName);
        context.writeHiddenFieldOnce(sbOut, FORM_PARAMETER, MarkupOutput.escape(sFormName));
        context.writeHiddenFieldOnce(sbOut, TriggerManager.TRIGGER_PARAMETER, "");
        sbOut.append('\n');
        super.writeMarkup(sbOut, context);
        context.setFormName(null);
        sbOut.append("</form>\n");
    }

    /** Told of every request: when this form was posted, its components take their values (if it validates). */
    public IResult triggerFired(ITrigger trigger, TriggerContext triggerContext, RenderingContext renderingContext) {
        if (triggerContext.encodeName(sName).equals(triggerContext.getParameter(FORM_PARAMETER))) {
            triggerContext.setTakingValues(bFormValidation);
        }
        return null;
    }
}
