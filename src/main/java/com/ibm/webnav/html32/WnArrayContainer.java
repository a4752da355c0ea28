package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnWebElement;

import java.util.Enumeration;
import java.util.Vector;

/**
 ** Arrange an HTML table into a grid structure (i.e. a 2D array).  This
 ** allows for easier conversion of spans.  the flatten function does
 ** conversion of tables to flatten them to a grid layout.
 **/
public class WnArrayContainer {

    Object oCells[][] = null;          /* list of cells    */
    int iWidth = 0;                    /* width of the len cell list */
    int iHeight = 0;                   /* height of the len cell list */
    String sBackgroundColor = null;    /* background color of cell/row/table */
    String sWidth = null;              /* width of container      */
    int iWidthPos = 0;                 /* current x-pos building the array */
    int iHeightPos = 0;                /* current y-pos (row) building the array */
    int iLastRowSpan = 0;              /* last rowspan encountered in verify row */
    int iDepth = 1;                    /* descending number of table depth (1, 2, .. n) */
    int iBorder = 0;                   /* width of each cell's border 0-n */

    int iaCountTableW[][] = null;	   /* list of the number of times each postion should appear */
    int iaCountTableH[][] = null;	   /* vertical counting table */
    /**
     * Both arrays are sized while iHeight and iWidth are still 0, so they stay empty until
     * flatten() reallocates them.
     */
    int iRowData[] = new int[iHeight]; /* list of height data */
    int iColData[] = new int[iWidth];  /* list of width data */

    /**
       builds the grid for a table element at the given nesting depth
    */
    public WnArrayContainer(WnHtmlElement table, int depth) {
	iDepth = depth;
	/* fill array with table object data */
	fillFromTable(table);
	
	/* clip off any null vlaues in the cells array */
	shrink();
	
	/* if we are evenly numbered then we can not be a canvas element
	   and we can be flattened
	*/
	if (Math.IEEEremainder(depth, 2) == 0 && iBorder == 0) {
	    flatten();
	    // Flattening leaves null positions and rows or columns made only of skippables, so the
	    // array is trimmed and filled again.
	    shrink();
	}
    }
    
    public void out(StringBuffer sbData) {
	buildLayout().out(sbData);
    }

    /**
       shinks an array's valid cells from the borders
    */
    protected void shrink() {
	try {
	    removeNulls();
	    removeSkippables();
	    fillHoles();
	} catch (Exception err) {
	    err.printStackTrace();
	}
    }

    /**
       fills every null position with an empty cell
    */
    protected void fillHoles() throws Exception {
	/* create one over-ride filler for all cells */
	WnHtmlFontElement filler = new WnHtmlFontElement(null, null, "");
	// One contents vector is shared by every filler cell, so changing one filler's contents
	// changes them all.
	Vector contents = new Vector(1, 1);
	contents.addElement(filler);
	
	for (int y = 0; y < iHeight; y++) {
	    for (int x = 0; x < iWidth; x++) {
		WnArrayCell cell = (WnArrayCell)oCells[x][y];
		
		if (cell==null) {
		    /* fill in an empty cell of blanks */
		    cell = new WnArrayCell();
		    cell.setContents(contents);
		    oCells[x][y] = cell;
		}
	    }
	}
    }


    /**
       removes nulls and resets the iWidth and iHeight to be smaller
    */
    protected void removeNulls() throws Exception {
	// Trims only trailing all-null rows from the bottom, then trailing all-null columns from the
	// right. Interior null rows stay. oCells is not reallocated, so it can stay larger than iWidth
	// by iHeight. Index it only below those bounds.
	boolean nullRow = true;

	/* first do bottom rows */
	for (int y = iHeight-1; y > -1 && nullRow == true; y--) { 
	    for (int x = 0 ; x < iWidth; x++) {
		WnArrayCell cell = (WnArrayCell)oCells[x][y];
		if (cell != null) {
		    nullRow = false;
		}
	    }
	    if (nullRow == true) { iHeight--; }
	}
	/* second do right columns */
	boolean nullCol = true;
	// The column scan uses the height already reduced by the row pass.
	for (int x = iWidth-1; x > -1 && nullCol == true; x--) {
	    for (int y = 0 ; y < iHeight; y++) {
		WnArrayCell cell = (WnArrayCell)oCells[x][y];
		if (cell != null) {
		    nullCol = false;
		}
	    }
	    if (nullCol == true) { iWidth--; }
	}
    }


