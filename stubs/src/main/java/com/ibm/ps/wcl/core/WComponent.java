/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.WComponent (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.awt.ComponentOrientation;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

/**
 * Base class of every WCL widget: identity (a unique id given at creation, "wcl" and a number,
 * which callers may replace), visibility, enablement, style, orientation, parent and property
 * change listeners. A widget writes itself as HTML (getOutput; subclasses override writeMarkup);
 * a hidden one writes nothing.
 */
public class WComponent {

    /** Type number of WComponent, answered by every component's isOfType. */
    public static final int WCOMPONENT_TYPE = 100;

    /** The component's id, used to name it in the HTML page. */
    private String sID;
    /** Descriptive text (title / alt text) of the component. */
    private String sDescription;
    /** Whether the component is written into the page. */
    private boolean bVisible = true;
    /** Whether the component accepts input. */
    private boolean bEnabled = true;
    /** Style information of the component, may be null. */
    private AStyleInfo styleInfo;
    /** Orientation of the component, may be null (inherit). */
    private ComponentOrientation componentOrientation;
    /** The container holding this component, null when not added. */
    private WContainer parent;
    /** Registered property change listeners: pairs {String name or null, PropertyChangeListener}. */
    private Vector propertyChangeListeners = new Vector();

    /** Counter giving every component a unique id. */
    private static int iNextID = 0;

    /** Creates a component with a new unique id ("wcl" and a number). */
    public WComponent() {
        sID = nextID();
    }

    /** Returns a new unique component id. */
    private static synchronized String nextID() {
        iNextID++;
        return "wcl" + iNextID;
    }

    /** Answers whether this component is of the given type number (its own class's type or a superclass's). */
    public boolean isOfType(int iType) {
        return iType == WCOMPONENT_TYPE;
    }

    /** Returns the component's id. */
    public String getID() {
        return sID;
    }

    /** Sets the component's id. */
    public void setID(String sNewID) {
        sID = sNewID;
    }

    /** Returns the description. */
    public String getDescription() {
        return sDescription;
    }

    /** Sets the description. */
    public void setDescription(String sNewDescription) {
        sDescription = sNewDescription;
    }

    /** Answers whether the component is visible. */
    public boolean isVisible() {
        return bVisible;
    }

    /** Shows or hides the component. */
    public void setVisible(boolean bFlag) {
        bVisible = bFlag;
    }

    /** Answers whether the component is enabled. */
    public boolean isEnabled() {
        return bEnabled;
    }

    /** Enables or disables the component. */
    public void setEnabled(boolean bFlag) {
        bEnabled = bFlag;
    }

    /** Returns the style information, may be null. */
    public AStyleInfo getStyleInfo() {
        return styleInfo;
    }

    /** Sets the style information. */
    public void setStyleInfo(AStyleInfo newStyleInfo) {
        styleInfo = newStyleInfo;
    }

    /** Returns the component orientation, may be null. */
    public ComponentOrientation getComponentOrientation() {
        return componentOrientation;
    }

    /** Sets the component orientation. */
    public void setComponentOrientation(ComponentOrientation orientation) {
        componentOrientation = orientation;
    }

    /** Returns the container holding this component, or null. */
    public WContainer getParent() {
        return parent;
    }

    /** Sets the container holding this component; called by WContainer. */
    protected void setParent(WContainer newParent) {
        parent = newParent;
    }


    /** Registers a listener for changes of the named property (null: all properties). */
    public void addPropertyChangeListener(String sPropertyName, PropertyChangeListener listener) {
        if (listener != null) {
            propertyChangeListeners.addElement(new Object[] { sPropertyName, listener });
        }
    }

    /** Removes every registration of the listener, whatever property it was registered for. */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        for (int i = propertyChangeListeners.size() - 1; i >= 0; i--) {
            Object[] entry = (Object[]) propertyChangeListeners.elementAt(i);
            if (entry[1] == listener) {
                propertyChangeListeners.removeElementAt(i);
            }
        }
    }


    /**
     * Tells the listeners of the property that it changed; nothing happens when old and new value are
     * equal. Setters called by the application do not fire; handling a posted form does.
     */
    protected void firePropertyChange(String sPropertyName, Object oldValue, Object newValue) {
        if (propertyChangeListeners.isEmpty()) {
            return;
        }
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        PropertyChangeEvent event = new PropertyChangeEvent(this, sPropertyName, oldValue, newValue);
        Object[] entries = propertyChangeListeners.toArray();
        for (int i = 0; i < entries.length; i++) {
            Object[] entry = (Object[]) entries[i];
            if (entry[0] == null || entry[0].equals(sPropertyName)) {
                ((PropertyChangeListener) entry[1]).propertyChange(event);
            }
        }
    }

    /** Renders the component into HTML for the given rendering context (nothing when hidden). */
    public IOutput getOutput(RenderingContext context) {
        StringBuffer sbOut = new StringBuffer();
        if (bVisible) {
            writeMarkup(sbOut, context);
        }
        return new MarkupOutput(sbOut.toString());
    }

    /** Writes the component's HTML; a plain component writes nothing. Subclasses write themselves. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
    }

    /** Appends the HTML of a (child) component. */
    protected static void writeComponent(StringBuffer sbOut, WComponent component, RenderingContext context) {
        if (component != null) {
            MarkupOutput.append(sbOut, component.getOutput(context));
        }
    }

    /**
     * Appends a submit button that fires the trigger: its onclick names the trigger in the form,
     * and without scripts its posted field name does; outside a form it is a link to the trigger.
     */
    protected static void writeTriggerButton(StringBuffer sbOut, RenderingContext context, ITrigger trigger,
                                             String sFieldName, String sText) {
        if (context.getFormName() == null) {
            sbOut.append("<a");
            MarkupOutput.attribute(sbOut, "href", trigger.getURL());
            sbOut.append(">[").append(MarkupOutput.escape(sText)).append("]</a>");
            return;
        }
        if (context.getTriggerFactory() instanceof TriggerManager) {
            ((TriggerManager) context.getTriggerFactory()).addSubmitField(sFieldName, trigger);
        }
        sbOut.append("<input type=\"submit\"");
        MarkupOutput.attribute(sbOut, "name", sFieldName);
        MarkupOutput.attribute(sbOut, "value", sText == null ? "" : sText);
        MarkupOutput.attribute(sbOut, "onclick", "this.form.elements['" + TriggerManager.TRIGGER_PARAMETER
            + "'].value='" + trigger.getID() + "';");
        sbOut.append('>');
    }

    /** Returns the form field name of the component: its id, encoded by the context. */
    protected String getFieldName(AContext context) {
        return context.encodeName(sID);
    }

    /**
     * Appends the id, title (description), inline style (all style values of the style info) and,
     * for right-to-left orientation, dir attributes.
     */
    protected void writeCommonAttributes(StringBuffer sbOut) {
        MarkupOutput.attribute(sbOut, "id", sID);
        MarkupOutput.attribute(sbOut, "title", sDescription);
        if (styleInfo != null) {
            StringBuffer sbStyle = new StringBuffer();
            Enumeration classes = styleInfo.getStyleClasses();
            while (classes.hasMoreElements()) {
                String sClass = (String) classes.nextElement();
                Enumeration properties = styleInfo.getStyleProperties(sClass);
                while (properties.hasMoreElements()) {
                    String sProperty = (String) properties.nextElement();
                    sbStyle.append(sProperty).append(':').append(styleInfo.getStyleValue(sClass, sProperty)).append(';');
                }
            }
            if (sbStyle.length() > 0) {
                MarkupOutput.attribute(sbOut, "style", sbStyle.toString());
            }
        }
        if (componentOrientation != null && !componentOrientation.isLeftToRight()) {
            sbOut.append(" dir=\"rtl\"");
        }
    }

    /** Releases the component: drops its listeners and its parent link. */
    public void destroy() {
        propertyChangeListeners.removeAllElements();
        parent = null;
        styleInfo = null;
    }
}
