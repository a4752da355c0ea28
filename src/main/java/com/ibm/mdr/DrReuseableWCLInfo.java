package com.ibm.mdr;

import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;

/**
 * The WCL objects that can be reused for every page of one user (one per DrRendererManager).
 */
public class DrReuseableWCLInfo
{
    /** True when the objects below are set up and can be reused. */
    public boolean bInited = false;

    /** The renderer hints (one element). */
    public IRendererInfo[] hints = null;

    /** The WCL renderer factory. */
    public DefaultRendererFactory rendererFactory = null;

    /** The WCL skin manager. */
    public DefaultSkinManager skinManager = null;

    /** The WCL resource loader. */
    public ResourceLoader resourceLoader = null;

    /**
     * Public constructor.
     */
    public DrReuseableWCLInfo()
    {
        // Fields start unset and bInited false; whoever fills them should set bInited only after
        // all of them are set, so a half-built set is never reused.
        super();
    }
}
