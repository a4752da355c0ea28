/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.markup.WImage (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.markup;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.resource.PathResource;

/**
 * An image, given by a resource path or a URL, with alternative text, size
 * and alignment; the description is its hover text.
 */
public class WImage extends WComponent {

    /** Type number of WImage. */
    public static final int WIMAGE_TYPE = 214;

    /** The image resource, may be null when a URL is given. */
    private PathResource resource;
    /** The image URL, may be null when a resource is given. */
    private String sURL;
    /** The alternative text. */
    private String sAltText;
    /** The width (HTML length), may be null. */
    private String sWidth;
    /** The height (HTML length), may be null. */
    private String sHeight;
    /** The alignment ("left", "right", ...), may be null. */
    private String sAlign;

    /** Creates an image without source. */
    public WImage() {
    }

    /** Creates an image showing the resource. */
    public WImage(PathResource newResource) {
        resource = newResource;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WIMAGE_TYPE || super.isOfType(iType);
    }

    /** Returns the image resource, may be null. */
    public PathResource getResource() {
        return resource;
    }

    /** Returns the image URL, may be null. */
    public String getURL() {
        return sURL;
    }

    /** Sets the image URL. */
    public void setURL(String sNewURL) {
        sURL = sNewURL;
    }

    /** Returns the alternative text. */
    public String getAltText() {
        return sAltText;
    }

    /** Sets the alternative text. */
    public void setAltText(String sNewAltText) {
        sAltText = sNewAltText;
    }

    /** Returns the width, may be null. */
    public String getWidth() {
        return sWidth;
    }

    /** Sets the width (HTML length, for instance "15"). */
    public void setWidth(String sNewWidth) {
        sWidth = sNewWidth;
    }

    /** Returns the height, may be null. */
    public String getHeight() {
        return sHeight;
    }

    /** Sets the height (HTML length, for instance "15"). */
    public void setHeight(String sNewHeight) {
        sHeight = sNewHeight;
    }

    /** Returns the alignment, may be null. */
    public String getAlign() {
        return sAlign;
    }

    /** Sets the alignment ("left", "right", ...). */
    public void setAlign(String sNewAlign) {
        sAlign = sNewAlign;
    }

    /**
     * Writes the image: its URL, else its resource's path, which is the web application's: an
     * absolute path ("/media/x.gif") gets the request's context path in front.
     */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        String sSrc = sURL;
        if (sSrc == null) {
            sSrc = (resource == null || resource.getPath() == null) ? "" : resource.getPath();
            String sContextPath = (context.getRequest() == null) ? null : context.getRequest().getContextPath();
            if (sSrc.startsWith("/") && sContextPath != null && sContextPath.length() > 0
                && !sSrc.startsWith(sContextPath + "/")) {
                sSrc = sContextPath + sSrc;
            }
        }
        sbOut.append("<img");
        MarkupOutput.attribute(sbOut, "src", sSrc);
        MarkupOutput.attribute(sbOut, "alt", sAltText == null ? "" : sAltText);
        writeCommonAttributes(sbOut);
        MarkupOutput.attribute(sbOut, "width", sWidth);
        MarkupOutput.attribute(sbOut, "height", sHeight);
        MarkupOutput.attribute(sbOut, "align", sAlign);
        sbOut.append(" border=\"0\">");
    }
}
