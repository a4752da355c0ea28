package com.ibm.webnav.ui;

import java.util.Enumeration;

/**
 * Gives the elements of a page the ids (names) under which the browser sends
 * them back, and finds the element for an id of a request
 * (implemented by <code>com.ibm.webnav.html32.WnHtmlIdMgr</code>).
 *
 * @see WnWebStateTree#getIdMgr()
 */
public interface WnIdMgr
{
    /**
     * Returns the element with the given id.
     *
     * @param id the id
     * @return the element, or null if there is none
     */
    public WnWebElement getElement(String id);

    /**
     * Assigns ids to all elements of the page that need one and determines the
     * default action of the page.
     */
    public void assignIds();

    /**
     * Releases the id table.
     */
    public void destroy();

    /**
     * Returns the element for an id sent by the browser; a trailing
     * <code>.x</code> or <code>.X</code> (image inputs) is ignored.
     *
     * @param id the id from the request
     * @return the element, or null if there is none
     */
    public WnWebElement findElementForID(String id);

    /**
     * Lists the ids given out by the last <code>assignIds()</code>.
     *
     * @return an enumeration of String ids
     */
    public Enumeration listAvailableElements();

    /**
     * Returns the element that acts when the page is submitted without a
     * button (the default action).
     *
     * @return the default action element, or null
     */
    public WnWebElement getDefaultAction();
}
