/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.AWInputComponent (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.ibm.ps.wcl.core.AContext;
import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.ICommandSource;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

/**
 * Base class of the form controls: a form field name (the name set, else the id), an onclick
 * script, an access key, a status (normal, mandatory, invalid), validators, and command and
 * change listeners. A control written into a form gets a value trigger: in the next request it
 * takes its posted value (asking the validators first) and fires its change events; a control
 * with a command trigger fires commandPerformed when the request fires it.
 */
public abstract class AWInputComponent extends WComponent implements ICommandSource, ITriggerCallback {

    /** Type number of AWInputComponent. */
    public static final int AWINPUTCOMPONENT_TYPE = 110;

    /** Status: nothing special. */
    public static final int STATUS_NORMAL = 0;
    /** Status: a value is required. */
    public static final int STATUS_MANDATORY = 1;
    /** Status: the current value is invalid. */
    public static final int STATUS_INVALID = 2;

    /** The form field name, may be null. */
    private String sName;
    /** JavaScript run on click, may be null. */
    private String sOnClick;
    /** Keyboard access key, may be null. */
    private String sAccessKey;
    /** One of the STATUS_ constants. */
    private int iStatus = STATUS_NORMAL;
    /** The validators (IValidator) run on a posted value. */
    private Vector validators = new Vector();
    /** The command listeners (ICommandListener). */
    private Vector commandListeners = new Vector();
    /** The change listeners (ChangeListener). */
    private Vector changeListeners = new Vector();

    /** The trigger through which the component takes its posted value, set when it is written. */
    private ITrigger valueTrigger;

    /** Creates an input component with no name. */
    protected AWInputComponent() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == AWINPUTCOMPONENT_TYPE || super.isOfType(iType);
    }

    /** Returns the nearest WForm holding the component, or null when it is not inside a form. */
    public static WForm findWForm(WComponent component) {
        WContainer parent = (component == null) ? null : component.getParent();
        while (parent != null) {
            if (parent instanceof WForm) {
                return (WForm) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /** Returns the form field name. */
    public String getName() {
        return sName;
    }

    /** Sets the form field name. */
    public void setName(String sNewName) {
        sName = sNewName;
    }

    /** Returns the onclick script. */
    public String getOnClick() {
        return sOnClick;
    }

    /** Sets the onclick script. */
    public void setOnClick(String sNewOnClick) {
        sOnClick = sNewOnClick;
    }

    /** Sets the access key. */
    public void setAccessKey(String sNewAccessKey) {
        sAccessKey = sNewAccessKey;
    }

    /** Sets the status (STATUS_NORMAL, STATUS_MANDATORY or STATUS_INVALID). */
    public void setStatus(int iNewStatus) {
        iStatus = iNewStatus;
    }

    /** Adds a validator run on posted values. */
    public void addValidator(IValidator validator) {
        if (validator != null && !validators.contains(validator)) {
            validators.addElement(validator);
        }
    }

    /** Registers a command listener. */
    public void addCommandListener(ICommandListener listener) {
        if (listener != null && !commandListeners.contains(listener)) {
            commandListeners.addElement(listener);
        }
    }

    /** Removes a command listener. */
    public void removeCommandListener(ICommandListener listener) {
        commandListeners.removeElement(listener);
    }

    /** Returns an iterator over the command listeners, in order of registration. */
    public Iterator getListeners() {
        return new Vector(commandListeners).iterator();
    }

    /** Sends a CommandEvent with the given command name to every command listener. */
    protected void fireCommandPerformed(String sCommandName) {
        CommandEvent event = new CommandEvent(this, sCommandName);
        Object[] listeners = commandListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ICommandListener) listeners[i]).commandPerformed(event);
        }
    }

    /** Registers a change listener. */
    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.addElement(listener);
        }
    }

    /** Removes a change listener. */
    public void removeChangeListener(ChangeListener listener) {
        changeListeners.removeElement(listener);
    }

    /** Sends a ChangeEvent to every change listener. */
    protected void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        Object[] listeners = changeListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ChangeListener) listeners[i]).stateChanged(event);
        }
    }

    /** Returns the form field name: the name set, else the id; encoded by the context. */
    protected String getFieldName(AContext context) {
        return context.encodeName(sName != null ? sName : getID());
    }

    /** Makes the trigger through which the component takes its posted value in the next request. */
    protected void registerValueTrigger(RenderingContext context) {
        if (context.getTriggerFactory() != null) {
            valueTrigger = context.getTriggerFactory().getTrigger(this, TriggerManager.VALUE_EVENT, this);
        }
    }

    /** Returns the command trigger of the component (made when there is none). */
    protected ITrigger getCommandTrigger(RenderingContext context) {
        return context.getTriggerFactory() == null ? null
            : context.getTriggerFactory().getTrigger(this, "command", this);
    }

    /**
     * Appends the name, id, title, style, disabled, status class, access key and onclick attributes
     * of the control; the control's own onclick script (may be null) comes before the one set.
     */
    protected void writeFieldAttributes(StringBuffer sbOut, RenderingContext context, String sOwnOnClick) {
        MarkupOutput.attribute(sbOut, "name", getFieldName(context));
        writeCommonAttributes(sbOut);
        if (!isEnabled()) {
            sbOut.append(" disabled");
        }
        if (iStatus == STATUS_MANDATORY) {
            sbOut.append(" class=\"wclMandatory\"");
        } else if (iStatus == STATUS_INVALID) {
            sbOut.append(" class=\"wclInvalid\"");
        }
        MarkupOutput.attribute(sbOut, "accesskey", sAccessKey);
        if (sOwnOnClick == null) {
            MarkupOutput.attribute(sbOut, "onclick", sOnClick);
        } else {
            MarkupOutput.attribute(sbOut, "onclick", sOwnOnClick + (sOnClick == null ? "" : sOnClick));
        }
    }

    /**
     * Told by the trigger manager: through the value trigger, takes the posted value (when the
     * posted form's values are taken and the control is enabled); through the command trigger,
     * sends the command event to the command listeners.
     */
    public IResult triggerFired(ITrigger trigger, TriggerContext triggerContext, RenderingContext renderingContext) {
        if (trigger == valueTrigger) {
            if (triggerContext.isTakingValues() && isEnabled()) {
                takePostedValue(triggerContext);
            }
        } else {
            fireCommandPerformed(sName != null ? sName : getID());
        }
        return null;
    }

    /** Takes the component's posted value from the request; the controls with a value do. */
    protected void takePostedValue(TriggerContext triggerContext) {
    }

    /** Asks every validator whether the raw posted value is acceptable; false when one refuses it. */
    protected boolean validate(TriggerContext triggerContext, Object rawValue) {
        Object[] aValidators = validators.toArray();
        for (int i = 0; i < aValidators.length; i++) {
            if (!((IValidator) aValidators[i]).validate(triggerContext, this, rawValue)) {
                return false;
            }
        }
        return true;
    }

    /** Releases the component: drops validators and listeners. */
    public void destroy() {
        validators.removeAllElements();
        commandListeners.removeAllElements();
        changeListeners.removeAllElements();
        super.destroy();
    }
}
