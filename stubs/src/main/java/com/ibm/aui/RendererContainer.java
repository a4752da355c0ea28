/* Stand-in for the AUIML runtime's com.ibm.aui.RendererContainer (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui;

/**
 * A place where renderers show their panels (for a web renderer, a browser
 * window). A {@link RendererFactory} creates and destroys containers and an
 * application passes one when it creates a renderer; the operations on a
 * container belong to each renderer technology (see the project's
 * IDrWebRendererContainer).
 */
public interface RendererContainer {
}
