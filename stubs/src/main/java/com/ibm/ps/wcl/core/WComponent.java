/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.WComponent (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core;

import java.awt.ComponentOrientation;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.skin.AStyleInfo;

/**
 * Base class of every WCL widget: identity, visibility, enablement, style,
 * orientation, parent and property change listeners.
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

    /** Creates a component with no id. */
    public WComponent() {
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

    /** Registers a listener for all property changes. */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        addPropertyChangeListener(null, listener);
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

    /** Removes the listener's registration for the named property. */
    public void removePropertyChangeListener(String sPropertyName, PropertyChangeListener listener) {
        for (int i = propertyChangeListeners.size() - 1; i >= 0; i--) {
            Object[] entry = (Object[]) propertyChangeListeners.elementAt(i);
            if (entry[1] == listener
                && (sPropertyName == null ? entry[0] == null : sPropertyName.equals(entry[0]))) {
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

    /** Renders the component into markup for the given rendering context. */
    public IOutput getOutput(RenderingContext context) {
        throw new UnsupportedOperationException("WComponent.getOutput");
    }

    /** Releases the component: drops its listeners and its parent link. */
    public void destroy() {
        propertyChangeListeners.removeAllElements();
        parent = null;
        styleInfo = null;
    }
}