    /**
       first finds all skippable rows and columns
       second finds all skippables within columns and rows that are not to
       be skipped
       stores a new two-dimensional list without those "extra" elements
    */
    protected void removeSkippables() throws Exception {
	boolean skipColumn[] = new boolean[iWidth];
	boolean skipRow[] = new boolean[iHeight];
	int sx = iWidth;
	int sy = iHeight;

	/* mark rows in skipping table */
	for (int y = iHeight-1; y > -1; y--) {
	    boolean prune = true;
	    for (int x = 0; x < iWidth && prune == true; x++) {
		if (oCells[x][y] != null && 
		    ((WnArrayCell)oCells[x][y]).bSkippable == false) {
			prune = false;
		}
	    }
	    skipRow[y] = prune;
	}
	
	/* mark columns in skipping table */
	for (int x = iWidth-1; x > -1; x--) {
	    boolean prune = true;
	    for (int y = 0; y < iHeight && prune == true; y++) {
		if (oCells[x][y] != null && 
		    ((WnArrayCell)oCells[x][y]).bSkippable == false)
		    prune = false;
	    }
	    skipColumn[x] = prune;
	}

	/* reset rowspans */
	for (int y = iHeight-1; y > -1; y--) {
	    /* if this row should be pruned, take off rowspans from above cells */
	    if (skipRow[y] == true) {
		sy--;
		WnArrayCell lastCellPtr = null;
		for (int x = 0; x < iWidth; x++) {
		    if (oCells[x][y] != null) {
			// Every non-null position in a pruned row is skippable, so linkCell is its anchor.
			// lastCellPtr stops one anchor's run of skip cells in this row from shortening it more
			// than once.
			WnArrayCell cell = ((WnArrayCell)oCells[x][y]).linkCell;

			if (lastCellPtr == null || cell != lastCellPtr) {
			    cell.iVSpan--;
			    lastCellPtr = cell;
			}
		    }
		}
	    }
	}		
	
	/* reset colspans */
	for (int x = iWidth-1; x > -1; x--) {
	    /* if this column should be pruned take off colspans from cells to the left */
	    if (skipColumn[x] == true) {
		sx--;
		WnArrayCell lastCellPtr = null;  /* used to avoid setting double hspan */
		for (int y = 0; y < iHeight; y++) {
		    if (oCells[x][y] != null) {
			WnArrayCell cell = ((WnArrayCell)oCells[x][y]).linkCell;

			if (lastCellPtr == null || cell != lastCellPtr) {
			    cell.iHSpan--;
			    lastCellPtr = cell;
			}
		    }
		}
	    }
	}
	
	/* set up new array of cells */
	Object[][] result = new Object[sx][sy];
	
	/* fill it out w/ needed cell data */
	int sxp = 0; int syp = 0;
	for (int y = 0; y < iHeight; y++) {
	    if (skipRow[y] == false) {
		for (int x = 0; x < iWidth; x++) {
		    if (skipColumn[x] == false) {
			result[sxp][syp] = oCells[x][y];
			sxp++;
		    }
		}
		syp++;
	    }
	    sxp = 0;
	}
	
	/* set array dimensions and reassign array w/ cleand up version */
	oCells = result;
	iWidth = sx;
	iHeight = sy;
    }

    
    /**
       print out a table debugging format
    */
    protected void printDebugTable() {
	// Prints one line per row: N for null, S for skippable, F for filler, C for content.
	for (int y = 0; y < iHeight; y++) {
	    for (int x = 0; x < iWidth; x++) {
		WnArrayCell wnTemp = (WnArrayCell)oCells[x][y];
		if (wnTemp == null) {
		    System.err.print("N,");
		} else {
		    if (wnTemp.bSkippable == true) {
			System.err.print("S,");
		    } else if (wnTemp.bFiller == true) {
			System.err.print("F,");
		    } else {
			System.err.print("C,");
		    }
		}
	    }
	    System.err.println("");
	}
    }

    
    /**
       builds a layout component from the container
    */
    public WnHtmlElement buildLayout() {
	try {
	    WnGridLayout grid = new WnGridLayout(iHeight, iWidth);
	    grid.setAddEmpty(true);
	    grid.setCellSpacing(0);
	    grid.setBackgroundColor(sBackgroundColor);
	    grid.setBorder(iBorder);
	    
	    /* set fill, if width was assigned, then don't fill */
	    if (sWidth != null) {
		// An explicit table width selects fill mode 0, no width selects mode 1.
		grid.setFillMode(0);
	    } else {
		grid.setFillMode(1);
	    }
	    
	    /* add contraints to the grid */
	    for (int x = 0; x < iWidth; x++) {
		for (int y = 0; y < iHeight; y++) {
		    WnArrayCell cell = (WnArrayCell)oCells[x][y];
		    
		    // Only anchor cells are emitted, with their spans. Skippable positions are covered by
		    // those spans. Cells of type NONE are left out.
		    if (cell != null && cell.bSkippable == false) {
			if (cell.iType == cell.VECTOR) {
			    WnGridConstraints contraint = new WnGridConstraints();
			    contraint.iCellx = x;
			    contraint.iCelly = y;
			    contraint.iRowSpan = cell.iVSpan;
			    contraint.iColSpan = cell.iHSpan;
			    contraint.sBackgroundColor = cell.sBackgroundColor;
			    contraint.iAnchor = cell.iAlign;
			    contraint.sHieght = cell.sHeight;
			    contraint.sWidth = cell.sWidth;
			    
			    WnMetaCollectionElement mce = new WnMetaCollectionElement();
			    mce.setChildrenVector(cell.vContents);
			    contraint.webElement = mce ;

			    grid.add(contraint);
			} else if (cell.iType == cell.ARRAY_CON) {
			    /*table in a cell of a table.  build a table layout and add it */
			    WnGridConstraints contraint = new WnGridConstraints();
			    contraint.iCellx = x;
			    contraint.iCelly = y;
			    contraint.iRowSpan = cell.iVSpan;
			    contraint.iColSpan = cell.iHSpan;
			    contraint.sBackgroundColor = cell.sBackgroundColor;
			    contraint.iAnchor = cell.iAlign;
			    contraint.sHieght = cell.sHeight;
			    contraint.sWidth = cell.sWidth;
			    contraint.webElement = cell.acContents.buildLayout();
			    grid.add(contraint);
			}
		    }
		}
	    }
	    return (WnHtmlElement)grid.buildLayout();
	} catch (Exception err) {
	    err.printStackTrace();
	    // Any failure while building yields null rather than a partial layout.
	    return null;
	}
    }

    
    /**
       remove all span commands from array converting into a set of
       multiplying positions
    */
    protected void flatten() {
	try {
	    iRowData = new int[iHeight];
	    iColData = new int[iWidth];
	    int cWidth = 0; 
	    int cHeight = 0;
	    
	    /* create two count tables */
	    createCountTables();
	    
	    /* loop through the count tables and determine multipliers */
	    for (int x = 0; x < iWidth; x++) {
		iColData[x] = calcColMultipler(x);
		cWidth += iColData[x];
	    }
	    
	    for (int y = 0; y < iHeight; y++) {
		iRowData[y] = calcRowMultipler(y);
		cHeight += iRowData[y];
	    }
	    
	    /* create an array to hold the conversion and recreate layouts */
	    Object[][] newCells = new Object[cWidth][cHeight];
	    int cx = 0;
	    int cy = 0;
	    for (int x = 0; x < iWidth; x++) {
		for (int y = 0; y < iHeight; y++) {
		    WnArrayCell cell = (WnArrayCell)oCells[x][y];
		    if (cell != null && cell.bSkippable == false) {
			flattenCell(newCells, cx, cy, cell, x, y);
		    }						
		    // cy advances even past null or skippable positions, so each logical cell keeps its
		    // offset.
		    cy += iRowData[y];
		}
		cx += iColData[x];
		cy = 0;
	    }
	    
	    /* reset dimensions of cells */
	    oCells = newCells;
	    iWidth = cWidth; 
	    iHeight = cHeight;
	} catch (Exception err) {
	    err.printStackTrace();
	}
    }
    
    
    /**
       recursively loops through table cells and flattens out table
       @param cells cells currently flattened to
       @param cx x-pos in the flattened table to write cel(s) to
       @param cy y-pos in the flattened table to write cel(s) to
       @param cell cell to start flattening
       @param x in the orig cells array to get height/width information
       @param y in the orig cells array to get height/width information
    */
    protected void flattenCell(Object[][] cells, int cx, int cy, 
			       WnArrayCell cell, int x, int y) throws Exception {
	// Null and skippable positions are dropped. They are rebuilt from the anchors' new spans.
	if (cell == null || cell.bSkippable == true) {
	} else if (cell.iType != cell.ARRAY_CON) {
	    flattenSingleCell(cells, cx, cy, cell, x, y);
	} else {
	    flattenSingleTable(cells, cx, cy, cell, x, y);
	}
    }

    
    /**
       flatten a single cell to be part of the grid structure
    */
    protected void flattenSingleCell(Object[][] cells, int cx, int cy, 
				     WnArrayCell cell, int x, int y) throws Exception {
	/* convert h/v spans into pixel widths/heights */
	int pxWidth = 0;
	// Logical spans become flattened spans by summing the multipliers they cover. A colspan of 2
	// over multipliers [1,3] becomes 4. The span is overwritten in place, so each cell must pass
	// through here only once.
	for (int z = 0; z < cell.iHSpan; z++) {
	    pxWidth += iColData[x+z];
	}
	cell.iHSpan = pxWidth;
	
	int pyHeight = 0;
	for (int z = 0; z < cell.iVSpan; z++) {
	    pyHeight += iRowData[y+z];
	}
	cell.iVSpan = pyHeight;
		
	/* reassign to new atomic positon in new cell array */
	cells[cx][cy] = cell;
	
	/* thread skipping entries */
	setSkippables(cells,cx,cy,cell);
    }

    
    /**
       flatten a cell containing a table to the command grid
    */
    protected void flattenSingleTable(Object[][] cells, int cx, int cy,
				      WnArrayCell cell, int x, int y) throws Exception {
	/* get pixel width/height */
	int pxWidth = 0;
	for (int z = 0; z < cell.iHSpan; z++) {
	    pxWidth += iColData[x+z];
	}
	
	int pyHeight = 0;
	for (int z = 0; z < cell.iVSpan; z++) {
	    pyHeight += iRowData[y+z];
	}
	
	/* flatten table */
	WnArrayContainer table = cell.acContents;
	Object[][] flatTable = (Object[][])table.oCells;
	int width = table.iWidth;
	int height = table.iHeight;
	
	/* calculate width and height ratios */
	int pxRatio = (int)Math.max(Math.floor((double)pxWidth / (double)width), 1); 
	int pyRatio = Math.max((int)Math.floor((double)pyHeight / (double)height), 1);
	
	/* write information into the grid */
	for (int icx = 0; icx < width; icx++) {
	    for (int icy = 0; icy < height; icy++) {
		WnArrayCell inCell = (WnArrayCell)flatTable[icx][icy];
		if (inCell != null && inCell.bSkippable == false) {
		    inCell.iHSpan *= pxRatio;
		    inCell.iVSpan *= pyRatio;
		    // Inner cells inherit the outer cell's colour and alignment only when their own are
		    // unset. An iAlign of -1 means unset.
		    if (inCell.sBackgroundColor == null)
			inCell.sBackgroundColor = cell.sBackgroundColor;
		    if (inCell.iAlign == -1)
			inCell.iAlign = cell.iAlign;
		    
		    // Inner cell objects are moved into the outer grid and their spans are modified in
		    // place, so the inner container's cells change too.
		    cells[cx+(icx*pxRatio)][cy+(icy*pyRatio)] = inCell;
		    setSkippables(cells, cx+(icx*pxRatio), cy+(icy*pyRatio), inCell);
		}
	    }
	}
    }


