package com.ibm.webnav.ui;

/**
 * Marker interface of the classes that take part in serving images:
 * the URL encoder that writes the image request
 * (<code>WnImageURLEncoder</code>), the page element that shows the image
 * (<code>WnMetaHtmlImageElement</code>) and the servlet that answers it
 * (<code>WnImageServlet</code>).
 * <p>
 * The image attributes (style, border, alignment, disabled) travel
 * positionally in the request and are named where they are used, so this
 * interface carries no members.
 * </p>
 */
public interface WnImageAttribs
{
}
