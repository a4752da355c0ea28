/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.markup.WHyperlink (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.markup;

import java.util.Collection;
import java.util.Properties;
import java.util.Vector;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.ITrigger;

/**
 * A hyperlink. Either it goes to a URL (with a target window), or, without a
 * URL, following it fires a trigger that sends a CommandEvent to its command
 * listeners (trigger parameters are posted along). Its content is its text
 * and the components added to it (images, text). It may carry fly-over help
 * (FDA) given by a title and a text.
 */
public class WHyperlink extends AWInputComponent {

    /** Type number of WHyperlink. */
    public static final int WHYPERLINK_TYPE = 215;

    /** The request parameter (and hidden form field) naming the link or tree node followed. */
    public static final String WCL_HIDDEN = "wclhidden";

    /** The URL, null for a trigger link. */
    private String sURL;
    /** The target window or frame, may be null. */
    private String sTarget;
    /** The link text, may be null. */
    private String sText;
    /** The title (hover text), may be null. */
    private String sTitle;
    /** Parameters posted with the trigger, may be null. */
    private Properties triggerParameters;
    /** The fly-over help title, may be null. */
    private String sFDATitle;
    /** The fly-over help text, may be null. */
    private String sFDAText;
    /** Components shown inside the link (WComponent), in order. */
    private Vector contents = new Vector();

    /** Creates a link without URL or text. */
    public WHyperlink() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WHYPERLINK_TYPE || super.isOfType(iType);
    }

    /** Returns the URL, may be null. */
    public String getURL() {
        return sURL;
    }

    /** Sets the URL; null makes the link fire its trigger. */
    public void setURL(String sNewURL) {
        sURL = sNewURL;
    }

    /** Returns the target window or frame, may be null. */
    public String getTarget() {
        return sTarget;
    }

    /** Sets the target window or frame (for instance "_top"); null: the same window. */
    public void setTarget(String sNewTarget) {
        sTarget = sNewTarget;
    }

    /** Returns the link text, may be null. */
    public String getText() {
        return sText;
    }

    /** Sets the link text. */
    public void setText(String sNewText) {
        String sOld = sText;
        sText = sNewText;
        firePropertyChange("text", sOld, sNewText);
    }

    /** Returns the title, may be null. */
    public String getTitle() {
        return sTitle;
    }

    /** Sets the title (hover text). */
    public void setTitle(String sNewTitle) {
        sTitle = sNewTitle;
    }

    /** Sets the parameters posted with the trigger. */
    public void setTriggerParameters(Properties parameters) {
        triggerParameters = parameters;
    }

    /** Returns the fly-over help title, may be null. */
    public String getFDATitle() {
        return sFDATitle;
    }

    /** Sets the fly-over help title. */
    public void setFDATitle(String sNewFDATitle) {
        sFDATitle = sNewFDATitle;
    }

    /** Returns the fly-over help text, may be null. */
    public String getFDAText() {
        return sFDAText;
    }

    /** Sets the fly-over help text. */
    public void setFDAText(String sNewFDAText) {
        sFDAText = sNewFDAText;
    }

    /** Returns the callback supplying the link's fly-over help content. */
    public IFDAContentCallback getFDAContentCallback() {
        return new IFDAContentCallback() {
            /** Builds the FDA content from the link's FDA title and text. */
            public Collection getFDAContents(RenderingContext context) {
                Vector fda = new Vector();
                if (sFDATitle != null) {
                    fda.addElement(sFDATitle);
                }
                if (sFDAText != null) {
                    fda.addElement(sFDAText);
                }
                return fda;
            }
        };
    }

    /** Appends a component (an image, a text) to the link's content. */
    public void add(WComponent component) {
        if (component == null) {
            throw new IllegalArgumentException("WHyperlink.add: null component");
        }
        contents.addElement(component);
    }

    /** Returns the number of components inside the link. */
    public int getChildComponentCount() {
        return contents.size();
    }

    /** Returns the component inside the link at the given position. */
    public WComponent getChildComponent(int iIndex) {
        return (WComponent) contents.elementAt(iIndex);
    }

    /** Releases the link, its listeners and the components inside it. */
    public void destroy() {
        Object[] aContents = contents.toArray();
        contents.removeAllElements();
        for (int i = 0; i < aContents.length; i++) {
            ((WComponent) aContents[i]).destroy();
        }
        triggerParameters = null;
        super.destroy();
    }

    /**
     * Writes the link: to its URL, or, without one, to the URL of its command trigger carrying
     * the trigger parameters and WCL_HIDDEN (the link's id); inside a form its onclick (unless
     * one is set) posts the form instead, firing the same trigger. A disabled link is its content.
     */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        writeLink(sbOut, context, null);
    }

    /**
     * Writes the link around the given content (written HTML), or around the link's own text
     * and components when the content is null.
     */
    public void writeLink(StringBuffer sbOut, RenderingContext context, String sContent) {
        String sHref = sURL;
        String sClick = getOnClick();
        if (sHref == null && context.getTriggerFactory() != null) {
            ITrigger trigger = context.getTriggerFactory().getTrigger(this, "command:" + getID(), this);
            Properties parameters = new Properties();
            if (triggerParameters != null) {
                parameters.putAll(triggerParameters);
            }
            parameters.setProperty(WCL_HIDDEN, getID());
            sHref = trigger.getURL(parameters);
            if (sClick == null && context.getFormName() != null) {
                sClick = "return wclSubmit('" + context.getFormName() + "','" + trigger.getID() + "');";
            }
        }
        boolean bLink = isEnabled() && sHref != null;
        if (bLink) {
            sbOut.append("<a");
            MarkupOutput.attribute(sbOut, "href", sHref);
            MarkupOutput.attribute(sbOut, "id", getID());
            MarkupOutput.attribute(sbOut, "name", getName());
            MarkupOutput.attribute(sbOut, "title", sTitle != null ? sTitle : getDescription());
            MarkupOutput.attribute(sbOut, "target", sTarget);
            MarkupOutput.attribute(sbOut, "onclick", sClick);
            sbOut.append('>');
        }
        if (sContent != null) {
            sbOut.append(sContent);
        } else {
            if (sText != null) {
                sbOut.append(MarkupOutput.escape(sText));
            }
            for (int i = 0; i < contents.size(); i++) {
                writeComponent(sbOut, (WComponent) contents.elementAt(i), context);
            }
        }
        if (bLink) {
            sbOut.append("</a>");
        }
    }
}
