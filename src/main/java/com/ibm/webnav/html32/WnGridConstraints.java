package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnWebElement;

/**
 * The place and look of one cell of a <code>WnGridLayout</code>: a plain holder
 * whose fields the mediators fill in before they add it to the layout.
 */
public class WnGridConstraints
{
    /** Column of the cell, counted from 0. */
    public int iCellx = 0;

    /** Row of the cell, counted from 0. */
    public int iCelly = 0;

    /** Number of rows the cell spans; at least 1. */
    public int iRowSpan = 1;

    /** Number of columns the cell spans; at least 1. */
    public int iColSpan = 1;

    /**
     * Alignment of the content in the cell: 0 middle/middle (default),
     * 1 top, 2 bottom, 3 right, 4 left, 5 top left, 6 top right,
     * 7 bottom left, 8 bottom right.
     */
    public int iAnchor = 0;

    /** Background colour of the cell, or null. */
    public String sBackgroundColor = null;

    /** Width of the cell (HTML width attribute), or null. */
    public String sWidth = null;

    /** Height of the cell (HTML height attribute), or null. */
    public String sHieght = null;

    /** The web element shown in the cell. */
    public WnWebElement webElement = null;

    /**
     * Creates constraints for the cell 0,0 spanning one row and one column.
     */
    public WnGridConstraints()
    {
        // Fields are public and filled in directly. The defaults give one middle-aligned cell at
        // column 0, row 0, with no colour, width or height, so callers set only what differs.
        super();
    }
}
