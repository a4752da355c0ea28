/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.frame.WFrame (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.frame;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WPage;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;

/**
 * A frame showing either a WCL page or an outside URL.
 */
public class WFrame extends AWFrame implements ITriggerCallback {

    /** Type number of WFrame. */
    public static final int WFRAME_TYPE = 131;

    /** The page shown, null when the frame shows a URL. */
    private WPage page;
    /** The URL shown, null when the frame shows a page. */
    private String sURL;

    /** Creates a frame showing the page. */
    public WFrame(WPage newPage) {
        page = newPage;
    }

    /** Creates a frame showing the URL. */
    public WFrame(String sNewURL) {
        sURL = sNewURL;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WFRAME_TYPE || super.isOfType(iType);
    }

    /** Returns the page shown, null when the frame shows a URL. */
    public WPage getPage() {
        return page;
    }

    /** Returns the URL shown, null when the frame shows a page. */
    public String getURL() {
        return sURL;
    }

    /** Releases the frame and its page. */
    public void destroy() {
        if (page != null) {
            page.destroy();
            page = null;
        }
        super.destroy();
    }

    /** Returns the URL shown: the outside URL, or the URL of the trigger that writes the page. */
    protected String getFrameURL(RenderingContext context) {
        if (sURL != null || page == null || context.getTriggerFactory() == null) {
            return sURL;
        }
        return context.getTriggerFactory().getTrigger(this, "page", this).getURL();
    }

    /** Told when the frame's URL is requested: the result writes the frame's page. */
    public IResult triggerFired(ITrigger trigger, TriggerContext triggerContext, RenderingContext renderingContext) {
        return new IResult() {
            public IOutput getOutput(RenderingContext context) {
                return (page == null) ? new MarkupOutput("") : page.getOutput(context);
            }
        };
    }
}
