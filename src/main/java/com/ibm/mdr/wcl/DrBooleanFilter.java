package com.ibm.mdr.wcl;

import com.ibm.aui.ColumnBooleanFilterDescriptor;
import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.components.table.DefaultTableBooleanFilter;

/*******************************************************************************
 * Filter component for the Boolean column data
 * @see DefaultTableBooleanFilter
 *******************************************************************************/
public class DrBooleanFilter extends DefaultTableBooleanFilter implements IDrDefines, IDrTableFilter
{
	private static String CLAS = "DrBoolean";
	private static boolean DEBUG = false;
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
	/**
	 * filter keeps the last descriptor copied in through copySettingsFrom. column supplies the
	 * name for descriptors built here.
	 */
	ColumnBooleanFilterDescriptor filter =null;
	DrTableColumn column = null;
	/**
	* Constructor for the filter
	* @param column DTC column object
	* @param filter Filter descriptor (not used)
	 */
	public DrBooleanFilter(DrTableColumn column,ColumnFilterDescriptor filter )
	{
		// The descriptor passed to the constructor is not stored. Filter settings arrive later
		// through copySettingsFrom.
		super();
		this.column = column;
	}
	
	/**
	* Filter object
	* @param obj Element to be filtered
	 */
	public boolean matches(Object obj)
	{
		if(ISDIAGHON)
			DrLog.log(7, null, CLAS+".matches: Filtering element "+obj);
		boolean retval = true;
		// Null objects and non-boolean elements never pass the filter.
		if(obj==null)
		{
			return false;
		}
		if(!(obj instanceof CmBooleanElement))
		{
			DrLog.log(4,null,CLAS+".matches: Asked to filter non-boolean element. Returned false.");
			return false;
		}
		String str= ((CmBooleanElement)obj).getValue();
		
		// Boolean(String) yields true only for "true" in any case, with no trimming. A null or
		// padded value is therefore filtered as false, so " true" counts as false.
		retval = super.matches(new Boolean(str));
		return retval;
	}
	
	/**
	* Method to create a filter descriptor
	* @return ColumnFilterDescriptor Filter descriptor for this object
	 */
	public ColumnFilterDescriptor createFilterDescriptor()
	{
		try
		{
			String colName = column.getName();
			boolean checked = false;
			// If no Boolean value has been set, the descriptor records the filter as unchecked.
			// Any failure while building it is logged and null is returned.
			if(getObjectValue() instanceof Boolean)
			{
				checked = ((Boolean)getObjectValue()).booleanValue();
			}
			return new ColumnBooleanFilterDescriptor(colName,checked);
		}
		catch(Throwable th)
		{
			DrLog.log(4,null,CLAS+".createFilterDescriptor",th);
		}
		return null;
	}
	/**
	* Method to copy filter setting from the descriptor
	* @param descriptor Descriptor from which settings must be copied
	 */
	public void copySettingsFrom(ColumnFilterDescriptor descriptor)
	{
		// Descriptors of other types are ignored, so the current filter value stays as it was.
		if(descriptor instanceof ColumnBooleanFilterDescriptor)
		{
			filter = (ColumnBooleanFilterDescriptor) descriptor;
			setObjectValue(new Boolean(filter.isChecked()));
		}
	}
}
