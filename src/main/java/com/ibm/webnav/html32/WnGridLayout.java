package com.ibm.webnav.html32;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnLayout;
import com.ibm.webnav.ui.WnWebElement;

import java.util.Hashtable;

/**
 * This is a grid layout model that makes it easy to render nested tables to show dataType information.
 */
public class WnGridLayout extends WnLayout {

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//                            Data members
	///////////////////////////////////////////////////////////////////////////////////////////////////////

	/** Holds the web object with the gui content. */
	protected Hashtable hashObjects = null;

	/** Rows in grid layout */
	protected int iRows = -1;

	/** Columns in grid layout */
	protected int iCols = -1;

	/** Cell grid layout constraint table */
	protected WnGridConstraints[][] conTable = null;

	/** Skip this cell, already used */
	protected WnGridConstraints conSkipable = new WnGridConstraints();

	/** Add empty cells */
	protected boolean bAddEmpty = true;

	/** Fill mode: keep the table cells tight */
	public static final int MODE_USE_MIN_SPACE = 0x01;

	/** Fill mode: stretch the table to the full width */
	public static final int MODE_USE_ALL_SPACE = 0x00;

	/** Table width */
	protected String sTableWidth = null;

	/** Background color */
	protected String sBackgroundColor = null;

	/** Border of grid */
	protected int iBorder = 0;

	/** Space between cells */
	protected int iCellSpacing = 0;

	/**
	 * Constructs a grid layout
	 * @param iRowParam
	 * @param iColParam
	 */
	public WnGridLayout(int iRowParam, int iColParam) {

		// A load factor of 50 with capacity 10 means the table rehashes only after 500 entries.
		hashObjects = new Hashtable( 10, (float)50.0 );
    	iRows = iRowParam;
    	iCols = iColParam;

    	// The table is indexed [column][row], the reverse of the constructor's (rows, cols) order.
    	conTable = new WnGridConstraints[ iColParam ][ iRowParam ];

	}

	/**
	 * Sets the background color for the grid layout
	 * @param sBackgroundParam The background color
	 */
	public void setBackgroundColor(String sBackgroundParam) {
		sBackgroundColor = sBackgroundParam;
	}

	/**
	 * Gets the background color for the grid layout
	 * @return The background color
	 */
	public String getBackgroundColor() {
		return sBackgroundColor;
	}

	/**
	 * Sets the border of grid layout
	 * @param iBorderParam
	 */
	public void setBorder(int iBorderParam) {
		iBorder = iBorderParam;
	}

	/**
	 * If set, the table will stretch, otherwise the table cells will be kept tight.
	 */
	public void setFillMode(int iFillModeParam) {

		// Any value other than MODE_USE_MIN_SPACE stretches the table to 100%.
		if (iFillModeParam == MODE_USE_MIN_SPACE) {
			sTableWidth = null;
		}
		else {
			sTableWidth = "100%";
		}
	}

	/**
	 * Turns on/off the creation of empty table cells for cells with no GUI content.
	 */
	public void setAddEmpty(boolean bAddEmptyParam) {
		bAddEmpty = bAddEmptyParam;
	}

	/**
	 * Cell spacing for grid layout
	 */
	public void setCellSpacing(int iCellSpacingParam) {
		iCellSpacing = iCellSpacingParam;
	}

	/**
	 * Gets the count of columns in this grid layout
	 * @return Columns in this grid layout
	 */
	public int getColSpan() {
		return iCols;
	}

	/**
	 * Gets the count of rows in this grid layout
	 * @return Rows in this grid layout
	 */
	public int getRowSpan() {
		return iRows;
	}

