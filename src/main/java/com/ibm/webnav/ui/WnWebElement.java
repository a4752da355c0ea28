package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtEmptyEnumeration;
import com.ibm.ui.util.UtTrace;

import java.util.Enumeration;

/**
 * The base class for all the elements that make up the website for the site navigator
 * project.  These elements are organized in an hierarchical relationship and must first
 * be structured and then output as HTML/XHTML/WML or any other type of content 
 * required by the user.
 *
 */
public abstract class WnWebElement extends WnTreeNode implements WnDefines, WnPoolable {

	/**
	 * @return java.lang.String
	 */
	static private String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	/**
	 * Shared by every instance and returned for any element without children, so elements() never
	 * returns null.
	 */
	private static UtEmptyEnumeration noChildren = new UtEmptyEnumeration();
	/**
	 * Shared across all elements; each unnamed data element given to setDataElement takes the next
	 * value, so generated names run _tempName_0, _tempName_1 and so on for the life of the class.
	 */
	private static int nameCounter = 0;
	protected static final boolean DUMPOUT = false;
	protected String helperName = null;
	protected CmDataElement dataElement = null;
	protected WnWebHelper helper = null;
	protected String name = null;
	protected String sTooltip = null;
	protected boolean shown = true;
	protected String cssClass = null;
	protected boolean specialEventHandling = false;

