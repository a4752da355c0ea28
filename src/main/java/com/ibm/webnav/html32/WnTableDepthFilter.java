package com.ibm.webnav.html32;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebStateTreeFilter;

import java.util.Enumeration;

/**
 * This filter traverses the state tree and finds the maximum number of levels of tables.
 */
public class WnTableDepthFilter extends WnWebStateTreeFilter implements WnDefines {

	protected int iMaxDepth = 0;

	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}

	public WnTableDepthFilter(WnHtmlElement rootElement) {

		super(rootElement);

	}

	public WnWebElement filter() {

		try {

			// Traverse the state tree.
			iMaxDepth = 0;
			// The root itself is never counted, even when it is a table; only descendants add
			// levels. iMaxDepth is reset first so repeated calls do not keep an earlier, deeper
			// maximum.
			determineTableDepth((WnHtmlElement)root, 0);

			System.err.println("Max Depth: " + iMaxDepth);

			return root;

		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "", e);
			e.printStackTrace();
		}

		// Reached only when traversal throws, so callers get null instead of the root.
		return null;

	}

	/**
	 * Recurse through the tree, count each nested table element towards the table depth, then recurse again looking for child tables.
	 */
	protected void determineTableDepth(WnHtmlElement rooElement, int iDepth) {

		WnHtmlElement childElement;
		Enumeration childrenEnum = rooElement.getChildrenEnum();
		while (childrenEnum.hasMoreElements()) {
			childElement = (WnHtmlElement)(childrenEnum.nextElement());
			// 240 is the class type of a table element.
			if (childElement.getClassType() == 240) {

				// We have a nested table...
				if (iDepth+1 > iMaxDepth) {
					if (UtTrace.isDiagnosticTraceEnabled())
						WnDebug.wnLog(2, null, "Table Depth = " + (iDepth+1));
					iMaxDepth = iDepth+1;
				}
				// A table child opens a new level for its whole subtree. For example, root > table
				// > div > table gives iMaxDepth 2.
				determineTableDepth(childElement, iDepth+1);
			} else {
				// Non-table elements pass the current depth through unchanged, so wrappers between
				// tables add no levels.
				determineTableDepth(childElement, iDepth);
			}
		}

	}

}
