package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;

/**
 * The root of the element tree of a web page: the state tree that a
 * <code>WnWebRenderer</code> keeps for its panel and writes out as the page
 * (implemented by <code>com.ibm.webnav.html32.WnHtmlDoctypeElement</code>).
 */
public interface WnWebStateTree
{
    /**
     * Returns the root element of the tree.
     *
     * @return the root web element
     */
    public WnWebElement getRoot();

    /**
     * Returns the id manager that names the elements of the page.
     *
     * @return the id manager
     */
    public WnIdMgr getIdMgr();

    /**
     * Creates a filter that works on this tree.
     *
     * @param filterType 2 for the filter that inserts and removes the request
     *                   key values (hidden inputs, link parameters); any other
     *                   value for the filter of a static preview
     * @return the filter; a filter that does nothing when the null filter is set
     * @see #setUseNullFilter(boolean)
     */
    public WnWebStateTreeFilter createFilter(int filterType);

    /**
     * Selects whether <code>createFilter</code> gives filters that do nothing.
     *
     * @param bUseNullFilter true for filters that do nothing
     */
    public void setUseNullFilter(boolean bUseNullFilter);

    /**
     * Makes the given element the jump spot of the page (the place the
     * browser scrolls to).
     *
     * @param target the data element to jump to
     */
    public void syncJumpSpot(CmDataElement target);

    /**
     * Throws away the markup of an element and builds it again from its data
     * element.
     *
     * @param webElement the element to rebuild
     * @throws CmException if the element is null or cannot be rebuilt
     */
    public void rebuildElement(WnWebElement webElement) throws CmException;

    /**
     * Writes the page (this element and all its children) to the buffer.
     *
     * @param stringBuffer the buffer to append to
     */
    public void out(StringBuffer stringBuffer);
}
