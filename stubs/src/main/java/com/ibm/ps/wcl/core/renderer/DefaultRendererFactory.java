/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.renderer.DefaultRendererFactory (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.renderer;

/**
 * Finds the renderer of each component for the renderer info of a page. In this stand-in every
 * component writes itself as plain HTML (WComponent.getOutput), so the factory is made from the
 * renderer hints, a caching switch and renderer configuration resources, and needs only the hints.
 */
public class DefaultRendererFactory {

    /** Creates a factory from the renderer hints and the caching switch. */
    public DefaultRendererFactory(IRendererInfo[] newHints, boolean bCaching) throws RendererException {
        this(newHints, bCaching, new String[0]);
    }

    /** Creates a factory from the renderer hints (required), the caching switch and renderer configuration resources. */
    public DefaultRendererFactory(IRendererInfo[] newHints, boolean bCaching, String[] newConfigResources)
        throws RendererException {
        if (newHints == null) {
            throw new RendererException("DefaultRendererFactory: no renderer hints");
        }
    }
}
