package com.ibm.webnav.ui;

/**
 * Marker interface of the tag mediators (<code>WnTagMediator</code>), which
 * build the web elements of an AUIML tag according to the tag's style
 * properties (CELL, ROWSPAN, COLSPAN, ...).
 * <p>
 * The style property names are given where they are read, so this interface
 * carries no members.
 * </p>
 */
public interface WnSupportedStyles
{
}