	/**
	 * WnWebElement default constructor.
	 */
	public WnWebElement() {
		// Leaves the helper null and gives the element an empty data element rather than one
		// supplied by a helper.
		super();
		initWnWebElement();
	}
	/**
	 * WnWebElement constructor that assigns the helper and the data element.
	 *
	 * @param WnWebHelper helper
	 * @param CmDataElement element
	 */
	public WnWebElement(WnWebHelper helper, CmDataElement element) {
		// Goes through setDataElement, so an unnamed data element gets a generated name here.
		super(null);
		initWnWebElement(helper, element);
	}
	/**
	 * Set special event handling flag if the component adds it's own special handling of events
	 * then the <code>WnRenderer</code> WnWebRenderer should not handle events.
	 *
	 * @param boolean specialEventHandling
	 */
	public void setSpecialEventHandling( boolean specialEventHandling) {
		this.specialEventHandling = specialEventHandling;
	}
	/**
	 * Determine if a component has special event handling. If true then <code>WnRenderer</code> 
	 * does not want to handle events directly.
	 *
	 * @return boolean
	 */
	public boolean getSpecialEventHandling() {
		return this.specialEventHandling;
	}
	/**
	 * Returns an Enumeration of the children of this element.  This method is used by the
	 * renderers to collect all the child elements to be rendered with this element.  If there
	 * is no children to render with this element then Enumeration.hasMoreElements() should
	 * return false.
	 *
	 * @return java.util.Enumeration
	 */
	public Enumeration elements() {
		// The first enumeration is used only to test for children; a second, untouched one is
		// returned so the caller starts at the first child.
		Enumeration childrenEnum = getChildrenEnum();
		if (null == childrenEnum || !childrenEnum.hasMoreElements()) {
			return noChildren;
		}
		return getChildrenEnum();
	}
	/**
	 * Adds a child element to this element.  The default implementation simply hands
	 * the child to the super class.
	 *
	 * @param child WnWebElement
	 */
	public void add(WnWebElement child) {
		// Never throws. A failure from addChild is logged when error tracing is on and printed,
		// and the caller cannot tell that the child was not added.
		try {
			addChild(child);
		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "", e);
			}
			e.printStackTrace();
		}
	}
	/**
	 * Returns a StringBuffer containing formated output of this object and all its' children.
	 *
	 * @return java.lang.StringBuffer
	 */
	public StringBuffer out() {
		StringBuffer stringBuffer = new StringBuffer();
		out(stringBuffer);
		return stringBuffer;
	}
	/**
	 * Outputs formated output of this object and all its' children into a StringBuffer.
	 *
	 * @param StringBuffer stringBuffer
	 */
	public void out(StringBuffer stringBuffer) {
		out(stringBuffer, 0);
	}
	/**
	 * Outputs formated output of this object and all its' children into a StringBuffer.
	 * Indentation is set by the indent integer.
	 *
	 * @param StringBuffer stringBuffer
	 * @param int indent
	 */
	abstract public void out(StringBuffer stringBuffer, int indent);
	/**
	 * Called from the renderer to collect the web elements.  
	 * Checks the state of of the web element and determines if something needs to be done 
	 * about that state.
	 *
	 * @param  WnWebRenderer
	 * @param  java.lang.String name of the state (enable, disabled, edit...etc) of the element
	 * @param  int value of the state 
	 * @return boolean true if the WnWebElement is ready to be collected
	 * @exception CmException
	 */
	abstract public boolean updateState(WnWebRenderer renderer, String s, int i) throws CmException;
	/**
	 * Assigns the WnWebElement to a specific WnWebHelper.  This is the helper
	 * that will provide the specific look and feel of the WnWebElement for the
	 * session.
	 *
	 * @param  WnWebHelper
	 */
	public void setHelper(WnWebHelper helper) {
		this.helper = helper;
	}
	/**
	 * Returns the WnWebHelper that has been assigned to this WnWebElement.
	 *
	 * @return com.ibm.webnav.ui.WnWebHelper
	 */
	public WnWebHelper getHelper() {
		return this.helper;
	}
	/**
	 * Sets the name of the WnWebHelper for this WnWebElement.
	 *
	 * @param  java.lang.String
	 */
	public void setHelperName(String helperName) {
		this.helperName = helperName;
	}
	/**
	 * Returns the CmDataElement that this WnWebElement is currently modeling.
	 *
	 * @return CmDataElement
	 */
	public CmDataElement getDataElement() {
		return dataElement;
	}
	/**
	 * Sets the CmDataElement for this WnWebElement.  Generally, this is set during 
	 * the construction of the WnWebElement so this method is not used very much.
	 *
	 * @param  CmDataElement
	 */
	public void setDataElement(CmDataElement dataElement) {
		// A null argument clears the data element and generates no name, and a data element that
		// already has a name keeps it. Because of the cast, every data element passed here must
		// also be a CmElement.
		this.dataElement = dataElement;

		//If there is no name generate one
		if (this.dataElement != null && ((CmElement) this.dataElement).getName() == null) {
			((CmElement) this.dataElement).setName("_tempName_" + (nameCounter++));
		}
	}
	/**
	 * Destroy the Web Element, releasing its helper and data element.  An element
	 * created by the object pool that is not pooled is returned to the object pool.
	 */
	public void destroy() {
		// The parent state is torn down first and the references are dropped afterwards. Only an
		// element that the pool created and that is not marked pooled goes back, always under the
		// base-class key whatever the subclass.
		super.destroy();
		helper = null;
		dataElement = null;
		if (!isPooled && createdByPool) {
			WnObjectPool.returnObject("com.ibm.webnav.ui.WnWebElement", this);
		}
	}
	/**
	 * Get the name of this element.
	 *
	 */
	public String getName() {
		return name;
	}
	/**
	 * Set the name of this element to be used in the Page.
	 * @param name java.lang.String
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Get the tooltip of this element.
	 *
	 */
	public String getTooltip() {
		return sTooltip;
	}
	/**
	 * Set the tooltip of this element to be used in the rendered Page.
	 * @param sTooltip java.lang.String
	 */
	public void setTooltip(String sTooltip) {
		this.sTooltip = sTooltip;
	}
	/**
	 * Determine whether this element is dynamically shown or hidden.
	 * @return boolean
	 */
	public boolean isShown() {
		return shown;
	}
	/**
	 * Set whether this element is dynamically shown or hidden.
	 */
	public void setShown(boolean shown) {
		this.shown = shown;
	}
	/**
	 * Determine whether this element is really currently visible.  
	 * Takes parent hierarchy into account.
	 * returns true if both this element is still shown and all the parents of the element are shown.
	 * @return boolean
	 */
	public boolean isVisible() {

		// An element is hidden if it or any ancestor is hidden, and the walk stops at the first
		// hidden one or at the root. For example, a shown element whose grandparent is hidden
		// returns false. Every ancestor must be a WnWebElement for the cast.
		boolean visible = shown;
		WnWebElement parent = (WnWebElement) getParent();

		while (visible && null != parent) {
			visible = visible && parent.isShown();
			parent = (WnWebElement) parent.getParent();
		}
		return visible;
	}
	/**
	 * Set the class for this element to be used in stylesheet lookup.
	 * @param cssClass
	 */
	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}
	/**
	 * Get the class for this element to be used in stylesheet lookup.
	 * @return String
	 */
	public String getCssClass() {
		return cssClass;
	}
	/**
	 * Returns a description of this element with its name, data element and helper.
	 *
	 * @return String
	 */
	public String toString() {
		return super.toString() + " name: " + name + "; data element: " + dataElement + "; helper: " + helper;
	}

	// POOL MANAGEMENT
	////////////////////////////////////////
	/**
	 * Creator. If true, this is a pooled object
	 */
	protected boolean isPooled = true;
	/**
	 * Creator. If true, this object was manufactured by WnObjectPool
	 */
	protected boolean createdByPool = false;

	/**
	 * Returns <code>isPooled</code>.
	 * @returns boolean
	 */
	public boolean getIsPooled() {
		return isPooled;
	}

	/**
	 * Sets <code>isPooled</code>.
	 * @param isPooled boolean
	 */
	public void setIsPooled(boolean isPooled) {
		this.isPooled = isPooled;
	}

	/**
	 * Returns <code>createdByPool</code>.
	 * @returns boolean
	 */
	public boolean getCreatedByPool() {
		return createdByPool;
	}

	/**
	 * Sets <code>createdByPool</code>.
	 * @param createdByPool boolean
	 */
	public void setCreatedByPool(boolean createdByPool) {
		this.createdByPool = createdByPool;
	}

	/**
	 * Resets the object to a consistent state by clearing all the fields of this class
	 * and then resetting the super class.
	 *
	 * @return boolean false if the super class could not be reset
	 */
	public boolean reset() {
		// The values match the field declarations, so a reset element looks freshly built.
		// isPooled and createdByPool are not touched, so the pool bookkeeping survives a reset.
		helperName = null;
		dataElement = null;
		helper = null;
		name = null;
		sTooltip = null;
		shown = true;
		cssClass = null;
		specialEventHandling = false;
		// Returns the result of super.reset(), after this class's fields have already been
		// cleared.
		if (!super.reset())
			return false;
		else {
			return true;
		}
	}

	/**
	 * Reinitializes this element with a fresh data element.
	 *
	 * @return boolean
	 */
	public boolean reconstruct() {
		// Any exception, from the parent or from initialisation, is reported as false rather than
		// thrown.
		try {
			if (!super.reconstruct())
				return false;
			return initWnWebElement();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Like reconstruct(), but attaches the given helper and data element through the setters, so
	 * an unnamed data element gets a generated name.
	 */
	public boolean reconstruct(WnWebHelper helper, CmDataElement dataElement) {
		try {
			if (!super.reconstruct(null))
				return false;
			return initWnWebElement(helper, dataElement);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Assigns the helper and the data element.
	 * @param helper A WnWebHelper
	 * @param dataElement Data element to attach
	 */
	private boolean initWnWebElement(WnWebHelper helper, CmDataElement dataElement) {
		setHelper(helper);
		setDataElement(dataElement);
		return true;
	}

	/**
	 * Creates an empty data element.
	 *
	 */
	private boolean initWnWebElement() {
		// Assigned directly rather than through setDataElement, so no name is generated and the
		// helper is left as it was.
		dataElement = new CmDataElement(- 1);
		return true;
	}
}
