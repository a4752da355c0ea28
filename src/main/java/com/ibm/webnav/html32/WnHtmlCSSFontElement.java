/*
 * Supplies a fixed style block with two rules, normal weight for FONT and bold for FONT.BOLD,
 * which the inherited out writes into the page.
 */
package com.ibm.webnav.html32;

import java.awt.Font;

public class WnHtmlCSSFontElement extends WnHtmlCSSElement {

	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
	
	/**
	 * Same as the two-argument form with override false.
	 */
	public WnHtmlCSSFontElement(Font aFont) {
		this(aFont, false);
	}
	
	public WnHtmlCSSFontElement(Font aFont, boolean override ) {
		String lWeightStr = "font-weight:normal";
		String lRule = new StringBuffer().append("FONT {")
			.append(lWeightStr).append("; ")
			.append(" }").toString();
		lRule += "\n"+
			new StringBuffer().append("FONT.BOLD {")
			.append("font-weight:bold;}").toString();
		
		setArgs(lRule);
	}
	
	public int getClassType(){
		return 510;
	}
}
