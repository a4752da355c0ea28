/* Stand-in for the AUIML toolkit's com.ibm.ui.framework.ElementManager (IBM; not to be had). Written from this project's callers. */
package com.ibm.ui.framework;

/**
 * A manager of a custom element in the toolkit's own (Swing) framework. An
 * application may register one in a renderer's properties under
 * "&lt;element name&gt;.ELEMENTRENDERER" instead of a com.ibm.aui.ElementRenderer;
 * web renderers cannot use it and show a placeholder for the element.
 */
public interface ElementManager {
}