	/**
	 * Adds a grid constraint to the grid layout
	 * @param conParam The constraint that is added to the grid layout
	 */
	public void add(WnGridConstraints conParam) {

		// Only cells past the last row or column are rejected here, so coordinates must be
		// non-negative. Adding to an occupied cell replaces the earlier constraint.
		if ((conParam.iCelly > (iRows - 1)) || (conParam.iCellx > (iCols - 1))) {

			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "WnGidLayout.add() Cell value out of range :" + conParam.iCellx + "," + conParam.iCelly + " range:" + iCols + "," + iRows);
				WnDebug.wnLog(8, null, "WnGidLayout.add() Cell not added.");
			}
			return;
		}

		if ((conParam.iRowSpan < 1) || (conParam.iColSpan < 1)) {

			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "WnGidLayout.add() RowSpan/ColSpan value out of range :" + conParam.iRowSpan + "," + conParam.iColSpan);
				WnDebug.wnLog(8, null, "WnGidLayout.add() Cell not added.");
			}
			return;
		}

		// Constraints without a web element are dropped, so every stored constraint has content.
		if (conParam.webElement == null) {

			if (UtTrace.isErrorTraceEnabled()) {
				WnDebug.wnLog(8, null, "WnGidLayout.add() No web element found:" + conParam.iCellx + "," + conParam.iCelly);
				WnDebug.wnLog(8, null, "WnGidLayout.add() Cell not added.");
			}
			return;
		}

		// Add cell constraints into table

		conTable[ conParam.iCellx ][ conParam.iCelly ] = conParam;

	}

	/**
	 * Returns the table object that will render this grid layout
	 * @return The table rendering grid layout that is returned to the caller
	 */
	public WnWebElement buildLayout() throws Exception {

		WnHtmlTableElement tElement = new WnHtmlTableElement(null, null, "GidLayout");

		tElement.setWidth(sTableWidth);
		tElement.setBorder(iBorder);
        tElement.setCellPadding(0);
		tElement.setCellSpacing(iCellSpacing);
		tElement.setBgcolor(sBackgroundColor);

		// For every Row do

		for (int y=0; y < iRows; y++) {

			WnHtmlTableRowElement rElement = new WnHtmlTableRowElement(null, null);

			// For every Column do

			for (int x=0; x < iCols; x++) {

				//============================================

				WnHtmlTableCellElement cElement = new WnHtmlTableCellElement(null, null, "");

				WnGridConstraints conText = conTable[x][y];

				// Without a constraint, a 1x1 non-breaking-space placeholder is rendered. The
				// placeholder is not stored in the table. When bAddEmpty is false, the cell is
				// omitted entirely.
				if (conText == null) {

					if (bAddEmpty) {

						conText = new WnGridConstraints();

						conText.iColSpan = 1;
						conText.iRowSpan = 1;
						conText.webElement = new WnHtmlFontElement(null, null, "&nbsp;");
					}
					else {
						continue;
					}

				}

				// Identity check against the shared sentinel marks cells already covered by an
				// earlier span.
				if (conText == conSkipable) {
					continue;
				}

				cElement.setColspan(conText.iColSpan);
				cElement.setRowspan(conText.iRowSpan);
				cElement.setBgColor(conText.sBackgroundColor);
				cElement.setHeight("2");
				cElement.setWidth(conText.sWidth);

				// The covered area is clamped to the grid. For example, with 4 columns, x=3 and a
				// colspan of 3, only column 3 is covered.
				if ((conText.iColSpan > 1) || (conText.iRowSpan > 1)) {

					int iColSpan = conText.iColSpan;
					int iRowSpan = conText.iRowSpan;

					// make sure the spans don't overflow

					if ((x + iColSpan) > iCols) {
						iColSpan = iCols - x;
					}

					if ((y + iRowSpan) > iRows) {
						iRowSpan = iRows - y;
					}

					for (int iRow = y; iRow < (y + iRowSpan); iRow++) {

						for (int iCol = x; iCol < (x + iColSpan); iCol++) {

							// The origin cell keeps its own constraint. Every other covered cell
							// becomes the sentinel.
							if ((iRow != y) || (iCol != x)) {

								// detect and complain if data is being overwritten.
								if (conTable[iCol][iRow] != null) {

									if (UtTrace.isWarningTraceEnabled()) {
						    			WnDebug.wnLog(4,
									    	null,
											"\tWnGridLayout.buildLayout() Data is being overwritten at " +
												iCol + "," + iRow + " cell starts at " +
												x + "," + y + " spans are " +
												iColSpan + "," + iRowSpan);
									}

						    		if ( (conTable[iCol][iRow] != null) && (conTable[iCol][iRow].webElement != null) ) {

										if (UtTrace.isWarningTraceEnabled()) {
											WnDebug.wnLog(4,
											    	null,
													"\tWnGridLayout.buildLayout() Overwritten HTML " + conTable[iCol][iRow].webElement.out());
										}
						    		} else if (UtTrace.isWarningTraceEnabled()) {
						    			WnDebug.wnLog(4,
										    	null,
												"\tWnGridLayout.buildLayout() Overwritten HTML: NO WEB ELEMENT");
						    		}
						    	}
						    	//--------------------------

								conTable[iCol][iRow] = conSkipable;
							}
						}
					}
				}

				// Anchors 1 to 8 map to the vertical/horizontal pairs below. Any other value
				// centres the cell both ways.
				switch (conText.iAnchor) {

					case 1:
						cElement.setValign("top");
						cElement.setHalign("middle");
						break;

					case 2:
						cElement.setValign("bottom");
						cElement.setHalign("middle");
						break;

					case 3:
						cElement.setValign("middle");
						cElement.setHalign("right");
						break;

					case 4:
						cElement.setValign("middle");
						cElement.setHalign("left");
						break;

					case 5:
						cElement.setValign("top");
						cElement.setHalign("left");
						break;

					case 6:
						cElement.setValign("top");
						cElement.setHalign("right");
						break;

					case 7:
						cElement.setValign("bottom");
						cElement.setHalign("left");
						break;

					case 8:
						cElement.setValign("bottom");
						cElement.setHalign("right");
						break;

					default:
						cElement.setValign("middle");
						cElement.setHalign("middle");
						break;
				}

				// Ensures every emitted cell holds content even if a constraint in conTable has no
				// web element.
				WnWebElement webElement = conText.webElement;
				if (webElement == null) {
					webElement = new WnHtmlFontElement(null, null, "&nbsp;");
				}
				cElement.add(webElement);

				rElement.add(cElement);

			} // for (int x=0; x < iCols; x++)

			tElement.add(rElement);
			//============================================

		} // for (int y=0; y < iRows; y++)

		return tElement;

	}

}
