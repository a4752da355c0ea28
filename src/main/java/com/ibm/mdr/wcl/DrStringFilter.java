package com.ibm.mdr.wcl;

import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnStringFilterDescriptor;
import com.ibm.aui.shared.CmValueContainer;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.components.table.DefaultTableStringFilter;

/**
 * The filter on a WTable is a attached to the column
 *
 */
public class DrStringFilter extends DefaultTableStringFilter 
	implements IDrDefines, IDrTableFilter {
	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2000-2002";
	private final static String        CLAS  = "DrStringFilter";
	private final static boolean DEBUG = false;

	/**
	 * Holds the last string descriptor copied in. It is set only by copySettingsFrom.
	 */
	ColumnStringFilterDescriptor filter = null; 


	DrTableColumn column = null;



  public DrStringFilter( DrTableColumn column, ColumnFilterDescriptor filterDescr ) {

	//if a filter descriptor exists for this column in the parent request, 
	//then the view/filter needs to be set so that the row data elements can get displayed

    this.column = column;

	// With no descriptor the filter keeps the superclass defaults.
	if ( filterDescr != null ) {
		copySettingsFrom(filterDescr); 
	}
    


  }

   
  public boolean matches(Object obj) {
    // Cells may hold model containers. Matching compares against their value, not against the
    // container.
    if (obj instanceof com.ibm.aui.shared.CmValueContainer) {
      obj = ((CmValueContainer) obj).getValue();
    }
    return super.matches(obj);
  }


	/**
	 * Given the current status of this filter return an ColumnFilterDescriptor
	 */
    public ColumnFilterDescriptor createFilterDescriptor() {
		ColumnFilterDescriptor stringFilterDescriptor = null;
		try {
			    String columnName = column.getName();
				String filterParam = super.getStringRepresentation();
				int matchLocation = -1;
				// Conditions 0, 1 and 2 map one to one onto match locations. Any other condition
				// is logged and treated as 0.
				switch (super.getCondition()) {
					case 0: {
						matchLocation = 0;
						break;
					}
 					case 1: {
						matchLocation = 1;
						break;
 					}
					case 2: {
						matchLocation = 2;
						break;
					}
					default: {
						matchLocation = 0;
						DrLog.log(4, null, 
							CLAS + ".ctor: unrecognized condition " +
							super.getCondition());
						break;
					}
				} //end switch condition
				boolean filterCase = super.getMatchCase();
				stringFilterDescriptor = 
						new ColumnStringFilterDescriptor (columnName,
								   filterParam, matchLocation, filterCase	  );

		}
		catch (Throwable util) {
			DrLog.log(4, null, 
				CLAS + ".createFilterDescriptor", util);
		}

		return stringFilterDescriptor;
	} //end createFilterDescriptor

	/**
	 * Given an ColumnFilterDescriptor copy all of the filter properties into the table
	 */
    public void copySettingsFrom(ColumnFilterDescriptor desc) {
		// Descriptors of any other type are ignored and the current settings stay unchanged.
		if ( desc instanceof ColumnStringFilterDescriptor) {
			filter = (ColumnStringFilterDescriptor) desc;
			super.setObjectValue(filter.getText());
			super.setMatchCase(filter.isMatchCase());
			int matchLocation = filter.getMatchLocation();
			int condition = 0;
			// This is the reverse of the mapping in createFilterDescriptor. Unknown locations
			// become condition 0.
			switch (matchLocation) {
					case 0: {
						condition = 0;
						break;
					}
 					case 1: {
						condition = 1;
						break;
 					}
					case 2: {
						condition = 2;
						break;
					}
					default: {
						condition = 0; 
						DrLog.log(4, null, 
							CLAS + ".ctor: unrecognized matchLocation " +
							matchLocation);
						break;
					}
				} //end switch matchLocation
			 super.setCondition(condition);
		}
		
	} //end copySettingsFrom


} //end class