    /**
       loops through cells and creates skipping/counting width/height tables
    */
    protected void createCountTables() throws Exception {
	iaCountTableW = new int[iWidth][iHeight];
	iaCountTableH = new int[iWidth][iHeight];
	
	for (int y = 0; y < iHeight; y++) {
	    for (int x = 0; x < iWidth; x++) {
		WnArrayCell cell = (WnArrayCell)oCells[x][y];
		if (cell != null && cell.bSkippable == false) {
		    if (cell.iType == cell.VECTOR) {
			iaCountTableW[x][y] = 1;
			iaCountTableH[x][y] = 1;
		    } else if (cell.iType == cell.ARRAY_CON) {
			WnArrayContainer table = (WnArrayContainer)cell.acContents;
			// For a nested table, each spanned column gets floor(inner width / colspan), at least
			// 1. An inner table 5 wide in a colspan-2 cell gives 2. That value is written into
			// every position the cell covers, so the column multipliers see it on each row.
			int cWidth = (int)Math.max(Math.floor((double)table.iWidth/cell.iHSpan),1);
			int cHeight = (int)Math.max(Math.floor((double)table.iHeight/cell.iVSpan),1);
			for (int zx = x; zx < x+cell.iHSpan; zx++) {
			    for (int zy = y; zy < y+cell.iVSpan; zy++) {
				iaCountTableW[zx][zy] = cWidth;
			    }
			}
			for (int zx = x; zx < x+cell.iHSpan; zx++) {
			    for (int zy = y; zy < y+cell.iVSpan; zy++) {
				iaCountTableH[zx][zy] = cHeight;
			    }
			}
		    }
		}
	    }
	}
    }


