/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.renderer.DefaultRendererFactory (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.renderer;

/**
 * Finds the renderer of each component for the renderer info of a page. Made from the renderer
 * hints (the most capable markup wanted), a caching switch and renderer configuration resources.
 */
public class DefaultRendererFactory {

    /** The renderer hints, most wanted first. */
    private IRendererInfo[] hints;
    /** Whether renderers are cached and reused. */
    private boolean bEnableCaching;
    /** Class-path names of additional renderer configuration files. */
    private String[] rendererConfigResources;

    /** Creates a factory from the renderer hints and the caching switch. */
    public DefaultRendererFactory(IRendererInfo[] newHints, boolean bCaching) throws RendererException {
        this(newHints, bCaching, new String[0]);
    }

    /** Creates a factory from the renderer hints, the caching switch and renderer configuration resources. */
    public DefaultRendererFactory(IRendererInfo[] newHints, boolean bCaching, String[] newConfigResources)
        throws RendererException {
        if (newHints == null) {
            throw new RendererException("DefaultRendererFactory: no renderer hints");
        }
        hints = newHints;
        bEnableCaching = bCaching;
        rendererConfigResources = (newConfigResources == null) ? new String[0] : newConfigResources;
    }

    /** Returns the renderer hints. */
    public IRendererInfo[] getHints() {
        return hints;
    }

    /** Answers whether renderers are cached. */
    public boolean isCachingEnabled() {
        return bEnableCaching;
    }

    /** Returns the renderer configuration resources. */
    public String[] getRendererConfigResources() {
        return rendererConfigResources;
    }
}
