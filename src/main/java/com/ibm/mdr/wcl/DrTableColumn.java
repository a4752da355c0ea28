package com.ibm.mdr.wcl;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.components.table.ITableFilter;
import com.ibm.ps.wcl.components.table.WTableColumn;

/**
 * Table column backed by a model data element.
 * 
 */
public class DrTableColumn extends WTableColumn implements IDrDefines {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2000-2002";

	private final static String CLAS = "DrTableCreator";

	private static final boolean DEBUG = false;

	protected CmDataElement dataElement = null;

	/**
	 * Creates a new DrTableColumn
	 * 
	 * @param dataElem the element representing this column
	 * @param colIndex the column index
	 */
  public DrTableColumn(CmDataElement dataElem, int colIndex) {
		// colIndex goes to WTableColumn; the element is kept only for naming and lookup.
		super(colIndex);
		dataElement = dataElem;
	}

	/**
	 * @return the element representing this column
	 */
	public CmDataElement getDataElement() {
		return dataElement;
	}

	/**
	 * This is the name that will be put in a ColumnFilterDescriptor.
	 * 
	 * @return the value of the name attribute of the cmElement that 
	 * represents this column's header.
	 */
	public String getName() {
		// Returns null when no element backs the column. DrStringFilter puts this name into the
		// descriptor it builds.
		return (dataElement != null) ? ((CmElement) dataElement).getName(): null;
	}

	/**
	 * Returns the descriptor of this column's filter, or null if the
	 * filter is not an IDrTableFilter.
	 * 
	 * @return the filter descriptor, or null
	 */
	public ColumnFilterDescriptor createFilterDescriptor() {
		ColumnFilterDescriptor cfd = null;

		ITableFilter filt = super.getFilter();
		// Only filters that implement IDrTableFilter can describe themselves. Any other filter, or
		// none at all, gives null.
		if (filt instanceof IDrTableFilter) {
			cfd = ((IDrTableFilter) filt).createFilterDescriptor();
		}

		return cfd;
	}

	/**
	 * This method returns a string representation of this table column 
	 */
	public String toString(){
		// A column with no element prints "null" here.
		return super.toString() + " for " + getDataElement();
	}

}