    /**
       determines the width multiplier for a logic column
       @param x cells column to calculate header multiplier for
    */
    protected int calcColMultipler(int x) throws Exception {
	int cWidth = 1;
	for (int i = 0; i < iHeight; i++) {
	    int curVal = (int)iaCountTableW[x][i];
	    if (curVal == 0) {
		/* in here nothing happens to cWidth */
	    } else {
		// The product only grows, skipping a count it already divides by. Counts 2 then 3 give
		// 1*2=2, then 6. Counts 2 then 2 give 2, because IEEEremainder(2,2) is 0. Zero counts from
		// empty or skippable positions leave it unchanged, so the result is at least 1.
		if (Math.IEEEremainder(cWidth,curVal) != 0) {
		    cWidth *= curVal;
		}
	    }
	}
	return cWidth;
    }

    
    /**
       determines the height multiplier for a logic row
       @param y cells row to calculate height multiplier for
    */
    protected int calcRowMultipler(int y) throws Exception {
	int cHeight = 1;
	for (int i = 0; i < iWidth; i++) {
	    int curVal = (int)iaCountTableH[i][y];
	    if (curVal == 0) {
		/* in here nothing happens to cHeight */
	    } else {
		if (Math.IEEEremainder(cHeight,curVal) != 0) {
		    cHeight *= curVal;
		}
	    }
	}
	return cHeight;
    }


