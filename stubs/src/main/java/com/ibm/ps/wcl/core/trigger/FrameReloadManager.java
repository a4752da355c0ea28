/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.trigger.FrameReloadManager (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.trigger;

import java.util.Vector;

import com.ibm.ps.wcl.core.WComponent;

/**
 * Keeps the components shown in frames (frames, or views inside them) whose frames are reloaded
 * when they change.
 */
public class FrameReloadManager {

    /** The registered components. */
    private Vector frameReloadables = new Vector();

    /** Creates a manager with no components. */
    public FrameReloadManager() {
    }

    /** Registers a component whose frame is reloaded when it changes. */
    public void registerFrameReloadable(WComponent component) {
        if (component != null && !frameReloadables.contains(component)) {
            frameReloadables.addElement(component);
        }
    }
}