    /**
       calls next function to fill table out with the htmlTable
       @param table htmltable to extract cells from
    */
    protected void fillFromTable(WnHtmlElement table) {
	try {
	    int width = 0;
	    int height = 0;
	    
	    if (isTable(table, false, true) == false) {
		System.err.println("WnArrayContainer.fillFromTable() element was not TABLE."+table);
		return;
	    }
	    sWidth = determineWidth(table);
	    iBorder = determineBorder(table);
	    int spanRowCarry = 0;
	    int spanColCarry = 0;
	    
	    Vector children = table.getChildrenVector();
	    if (children == null) { return; }
	    int childrenSize = children.size();
	    for (int i = 0; i < childrenSize; i++) {
		int[] rowHW = verifyRow((WnHtmlElement)children.elementAt(i));
		if (rowHW[0] > 1) {
		    if (rowHW[0] > spanRowCarry) {
			// Width is only estimated here. A row with rowspan above the remaining carry starts a
			// new carry of rowspan-1 and remembers its width. spanColCarry never decreases. A
			// first row of width 3 with rowspan 2 gives an estimate of 3+3=6.
			spanRowCarry = rowHW[0] - 1;
			if (rowHW[1] > spanColCarry)
			    spanColCarry = rowHW[1];
		    } else {
			spanRowCarry -= rowHW[0];
		    }
		}
		// Height sums each row's largest rowspan, so it can overshoot. Two rows whose first has
		// rowspan 2 give 3. removeNulls() later trims the trailing empty rows and columns.
		height += rowHW[0];
		if ((rowHW[1] + spanColCarry) > width) {
		    width = rowHW[1] + spanColCarry;
		}
	    }
	    
	    oCells = new Object[width][height];
	    iWidth = width;
	    iHeight = height;
	    iHeightPos = 0;        /* y-pos (row) in cells array */
	    
	    for (int i = 0; i < childrenSize; i++) {
		iWidthPos = 0;
		// Only real rows advance iHeightPos here. Wrapper elements advance it themselves inside
		// buildRow and return false, so a row is not counted twice.
		if (buildRow((WnHtmlElement)children.elementAt(i)))
		    iHeightPos++;
	    }
	    
	    /* convert cells' null background colors into the tables' BGcolor */
	    sBackgroundColor = determineBackground(table);
	    for (int y = 0; y < height; y++) {
		for (int x = 0; x < width; x++) {
		    WnArrayCell cell = (WnArrayCell)oCells[x][y];

		    if (cell != null && cell.bSkippable != true) {
			if (cell.sBackgroundColor == null) {
			    cell.sBackgroundColor = sBackgroundColor;
			}
		    }
		}
	    }
	    
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    
    /**
       DFS of table rows adding to size/cells
       @param row htmlTable row to extract cells from
    */
    protected boolean buildRow(WnHtmlElement row) throws Exception {
	if (isRow(row, true) == false) {
	    if (row.getClassType() == 300 || row.getClassType() == 293 || row.getClassType()==50 || row.getClassType()==190) {
		/* keep going down...recursive loop */
		Enumeration children = row.getChildrenEnum();
		while (children.hasMoreElements()) {
		    iWidthPos = 0;
		    if (buildRow((WnHtmlElement)children.nextElement()))
			iHeightPos++;
		}
	    } else {
		System.err.println("WnArrayContainer.fillFromTable() element was not ROW.");
		System.err.println("  " + row + " ::: " + row.out());
		return false;
	    }
	    // Wrappers return false because any rows inside them have already moved iHeightPos.
	    return false;
	} else {
	    Vector children = row.getChildrenVector();
	    if (children == null) { return false; }
	    int childrenSize = children.size();
	    int yPos = iHeightPos;
	    for (int i = 0; i < childrenSize; i++) {
		int spanned = buildCell((WnHtmlElement)children.elementAt(i));
		iWidthPos += spanned;
	    }

	    /* convert cells' null background colors into row's BGcolor */
	    String rowBackground = determineBackground(row);
	    // Only empty backgrounds are filled. Cell colour set in buildCell beats the row's, and the
	    // row's beats the table's set in fillFromTable.
	    for (int x = 0; x < iWidth; x++) {
		WnArrayCell cell = (WnArrayCell)oCells[x][yPos];
		if (cell != null && cell.bSkippable != true) {
		    if (cell.sBackgroundColor == null) {
			cell.sBackgroundColor = rowBackground;
		    }
		}
	    }

	    return true;
	}
    }

    
    /**
       DFS retrieving build positionings on the array
       @param colIn html cell to place into the array
    */
    protected int buildCell(WnHtmlElement colIn) throws Exception {
	if (isCell(colIn, true) == false) {
	    if (colIn.getClassType() == 300 || colIn.getClassType() == 293 || colIn.getClassType()==50 || colIn.getClassType()==190) {
                /* keep going down...recursive loop */
                Enumeration children = colIn.getChildrenEnum();
		while (children.hasMoreElements()) {
		    int spanned = buildCell((WnHtmlElement)children.nextElement());
		    iWidthPos += spanned;
		}
            } else if (colIn.getClassType() != 10) {
		System.err.println("WnArrayContainer.fillFromTable() element was not CELL.");
		System.err.println("  " + colIn + " ::: " + colIn.out());
            }
	    return 0;
	} else {
	    WnArrayCell gridCell = new WnArrayCell();

	    Vector children = colIn.getChildrenVector();
	    if (children != null && children.size() > 0) {
		WnHtmlElement innerTable = (WnHtmlElement)children.elementAt(0);
		// Only a cell whose sole child is a table becomes a nested container, one level deeper. A
		// table mixed with other content stays vector content.
		if (isTable(innerTable, false, true) == true && children.size() == 1) {
		    /* load grid cell with a table array container */
		    gridCell.setContents(new WnArrayContainer(innerTable, iDepth + 1));
		} else {
		    /* load grid cell with some vector content */
		    gridCell.setContents(children);
		}
	    } else {
		// A cell with no children gets a single placeholder font element, so it still produces
		// content in the grid.
		Vector contents = new Vector(1, 1);
		contents.addElement(new WnHtmlFontElement(null, null, "&nbsp"));
		gridCell.setContents(contents);
	    }
	    
	    /* determine size positions and background colors */
	    gridCell.iAlign = determineAlignment(colIn);
	    gridCell.sWidth = determineWidth(colIn);
	    gridCell.sHeight = determineCellHeight(colIn);
	    gridCell.sBackgroundColor = determineBackground(colIn);
	    gridCell.iHSpan = getColSpan(colIn);
	    gridCell.iVSpan = getRowSpan(colIn);

	    /* place cell into a grid position */
	    int colPos = findXPosition();
	    oCells[colPos][iHeightPos] = gridCell;
	    setSkippables(oCells,colPos, iHeightPos, gridCell);
	    // Advances the caller past any positions findXPosition skipped, plus this cell's colspan.
	    // With iWidthPos 1, colPos 3 and colspan 2, it returns 4, so the next search starts at
	    // column 5.
	    int spanned = (colPos - iWidthPos) + gridCell.iHSpan;
	    return spanned;
	}
    }
    
    
    /**
       initalizes a set of indexes to point to a certain cell
       linkCell and mark them as skippable
       @param cells specified 2D array of WnArrayCells
       @param col starting col in that array
       @param row starting row in that array
       @param ptr WnArrayCell to reference in th skippables
    */
    protected void setSkippables(Object[][] cells, int col, int row, WnArrayCell ptr) throws Exception {
	WnArrayCell colStart = null;
        for (int y = row; y < row + ptr.iVSpan; y++) {
	    for (int x = col; x < col + ptr.iHSpan; x++) {
		if (x == col && y == row) {
		    // The anchor is read back from the array, so callers must store the cell at (col,row)
		    // before calling. Otherwise every skippable gets a null linkCell, and
		    // removeSkippables() dereferences linkCell.
		    colStart = (WnArrayCell)cells[x][y];
		} else {
		    /* warn when a valid cell gets replaced */
		    if (cells[x][y] != null) {
                        System.err.println("Error: overridding a valid cell with skippable: " + cells[x][y]);
		    }
		    WnArrayCell skipCell = new WnArrayCell();
		    skipCell.bSkippable = true;
		    // A span reaching past the array edge throws ArrayIndexOutOfBoundsException, which the
		    // try/catch in fillFromTable, flatten or shrink absorbs.
		    skipCell.linkCell = colStart;
		    cells[x][y] = skipCell;
		}
            }
        }
    }

    
    /**
       function used to set the x, y cells
       takes side into account (i.e. right, left) x-position is referenced by iWidthPos
       which is the starting search point
    */
    protected int findXPosition() throws Exception {
	// Positions holding skippables, from rowspans in earlier rows, are passed over. The first null
	// or real cell wins. If none is found, iWidthPos is returned unchanged.
	for (int x = iWidthPos; x < iWidth; x++) {
	    WnArrayCell curCell = (WnArrayCell)oCells[x][iHeightPos];
	    if (curCell == null || curCell.bSkippable==false) {
		return x;
	    }
	}
	System.err.println("Error determining cell width position");
	return iWidthPos;
    }


    /**
       takes a row object and verifies skipping cells and determines correct use of cols
       @returns int[2] with first element the number of rows spanned, second the width of the verified row
    */
    protected int[] verifyRow(WnHtmlElement row) throws Exception {
	int[] result = new int[2];
	result[0] = 0;
	result[1] = 0;

	if (isRow(row, true) == false) {
	    if (row.getClassType() == 300 || row.getClassType() == 293 || row.getClassType()==50 || row.getClassType()==190) {
                /* keep going down...recursive loop */
                int width = 0;
                int height = 0;
                Enumeration children = row.getChildrenEnum();
                while (children.hasMoreElements()) {
                    int[] heightWidth = verifyRow((WnHtmlElement)children.nextElement());
                    // For wrappers, row counts of the nested rows are summed into result[0] and
                    // the widest into result[1].
                    width += heightWidth[0];
		    if (heightWidth[1] > height) {
			height = heightWidth[1];
		    }
                }
		/* set heigh/width and pass along cell */
		result[0] = width;
		result[1] = height;
            } else {
		System.err.println("WnArrayContainer.fillFromTable() element was not ROW.");
		System.err.println("  " + row + " ::: " + row.out());
	    }
	    return result;
	} else {
	    Vector children = row.getChildrenVector();
	    if (children == null) { return result; }
	    result[0] = 1;
	    iLastRowSpan = 1;
	    int childrenSize = children.size();
	    int rowWidth = 0;
	    for (int i = 0; i < childrenSize; i++) {
		WnHtmlElement colIn = (WnHtmlElement)children.elementAt(i);
		int width = verifyCell(colIn);
		rowWidth += width;
		iLastRowSpan = getRowSpan(colIn);
		if (iLastRowSpan > result[0]) {
		    result[0] = iLastRowSpan;
		}
	    }
	    result[1] = rowWidth;
	}
	return result;
    }
    
    
    /**
       verifies that the cell is valid as the row is traversed
       @param col cell object to verify
    */
    protected int verifyCell(WnHtmlElement col) throws Exception {
	if (isCell(col, true) == false) {
	    int width = 0;
	    if (col.getClassType() == 300 || col.getClassType() == 293 || col.getClassType()==50 || col.getClassType()==190) {
		/* keep going down...recursive loop */
		Enumeration children = col.getChildrenEnum();
		while (children.hasMoreElements()) {
		    WnHtmlElement colIn = (WnHtmlElement)children.nextElement();
		    int nWidth = verifyCell(colIn);
		    width += nWidth;
		    // iLastRowSpan ends up holding the rowspan of the last child visited.
		    iLastRowSpan = getRowSpan(colIn);
		}
		return width;
            } else if (col.getClassType() != 10) {
		System.err.println("WnArrayContainer.fillFromTable() element was not CELL.");
		System.err.println("  " + col + " ::: " + col.out());
	    }
	    return 0;
	} else {
	    return getColSpan(col);
	}
    }
    

    /**
       extracts the rowspan or defaults to 1 for an object's rowspan
       @param col object to determine spanning depth
    */
    public static int getRowSpan(WnHtmlElement col) throws Exception {
	if (col == null) { 
	    System.err.println("getRowSpan() null element");
	    return 0; 
	}
	if (col.getClassType() == 250) {
	    int result = ((WnHtmlTableCellElement)col).getRowspan();
	    // Values below 1 are clamped to 1. A null element or another class type returns 0. A
	    // non-numeric attribute throws NumberFormatException to the caller.
	    if (result < 1)
		result = 1;
	    return result;
	} else if (col.getClassType() == 300) {
	    /* don't know if this is a row, or a fixed group of rows that
	       just happens to be contained in a c_row_
	    */
	    String valString = (String)((WnHtmlGenericElement)col).getAttribs().get("rowspan");
	    if (valString == null) {
		return 1;
	    } else {
		int span = new Integer(valString);
		if (span < 1) 
		    span = 1;
		return span;
	    }
	}
	return 0;
    }
    
    
    /**
       extracts the colspan or defaults to 1 for an object's colspan
       @param col object to determine spanning depth
    */
    public static int getColSpan(WnHtmlElement col) throws Exception {
	if (col == null) { 
	    return 0; 
	}
	if (col.getClassType() == 250) {
	    int result = ((WnHtmlTableCellElement)col).getColspan();
	    if (result < 1)
		result = 1;
	    return result;
	} else if (col.getClassType() == 300) {
	    WnHtmlGenericElement genCol = (WnHtmlGenericElement)col;
	    String name = genCol.getName();
	    // Generic elements count only when named TD. Anything else logs a message and returns 0.
	    if (name != null && name.equalsIgnoreCase("TD")) {
		/* don't know if this is a row, or a fixed group of rows that
		   just happens to be contained in a c_row_
		*/
		String valString = (String)genCol.getAttribs().get("colspan");
		if (valString == null) {
		    return 1;
		} else {
		    int span = new Integer(valString);
		    if (span < 1) 
			span = 1;
		    return span;
		}
	    }
	}
	System.err.println("getColSpan() unknow cell type " + col);
	return 0;
    }

    
    /**
       determine if a specified object is a table
       can specify to only examine one-level (not force a DFS)
       @param object element to verify as a table
    */
    public static boolean isTable(WnHtmlElement object) {
        return isTable(object,false);
    }
    
    public static boolean isTable(WnHtmlElement object, boolean withAuiTable) {
	return isTable(object,withAuiTable,false);
    }
    
    public static boolean isTable(WnHtmlElement object, boolean withAuiTable,boolean strictly) {
	if (object == null) {
            return false;
        } else if (object.getClassType() == 240) {
            String summary = ((WnHtmlTableElement)object).getSummary();
	    // Tables with this summary are rejected unless withAuiTable is set.
	    if (summary!=null && summary.equals("AUIML_TABLE")) {
		if (!withAuiTable) return false;
	    }
            return true;
        } else if (object.getClassType() == 300) {
            String name = ((WnHtmlGenericElement)object).getName();
            if (name != null) {
		if (name.equalsIgnoreCase("TABLE")) {
		    return true;
		} else if (name.startsWith("WN_")&&strictly == false) { /* also include "virtual text nodes" */
		    return isTable((WnHtmlElement)object.getChildAt(0),withAuiTable,strictly);
		}
	    }
        }
	return false;
    }
    

    /**
       determine if a specified object is a row (tr)
       @param object element to verify as a row
    */
    public static boolean isRow(WnHtmlElement object) {
	return isRow(object,false);
    }
    
    public static boolean isRow(WnHtmlElement object,boolean strictly) {
	if (object == null) {
	    return false;
        } else if (object.getClassType() == 280) {
	    return true;
	} else if (object.getClassType() == 300) {
	    String name = ((WnHtmlGenericElement)object).getName();
	    if (name != null) {
		if (name.equalsIgnoreCase("TR")) {
		    return true;
		} else if (name.startsWith("WN_") && strictly == false) { /* also include "virtual text nodes" */
		    return isRow((WnHtmlElement)object.getChildAt(0),strictly);
		}
	    }
	}
	/* a format group is checked through its first child */
	if (!strictly && object.getClassType()==293) return isRow((WnHtmlElement)object.getChildAt(0));
	return false;
    }
    
    
    /**
       determine if a specified object is a cell (td)
       @param object element to verify as a cell
    */
    public static boolean isCell(WnHtmlElement object) {
	return isCell(object,false);
    }
    
    public static boolean isCell(WnHtmlElement object,boolean strictly) {
	if (object == null) {
	    return false;
	} else if (object.getClassType() == 250) {
	    return true;
	} else if (object.getClassType() == 300) {
	    String name = ((WnHtmlGenericElement)object).getName();
	    if (name != null) {
		if (name.equalsIgnoreCase("TD")) {
		    return true;
		} else if (name.startsWith("WN_") && strictly == false) { /* also include "virtual text nodes" */
		    return isCell((WnHtmlElement)object.getChildAt(0),strictly);
		}
	    }
	}
	return false;
    }
    
    
    /////////////////////
    // determine attributes 

    /**
       extracts width from table/cell elements
    */
    protected static String determineWidth(WnHtmlElement object) {
	if (object == null) { 
	    return null; 
	} 
	
	String sWidth = null; 

	if (object.getClassType() == 250) {
	    /* get size bounds */
	    sWidth = ((WnHtmlTableCellElement)object).getWidth();
	} else if (object.getClassType() == 300) {
	    sWidth = (String)((WnHtmlGenericElement)object).getAttribs().get("width");
	} else if (object.getClassType() == 240) {
	    sWidth = ((WnHtmlTableElement)object).getWidth();
	}
	
	return sWidth;
    }
    

    /**
       extracts border width from table/cell elements
    */
    protected static int determineBorder(WnHtmlElement object) {
	if (object == null) { 
	    return 0;
	}

	int iBorder = 0;
	String sBorder = null;

	if (object.getClassType() == 300) {
	    sBorder = (String)((WnHtmlGenericElement)object).getAttribs().get("border");
	} else if (object.getClassType() == 240) {
	    sBorder = ((WnHtmlTableElement)object).getBorder();
	}

	// "false" and a missing value mean 0 and "true" means 1. Any other non-numeric text throws
	// NumberFormatException.
	if (sBorder == null || sBorder.equalsIgnoreCase("false")) { 
	    sBorder = "0";
	} else if (sBorder.equalsIgnoreCase("true")) {
	    sBorder = "1";
	}

	/* convert to an integer */
	iBorder = new Integer(sBorder);

	return iBorder;
    }


    /**
       extracts height from table/cell elements
    */
    protected static String determineCellHeight(WnHtmlElement object) {
	if (object == null) { 
	    return null; 
	}
	
	if (object.getClassType() == 250) {
	    return ((WnHtmlTableCellElement)object).getHeight();
	} else if (object.getClassType() == 300) {
	    return (String)((WnHtmlGenericElement)object).getAttribs().get("height");
	}
	return null;
    }


    /**
       determines the grid anchor from a cell's align/valign attributes
    */
    protected static int determineAlignment(WnHtmlElement object) {
	if (object == null) { 
	    return -1;
	}
 
	String sVAlign = null;
	String sHAlign = null;
        final int V_CENT = 1;
        final int V_TOP = 2;
        final int V_BOT = 3;
        final int H_CENT = 1;
        final int H_LEFT = 5;
        final int H_RIGHT = 4;
        int vAlign = V_CENT;
        int hAlign = H_CENT;
	int result;

	if (object.getClassType() == 250) {
	    WnHtmlTableCellElement cell = (WnHtmlTableCellElement)object;
	    sVAlign = cell.getValign();
	    sHAlign = cell.getHalign();
	} else if (object.getClassType() == 300) {
	    WnHtmlGenericElement cell = (WnHtmlGenericElement)object;
	    /* determine valign (top, center, bottom) */
	    sVAlign = (String)cell.getAttribs().get("valign");
	    sHAlign = (String)cell.getAttribs().get("align");
	}
     
        // Missing valign means top and missing align means left, so a cell with neither maps to 5.
        // The matching is case-sensitive, and any unrecognised value means centre.
        if (sVAlign == null) {
            vAlign = V_TOP;
        } else if (sVAlign.equals("top")) {
            vAlign = V_TOP;
        } else if (sVAlign.equals("bottom")) {
            vAlign = V_BOT;
        } else {
            vAlign = V_CENT;
        } 

        if (sHAlign == null) { 
            hAlign = H_LEFT;
        } else if (sHAlign.equals("left")) {
            hAlign = H_LEFT;
        } else if (sHAlign.equals("right")) {
            hAlign = H_RIGHT;
        } else {
            hAlign = H_CENT;
        } 

        // Mapping: centre/centre 0, top/centre 1, bottom/centre 2, centre/right 3, centre/left 4,
        // top/left 5, top/right 6, bottom/left 7, bottom/right 8.
        if (vAlign == V_CENT && hAlign == H_CENT) {
            result = 0;
        } else if (vAlign == V_CENT && hAlign == H_LEFT) {
            result = 4;
        } else if (vAlign == V_CENT && hAlign == H_RIGHT) {
            result = 3;
        } else if (vAlign == V_TOP && hAlign == H_LEFT) {
            result = 5;
        } else if (vAlign == V_TOP && hAlign == H_RIGHT) {
            result = 6;
        } else if (vAlign == V_BOT && hAlign == H_RIGHT) {
            result = 8;
        } else if (vAlign == V_BOT && hAlign == H_LEFT) {
            result = 7;
        } else if (vAlign == V_TOP && hAlign == H_CENT) {
            result = 1;
	} else {
	    result = 2;
	}

	return result;
    }


    /**
       extracts the background color from elements tr/td
    */
    protected static String determineBackground(WnHtmlElement object) {
	if (object == null) {
	    return null;
	}

	if (object.getClassType() == 240) {
	    return ((WnHtmlTableElement)object).getBgcolor();
	} else if (object.getClassType() == 250) {
	    return ((WnHtmlTableCellElement)object).getBgColor();
	} else if (object.getClassType() == 300) {
	    return (String)((WnHtmlGenericElement)object).getAttribs().get("bgcolor");
	} 
	return null;
    }


    public static int tableDepth(WnWebElement array) {
	try {
	    Vector children = array.getChildrenVector();
	    if (children == null || children.size() < 1) { return 0; }
	    int result = 0;
	    int childrenSize = children.size();
	    int maxDepth = 0;
	    for (int i = 0; i < childrenSize; i++) {
		WnHtmlElement table = (WnHtmlElement)children.elementAt(i);
		int myDepth = 0;
		// Counts tables along the deepest path, AUIML ones included. Wrappers add 0, so a table
		// inside a table gives 2.
		if (isTable(table,true,true) == true) {
		    myDepth = 1;
		} 
		int tabDepth = myDepth + tableDepth(table);
		if (tabDepth > maxDepth) { 
		    maxDepth = tabDepth; }
	    }
	    result = maxDepth;
	    return result;
	} catch (Exception err) { 
	    err.printStackTrace();
	}
	return 0;
    }


    /**
       stores and manages a single cell in the grid managed by WnArrayContainer
       when a table is flatten use the Atomic type used to keep track of what are singles and multiples 
    */
    public class WnArrayCell {
    
	public int iHSpan = 1;
	public int iVSpan = 1;
	public String sBackgroundColor = null;
	/**
	 * Set only through setContents, which also sets iType to match the contents.
	 */
	public Vector vContents = null;         /* can only be one or the other @ a time */
	public WnArrayContainer acContents = null;
	
	public final int NONE = 0;
	public final int VECTOR = 1;
	public final int ARRAY_CON = 2;
	public int iType = NONE;
	
	public int iAlign = -1;
	public String sHeight = null;
	public String sWidth = null;
	/**
	 * Set only on skippable cells, pointing at the anchor that covers them.
	 */
	public WnArrayCell linkCell = null;

	public boolean bSkippable = false;
	public boolean bFiller = false;

	public WnArrayCell() { }
	
	public WnArrayCell(int hSpan, int vSpan) {
	    iHSpan = hSpan;
	    iVSpan = vSpan;
	}
	    
	public void setContents(Vector cont) {
	    vContents = cont;
	    iType = VECTOR;
	}
	
	public void setContents(WnArrayContainer cont) {
	    acContents = cont;
	    iType = ARRAY_CON;
	}
    }
}
